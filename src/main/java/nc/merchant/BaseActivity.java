/*
 * Base screen class for the app's activities. Before onCreate, it calls
 * LocaleUtils.updateConfiguration with NC's locale. It then colors the status bar and forwards
 * login and logout broadcasts to the overridable onLogin and onLogout hooks. The lifecycle
 * callbacks keep a pause flag, and at most one progress dialog is tracked at a time.
 * finishWithPrompt pairs the exit flag with a delayed reset, so it takes two calls close together
 * to finish. The remaining methods are null-tolerant shortcuts for showing and hiding views,
 * looking up resources and setting the toolbar title.
 */
package nc.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welderel.redemption.sdk.NC;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nc.merchant.utils.LocaleUtils;
import nc.merchant.utils.Progress;
import nc.merchant.utils.Toast;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * False after onCreate, onStart and onResume, and true after onPause, so it reads true from a
     * pause until the screen starts or resumes again.
     */
    private boolean isPaused = false;
    /**
     * Set by the first call to finishWithPrompt and cleared three seconds later by a posted task;
     * while it is true, the next call finishes the activity.
     */
    private boolean exit = false;
    /**
     * The only dialog this class tracks; showProgressDialog replaces it, and dismissProgressDialog
     * clears it.
     */
    private Progress.ProgressDialog progressDialog;

    BroadcastReceiver mLoginEventReceiver;
    BroadcastReceiver mLogoutEventReceiver;

    /**
     * Runs while the instance is being built, before any lifecycle callback, using the language
     * code of NC.LOCALE().
     */
    public BaseActivity() {
        LocaleUtils.updateConfiguration(new Locale(NC.LOCALE().code), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPaused = false;

        // setStatusBarColor exists from API 21 on; the window must draw system bar backgrounds and
        // have translucent status cleared for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
        }

        // Both receivers only forward to the hooks at the end of this class, which do nothing
        // unless a subclass overrides them.
        mLoginEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLogin();
            }
        };
        mLogoutEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLogout();
            }
        };
        // Local broadcasts stay inside the app process. Registered in onCreate and unregistered in
        // onDestroy, so a screen left in the background still gets onLogin and onLogout.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLoginEventReceiver,
                new IntentFilter(NC.LOGIN_EVENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(mLogoutEventReceiver,
                new IntentFilter(NC.LOGOUT_EVENT));
    }

    @Override
    public void onStart() {
        super.onStart();
        isPaused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers are assigned in onCreate, so these checks only matter if the activity is
        // destroyed before onCreate assigned them.
        if (mLoginEventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginEventReceiver);
        }

        if (mLogoutEventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogoutEventReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title stays null instead of becoming the text "null", and both setTitle overloads
        // end in setToolbarTitle.
        setToolbarTitle(title == null ? null : title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen with finish, returning to whatever is beneath
        // it on the back stack.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //-----------------------------------------------------------------------
    //Convenient functions
    //-----------------------------------------------------------------------

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isActive() {
        return !isPaused();
    }

    public Progress.ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void dismissProgressDialog() {
        // The field is cleared only when the dialog is showing; a dialog that is not showing keeps
        // its reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showProgressDialog(String progressMessage) {
        // A visible dialog is dismissed first so two never stack; a null message shows a dialog
        // without a title.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (progressMessage == null) {
            progressDialog = Progress.to(this).show();
        } else {
            progressDialog = Progress.to(this).title(progressMessage).show();
        }
    }

    public void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // Nothing happens when no view has focus; with HIDE_NOT_ALWAYS, a keyboard that was shown
        // with SHOW_FORCED stays open.
        if (v != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Prefers a TextView with id toolbar_title inside the toolbar, falling back to the toolbar's
     * own title; with no toolbar, the call does nothing.
     */
    public void setToolbarTitle(String title) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (textView != null) {
                textView.setText(title);
            } else {
                toolbar.setTitle(title);
            }
        }
    }

    public View subview(int id) {
        return findViewById(id);
    }

    public View subview(String tag) {
        // Searches below the content root and returns the first view whose tag matches, or null if
        // there is no content root or no match.
        View content = findViewById(android.R.id.content);
        if (content != null) {
            return content.findViewWithTag(tag);
        }
        return null;
    }

    public void show(int id) {
        show(findViewById(id));
    }

    public void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide(int id) {
        hide(findViewById(id));
    }

    public void hide(View view) {
        if (view != null) {
            // INVISIBLE keeps the view's space in the layout, while gone uses GONE and frees it.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void gone(int id) {
        gone(findViewById(id));
    }

    public void gone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public Drawable drawable(@DrawableRes int drawableRid) {
        return getResources().getDrawable(drawableRid);
    }

    public String string(@StringRes int stringRid) {
        return getString(stringRid);
    }

    public int color(@ColorRes int colorRid) {
        return getResources().getColor(colorRid);
    }

    /**
     * Finishes only when called a second time within three seconds; otherwise shows a prompt.
     */
    public void finishWithPrompt() {
        if (exit) {
            super.finish();
        } else {
            Toast.to(this).show(getString(R.string.exit_prompt));
            exit = true;
            // The Handler is bound to the calling thread's looper; after 3000 ms, exit resets so
            // the next call shows the prompt again.
            new Handler().postDelayed(() -> exit = false, TimeUnit.SECONDS.toMillis(3));
        }
    }

    //-----------------------------------------------------------------------
    //To be overwritten by subclasses
    //-----------------------------------------------------------------------

    public void onLogin() {

    }

    /**
     * onLogin and onLogout run from the receivers registered in onCreate; subclasses override them
     * to react.
     */
    public void onLogout() {

    }

}
