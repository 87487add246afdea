/*
 * Drives the detail screen for a single coupon and supplies static binding adapters that fill its
 * labelled rows. onRedeemClick opens a confirmation dialog. A yes answer calls redeemVoucher,
 * which shows progress and sends a RedeemVoucher request. On success it logs an analytics event,
 * broadcasts CODE_REDEEMED locally, sets RESULT_OK and finishes. On failure it shows an error
 * alert. Each binding adapter delegates to per-field setters. A setter finds its row by id inside
 * the LinearLayout and returns quietly if the row is missing, so one adapter can serve layouts
 * that include only some of the rows.
 */
package nc.merchant.viewmodels;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.request.RedeemVoucher;

import java.util.HashMap;
import java.util.Map;

import nc.merchant.Constants;
import nc.merchant.R;
import nc.merchant.utils.Alert;
import nc.merchant.view.activities.ActivityViewModel;
import nc.merchant.view.activities.CouponCodeActivity;

public class CouponCodeActivityVM extends ActivityViewModel<CouponCodeActivity> {
    public final CouponCode couponCode;
    /**
     * A null value counts the same as false, so the redemption is logged as manual.
     */
    private final Boolean isScanned;

    public CouponCodeActivityVM(CouponCodeActivity activity, CouponCode couponCode, Boolean isScanned) {
        super(activity);
        this.couponCode = couponCode;
        this.isScanned = isScanned;
    }

    private void redeemVoucher() {
        // The progress dialog is dismissed on both the success path and the error path.
        activity.showProgressDialog(null);
        new RedeemVoucher()
                .id(couponCode.id)
                .onSuccess(() -> {
                    activity.dismissProgressDialog();
                    Map<String, String> params = new HashMap<>();
                    params.put("category", "redemption-flow");
                    // The merchant parameter is added only when an endpoint is known, so the event
                    // may carry only the category.
                    if (NC.ENDPOINT() != null) {
                        params.put("merchant", NC.ENDPOINT().merchantName);
                    }
                    // Boolean.TRUE.equals handles a null isScanned without unboxing, which would
                    // throw.
                    if (Boolean.TRUE.equals(isScanned)) {
                        FlurryAgent.logEvent("redeemed-by-scanning", params);
                    } else {
                        FlurryAgent.logEvent("redeemed-manually", params);
                    }
                    // The broadcast is sent before finish, so listeners in the app learn of the
                    // redemption while this screen is still open.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(Constants.Notification.CODE_REDEEMED));
                    // The result has to be set before finish for the starting activity to receive
                    // RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    finish();
                })
                .onError((errorCode, errorMessage) -> {
                    activity.dismissProgressDialog();
                    Alert.to(activity).error(R.string.redemption_failed).show();
                }).execute();
    }

    public void onRedeemClick() {
        String title = activity.getString(R.string.redeem_confirm_title);

        // For an expired coupon, the dialog title becomes the expired warning, a line break, and
        // then the usual confirm title. Expired coupons can still be redeemed.
        if (couponCode.expired) {
            title = activity.getString(R.string.voucher_is_expired) + "\n" + title;
        }

        Alert.to(activity)
                .title(title)
                .message(couponCode.couponCode)
                .positiveText(R.string.yes)
                .onPositive(dialog -> redeemVoucher())
                .negativeText(R.string.no)
                .show();
    }

