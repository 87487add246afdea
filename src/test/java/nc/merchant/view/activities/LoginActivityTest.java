/*
 * Drives the login screen under Robolectric. type fills the email and password and taps submit,
 * start builds a fresh activity, and pick taps the named merchant row in a dialog's endpoint list.
 * The tests cover logins with one merchant and with several, field validation, a wrong password, a
 * login started from a voucher code, the forgot-password dialog and its error, and a language
 * change that rebuilds the screen. A successful login is checked through NC's session, the "login"
 * shared preferences keyed by endpoint URL, the login broadcast and a log line under the analytics
 * tag.
 */
package nc.merchant.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welderel.redemption.sdk.NC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import nc.merchant.AppTest;
import nc.merchant.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Returns the same activity so it can be chained onto start() and checked afterwards.
     */
    private static LoginActivity type(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        activity.findViewById(R.id.submit_button).performClick();
        return activity;
    }

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Taps the row of the endpoint list (login or forgot-password dialog) that names the merchant.
     */
    private static void pick(MaterialDialog dialog, String merchantName) {
        // Both the login chooser and the forgot-password dialog hold the endpoint list in their
        // custom view under the same id.
        ListView list = dialog.getCustomView().findViewById(R.id.endpoints_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter with getView and no recycled view, so every
            // position can be reached even if the ListView has not laid it out. The click goes to
            // the listener the adapter attached to the name.
            View row = list.getAdapter().getView(i, null, list);
            TextView button = row.findViewById(R.id.merchantName);
            if (merchantName.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        // Reaching the end without a match fails the test and names the merchant, rather than
        // passing silently.
        throw new AssertionError(merchantName + " not listed");
    }

    @Test
    public void loginOfOneMerchantStoresSessionAndFinishes() {
        // The collector is registered before login so that the login event is caught.
        List<String> events = broadcasts(NC.LOGIN_EVENT);

        LoginActivity activity = type(start(), "anna@pizzeria.example", "roma123");

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(NC.logged());
        assertEquals("Pizzeria Roma", NC.ENDPOINT().merchantName);
        SharedPreferences login = context().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Each key is the endpoint URL with "userId" or "email" appended, so each endpoint keeps
        // its own saved login; the user id is stored as the string "11".
        assertEquals("11", login.getString(NC.ENDPOINT().endpointUrl + "userId", null));
        assertEquals("anna@pizzeria.example", login.getString(NC.ENDPOINT().endpointUrl + "email", null));
        assertEquals(List.of(NC.LOGIN_EVENT), events);
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.startsWith("sign-in")));
    }

    @Test
    public void invalidInputShowsErrorsAndSendsNothing() {
        // Submitting two empty fields is expected to set an error on each field.
        LoginActivity activity = type(start(), "", "");
        TextInputLayout email = activity.findViewById(R.id.email_text_input_layout);
        TextInputLayout password = activity.findViewById(R.id.password_text_input_layout);
        // Idling the main looper lets the posted error updates reach both TextInputLayouts before
        // they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.email_is_empty), email.getError().toString());
        assertEquals(activity.getString(R.string.password_is_empty), password.getError().toString());

        // An email with nothing after the @ is invalid while the password passes, so the password
        // error is cleared to null.
        type(activity, "anna@", "roma123");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.email_is_invalid), email.getError().toString());
        assertNull(password.getError());
        // No dialog at all means no login request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginOfTwoMerchantsLogsInOnThePickedOne() {
        // This login belongs to two merchants, so a chooser dialog appears instead of the screen
        // finishing.
        LoginActivity activity = type(start(), "giulia@group.example", "group789");
        MaterialDialog dialog = awaitDialog();
        // The endpoint list gets its adapter only once the merchants are loaded, so pick must wait
        // for it.
        await(() -> ((ListView) dialog.getCustomView().findViewById(R.id.endpoints_list)).getAdapter() != null);
        pick(dialog, "Caffè Milano");

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The merchant picked in the chooser has id 2, which becomes the session's endpoint.
        assertEquals(2, (int) NC.ENDPOINT().merchantId);
    }

    @Test
    public void wrongPasswordShowsLoginFailed() {
        LoginActivity activity = type(start(), "anna@pizzeria.example", "wrong");
        // Matching the title as well as the dialog type picks out the login-failed alert from any
        // other dialog shown on the way.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()
                .equals(activity.getString(R.string.login_failed)));
        assertEquals(activity.getString(R.string.network_login_failed),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // A refused login leaves the session logged out and the screen open for another try.
        assertFalse(NC.logged());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void voucherLoginPrefillsTheOnlyLoginAndReturnsTheCode() {
        // A "couponCode" extra makes the screen look up the login tied to that voucher and fill it
        // in.
        Intent intent = new Intent(context(), LoginActivity.class).putExtra("couponCode", "CAFE-5001");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText email = activity.findViewById(R.id.email_edit_text);
        await(() -> "giulia@group.example".equals(email.getText().toString()));
        // The filled-in email field is hidden, so only the password is typed.
        assertEquals(View.GONE, activity.findViewById(R.id.email_text_input_layout).getVisibility());

        ((EditText) activity.findViewById(R.id.password_edit_text)).setText("group789");
        activity.findViewById(R.id.submit_button).performClick();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The voucher code comes back in the result intent under the same key, so the caller can
        // go on with its lookup.
        assertEquals("CAFE-5001", shadowOf(activity).getResultIntent().getStringExtra("couponCode"));
        assertEquals("Caffè Milano", NC.ENDPOINT().merchantName);
    }

    @Test
    public void forgotPasswordPicksTheSiteAndConfirms() {
        LoginActivity activity = start();
        activity.findViewById(R.id.forgot_password).performClick();
        MaterialDialog dialog = awaitDialog();
        View send = dialog.getActionButton(DialogAction.POSITIVE);
        EditText email = dialog.getCustomView().findViewById(R.id.email_edit_text);
        // Send is enabled only for a complete address: disabled when empty, still disabled without
        // a domain suffix, enabled with one.
        assertFalse(send.isEnabled());
        email.setText("giulia@group");
        assertFalse(send.isEnabled());
        email.setText("giulia@group.example");
        assertTrue(send.isEnabled());

        send.performClick();
        // After send, the same dialog switches to its endpoint list rather than opening a new one.
        await(() -> dialog.getCustomView().findViewById(R.id.endpoints_view).getVisibility() == View.VISIBLE);
        pick(dialog, "Caffè Milano");

        // The confirmation is a separate dialog, newer than the one holding the endpoint picker.
        await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, alert);
        assertEquals(activity.getString(R.string.password_recovered_title), alert.getTitleView().getText().toString());
    }

    @Test
    public void forgotPasswordOfUnknownEmailShowsTheError() {
        LoginActivity activity = start();
        activity.findViewById(R.id.forgot_password).performClick();
        MaterialDialog dialog = awaitDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.email_edit_text)).setText("nobody@nowhere.example");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        await(() -> ShadowDialog.getLatestDialog() != dialog);
        MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error), alert.getTitleView().getText().toString());
        // The server's error text is shown word for word as the alert content.
        assertEquals("No merchant has the login nobody@nowhere.example", alert.getContentView().getText().toString());
        // The forgot-password dialog is closed once the error alert appears.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void languageChoiceRecreatesTheScreenInThatLanguage() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        AppCompatSpinner languages = activity.findViewById(R.id.languages_spinner);
        // Spinner position 1 is stored as locale id 2 in the "locale" preferences, so position and
        // id are not the same number.
        languages.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(2, context().getSharedPreferences("locale", Context.MODE_PRIVATE).getInt("localeId", 0));
        // The controller now holds the recreated activity; the old reference is kept to prove the
        // screen was rebuilt.
        LoginActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        // The submit button of the rebuilt screen shows its label in the chosen language.
        assertEquals("Accesso", ((android.widget.Button) recreated.findViewById(R.id.submit_button)).getText().toString());
    }
}
