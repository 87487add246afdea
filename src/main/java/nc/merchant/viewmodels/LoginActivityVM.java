/*
 * Drives the login screen: email and password fields bound to the layout, choice of a server
 * endpoint, input checks and the NC.login call. An endpoint comes from EndpointsDialog, which
 * opens at once when a coupon code is passed in, or on submit when none is set yet. The dialog's
 * callback, setEndpoint, refreshes the welcome text and email visibility and may log in straight
 * away. After a successful login it logs an analytics event, sets RESULT_OK (carrying the coupon
 * code when there is one) and calls finish(). A language spinner switches the SDK locale and
 * restarts the activity.
 */
package nc.merchant.viewmodels;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.common.collect.Lists;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.bean.Endpoint;
import com.welderel.redemption.sdk.bean.Locale;
import com.welderel.redemption.sdk.handler.LoginHandler;
import com.welderel.redemption.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.dialogs.EndpointsDialog;
import nc.merchant.dialogs.ForgotPasswordDialog;
import nc.merchant.utils.Alert;
import nc.merchant.view.activities.ActivityViewModel;
import nc.merchant.view.activities.LoginActivity;
import nc.merchant.view.adapters.MaterialSpinnerAdapter;

public class LoginActivityVM extends ActivityViewModel<LoginActivity> {

    /**
     * When non-null, login runs in coupon mode: choosing an endpoint fills in the email instead of
     * logging in, and the code is handed back in the result intent.
     */
    private String couponCode;

    /**
     * Null until the endpoint dialog reports one; while it is null, submit opens the dialog
     * instead of logging in, and the email field stays visible.
     */
    public Endpoint endpoint;

    /**
     * Null means not yet set, and the error getters report nothing for null; onPostCreate sets
     * both fields to empty strings, so a blank submit is then flagged.
     */
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();

    public AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner also reports the selection made at bind time, so without this check
            // every start would restart the activity again; only a real change of locale restarts
            // it.
            if (!NC.LOCALE().id.equals(NC.LOCALES().get(position).id)) {
                NC.setLocaleAndRestartActivity(activity, NC.LOCALES().get(position).id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Any editor action, such as the keyboard's Done key, submits; returning false leaves the
     * default handling of the action in place.
     */
    public TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        submit();
        return false;
    };

    public LoginActivityVM(LoginActivity activity) {
        super(activity);
        // setEndpoint(null) only fires the property notifications, because the null endpoint
        // returns early there.
        setEndpoint(null);
    }

    public LoginActivityVM(LoginActivity activity, String couponCode) {
        super(activity);
        // No endpoint is set here; it stays null until the dialog opened by setCouponCode calls
        // back.
        setCouponCode(couponCode);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        email.set("");
        password.set("");
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
        // Any non-null code is stored, even an empty one, and coupon mode checks only for null;
        // only a non-empty code opens the dialog.
        if (StringUtil.isNotEmpty(couponCode)) {
            new EndpointsDialog.Builder(activity)
                    .couponCode(couponCode)
                    .listener(this::setEndpoint)
                    .show();
        }
    }

    /**
     * Called by the constructor and as the EndpointsDialog callback; the notifications come first
     * so the layout updates even when the endpoint is null.
     */
    private void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
        notifyPropertyChanged(BR.welcomeLabel);
        notifyPropertyChanged(BR.welcomeVisibility);
        notifyPropertyChanged(BR.emailVisibility);

        if (this.endpoint == null) {
            return;
        }

        String email = this.email.get();
        String password = this.password.get();

        // Coupon mode never logs in from here. With exactly one submerchant its value becomes the
        // email, and the email field is hidden (see getEmailVisibility), so the user only types a
        // password. Without a coupon, fields already filled on submit lead straight to login, so
        // submit, dialog and login take a single tap.
        if (couponCode != null) {
            if (endpoint.submerchants.size() == 1) {
                this.email.set(endpoint.submerchants.get(0));
            }
        } else if (StringUtil.isNotEmpty(email) && StringUtil.isNotEmpty(password)) {
            login();
        }
    }

    public void submit() {
        // The error properties are re-read by the layout here, so field errors appear only after a
        // submit.
        notifyPropertyChanged(BR.emailError);
        notifyPropertyChanged(BR.passwordError);

        if (getEmailError() != null || getPasswordError() != null) {
            return;
        }

        // The dialog receives the typed email; because both fields already pass the checks, its
        // setEndpoint callback goes on to log in.
        if (endpoint == null) {
            new EndpointsDialog.Builder(activity)
                    .email(this.email.get())
                    .couponCode(couponCode)
                    .listener(this::setEndpoint)
                    .show();
            return;
        }

        login();
    }

    @Bindable
    public String getWelcomeLabel() {
        // No endpoint means no label; getWelcomeVisibility hides the view in that case.
        if (endpoint == null) {
            return null;
        }
        String welcome = String.format(activity.getString(R.string.welcome_label), endpoint.merchantName);
        // With both fields filled, only the welcome line is shown. Otherwise a prompt is added:
        // enter_login_password when there are several submerchants (so the email field is shown),
        // otherwise enter_password. For example, 3 submerchants and an empty password give welcome
        // plus enter_login_password, joined by merchant_credentials.
        if (StringUtil.isNotEmpty(email.get()) && StringUtil.isNotEmpty(password.get())) {
            return welcome;
        }
        int resId;
        if (endpoint.submerchants.size() > 1) {
            resId = R.string.enter_login_password;
        } else {
            resId = R.string.enter_password;
        }
        String enterPassword = activity.getString(resId);
        return String.format(activity.getString(R.string.merchant_credentials), welcome, enterPassword);
    }