    public void onCancelClick() {
        activity.setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Bindable
    public boolean getRedeemButtonVisibility() {
        // The button shows only while the coupon is neither canceled nor redeemed. An expired
        // coupon still shows it.
        return !couponCode.canceled && !couponCode.redeemed;
    }

    @BindingAdapter("historyCode")
    public static void setHistoryCode(LinearLayout linearLayout, CouponCode couponCode) {
        setCustomerEmail(linearLayout, couponCode);
        setCustomerName(linearLayout, couponCode);
        setDealTitle(linearLayout, couponCode);
        setLocation(linearLayout, couponCode);
        setPurchaseDate(linearLayout, couponCode);
        setVoucherNumber(linearLayout, couponCode);
        setRedeemDate(linearLayout, couponCode);
        setVoucherPrice(linearLayout, couponCode);
        setVoucherStatus(linearLayout, couponCode);
    }

    @BindingAdapter("couponCode")
    public static void setCouponCode(LinearLayout linearLayout, CouponCode couponCode) {
        setVoucherNumber(linearLayout, couponCode);
        setCustomerEmail(linearLayout, couponCode);
        setCustomerName(linearLayout, couponCode);
        setDealTitle(linearLayout, couponCode);
        setLocation(linearLayout, couponCode);
        setPurchaseDate(linearLayout, couponCode);
        setVoucherPrice(linearLayout, couponCode);
        setVoucherStatus(linearLayout, couponCode);
    }


    private static void setVoucherNumber(LinearLayout linearLayout, CouponCode couponCode) {
        View couponCodeNumberView = linearLayout.findViewById(R.id.voucher_number);
        // A layout without this row is skipped. Every setter below follows the same rule.
        if (couponCodeNumberView == null) return;
        ((TextView) couponCodeNumberView.findViewById(R.id.title)).setText(R.string.voucher_number);
        ((TextView) couponCodeNumberView.findViewById(R.id.value)).setText(couponCode.couponCode);
    }

    private static void setRedeemDate(LinearLayout linearLayout, CouponCode couponCode) {
        View couponCodeNumberView = linearLayout.findViewById(R.id.redeem_date);
        if (couponCodeNumberView == null) return;
        ((TextView) couponCodeNumberView.findViewById(R.id.title)).setText(R.string.redemption_date);
        ((TextView) couponCodeNumberView.findViewById(R.id.value)).setText(couponCode.redeemDate);
    }

    private static void setCustomerEmail(LinearLayout linearLayout, CouponCode couponCode) {
        View couponCodeNumberView = linearLayout.findViewById(R.id.customer_email);
        if (couponCodeNumberView == null) return;
        ((TextView) couponCodeNumberView.findViewById(R.id.title)).setText(R.string.customer_email);
        ((TextView) couponCodeNumberView.findViewById(R.id.value)).setText(couponCode.customerEmail);
        // The email is filled in, but the row is then hidden in every case.
        couponCodeNumberView.setVisibility(View.GONE);
    }

    private static void setCustomerName(LinearLayout linearLayout, CouponCode couponCode) {
        View couponCodeNumberView = linearLayout.findViewById(R.id.customer_name);
        if (couponCodeNumberView == null) return;
        ((TextView) couponCodeNumberView.findViewById(R.id.title)).setText(R.string.customer_name);
        ((TextView) couponCodeNumberView.findViewById(R.id.value)).setText(couponCode.customerName);
        // Visibility is set in both directions, so a row view reused for another coupon does not
        // keep the previous coupon's state. A null or empty name hides the row.
        if (Strings.isNullOrEmpty(couponCode.customerName)) {
            couponCodeNumberView.setVisibility(View.GONE);
        } else {
            couponCodeNumberView.setVisibility(View.VISIBLE);
        }
    }

    private static void setDealTitle(LinearLayout linearLayout, CouponCode couponCode) {
        View couponCodeNumberView = linearLayout.findViewById(R.id.deal_title);
        if (couponCodeNumberView == null) return;
        ((TextView) couponCodeNumberView.findViewById(R.id.title)).setText(R.string.deal_title);
        ((TextView) couponCodeNumberView.findViewById(R.id.value)).setText(couponCode.dealTitle);
    }

    private static void setLocation(LinearLayout linearLayout, CouponCode couponCode) {
        View couponCodeNumberView = linearLayout.findViewById(R.id.location_view);
        if (couponCodeNumberView == null) return;
        // A coupon without a location hides the whole block. VISIBLE is set explicitly for the
        // same reuse reason as the name row.
        if (couponCode.location != null) {
            couponCodeNumberView.setVisibility(View.VISIBLE);
            View nameView = couponCodeNumberView.findViewById(R.id.name);
            TextView title = (TextView) nameView.findViewById(R.id.title);
            TextView value = (TextView) nameView.findViewById(R.id.value);
            TextView address1 = (TextView) couponCodeNumberView.findViewById(R.id.address);
            TextView address2 = (TextView) couponCodeNumberView.findViewById(R.id.details);
            title.setText(R.string.location);
            value.setText(couponCode.location.name);
            // Null parts are skipped, but empty strings are not. For example, address "1 Main St"
            // with a null address2 gives "1 Main St", and city "Springfield", state null, zip
            // "12345", country "US" give "Springfield, 12345, US".
            Joiner joiner = Joiner.on(", ").skipNulls();
            address1.setText(joiner.join(couponCode.location.address, couponCode.location.address2));
            address2.setText(joiner.join(couponCode.location.city, couponCode.location.state, couponCode.location.zip, couponCode.location.countryCode));
        } else {
            couponCodeNumberView.setVisibility(View.GONE);
        }
    }

    private static void setPurchaseDate(LinearLayout linearLayout, CouponCode couponCode) {
        View couponCodeNumberView = linearLayout.findViewById(R.id.purchase_date);
        if (couponCodeNumberView == null) return;
        ((TextView) couponCodeNumberView.findViewById(R.id.title)).setText(R.string.purchase_date);
        ((TextView) couponCodeNumberView.findViewById(R.id.value)).setText(couponCode.purchaseDate);
    }

    private static void setVoucherPrice(LinearLayout linearLayout, CouponCode couponCode) {
        View couponCodeNumberView = linearLayout.findViewById(R.id.voucher_price);
        if (couponCodeNumberView == null) return;
        ((TextView) couponCodeNumberView.findViewById(R.id.title)).setText(R.string.voucher_value);
        ((TextView) couponCodeNumberView.findViewById(R.id.value)).setText(couponCode.basePrice);
    }

    private static void setVoucherStatus(LinearLayout linearLayout, CouponCode couponCode) {
        View couponCodeView = linearLayout.findViewById(R.id.voucher_status);
        if (couponCodeView == null) return;
        ((TextView) couponCodeView.findViewById(R.id.title)).setText(R.string.status);
        TextView value = (TextView) couponCodeView.findViewById(R.id.value);
        value.setText(couponCode.basePrice);
        // The status defaults to live. Canceled wins over everything. Expired applies only if the
        // coupon is not redeemed. For example, expired and redeemed shows redeemed, and canceled
        // and redeemed shows canceled.
        int valueRes = R.string.live;
        int colorText = R.color.coupon_live;
        if (couponCode.canceled) {
            valueRes = R.string.canceled;
            colorText = R.color.coupon_canceled;
        } else if (couponCode.expired && !couponCode.redeemed) {
            valueRes = R.string.expired;
            colorText = R.color.coupon_expired;
        } else if (couponCode.redeemed) {
            valueRes = R.string.redeemed;
            colorText = R.color.coupon_redeemed;
        }
        value.setText(valueRes);
        value.setTextColor(linearLayout.getContext().getResources().getColor(colorText));
    }
}
