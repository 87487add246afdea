/*
 * Shows the list of coupon codes passed in the intent under an untitled toolbar with up
 * navigation. When a REDEEM_CODE request returns, its result code is handed back to this screen's
 * caller and this screen closes.
 */
package nc.merchant.view.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.welderel.redemption.sdk.bean.CouponCode;

import java.util.ArrayList;

import nc.merchant.BR;
import nc.merchant.Constants;
import nc.merchant.R;
import nc.merchant.databinding.ActivityCouponCodeListBinding;
import nc.merchant.viewmodels.CouponCodeListVM;

public class CouponCodeListActivity extends BindingActivity<ActivityCouponCodeListBinding,
        CouponCodeListVM> {

    @Override
    public CouponCodeListVM createViewModel() {
        initToolbar();

        // Unchecked cast: the "couponCodeList" extra must be an ArrayList of CouponCode, and if
        // the extra is absent, null reaches the view model.
        ArrayList<CouponCode> couponCodeList = (ArrayList<CouponCode>) getIntent()
                .getSerializableExtra("couponCodeList");

        return new CouponCodeListVM(this, couponCodeList);
    }

    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        // For REDEEM_CODE, the child's result code is passed up to this activity's caller and the
        // screen closes. The child's intent data is not forwarded, and other request codes are
        // ignored.
        switch (request) {
            case Constants.Request.REDEEM_CODE:
                setResult(result);
                finish();
                break;
        }
    }

    private void initToolbar() {
        Toolbar toolbar = getBinding().toolbar;
        // An empty title, so the toolbar shows no text.
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_code_list;
    }

    @Override
    public int getViewModelId() {
        return BR.viewModel;
    }
}
