/*
 * Sets a ListView's layout height to the sum of every item's measured height plus the dividers
 * between them, so all rows show without the list scrolling.
 */
package com.elmevel.tonometer.calc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class ListViewUtils {

    public static void setListViewHeightBasedOnChildren(ListView listView) {  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        } 

        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  
            View listItem = listAdapter.getView(i, null, listView);
            // 0, 0 are unspecified measure specs, so each row reports its natural height; 3 rows
            // of 50 px with 2 px dividers give 154.
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        } 

        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // N items have n−1 dividers between them (none when there is no item).
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));  
        listView.setLayoutParams(params);
    }
}
