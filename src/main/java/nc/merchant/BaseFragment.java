package nc.merchant;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;

import nc.merchant.utils.Alert;
import nc.merchant.utils.Progress;

/**
 * <b>BaseFragment</b> of the application.
 */
public class BaseFragment extends Fragment {
    /**
     * BaseActivity that views this fragment.
     */
    protected BaseActivity mActivity;

    /**
     * Find view in current layout.
     *
     * @param viewId - view identifier.
     * @return view with {@code viewId}.
     */
    public View subview(int viewId) {
        // This is null before onCreateView and after onDestroyView.
        View view = getView();
        if (view == null) {
            return null;
        }
        return view.findViewById(viewId);
    }

    /**
     * Find view in current layout.
     *
     * @param tag - view tag.
     * @return view with {@code tag}.
     */
    public View subview(String tag) {
        View view = getView();
        if (view == null) {
            return null;
        }
        return view.findViewWithTag(tag);
    }

    /**
     * Find subview in this view.
     *
     * @param viewId - subview identifier.
     * @return subview with {@code viewId}.
     */
    @Deprecated
    public View findViewById(int viewId) {
        return subview(viewId);
    }

    /**
     * @param id id of string value
     * @return string value
     */
    public String string(@StringRes int id) {
        return getActivity().getString(id);
    }

    /**
     * @param id color id
     * @return color value
     */
    public int color(@ColorRes int id) {
        return getResources().getColor(id);
    }

    /**
     * @param id drawable id
     * @return drawable resource
     */
    public Drawable drawable(@DrawableRes int id) {
        // getDrawable on the activity exists only from API 21. Older versions go through
        // ContextCompat.
        if (Build.VERSION.SDK_INT >= 21) {
            return getActivity().getDrawable(id);
        } else {
            return ContextCompat.getDrawable(getContext(), id);
        }
    }

    /**
     * Save activity when attached.
     *
     * @param context - activity to save.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) context;
    }

    /**
     * Get BaseActivity properly.
     * If BaseActivity is null, return null.
     * If BaseActivity doesn't work with DrawerLayout, return null.
     * Or return properly BaseActivity.
     *
     * @return DrawerActivity that must views this Fragment.
     * @see Fragment
     */
    public DrawerActivity getDrawerActivity() {
        // isAssignableFrom also accepts subclasses of DrawerActivity. The result is null before
        // attach or when the host has no drawer.
        if (mActivity != null && DrawerActivity.class.isAssignableFrom(mActivity.getClass())) {
            return (DrawerActivity) mActivity;
        }
        return null;
    }

