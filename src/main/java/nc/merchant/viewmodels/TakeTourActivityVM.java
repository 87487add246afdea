/*
 * Adds nothing to ActivityViewModel; it only passes the tour activity to the base constructor.
 */
package nc.merchant.viewmodels;

import nc.merchant.view.activities.ActivityViewModel;
import nc.merchant.view.activities.TakeTourActivity;

public class TakeTourActivityVM extends ActivityViewModel<TakeTourActivity> {

    public TakeTourActivityVM(TakeTourActivity activity) {
        super(activity);
    }
}
