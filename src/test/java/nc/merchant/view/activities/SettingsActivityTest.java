/*
 * Robolectric tests for the settings screen and the FAQ and tour screens it opens. Each test
 * builds its activity with setup(), then drives it through clicks and checks the resulting views
 * and state. The logged-in test logs in through the AppTest helper before building the screen. It
 * then checks that confirming the logout dialog clears the login and the stored endpoint, sends
 * one logout broadcast and closes the screen. The tour test checks the slide count, the
 * indicator-driven paging and that the slide titles survive recreation.
 */
package nc.merchant.view.activities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.viewpagerindicator.CirclePageIndicator;
import com.welderel.redemption.sdk.NC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import nc.merchant.AppTest;
import nc.merchant.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTest {

    /**
     * Reads the toolbar title as a string; the tests expect the settings label when logged out and
     * the merchant name passed to logIn when logged in.
     */
    private static String title(android.app.Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void loggedOutShowsVersionAndOpensFaqAndTour() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Version 1.2.8be560f", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals(activity.getString(R.string.settings), title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.logout).getVisibility());

        // Each click must start its own screen; awaitStarted is given the launching activity and
        // the class expected to start.
        activity.findViewById(R.id.faq).performClick();
        awaitStarted(activity, FaqActivity.class);
        activity.findViewById(R.id.take_tour).performClick();
        awaitStarted(activity, TakeTourActivity.class);
    }

    @Test
    public void loggedInLogoutConfirmsLogsOutAndCloses() {
        // Logs in before the activity is built, so the screen shows the merchant name ("Pizzeria
        // Roma") both as its title and in the confirm text.
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        // The list is taken before the logout click, and the final check needs exactly one
        // LOGOUT_EVENT in it, so a second broadcast or a missing one fails the test.
        List<String> events = broadcasts(NC.LOGOUT_EVENT);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Pizzeria Roma", title(activity));
        activity.findViewById(R.id.logout).performClick();
        MaterialDialog confirm = awaitDialog();
        assertEquals("Do you want to log out of Pizzeria Roma?", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs what the confirm click posted to the main looper, so the logout has finished before
        // the state checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(NC.logged());
        // Logout must also remove the endpoint kept in the "login" preferences, not only the
        // in-memory login that NC.logged reports.
        assertNull(context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("endpoint", null));
        assertEquals(List.of(NC.LOGOUT_EVENT), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faqShowsItsTitledScreen() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        assertEquals(activity.getString(R.string.faq), title(activity));
        // The toolbar's up button reaches the activity as the android.R.id.home menu item, and
        // clicking it must finish the FAQ screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tourHasThreeSlidesFollowedByTheIndicator() {
        ActivityController<TakeTourActivity> controller = Robolectric.buildActivity(TakeTourActivity.class).setup();
        TakeTourActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.take_tour_1_title),
                ((TextView) activity.findViewById(R.id.titleTour)).getText().toString());
        CirclePageIndicator indicator = activity.findViewById(R.id.indicator);
        // Index 2 is the third slide; setting it through the indicator must move the pager too,
        // and the idle lets the page change settle before getCurrentItem is read.
        indicator.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        View slide = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals(activity.getString(R.string.take_tour_3_title),
                ((TextView) slide.findViewById(R.id.titleTour)).getText().toString());

        // the device turns: the screen is made anew and the slides it restores keep their texts
        controller.recreate();
        // Titles are gathered in the fragment manager's order, so the check needs all three slides
        // restored, each with its own title, in the order 1, 2, 3.
        List<String> titles = new ArrayList<>();
        for (android.support.v4.app.Fragment restored : controller.get().getSupportFragmentManager().getFragments()) {
            titles.add(((TextView) restored.getView().findViewById(R.id.titleTour)).getText().toString());
        }
        assertEquals(List.of(activity.getString(R.string.take_tour_1_title), activity.getString(R.string.take_tour_2_title),
                activity.getString(R.string.take_tour_3_title)), titles);
    }
}
