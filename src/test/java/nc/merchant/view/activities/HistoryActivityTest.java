/*
 * Tests the redemption history screen. open logs in, starts the activity and waits until its
 * ContentLayout shows content with at least one row; the activity is kept in a field, so the list,
 * content and text helpers all read from it. search picks the type in the toolbar spinner, lets
 * the main looper settle and then submits the query from the search view. The tests cover paging
 * at the list footer, type-filtered search and its reset on collapse, the error and empty states,
 * the login-required state, and a ContentLayout built in code.
 */
package nc.merchant.view.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.welderel.redemption.sdk.NC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import nc.merchant.AppTest;
import nc.merchant.R;
import nc.merchant.helper.ContentLayout;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryActivityTest extends AppTest {

    /**
     * Set by open or by the logged-out test; every helper reads its views from it, so helpers must
     * run after one of those.
     */
    private HistoryActivity activity;

    private RecyclerView list() {
        return activity.findViewById(R.id.history_list);
    }

    private ContentLayout content() {
        return activity.findViewById(R.id.content_layout);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private HistoryActivity open() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The first page of history arrives asynchronously, so tests begin only once rows are
        // bound.
        await(() -> content().isContent() && list().getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Picks the search type at that spinner position and submits the query from the toolbar.
     */
    private void search(int type, String query) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu is filled in after setup, so the search item can still be null on the
        // first checks.
        await(() -> menu.findItem(R.id.menu_search) != null);
        ((Spinner) menu.findItem(R.id.menu_type).getActionView()).setSelection(type);
        // the type is picked and settled before the query is typed, as a user does: a type picked
        // later resubmits the query there is
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The search item is expanded before setQuery; passing true to setQuery submits the text
        // at once, as pressing search would.
        menu.findItem(R.id.menu_search).expandActionView();
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setQuery(query, true);
    }

    @Test
    public void pagesThroughRedeemedVouchersAtTheFooter() {
        open();
        // The first page holds six rows, and the newest voucher is at the top.
        assertEquals(6, list().getAdapter().getItemCount());
        assertEquals("PIZZA-3007", ((TextView) row(list(), 0)
                .findViewById(R.id.voucher_number).findViewById(R.id.value)).getText().toString());

        // Asking for the last row, position 5, brings the footer into play, and the next page is
        // expected to grow the list from six rows to seven.
        row(list(), 5);
        await(() -> list().getAdapter().getItemCount() == 7);
        assertEquals("PIZZA-3006", ((TextView) row(list(), 6)
                .findViewById(R.id.voucher_number).findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void searchesByTypeAndCollapsingReloadsAll() {
        open();
        search(1, "calzone");
        // Type position 1 with "calzone" narrows the list to two rows.
        await(() -> list().getAdapter().getItemCount() == 2);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).collapseActionView();
        // Collapsing the search reloads the whole history, back to the first page of six.
        await(() -> list().getAdapter().getItemCount() == 6);

        // a search left for the whole history before its answer came: only the history is listed
        search(1, "calzone");
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).collapseActionView();
        // The Retrofit call factory is cast to OkHttpClient so its dispatcher can report calls in
        // flight. Waiting for zero running calls lets a late search answer land before the count
        // is checked, so a stale result that replaced the full list would fail the assert.
        Dispatcher requests = ((OkHttpClient) NC.MerchantAPI.RETROFIT().callFactory()).dispatcher();
        await(() -> requests.runningCallsCount() == 0);
        assertEquals(6, list().getAdapter().getItemCount());
    }

    @Test
    public void wrongDateShowsItsMessageAndNoResultShowsEmpty() {
        open();
        // Type position 2 takes a date; a day/month/year string is rejected with the wrong-date
        // message followed by the text that was entered.
        search(2, "12/10/2026");
        await(content()::isError);
        assertEquals(activity.getString(R.string.loading_failed), text(R.id.error_title));
        assertEquals(activity.getString(R.string.wrong_date_format) + " 12/10/2026", text(R.id.error_message));

        // The year-month-day form is accepted and returns one row.
        search(2, "2026-10-12");
        await(() -> content().isContent() && list().getAdapter().getItemCount() == 1);

        // Type position 3 with a term that matches nothing ends in the empty state with its
        // no-results title.
        search(3, "nobody");
        await(content()::isEmpty);
        assertEquals(activity.getString(R.string.no_results), text(R.id.empty_title));
    }

    @Test
    public void loggedOutShowsLoginRequiredAndLoadsAfterTheLogin() {
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        activity = controller.get();
        // Idling the main looper lets the activity post its login-required error state before it
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ContentLayout.State.ERROR, content().getState());
        assertEquals(activity.getString(R.string.login_required), text(R.id.error_title));
        activity.findViewById(R.id.error_button).performClick();
        awaitStarted(activity, LoginActivity.class);

        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // Pausing and resuming makes the activity check the session again, now that a login
        // exists, and load the list.
        controller.pause().resume();
        await(() -> content().isContent() && list().getAdapter().getItemCount() == 6);
        // the login-required overlay fades out and leaves the list to take the touches
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the 300 ms fade the overlay is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void contentLayoutMadeInCodeShowsItsStates() {
        ContentLayout layout = new ContentLayout(context());
        // A ContentLayout built without any activity layout still inflates its own loading view,
        // which showLoading makes visible.
        layout.showLoading();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.loading_layout).getVisibility());
    }
}
