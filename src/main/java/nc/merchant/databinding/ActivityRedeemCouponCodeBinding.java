/*
 * Connects the redeem-coupon screen's views to a CouponCodeActivityVM through the Android data
 * binding library. The constructor looks up the layout's views once, stores them in final fields
 * and schedules a full bind. setViewModel and the model's property-change callbacks set bits in
 * mDirtyFlags, and executeBindings later uses those bits to push only the affected values into the
 * views. The coupon and the cancel and redeem actions are applied when the model is replaced or
 * everything is invalidated, while the redeem button's visibility also refreshes on its own
 * property change. Instances are created through the static inflate and bind methods.
 */
package nc.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderel.redemption.sdk.bean.CouponCode;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.viewmodels.CouponCodeActivityVM;
import nc.merchant.viewmodels.LoginActivityVM;

public class ActivityRedeemCouponCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.voucher_number, 8);
        sViewsWithIds.put(R.id.customer_name, 9);
        sViewsWithIds.put(R.id.customer_email, 10);
        sViewsWithIds.put(R.id.deal_title, 11);
        sViewsWithIds.put(R.id.purchase_date, 12);
        sViewsWithIds.put(R.id.voucher_price, 13);
        sViewsWithIds.put(R.id.voucher_status, 14);
        sViewsWithIds.put(R.id.name, 15);
        sViewsWithIds.put(R.id.address, 16);
        sViewsWithIds.put(R.id.details, 17);
    }

    @NonNull
    public final TextView address;
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final Button cancelButton;
    @Nullable
    public final View customerEmail;
    @Nullable
    public final View customerName;
    @Nullable
    public final View dealTitle;
    @NonNull
    public final TextView details;
    @NonNull
    public final LinearLayout locationView;
    @Nullable
    public final View name;
    @Nullable
    public final View purchaseDate;
    @NonNull
    public final Button redeemButton;
    @Nullable
    public final View toolbar;
    @Nullable
    public final View voucherNumber;
    @Nullable
    public final View voucherPrice;
    @Nullable
    public final View voucherStatus;
    @NonNull
    public final LinearLayout voucherView;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private CouponCodeActivityVM mViewModel;
    @NonNull
    private final LinearLayout mboundView2;
    /**
     * Cached action wrappers, created on the first bind and pointed at the current model on later
     * binds instead of being reallocated.
     */
    private RunnableImpl mViewModelOnRedeemClickJavaLangRunnable;
    private RunnableImpl1 mViewModelOnCancelClickJavaLangRunnable;
    /**
     * Bit flags of pending work: 0x1 means the model was replaced or all its properties changed,
     * 0x2 means redeemButtonVisibility changed, and 0x4 means full invalidation. Starting at -1
     * sets every bit, but the constructor's invalidateAll overwrites it with 0x4.
     */
    private long mDirtyFlags = -1;

    public ActivityRedeemCouponCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed objects. Slot 0 is the view model, matching
        // updateRegistration(0, ...) and case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // 18 is the total slot count, so indices 0 to 17 are read below.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.address = (TextView) bindings[16];
        this.appbarLayout = (AppBarLayout) bindings[1];
        // Views located through binding tags have the tag cleared after lookup. Views found only
        // by id are left as they are.
        this.appbarLayout.setTag(null);
        this.cancelButton = (Button) bindings[6];
        this.cancelButton.setTag(null);
        this.customerEmail = (View) bindings[10];
        this.customerName = (View) bindings[9];
        this.dealTitle = (View) bindings[11];
        this.details = (TextView) bindings[17];
        this.locationView = (LinearLayout) bindings[4];
        this.locationView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.name = (View) bindings[15];
        this.purchaseDate = (View) bindings[12];
        this.redeemButton = (Button) bindings[5];
        this.redeemButton.setTag(null);
        this.toolbar = (View) bindings[7];
        this.voucherNumber = (View) bindings[8];
        this.voucherPrice = (View) bindings[13];
        this.voucherStatus = (View) bindings[14];
        this.voucherView = (LinearLayout) bindings[3];
        this.voucherView.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings apply every binding, not only later changes.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x4 alone matches both masks used in
            // executeBindings (0x5 and 0x7).
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, so the caller learns that this layout has no such
        // variable. A value of the wrong type fails with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((CouponCodeActivityVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable CouponCodeActivityVM ViewModel) {
        // Moves the property-change subscription in slot 0 to the new model, so the previous
        // model's callbacks no longer reach this binding.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 makes the next pass rebuild the actions, the coupon and the visibility from
            // the new model, including from null.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding also learn that its viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public CouponCodeActivityVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other local id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((CouponCodeActivityVM) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(CouponCodeActivityVM ViewModel, int fieldId) {
        // BR._all means all properties changed, so it is handled like a new model.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.redeemButtonVisibility) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock. A change that arrives while views are
            // being updated then sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelRedeemButtonVisibility = false;
        CouponCode viewModelCouponCode = null;
        CouponCodeActivityVM viewModel = mViewModel;
        RunnableImpl1 viewModelOnCancelClickJavaLangRunnable = null;
        RunnableImpl viewModelOnRedeemClickJavaLangRunnable = null;

        // Example: if only redeemButtonVisibility changed, dirtyFlags is 0x2. Then 0x2 & 0x7 is
        // non-zero, so visibility is read, but 0x2 & 0x5 is 0, so the actions and the coupon are
        // not read.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {


                // With a null model, both actions and the coupon stay null and are passed on as
                // null below.
                if (viewModel != null) {
                    // read viewModel::onRedeemClick
                    viewModelOnRedeemClickJavaLangRunnable = (((mViewModelOnRedeemClickJavaLangRunnable == null) ? (mViewModelOnRedeemClickJavaLangRunnable = new RunnableImpl()) : mViewModelOnRedeemClickJavaLangRunnable).setValue(viewModel));
        }
                if (viewModel != null) {
                    // read viewModel::onCancelClick
                    viewModelOnCancelClickJavaLangRunnable = (((mViewModelOnCancelClickJavaLangRunnable == null) ? (mViewModelOnCancelClickJavaLangRunnable = new RunnableImpl1()) : mViewModelOnCancelClickJavaLangRunnable).setValue(viewModel));
        }
                if (viewModel != null) {
                    // read viewModel.couponCode
                    viewModelCouponCode = viewModel.couponCode;
        }
            }

                if (viewModel != null) {
                    // read viewModel::redeemButtonVisibility
                    viewModelRedeemButtonVisibility = viewModel.getRedeemButtonVisibility();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs only on model replacement or full invalidation. The same cached runnable
            // instances are handed over again, now pointing at the current model.
            LoginActivityVM.setOnClick(this.cancelButton, viewModelOnCancelClickJavaLangRunnable);
            LoginActivityVM.setOnClick(this.redeemButton, viewModelOnRedeemClickJavaLangRunnable);
            CouponCodeActivityVM.setCouponCode(this.voucherView, viewModelCouponCode);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Stays false when the model is null.
            LoginActivityVM.setVisibility(this.redeemButton, viewModelRedeemButtonVisibility);
        }
    }

    @NonNull
    public static ActivityRedeemCouponCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRedeemCouponCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout under root through DataBindingUtil and returns the binding for the
        // inflated view.
        return DataBindingUtil.<ActivityRedeemCouponCodeBinding>inflate(inflater, nc.merchant.R.layout.activity_redeem_coupon_code, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRedeemCouponCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRedeemCouponCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then binds the resulting view directly.
        return bind(inflater.inflate(nc.merchant.R.layout.activity_redeem_coupon_code, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRedeemCouponCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRedeemCouponCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. A view from another layout, or one without
        // the tag, is rejected before any lookup.
        if (!"layout/activity_redeem_coupon_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRedeemCouponCodeBinding(bindingComponent, view);
    }

    /**
     * Reusable Runnable that calls onCancelClick on the model it was last given. setValue returns
     * null for a null model, so the button then receives no action at all.
     */
    public static class RunnableImpl1 implements Runnable{
        private CouponCodeActivityVM value;

        public RunnableImpl1 setValue(CouponCodeActivityVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void run() {
            value.onCancelClick();
        }
    }

    /**
     * Same pattern as RunnableImpl1, but it forwards to onRedeemClick.
     */
    public static class RunnableImpl implements Runnable{
        private CouponCodeActivityVM value;

        public RunnableImpl setValue(CouponCodeActivityVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void run() {
            value.onRedeemClick();
        }
    }
}
