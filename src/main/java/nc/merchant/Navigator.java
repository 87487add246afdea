/*
 * Describes the drawer's navigation entries and resolves them. Each NavigationItem constant
 * carries a title string resource and a menu item id, and overrides hooks for its fragment,
 * visibility, toolbar title and click action. Navigator's static helpers look items up by menu id
 * or fragment tag and treat DASHBOARD as the root. Lookups scan the cached list of constants in
 * declaration order and give null when nothing matches. LOGIN and LOGOUT read NC.logged() on every
 * visibility check, so no login state is kept here.
 */
package nc.merchant;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.common.collect.Iterables;
import com.welderel.redemption.sdk.NC;

import java.util.Arrays;
import java.util.List;

import nc.merchant.utils.Alert;
import nc.merchant.view.activities.HistoryActivity;
import nc.merchant.view.activities.LoginActivity;
import nc.merchant.view.activities.SettingsActivity;

public class Navigator {

    public static boolean isRootItem(NavigationItem item) {
        // Enum constants are singletons, so reference equality is enough.
        return item == rootItem();
    }

    public static boolean isRootItem(Fragment fragment) {
        // isInstance would throw on a null class, so a root without a fragment class matches no
        // fragment.
        if (rootItem().fragmentClass() == null) {
            return false;
        } else {
            return rootItem().fragmentClass().isInstance(fragment);
        }
    }

    public static NavigationItem rootItem() {
        return NavigationItem.DASHBOARD;
    }

    public static NavigationItem getItem(int menuItemId) {
        return NavigationItem.of(menuItemId);
    }

    public static NavigationItem getItem(String fragmentTag) {
        return NavigationItem.of(fragmentTag);
    }

    public enum NavigationItem {

        /**
         * The only constant with a fragment class; it is hidden from the menu and has no toolbar
         * title.
         */
        DASHBOARD(R.string.dashboard, R.id.nav_dashboard) {

            @Override
            public Class<? extends Fragment> fragmentClass() {
                return DashboardFragment.class;
            }

            @Override
            public boolean visible() {
                return false;
            }

            @Override
            public String toolbarTitle(Context context) {
                return null;
            }
        },
        RECENT(R.string.recent, R.id.nav_recent) {
            @Override
            public Class<? extends Fragment> fragmentClass() {
                return null;
            }

            @Override
            public void action(DrawerActivity activity) {
                // Opens HistoryActivity with no extras and no request code, so no result comes
                // back.
                Go.from(activity).to(HistoryActivity.class);
            }

            @Override
            public String toolbarTitle(Context context) {
                return null;
            }
        },
        OFFERS(R.string.offers, R.id.nav_offers) {
            @Override
            public Class<? extends Fragment> fragmentClass() {
                return null;
            }

            // Overrides the default so that no fragment is built for this item whatever
            // fragmentClass returns.
            @Override
            public Fragment fragment(Context context) {
                return null;
            }

            @Override
            public boolean visible() {
                return false;
            }

            @Override
            public String toolbarTitle(Context context) {
                return null;
            }
        },
        SETTINGS(R.string.settings, R.id.nav_settings) {
            @Override
            public Class<? extends Fragment> fragmentClass() {
                return null;
            }

            @Override
            public void action(DrawerActivity activity) {
                Go.from(activity).to(SettingsActivity.class);
            }

            @Override
            public boolean visible() {
                return true;
            }

            // Only SETTINGS supplies an Intent; every other constant returns the default null.
            @Override
            public Intent intent(Context context) {
                return new Intent(context, SettingsActivity.class);
            }

        },


        LOGIN(R.string.login, R.id.nav_login) {
            @Override
            public Class<? extends Fragment> fragmentClass() {
                return null;
            }

            @Override
            public boolean visible() {
                // Visible only while logged out; LOGOUT uses the opposite test, so the two never
                // show together.
                return !NC.logged();
            }

            @Override
            public void action(DrawerActivity activity) {
                Go.from(activity).to(LoginActivity.class);
            }

            @Override
            public boolean isAuthorizationRequired() {
                return false;
            }

            @Override
            public String fragmentTag() {
                return null;
            }
        },
        LOGOUT(R.string.logout, R.id.nav_logout) {
            @Override
            public Class<? extends Fragment> fragmentClass() {
                return null;
            }

            @Override
            public boolean visible() {
                return NC.logged();
            }

            @Override
            public void action(DrawerActivity activity) {
                // The merchant name from the SDK endpoint fills the confirmation string's format
                // placeholder, and logout runs only from the positive button.
                final String message = String.format(activity.getString(R.string.logout_confirmation_message),
                        NC.ENDPOINT().merchantName);
                Alert.to(activity)
                        .title(R.string.logout_confirmation_title)
                        .message(message)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(dialog -> {
                            NC.logout(activity);
                        }).show();
            }

            @Override
            public boolean isAuthorizationRequired() {
                return false;
            }

            @Override
            public String fragmentTag() {
                return null;
            }
        };


        private int navigationTitle;
        /**
         * Cached because values() returns a fresh array copy on each call; Arrays.asList wraps
         * that array in a fixed-size list.
         */
        static List<NavigationItem> items;
        private int menuItemId;

        public abstract Class<? extends Fragment> fragmentClass();

        public static List<NavigationItem> items() {
            if (items == null) {
                items = Arrays.asList(values());
            }
            return items;
        }

        NavigationItem(int title, int menuItemId) {
            this.navigationTitle = title;
            this.menuItemId = menuItemId;
        }

        public Fragment fragment(Context context) {
            if (fragmentClass() == null) {
                return null;
            } else {
                // Creates a new fragment by class name with no arguments bundle on every call;
                // only DASHBOARD reaches this branch.
                return Fragment.instantiate(context, fragmentClass().getName(), null);
            }
        }

        public boolean visible() {
            return true;
        }

        public boolean enabled() {
            return true;
        }

        /**
         * Default title; DASHBOARD, RECENT and OFFERS override it to return null.
         */
        public String toolbarTitle(Context context) {
            return context.getString(navigationTitle);
        }

        public void action(DrawerActivity activity) {

        }

        public Intent intent(Context context) {
            return null;
        }

        public boolean is(int menuItemId) {
            return this.menuItemId == menuItemId;
        }

        public boolean is(String fragmentTag) {
            // Items without a tag never match, even when the argument is null.
            return fragmentTag() == null ? false : fragmentTag().equals(fragmentTag);
        }

        protected static NavigationItem of(int menuItemId) {
            // Returns the first item in declaration order whose menu id matches, or null for an
            // unknown id.
            return Iterables.tryFind(items(), item -> item.is(menuItemId)).orNull();
        }

        protected static NavigationItem of(String fragmentTag) {
            return Iterables.tryFind(items(), item -> item.is(fragmentTag)).orNull();
        }

        /**
         * No constant returns true, since LOGIN and LOGOUT override this with false as well.
         */
        public boolean isAuthorizationRequired() {
            return false;
        }

        public String fragmentTag() {
            if (fragmentClass() == null) {
                return null;
            }

            // Appends the title resource's int value to the class name, so DASHBOARD's tag is the
            // full DashboardFragment class name followed by the decimal id of R.string.dashboard.
            // Only DASHBOARD gets a non-null tag.
            return fragmentClass().getName() + navigationTitle;
        }

        public String navigationItemTitle(Context context) {
            return context.getString(navigationTitle);
        }

        public int menuItemId() {
            return menuItemId;
        }

    }
}
