/*
 * Binds the item_history_code layout to one CouponCode held as historyCode, using the same
 * dirty-flag scheme as ItemCouponCodeBinding. The captured views differ: there is a redeem date in
 * place of a purchase date, price and status. Construction captures the views into a 10-slot array
 * and schedules a first pass, and setHistoryCode stores a value, raises a dirty bit and schedules
 * another pass. executeBindings then passes the root LinearLayout and the stored value to
 * CouponCodeActivityVM.setHistoryCode, which owns all view updates. The flags are shared between
 * the setters and the pass and are touched only under the instance lock.
 */
package nc.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderel.redemption.sdk.bean.CouponCode;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.viewmodels.CouponCodeActivityVM;

public class ItemHistoryCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.customer_name, 2);
        sViewsWithIds.put(R.id.customer_email, 3);
        sViewsWithIds.put(R.id.deal_title, 4);
        sViewsWithIds.put(R.id.voucher_number, 5);
        sViewsWithIds.put(R.id.redeem_date, 6);
        sViewsWithIds.put(R.id.name, 7);
        sViewsWithIds.put(R.id.address, 8);
        sViewsWithIds.put(R.id.details, 9);
    }

    @NonNull
    public final TextView address;
    @Nullable
    public final View customerEmail;
    @Nullable
    public final View customerName;
    @Nullable
    public final View dealTitle;
    @NonNull
    public final TextView details;
    @NonNull
    public final android.widget.LinearLayout locationView;
    @Nullable
    public final View name;
    @Nullable
    public final View redeemDate;
    @Nullable
    public final View voucherNumber;
    /**
     * 0x1 means a new historyCode and 0x2 means a full invalidation. The initial -1 is replaced by
     * 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private CouponCode mHistoryCode;

    public ItemHistoryCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root, locationView, and eight mapped views at indices 2 through 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.address = (TextView) bindings[8];
        this.customerEmail = (View) bindings[3];
        this.customerName = (View) bindings[2];
        this.dealTitle = (View) bindings[4];
        this.details = (TextView) bindings[9];
        this.locationView = (android.widget.LinearLayout) bindings[1];
        // Both LinearLayout tags are cleared after capture; setRootTag later sets the root's tag
        // again.
        this.locationView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (View) bindings[7];
        this.redeemDate = (View) bindings[6];
        this.voucherNumber = (View) bindings[5];
        setRootTag(root);
        // Placed after every field assignment so that the requested pass never finds an unassigned
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x2 alone, which the 0x3 mask in executeBindings still
            // treats as dirty.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.historyCode is reported as unhandled by returning false. The cast
        // throws if the object is not a CouponCode.
        if (BR.historyCode == variableId) {
            setHistoryCode((CouponCode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHistoryCode(@Nullable CouponCode historyCode) {
        // The value is set first and the bit second. Because both the setter and the pass go
        // through the same lock, a pass that observes 0x1 also reads this value.
        this.mHistoryCode = historyCode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the historyCode property, then schedules executeBindings.
        notifyPropertyChanged(BR.historyCode);
        super.requestRebind();
    }

    @Nullable
    public CouponCode getHistoryCode() {
        return mHistoryCode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock lets a concurrent setHistoryCode leave
            // its bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final CouponCode historyCodeJavaUtilList = mHistoryCode;

        // Either bit triggers the adapter. For example, flags of 0x2 after invalidateAll call it
        // even while mHistoryCode is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            CouponCodeActivityVM.setHistoryCode(this.mboundView0, historyCodeJavaUtilList);
        }
    }

    @NonNull
    public static ItemHistoryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHistoryCodeBinding) DataBindingUtil.<ItemHistoryCodeBinding>inflate(inflater, R.layout.item_history_code, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHistoryCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is used here; the inflated view goes through bind, which checks its tag.
        return bind(inflater.inflate(R.layout.item_history_code, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHistoryCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // When the view's tag is not this layout's root tag, this throws a RuntimeException that
        // names the tag it found.
        if (!"layout/item_history_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryCodeBinding(bindingComponent, view);
    }
}
