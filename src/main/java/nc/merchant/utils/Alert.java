/*
 * Builds and shows MaterialDialog alerts for an Activity through a chainable builder obtained from
 * Alert.to. The builder narrows the return type of each library setter it overrides, so a chain
 * stays on this subclass and can mix in message(), the Runnable or ButtonCallback click handlers
 * and the canned error presets. Its show() adds an OK negative button when no button text was set.
 * When the Activity is finishing, show() only builds the dialog and returns it without displaying
 * it.
 */
package nc.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;

import com.afollestad.materialdialogs.MaterialDialog;

import nc.merchant.R;

/**
 * Dialog manager
 */
public class Alert {

    Activity context;
    Builder builder;

    private Alert(Activity context) {
        this.context = context;

        builder = new Builder(context);
    }

    public static Builder to(Activity context) {
        return new Alert(context).builder;
    }

    /**
     * While the activity is finishing, the dialog is built and returned but not shown, so nothing
     * is displayed on a closing screen.
     */
    public MaterialDialog show() {
        if (context.isFinishing()) {
            return builder.build();
        }

        return builder.show();
    }

    public static class Builder extends MaterialDialog.Builder {

        public Builder(@NonNull Context context) {
            super(context);
        }

        @Override
        public MaterialDialog show() {
            // Fallback button: a dialog with neither button text gets a negative OK button so a
            // tap can dismiss it. error("x") reaches this case; serviceUnavailable() does not,
            // since it sets positive text.
            if (negativeText == null && positiveText == null) {
                negativeText(R.string.ok);
            }
            // The context is cast to Activity, so this builder must be made with an Activity, as
            // Alert.to does.
            if (((Activity) context).isFinishing()) {
                return build();
            }
            return super.show();
        }

        @Override
        public Builder title(@StringRes int titleRes) {
            super.title(titleRes);
            return this;
        }

        @Override
        public Builder title(@NonNull CharSequence title) {
            super.title(title);
            return this;
        }

        public Builder message(@StringRes int messageRes) {
            super.content(messageRes);
            return this;
        }

        public Builder message(@StringRes int messageRes, Object... formatArgs) {
            super.content(messageRes, formatArgs);
            return this;
        }

        public Builder message(CharSequence message) {
            super.content(message);
            return this;
        }

        @Override
        public Builder negativeText(@NonNull CharSequence message) {
            super.negativeText(message);
            return this;
        }

        @Override
        public Builder negativeText(@StringRes int messageRes) {
            super.negativeText(messageRes);
            return this;
        }

        @UiThread
        public Builder onNegative(@NonNull Runnable runnable) {
            // The dialog and button arguments are dropped, so the Runnable sees neither.
            super.onNegative((dialog, which) -> runnable.run());
            return this;
        }

        @UiThread
        public Builder onNegative(@NonNull ButtonCallback runnable) {
            // Only the dialog is passed on; the button argument is dropped.
            super.onNegative((dialog, which) -> runnable.onClick(dialog));
            return this;
        }

        @Override
        public Builder positiveText(@NonNull CharSequence message) {
            super.positiveText(message);
            return this;
        }

        @Override
        public Builder positiveText(@StringRes int messageRes) {
            super.positiveText(messageRes);
            return this;
        }

        @UiThread
        public Builder onPositive(@NonNull Runnable runnable) {
            super.onPositive((dialog, which) -> runnable.run());
            return this;
        }

        @UiThread
        public Builder onPositive(@NonNull ButtonCallback runnable) {
            super.onPositive((dialog, which) -> runnable.onClick(dialog));
            return this;
        }

        @UiThread
        public Builder serviceUnavailable() {
            // Each preset sets content() directly and adds a positive OK button, so show() does
            // not add its fallback negative button.
            title(R.string.service_unavailable);
            content(R.string.try_to_open_application_in_a_minute);
            positiveText(R.string.button_ok);
            return this;
        }

        @UiThread
        public Builder connectionException() {
            title(R.string.connection_error);
            content(R.string.check_connection);
            positiveText(R.string.button_ok);
            return this;
        }

        @UiThread
        public Builder connectionTimeout() {
            title(R.string.connection_timeout);
            content(R.string.check_connection);
            positiveText(R.string.button_ok);
            return this;
        }

        /**
         * Sets no button text, so show() supplies the OK negative button unless the caller adds
         * one.
         */
        public Builder error(String message) {
            title(R.string.error);
            message(message);
            return this;
        }

        public Builder error(@StringRes int messageRes) {
            title(R.string.error);
            message(messageRes);
            return this;
        }

    }

    /**
     * Click callback that receives the dialog, so the handler can act on it.
     */
    public interface ButtonCallback {
        void onClick(MaterialDialog dialog);
    }
}
