/*
 * Lets a fragment hosted in a BaseContentActivity drive that host's ContentLayout states without
 * reaching for the activity itself. getContentActivity casts the inherited mActivity when it is a
 * BaseContentActivity. Each shortcut forwards through it, so they require such a host. The short
 * showError form adds a retry button that shows loading and calls the subclass's reloadData.
 */
package nc.merchant;

import android.graphics.drawable.Drawable;
import android.view.View;

import nc.merchant.helper.ContentLayout;

public abstract class BaseContentFragment extends BaseFragment {

    public BaseContentFragment() {
    }

    //-----------------------------------------------------------------------
    //Convenient methods
    //-----------------------------------------------------------------------

    public BaseContentActivity getContentActivity() {
        // Returns null when there is no activity or when it is not a BaseContentActivity or
        // subclass of it.
        if (mActivity != null && BaseContentActivity.class.isAssignableFrom(mActivity.getClass())) {
            return (BaseContentActivity) mActivity;
        }
        return null;
    }

    protected ContentLayout getContentLayout() {
        return getContentActivity().getContentLayout();
    }

    //Shortcut methods
    public void showLoading() {
        getContentActivity().showLoading();
    }

    public void showEmpty(String text, String actionText, Drawable image) {
        // The three-argument form passes a null button text and listener to the five-argument
        // activity method.
        getContentActivity().showEmpty(text, actionText, image, null, null);
    }

    public void showEmpty(String text, String actionText, Drawable image, String buttonText, View.OnClickListener click) {
        getContentActivity().showEmpty(text, actionText, image, buttonText, click);
    }

    public void showError(String text, String actionText, Drawable image) {
        // The retry click first switches to the loading state, then calls reloadData, leaving it
        // to the subclass to show content, empty or error when done.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                reloadData();
            }
        };
        getContentActivity().showError(text, actionText, image, getString(R.string.button_retry), listener);
    }

    public void showError(String text, String actionText, Drawable image, String buttonText, View.OnClickListener onClickListener){
        getContentActivity().showError(text, actionText, image, buttonText, onClickListener);
    }
    public void showContent() {
        getContentActivity().showContent();
    }

    public abstract void reloadData();
}
