package nc.merchant.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utils {

    /**
     * Sets the list height to the sum of all rows plus dividers, so every row shows without the
     * list scrolling. Example: 3 rows of 40px with 2px dividers gives 120 + 2*2 = 124. An empty
     * adapter gives 0.
     */
    public static void fitListViewHeight(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        // measure every item to get the total height
        int totalHeight = 0;
        for (int position = 0; position < myListAdapter.getCount(); position++) {
            // A new row view is inflated for each item with no recycling. measure(0, 0) leaves
            // both dimensions unconstrained.
            View listItem = myListAdapter.getView(position, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // add the dividers and apply the height to the list view
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }

}
