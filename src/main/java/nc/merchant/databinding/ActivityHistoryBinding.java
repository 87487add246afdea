/*
 * Data binding for the activity_history layout. The factories check the root's layout tag and
 * construct the binding, which pulls five views out of the mapped array and marks everything
 * dirty. A HistoryActivityVM set through setViewModel is observed, and executeBindings reads its
 * adapter and layout manager and applies both to the RecyclerView. Only a new view model, an
 * all-properties change or invalidateAll sets a dirty bit, so a change to the adapter or layout
 * manager property alone does not trigger a rebind.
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
import nc.merchant.viewmodels.HistoryActivityVM;

public class ActivityHistoryBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 and 4 are found by id; slots 0 to 2 are the root, the app bar and the list,
        // matched by binding tags.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.content_layout, 4);
    }
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout appbarLayout;
    @NonNull
    public final nc.merchant.helper.ContentLayout contentLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView historyList;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    public final View toolbar;
    // variables
    @Nullable
    private HistoryActivityVM mViewModel;

    public ActivityHistoryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appbarLayout = (android.support.design.widget.AppBarLayout) bindings[1];
        this.appbarLayout.setTag(null);
        // ContentLayout is found by id, so its tag is left untouched, unlike the tagged views.
        this.contentLayout = (nc.merchant.helper.ContentLayout) bindings[4];
        this.historyList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.historyList.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is set, and executeBindings tests mask 0x3, so the first pass still
                // reads the view model.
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
            setViewModel((HistoryActivityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable HistoryActivityVM ViewModel) {
        // Registers the view model in slot 0, replacing any earlier one, so its notifications
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public HistoryActivityVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((HistoryActivityVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(HistoryActivityVM ViewModel, int fieldId) {
        switch (fieldId) {
            // There is no per-property case here, unlike the coupon code list binding, so adapter
            // or layoutManager notifications return false.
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
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits for the next one.
            mDirtyFlags = 0;
        }
        nc.merchant.view.adapters.HistoryAdapter viewModelAdapter = null;
        android.support.v7.widget.RecyclerView.LayoutManager viewModelLayoutManager = null;
        HistoryActivityVM viewModel = mViewModel;

        // Bit 0x1 comes from a new or fully changed view model and bit 0x2 from invalidateAll;
        // either one triggers both reads.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, both values stay null and are still applied below.
                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getAdapter();
                    // read viewModel.layoutManager
                    viewModelLayoutManager = viewModel.getLayoutManager();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter is set before the layout manager on each pass.
            this.historyList.setAdapter(viewModelAdapter);
            this.historyList.setLayoutManager(viewModelLayoutManager);
        }
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHistoryBinding>inflate(inflater, R.layout.activity_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_history, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this root tag; any other view throws.
        if (!"layout/activity_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHistoryBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
