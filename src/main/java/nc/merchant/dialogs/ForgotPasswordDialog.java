/*
 * Shows a modal dialog that asks for an email address and sends a password-recovery request
 * through the SDK. Send reads the field and either sends ForgotPassword at once or, when
 * NC.isMultiMerchant is set, first runs FindEndpoint; if that lookup does not return exactly one
 * endpoint, the user picks a site from a list. While a request runs, the inherited showProgress
 * and showContent swap the progress and content parts of the custom view. On success or error the
 * dialog dismisses itself and then shows an Alert on the hosting Activity. The show listener
 * either fills in a preset email or keeps Send disabled until the typed text is a valid email.
 */
package nc.merchant.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.bean.Endpoint;
import com.welderel.redemption.sdk.handler.ErrorHandler;
import com.welderel.redemption.sdk.handler.GotEndpoint;
import com.welderel.redemption.sdk.handler.SimpleHandler;
import com.welderel.redemption.sdk.request.FindEndpoint;
import com.welderel.redemption.sdk.request.ForgotPassword;
import com.welderel.redemption.sdk.util.StringUtil;

import java.util.List;

import nc.merchant.R;
import nc.merchant.utils.Alert;
import nc.merchant.utils.Utils;

public class ForgotPasswordDialog extends MaterialDialog {

    public ForgotPasswordDialog(Builder builder) {
        super(builder);
    }

    public static class Builder extends MaterialProgressDialog.Builder {

        /**
         * Email to prefill, set through email(); it is read only in the show listener, so it must
         * be set before the dialog is shown to have any effect.
         */
        private String email;

        public Builder(@NonNull Context context) {
            super(context);
            title(R.string.forgot_password_dialog_title);

            negativeText(R.string.cancel);
            positiveText(R.string.send);

            // The layout must contain email_edit_text, input_view, endpoints_view and
            // endpoints_list, plus the progress_view and content_view ids that the base builder
            // toggles.
            customView(R.layout.forgot_password_dialog, true);

            // Button taps do not close the dialog on their own, so Send can keep it open while the
            // request runs; each path calls dismiss itself, and with cancelable(false) back
            // presses and outside taps do not close it either.
            autoDismiss(false);
            cancelable(false);

            onNegative(new SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                    EditText emailEditText = (EditText) customView.findViewById(R.id.email_edit_text);
                    // The dismiss listener hides the keyboard again, so both the Cancel path and
                    // the request paths leave it closed.
                    hideKeyboard(emailEditText);

                    dialog.dismiss();
                }
            });

