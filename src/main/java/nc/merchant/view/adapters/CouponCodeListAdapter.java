/*
 * Shows a list of coupon codes in a RecyclerView, inflating the same row layout for every position
 * and handing each coupon to that row's data-binding variable. A row tap goes to an optional
 * listener with the row's position and coupon. The list can be replaced with setCouponCodes or
 * emptied with clear, and both call notifyDataSetChanged so the view redraws.
 */
package nc.merchant.view.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welderel.redemption.sdk.bean.CouponCode;

import java.util.List;

public class CouponCodeListAdapter extends RecyclerView.Adapter<CouponCodeListAdapter.BindingHolder> {

    private int layoutId;

    private int variableId;

    private List<CouponCode> couponCodes;

    private OnItemClickListener<CouponCode> onItemClickListener;

    public CouponCodeListAdapter(int layoutId, int variableId, List<CouponCode> couponCodes) {
        this.layoutId = layoutId;
        this.variableId = variableId;
        this.couponCodes = couponCodes;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BindingHolder(rowView);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, final int position) {
        // The position and coupon are captured at bind time, and the click listener closes over
        // them.
        final CouponCode couponCode = couponCodes.get(position);
        ViewDataBinding binding = holder.getBinding();
        // The row layout's root must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout root = (LinearLayout) binding.getRoot();
        root.setOnClickListener(view -> {
            // The listener field is read when the row is tapped, not at bind time, so a listener
            // set after binding still receives taps.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(position, couponCode);
        });
        binding.setVariable(variableId, couponCode);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return couponCodes == null ? 0 : couponCodes.size();
    }

    public void setOnItemClickListener(OnItemClickListener<CouponCode> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clear() {
        // This empties the list object passed in from outside, because the adapter stores that
        // reference rather than a copy of its own.
        if (couponCodes != null) couponCodes.clear();
        notifyDataSetChanged();
    }

    public void setCouponCodes(List<CouponCode> couponCodes) {
        this.couponCodes = couponCodes;
        notifyDataSetChanged();
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        BindingHolder(View rowView) {
            super(rowView);
            // The row layout has to be a data-binding layout for DataBindingUtil to return a
            // binding that onBindViewHolder can use.
            binding = DataBindingUtil.bind(rowView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T t);
    }
}
