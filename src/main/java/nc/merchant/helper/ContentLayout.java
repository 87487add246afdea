/*
 * A FrameLayout that treats its ordinary children as content and switches among four states:
 * content, loading, empty and error. Each non-content state inflates its own overlay the first
 * time it is used, tags it so addView does not count it as content, and adds it as a full-size
 * child. switchState records the new state, hides the content views except those whose ids the
 * caller lists, shows the overlay for that state and hides the others. Empty and error overlays
 * fade in and out over 200 ms, while the loading overlay and the content views change visibility
 * at once.
 */
package nc.merchant.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nc.merchant.R;

public class ContentLayout extends FrameLayout {

    /**
     * These tags mark the overlays this layout adds itself; addView compares each child's tag
     * against them to keep overlays out of mContentViews.
     */
    private static final String TAG_EMPTY = "ProgressActivity.TAG_EMPTY";
    private static final String TAG_ERROR = "ProgressActivity.TAG_ERROR";
    private static final String TAG_LOADING = "ProgressActivity.TAG_LOADING";

    /**
     * Holders that cache the views of each overlay. Their content fields stay null until the
     * matching set...View method inflates that overlay, which is why switchState null-checks them
     * before hiding.
     */
    ErrorLayout mErrorLayout = new ErrorLayout();
    EmptyLayout mEmptyLayout = new EmptyLayout();
    LoadingLayout mLoadingLayout = new LoadingLayout();

    /**
     * Every child added from outside, whether from XML or in code, in the order it was added;
     * setContentVisibility toggles these views.
     */
    List<View> mContentViews = new ArrayList<>();

    /**
     * Roots of the inflated overlays; a non-null value means that overlay has been built and
     * added, so each one is built at most once.
     */
    View mErrorView;
    View mEmptyView;
    View mLoadingView;

    /**
     * Shared by the three overlay setters and replaced each time one of them runs.
     */
    FrameLayout.LayoutParams mLayoutParams;
    LayoutInflater mInflater;

    /**
     * Starts as CONTENT because a freshly inflated layout shows its children.
     */
    private State mState = State.CONTENT;

    public enum State {
        CONTENT, LOADING, EMPTY, ERROR
    }

    private class ErrorLayout {
        FrameLayout content;
        TextView titleTextView;
        TextView messageTextView;
        ImageView imageView;
        Button button;
    }

    private class EmptyLayout {
        FrameLayout content;
        TextView titleTextView;
        TextView messageTextView;
        ImageView imageView;
        Button button;
    }

    private class LoadingLayout {
        FrameLayout content;
        ProgressBar progressBar;
    }

