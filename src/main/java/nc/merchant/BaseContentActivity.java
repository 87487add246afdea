/*
 * Builds an activity around a toolbar and a single content fragment, with a ContentLayout that
 * switches among loading, empty, error and content states. onCreate runs the base setup, then init
 * sets the layout, wires the toolbar as the action bar with an up arrow, and adds the subclass's
 * fragment under its tag. Subclasses provide the fragment and its tag, and they may override the
 * layout id. The show methods forward to the ContentLayout, and each does nothing when the layout
 * has no view with that id.
 */
package nc.merchant;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import nc.merchant.helper.ContentLayout;

public abstract class BaseContentActivity extends BaseActivity {

    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ContentLayout mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate, so the receivers and status bar are set up before the
        // layout is inflated.
        init();
    }

    protected void init() {
        setContentView(getLayoutId());

        initToolbar();

        // When the activity is recreated, a fragment already held under the tag is found here, so
        // a second copy is not added.
        if (getSupportFragmentManager().findFragmentByTag(getContentFragmentTag()) == null) {
            show(R.id.content_frame);
            // getContentFragment is called again for the add, so the null check and the added
            // fragment come from separate calls.
            if (getContentFragment() == null) {
                return;
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, getContentFragment(), getContentFragmentTag())
                    .commit();
        }
    }

    //-----------------------------------------------------------------------
    //Bunch of inits
    //-----------------------------------------------------------------------

    protected void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Needs the toolbar from the layout set in init, so it must run after setContentView.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            // The up arrow shown here reaches BaseActivity.onOptionsItemSelected, which finishes
            // the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
    }

    //-----------------------------------------------------------------------
    //Convenient methods
    //-----------------------------------------------------------------------

    @Override
    public Toolbar getToolbar() {
        // Returns the toolbar cached by initToolbar, so it is null before init has run.
        return mToolbar;
    }

    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }

    protected ContentLayout getContentLayout() {
        // The lookup is cached on first use; while it finds nothing, each call searches again.
        if (mContentLayout == null) {
            mContentLayout = (ContentLayout) findViewById(R.id.content_layout);
        }
        return mContentLayout;
    }

    public void showLoading() {
        if (getContentLayout() != null) getContentLayout().showLoading();
    }

    public void showEmpty(String text, String actionText, Drawable image) {
        // The image argument moves to the front for ContentLayout's parameter order.
        if (getContentLayout() != null)
            getContentLayout().showEmpty(image, text, actionText);
    }

    public void showEmpty(String text, String actionText, Drawable image, String buttonText, View.OnClickListener click) {
        if (getContentLayout() != null)
            getContentLayout().showEmpty(image, text, actionText, buttonText, click);
    }

    public void showError(String text, String actionText, Drawable image, String buttonText, View.OnClickListener onClickListener) {
        if (getContentLayout() != null)
            getContentLayout().showError(image, text, actionText, buttonText, onClickListener);
    }

    public void showContent() {
        if (getContentLayout() != null) getContentLayout().showContent();
    }

    //-----------------------------------------------------------------------
    //Abstract methods
    //-----------------------------------------------------------------------

    public abstract String getContentFragmentTag();

    public abstract Fragment getContentFragment();

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.content_activity;
    }
}
