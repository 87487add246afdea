/*
 * Drives a list footer that toggles a load-more button and a progress bar from the failed and
 * loading state of a HistoryActivityVM. setViewModel registers the model, so its failed and
 * loading change notices arrive in onChangeViewModel as dirty bits 0x2 and 0x4. Alongside these,
 * 0x1 marks a new model and 0x8 comes from invalidateAll. executeBindings clears the bits and
 * updates only the parts whose mask they touch, reading isFailed and isLoading as needed. A click
 * on the button goes through a single generated callback object, which routes to
 * _internalCallbackRun and on to loadMoreCodes.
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

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.viewmodels.HistoryActivityVM;
import nc.merchant.viewmodels.LoginActivityVM;

public class FooterMoreBinding extends ViewDataBinding implements android.databinding.generated.callback.Runnable.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; all three come from layout tags.
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private HistoryActivityVM mViewModel;
    @NonNull
    private final android.widget.LinearLayout footerLayout;
    @NonNull
    private final android.widget.Button loadMoreButton;
    @NonNull
    private final android.widget.ProgressBar loadingProgress;
    /**
     * Bits: 0x1 means the model was replaced or fully changed, 0x2 failed changed, 0x4 loading
     * changed, and 0x8 full invalidation; -1 sets them all until the first bind.
     */
    private long mDirtyFlags = -1;

    public FooterMoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Three slots come back: footerLayout, the root, at 0, the button at 1 and the progress
        // bar at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        // Initialize everything
        this.footerLayout = ((android.widget.LinearLayout) bindings[0]);
        this.footerLayout.setTag(null);
        this.loadMoreButton = ((android.widget.Button) bindings[1]);
        this.loadMoreButton.setTag(null);
        this.loadingProgress = ((android.widget.ProgressBar) bindings[2]);
        this.loadingProgress.setTag(null);

        this.setRootTag(root);
        // listeners
        mLoadMoreCallback = new android.databinding.generated.callback.Runnable(this, 1);
        // The callback must exist before this call, because the 0x8 pass it triggers hands
        // mLoadMoreCallback to the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone still passes masks 0xb, 0xd and 0xf, so a full invalidation re-reads
                // both flags and re-attaches the click callback.
                mDirtyFlags = 0x8L;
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
        // Registers the new model in slot 0, so its property notices come to onFieldChange.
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
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // failed sets 0x2, which only mask 0xb contains, so it re-reads isFailed() and leaves
            // the progress bar alone. loading sets 0x4, which only 0xd contains, for isLoading().
            case BR.failed: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.loading: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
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
            mDirtyFlags = 0;
        }
        // variables
        HistoryActivityVM viewModel = mViewModel;

        boolean viewModelIsFailedJava1 = false;
        boolean viewModelIsLoadingJava2 = false;

        // Example: a new model sets 0x1; 0x1 & 0xb and 0x1 & 0xd are both nonzero, so both flags
        // are re-read, while 0x1 & 0x8 is zero and the click callback is left as it is.
        if ((dirtyFlags & 0xfL) != 0) {


            // With a null model both flags keep their false defaults, and those false values are
            // still passed to setVisibility below.
            if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    // read viewModel.isFailed()
                    viewModelIsFailedJava1 = viewModel.isFailed();
            }

            if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                    // read viewModel.isLoading()
                    viewModelIsLoadingJava2 = viewModel.isLoading();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Bound only on 0x8: the callback is fixed for this binding's lifetime and reads
            // mViewModel at click time, so a model swap needs no rebinding.
            LoginActivityVM.setOnClick(this.loadMoreButton, mLoadMoreCallback);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            LoginActivityVM.setVisibility(this.loadMoreButton, viewModelIsFailedJava1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            LoginActivityVM.setVisibility(this.loadingProgress, viewModelIsLoadingJava2);
        }
    }
    /**
     * sourceId is not checked; 1 is the only callback id created here. The current model is read
     * at click time, and a null model makes the click do nothing.
     */
    @Override
    public final void _internalCallbackRun(int sourceId ) {
        HistoryActivityVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJava0 = viewModel != null;
        if (viewModelJava0) {


            viewModel.loadMoreCodes();
        }
    }
    /**
     * Final and assigned once in the constructor; the same instance is given to the button on
     * every 0x8 pass.
     */
    @Nullable
    private final android.databinding.generated.callback.Runnable mLoadMoreCallback;

    @NonNull
    public static FooterMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FooterMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the parent and attach flag to DataBindingUtil, which inflates
        // R.layout.footer_more and returns its binding.
        return (FooterMoreBinding) DataBindingUtil.<FooterMoreBinding>inflate(inflater, R.layout.footer_more, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FooterMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FooterMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind for the tag check.
        return (FooterMoreBinding) bind(inflater.inflate(R.layout.footer_more, null, false), bindingComponent);
    }
    @NonNull
    public static FooterMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FooterMoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this exact tag is accepted; any other tag, or none, throws
        // RuntimeException before construction.
        if (!"layout/footer_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FooterMoreBinding(bindingComponent, view);
    }

}
