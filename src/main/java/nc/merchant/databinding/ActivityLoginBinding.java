/*
 * Binds the login layout to a LoginActivityVM: the constructor looks up each widget once, and
 * executeBindings copies view-model values, listeners and click actions onto them. setViewModel
 * and onFieldChange only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * reads and clears those bits and refreshes only the widgets whose masks match. Three observables
 * are tracked, under local ids 0 (email field), 1 (password field) and 2 (the view model). Email
 * and password are two-way: InverseBindingListeners write edited text back into the view model's
 * ObservableFields, and a change to those fields then sets dirty bit 0x1 or 0x2.
 */
package nc.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.viewmodels.LoginActivityVM;

/**
 * Dirty bits are 0x1 email field, 0x2 password field, 0x4 view model replaced or changed as a
 * whole, 0x8 welcomeVisibility, 0x10 welcomeLabel, 0x20 emailError, 0x40 emailVisibility, 0x80
 * passwordError and 0x100 full rebind, and 0x1FF is their union.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final EditText emailEditText;
    @NonNull
    public final TextInputLayout emailTextInputLayout;
    @NonNull
    public final TextView forgotPassword;
    @NonNull
    public final AppCompatSpinner languagesSpinner;
    /**
     * Root layout and two inner containers. Only mboundView3 receives a value, its visibility from
     * welcomeVisibility, and the other two only have their tags cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    public final EditText passwordEditText;
    @NonNull
    public final TextInputLayout passwordTextInputLayout;
    @NonNull
    public final Button submitButton;
    /**
     * Located by resource id rather than by binding tag, so the constructor does not clear its
     * tag.
     */
    @Nullable
    public final View toolbar;
    @NonNull
    public final TextView welcomeLabel;
    /**
     * When this is null, every apply step in executeBindings gets null text, null errors, false
     * visibility and null listeners.
     */
    @Nullable
    private LoginActivityVM mViewModel;
    /**
     * Created on first need in executeBindings and then reused, with setValue pointing them at the
     * current view model instead of allocating new runnables.
     */
    private RunnableImpl mViewModelShowForgotPasswordDialogJavaLangRunnable;
    private RunnableImpl1 mViewModelSubmitJavaLangRunnable;
    /**
     * Assigned once in the constructor and handed to the text watchers in executeBindings, so each
     * edit is written back into the view model.
     */
    private InverseBindingListener emailEditTextandroidTextAttrChanged;
    private InverseBindingListener passwordEditTextandroidTextAttrChanged;
    // Bit set of bindings that still have to be re-evaluated
    private long mDirtyFlags;

    static {
        // The toolbar is matched by its resource id, so mapBindings stores it in slot 12 of the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 12);
    }

    public ActivityLoginBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 3 is the number of observables this binding can listen to, matching local ids 0, 1 and 2
        // in onFieldChange.
        super(bindingComponent, root, 3);
        // Two-way binding: copies the edited email text back into the view model
        this.emailEditTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                String emailEditTextText = TextViewBindingAdapter.getTextString(ActivityLoginBinding.this.emailEditText);
                // The view model is read at the moment of the edit, so a replaced view model
                // receives the text. With no view model or no email field the edit is dropped.
                LoginActivityVM viewModel = ActivityLoginBinding.this.mViewModel;
                if (viewModel != null) {
                    final ObservableField<String> email = viewModel.email;
                    if (email != null) {
                        email.set(emailEditTextText);
                    }
                }
            }
        };
        // Two-way binding: copies the edited password text back into the view model
        this.passwordEditTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                String passwordEditTextText = TextViewBindingAdapter.getTextString(ActivityLoginBinding.this.passwordEditText);
                // Same rule as the email listener: with no view model or no password field the
                // edit is dropped.
                LoginActivityVM viewModel = ActivityLoginBinding.this.mViewModel;
                if (viewModel != null) {
                    final ObservableField<String> password = viewModel.password;
                    if (password != null) {
                        password.set(passwordEditTextText);
                    }
                }
            }
        };
        // All bits are set until the constructor ends, where invalidateAll narrows them to the
        // full-rebind bit.
        this.mDirtyFlags = -1L;
        // Walks the view tree into 13 slots: tagged views go to the index in their tag, and the
        // toolbar goes to 12 through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, ActivityLoginBinding.sIncludes, ActivityLoginBinding.sViewsWithIds);
        this.appbarLayout = (AppBarLayout)bindings[1];
        // Each tagged view has its binding tag cleared once it has been stored in a field.
        this.appbarLayout.setTag(null);
        this.emailEditText = (EditText)bindings[6];
        this.emailEditText.setTag(null);
        this.emailTextInputLayout = (TextInputLayout)bindings[5];
        this.emailTextInputLayout.setTag(null);
        this.forgotPassword = (TextView)bindings[11];
        this.forgotPassword.setTag(null);
        this.languagesSpinner = (AppCompatSpinner)bindings[9];
        this.languagesSpinner.setTag(null);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout)bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout)bindings[3];
        this.mboundView3.setTag(null);
        this.passwordEditText = (EditText)bindings[8];
        this.passwordEditText.setTag(null);
        this.passwordTextInputLayout = (TextInputLayout)bindings[7];
        this.passwordTextInputLayout.setTag(null);
        this.submitButton = (Button)bindings[10];
        this.submitButton.setTag(null);
        this.toolbar = (View)bindings[12];
        this.welcomeLabel = (TextView)bindings[4];
        this.welcomeLabel.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        this.setRootTag(root);
        // Schedules the first executeBindings with bit 0x100, so every widget is filled once.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a parent, inflation goes through DataBindingUtil, which attaches the result to root
     * only when attachToRoot is true.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then validates and wraps the root through bind.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root carrying the activity_login layout tag is accepted. Any other tag, or none,
        // throws RuntimeException.
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing: 0x100 alone is part of every mask, so pending single
            // bits add nothing.
            this.mDirtyFlags = 256L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, which includes the time between construction and the
            // first executeBindings.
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
            // viewModel is the only variable handled. Other ids return false and nothing is stored.
            case BR.viewModel: {
                this.setViewModel((LoginActivityVM)variable);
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
        // Dispatches on the local id given to updateRegistration. A true result means a rebind is
        // needed.
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModelEmail((ObservableField<String>)object, fieldId);
            }
            case 1: {
                return this.onChangeViewModelPassword((ObservableField<String>)object, fieldId);
            }
            case 2: {
                return this.onChangeViewModel((LoginActivityVM)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeViewModelEmail(final ObservableField<String> viewModelEmail, final int fieldId) {
        // Only BR._all dirties the email bit. Any other id returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelPassword(final ObservableField<String> viewModelPassword, final int fieldId) {
        // Same rule as the email field, using bit 0x2.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(final LoginActivityVM viewModel, final int fieldId) {
        // BR._all sets 0x4, which every view-model mask shares, so all values are re-read. Each
        // other id dirties the bit for a single widget value.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == BR.welcomeVisibility) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == BR.welcomeLabel) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == BR.emailError) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == BR.emailVisibility) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == BR.passwordError) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    @Nullable
    public LoginActivityVM getViewModel() {
        return this.mViewModel;
    }

    public void setViewModel(@Nullable final LoginActivityVM viewModel) {
        // Moves the change listener from the old view model to this one under local id 2, so later
        // property changes reach onChangeViewModel.
        this.updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x4 is in every view-model mask, so every value is re-read from the new view model
            // and both text fields are re-registered.
            this.mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding that viewModel changed before the rebind is queued.
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Takes and clears the bits under the lock. Bits set while bindings run are kept for the
        // next pass rather than lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final LoginActivityVM viewModel = this.mViewModel;
        // These defaults are what the apply steps below write when the view model is null, for
        // example null email text and a null submit click action.
        String viewModelEmailGet = null;
        AdapterView.OnItemSelectedListener viewModelOnItemSelectedListener = null;
        boolean viewModelWelcomeVisibility = false;
        int startSpinnerPosition = 0;
        boolean viewModelEmailVisibility = false;
        String viewModelPasswordError = null;
        ArrayAdapter<String> viewModelLanguagesAdapter = null;
        String viewModelWelcomeLabel = null;
        RunnableImpl viewModelShowForgotPasswordDialogJavaLangRunnable = null;
        RunnableImpl1 viewModelSubmitJavaLangRunnable = null;
        String viewModelPasswordGet = null;
        TextView.OnEditorActionListener viewModelOnEditorActionListener = null;
        TextViewBindingAdapter.BeforeTextChanged viewModelBeforeTextChangedPassword = null;
        TextViewBindingAdapter.BeforeTextChanged viewModelBeforeTextChangedEmail = null;
        String viewModelEmailError = null;
        // 0x1FF covers all nine bits, so the reads are skipped when nothing is dirty.
        if ((dirtyFlags & 0x1FFL) != 0L) {
            // 0x105 matches an email-field change, a new view model or a full rebind. Example:
            // typing sets email, which sets 0x1, so this read and its setText run, while the
            // listener block under 0x104 does not.
            if ((dirtyFlags & 0x105L) != 0x0L) {
                ObservableField<String> viewModelEmail = null;
                if (viewModel != null) {
                    viewModelEmail = viewModel.email;
                }
                // Re-registering under id 0 follows the current view model's field. With null, the
                // binding stops listening to the old field.
                this.updateRegistration(0, viewModelEmail);
                if (viewModelEmail != null) {
                    viewModelEmailGet = viewModelEmail.get();
                }
            }
            if ((dirtyFlags & 0x106L) != 0x0L) {
                ObservableField<String> viewModelPassword = null;
                if (viewModel != null) {
                    viewModelPassword = viewModel.password;
                }
                // Same re-registration for the password field, under id 1.
                this.updateRegistration(1, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
            if ((dirtyFlags & 0x124L) != 0x0L) {
                if (viewModel != null) {
                    viewModelEmailError = viewModel.getEmailError();
                }
            }
            if ((dirtyFlags & 0x144L) != 0x0L) {
                if (viewModel != null) {
                    viewModelEmailVisibility = viewModel.getEmailVisibility();
                }
            }
            if ((dirtyFlags & 0x184L) != 0x0L) {
                if (viewModel != null) {
                    viewModelPasswordError = viewModel.getPasswordError();
                }
            }
            if ((dirtyFlags & 0x114L) != 0x0L) {
                if (viewModel != null) {
                    viewModelWelcomeLabel = viewModel.getWelcomeLabel();
                }
            }
            if ((dirtyFlags & 0x10CL) != 0x0L) {
                if (viewModel != null) {
                    viewModelWelcomeVisibility = viewModel.getWelcomeVisibility();
                }
            }
            // 0x104 has no single-property bit, so listeners, click runnables, the language
            // adapter and the start position are refreshed only for a new view model or a full
            // rebind.
            if ((dirtyFlags & 0x104L) != 0x0L) {
                if (viewModel != null) {
                    viewModelOnItemSelectedListener = viewModel.onItemSelectedListener;
                    RunnableImpl1 submitRunnable;
                    if (this.mViewModelSubmitJavaLangRunnable == null) {
                        submitRunnable = (this.mViewModelSubmitJavaLangRunnable = new RunnableImpl1());
                    }
                    else {
                        submitRunnable = this.mViewModelSubmitJavaLangRunnable;
                    }
                    // setValue returns null for a null view model, so setOnClick would receive
                    // null rather than the runnable.
                    viewModelSubmitJavaLangRunnable = submitRunnable.setValue(viewModel);
                    // Each input layout gets its own BeforeTextChanged callback, built by the view
                    // model from that layout.
                    viewModelBeforeTextChangedEmail = viewModel.getBeforeTextChanged(this.emailTextInputLayout);
                    viewModelOnEditorActionListener = viewModel.onEditorActionListener;
                    viewModelBeforeTextChangedPassword = viewModel.getBeforeTextChanged(this.passwordTextInputLayout);
                    RunnableImpl showForgotPasswordDialogRunnable;
                    if (this.mViewModelShowForgotPasswordDialogJavaLangRunnable == null) {
                        showForgotPasswordDialogRunnable = (this.mViewModelShowForgotPasswordDialogJavaLangRunnable = new RunnableImpl());
                    }
                    else {
                        showForgotPasswordDialogRunnable = this.mViewModelShowForgotPasswordDialogJavaLangRunnable;
                    }
                    viewModelShowForgotPasswordDialogJavaLangRunnable = showForgotPasswordDialogRunnable.setValue(viewModel);
                    viewModelLanguagesAdapter = viewModel.getLanguagesAdapter();
                    startSpinnerPosition = viewModel.getStartSpinnerPosition();
                }
            }
        }
        // Widgets are written only after every value has been read, and each write sits under the
        // same mask that guarded its read.
        if ((dirtyFlags & 0x105L) != 0x0L) {
            TextViewBindingAdapter.setText(this.emailEditText, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x104L) != 0x0L) {
            // The inverse listener goes in as the text-changed callback, so every edit flows back
            // to viewModel.email. The on and after callbacks stay null.
            TextViewBindingAdapter.setTextWatcher(this.emailEditText, viewModelBeforeTextChangedEmail, null, null, this.emailEditTextandroidTextAttrChanged);
            LoginActivityVM.setOnClick(this.forgotPassword, viewModelShowForgotPasswordDialogJavaLangRunnable);
            // Adapter, selection listener and start position are passed together, all read in the
            // same 0x104 block.
            LoginActivityVM.setAdapter(this.languagesSpinner, viewModelLanguagesAdapter, viewModelOnItemSelectedListener, startSpinnerPosition);
            LoginActivityVM.setOnEditorActionListener(this.passwordEditText, viewModelOnEditorActionListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, viewModelBeforeTextChangedPassword, null, null, this.passwordEditTextandroidTextAttrChanged);
            LoginActivityVM.setOnClick(this.submitButton, viewModelSubmitJavaLangRunnable);
        }
        if ((dirtyFlags & 0x124L) != 0x0L) {
            // A null error, the default when the view model is null, is passed straight to the
            // input layout.
            this.emailTextInputLayout.setError(viewModelEmailError);
        }
        if ((dirtyFlags & 0x144L) != 0x0L) {
            LoginActivityVM.setVisibility(this.emailTextInputLayout, viewModelEmailVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0x0L) {
            this.passwordTextInputLayout.setError(viewModelPasswordError);
        }
        if ((dirtyFlags & 0x114L) != 0x0L) {
            TextViewBindingAdapter.setText(this.welcomeLabel, viewModelWelcomeLabel);
        }
        if ((dirtyFlags & 0x10CL) != 0x0L) {
            // Welcome visibility applies to the container mboundView3, not to welcomeLabel itself.
            LoginActivityVM.setVisibility(this.mboundView3, viewModelWelcomeVisibility);
        }
        if ((dirtyFlags & 0x106L) != 0x0L) {
            TextViewBindingAdapter.setText(this.passwordEditText, viewModelPasswordGet);
        }
    }

    static {
        // The layout has no included layouts, so mapBindings receives null for them.
        sIncludes = null;
    }

    /**
     * Click action for the submit button: run calls the view model's submit. One instance is
     * cached in the binding and retargeted through setValue.
     */
    public static class RunnableImpl1 implements Runnable
    {
        private LoginActivityVM value;

        public RunnableImpl1 setValue(@Nullable final LoginActivityVM value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void run() {
            this.value.submit();
        }
    }

    /**
     * Same pattern as RunnableImpl1, but run calls showForgotPasswordDialog. It is wired to the
     * forgot-password text.
     */
    public static class RunnableImpl implements Runnable
    {
        private LoginActivityVM value;

        public RunnableImpl setValue(@Nullable final LoginActivityVM value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void run() {
            this.value.showForgotPasswordDialog();
        }
    }
}