    public ContentLayout(Context context) {
        super(context);
        init(null);
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * attrs is passed in but not read.
     */
    private void init(AttributeSet attrs) {
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Overrides the addView call to the FrameLayout so that every child not added by this layout
     * itself is tracked as a content view.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {

        // The child is added first and classified by its tag afterwards; this works for overlays
        // only because each set...View method tags its overlay before calling addView.
        super.addView(child, index, params);

        if (child.getTag() != null &&
                (child.getTag().equals(TAG_LOADING) || child.getTag().equals(TAG_EMPTY) || child.getTag().equals(TAG_ERROR))) {
            // don't wrap views we add
        } else {
            // Add view that is wrapped in the content layout
            mContentViews.add(child);
        }
    }

    /**
     * The overloads differ only in the arguments they pass on. Those without a list hide or show
     * every content view. The list variants take view ids to leave unchanged; for example,
     * showLoading(Arrays.asList(R.id.toolbar)) keeps a toolbar child visible while the other
     * content goes INVISIBLE.
     */
    public void showContent() {
        switchState(State.CONTENT, null, null, null, null, null, Collections.<Integer>emptyList());
    }

    public void showContent(List<Integer> views) {
        switchState(State.CONTENT, null, null, null, null, null, views);
    }

    public void showLoading() {
        switchState(State.LOADING, null, null, null, null, null, Collections.<Integer>emptyList());
    }

    public void showLoading(List<Integer> views) {
        switchState(State.LOADING, null, null, null, null, null, views);
    }

    /**
     * A null image hides the image view, and a null button text hides the button and ignores the
     * listener.
     */
    public void showEmpty(Drawable image, String title, String message) {
        switchState(State.EMPTY, image, title, message, null, null, Collections.<Integer>emptyList());
    }

    public void showEmpty(Drawable image, String title, String message, List<Integer> views) {
        switchState(State.EMPTY, image, title, message, null, null, views);
    }

    public void showEmpty(Drawable image, String title, String message, String button, OnClickListener listener) {
        switchState(State.EMPTY, image, title, message, button, listener, Collections.<Integer>emptyList());
    }

    public void showEmpty(Drawable image, String title, String message, String button, OnClickListener listener, List<Integer> views) {
        switchState(State.EMPTY, image, title, message, button, listener, views);
    }

    public void showError(Drawable image, String title, String message, String button, OnClickListener listener) {
        switchState(State.ERROR, image, title, message, button, listener, Collections.<Integer>emptyList());
    }

    public void showError(Drawable image, String title, String message, String button, OnClickListener listener, List<Integer> views) {
        switchState(State.ERROR, image, title, message, button, listener, views);
    }

    public State getState() {
        return mState;
    }

    public boolean isContent() {
        return mState == State.CONTENT;
    }

    public boolean isLoading() {
        return mState == State.LOADING;
    }

    public boolean isEmpty() {
        return mState == State.EMPTY;
    }

    public boolean isError() {
        return mState == State.ERROR;
    }

    /**
     * Fades from the current alpha to 0 over 200 ms, then sets the view INVISIBLE so that it takes
     * no touches; a show that interrupted the fade keeps it visible.
     */
    private void hide(View view) {
        // The view is made VISIBLE so the fade can be drawn; an overlay that is already hidden at
        // alpha 0 animates from 0 to 0 and ends INVISIBLE again.
        view.setVisibility(View.VISIBLE);
        long shortAnimTime = 200;
        Animator animator = ObjectAnimator.ofFloat(
                view, "alpha", view.getAlpha(), 0).setDuration(shortAnimTime);
        animator.setStartDelay(0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.getAlpha() == 0) {
                    view.setVisibility(INVISIBLE);
                }
            }
        });
        animator.start();
    }

    /**
     * Fades from the view's current alpha, so a show during a half-finished hide continues from
     * that point instead of jumping.
     */
    private void show(View view) {
        view.setVisibility(View.VISIBLE);
        long shortAnimTime = 200;
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view, "alpha", view.getAlpha(), 1).setDuration(shortAnimTime);
        animator.setStartDelay(0);
        animator.start();
    }

    private void switchState(State state, Drawable image, String title, String message, String buttonText, OnClickListener listener, List<Integer> views) {
        // The state is stored before any view changes, so getState and the is... checks report the
        // target state even while fades are still running.
        this.mState = state;
        switch (state) {
            case LOADING:

                // Loading hides the content, fades out the other overlays that exist, then builds
                // the loading overlay on first use and shows it at once, with no fade.
                setContentVisibility(false, views);

                // Hide empty view
                if (mEmptyLayout.content != null) {
                    hide(mEmptyLayout.content);
                }

                // Hide error view
                if (mErrorLayout.content != null) {
                    hide(mErrorLayout.content);
                }

                // get loading view if needed
                setLoadingView();

                // show the loading view
                mLoadingLayout.content.setVisibility(VISIBLE);

                break;

            case EMPTY:

                setContentVisibility(false, views);

                // hide the loading view
                if (mLoadingLayout.content != null) {
                    // The loading overlay is hidden at once rather than faded, and only if it has
                    // been built.
                    mLoadingLayout.content.setVisibility(INVISIBLE);
                }

                // Hide error view
                if (mErrorLayout.content != null) {
                    hide(mErrorLayout.content);
                }

                // get empty view if needed
                setEmptyView();

                // Set image
                mEmptyLayout.imageView.setImageDrawable(image);
                // The drawable is set either way; a null image makes the view GONE so the image
                // takes no space.
                if (image == null) {
                    mEmptyLayout.imageView.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.imageView.setVisibility(View.VISIBLE);
                }

                // Set title
                mEmptyLayout.titleTextView.setText(title);

                // Set empty message
                mEmptyLayout.messageTextView.setText(message);

                // Set button
                if (buttonText == null) {
                    // With no button text, the button is GONE and the listener argument is not
                    // used.
                    mEmptyLayout.button.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.button.setVisibility(View.VISIBLE);
                    mEmptyLayout.button.setText(buttonText);
                    mEmptyLayout.button.setOnClickListener(listener);
                }

                // show the empty view
                show(mEmptyLayout.content);

                break;

            // Same steps as EMPTY, applied to the error overlay's views.
            case ERROR:

                setContentVisibility(false, views);

                // hide the loading view
                if (mLoadingLayout.content != null) {
                    mLoadingLayout.content.setVisibility(INVISIBLE);
                }

                // Hide empty view
                if (mEmptyLayout.content != null) {
                    hide(mEmptyLayout.content);
                }


                // get error view if needed
                setErrorView();

                // Set image
                mErrorLayout.imageView.setImageDrawable(image);
                if (image == null) {
                    mErrorLayout.imageView.setVisibility(View.GONE);
                } else {
                    mErrorLayout.imageView.setVisibility(View.VISIBLE);
                }

                // Set title
                mErrorLayout.titleTextView.setText(title);

                // Set error message
                mErrorLayout.messageTextView.setText(message);

                // Set button
                if (buttonText == null) {
                    mErrorLayout.button.setVisibility(View.GONE);
                } else {
                    mErrorLayout.button.setVisibility(View.VISIBLE);
                    mErrorLayout.button.setText(buttonText);
                    mErrorLayout.button.setOnClickListener(listener);
                }

                // show the error view
                show(mErrorLayout.content);

                break;

            case CONTENT:

                // Only the content views are shown again; the overlays are hidden, and any that
                // were never built are skipped.
                setContentVisibility(true, views);

                // hide the loading view
                if (mLoadingLayout.content != null) {
                    mLoadingLayout.content.setVisibility(INVISIBLE);
                }

                // hide empty view
                if (mEmptyLayout.content != null) {
                    hide(mEmptyLayout.content);
                }

                // Hide error view
                if (mErrorLayout.content != null) {
                    hide(mErrorLayout.content);
                }

                break;
        }
    }

    /**
     * Inflates the loading view if needed and gets the progress bar
     */
    private void setLoadingView() {
        // Built only once, then reused; the content is tagged before addView so the override
        // leaves it out of mContentViews.
        if (mLoadingView == null) {

            // Inflated against this layout without attaching it; the view found as loading_layout
            // is what gets added, with MATCH_PARENT on both axes so it covers the content.
            mLoadingView = mInflater.inflate(R.layout.content_loading_view, this, false);

            mLoadingLayout.content = (FrameLayout) mLoadingView.findViewById(R.id.loading_layout);
            mLoadingLayout.content.setTag(TAG_LOADING);
            mLoadingLayout.progressBar = (ProgressBar) mLoadingView.findViewById(R.id.progress_bar);

            mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mLoadingLayout.content, mLayoutParams);
        }
    }

    /**
     * Inflates the empty view if needed and gets its fields
     */
    private void setEmptyView() {
        // Built once, like the loading overlay, but the inflated root starts at alpha 0.
        if (mEmptyView == null) {

            mEmptyView = mInflater.inflate(R.layout.content_empty_view, this, false);
            // starts transparent so it can fade in
            mEmptyView.setAlpha(0f);

            mEmptyLayout.content = (FrameLayout) mEmptyView.findViewById(R.id.empty_layout);
            mEmptyLayout.content.setTag(TAG_EMPTY);
            mEmptyLayout.titleTextView = (TextView) mEmptyView.findViewById(R.id.empty_title);
            mEmptyLayout.messageTextView = (TextView) mEmptyView.findViewById(R.id.empty_message);
            mEmptyLayout.imageView = (ImageView) mEmptyView.findViewById(R.id.empty_image);
            mEmptyLayout.button = (Button) mEmptyView.findViewById(R.id.empty_button);

            mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mEmptyLayout.content, mLayoutParams);

        }
    }

    /**
     * Inflates the error view if needed and gets its fields
     */
    private void setErrorView() {
        if (mErrorView == null) {

            mErrorView = mInflater.inflate(R.layout.content_error_view, this, false);
            // starts transparent so it can fade in
            mErrorView.setAlpha(0f);

            mErrorLayout.content = (FrameLayout) mErrorView.findViewById(R.id.error_layout);
            mErrorLayout.content.setTag(TAG_ERROR);
            mErrorLayout.titleTextView = (TextView) mErrorView.findViewById(R.id.error_title);
            mErrorLayout.messageTextView = (TextView) mErrorView.findViewById(R.id.error_message);
            mErrorLayout.imageView = (ImageView) mErrorView.findViewById(R.id.error_image);
            mErrorLayout.button = (Button) mErrorView.findViewById(R.id.error_button);

            mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mErrorLayout.content, mLayoutParams);
        }
    }

    /**
     * Sets the visibility of the content views
     *
     * @param show the visibility of the content views to set
     * @param skip ids of the views to leave unchanged
     */
    private void setContentVisibility(boolean show, List<Integer> skip) {
        // Ids are checked with List.contains on boxed Integers, so a view is skipped when its id
        // equals an entry; a child with no id reports View.NO_ID and is skipped only if that value
        // is in the list. Hidden content uses INVISIBLE, which keeps its layout space.
        for (View view : mContentViews) {
            if (!skip.contains(view.getId())) {
                view.setVisibility(show ? View.VISIBLE : INVISIBLE);
            }
        }
    }
}
