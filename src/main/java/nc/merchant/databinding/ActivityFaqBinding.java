/*
 * Data binding for the activity_faq layout, whose views carry no bound expressions. The factories
 * check the root's layout tag and construct the binding, which pulls five views out of the mapped
 * array. The view model is only stored, and executeBindings does nothing beyond clearing the dirty
 * flags. mDirtyFlags is still set by invalidateAll and by an all-properties change callback, and
 * hasPendingBindings reports it.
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
import nc.merchant.viewmodels.FaqActivityVM;

public class ActivityFaqBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 and 4 are found by id; slots 0 to 2 are the coordinator, the app bar and the
        // inner LinearLayout, matched by binding tags.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.logo, 4);
    }
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout appbarLayout;
    @NonNull
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @Nullable
    public final View logo;
    @Nullable
    public final View toolbar;
    // variables
    @Nullable
    private FaqActivityVM mViewModel;

    public ActivityFaqBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appbarLayout = (android.support.design.widget.AppBarLayout) bindings[1];
        this.appbarLayout.setTag(null);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        // logo and toolbar are typed as plain View, so callers must cast them to use widget
        // methods.
        this.logo = (View) bindings[4];
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.toolbar = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is set only so that a first pass is scheduled; executeBindings reads no
                // bits.
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((FaqActivityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FaqActivityVM ViewModel) {
        // Only stores the reference, with no change registration, dirty bit or rebind request, so
        // setting it does not touch any view.
        this.mViewModel = ViewModel;
    }
    @Nullable
    public FaqActivityVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FaqActivityVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(FaqActivityVM ViewModel, int fieldId) {
        switch (fieldId) {
            // Only an all-properties change marks the binding dirty; any other id returns false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot is taken and cleared, but no bit leads to any view update.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityFaqBinding>inflate(inflater, R.layout.activity_faq, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_faq, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFaqBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFaqBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag differs from this layout's root tag throws instead of being bound.
        if (!"layout/activity_faq_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFaqBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
