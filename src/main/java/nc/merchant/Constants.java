/*
 * Holds fixed values shared across the app: integer request codes passed with activity results and
 * a notification name string, grouped in nested classes.
 */
package nc.merchant;

/**
 * Constants of app.
 */
public class Constants {
    /**
     * Request codes.
     */
    public class Request {
        /**
         * Default request code used when a navigation intent carries no requestCode extra.
         */
        public static final int GET_CODE = 0;
        public static final int LOGIN_REQUEST = 2;
        public static final int SETTINGS = 3;
        public static final int REDEEM_CODE = 11;
        public static final int GET_LOGIN = 33;
    }

    /**
     * Notifications codes.
     */
    public class Notification {
        public static final String CODE_REDEEMED = "CODE_REDEEMED";
    }
}