            onPositive(new SingleButtonCallback() {
                @Override
                public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction action) {

                    EditText emailEditText = (EditText) customView.findViewById(R.id.email_edit_text);
                    // This local email hides the builder's preset field; what is sent is whatever
                    // is in the field when Send is tapped.
                    final String email = emailEditText.getText().toString();
                    emailEditText.setError(null);

                    hideKeyboard(emailEditText);

                    // In multi-merchant mode the endpoint that owns the email must be found first;
                    // otherwise the request goes out under the current API configuration.
                    if (NC.isMultiMerchant) {

                        findEndpoint(dialog, email);

                    } else {

                        restorePassword(dialog, email);
                    }
                }
            });

            showListener(new OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {

                    EditText emailEditText = (EditText) customView.findViewById(R.id.email_edit_text);
                    // The hint colour is the dialog's content colour at 30% alpha, so the hint
                    // follows the dialog theme.
                    emailEditText.setHintTextColor(DialogUtils.adjustAlpha(DialogUtils.resolveColor(getContext(), R.attr.md_content_color), 0.3f));

                    // With a preset email, the text is filled in, the cursor is placed after its
                    // last character, and Send stays enabled without the validity watcher.
                    if (StringUtil.isNotEmpty(email)) {

                        emailEditText.setText(email);
                        emailEditText.setSelection(email.length(), email.length());

                    } else {

                        // With no preset, Send starts disabled and is re-evaluated after every
                        // edit: it is enabled only while the text is non-empty and passes
                        // StringUtil.isValidEmail.
                        emailEditText.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {}

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                            @Override
                            public void afterTextChanged(Editable s) {

                                // Enable/Disable Send button
                                ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE)
                                        .setEnabled(s.length() > 0 && StringUtil.isValidEmail(s.toString()));

                            }
                        });

                        // Disable Send button
                        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).setEnabled(false);
                    }
                }
            });

            // Runs however the dialog closes, including the dismiss calls in the request handlers.
            dismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    EditText emailEditText = (EditText) customView.findViewById(R.id.email_edit_text);
                    hideKeyboard(emailEditText);
                }
            });
        }

        /**
         * Returns this so the call chains with the other builder calls.
         */
        public Builder email(String email) {
            this.email = email;
            return this;
        }

        /**
         * Looks up the endpoints registered for the email. Send is hidden (GONE, not just
         * disabled) and Cancel is disabled during the lookup; Cancel is re-enabled on success, but
         * nothing shows Send again, so it stays hidden while the site list is up.
         */
        private void findEndpoint(final MaterialDialog dialog, final String email) {

            showProgress();

            dialog.setTitle(R.string.please_wait);
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

            new FindEndpoint()
                    .email(email)
                    .onError(new ErrorHandler() {
                        @Override
                        public void onError(String code, String message) {

                            // Any lookup error closes the dialog before the alert appears;
                            // getContext() must be an Activity or the cast fails.
                            dialog.dismiss();

                            Alert.to((Activity) getContext())
                                    .error(message)
                                    .show();
                        }
                    })
                    .onSuccess(new GotEndpoint() {
                        @Override
                        public void onGotEndpoint(final List<Endpoint> endpoints) {

                            dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

                            // Only a single endpoint skips the list; zero or several endpoints
                            // both take the else branch, so an empty result shows an empty list.
                            if (endpoints.size() == 1) {

                                Endpoint endpoint = endpoints.get(0);
                                restorePassword(endpoint, dialog, email);

                            } else {

                                // Show the endpoint list to allow user selection
                                showContent();
                                // showContent brings the content view back from the progress
                                // state, and inside it the email input is swapped for the site
                                // list.
                                customView.findViewById(R.id.input_view).setVisibility(View.GONE);
                                customView.findViewById(R.id.endpoints_view).setVisibility(View.VISIBLE);
                                dialog.setTitle(R.string.select_site_to_restore_password);

                                ListView endpointList = (ListView) customView.findViewById(R.id.endpoints_list);
                                endpointList.setAdapter(new EndpointAdapter(getContext(), R.layout.endpoint_item, endpoints, new EndpointAdapter.EndpointAdapterListener() {
                                    @Override
                                    public void onEndpointSelected(Endpoint endpoint) {

                                        // Puts the input layout back before restorePassword
                                        // switches the dialog to its progress state.
                                        customView.findViewById(R.id.input_view).setVisibility(View.VISIBLE);
                                        customView.findViewById(R.id.endpoints_view).setVisibility(View.GONE);

                                        restorePassword(endpoint, dialog, email);
                                    }
                                }));

                                Utils.fitListViewHeight(endpointList);
                            }
                        }
                    })
                    .execute();
        }

        /**
         * Configures NC.MerchantAPI with the chosen endpoint, then takes the same request path as
         * single-merchant mode.
         */
        private void restorePassword(Endpoint endpoint, MaterialDialog dialog, String email) {

            NC.MerchantAPI.configure(endpoint);
            restorePassword(dialog, email);
        }

        /**
         * Sends the ForgotPassword request with both buttons disabled and a waiting title; success
         * and error each dismiss the dialog before showing their Alert, so nothing here enables
         * the buttons again.
         */
        private void restorePassword(final MaterialDialog dialog, final String email) {

            showProgress();

            dialog.setTitle(R.string.please_wait);
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

            SimpleHandler successHandler = new SimpleHandler() {
                @Override
                public void onSuccess() {
                    dialog.dismiss();

                    Alert.to((Activity) getContext())
                            .title(R.string.password_recovered_title)
                            .message(R.string.password_recovered_message)
                            .show();
                }
            };

            ErrorHandler errorHandler = new ErrorHandler() {
                @Override
                public void onError(String code, String message) {
                    dialog.dismiss();

                    Alert.to((Activity) getContext())
                            .error(message)
                            .show();
                }
            };

            new ForgotPassword()
                    .email(email)
                    .onSuccess(successHandler)
                    .onError(errorHandler)
                    .execute();
        }

        /**
         * Shows each endpoint as a button labelled with its merchantName; a tap on the button
         * reports that endpoint to the listener, rather than going through the ListView's own item
         * clicks.
         */
        private static class EndpointAdapter extends ArrayAdapter<Endpoint> {

            EndpointAdapterListener mListener;
            interface EndpointAdapterListener {
                void onEndpointSelected(Endpoint endpoint);
            }

            public EndpointAdapter(Context context, int resource, List<Endpoint> objects, EndpointAdapterListener listener) {
                super(context, resource, objects);
                mListener = listener;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder holder = null;

                // Holder pattern: a new row is inflated once and its button is cached in the row's
                // tag, and recycled rows reuse the cached button.
                if (convertView == null) {

                    convertView = ((LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.endpoint_item, null);

                    holder = new ViewHolder();
                    holder.endpointButton = (Button) convertView.findViewById(R.id.merchantName);
                    convertView.setTag(holder);

                } else {

                    holder = (ViewHolder) convertView.getTag();
                }

                final Endpoint endpoint = getItem(position);
                holder.endpointButton.setText(endpoint.merchantName);
                // The listener is replaced on every bind, so a recycled row reports the endpoint
                // now at its position, not the one it first showed.
                holder.endpointButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onEndpointSelected(endpoint);
                    }
                });

                return convertView;
            }

            private class ViewHolder {
                Button endpointButton;
            }
        }
    }
}
