/*
 * Backs the scanner screen's login/logout button and bottom navigation, reading login state from
 * NC.logged() each time rather than storing it. That state can change on other screens, so
 * onResume and the logout confirmation re-notify the button text and navigation visibility. The
 * navigation bar shows only while logged in. It gets three white 48dp Material icons and opens the
 * history, scanner or settings screens.
 */
package nc.merchant.viewmodels;

import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomNavigationView;
import android.util.SparseArray;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.welderel.redemption.sdk.NC;

import nc.merchant.BR;
import nc.merchant.Go;
import nc.merchant.R;
import nc.merchant.utils.Alert;
import nc.merchant.view.activities.ActivityViewModel;
import nc.merchant.view.activities.HistoryActivity;
import nc.merchant.view.activities.LoginActivity;
import nc.merchant.view.activities.ScannerActivity;
import nc.merchant.view.activities.SettingsActivity;

public class ScannerActivityVM extends ActivityViewModel<ScannerActivity> {

    public ScannerActivityVM(ScannerActivity activity) {
        super(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login in LoginActivity or logout in Settings may happen while this screen is paused;
        // re-notifying makes the bound getters read NC.logged() again.
        notifyPropertyChanged(BR.loginButtonText);
        notifyPropertyChanged(BR.bottomNavigationVisibility);
    }

    public void onLoginLogoutClick() {
        // When logged in, a confirmation naming the merchant from NC.ENDPOINT() comes before
        // logout. Otherwise LoginActivity opens with no request code, so no result is awaited
        // here.
        if (NC.logged()) {
            String message = String.format(activity.getString(R.string.logout_confirmation_message), NC.ENDPOINT().merchantName);
            Alert.to(activity)
                    .title(R.string.logout_confirmation_title)
                    .message(message)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(dialog -> {
                        NC.logout(getActivity());
                        notifyPropertyChanged(BR.loginButtonText);
                        notifyPropertyChanged(BR.bottomNavigationVisibility);
                    })
                    .show();
        } else {
            Go.from(getActivity()).to(LoginActivity.class);
        }
    }

    @Bindable
    public String getLoginButtonText() {
        if (NC.logged()) {
            return activity.string(R.string.logout);
        } else {
            return activity.string(R.string.login);
        }
    }

    @Bindable
    public boolean getBottomNavigationVisibility() {
        return NC.logged();
    }

    public SparseArray<Drawable> getBottomNavigationIcons() {
        // Keys are menu item ids; setBottomNavigationIcons looks each one up in the menu, so each
        // key must be an item there.
        SparseArray<Drawable> drawables = new SparseArray<>();
        drawables.put(R.id.activity_history, new IconicsDrawable(activity).icon(GoogleMaterial.Icon.gmd_history).color(Color.WHITE).sizeDp(48));
        drawables.put(R.id.activity_scan, new IconicsDrawable(activity).icon(GoogleMaterial.Icon.gmd_search).color(Color.WHITE).sizeDp(48));
        drawables.put(R.id.activity_settings, new IconicsDrawable(activity).icon(GoogleMaterial.Icon.gmd_settings).color(Color.WHITE).sizeDp(48));
        return drawables;
    }

    public BottomNavigationView.OnNavigationItemSelectedListener getOnNavigationItemSelectedListener() {
        return item -> {
            switch (item.getItemId()) {
                case R.id.activity_history:
                    Go.from(activity).to(HistoryActivity.class);
                    break;
                case R.id.activity_scan:
                    Go.from(activity).to(ScannerActivity.class);
                    break;
                case R.id.activity_settings:
                    Go.from(activity).to(SettingsActivity.class);
                    break;
            }
            // Returning false keeps the tapped item from showing as selected, so Scan, checked in
            // the binding adapter, stays highlighted; tapping Scan starts a new ScannerActivity.
            return false;
        };
    }

    @BindingAdapter("onNavigationItemSelectedListener")
    public static void setOnNavigationItemSelectedListener(BottomNavigationView navigationView, BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener) {
        navigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        // Scan is checked at bind time, and the listener's false return keeps the check from
        // moving.
        navigationView.getMenu().findItem(R.id.activity_scan).setChecked(true);
    }

    @BindingAdapter("icons")
    public static void setBottomNavigationIcons(BottomNavigationView navigationView, SparseArray<Drawable> drawables) {
        // Walks the array by index and keyAt, applying each drawable to the menu item with the
        // same id.
        for (int i = 0; i < drawables.size(); i++) {
            int key = drawables.keyAt(i);
            Drawable drawable = drawables.get(key);
            navigationView.getMenu().findItem(key).setIcon(drawable);
        }
    }
}
