/*
 * Binds the item_coupon_code layout to one CouponCode value. The constructor captures the layout's
 * views once through mapBindings, and invalidateAll then schedules a first pass. Each later
 * setCouponCode stores a value and schedules another pass. Each pass through executeBindings hands
 * the root LinearLayout and the current value to CouponCodeActivityVM.setCouponCode, which does
 * all view updates, so the public view fields serve only as handles for callers. mDirtyFlags is
 * the state shared between the setters and the binding pass, and it is read and written only under
 * the instance lock.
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

public class ItemCouponCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.voucher_number, 2);
        sViewsWithIds.put(R.id.customer_name, 3);
        sViewsWithIds.put(R.id.customer_email, 4);
        sViewsWithIds.put(R.id.deal_title, 5);
        sViewsWithIds.put(R.id.purchase_date, 6);
        sViewsWithIds.put(R.id.voucher_price, 7);
        sViewsWithIds.put(R.id.voucher_status, 8);
        sViewsWithIds.put(R.id.name, 9);
        sViewsWithIds.put(R.id.address, 10);
        sViewsWithIds.put(R.id.details, 11);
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
    public final View purchaseDate;
    @Nullable
    public final View voucherNumber;
    @Nullable
    public final View voucherPrice;
    @Nullable
    public final View voucherStatus;
    /**
     * Bit 0x1 marks a new coupon value and bit 0x2 marks a full invalidation. Starting at -1 sets
     * every bit until the constructor's invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private CouponCode mCouponCode;

    public ItemCouponCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 12 is the slot count: the root is at 0, locationView at 1, and the mapped ids at 2
        // through 11. That is why address is read from index 10 and details from index 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.address = (TextView) bindings[10];
        this.customerEmail = (View) bindings[4];
        this.customerName = (View) bindings[3];
        this.dealTitle = (View) bindings[5];
        this.details = (TextView) bindings[11];
        this.locationView = (android.widget.LinearLayout) bindings[1];
        // The tags on locationView and the root are cleared once captured. setRootTag below then
        // sets the root's tag again.
        this.locationView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (View) bindings[9];
        this.purchaseDate = (View) bindings[6];
        this.voucherNumber = (View) bindings[2];
        this.voucherPrice = (View) bindings[7];
        this.voucherStatus = (View) bindings[8];
        setRootTag(root);
        // This must come last so that the first rebind is requested only after every final field
        // is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing into them, so a pending 0x1 is absorbed.
            // 0x2 alone still passes the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings clears the flags, and
            // again after any setter until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.couponCode == variableId) {
            setCouponCode((CouponCode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCouponCode(@Nullable CouponCode couponCode) {
        // The field is written before the dirty bit is raised, so a pass that sees 0x1 also sees
        // the new value. For example, with the flags at 0 after a pass, this sets them to 0x1;
        // since 0x1 & 0x3 is nonzero, the next pass rebinds.
        this.mCouponCode = couponCode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.couponCode);
        super.requestRebind();
    }

    @Nullable
    public CouponCode getCouponCode() {
        return mCouponCode;
    }

    /**
     * Returns false because no observable fields are registered; the constructor passes 0 as the
     * local field count.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset in one locked step. A setter that runs during the
            // pass therefore raises a fresh bit and triggers a further pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final CouponCode couponCodeJavaUtilList = mCouponCode;

        if ((dirtyFlags & 0x3L) != 0) {
            // mCouponCode may still be null here, for example when only invalidateAll has run. The
            // adapter receives it as it is.
            CouponCodeActivityVM.setCouponCode(this.mboundView0, couponCodeJavaUtilList);
        }
    }

    @NonNull
    public static ItemCouponCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCouponCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent, which returns this binding type
        // for the layout.
        return (ItemCouponCodeBinding) DataBindingUtil.<ItemCouponCodeBinding>inflate(inflater, R.layout.item_coupon_code, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCouponCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCouponCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the same
        // tag check applies.
        return bind(inflater.inflate(R.layout.item_coupon_code, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCouponCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCouponCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag identifies this layout. Any other view, including one with no tag, makes
        // this throw a RuntimeException that names the tag it found.
        if (!"layout/item_coupon_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCouponCodeBinding(bindingComponent, view);
    }
}
