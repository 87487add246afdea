/*
 * Lists history coupon codes and, while more pages remain, one footer row after them. Binding that
 * footer calls the view model's loadMoreCodes, which produces endless scrolling. The row count is
 * the item count plus one when the view model's isLoaded is false. The view type is a layout
 * resource id, so onCreateViewHolder inflates either the row layout or the footer layout. The item
 * list belongs to the view model as well, which appends through add and then notifies.
 */
package nc.merchant.view.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welderel.redemption.sdk.bean.CouponCode;

import java.util.List;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.viewmodels.HistoryActivityVM;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.BindingHolder> {
    private final HistoryActivityVM historyActivityVM;
    private final int layoutId;
    private final int variableId;
    private final List<CouponCode> items;

    public HistoryAdapter(HistoryActivityVM historyActivityVM, int layoutId, int variableId, @NonNull List<CouponCode> items) {
        this.historyActivityVM = historyActivityVM;
        this.layoutId = layoutId;
        this.variableId = variableId;
        this.items = items;
        // With stable ids, RecyclerView matches rows by the values from getItemId instead of by
        // position.
        setHasStableIds(true);
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView;
        // viewType holds whatever getItemViewType returned, which is either layoutId or the footer
        // layout id.
        if (viewType == layoutId) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } else {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_more, parent, false);
        }
        return new BindingHolder(rowView);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        ViewDataBinding binding = holder.getBinding();
        // A position equal to the item count is the footer. While the list is empty, the footer is
        // bound but no load starts, so page 1 has to be requested by the view model itself.
        if (position == items.size()) {
            if (items.size() > 0) {
                // footer row: bind the view model and fetch the next page
                binding.setVariable(BR.viewModel, historyActivityVM);
                historyActivityVM.loadMoreCodes();
            }
        } else {
            CouponCode couponCode = items.get(position);
            binding.setVariable(variableId, couponCode);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 20 codes with more still on the server give 21 rows, and the last one is
        // the footer.
        return items.size() + (historyActivityVM.isLoaded() ? 0 : 1);
    }

    @Override
    public long getItemId(int position) {
        if (items.size() > position) {
            // A code row uses its coupon's hashCode as its id. The footer uses its position, which
            // is 20 when there are 20 codes.
            return items.get(position).hashCode();
        } else {
            return position;
        }
    }

    public List<CouponCode> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return R.layout.footer_more;
        }
        return layoutId;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void isLoading() {
        // Only the footer row, at index items.size(), is redrawn.
        notifyItemChanged(items.size());
    }

    public void add(CouponCode couponModel) {
        // add does not notify, so the caller must call a notify method after adding. loadPage
        // calls notifyDataSetChanged once per batch.
        items.add(couponModel);
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        BindingHolder(View rowView) {
            super(rowView);
            binding = DataBindingUtil.bind(rowView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
