/*
 * View model for the FAQ screen, which only passes the activity to its base class.
 */
package nc.merchant.viewmodels;

import nc.merchant.view.activities.ActivityViewModel;
import nc.merchant.view.activities.FaqActivity;

public class FaqActivityVM extends ActivityViewModel<FaqActivity> {
    public FaqActivityVM(FaqActivity activity) {
        super(activity);
    }
}
