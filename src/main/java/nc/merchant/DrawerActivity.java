package nc.merchant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderel.redemption.sdk.NC;

import java.util.HashMap;
import java.util.Map;

import nc.merchant.view.activities.LoginActivity;
import nc.merchant.view.activities.ManualRedeemActivity;

/**
 * Extends BaseContentActivity with placing fragments to the content frame
 * of a layout which contains drawer.
 */
public class DrawerActivity extends BaseContentActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Drawer of activity
     */
    protected DrawerLayout mDrawerLayout;

    /**
     * Navigation view of activity
     */
    protected NavigationView mNavigationView;

    /**
     * Drawer toggle.
     */
    protected ActionBarDrawerToggle mDrawerToggle;

    /**
     * Item of drawer
     */
    protected Navigator.NavigationItem mNavigationItem;

    /**
     * A map of fragments associated with navigation items
     */
    protected Map<String, Fragment> mFragments;

    /**
     * Floating action button.
     */
    protected FloatingActionButton mFloatingActionButton;

    /**
     * {@inheritDoc}
     */
    @Override
    @CallSuper
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Initializes the drawer in this activity
     */
    protected void initDrawer() {
        mFragments = new HashMap<> ();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);

        mNavigationView.setNavigationItemSelectedListener(menuItem -> {
            selectDrawerItem(menuItem);
            // Returning false leaves the checked state alone here. The back-stack listener sets it
            // once the fragment is shown.
            return false;
        });

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, getToolbar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

    }

    protected void initFab() {
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.floating_action_button);
        mFloatingActionButton.setOnClickListener(view -> {
            // The button opens manual redemption only on devices without any camera.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                Go.from(DrawerActivity.this).to(ManualRedeemActivity.class);
            }
        });
    }

    /**
     * syncDrawer NavigationView with Navigator items.
     */
    public void syncDrawer() {
        Menu menu = getNavigationView().getMenu();

        // Menu entries with no Navigator item keep their layout-defined state.
        for (int i = 0; i < getNavigationView().getMenu().size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            Navigator.NavigationItem navigationItem = Navigator.getItem(menuItem.getItemId());
            if (navigationItem != null) {
                menuItem.setVisible(navigationItem.visible());
                menuItem.setEnabled(navigationItem.enabled());
                menuItem.setTitle(navigationItem.navigationItemTitle(this));
            }
        }

        // If navigation item is not set, synchronize with default.
        if (mNavigationItem == null) {
            // default navigation item
            mNavigationItem = Navigator.rootItem();
        }

        // This selects the item restored in onCreate, or the root item when none was saved.
        selectDrawerItem(mNavigationItem);

        // Set this listener to handle manual navigation
        getSupportFragmentManager().addOnBackStackChangedListener(
            () -> {
                // Every fragment in content_frame must extend BaseFragment, or this cast throws.
                BaseFragment active = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (active == null) {
                    selectDrawerItem(Navigator.rootItem());
                } else {
                    Navigator.NavigationItem navItem = Navigator.getItem(active.getTag());
                    if (navItem == null) {
                        selectDrawerItem(Navigator.rootItem());
                    } else {
                        mNavigationItem = navItem;
                        MenuItem item = getDrawerItem(mNavigationItem);
                        if (item != null && item.isCheckable())
                            item.setChecked(true);
                    }
                }
            }
        );
    }

    /**
     * Close drawer.
     */
    public void closeDrawer() {
        if (mDrawerLayout == null || mNavigationView == null) {
            return;
        }
        mDrawerLayout.closeDrawer(mNavigationView);
    }

    /**
     * Open drawer.
     */
    public void openDrawer() {
        if (mDrawerLayout == null || mNavigationView == null) {
            return;
        }
        mDrawerLayout.openDrawer(mNavigationView);
    }

    /**
     * Get the Drawer toggle of this activity.
     *
     * @return the Drawer toggle.
     */
    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        if (mDrawerLayout == null) {
            return null;
        } else {
            return mDrawerToggle;
        }
    }

    /**
     * Select Drawer Item of menu or start activity of Navigator Item.
     *
     * @param navigationItem - item of Drawer menu.
     */
    public void selectDrawerItem(Navigator.NavigationItem navigationItem) {
        if (navigationItem == null) {
            return;
        }

        // A logged-out user who picks an item that needs authorization is sent to login instead.
        // The item goes along under "drawerMenuItem", and the item itself is not opened here.
        if (navigationItem.isAuthorizationRequired() && !NC.logged()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("drawerMenuItem", navigationItem);

            startActivityForResult(loginIntent, Constants.Request.LOGIN_REQUEST);
            return;
        }

        Intent intent = navigationItem.intent(this);
        if (intent != null) {
            // A requestCode extra makes the activity start for a result with that code. Without
            // the extra, it starts normally.
            if (intent.hasExtra("requestCode")) {
                startActivityForResult(intent, intent.getIntExtra("requestCode", Constants.Request.GET_CODE));
            } else {
                startActivity(intent);
            }
            // Items that open an activity never reach action() below.
            return;
        }

        // if it is a fragment item
        if (navigationItem.fragmentTag() != null) {
            // save navigation item.
            mNavigationItem = navigationItem;

            // begin transaction of fragment.
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            String tag = navigationItem.fragmentTag();
            // A fragment is looked up first in the manager by tag, then in the local cache. Only
            // when both miss is a new one created and cached.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = mFragments.get(tag);
            }

            // First check if we already added the destination fragment
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);

            // already opened that fragment
            if (current != null && tag.equals(current.getTag())) {
                return;
            }

            // If we have previous fragment, disable its options menu
            if (current != null) {
                ActivityCompat.invalidateOptionsMenu(this);
                // The previous fragment's options menu is turned off so its items do not stay in
                // the toolbar.
                current.setHasOptionsMenu(false);
            }

            // If we don't have a cached fragment fetched from NavigationItem
            // it means it's the first time we load the fragment locally
            if (fragment == null) {
                fragment = navigationItem.fragment(DrawerActivity.this);
                mFragments.put(tag, fragment);
            }

            // adding new fragment.
            transaction.replace(R.id.content_frame, fragment, tag);
            // The back-stack entry is named by the tag, which the back-stack listener uses to find
            // the navigation item.
            transaction.addToBackStack(tag);
            transaction.commitAllowingStateLoss();
        }

        // toggle the specific action of item.
        navigationItem.action(this);
    }

    /**
     * Override this method to handle Navigator fragments.
     *
     * @return Fragment that views in Drawer, or null to don't start.
     */
    @Override
    public Fragment getContentFragment() {
        return null;
    }

    /**
     * Override this method to make your custom tag to a Fragment.
     *
     * @return tag of fragment associated to FragmentManager.
     */
    @Override
    public String getContentFragmentTag() {
        return null;
    }

    /**
     * Select Drawer Item of menu.
     *
     * @param menuItem menu item of Drawer Layout.
     */
    public void selectDrawerItem(final MenuItem menuItem) {
        // close drawer and select the item once the drawer is idle
        closeDrawer();

        // Selection waits until the drawer settles to idle after closing. Only one action is
        // pending at a time, so a newer selection replaces an older one.
        getActionBarDrawerToggle().runWhenIdle(
                () -> selectDrawerItem(Navigator.getItem(menuItem.getItemId()))
        );
    }

    /**
     * Get the drawer of this activity.
     *
     * @return DrawerLayout of this activity.
     * @see ActionBarDrawerToggle
     */
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Get the navigation view of this activity.
     *
     * @return NavigationView of this activity.
     */
    public NavigationView getNavigationView() {
        return mNavigationView;
    }

    /**
     * @return true if drawer is opened
     */
    public boolean isDrawerOpened() {
        return mDrawerLayout.isDrawerOpen(mNavigationView);
    }

    /**
     * @return currently selected navigation item.
     */
    public Navigator.NavigationItem currentDrawerItem() {
        return mNavigationItem;
    }

    /**
     * Get menu item of NavigationView, associated to specified navigation item.
     *
     * @param navigationItem item of menu.
     * @return MenuItem associated with id of this navigation item.
     */
    public MenuItem getDrawerItem(Navigator.NavigationItem navigationItem) {
        if (mNavigationView == null) {
            return null;
        }
        return mNavigationView.getMenu().findItem(navigationItem.menuItemId());
    }

    /**
     * Save selected navigation item.
     *
     * @param outState - bundle for saving data.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mNavigationItem != null) {
            // The same key is read in onCreate and used for the login intent extra.
            outState.putSerializable("drawerMenuItem", mNavigationItem);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Pass the event to ActionBarDrawerToggle, if it returns
     * true, then it has handled the app icon touch event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return getActionBarDrawerToggle().onOptionsItemSelected(menuItem) || super.onOptionsItemSelected(menuItem);
    }

    /**
     * Handle NavigationView item selection here.
     *
     * @param menuItem - item of NavigationView.
     * @return true.
     * @see NavigationView
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        selectDrawerItem(Navigator.NavigationItem.of(menuItem.getItemId()));
        return true;
    }

    /**
     * Restores the selected navigation item and initializes the drawer.
     *
     * @param savedInstanceState - bundle for restoring instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }

        if (savedInstanceState != null) {
            // Restored before syncDrawer, which falls back to the root item only when this is
            // null.
            mNavigationItem = (Navigator.NavigationItem) savedInstanceState.getSerializable("drawerMenuItem");
        }

        // Order matters: initDrawer creates the fragment cache and the toggle, and syncDrawer uses
        // both.
        initDrawer();

        // init floating action button
        initFab();

        // sync drawer associating menu items to Navigator items.
        syncDrawer();

        updateDrawerHeaderView();
    }

    /**
     * Reselects the current navigation item when no fragments are cached.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The cache is empty after a logout while the activity was inactive. It is also empty when
        // every fragment was found in the manager by tag, since those are never cached. The whole
        // back stack is then cleared and the current item is selected again, so fragments are
        // rebuilt.
        if (mFragments.isEmpty()) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            selectDrawerItem(mNavigationItem);
        }
    }

    /**
     * Finish with prompt when back button is pressed.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpened()) {
            closeDrawer();
        } else {
            BaseFragment active = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // Back on the root item or an empty frame asks before finishing. Otherwise it pops one
            // entry.
            if (active == null || Navigator.isRootItem(active)) {
                finishWithPrompt();
            } else {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Handle login.
     */
    @Override
    public void onLogin() {
        super.onLogin();
        // update navigation view header.
        getNavigationView().getMenu().findItem(Navigator.NavigationItem.LOGIN.menuItemId()).setVisible(false);
        getNavigationView().getMenu().findItem(Navigator.NavigationItem.LOGOUT.menuItemId()).setVisible(true);

        updateDrawerHeaderView();
        invalidateOptionsMenu();
    }

    /**
     * Handle logout.
     */
    @Override
    public void onLogout() {
        super.onLogout();

        getNavigationView().getMenu().findItem(Navigator.NavigationItem.LOGIN.menuItemId()).setVisible(true);
        getNavigationView().getMenu().findItem(Navigator.NavigationItem.LOGOUT.menuItemId()).setVisible(false);

        updateDrawerHeaderView();
        invalidateOptionsMenu();

        // clear local cached fragments and reselect the current item
        mFragments.clear();

        // Only an active activity rebuilds now. An inactive one rebuilds in onResume, because the
        // cache is now empty.
        if (isActive()) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            selectDrawerItem(mNavigationItem);
        }
    }

    /**
     * Update welcome message in the drawer header view.
     */
    protected void updateDrawerHeaderView() {
        // Header 0 must be a LinearLayout with welcome and email_edit_text views.
        LinearLayout header = (LinearLayout) getNavigationView().getHeaderView(0);

        TextView welcomeMessage = (TextView) header.findViewById(R.id.welcome);
        TextView emailAddress = (TextView) header.findViewById(R.id.email_edit_text);

        if (NC.logged()) {
            welcomeMessage.setText(NC.ENDPOINT().merchantName);
            emailAddress.setText(NC.USER_EMAIL());
        } else {
            welcomeMessage.setText(getString(R.string.login_to_your_account));
            emailAddress.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a drawer layout, every key is reported as unhandled and super is not called.
        if (mDrawerLayout == null) {
            return false;
        }

        // The menu key toggles the drawer and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (isDrawerOpened()) {
                closeDrawer();
            } else {
                openDrawer();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * @return layout of this activity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.drawer_activity;
    }

    /**
     * ActionBarDrawerToggle for this activity.
     */
    private class ActionBarDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
        private Runnable action;

        ActionBarDrawerToggle(Activity activity, DrawerLayout layout, Toolbar toolbar, int open, int close) {
            super(activity, layout, toolbar, open, close);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // The pending action runs once, on the first idle state, and is then cleared.
            if (action != null && newState == DrawerLayout.STATE_IDLE) {
                action.run();
                action = null;
            }
        }

        void runWhenIdle(Runnable action) {
            this.action = action;
        }
    }
}
