package nc.merchant.view.activities;

import android.databinding.BaseObservable;
import android.os.Bundle;

/**
 * Base of the screens' view models: holds its activity and follows its onPostCreate and onResume.
 */
public abstract class ActivityViewModel<A extends BindingActivity<?, ?>> extends BaseObservable {

    protected final A activity;

    public ActivityViewModel(A activity) {
        this.activity = activity;
    }

    public A getActivity() {
        return activity;
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void finish() {
        activity.finish();
    }
}
