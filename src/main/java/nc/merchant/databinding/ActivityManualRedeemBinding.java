/*
 * Binds the manual redeem layout to a ManualRedeemVM, driving the coupon code list, the empty view
 * and the progress view. setViewModel and onChangeViewModel only OR bits into mDirtyFlags and
 * request a rebind. executeBindings then reads and clears the bits and updates only the views
 * whose masks match. The view model is the single observable, at local id 0. Visibility goes
 * through the static LoginActivityVM.setVisibility helper, and the list's adapter and layout
 * manager go through ManualRedeemVM.setAdapter.
 */
package nc.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.view.adapters.CouponCodeListAdapter;
import nc.merchant.viewmodels.LoginActivityVM;
import nc.merchant.viewmodels.ManualRedeemVM;

/**
 * Binds the manual redeem layout to a ManualRedeemVM. Dirty bits: 0x1 is the view model being
 * replaced or changed as a whole, and 0x20 a full rebind. 0x2 is BR.adapter (adapter and layout
 * manager), 0x4 BR.listViewVisibility, 0x8 BR.emptyViewVisibility and 0x10
 * BR.progressViewVisibility.
 */
public class ActivityManualRedeemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final RecyclerView couponCodeList;
    /**
     * Located by resource id through sViewsWithIds, like progressView and toolbar, so these three
     * keep their tags and are typed as plain View.
     */
    @Nullable
    public final View emptyView;
    @NonNull
    private final RelativeLayout mboundView2;
    /**
     * When this is null, executeBindings passes false to every setVisibility call and a null
     * adapter and layout manager to setAdapter.
     */
    @Nullable
    private ManualRedeemVM mViewModel;
    @Nullable
    public final View progressView;
    @Nullable
    public final View toolbar;
    
    // Bit set of bindings that still have to be re-evaluated
    private long mDirtyFlags;
    
    static {
        // There are no included layouts. toolbar, empty_view and progress_view are found by id
        // into slots 4, 5 and 6.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.toolbar, 4);
        ActivityManualRedeemBinding.sViewsWithIds.put(R.id.empty_view, 5);
        ActivityManualRedeemBinding.sViewsWithIds.put(R.id.progress_view, 6);
    }

    public ActivityManualRedeemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 1 observable: the view model at local id 0.
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll at the end of the constructor narrows them to 0x20.
        this.mDirtyFlags = -1L;
        // 7 slots: 0 to 3 are filled from binding tags and 4 to 6 by resource id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, ActivityManualRedeemBinding.sIncludes, ActivityManualRedeemBinding.sViewsWithIds);
        this.appbarLayout = (AppBarLayout)bindings[1];
        this.appbarLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout)bindings[0];
        this.coordinatorLayout.setTag(null);
        this.couponCodeList = (RecyclerView)bindings[3];
        this.couponCodeList.setTag(null);
        this.emptyView = (View)bindings[5];
        this.mboundView2 = (RelativeLayout)bindings[2];
        this.mboundView2.setTag(null);
        this.progressView = (View)bindings[6];
        this.toolbar = (View)bindings[4];
        // Stores this binding on the root view, then schedules the first full rebind.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static ActivityManualRedeemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManualRedeemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ActivityManualRedeemBinding)DataBindingUtil.inflate(inflater, R.layout.activity_manual_redeem, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityManualRedeemBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManualRedeemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates and wraps the root through bind.
        return bind(inflater.inflate(R.layout.activity_manual_redeem, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityManualRedeemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManualRedeemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root carrying the activity_manual_redeem layout tag is accepted, and anything
        // else throws RuntimeException.
        if ("layout/activity_manual_redeem_0".equals(view.getTag())) {
            return new ActivityManualRedeemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone is enough, since every mask includes it.
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including before the first executeBindings after
            // construction.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel: {
                this.setViewModel((ManualRedeemVM)variable);
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local id 0 is the view model registered in setViewModel. Any other id is ignored and
        // triggers no rebind.
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModel((ManualRedeemVM)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeViewModel(final ManualRedeemVM viewModel, final int fieldId) {
        // BR._all sets 0x1, which every mask shares, so all values are re-read. Unlisted ids
        // return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == BR.adapter) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == BR.listViewVisibility) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == BR.emptyViewVisibility) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == BR.progressViewVisibility) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    @Nullable
    public ManualRedeemVM getViewModel() {
        return this.mViewModel;
    }

    public void setViewModel(@Nullable final ManualRedeemVM viewModel) {
        // Moves the change listener from the old view model to this one under id 0, so its
        // property changes reach onChangeViewModel.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x1 is in every mask, so every value is re-read from the new view model.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Takes and clears the bits under the lock. Bits set while bindings run stay for the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ManualRedeemVM viewModel = this.mViewModel;
        boolean viewModelGetEmptyViewVisibility = false;
        CouponCodeListAdapter viewModelGetAdapter = null;
        boolean viewModelGetListViewVisibility = false;
        RecyclerView.LayoutManager viewModelGetLayoutManager = null;
        boolean viewModelGetProgressViewVisibility = false;
        // 0x3F covers all six bits. For example, 0x25 = 0x20 | 0x4 | 0x1 re-reads list visibility
        // on a full rebind, a new view model, or BR.listViewVisibility.
        if ((dirtyFlags & 0x3FL) != 0x0L) {
            if ((dirtyFlags & 0x25L) != 0x0L) {
                if (viewModel != null) {
                    viewModelGetListViewVisibility = viewModel.getListViewVisibility();
                }
            }
            if ((dirtyFlags & 0x29L) != 0x0L) {
                if (viewModel != null) {
                    viewModelGetEmptyViewVisibility = viewModel.getEmptyViewVisibility();
                }
            }
            // Adapter and layout manager are read and applied as a pair under 0x23, so a
            // BR.adapter change also replaces the layout manager.
            if ((dirtyFlags & 0x23L) != 0x0L) {
                if (viewModel != null) {
                    viewModelGetAdapter = viewModel.getAdapter();
                    viewModelGetLayoutManager = viewModel.getLayoutManager();
                }
            }
            // 0x31 = 0x20 | 0x10 | 0x1: a full rebind, BR.progressViewVisibility or a new view
            // model.
            if ((dirtyFlags & 0x31L) != 0x0L) {
                if (viewModel != null) {
                    viewModelGetProgressViewVisibility = viewModel.getProgressViewVisibility();
                }
            }
        }
        // Views are touched only after all reads, each under the same mask as its read.
        if ((dirtyFlags & 0x25L) != 0x0L) {
            LoginActivityVM.setVisibility(this.couponCodeList, viewModelGetListViewVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0x0L) {
            // The list gets both adapter and layout manager in one call, null for both when there
            // is no view model.
            ManualRedeemVM.setAdapter(this.couponCodeList, viewModelGetAdapter, viewModelGetLayoutManager);
        }
        if ((dirtyFlags & 0x29L) != 0x0L) {
            LoginActivityVM.setVisibility(this.emptyView, viewModelGetEmptyViewVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0x0L) {
            // The progress view uses the same shared visibility helper as the list and the empty
            // view.
            LoginActivityVM.setVisibility(this.progressView, viewModelGetProgressViewVisibility);
        }
    }
}
