/*
 * Base builder for dialogs whose custom view holds a progress_view and a content_view; it gives
 * subclasses methods to switch between the two and to show or hide the soft keyboard. A custom
 * view with those ids must be set before showProgress or showContent is called.
 */
package nc.merchant.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

import nc.merchant.R;

public class MaterialProgressDialog extends MaterialDialog {

    protected MaterialProgressDialog(MaterialDialog.Builder builder) {
        super(builder);
    }

    public static class Builder extends MaterialDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * The content is made INVISIBLE rather than GONE, so it keeps its layout space while the
         * progress view is shown in its place.
         */
        protected void showProgress() {
            customView.findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.content_view).setVisibility(View.INVISIBLE);
        }

        protected void showContent() {
            customView.findViewById(R.id.progress_view).setVisibility(View.INVISIBLE);
            customView.findViewById(R.id.content_view).setVisibility(View.VISIBLE);
        }

        /**
         * Posted to the view's message queue, so it runs on the UI thread after the current pass;
         * the view takes focus first, and its window token tells the input manager which window's
         * keyboard to close.
         */
        protected void hideKeyboard(final View view) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            });
        }

        /**
         * Posted the same way as hideKeyboard; SHOW_IMPLICIT makes this an implicit request, not a
         * forced one.
         */
        protected void showKeyboard(final View view) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
    }
}
