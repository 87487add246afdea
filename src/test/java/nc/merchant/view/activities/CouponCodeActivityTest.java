/*
 * Exercises the voucher detail screen and the voucher list screen under Robolectric. Each test
 * logs a merchant in and opens the activity with a CouponCode passed as an intent extra. It reads
 * the bound rows back through small view helpers and drives the redeem, confirm and cancel
 * controls. Redemption is checked through the finish result code, the CODE_REDEEMED broadcast, a
 * log line under the analytics tag and the voucher's redeemed flag. The list test checks that
 * RESULT_OK from the opened detail screen makes the list finish with RESULT_OK as well.
 */
package nc.merchant.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.request.RedeemVoucher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nc.merchant.AppTest;
import nc.merchant.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponCodeActivityTest extends AppTest {

    /**
     * Builds the detail activity through the whole create, start and resume cycle with setup(),
     * passing the voucher under the "couponCode" extra key.
     */
    private static CouponCodeActivity open(CouponCode couponCode) {
        Intent intent = new Intent(context(), CouponCodeActivity.class).putExtra("couponCode", couponCode);
        return Robolectric.buildActivity(CouponCodeActivity.class, intent).setup().get();
    }

    private static String value(View parent, int row) {
        // Each detail row is an included layout whose text view has the shared id R.id.value, so
        // the row is found first and its value second. Looking R.id.value up on the parent alone
        // could return another row's value.
        return ((TextView) parent.findViewById(row).findViewById(R.id.value)).getText().toString();
    }

    private static MaterialDialog confirmRedeem(CouponCodeActivity activity) {
        // Clicking redeem is expected to raise a confirmation dialog, which awaitDialog hands back
        // so the caller can read its title or press its buttons.
        activity.findViewById(R.id.redeem_button).performClick();
        return awaitDialog();
    }

    @Test
    public void redeemConfirmsRedeemsAndTellsTheOtherScreens() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // The collector is set up before the screen opens so a broadcast sent during redemption is
        // caught; the later assert expects exactly one entry.
        List<String> events = broadcasts("CODE_REDEEMED");
        CouponCodeActivity activity = open(voucher("PIZZA-1001"));
        View voucher = activity.findViewById(R.id.voucher_view);
        assertEquals("PIZZA-1001", value(voucher, R.id.voucher_number));
        assertEquals("Mario Rossi", value(voucher, R.id.customer_name));
        assertEquals("Margherita for two", value(voucher, R.id.deal_title));
        // The merchant name row shows the merchant of the current login, the same name given to
        // logIn above.
        assertEquals("Pizzeria Roma", value(voucher, R.id.name));
        assertEquals("Via del Corso 12", ((TextView) voucher.findViewById(R.id.address)).getText().toString());
        // The details line joins city, region, postcode and country with a comma and a space.
        assertEquals("Roma, RM, 00186, IT", ((TextView) voucher.findViewById(R.id.details)).getText().toString());

        MaterialDialog confirm = confirmRedeem(activity);
        assertEquals(activity.getString(R.string.redeem_confirm_title), confirm.getTitleView().getText().toString());
        // Pressing the positive button sends the redemption; the checks below run only once the
        // activity has begun finishing.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of("CODE_REDEEMED"), events);
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.startsWith("redeemed-manually")));
        // Fetching the voucher again and reading its redeemed flag checks the stored state, not
        // just what the screen showed.
        assertTrue(voucher("PIZZA-1001").redeemed);
    }

    @Test
    public void statusTextColourAndRedeemButtonFollowTheVoucher() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // Each row holds the code, the status string name, the colour resource name and the
        // expected redeem button visibility; names are resolved at run time with getIdentifier in
        // the nc.merchant package. Live and expired vouchers keep the button, while redeemed and
        // canceled ones hide it.
        String[][] cases = {
                {"PIZZA-1002", "live", "coupon_live", "visible"},
                {"PIZZA-3001", "redeemed", "coupon_redeemed", "gone"},
                {"PIZZA-2001", "expired", "coupon_expired", "visible"},
                {"PIZZA-2002", "canceled", "coupon_canceled", "gone"},
                {"PIZZA-3006", "redeemed", "coupon_redeemed", "gone"},
        };
        for (String[] c : cases) {
            CouponCodeActivity activity = open(voucher(c[0]));
            TextView status = activity.findViewById(R.id.voucher_status).findViewById(R.id.value);
            int text = activity.getResources().getIdentifier(c[1], "string", "nc.merchant");
            int colour = activity.getResources().getIdentifier(c[2], "color", "nc.merchant");
            // c[0] is the assertion message, so a failure names the voucher that broke.
            assertEquals(c[0], activity.getString(text), status.getText().toString());
            assertEquals(c[0], activity.getResources().getColor(colour), status.getCurrentTextColor());
            assertEquals(c[0], c[3].equals("visible") ? View.VISIBLE : View.GONE,
                    activity.findViewById(R.id.redeem_button).getVisibility());
        }
    }

    @Test
    public void expiredVoucherWarnsBeforeRedeeming() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        CouponCodeActivity activity = open(voucher("PIZZA-2001"));
        MaterialDialog confirm = confirmRedeem(activity);
        // For an expired voucher the dialog title is the expiry warning, a newline, and then the
        // usual confirm title.
        assertEquals(activity.getString(R.string.voucher_is_expired) + "\n" + activity.getString(R.string.redeem_confirm_title),
                confirm.getTitleView().getText().toString());
    }

    @Test
    public void refusedRedemptionShowsTheErrorAndStays() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        CouponCode live = voucher("PIZZA-1002");
        boolean[] redeemedElsewhere = new boolean[1];
        // Redeeming the live voucher first through the SDK makes the screen's own request fail.
        // The one-element array lets the callback set a flag that the lambda in await can read.
        new RedeemVoucher().id(live.id).onSuccess(() -> redeemedElsewhere[0] = true).execute();
        await(() -> redeemedElsewhere[0]);

        CouponCodeActivity activity = open(live);
        MaterialDialog confirm = confirmRedeem(activity);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Waiting for a newer dialog that is showing tells the error alert apart from the
        // confirmation, which may still be the latest one tracked.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.redemption_failed),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // After a refused redemption the screen stays open so the merchant can read the error.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelFinishesWithoutRedeeming() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        CouponCodeActivity activity = open(voucher("PIZZA-1002"));
        activity.findViewById(R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
        // Cancel finishes at once, with no await needed, and returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void listShowsEachVoucherAndPassesTheRedemptionUp() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // A concrete ArrayList of two vouchers is passed as the serializable "couponCodeList"
        // extra.
        ArrayList<CouponCode> codes = new ArrayList<>(Arrays.asList(voucher("PIZZA-1001"), voucher("PIZZA-1002")));
        Intent intent = new Intent(context(), CouponCodeListActivity.class).putExtra("couponCodeList", codes);
        CouponCodeListActivity activity = Robolectric.buildActivity(CouponCodeListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.coupon_code_list);
        assertEquals("PIZZA-1001", value(row(list, 0), R.id.voucher_number));
        assertEquals("Laura Bianchi", value(row(list, 1), R.id.customer_name));

        // Tapping the second row is expected to start the detail screen with that row's voucher as
        // its extra.
        row(list, 1).performClick();
        Intent opened = awaitStarted(activity, CouponCodeActivity.class);
        assertEquals("PIZZA-1002", ((CouponCode) opened.getSerializableExtra("couponCode")).couponCode);
        // Returning RESULT_OK as the detail screen's result makes the list finish with RESULT_OK
        // too, passing the redemption on to whatever opened the list.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
