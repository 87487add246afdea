/*
 * Backs the settings screen: a language spinner that switches the SDK locale, a logout
 * confirmation, and links to the FAQ and tour screens. The spinner adapter and start position both
 * follow NC.LOCALES() order, so positions match the lookups in onItemSelectedListener. The locale
 * logic matches LoginActivityVM's.
 */
package nc.merchant.viewmodels;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.common.collect.Lists;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.bean.Locale;

import java.util.List;

import nc.merchant.Go;
import nc.merchant.R;
import nc.merchant.utils.Alert;
import nc.merchant.view.activities.ActivityViewModel;
import nc.merchant.view.activities.FaqActivity;
import nc.merchant.view.activities.SettingsActivity;
import nc.merchant.view.activities.TakeTourActivity;
import nc.merchant.view.adapters.MaterialSpinnerAdapter;

public class SettingsActivityVM extends ActivityViewModel<SettingsActivity> {

    public AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Selecting the current locale again, as the spinner does when it is first bound, is
            // ignored; only a real change restarts the activity.
            if (!NC.LOCALE().id.equals(NC.LOCALES().get(position).id)) {
                NC.setLocaleAndRestartActivity(activity, NC.LOCALES().get(position).id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public SettingsActivityVM(SettingsActivity activity) {
        super(activity);
    }

    public void onLogoutClick() {
        // The merchant name is read from NC.ENDPOINT() when the button is tapped.
        String message = String.format(activity.getString(R.string.logout_confirmation_message), NC.ENDPOINT().merchantName);
        Alert.to(activity)
                .title(R.string.logout_confirmation_title)
                .message(message)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(dialog -> {
                    // Logout, activity.show(R.id.logout) and finish() run in that order, and only
                    // when the positive button is chosen.
                    NC.logout(activity);
                    activity.show(R.id.logout);
                    finish();
                })
                .show();
    }

    public void onFaqClick() {
        Go.from(activity).to(FaqActivity.class);
    }

    public void onTakeTourClick() {
        Go.from(activity).to(TakeTourActivity.class);
    }

    public int getStartSpinnerPosition() {
        // Gives the index of the current locale in NC.LOCALES(), the same order
        // getLanguagesAdapter builds its list in.
        int i = 0;
        for (Locale locale : NC.LOCALES()) {
            if (locale.id.equals(NC.LOCALE().id)) {
                break;
            }
            i++;
        }
        return i;
    }

    public ArrayAdapter<String> getLanguagesAdapter() {
        List<String> list = Lists.newArrayList();
        for (Locale language : NC.LOCALES()) {
            // List order follows NC.LOCALES(), so a spinner position maps back to a locale by
            // index.
            list.add(language.name);
        }
        return new MaterialSpinnerAdapter(activity,
                R.layout.language_spinner_item, R.layout.language_spinner_dropdown_item,
                list);
    }
}
