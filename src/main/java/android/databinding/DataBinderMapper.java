/*
 * Maps data-binding layouts to their binding classes for DataBindingUtil. A root tag is turned
 * into a layout id by getLayoutId. getDataBinder then turns that id and a root view into the
 * binding class that binds it. convertBrIdToString names a bindable variable by its BR id, reading
 * BR_NAMES by index.
 */
package android.databinding;

import android.view.View;

import nc.merchant.R;
import nc.merchant.databinding.ActivityCouponCodeListBinding;
import nc.merchant.databinding.ActivityFaqBinding;
import nc.merchant.databinding.ActivityHistoryBinding;
import nc.merchant.databinding.ActivityLoginBinding;
import nc.merchant.databinding.ActivityManualRedeemBinding;
import nc.merchant.databinding.ActivityRedeemCouponCodeBinding;
import nc.merchant.databinding.ActivityScannerBinding;
import nc.merchant.databinding.ActivitySettingsBinding;
import nc.merchant.databinding.ActivityTakeTourBinding;
import nc.merchant.databinding.FooterMoreBinding;
import nc.merchant.databinding.ItemCouponCodeBinding;
import nc.merchant.databinding.ItemHistoryCodeBinding;

/**
 * What the data-binding compiler writes for an app: DataBindingUtil asks it which layout a root tag
 * names and which binding class binds that layout.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    /**
     * The index of each name is its id: convertBrIdToString(16) gives "viewModel", and "_all" sits
     * at 0.
     */
    private static final String[] BR_NAMES = {"_all", "adapter", "bottomNavigationVisibility",
            "couponCode", "emailError", "emailVisibility", "emptyViewVisibility", "failed",
            "historyCode", "listViewVisibility", "loaded", "loading", "loginButtonText",
            "passwordError", "progressViewVisibility", "redeemButtonVisibility", "viewModel",
            "welcomeLabel", "welcomeVisibility"};

    /**
     * Layout ids come from getLayoutId; the component is handed unchanged to the binding's bind.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_coupon_code_list:
                return ActivityCouponCodeListBinding.bind(view, component);
            case R.layout.activity_faq:
                return ActivityFaqBinding.bind(view, component);
            case R.layout.activity_history:
                return ActivityHistoryBinding.bind(view, component);
            case R.layout.activity_login:
                return ActivityLoginBinding.bind(view, component);
            case R.layout.activity_manual_redeem:
                return ActivityManualRedeemBinding.bind(view, component);
            case R.layout.activity_redeem_coupon_code:
                return ActivityRedeemCouponCodeBinding.bind(view, component);
            case R.layout.activity_scanner:
                return ActivityScannerBinding.bind(view, component);
            case R.layout.activity_settings:
                return ActivitySettingsBinding.bind(view, component);
            case R.layout.activity_take_tour:
                return ActivityTakeTourBinding.bind(view, component);
            case R.layout.footer_more:
                return FooterMoreBinding.bind(view, component);
            case R.layout.item_coupon_code:
                return ItemCouponCodeBinding.bind(view, component);
            case R.layout.item_history_code:
                return ItemHistoryCodeBinding.bind(view, component);
        }
        // Any id not listed gives null, including the 0 that getLayoutId returns for an unknown
        // tag.
        return null;
    }

    /**
     * No layout of the app has a merge root, so there is never more than one root view to bind.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * A root tag reads "layout/<layout name>_0"; the name is looked up among the R.layout ids.
     */
    int getLayoutId(String tag) {
        // Tags without the "layout/" prefix or the "_0" suffix, and null, are reported as 0,
        // meaning no layout.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // The prefix and the two-character "_0" are cut off: "layout/activity_faq_0" becomes
            // "activity_faq", and the static field of that name in R.layout is read by reflection.
            return R.layout.class.getField(tag.substring("layout/".length(), tag.length() - 2)).getInt(null);
        } catch (ReflectiveOperationException e) {
            // A name with no matching field in R.layout gives 0 rather than an exception.
            return 0;
        }
    }

    String convertBrIdToString(int id) {
        // Ids outside 0 to BR_NAMES.length - 1, negatives included, give null.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
