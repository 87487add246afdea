/*
 * Shows the FAQ screen with a back-arrow toolbar. The toolbar is prepared while
 * BindingActivity.onCreate asks for the view model, which happens after the binding exists.
 */
package nc.merchant.view.activities;

import android.support.v7.widget.Toolbar;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.databinding.ActivityFaqBinding;
import nc.merchant.viewmodels.FaqActivityVM;

public class FaqActivity extends BindingActivity<ActivityFaqBinding, FaqActivityVM> {

    @Override
    public FaqActivityVM createViewModel() {
        // getBinding() is already set here because onCreate makes the binding before calling
        // createViewModel.
        initToolbar();

        return new FaqActivityVM(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) getBinding().toolbar;
        toolbar.setTitle(getString(R.string.faq));

        // The toolbar becomes the action bar first, so getSupportActionBar can return it for the
        // up-button settings.
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    public int getViewModelId() {
        // The screen's view model is bound under the viewModel variable of activity_faq.
        return BR.viewModel;
    }
}
