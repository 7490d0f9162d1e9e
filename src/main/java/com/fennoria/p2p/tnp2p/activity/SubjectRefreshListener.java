/*
 * Maps the two pull gestures onto ChooseSubjectActivity's pageNo before requestSubjects runs.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads ChooseSubjectActivity from page 0; pull-up asks for the next page.
 */
class SubjectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final ChooseSubjectActivity activity;

    SubjectRefreshListener(ChooseSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting pageNo to 0 makes SubjectListCallback replace the list rather than append to
        // it.
        activity.pageNo = 0;
        activity.requestSubjects();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNo is raised before the request, so SubjectListCallback sees a non-zero page and
        // appends.
        activity.pageNo++;
        activity.requestSubjects();
    }
}
