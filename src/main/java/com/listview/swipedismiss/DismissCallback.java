package com.listview.swipedismiss;

import android.widget.AbsListView;

/**
 * Told which rows of the list were swiped away; the owner removes them from its data.
 */
public interface DismissCallback {

    /**
     * @param reverseSortedPositions the dismissed positions, largest first, so removing them in
     *                               this order keeps the remaining positions valid
     */
    void onDismiss(AbsListView listView, int[] reverseSortedPositions);
}
