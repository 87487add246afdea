/*
 * Binds the settings screen layout to a SettingsActivityVM. The constructor captures nine views
 * from the inflated hierarchy, and setViewModel registers the model for change notices and marks
 * the binding dirty. Dirty bits live in mDirtyFlags under this object's lock: invalidateAll sets
 * 0x2, and a new or changed model sets 0x1. executeBindings takes and clears those bits in one
 * step. When either bit is set, it reads the spinner adapter, selection listener and start
 * position from the model, wires three click Runnables, and hands everything to static helpers on
 * LoginActivityVM. Every static inflate and bind factory ends in the constructor, after bind
 * checks the root view's layout tag.
 */
package nc.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.viewmodels.LoginActivityVM;
import nc.merchant.viewmodels.SettingsActivityVM;

public class ActivitySettingsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by layout tag; mapBindings stores toolbar in slot 7 and
     * version in slot 8 of its result array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.version, 8);
    }
    // views
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final RelativeLayout faq;
    @NonNull
    public final AppCompatSpinner languagesSpinner;
    @NonNull
    public final RelativeLayout logout;
    @Nullable
    public final View toolbar;
    @NonNull
    public final TextView version;
    // variables
    @Nullable
    private SettingsActivityVM mViewModel;
    // listeners
    private RunnableImpl mLogoutClickRunnable;
    /**
     * Like mLogoutClickRunnable, these holders are created on the first bind with a non-null model
     * and reused afterwards, so each rebind only swaps the model they call into.
     */
    private RunnableImpl1 mFaqClickRunnable;
    private RunnableImpl2 mTakeTourClickRunnable;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.LinearLayout settingsLayout;
    @NonNull
    public final android.widget.RelativeLayout takeTour;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = -1;

    public ActivitySettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observable fields this binding tracks; slot 0 is the view model
        // registered in setViewModel.
        super(bindingComponent, root, 1);
        // mapBindings walks root and fills a 9-slot array: tagged views land in slots 0 to 6, and
        // the id-mapped views land in 7 and 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);

        // Initialize everything
        this.appbarLayout = ((AppBarLayout) bindings[1] );
        // Each tagged view's layout tag is cleared after capture; toolbar and version were located
        // by id, so their tags are left unchanged.
        this.appbarLayout.setTag(null);
        this.faq = ((RelativeLayout) bindings[4] );
        this.faq.setTag(null);
        this.languagesSpinner = ((AppCompatSpinner) bindings[5] );
        this.languagesSpinner.setTag(null);
        this.logout = ((RelativeLayout) bindings[6] );
        this.logout.setTag(null);
        this.contentLayout = ((android.widget.LinearLayout) bindings[0]);
        this.contentLayout.setTag(null);
        this.settingsLayout = ((android.widget.LinearLayout) bindings[2]);
        this.settingsLayout.setTag(null);
        this.takeTour = ((android.widget.RelativeLayout) bindings[3]);
        this.takeTour.setTag(null);
        this.toolbar = ((View) bindings[7] );
        this.version = ((TextView) bindings[8] );

        // Links the root view to this binding so the binding library can find the binding from the
        // view.
        this.setRootTag(root);

        // Marks the binding for a full first pass; executeBindings runs later, when the library
        // services the rebind request, not inside this constructor.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, so any pending 0x1 is dropped; the 0x3 mask in
                // executeBindings treats 0x2 alone as a full rebind, so nothing is skipped.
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
        // viewModel is the only variable id accepted. Any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((SettingsActivityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SettingsActivityVM ViewModel) {
        // Moves the observed-field registration in slot 0 to the new model, so later change
        // notices from it reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's own viewModel property, then requests a rebind so
        // the 0x1 bit gets applied.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public SettingsActivityVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the only registered slot, the one set in setViewModel; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SettingsActivityVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SettingsActivityVM ViewModel, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks this binding dirty. Other field ids return false.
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
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        SettingsActivityVM viewModel = mViewModel;

        AdapterView.OnItemSelectedListener viewModelListenerJava2 = null;
        ArrayAdapter<String> viewModelLanguagesAdapterJava4 = null;
        int viewModelStartSpinnerPositionJava6 = 0;
        RunnableImpl viewModelOnLogoutClick = null;
        RunnableImpl1 viewModelOnFaqClick = null;
        RunnableImpl2 viewModelOnTakeTourClick = null;

        // With a null model this block is skipped, and the defaults above reach the helpers: a
        // null adapter, null listeners and position 0. Example: setViewModel(null) sets 0x1, so
        // the views are still updated, with those defaults.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {


            // read viewModel.onItemSelectedListener
            viewModelListenerJava2 = viewModel.onItemSelectedListener;
            // read viewModel.languagesAdapter
            viewModelLanguagesAdapterJava4 = viewModel.getLanguagesAdapter();
            viewModelStartSpinnerPositionJava6 = viewModel.getStartSpinnerPosition();

        // setValue returns the holder itself for a non-null model, and that holder is the object
        // later passed to setOnClick.
        if(mLogoutClickRunnable == null) {
                mLogoutClickRunnable = new RunnableImpl();
                viewModelOnLogoutClick = mLogoutClickRunnable.setValue(viewModel);
            }
            else {
                viewModelOnLogoutClick = mLogoutClickRunnable.setValue(viewModel);
            }
        if(mFaqClickRunnable == null) {
                mFaqClickRunnable = new RunnableImpl1();
                viewModelOnFaqClick = mFaqClickRunnable.setValue(viewModel);
            }
            else {
                viewModelOnFaqClick = mFaqClickRunnable.setValue(viewModel);
            }
        if(mTakeTourClickRunnable == null) {
                mTakeTourClickRunnable = new RunnableImpl2();
                viewModelOnTakeTourClick = mTakeTourClickRunnable.setValue(viewModel);
            }
            else {
                viewModelOnTakeTourClick = mTakeTourClickRunnable.setValue(viewModel);
            }

        }
        // Runs whenever 0x1 or 0x2 is set, even with a null model, so a cleared model still
        // reaches the helpers as nulls and 0.
        if ((dirtyFlags & 0x3L) != 0) {

            LoginActivityVM.setOnClick(this.faq, viewModelOnFaqClick);
            LoginActivityVM.setAdapter(this.languagesSpinner, viewModelLanguagesAdapterJava4, viewModelListenerJava2, viewModelStartSpinnerPositionJava6);
            LoginActivityVM.setOnClick(this.logout, viewModelOnLogoutClick);
            LoginActivityVM.setOnClick(this.takeTour, viewModelOnTakeTourClick);
        }
    }
    // Listener Stub Implementations
    public static class RunnableImpl implements Runnable {
        /**
         * Model this holder calls into; run() dereferences it without a null check, so run()
         * depends on setValue having stored a non-null model.
         */
        private SettingsActivityVM value;
        public RunnableImpl setValue(SettingsActivityVM value) {
            this.value = value;
            // Returning null for a null model lets callers pass the result straight to setOnClick
            // without binding a holder that has no model.
            return value == null ? null : this;
        }
        @Override
        public void run() {
            this.value.onLogoutClick();
        }
    }
    public static class RunnableImpl1 implements Runnable {
        /**
         * Same contract as RunnableImpl, but run() calls onFaqClick.
         */
        private SettingsActivityVM value;
        public RunnableImpl1 setValue(SettingsActivityVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void run() {
            this.value.onFaqClick();
        }
    }
    public static class RunnableImpl2 implements Runnable {
        /**
         * Same contract as RunnableImpl, but run() calls onTakeTourClick.
         */
        private SettingsActivityVM value;
        public RunnableImpl2 setValue(SettingsActivityVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void run() {
            this.value.onTakeTourClick();
        }
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; like the other overloads, this one ends in
        // DataBindingUtil or bind creating the binding for R.layout.activity_settings.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySettingsBinding) DataBindingUtil.<ActivitySettingsBinding>inflate(inflater, R.layout.activity_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, which checks the root
        // tag before constructing.
        return (ActivitySettingsBinding) bind(inflater.inflate(R.layout.activity_settings, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this exact tag, including one with a null tag, is rejected with a
        // RuntimeException before any views are captured.
        if (!"layout/activity_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingsBinding(bindingComponent, view);
    }

}
