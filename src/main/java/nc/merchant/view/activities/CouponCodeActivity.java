/*
 * Opens the redeem screen for one coupon code passed in the intent. It titles the toolbar with
 * that code and builds the view model with the code and the scan flag.
 */
package nc.merchant.view.activities;

import android.support.v7.widget.Toolbar;

import com.welderel.redemption.sdk.bean.CouponCode;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.databinding.ActivityRedeemCouponCodeBinding;
import nc.merchant.viewmodels.CouponCodeActivityVM;

public class CouponCodeActivity extends BindingActivity<ActivityRedeemCouponCodeBinding,
        CouponCodeActivityVM> {

    @Override
    public CouponCodeActivityVM createViewModel() {
        CouponCode couponCode = (CouponCode) getIntent().getSerializableExtra("couponCode");
        // A missing "isScanned" extra counts as false.
        boolean isScanned = getIntent().getBooleanExtra("isScanned", false);
        initToolbar(couponCode);

        return new CouponCodeActivityVM(this, couponCode, isScanned);
    }

    private void initToolbar(CouponCode couponCode) {
        Toolbar toolbar = (Toolbar) getBinding().toolbar;
        // couponCode is dereferenced here, so the intent must carry a "couponCode" extra; without
        // it this throws before the view model is made.
        toolbar.setTitle(couponCode.couponCode);

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_redeem_coupon_code;
    }

    @Override
    public int getViewModelId() {
        return BR.viewModel;
    }
}
