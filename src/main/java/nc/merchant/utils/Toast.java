/*
 * Shows an Android toast for an Activity captured by Toast.to. show(message) uses the short
 * duration, and a null message or null activity shows nothing.
 */
package nc.merchant.utils;

import android.app.Activity;

/**
 * Toast manager
 */
public class Toast {

    Activity context;

    private Toast(Activity context) {
        this.context = context;
    }

    public static Toast to(Activity context) {
        return new Toast(context);
    }

    public void show(String message) {
        show(message, android.widget.Toast.LENGTH_SHORT);
    }

    public void show(String message, int length) {
        if (message == null || context == null) {
            return;
        }
        android.widget.Toast.makeText(context, message, length).show();
    }

}
