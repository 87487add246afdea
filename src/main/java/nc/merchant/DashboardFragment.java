/*
 * Shows the dashboard screen: it inflates its layout and, on each resume, sets the toolbar title
 * and soft-input mode, then shows either a login-required error or an empty state, depending on
 * whether the NC SDK reports a logged-in user.
 */
package nc.merchant;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.welderel.redemption.sdk.NC;

import nc.merchant.view.activities.LoginActivity;

/**
 * <b>DashboardFragment</b> of the application.
 */

public class DashboardFragment extends BaseContentFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dashboard, container, false);
    }


    @Override
    public void reloadData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        title(R.string.dashboard);

        // Stops the window from resizing or panning when the soft keyboard opens, so the content
        // is not shifted.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (!NC.logged()) {
            IconicsDrawable warning = new IconicsDrawable(getContext())
                    .icon(GoogleMaterial.Icon.gmd_warning)
                    .color(Color.WHITE)
                    .sizeDp(48);

            showError(string(R.string.login_required), string(R.string.login_to_your_account), warning, string(R.string.login), view -> {
                Go.from(getActivity()).to(LoginActivity.class);
            });
            // Returns early so that the empty state below does not replace the login-required
            // error.
            return;
        }

        showEmpty(getString(R.string.dashboard), null, null);
    }
}
