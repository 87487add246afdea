/*
 * Manual coupon entry: a search field in the toolbar opens already expanded. A submitted code is
 * looked up as coupon codes when the merchant is logged in, and through a login lookup otherwise.
 * The empty state is set up once in onCreate to show only a no-results title. An OK result either
 * searches the code returned by the GET_LOGIN request or reloads after a REDEEM_CODE request.
 */
package nc.merchant.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.welderel.redemption.sdk.NC;

import nc.merchant.BR;
import nc.merchant.Constants;
import nc.merchant.R;
import nc.merchant.databinding.ActivityManualRedeemBinding;
import nc.merchant.viewmodels.ManualRedeemVM;

public class ManualRedeemActivity extends BindingActivity<ActivityManualRedeemBinding, ManualRedeemVM> {

    @Override
    public ManualRedeemVM createViewModel() {
        initToolbar();

        return new ManualRedeemVM(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar is set up again here after super.onCreate, in addition to the call in
        // createViewModel.
        initToolbar();

        // Hides the progress view and the empty image and button, leaving only the empty-state
        // title, which reads no results.
        gone(R.id.progress_view);

        gone(R.id.empty_image);
        gone(R.id.empty_button);
        TextView emptyTitle = (TextView) subview(R.id.empty_title);
        emptyTitle.setText(R.string.no_results);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the window from resizing or panning when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater()
                .inflate(R.menu.manual_search, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setIcon(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_search)
                .color(Color.WHITE)
                .sizeDp(24));

        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // The field is not iconified by default or now, and the 2000 pixel width cap lets it span
        // the toolbar instead of collapsing to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setMaxWidth(2000);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The login state is read at submit time, so the same entry goes to
                // findLoginByVoucher before a login and to findCouponCodesByVoucher after one.
                if (NC.logged()) {
                    getViewModel().findCouponCodesByVoucher(s);
                } else {
                    getViewModel().findLoginByVoucher(s);
                }
                // Returning false keeps the SearchView's default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        searchView.setQueryHint(getString(R.string.enter) + " " + getString(R.string.search_type_coupon));

        // Expands the action view as soon as the menu is built, so the field is open without a
        // tap.
        searchMenuItem.expandActionView();

        return true;
    }

    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        // GET_LOGIN is handled only while logged in. An OK result must carry a "couponCode"
        // extra, which is searched at once. An OK result for REDEEM_CODE reloads the data.
        if (request == Constants.Request.GET_LOGIN && NC.logged()) {
            if (result == RESULT_OK) {
                String code = intent.getStringExtra("couponCode");
                getViewModel().findCouponCodesByVoucher(code);
            }
        } else if (request == Constants.Request.REDEEM_CODE && result == RESULT_OK) {
            getViewModel().reloadData();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) getBinding().toolbar;
        toolbar.setTitle(getString(R.string.manual_redeem));

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manual_redeem;
    }

    @Override
    public int getViewModelId() {
        return BR.viewModel;
    }
}
