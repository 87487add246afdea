/*
 * Sets up process-wide libraries once when the application starts, and applies the locale from NC
 * to the app's configuration. onCreate initializes crash reporting and analytics, calls
 * NC.configure, applies the locale, then registers the Google Material icon font with Iconics.
 * onConfigurationChanged applies NC's locale code to each incoming configuration.
 */
package nc.merchant;

import android.app.Application;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;
import com.welderel.redemption.sdk.NC;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import nc.merchant.utils.LocaleUtils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        NC.configure(this);

        // NC.configure has already run at this point; a Locale is built from the code of
        // NC.LOCALE() and passed with the base context's current configuration.
        LocaleUtils.updateConfig(new Locale(NC.LOCALE().code), this, getBaseContext()
                .getResources().getConfiguration());

        //fonts
        Iconics.registerFont(new GoogleMaterial());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (NC.LOCALE() != null) {
            // When a locale is present, NC.setLocale receives its id before the new configuration
            // is updated below.
            NC.setLocale(this, NC.LOCALE().id);
        }
        LocaleUtils.updateConfig(new Locale(NC.LOCALE().code), this, newConfig);
    }
}
