/*
 * Sign-in screen whose view model gets the intent's "couponCode" extra when one is present and is
 * built without it otherwise. The soft keyboard is hidden on pause and on resume, and the progress
 * dialog is dismissed on resume.
 */
package nc.merchant.view.activities;

import android.support.v7.widget.Toolbar;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.databinding.ActivityLoginBinding;
import nc.merchant.viewmodels.LoginActivityVM;

public class LoginActivity extends BindingActivity<ActivityLoginBinding,
        LoginActivityVM> {

    @Override
    public LoginActivityVM createViewModel() {
        initToolbar();
        String code = getIntent().getStringExtra("couponCode");

        if (code != null) {
            return new LoginActivityVM(this, code);
        }

        return new LoginActivityVM(this);
    }

    @Override
    public void onPause() {
        hideSoftInput();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftInput();
        // This runs on every resume, so a progress dialog left open from before the pause is
        // removed when the screen returns.
        dismissProgressDialog();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) getBinding().toolbar;
        toolbar.setTitle(getString(R.string.sign_in));

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int getViewModelId() {
        return BR.viewModel;
    }
}
