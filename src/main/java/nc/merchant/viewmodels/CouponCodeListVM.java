/*
 * Gives the coupon list screen a bindable adapter over the coupons passed in at construction. Rows
 * use item_coupon_code through the couponCode binding variable, and a tap on a row starts the
 * detail screen.
 */
package nc.merchant.viewmodels;

import android.databinding.Bindable;

import com.welderel.redemption.sdk.bean.CouponCode;

import java.util.List;

import nc.merchant.BR;
import nc.merchant.Constants;
import nc.merchant.Go;
import nc.merchant.R;
import nc.merchant.view.activities.ActivityViewModel;
import nc.merchant.view.activities.CouponCodeActivity;
import nc.merchant.view.activities.CouponCodeListActivity;
import nc.merchant.view.adapters.CouponCodeListAdapter;

public class CouponCodeListVM extends ActivityViewModel<CouponCodeListActivity> {
    /**
     * This same list object is handed to each adapter built here, so clearing one of those
     * adapters empties this list too.
     */
    private List<CouponCode> couponCodes;

    public CouponCodeListVM(CouponCodeListActivity activity, List<CouponCode> couponCodes) {
        super(activity);
        this.couponCodes = couponCodes;
    }

    /**
     * Builds a new adapter on every call. Tapping a row opens CouponCodeActivity with the coupon
     * under "couponCode" and REDEEM_CODE.
     */
    @Bindable
    public CouponCodeListAdapter getAdapter() {
        CouponCodeListAdapter couponCodeListAdapter = new CouponCodeListAdapter(R.layout.item_coupon_code, BR.couponCode, couponCodes);
        couponCodeListAdapter.setOnItemClickListener((position, couponModel) -> Go.from(activity)
                .put("couponCode", couponModel)
                .requestCode(Constants.Request.REDEEM_CODE)
                .to(CouponCodeActivity.class));
        return couponCodeListAdapter;
    }
}
