/*
 * Shows the user's notification messages in a paged pull-to-refresh list, with swipe-to-delete and
 * tap-to-open. The shared page counter drives loadMessages: pulling down and the retry button
 * reset it to 0, and pulling up increments it. Each successful response either builds the adapter
 * and swipe listener once or replaces or extends the adapter's models. Tapping a row flags its
 * model read, posts it on RxBus, and the bus subscription made in initListeners sends the
 * mark-read request. api and listView must already be assigned by initData and initViews when
 * onCreate starts the first load.
 */
package com.fennoria.p2p.tnp2p.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.listview.swipedismiss.DismissCallback;
import com.listview.swipedismiss.SwipeDismissTouchListener;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.MessageDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.message.MessageBaseAdapter;
import com.fennoria.p2p.tnp2p.adapter.message.MessageListAdapter;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.model.AppNotifyJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.AppNotifyModel;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.manager.NoReadModelManager;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.fenlalia.libaray.bus.RxBus;

import java.util.List;

import rx.functions.Action1;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseSecondActivity {

    private int defaultPage;

    /**
     * Zero-based index of the page most recently requested; 0 is the first page.
     */
    private int page;

    /**
     * Stays null until the first non-empty page arrives and is reused after that; onError checks
     * for null to tell whether anything has been shown yet.
     */
    private MessageBaseAdapter messageAdapter;

    private ApiRequestBuilder api;

    private PullToRefreshListView listView;

    /**
     * Created together with the adapter, so it stays null until the first list is shown.
     */
    public SwipeDismissTouchListener swipeDismissTouchListener;

    public MessageCenterActivity() {
        defaultPage = 1;
        page = 0;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_msg_center);
    }

    /**
     * Page 0 replaces the list and any later page appends to it. A failed request steps page
     * back, so a failed load-more retries that page on the next pull.
     */
    void loadMessages() {
        VolleyUtils.postRequest(TAG, AppNotifyJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), api.getNotifyListParams(page), new ObjectCallback<AppNotifyJsonBodyModel>() {
            @Override
            public void onError(AppNotifyJsonBodyModel model) {
                // Both callbacks end any running pull animation first, so the list does not stay
                // in its refreshing state whatever the outcome.
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                if (page > 0) {
                    page--;
                }
                // The adapter is still null only when no page has loaded yet, so the retry button
                // text is set only for a failed first load.
                if (messageAdapter == null)
                    getErrorView().setButtonText("再次刷新");
            }

            @Override
            public void onSuccess(AppNotifyJsonBodyModel model) {
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }

                // Any successful load clears the shared unread count in NoReadModelManager,
                // whichever page was fetched.
                NoReadModelManager.getInstance().getNoReadModel().adCounts = 0;

                // An empty or null first page shows the empty state and returns before the adapter
                // is touched; an empty later page falls through and simply adds nothing.
                if (page == 0) {
                    List<AppNotifyModel> notifies = model.body.notifies;
                    if (notifies == null || notifies.size() == 0) {
                        getLoadingView().showEmpty().setTitle("暂无消息").setIconRes(R.mipmap.ic_message_empty);
                        return;
                    }
                }

                getContentView();

                // The adapter and swipe listener are built only once, on the first non-empty page;
                // later responses only swap or extend the adapter's models.
                if (messageAdapter == null) {
                    messageAdapter = new MessageListAdapter(MessageCenterActivity.this, model.body.notifies);


                    listView.setAdapter(messageAdapter);


                    swipeDismissTouchListener = new SwipeDismissTouchListener(messageAdapter, new DismissCallback() {
                        @Override
                        public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {

                            // Each position is deleted on the server, removed from models and
                            // redrawn in the order given; removing by index keeps the remaining
                            // positions valid only while they come highest first, e.g. {5, 2}:
                            // removing 5 leaves index 2 where it was.
                            for (int position : reverseSortedPositions) {
                                EventTracker.createAll().setEventName(AnalysisEventNames.messageDelete()).send();
                                // deleteNotifies passes no callback, so the row is removed locally
                                // whatever the server replies.
                                deleteNotifies(messageAdapter.getModel(position).id);
                                messageAdapter.models.remove(messageAdapter.getModel(position));
                                messageAdapter.notifyDataSetChanged();
                            }
                            // Swiping away the last row shows the same empty state as an empty
                            // first page.
                            if (messageAdapter.getCount() <= 0) {
                                getLoadingView().showEmpty().setTitle("暂无消息").setIconRes(R.mipmap.ic_message_empty);
                            }
                        }
                    });

                    // The listener is attached to the inner ListView rather than the
                    // pull-to-refresh wrapper, and is given the id of the swipeable view inside
                    // each row.
                    swipeDismissTouchListener.attachTo((AbsListView) listView.getRefreshableView());

                    swipeDismissTouchListener.setSwipeViewId(R.id.item_message_center_move);


                } else {
                    if (page == 0) {
                        // On a refresh the response list replaces models outright; a later page
                        // appends, and a null list on a later page is skipped.
                        messageAdapter.models = model.body.notifies;
                    } else if (model.body.notifies != null) {
                        messageAdapter.models.addAll(model.body.notifies);
                    }
                    messageAdapter.notifyDataSetChanged();
                }
                // Compares rows held with the server's totalCount: with totalCount 25 and 20 rows
                // the flag is set false; once the next page brings it to 25 it is set true, the
                // value initListeners starts with.
                if (messageAdapter.models.size() < model.body.totalCount) {
                    listView.setBounceOnlyFromBottom(false);
                } else {
                    listView.setBounceOnlyFromBottom(true);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_center);

        // First page load; page is still 0 from the constructor.
        loadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, so a message flagged isRead in onItemClickDelayed shows as read
        // after the detail screen closes.
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The retry button shows the loading state and loads the first page again.
        if (v.getId() == getErrorView().getBtnId()) {
            getEmptyView();
            page = 0;
            loadMessages();
        }
    }

    @Override
    protected void initViews() {
        this.listView = (PullToRefreshListView) findViewById(R.id.act_message_center_listview);

        this.listView.getRefreshableView().setHeaderDividersEnabled(false);


    }

    @Override
    protected void initListeners() {
        getEmptyView();

        // BOTH allows pulling down to reload page 0 and pulling up to fetch the next page.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setBounceOnlyFromBottom(true);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; onError steps it back if that page fails.
                page++;
                loadMessages();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                loadMessages();
            }
        });

        this.listView.setOnItemClickListener(this);

        // Every AppNotifyModel posted on the bus, including the one posted by a row tap, triggers
        // a mark-read request; the subscription ends when the activity is destroyed.
        RxBus.getInstance().toObservable(AppNotifyModel.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<AppNotifyModel>() {
            @Override
            public void call(AppNotifyModel notify) {
                markAsRead(notify.id);
            }
        });
    }

    /**
     * All given ids go in one request; both callbacks are empty, so the reply changes nothing on
     * screen.
     */
    public void markAsRead(long... ids) {
        VolleyUtils.postRequest(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""), api.getMarkReadParams(ids), new ObjectCallback<BaseJsonModel>() {
            @Override
            public void onError(BaseJsonModel model) {

            }

            @Override
            public void onSuccess(BaseJsonModel model) {

            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before loadMessages, markAsRead or deleteNotifies, because each of them reads
        // api.
        api = ApiRequestBuilder.getInstance();
    }

    void deleteNotifies(long... ids) {
        // Gson serialises the ids into a JSON array string, e.g. {7} becomes "[7]". No callback is
        // passed, so the reply is not handled.
        VolleyUtils.postRequest(TAG, String.class, ApiRequestBuilder.getP2pRouterUrl(""), api.getDeleteNotifiesParams(GsonFactory.createGson().toJson(ids)), null);
    }

    @Override
    public void onItemClickDelayed(final AdapterView<?> parent, final View view, final int position, long id) {
        super.onItemClickDelayed(parent, view, position, id);
        // The list's header rows come before the messages; the bus subscription marks the tapped one read.
        AppNotifyModel notify = messageAdapter.getModel(position - listView.getRefreshableView().getHeaderViewsCount());
        notify.isRead = true;
        RxBus.getInstance().post(notify);
        // The tapped model itself is passed to the detail screen under the INTENT_DATA key.
        startActivity(new Intent(this, MessageDetailsActivity.class).putExtra("INTENT_DATA", notify));
    }

}
