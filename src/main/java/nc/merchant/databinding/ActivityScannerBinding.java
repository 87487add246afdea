/*
 * Connects the scanner screen's views to a ScannerActivityVM through the Android data binding
 * library. The constructor looks up the camera preview, overlay, buttons and bottom navigation
 * once and schedules a full bind. setViewModel and the model's property-change callbacks set bits
 * in mDirtyFlags, and executeBindings reads them to update only the affected views. The login text
 * and the navigation visibility each refresh on their own property change. The navigation icons,
 * item listener and login action are reapplied only when the model is replaced or everything is
 * invalidated.
 */
package nc.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.viewmodels.LoginActivityVM;
import nc.merchant.viewmodels.ScannerActivityVM;
import nc.merchant.vision.camera.CameraSourcePreview;
import nc.merchant.vision.camera.GraphicOverlay;

public class ActivityScannerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.preview, 3);
        sViewsWithIds.put(R.id.graphicOverlay, 4);
        sViewsWithIds.put(R.id.manual, 5);
        sViewsWithIds.put(R.id.flash, 6);
    }

    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final ImageButton flash;
    @NonNull
    public final GraphicOverlay graphicOverlay;
    @NonNull
    public final Button login;
    @NonNull
    public final Button manual;
    @NonNull
    public final CameraSourcePreview preview;
    @NonNull
    public final RelativeLayout topLayout;
    @Nullable
    private ScannerActivityVM mViewModel;
    /**
     * Cached action wrapper, pointed at the current model on each bind instead of being
     * reallocated.
     */
    private RunnableImpl mViewModelOnLoginLogoutClickJavaLangRunnable;
    /**
     * Bit flags: 0x1 means the model was replaced or all its properties changed, 0x2 is
     * loginButtonText, 0x4 is bottomNavigationVisibility and 0x8 is full invalidation.
     * executeBindings combines them into masks: 0xd (1|4|8) for visibility, 0x9 (1|8) for icons,
     * listener and click action, and 0xb (1|2|8) for the button text.
     */
    private long mDirtyFlags = -1;

    public ActivityScannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed object, the view model in slot 0.
        super(bindingComponent, root, 1);
        // Seven slots, indices 0 to 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bottomNavigation = (BottomNavigationView) bindings[2];
        // Views located through binding tags have the tag cleared after lookup.
        this.bottomNavigation.setTag(null);
        this.flash = (ImageButton) bindings[6];
        this.graphicOverlay = (GraphicOverlay) bindings[4];
        this.login = (Button) bindings[1];
        this.login.setTag(null);
        this.manual = (Button) bindings[5];
        this.preview = (CameraSourcePreview) bindings[3];
        this.topLayout = (RelativeLayout) bindings[0];
        this.topLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone matches all three masks (0x9, 0xb and 0xd), so every view setting is
            // applied.
            mDirtyFlags = 0x8L;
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
        // Other ids return false. A value of the wrong type fails with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((ScannerActivityVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ScannerActivityVM ViewModel) {
        // Moves the slot-0 subscription to the new model, dropping callbacks from the previous
        // one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public ScannerActivityVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ScannerActivityVM) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ScannerActivityVM ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.loginButtonText) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.bottomNavigationVisibility) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes made during binding set new bits
            // rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelLoginButtonText = null;
        boolean viewModelBottomNavigationVisibility = false;
        SparseArray<Drawable> viewModelBottomNavigationIcons = null;
        ScannerActivityVM viewModel = mViewModel;
        RunnableImpl viewModelOnLoginLogoutClickJavaLangRunnable = null;
        BottomNavigationView.OnNavigationItemSelectedListener viewModelOnNavigationItemSelectedListener = null;

        // Example: a loginButtonText change gives dirtyFlags 0x2. Both 0x2 & 0xd and 0x2 & 0x9 are
        // 0, while 0x2 & 0xb is 2, so only getLoginButtonText is read and only the login text is
        // set.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel::bottomNavigationVisibility
                    viewModelBottomNavigationVisibility = viewModel.getBottomNavigationVisibility();
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {


                // With a null model, the action, icons and listener all stay null.
                if (viewModel != null) {
                    // read viewModel::onLoginLogoutClick
                    viewModelOnLoginLogoutClickJavaLangRunnable = (((mViewModelOnLoginLogoutClickJavaLangRunnable == null) ? (mViewModelOnLoginLogoutClickJavaLangRunnable = new RunnableImpl()) : mViewModelOnLoginLogoutClickJavaLangRunnable).setValue(viewModel));
                    // read viewModel::bottomNavigationIcons
                    viewModelBottomNavigationIcons = viewModel.getBottomNavigationIcons();
                    // read viewModel::onNavigationItemSelectedListener
                    viewModelOnNavigationItemSelectedListener = viewModel.getOnNavigationItemSelectedListener();
        }
            }
            if ((dirtyFlags & 0xbL) != 0) {


                if (viewModel != null) {
                    // read viewModel::loginButtonText
                    viewModelLoginButtonText = viewModel.getLoginButtonText();
        }
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Icons and listener are passed as read, so both are null when the model is null.
            ScannerActivityVM.setBottomNavigationIcons(this.bottomNavigation, viewModelBottomNavigationIcons);
            ScannerActivityVM.setOnNavigationItemSelectedListener(this.bottomNavigation, viewModelOnNavigationItemSelectedListener);
            LoginActivityVM.setOnClick(this.login, viewModelOnLoginLogoutClickJavaLangRunnable);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Stays false when the model is null.
            LoginActivityVM.setVisibility(this.bottomNavigation, viewModelBottomNavigationVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.login, viewModelLoginButtonText);
        }
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout under root through DataBindingUtil and returns the binding for the
        // inflated view.
        return DataBindingUtil.<ActivityScannerBinding>inflate(inflater, nc.merchant.R.layout.activity_scanner, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then binds the view directly.
        return bind(inflater.inflate(nc.merchant.R.layout.activity_scanner, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityScannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityScannerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's before any lookup happens.
        if (!"layout/activity_scanner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScannerBinding(bindingComponent, view);
    }

    /**
     * Reusable Runnable that calls onLoginLogoutClick on the model it was last given. setValue
     * returns null for a null model, so the login button then gets no action.
     */
    public static class RunnableImpl implements Runnable{
        private ScannerActivityVM value;

        public RunnableImpl setValue(ScannerActivityVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void run() {
            value.onLoginLogoutClick();
        }
    }
}
