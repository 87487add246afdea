package nc.merchant.view.activities;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import nc.merchant.BaseActivity;

/**
 * A screen whose layout is a data-binding layout: the binding is made from getLayoutId(), then the
 * view model from createViewModel() is set on it under getViewModelId().
 */
public abstract class BindingActivity<B extends ViewDataBinding, VM extends ActivityViewModel<?>> extends BaseActivity {

    private B binding;
    private VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = createViewModel();
        binding.setVariable(getViewModelId(), viewModel);
        // Bound now rather than on the next frame, so onResume and the screens find the views and
        // the view model's adapters already in place.
        binding.executePendingBindings();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        viewModel.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    public abstract VM createViewModel();

    public abstract int getLayoutId();

    public abstract int getViewModelId();
}
