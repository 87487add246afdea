/*
 * Data binding for the activity_coupon_code_list layout. The inflate and bind factories check the
 * root's layout tag and construct the binding, whose constructor pulls the views out of the mapped
 * array and marks everything dirty. A CouponCodeListVM passed to setViewModel is observed, and a
 * whole-object or adapter change sets a dirty bit. executeBindings then reads getAdapter() and
 * hands it to the RecyclerView. mDirtyFlags is the state shared by the setter, the change callback
 * and executeBindings, and every later read or write of it happens under the instance lock.
 */
package nc.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.view.adapters.CouponCodeListAdapter;
import nc.merchant.viewmodels.CouponCodeListVM;

public class ActivityCouponCodeListBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views known only by id get slots 2 to 4; slots 0 and 1 hold the root and the list, which
        // are found by their binding tags.
        sViewsWithIds.put(R.id.coordinator_layout, 2);
        sViewsWithIds.put(R.id.appbar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout appbarLayout;
    @NonNull
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView couponCodeList;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private CouponCodeListVM mViewModel;

    public ActivityCouponCodeListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which the view model uses.
        super(bindingComponent, root, 1);
        // 5 is the total count of mapped views, matching indices 0 to 4 read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appbarLayout = (android.support.design.widget.AppBarLayout) bindings[3];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[2];
        this.couponCodeList = (android.support.v7.widget.RecyclerView) bindings[1];
        // Clearing the binding tag after lookup leaves the view's tag free for other use.
        this.couponCodeList.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, but executeBindings tests mask 0x7, so this still forces
                // the adapter read.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is also the property announced in setViewModel. Any other id is reported as not
        // set.
        if (BR.viewModel == variableId) {
            setViewModel((CouponCodeListVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CouponCodeListVM ViewModel) {
        // Registers the view model in slot 0, replacing any earlier one, so its notifications
        // arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners watching this binding's own viewModel property are told it changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public CouponCodeListVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CouponCodeListVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CouponCodeListVM ViewModel, int fieldId) {
        switch (fieldId) {
            // BR._all means every property changed.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.adapter: {
                synchronized(this) {
                        // An adapter notification sets 0x2; since 0x2 & 0x7 is nonzero, the next
                        // pass re-reads the adapter.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        // Any other property change is ignored and returns false, so no rebind is scheduled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CouponCodeListAdapter viewModelAdapter = null;
        CouponCodeListVM viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                // With no view model the adapter stays null, and the list is given a null adapter.
                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getAdapter();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            this.couponCodeList.setAdapter(viewModelAdapter);
        }
    }

    @NonNull
    public static ActivityCouponCodeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCouponCodeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityCouponCodeListBinding>inflate(inflater, R.layout.activity_coupon_code_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCouponCodeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCouponCodeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_coupon_code_list, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCouponCodeListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCouponCodeListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this root tag; any other view throws.
        if (!"layout/activity_coupon_code_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCouponCodeListBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.adapter
        flag 2 (0x4L): null
    flag mapping end*/
}
