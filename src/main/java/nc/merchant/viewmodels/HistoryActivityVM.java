/*
 * Loads and pages through the merchant's coupon history for a search query and type. onResume
 * starts with reloadData, which clears everything and requests page 1. After that, the adapter's
 * footer calls loadMoreCodes for the next page. Each answer appends codes to historyCodes, the
 * list the adapter shares, then advances page and updates the bindable loading, loaded and failed
 * flags. isLoaded set to true removes the footer. The generation and page checks make sure only
 * the answer to the current request changes any state. setQuery and setType take effect on the
 * next request, and reloadData starts over with them.
 */
package nc.merchant.viewmodels;

import android.databinding.Bindable;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.api.MerchantAPIClient;
import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.request.FindHistoryCodes;
import com.welderel.redemption.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.databinding.ActivityHistoryBinding;
import nc.merchant.helper.ContentLayout;
import nc.merchant.view.activities.ActivityViewModel;
import nc.merchant.view.activities.HistoryActivity;
import nc.merchant.view.adapters.HistoryAdapter;

public class HistoryActivityVM extends ActivityViewModel<HistoryActivity> {
    /**
     * Becomes true once the codes received reach the server's total, which removes the footer row.
     */
    private boolean isLoaded;
    private boolean isLoading;
    private boolean isFailed;
    private HistoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The next page to request. It is 0 until the first reload and 1-based after each clear.
     */
    private int page;
    /**
     * The number of codes received since the last clear, which is compared with the server's
     * total.
     */
    private int loaded;
    /**
     * Advanced by clear, so answers to the requests made before it are dropped.
     */
    private int generation;
    private String query = "";
    private MerchantAPIClient.SearchType type = MerchantAPIClient.SearchType.COUPON_CODE;
    private List<CouponCode> historyCodes = new ArrayList<>();

    public HistoryActivityVM(HistoryActivity activity) {
        super(activity);
    }

    public HistoryAdapter getAdapter() {
        // The adapter is created once and kept. clear calls adapter.clear, so getAdapter must run
        // before reloadData.
        if (adapter == null) {
            adapter = new HistoryAdapter(this, R.layout.item_history_code, BR.historyCode, historyCodes);
            return adapter;
        } else {
            return adapter;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged out, HistoryActivity shows the login-required state and nothing loads; the first
        // resume after a login loads the first page.
        if (!NC.logged()) {
            return;
        }
        // page is 0 only before any load has started, so only the first resume while logged in
        // loads data.
        if (page == 0) {
            reloadData();
        } else if (adapter.getItemCount() > 0 && StringUtil.isEmpty(query)) {
            getContentLayout().showContent();
        }
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        return layoutManager;
    }

    public void loadMoreCodes() {
        // If the footer is bound twice while page is 2, two requests for page 2 go out. The first
        // success moves page to 3, and the second answer is dropped because 2 no longer equals 3.
        loadPage(page);
    }

    @Bindable
    public boolean isLoading() {
        return isLoading;
    }

    @Bindable
    public boolean isLoaded() {
        return isLoaded;
    }

    @Bindable
    public boolean isFailed() {
        return isFailed;
    }

    private void loadPage(final int pageNum) {
        isLoading = true;
        notifyPropertyChanged(BR.loading);
        // The full-screen loading state is shown only for the first page. Later pages rely on the
        // footer row.
        if (pageNum == 1) getContentLayout().showLoading();

        // An answer to a search that clear has since replaced, or to a page that another request
        // already loaded, is dropped.
        final int requestGeneration = generation;
        new FindHistoryCodes()
                .query(query, type, pageNum)
                .onSuccess((couponCodes, total) -> {
                    if (requestGeneration != generation || pageNum != page) return;
                    page++;
                    loaded += couponCodes.size();
                    isFailed = false;
                    isLoading = false;
                    // For example, if pages bring 20, 20 and 5 codes of a total of 45, loaded
                    // reaches 45 after the third page and the footer disappears.
                    isLoaded = loaded >= total;
                    for (CouponCode couponCode : couponCodes) {
                        adapter.add(couponCode);
                    }
                    adapter.notifyDataSetChanged();
                    notifyPropertyChanged(BR.failed);
                    notifyPropertyChanged(BR.loading);
                    notifyPropertyChanged(BR.loaded);

                    // The count includes the footer until everything is loaded, so the empty
                    // message appears only when the total is reached with no codes.
                    if (adapter.getItemCount() == 0) {
                        getContentLayout().showEmpty(null, activity.string(R.string.no_results), null);
                    } else {
                        getContentLayout().showContent();
                    }
                }).onError((errorCode, errorMessage, datePattern, wrongDate) -> {
                    // Page is not advanced on failure, so binding the footer again retries the
                    // same page.
                    if (requestGeneration != generation || pageNum != page) return;
                    isFailed = true;
                    isLoading = false;
                    notifyPropertyChanged(BR.failed);
                    notifyPropertyChanged(BR.loading);

                    // The server message is replaced with the app's localized text followed by the
                    // date the server rejected.
                    if ("WRONG_DATE_FORMAT".equals(errorCode)) {
                        errorMessage = activity.string(R.string.wrong_date_format) + " " + wrongDate;
                    }
                    // Only a page 1 failure replaces the screen with an error. Later pages only
                    // set isFailed.
                    if (pageNum == 1) {
                        IconicsDrawable drawable = new IconicsDrawable(activity)
                                .icon(GoogleMaterial.Icon.gmd_error_outline)
                                .color(Color.WHITE).sizeDp(24);
                        getContentLayout().showError(drawable, activity.string(R.string.loading_failed), errorMessage, null, null);
                    }
                }).execute();
    }

    public void reloadData() {
        clear();
        loadPage(1);
    }

    private void clear() {
        // Incrementing the generation first makes any request still in flight drop its answer.
        generation++;
        // Page becomes 1 rather than 0, so a later onResume does not reload again.
        page = 1;
        loaded = 0;
        // This empties historyCodes as well, because the adapter holds the same list.
        adapter.clear();
    }

    public ContentLayout getContentLayout() {
        // The activity's binding must be an ActivityHistoryBinding, or this cast throws.
        return ((ActivityHistoryBinding) getActivity().getBinding()).contentLayout;
    }

    public void setQuery(String query) {
        // Setting the query does not reload. It is used by the next loadPage call.
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public void setType(MerchantAPIClient.SearchType type) {
        this.type = type;
    }
}
