/*
 * Drives the navigation drawer screen as a user would. The first test checks the logged-out state:
 * an error panel asks for login, the menu shows login items, and each tapped item starts its
 * screen. The second test logs in first, then pauses and resumes the activity. It confirms the
 * logout dialog and checks that the menu and the header welcome text switch back to the logged-out
 * state.
 */
package nc.merchant;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.welderel.redemption.sdk.NC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import nc.merchant.helper.ContentLayout;
import nc.merchant.view.activities.HistoryActivity;
import nc.merchant.view.activities.LoginActivity;
import nc.merchant.view.activities.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerActivityTest extends AppTest {

    /**
     * Opens the drawer and taps the item, as a user does; the drawer slides shut over the next
     * frames (drawn here by hand: nothing draws under Robolectric) and the item acts once it rests.
     */
    private static void tap(DrawerActivity activity, int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before the item is tapped.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // Acts as a tap on the menu item; the drawer starts closing and the item's action waits
        // for that.
        menu.performIdentifierAction(item, 0);
        // At most 60 frames of 16 ms, about one second; computeScroll advances the drawer's slide
        // as drawing normally would.
        for (int frame = 0; frame < 60 && drawer.isDrawerVisible(GravityCompat.START); frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Runs whatever the item queued once the drawer came to rest.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedOutDashboardAsksToLogInAndItemsOpenTheirScreens() {
        // AppTest logs out after every test, so this activity starts logged out.
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ContentLayout content = activity.findViewById(R.id.content_layout);
        // Logged out, the content shows its error state with the login-required title instead of
        // the dashboard.
        assertEquals(ContentLayout.State.ERROR, content.getState());
        assertEquals(activity.getString(R.string.login_required),
                ((TextView) activity.findViewById(R.id.error_title)).getText().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        assertFalse(menu.findItem(R.id.nav_dashboard).isVisible());

        // The error panel's button opens the login screen.
        activity.findViewById(R.id.error_button).performClick();
        awaitStarted(activity, LoginActivity.class);
        // Each tap must start its own screen; awaitStarted checks the next started activity's
        // class.
        tap(activity, R.id.nav_recent);
        awaitStarted(activity, HistoryActivity.class);
        tap(activity, R.id.nav_settings);
        awaitStarted(activity, SettingsActivity.class);
        tap(activity, R.id.nav_login);
        awaitStarted(activity, LoginActivity.class);
    }

    @Test
    public void loggedInLogoutConfirmsAndTheDrawerFollows() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity activity = controller.get();
        // the merchant leaves the screen and comes back to it: it still follows the logout
        controller.pause().stop().restart().start().resume();
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // The welcome text sits in the navigation view's first header view.
        TextView welcome = ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(0)
                .findViewById(R.id.welcome);
        assertEquals("Pizzeria Roma", welcome.getText().toString());
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
        assertFalse(menu.findItem(R.id.nav_login).isVisible());

        tap(activity, R.id.nav_logout);
        // Logout first asks for confirmation; only the positive button logs out.
        awaitDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the logout and its effects on the menu and header run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(NC.logged());
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        // After logout the header shows the login prompt in place of the merchant name.
        assertEquals(activity.getString(R.string.login_to_your_account), welcome.getText().toString());
    }
}
