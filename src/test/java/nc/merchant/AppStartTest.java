/*
 * Checks what the app does when it starts. One test launches the activity the manifest names as
 * launcher. It checks the loaded locales, the network client and the logged-out buttons of the
 * home screen. The other test writes a saved login into shared preferences and reruns
 * App.onCreate. It then checks that the login, the merchant's toolbar title and a server lookup
 * all work without logging in again.
 */
package nc.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.google.gson.Gson;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.bean.Endpoint;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import nc.merchant.view.activities.ScannerActivity;
import nc.merchant.view.activities.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void launcherFromTheManifestShowsTheScannerHome() throws Exception {
        assertTrue(context() instanceof App);
        // The locale names come from App startup, in the order they are configured.
        assertEquals(List.of("English", "Italiano"), NC.LOCALES().stream().map(locale -> locale.name).toList());
        assertTrue(NC.NetworkAPI.CLIENT() != null);

        // The launcher activity is read from the manifest rather than named, so the test follows
        // whatever the manifest declares.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(ScannerActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Logged out, the home screen offers the login and manual-redeem buttons.
        assertEquals(home.getString(R.string.login), ((Button) home.findViewById(R.id.login)).getText().toString());
        assertEquals(home.getString(R.string.manual_redeem), ((Button) home.findViewById(R.id.manual)).getText().toString());
    }

    @Test
    public void savedLoginIsRestoredAtStart() {
        Endpoint endpoint = new Endpoint();
        endpoint.merchantId = 1;
        endpoint.merchantName = "Pizzeria Roma";
        endpoint.endpointUrl = "http://localhost:8917/merchant/1/";
        endpoint.submerchants = List.of("anna@pizzeria.example");
        // The user entries are keyed by the endpoint URL plus a suffix; commit writes them
        // synchronously so onCreate below reads them.
        context().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("endpoint", new Gson().toJson(endpoint))
                .putString(endpoint.endpointUrl + "userId", "11")
                .putString(endpoint.endpointUrl + "email", "anna@pizzeria.example")
                .commit();
        // a new process: App.onCreate loads the locales and the saved login again
        NC.setLocales(Collections.emptyList());
        ((App) context()).onCreate();

        // Logged in again without any login request, from the preferences alone.
        assertTrue(NC.logged());
        assertEquals("anna@pizzeria.example", NC.USER_EMAIL());
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings toolbar shows the restored merchant's name.
        assertEquals("Pizzeria Roma", ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle().toString());
        // A voucher lookup succeeds, so the restored endpoint is the one requests go to.
        assertEquals("PIZZA-1001", voucher("PIZZA-1001").couponCode);
    }
}
