/*
 * Looks up coupon codes for a typed voucher and lists them in a RecyclerView, switching between
 * progress, empty and list views through bound flags. findCouponCodesByVoucher clears the list,
 * marks loading and runs a FindCouponCodes request. On reply it either fills the adapter or shows
 * an error alert, and a single match opens CouponCodeActivity directly. The last voucher is kept
 * so reloadData can repeat the search. The adapter and layout manager are made on first binding
 * and reused after that.
 */
package nc.merchant.viewmodels;

import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.request.FindCouponCodes;

import java.util.List;

import nc.merchant.BR;
import nc.merchant.Constants;
import nc.merchant.Go;
import nc.merchant.R;
import nc.merchant.utils.Alert;
import nc.merchant.view.activities.ActivityViewModel;
import nc.merchant.view.activities.CouponCodeActivity;
import nc.merchant.view.activities.LoginActivity;
import nc.merchant.view.activities.ManualRedeemActivity;
import nc.merchant.view.adapters.CouponCodeListAdapter;

public class ManualRedeemVM extends ActivityViewModel<ManualRedeemActivity> {

    /**
     * Last voucher searched, reused by reloadData; it is null until the first search.
     */
    private String query;

    /**
     * Null means no result (before a search, during loading or after an error); an empty list
     * means the search found nothing, and only that case shows the empty view.
     */
    private List<CouponCode> couponCodes;

    /**
     * Guards against overlapping requests: a call made while one is running is dropped, voucher
     * and all.
     */
    private boolean isLoading = false;
    
    public CouponCodeListAdapter adapter;

    public RecyclerView.LayoutManager layoutManager;

    public ManualRedeemVM(ManualRedeemActivity activity) {
        super(activity);
    }

    public void findCouponCodesByVoucher(String voucher) {
        if (isLoading) {
            return;
        }
        query = voucher;
        
        // Clearing first empties the adapter, so rows from the last search don't show while the
        // new one loads.
        setCouponCodes(null);
        notifyPropertyChanged(BR.emptyViewVisibility);
        notifyPropertyChanged(BR.progressViewVisibility);
        notifyPropertyChanged(BR.listViewVisibility);
        isLoading = true;
        
        new FindCouponCodes().onSuccess((data, previous) -> {
            isLoading = false;
            // For example, 0 results show the empty view, 3 show the list, and 1 shows the list
            // and also opens that coupon.
            setCouponCodes(data);
            notifyPropertyChanged(BR.emptyViewVisibility);
            notifyPropertyChanged(BR.progressViewVisibility);
            notifyPropertyChanged(BR.listViewVisibility);
            // Exactly one match skips the list and opens the coupon with REDEEM_CODE, the same
            // as tapping a row.
            if (data.size() == 1) {
                Go.from(activity).put("couponCode", data.get(0)).requestCode(Constants.Request.REDEEM_CODE).to(CouponCodeActivity.class);
            }
        }).onError((code, message) -> {
            // couponCodes stays null, so the empty view stays hidden and the list view shows with
            // no rows behind the alert.
            isLoading = false;
            notifyPropertyChanged(BR.emptyViewVisibility);
            notifyPropertyChanged(BR.progressViewVisibility);
            notifyPropertyChanged(BR.listViewVisibility);
            Alert.to(activity).error(message).show();
        }).query(voucher, false).execute();
    }

    public void findLoginByVoucher(String voucher) {
        // The voucher is passed to LoginActivity as its coupon code, which starts the coupon login
        // flow. GET_LOGIN brings the code back to onActivityResult, which then looks it up.
        Go.from(activity).put("couponCode", voucher).requestCode(Constants.Request.GET_LOGIN).to(LoginActivity.class);
    }

    public void reloadData() {
        findCouponCodesByVoucher(query);
    }
    
    /**
     * The adapter may not exist yet; getAdapter builds it from the current couponCodes, so results
     * stored earlier still appear.
     */
    private void setCouponCodes(List<CouponCode> couponCodes) {
        this.couponCodes = couponCodes;
        if (adapter != null) {
            adapter.setCouponCodes(couponCodes);
        }
    }

    @Bindable
    public boolean getEmptyViewVisibility() {
        return couponCodes != null && couponCodes.isEmpty();
    }

    @Bindable
    public boolean getProgressViewVisibility() {
        return isLoading;
    }

    @Bindable
    public boolean getListViewVisibility() {
        // Also true when couponCodes is null and nothing is loading, which is before the first
        // search or after an error.
        return !getEmptyViewVisibility() && !getProgressViewVisibility();
    }

    @Bindable
    public CouponCodeListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CouponCodeListAdapter(R.layout.item_coupon_code, BR.couponCode, this.couponCodes);
            // A row tap opens the coupon with REDEEM_CODE, the same as a single search match.
            adapter.setOnItemClickListener((position, item) -> Go.from(activity).put("couponCode", item).requestCode(Constants.Request.REDEEM_CODE).to(CouponCodeActivity.class));
        }
        return adapter;
    }
    
    public RecyclerView.LayoutManager getLayoutManager() {
        // Built once so that each binding gets the same instance.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(activity);
        }
        return layoutManager;
    }

    @BindingAdapter({"adapter", "layoutManager"})
    public static void setAdapter(RecyclerView recyclerView, CouponCodeListAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }
}
