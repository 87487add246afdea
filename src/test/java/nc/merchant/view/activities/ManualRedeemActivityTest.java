/*
 * Tests manual voucher lookup: search starts the activity, waits for the toolbar search item and
 * submits the query. Several matches show the list, one match opens the voucher screen, no match
 * shows the empty view, and a failed lookup shows an alert. A lookup while logged out goes through
 * a login that carries the code and then resumes.
 */
package nc.merchant.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welderel.redemption.sdk.bean.CouponCode;

import org.junit.Test;
import org.robolectric.Robolectric;

import nc.merchant.AppTest;
import nc.merchant.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ManualRedeemActivityTest extends AppTest {

    private static ManualRedeemActivity search(String query) {
        ManualRedeemActivity activity = Robolectric.buildActivity(ManualRedeemActivity.class).setup().get();
        // The menu is filled in after setup, so the search item may be missing on the first
        // checks.
        await(() -> ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search) != null);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // true submits the query right away, so the lookup starts without a key press.
        search.setQuery(query, true);
        return activity;
    }

    @Test
    public void partialCodeListsEveryMatchingVoucher() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // A lowercase partial code is expected to match two vouchers of this merchant.
        ManualRedeemActivity activity = search("pizza-100");
        RecyclerView list = activity.findViewById(R.id.coupon_code_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void singleMatchOpensTheVoucher() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // A number that matches a single voucher opens it directly, without a list in between.
        ManualRedeemActivity activity = search("2002");
        Intent opened = awaitStarted(activity, CouponCodeActivity.class);
        assertEquals("PIZZA-2002", ((CouponCode) opened.getSerializableExtra("couponCode")).couponCode);
    }

    @Test
    public void noMatchShowsTheEmptyState() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // A code of another merchant finds nothing for this login, so the list is hidden and the
        // empty view shown.
        ManualRedeemActivity activity = search("CAFE");
        await(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.coupon_code_list).getVisibility());
    }

    @Test
    public void lookupErrorShowsItsAlert() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // With the backend stopped the lookup fails, and its exception message becomes the alert
        // content.
        stopBackend();
        search("pizza");
        assertEquals("Connection Exception", awaitDialog().getContentView().getText().toString());
    }

    @Test
    public void loggedOutGoesThroughVoucherLoginThenLooksUp() {
        ManualRedeemActivity activity = search("CAFE-5001");
        Intent login = awaitStarted(activity, LoginActivity.class);
        // The typed code travels to the login screen as its "couponCode" extra.
        assertEquals("CAFE-5001", login.getStringExtra("couponCode"));

        logIn("giulia@group.example", "group789", "Caffè Milano");
        // Returning the code in the login result lets the activity resume the lookup; id 201
        // confirms the voucher was found under the new login.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("couponCode", "CAFE-5001"));
        Intent opened = awaitStarted(activity, CouponCodeActivity.class);
        assertEquals(201, (int) ((CouponCode) opened.getSerializableExtra("couponCode")).id);
    }
}
