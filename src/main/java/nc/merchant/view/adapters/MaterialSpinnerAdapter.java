/*
 * Spinner adapter over strings that inflates one layout for the closed spinner and another for the
 * drop-down entries. Each layout must contain a TextView with id text_view, which receives the
 * string at that position. A recycled convertView is reused, and only its text is changed.
 */
package nc.merchant.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nc.merchant.R;

public class MaterialSpinnerAdapter extends ArrayAdapter<String> {

    @LayoutRes
    private int spinnerResource;
    @LayoutRes
    private int dropDownResource;

    public MaterialSpinnerAdapter(@NonNull Context context, @LayoutRes int spinnerResource, @LayoutRes int dropDownResource,
                                  List<String> objects) {
        super(context, R.layout.language_spinner_item, objects);
        this.spinnerResource = spinnerResource;
        this.dropDownResource = dropDownResource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The context must be an Activity, or this cast throws. Inflating with a null parent
            // means the layout root's layout params are not applied.
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(spinnerResource, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_view);
        textView.setText(getItem(position));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The same rules apply to the drop-down layout: the context must be an Activity, and
            // the layout needs a text_view TextView.
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(dropDownResource, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.text_view);
        tv.setText(getItem(position));
        return convertView;
    }
}
