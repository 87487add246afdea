/*
 * Builds a non-cancelable MaterialDialog that shows the progress_dialog layout, reached through
 * Progress.to. The nested Builder creates the ProgressDialog subclass, keeps its setters chaining
 * on itself and ignores positive or negative button text. Its show() installs the custom view, and
 * for a finishing Activity it returns the dialog built but not shown.
 */
package nc.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

import nc.merchant.R;

/**
 * Progress dialog manager
 */
public class Progress {

    private ProgressDialog.Builder builder;

    private Progress(Activity context) {
        builder = new ProgressDialog.Builder(context);
    }

    public static ProgressDialog.Builder to(Activity context) {
        return new Progress(context).builder;
    }

    public static class ProgressDialog extends MaterialDialog {

        ProgressDialog(ProgressDialog.Builder builder) {
            super(builder);
        }

        public static class Builder extends MaterialDialog.Builder {

            Builder(@NonNull Context context) {
                super(context);
            }

            @Override
            public ProgressDialog build() {
                return new ProgressDialog(this);
            }

            @Override
            public ProgressDialog show() {
                // Installed on each show() call without wrapping in a scroll view. Because it is
                // set before the finishing check, the unshown dialog returned for a closing screen
                // has it too.
                customView(R.layout.progress_dialog, false);

                // The context is cast to Activity, so the builder must be made with an Activity,
                // as Progress.to does.
                if (((Activity) context).isFinishing()) {
                    return build();
                }

                ProgressDialog dialog = build();
                // Back presses and outside taps cannot close the dialog; the code holding the
                // returned dialog has to dismiss it.
                dialog.setCancelable(false);
                dialog.show();
                return dialog;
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
            public Builder negativeText(@StringRes int messageRes) {
                return this;
            }

            @Override
            public Builder negativeText(@NonNull CharSequence message) {
                return this;
            }

            @Override
            public Builder positiveText(@StringRes int messageRes) {
                return this;
            }

            @Override
            public Builder positiveText(@NonNull CharSequence message) {
                return this;
            }
        }
    }
}
