/*
 * Settings screen showing the app version, with a toolbar back button. Each resume sets the title
 * and the logout button from the login state.
 */
package nc.merchant.view.activities;

import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.TextView;

import com.welderel.redemption.sdk.NC;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.databinding.ActivitySettingsBinding;
import nc.merchant.viewmodels.SettingsActivityVM;

public class SettingsActivity extends BindingActivity<ActivitySettingsBinding, SettingsActivityVM> {

    @Override
    public SettingsActivityVM createViewModel() {
        initToolbar();

        try {
            TextView textViewVersion = (TextView) findViewById(R.id.version);

            // A NameNotFoundException for the app's own package only logs, leaving the version
            // text as laid out.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // The versionName replaces each $versionName$ in the template, for example 2.1 in a
            // version label.
            textViewVersion.setText(getString(R.string.version_settings).replace("$versionName$", versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return new SettingsActivityVM(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Checked on every resume so that the title and logout button follow logins or logouts
        // made on other screens.
        if (NC.logged()) {
            setTitle(NC.ENDPOINT().merchantName);

            show(R.id.logout);
        } else {
            setTitle(R.string.settings);

            gone(R.id.logout);
        }
    }

    /**
     * Enables the up arrow on the toolbar when an action bar is present.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) getBinding().toolbar;

        toolbar.setTitle(getString(R.string.settings));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public int getViewModelId() {
        return BR.viewModel;
    }
}
