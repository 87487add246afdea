/*
 * Wraps the inflated take-tour layout, giving typed access to its app bar, coordinator layout,
 * page indicator, pager and toolbar view. It pushes nothing from its TakeTourActivityVM into the
 * views: setViewModel only stores the reference, and executeBindings only clears the dirty bits.
 * Construction goes through the static inflate and bind factories, and bind checks the root view's
 * layout tag first.
 */
package nc.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.viewmodels.TakeTourActivityVM;

public class ActivityTakeTourBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * toolbar, pager and indicator are located by id into slots 2 to 4 of the mapBindings array;
     * slots 0 and 1 hold the tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.indicator, 4);
    }
    // views
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final CirclePageIndicator indicator;
    @NonNull
    public final ViewPager pager;
    @Nullable
    public final View toolbar;
    // variables
    @Nullable
    private TakeTourActivityVM mViewModel;
    /**
     * Starts at -1, all bits set, so hasPendingBindings is true until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1;

    public ActivityTakeTourBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // A five-slot array comes back from mapBindings; coordinatorLayout at 0 and appbarLayout
        // at 1 are the tagged views, and only those two get their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        // Initialize everything
        this.appbarLayout = ((AppBarLayout) bindings[1] );
        this.appbarLayout.setTag(null);
        this.coordinatorLayout = ((CoordinatorLayout) bindings[0] );
        this.coordinatorLayout.setTag(null);
        this.indicator = ((CirclePageIndicator) bindings[4] );
        this.pager = ((ViewPager) bindings[3] );
        this.toolbar = ((View) bindings[2] );

        this.setRootTag(root);

        // Sets dirty bit 0x2 and requests a rebind; because executeBindings binds nothing, that
        // pass only resets mDirtyFlags to 0, after which hasPendingBindings returns false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // viewModel is the only variable id accepted. Other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((TakeTourActivityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable TakeTourActivityVM ViewModel) {
        // Only stores the model: no observer is registered and no dirty bit is set, so no rebind
        // follows, and getViewModel returns this value.
        this.mViewModel = ViewModel;
    }
    @Nullable
    public TakeTourActivityVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TakeTourActivityVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TakeTourActivityVM ViewModel, int fieldId) {
        switch (fieldId) {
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
        // Reads and zeroes the dirty bits under the lock; the copied value is not used further, so
        // this pass changes no views.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityTakeTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTakeTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the parent and attach flag to DataBindingUtil, which inflates
        // R.layout.activity_take_tour and returns its binding.
        return (ActivityTakeTourBinding) DataBindingUtil.<ActivityTakeTourBinding>inflate(inflater, R.layout.activity_take_tour, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTakeTourBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTakeTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then hands the root to bind for the tag check.
        return (ActivityTakeTourBinding) bind(inflater.inflate(R.layout.activity_take_tour, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTakeTourBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTakeTourBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this exact string is accepted; any other tag, or none, throws
        // RuntimeException.
        if (!"layout/activity_take_tour_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTakeTourBinding(bindingComponent, view);
    }

}