    @Bindable
    public String getEmailError() {
        String email = this.email.get();
        // A null value counts as valid, so no error shows before onPostCreate. Empty gives
        // email_is_empty, and a value failing StringUtil.isValidEmail gives email_is_invalid.
        if (email == null) {
            return null;
        } else if (StringUtil.isEmpty(email)) {
            return activity.getString(R.string.email_is_empty);
        } else if (!StringUtil.isValidEmail(email)) {
            return activity.getString(R.string.email_is_invalid);
        }
        return null;
    }

    @Bindable
    public String getPasswordError() {
        String password = this.password.get();
        // Only emptiness is checked; a password has no format rule.
        if (password == null) {
            return null;
        } else if (StringUtil.isEmpty(password)) {
            return activity.getString(R.string.password_is_empty);
        } else {
            return null;
        }
    }

    private void login() {
        // Precondition: endpoint is non-null, since submit and setEndpoint both check it first.
        // The progress dialog is dismissed in both callbacks, and NC.MerchantAPI.configure runs
        // before NC.login.
        activity.showProgressDialog(null);
        NC.MerchantAPI.configure(endpoint);
        NC.login(activity, email.get(), password.get(), new LoginHandler() {
            @Override
            public void onSuccess() {
                activity.dismissProgressDialog();
                onLoggedIn();
            }

            @Override
            public void onError(String error, String message) {
                activity.dismissProgressDialog();
                // The LOGIN_FAILED code gets a fixed localized message; any other code shows the
                // server's message as given.
                if ("LOGIN_FAILED".equals(error)) {
                    Alert.to(activity)
                            .title(R.string.login_failed)
                            .message(R.string.network_login_failed)
                            .show();
                } else {
                    Alert.to(activity)
                            .title(R.string.login_failed)
                            .message(message)
                            .show();
                }

            }
        });
    }

    private void onLoggedIn() {
        // Flurry
        Map<String, String> values = new HashMap<>();
        // The analytics event records the flow category, the email used and the merchant name.
        values.put("category", "sign-in-flow");
        if (this.email != null) {
            values.put("email", this.email.get());
        }
        if (this.endpoint != null) {
            values.put("merchant", this.endpoint.merchantName);
        }
        FlurryAgent.logEvent("sign-in", values);

        // In coupon mode the code goes back under "couponCode", so the caller that started this
        // screen can carry on with the coupon.
        if (couponCode != null) {
            Intent intent = new Intent();
            intent.putExtra("couponCode", couponCode);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_OK);
        }
        finish();
    }

    public ArrayAdapter<String> getLanguagesAdapter() {
        // Names are added in NC.LOCALES() order, so spinner position i matches
        // NC.LOCALES().get(i), as onItemSelectedListener and getStartSpinnerPosition assume.
        List<String> list = Lists.newArrayList();
        for (Locale language : NC.LOCALES()) {
            list.add(language.name);
        }
        return new MaterialSpinnerAdapter(activity,
                R.layout.language_spinner_item, R.layout.language_spinner_dropdown_item,
                list);
    }

    public void showForgotPasswordDialog() {
        new ForgotPasswordDialog.Builder(activity).show();
    }

    public TextViewBindingAdapter.BeforeTextChanged getBeforeTextChanged(final TextInputLayout inputLayout) {
        // Resets the layout's error text before each edit; the error returns only on the next
        // submit.
        return (s, start, count, after) -> inputLayout.setError("");
    }

    @BindingAdapter("onClick")
    public static void setOnClick(View view, Runnable onClick) {
        view.setOnClickListener(v -> onClick.run());
    }

    @BindingAdapter("visibility")
    public static void setVisibility(View view, Boolean visible) {
        // False maps to GONE rather than INVISIBLE, so a hidden view takes no space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Bindable
    public boolean getEmailVisibility() {
        // Shown before an endpoint is known or when there are several submerchants; with one
        // submerchant, coupon mode fills the email in setEndpoint.
        return this.endpoint == null
                || this.endpoint.submerchants != null && this.endpoint.submerchants.size() > 1;
    }

    @Bindable
    public boolean getWelcomeVisibility() {
        return this.endpoint != null && this.endpoint.merchantName != null;
    }

    public int getStartSpinnerPosition() {
        // Gives the index of the current locale in NC.LOCALES(), the same order the adapter uses.
        int i = 0;
        for (Locale locale : NC.LOCALES()) {
            if (locale.id.equals(NC.LOCALE().id)) {
                break;
            }
            i++;
        }
        return i;
    }

    @BindingAdapter({"adapter", "onItemSelectedListener", "startPosition"})
    public static void setAdapter(AppCompatSpinner spinner, ArrayAdapter<String> adapter, AdapterView.OnItemSelectedListener onItemSelectedListener, int startPosition) {
        // The listener is attached before setSelection, so the start selection reaches it, and the
        // locale check there turns it into a no-op.
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(onItemSelectedListener);
        spinner.setSelection(startPosition);
    }

    @BindingAdapter("onEditorActionListener")
    public static void setOnEditorActionListener(TextView textView, TextView.OnEditorActionListener onEditorActionListener) {
        textView.setOnEditorActionListener(onEditorActionListener);
    }
}