    /**
     * Get BaseActivity.
     *
     * @return BaseActivity that saved on attach.
     */
    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * Called when fragment is resumed:<br>
     * <ul>
     * <li>hide soft input;</li>
     * <li>dismiss progress dialog;</li>
     * <li>show toolbar.</li>
     * </ul>
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment comes back. Any keyboard or progress dialog left over from
        // the previous screen is cleared, and the toolbar slides back into view.
        hideSoftInput();
        dismissProgress();
        showToolbar();
    }

    /**
     * Called when app pauses:<br>
     * <ul>
     * <li>hiding soft input.</li>
     * </ul>
     */
    @Override
    public void onPause() {
        super.onPause();

        hideSoftInput();
    }

    /**
     * Creates the fragment animation and reports its start and end.
     *
     * @param transit   transition
     * @param enter     enter
     * @param nextAnim  next animation
     * @return animation resource
     */
    @Override
    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        Fragment parent = getParentFragment();

        // When a parent fragment is being removed, this child's own exit animation is replaced. An
        // alpha animation from 1 to 1 keeps the child fully visible and unchanged for as long as
        // the parent's next animation runs.
        if (!enter && parent != null && parent.isRemoving()) {
            // While the parent is being removed, keep this child unchanged for the
            // duration of the parent's animation.
            Animation doNothingAnim = new AlphaAnimation(1, 1);
            // The parent's duration is read by reflection. 200 ms is the fallback when that lookup
            // or the resource load fails.
            doNothingAnim.setDuration(getNextAnimationDuration(parent, 200));
            return doNothingAnim;
        } else if (animation != null && getView() != null) {
            // Hardware acceleration during animation.
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Listener for returning acceleration back after animation.
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation at) {
                    // enter is captured from the outer call, so each listener reports only the
                    // direction of the animation it was attached to.
                    if (enter) {
                        onEnterAnimationStart(at);
                    } else {
                        onExitAnimationStart(at);
                    }
                }

                @Override
                public void onAnimationEnd(Animation at) {
                    getView().setLayerType(View.LAYER_TYPE_NONE, null);

                    if (enter) {
                        onEnterAnimationEnd(at);
                    } else {
                        onExitAnimationEnd(at);
                    }
                }


                @Override
                public void onAnimationRepeat(Animation arg0) {
                }
            };

            animation.setAnimationListener(listener);
        }
        return animation;
    }

    /**
     * Get duration of about-to-be-attempted animation.
     *
     * @param fragment         the fragment being animated.
     * @param defaultDuration  the duration in ms to return if reflection fails.
     * @return duration of about-to-be-attempted animation in ms
     */
    private static long getNextAnimationDuration(Fragment fragment, long defaultDuration) {
        try {
            // Attempt to get the resource ID of the next animation that
            // will be applied to the given fragment.
            Field mNextAnim = Fragment.class.getDeclaredField("mNextAnim");
            mNextAnim.setAccessible(true);
            int nextAnimResource = mNextAnim.getInt(fragment);
            // With no next animation the id is 0, and loadAnimation then throws
            // Resources.NotFoundException. That exception is caught, so the default duration is
            // used.
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);

            // ...and if it can be loaded, return that animation's duration
            return (nextAnim == null) ? defaultDuration : nextAnim.getDuration();
        }
        catch (NoSuchFieldException | IllegalAccessException |Resources.NotFoundException ex) {
            return defaultDuration;
        }
    }

    /**
     * Called when enter animation started.
     *
     * @param animation animation
     */
    public void onEnterAnimationStart(Animation animation) {

    }

    /**
     * Called when enter animation ended.
     *
     * @param animation animation
     */
    public void onEnterAnimationEnd(Animation animation) {

    }

    /**
     * Called when exit animation started.
     *
     * @param animation animation
     */
    public void onExitAnimationStart(Animation animation) {

    }

    /**
     * Called when exit animation ended.
     *
     * @param animation animation
     */
    public void onExitAnimationEnd(Animation animation) {

    }

    /**
     * Hide soft input.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only a focused view can supply the window token, so with nothing focused no keyboard is
        // hidden.
        View currentFocusedView = getActivity().getCurrentFocus();

        if (currentFocusedView != null) {
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @return the FragmentManager for interacting with Fragment objects inside this Activity.
     */
    public FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    /**
     * @return toolbar of app.
     */
    public Toolbar getToolbar() {
        return (Toolbar) getActivity().findViewById(R.id.toolbar);
    }

    /**
     * Start another fragment with adding it to BackStack.
     *
     * @param fragment - fragment to start.
     */
    public void startFragment(Fragment fragment) {
        // commitAllowingStateLoss lets this run even after the activity state was saved. In that
        // case the transaction is not restored. The null back-stack entry lets Back return to the
        // replaced fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Start another fragment with adding it to BackStack.
     *
     * @param fragment - fragment to start.
     * @param tag      - tag of fragment transaction.
     */
    public void startFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Start fragment without adding to BackStack.
     *
     * @param fragment - fragment to start.
     */
    public void startFragmentWithoutBackStack(Fragment fragment) {
        // No back-stack entry is added, so Back skips the replaced fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Method for hiding a preloaded Fragment.
     *
     * @param fragment which fragment hide.
     */
    public void hideFragment(Fragment fragment) {
        try {
            // Any failure is only printed, so a hide that fails leaves the fragment visible.
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method for showing a loaded but hidden Fragment.
     *
     * @param fragment which fragment show.
     */
    public void showFragment(Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show alert if server is not available.
     */
    public void showServerIsDownAlert() {
        if (getActivity() != null) {
            Alert.to(getActivity()).serviceUnavailable().show();
        }
    }

    /**
     * Show alert if connection problem occured.
     */
    public void showConnectionAlert() {
        if (getActivity() != null) {
            Alert.to(getActivity()).connectionException().show();
        }
    }

    /**
     * Show alert if connection timeout was exceeded.
     */
    public void showConnTimeoutAlert() {
        if (getActivity() != null) {
            Alert.to(getActivity()).connectionTimeout().show();
        }
    }

    /**
     * Finish fragment.
     */
    public void finish() {
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, the slide transitions are set before this fragment is removed.
            setEnterTransition(new Slide(Gravity.RIGHT));
            setExitTransition(new Slide(Gravity.LEFT));
        }
        getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        try {
            // This also pops the top back-stack entry. An IllegalStateException, for example once
            // state is saved, is ignored, and the removal above still stands.
            getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException ex) {
        }
    }

    /**
     * Show alert dialog with progress.
     *
     * @param message - title of dialog.
     */
    public void showProgress(String message) {
        if (mActivity != null) {
            mActivity.showProgressDialog(message);
        }
    }

    /**
     * @return ProgressDialog of this BaseActivity.
     */
    public Progress.ProgressDialog getProgressDialog() {
        // mActivity is set only in onAttach, so calling this before attach throws.
        return mActivity.getProgressDialog();
    }

    /**
     * Dismiss progress alert dialog.
     */
    public void dismissProgress() {
        // Nothing happens when the activity has no dialog or the dialog is already hidden.
        if (getProgressDialog() != null && getProgressDialog().isShowing()) {
            getProgressDialog().dismiss();
        }
    }

    /**
     * Set the text of the toolbar.
     *
     * @param text to set in the toolbar.
     */
    public void title(String text) {
        // if toolbar is set
        Toolbar toolbar = getToolbar();

        if (toolbar != null) {
            // A custom title view with id toolbar_title takes priority. Without one, the toolbar's
            // own title is used. With no toolbar, nothing changes.
            TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (title != null) {
                title.setText(text);
            } else {
                toolbar.setTitle(text);
            }
        }
    }

    /**
     * Set the text of the toolbar.
     *
     * @param id resource id of the string resource to use
     */
    public void title(int id) {
        title(getString(id));
    }

    /**
     * @return local layout inflater from Activity.
     */
    public LayoutInflater inflater() {
        return getActivity().getLayoutInflater();
    }

    /**
     * Javascript-style wrapper to hide views.
     *
     * @param viewId - id of view to hide.
     * @return this fragment.
     */
    public BaseFragment gone(int viewId) {
        if (getView() != null) {
            // If the view is not created yet or the id is not found, this does nothing and still
            // returns this fragment for chaining.
            return gone(getView().findViewById(viewId));
        }
        return this;
    }

    /**
     * Javascript-style wrapper to hide views.
     *
     * @param v View to hide.
     * @return this fragment.
     */
    public BaseFragment gone(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Javascript-style wrapper to show views.
     *
     * @param viewId - id of view to show.
     * @return this fragment.
     */
    public BaseFragment visible(int viewId) {
        if (getView() != null) {
            return visible(getView().findViewById(viewId));
        }
        return this;
    }

    /**
     * Javascript-style wrapper to show views.
     *
     * @param v View to show.
     * @return this fragment.
     */
    public BaseFragment visible(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * Javascript-style wrapper to make views invisible.
     *
     * @param viewId - id of view to make invisible.
     * @return this fragment.
     */
    public BaseFragment invisible(int viewId) {
        if (getView() != null) {
            return invisible(getView().findViewById(viewId));
        }
        return this;
    }

    /**
     * Javascript-style wrapper to make views invisible.
     *
     * @param v View to make invisible.
     * @return this fragment.
     */
    public BaseFragment invisible(View v) {
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * Return true if drawer item displayed is the same with Navigation Items passed
     *
     * @param navigationItems items to check
     * @return true if selected
     */
    public boolean menuIs(Navigator.NavigationItem... navigationItems) {
        if (getDrawerActivity() == null) {
            return false;
        }

        // Items are compared by reference. With no items passed, or with no drawer activity, this
        // returns false.
        Navigator.NavigationItem currentItem = getDrawerActivity().currentDrawerItem();
        for (Navigator.NavigationItem navigationItem : navigationItems) {
            if (navigationItem == currentItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check toolbar on shown.
     *
     * @return true if it is
     */
    protected boolean toolbarIsShown() {
        // Shown means translationY is exactly 0, and hidden means exactly -height. While it is
        // moving, both checks are false.
        return getToolbar() != null && ViewHelper.getTranslationY(getToolbar()) == 0;
    }

    /**
     * Check toolbar on hidden.
     *
     * @return true if it is
     */
    private boolean toolbarIsHidden() {
        return getToolbar() != null && ViewHelper.getTranslationY(getToolbar()) == -getToolbar().getHeight();
    }

    /**
     * Show toolbar.
     */
    protected void showToolbar() {
        if (getToolbar() == null) {
            return;
        }

        moveToolbar(0);
    }

    /**
     * Hide toolbar.
     */
    protected void hideToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }

        // Moving up by the full height puts the toolbar just off the top edge.
        moveToolbar(-toolbar.getHeight());
    }

    /**
     * Animates movement of toolbar with smooth animation.
     *
     * @param move - where to move the toolbar (parameter of translationY).
     */
    protected void moveToolbar(float move) {
        final Toolbar toolbar = getToolbar();

        // If the toolbar is already at the target there is no animation, so calling this again
        // never restarts one.
        if (toolbar == null || ViewHelper.getTranslationY(toolbar) == move) {
            return;
        }

        // This animates translationY from its current value, not from 0 or -height, so it can
        // reverse smoothly in mid-move.
        ValueAnimator animator = ValueAnimator
                .ofFloat(ViewHelper.getTranslationY(toolbar), move)
                .setDuration(200L);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float translationY = (Float) valueAnimator.getAnimatedValue();

                ViewHelper.setTranslationY(toolbar, translationY);

                if (getView() != null) {
                    // The fragment view is translated together with the toolbar, so no gap opens
                    // between them.
                    ViewHelper.setTranslationY(getView(), translationY);

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getView().getLayoutParams();
                    // The view grows by the same amount the toolbar moves up. Example: toolbar 56
                    // px, content frame 1000 px, top margin 56. At translationY = 0 the height is
                    // 944, and at translationY = -56 (fully hidden) it is 1000. The layout params
                    // must be FrameLayout params, or the cast fails.
                    params.height = (int) (-translationY) + getActivity().findViewById(R.id.content_frame).getHeight() - params.topMargin;
                    getView().requestLayout();
                }
            }
        });

        animator.start();
    }
}
