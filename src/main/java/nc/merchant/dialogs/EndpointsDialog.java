/*
 * Shows a dialog that looks up the endpoints available for an email or a coupon code and lets the
 * user pick one. Callers configure the nested Builder and call show(); the dialog appears first,
 * and the lookup request then starts from it. On failure the dialog closes and an error alert is
 * shown. With exactly one result, that endpoint is reported without user input; otherwise the
 * results fill a list of buttons. Every selection path reports through the optional
 * EndpointsDialogListener and then dismisses the dialog.
 */
package nc.merchant.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.welderel.redemption.sdk.bean.Endpoint;
import com.welderel.redemption.sdk.handler.ErrorHandler;
import com.welderel.redemption.sdk.handler.GotEndpoint;
import com.welderel.redemption.sdk.request.FindEndpoint;

import java.util.List;

import nc.merchant.R;
import nc.merchant.utils.Alert;
import nc.merchant.utils.Utils;

/**
 * Dialog type created by its Builder; the constructor only forwards the builder to the superclass.
 */
public class EndpointsDialog extends MaterialProgressDialog {

    protected EndpointsDialog(Builder builder) {
        super(builder);
    }

    public static class Builder extends MaterialProgressDialog.Builder
    {
        private String email;
        private String couponCode;
        /**
         * May stay null. A selection then still dismisses the dialog, but nothing is reported.
         */
        private EndpointsDialogListener listener;

        public Builder(@NonNull Context context) {
            super(context);
            this.title(R.string.select_site_to_login);
            this.negativeText(R.string.cancel);
            this.customView(R.layout.endpoints_dialog,true);
            // With autoDismiss off, button presses do not close the dialog by themselves, which is
            // why the Cancel callback dismisses it explicitly.
            this.autoDismiss(false);
            // Back presses and outside touches cannot close the dialog. It closes only through
            // Cancel, a selection, or the error path.
            this.cancelable(false);
            this.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });
        }

        @Override
        public MaterialDialog show() {
            // The request starts only after super.show() returns, so its callbacks have a
            // displayed dialog to update or dismiss.
            final MaterialDialog dialog = super.show();
            findEndpoint(dialog);
            return dialog;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder couponCode(String couponCode) {
            this.couponCode = couponCode;
            return this;
        }

        public Builder listener(EndpointsDialogListener listener) {
            this.listener = listener;
            return this;
        }

        private void findEndpoint(final MaterialDialog dialog) {
            // The progress state covers the wait; showContent is called only when a list has to be
            // shown.
            showProgress();
            FindEndpoint call = new FindEndpoint()
                    .onError(new ErrorHandler() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            dialog.dismiss();
                            // getContext() is cast to Activity, so this builder must be created
                            // with an Activity context or the error path throws
                            // ClassCastException.
                            Alert.to((Activity) getContext()).error(errorMessage).show();
                        }
                    })
                    .onSuccess(new GotEndpoint() {
                        @Override
                        public void onGotEndpoint(List<Endpoint> response) {
                            // Any count other than one, including an empty list, falls through to
                            // the list. An empty list leaves Cancel as the only action.
                            if (response.size() == 1) {
                                //Se l'utente ne ha uno solo, selezioniamo
                                //automaticamente il primo.
                                if (listener != null) {
                                    listener.onEndpointSelected(response.get(0));
                                }
                                dialog.dismiss();
                                return;
                            }
                            showContent();
                            dialog.setTitle(R.string.select_site_to_login);
                            final MDButton negativeButton = dialog.getActionButton(DialogAction.NEGATIVE);
                            negativeButton.setEnabled(true);
                            // customView holds the endpoints_dialog layout set in the constructor.
                            ListView endpointsList = (ListView)customView.findViewById(R.id.endpoints_list);
                            EndpointAdapter adapter = new EndpointAdapter(getContext(), R.layout.endpoint_item, response,
                                    new EndpointAdapter.EndpointAdapterListener() {
                                        @Override
                                        public void onEndpointSelected(Endpoint endpoint) {
                                            if (listener != null) {
                                                listener.onEndpointSelected(endpoint);
                                            }
                                            dialog.dismiss();
                                        }
                            }
                            );
                            endpointsList.setAdapter(adapter);
                            // Runs after setAdapter so that the height is fitted to the new items.
                            Utils.fitListViewHeight(endpointsList);
                        }
                    });
            // Only one criterion is sent, and email takes precedence over couponCode. With neither
            // set, the request executes with no criterion.
            if (this.email != null) {
                call.email(this.email);
            } else if (this.couponCode != null) {
                call.couponCode(this.couponCode);
            }
            call.execute();
        }

        /**
         * Renders each Endpoint as a button showing its merchantName and forwards the clicked one
         * to the listener given at construction. That listener is not null-checked; the one
         * created in findEndpoint is never null.
         */
        private static class EndpointAdapter extends ArrayAdapter<Endpoint>
        {
            EndpointAdapterListener mListener;

            public EndpointAdapter(Context context, int resource, List<Endpoint> objects, EndpointAdapterListener listener) {
                super(context, resource, objects);
                this.mListener = listener;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Rows are inflated without a parent.
                    convertView = vi.inflate(R.layout.endpoint_item, null);

                    holder = new ViewHolder();
                    holder.endpointButton = (Button) convertView.findViewById(R.id.merchantName);
                    // The holder is stored in the tag so that a recycled row reuses its Button
                    // lookup.
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final Endpoint endpoint = getItem(position);
                holder.endpointButton.setText(endpoint.merchantName);
                // The click listener is replaced on every call, because a recycled row would
                // otherwise still report the endpoint it showed before.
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

            /**
             * Hook the adapter calls on a click. The implementation in findEndpoint forwards to
             * the builder's listener and then dismisses the dialog.
             */
            interface EndpointAdapterListener
            {
                void onEndpointSelected(Endpoint endpoint);
            }
        }
    }

    /**
     * Receives the endpoint chosen either automatically or by the user, and is called on the same
     * path that dismisses the dialog.
     */
    public interface EndpointsDialogListener
    {
        void onEndpointSelected(Endpoint endpoint);
    }
}
