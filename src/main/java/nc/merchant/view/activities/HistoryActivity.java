/*
 * Lists redemption history and lets the user search it from the toolbar. A spinner in the menu
 * picks the field to search by. On submit its label is mapped to a MerchantAPIClient.SearchType,
 * and the type and query are set on the view model before reloadData() runs. Collapsing the search
 * resets the type to coupon code and clears the query. While the merchant is not logged in, each
 * resume shows an error state whose button opens the login screen.
 */
package nc.merchant.view.activities;

import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.api.MerchantAPIClient;

import java.util.ArrayList;
import java.util.Arrays;

import nc.merchant.BR;
import nc.merchant.Go;
import nc.merchant.R;
import nc.merchant.databinding.ActivityHistoryBinding;
import nc.merchant.view.adapters.MaterialSpinnerAdapter;
import nc.merchant.viewmodels.HistoryActivityVM;

public class HistoryActivity extends BindingActivity<ActivityHistoryBinding, HistoryActivityVM>
        implements MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {
    /**
     * Both views are set in onCreateOptionsMenu. onQueryTextSubmit reads mSpinner, so it relies on
     * the menu having been created.
     */
    private SearchView mSearchView;
    private Spinner mSpinner;

    @Override
    public HistoryActivityVM createViewModel() {
        initToolbar();

        return new HistoryActivityVM(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the window from resizing or panning when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Checked on every resume rather than once at creation.
        if (!NC.logged()) {
            IconicsDrawable icon = new IconicsDrawable(this)
                    .icon(GoogleMaterial.Icon.gmd_warning)
                    .color(Color.WHITE)
                    .sizeDp(48);

            // The error state uses a white 48dp warning icon, the login-required title and text,
            // and a login button.
            getViewModel().getContentLayout().showError(
                    icon,
                    string(R.string.login_required),
                    string(R.string.login_to_your_account),
                    string(R.string.login),
                    view -> {
                        Go.from(this).to(LoginActivity.class);
                    }
            );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater()
                .inflate(R.menu.history_search, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setIcon(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_search)
                .color(Color.WHITE)
                .sizeDp(18));
        searchMenuItem.setOnActionExpandListener(this);

        mSearchView = (SearchView) searchMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(this);

        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) {
                // Returning false for both leaves suggestion handling to the SearchView.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int i) {
                return false;
            }
        });

        // This replaces the listener set just above. On collapse it resets the type, clears the
        // query and reloads, so the list is reloaded with an empty coupon-code query.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                getViewModel().setType(MerchantAPIClient.SearchType.COUPON_CODE);
                getViewModel().setQuery("");
                getViewModel().reloadData();

                return true;
            }
        });
        // Order matters: index 0 gives the initial hint, and each spinner position indexes this
        // array for its hint. onQueryTextSubmit also matches these labels by their text.
        final String[] types = new String[]{
                getString(R.string.search_type_coupon),
                getString(R.string.search_type_title),
                getString(R.string.search_type_date),
                getString(R.string.search_type_name)
        };

        mSearchView.setQueryHint(getString(R.string.enter) + " " + types[0]);

        MaterialSpinnerAdapter adapter = new MaterialSpinnerAdapter(
                this,
                R.layout.language_spinner_item,
                R.layout.language_spinner_dropdown_item,
                new ArrayList<>(Arrays.asList(types))
        );

        mSpinner = (Spinner) menu.findItem(R.id.menu_type).getActionView();
        // The listener is attached in a posted runnable, which runs after setAdapter below, not at
        // this point.
        mSpinner.post(() -> mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSearchView.setQueryHint(getString(R.string.enter) + " " + types[position]);

                // Changing the field re-runs a non-empty query. For example, with "ABC" entered,
                // picking the title entry submits "ABC" again as DEAL_TITLE.
                if (!getViewModel().getQuery().equals("")) {
                    HistoryActivity.this.onQueryTextSubmit(getViewModel().getQuery());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }));
        mSpinner.setAdapter(adapter);

        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Resets the type and reloads but, unlike the listener installed in onCreateOptionsMenu,
        // leaves the query as it is.
        getViewModel().setType(MerchantAPIClient.SearchType.COUPON_CODE);
        getViewModel().reloadData();
        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // The field is found by comparing the selected label with the localized strings. A label
        // that matches none of them keeps the COUPON_CODE default.
        String type = mSpinner.getSelectedItem().toString();
        MerchantAPIClient.SearchType searchKey = MerchantAPIClient.SearchType.COUPON_CODE;

        if (getString(R.string.search_type_coupon).equals(type)) {
            searchKey = MerchantAPIClient.SearchType.COUPON_CODE;

        } else if (getString(R.string.search_type_title).equals(type)) {
            searchKey = MerchantAPIClient.SearchType.DEAL_TITLE;

        } else if (getString(R.string.search_type_email).equals(type)) {
            searchKey = MerchantAPIClient.SearchType.CUSTOMER_EMAIL;

        } else if (getString(R.string.search_type_date).equals(type)) {
            searchKey = MerchantAPIClient.SearchType.REDEMPTION_DATE;

        } else if (getString(R.string.search_type_name).equals(type)) {
            searchKey = MerchantAPIClient.SearchType.CUSTOMER_NAME;
        }
        getViewModel().setType(searchKey);
        getViewModel().setQuery(query);
        getViewModel().reloadData();
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone starts no search; only submit does.
        return false;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) getBinding().toolbar;
        toolbar.setTitle(getString(R.string.history));

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public int getViewModelId() {
        return BR.viewModel;
    }
}
