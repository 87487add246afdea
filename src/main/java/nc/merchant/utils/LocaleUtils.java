/*
 * Applies a chosen Locale to Android resources, split by API level. updateConfiguration overrides
 * a ContextThemeWrapper on API 17 and up, while updateConfig rewrites the application's base
 * resources below API 17. Each does nothing on the other side of that boundary or for a null
 * locale, so both can be called unconditionally.
 */
package nc.merchant.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import java.util.Locale;

public class LocaleUtils {


    public static void updateConfiguration(Locale locale, ContextThemeWrapper wrapper) {
        if (locale == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            wrapper.applyOverrideConfiguration(configuration);
        }
    }

    public static void updateConfig(Locale locale, Application application, Configuration configuration) {
        if (locale == null)
            return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Copies the given configuration so that only the locale differs from the caller's
            // values.
            Configuration conf = new Configuration(configuration);
            conf.locale = locale;
            Context context = application.getBaseContext();
            Resources resources = context.getResources();
            resources.updateConfiguration(conf, resources.getDisplayMetrics());
        }
    }
}
