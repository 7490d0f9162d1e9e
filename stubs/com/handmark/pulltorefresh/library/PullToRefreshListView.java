// Stand-in for Android-PullToRefresh (com.handmark, modified fork): pull-to-refresh around a ListView.
// As in the library, the ListView holds one header row (the frame of the header loading view), so
// item positions in click callbacks count it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        FrameLayout headerFrame = new FrameLayout(context);
        ProgressBar headerLoadingView = new ProgressBar(context);
        // This loading view stays hidden for good here, while the library shows its loading layout
        // in this header frame while a refresh runs.
        headerLoadingView.setVisibility(GONE);
        headerFrame.addView(headerLoadingView);
        listView.addHeaderView(headerFrame, null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
