/*
 * Message center list whose rows show time, title, content and a read icon, with a delete view
 * revealed by swiping. The first bound row measures the delete view after layout and stores its
 * width in the adapter, and every bind passes that width plus 80 to the owning fragment's swipe
 * listener as the swipe offset. Tapping the delete view asks the same swipe listener to handle the
 * delete. setFragment must be called before rows are bound, since getFragment reads fragmentRef
 * directly.
 */
package com.fennoria.p2p.tnp2p.adapter.message;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.libaray.util.Logger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.MessageCenterFragment;
import com.fennoria.p2p.tnp2p.model.AppNotifyModel;

import java.lang.ref.SoftReference;
import java.util.List;

public class MessageCenterAdapter extends MessageBaseAdapter {
    private final String tag = getClass().getSimpleName();

    /**
     * Soft reference to the fragment that owns the swipe listener; once cleared, getFragment
     * returns null and the swipe calls are skipped.
     */
    private SoftReference<MessageCenterFragment> fragmentRef;

    /**
     * Width of the delete view in pixels, shared by all rows; zero means not measured yet.
     */
    int delWidth = 0;

    public MessageCenterAdapter(Context context, List<AppNotifyModel> data) {
        super(context, data);
    }

    public void setFragment(MessageCenterFragment fragment){
        fragmentRef = new SoftReference<MessageCenterFragment>(fragment);
    }

    public MessageCenterFragment getFragment(){
        // Dereferences fragmentRef, which stays null until setFragment is called.
        return fragmentRef.get();
    }

    /**
     * Create an {@link MessageHolder} wrapper instance.
     *
     * @param context  current context, call {@link Context}
     * @param rootView root view of list row
     * @return the {@link MessageHolder} wrapping the row views
     */
    @Override
    MessageHolder onCreateViewHolder(Context context, View rootView) {
        // Every row of this adapter gets a SwipeViewHolder.
        return new SwipeViewHolder(context, rootView);
    }

    /**
     * Inflate child layout.
     *
     * @return the resource id of layout
     */
    @Override
    int getLayoutId() {
        return R.layout.item_message_center;
    }

    class SwipeViewHolder extends MessageHolder {
        TextView timeView;

        TextView titleView;
        TextView contentView;
        ImageView readIcon;
        View deleteView;

        SwipeViewHolder(Context context, View rootView) {
            super(context, rootView);
            // Child views are looked up once per inflated row; bind only fills them.
            timeView = (TextView) findView(R.id.item_message_center_time);

            titleView = (TextView) findView(R.id.item_message_center_title);
            contentView = (TextView) findView(R.id.item_message_center_content);
            readIcon = (ImageView) findView(R.id.item_message_center_isRead);
            deleteView = findView(R.id.del_view);
        }

        @Override
        public void bind(AppNotifyModel dataSource) {
            if (dataSource != null) {
                timeView.setText(dataSource.sendAt);
                titleView.setText(dataSource.title);
                contentView.setText(dataSource.content);
                // Read and unread messages get different notice icons.
                readIcon.setImageResource(dataSource.isRead?R.mipmap.ic_notice_read : R.mipmap.ic_notice_img_not_read);

                // Until a layout pass reports a width, each row bound registers its own listener,
                // and each one sets delWidth when it fires.
                if(delWidth==0){
                    // measure the delete button once, then hand its width to the swipe listener
                    deleteView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener(){
                                View view;
                                // An anonymous listener cannot take constructor arguments, so
                                // withView stores the view and returns the listener for
                                // registration.
                                public ViewTreeObserver.OnGlobalLayoutListener withView(View view){
                                    this.view = view;
                                    return this;
                                }
                                @Override
                                public void onGlobalLayout() {
                                    // removeOnGlobalLayoutListener is used above API 16 and the
                                    // older name otherwise; removing first makes the listener run
                                    // only once.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }

                                    delWidth = view.getWidth();
                                    Logger.log(tag,"mDelWidth:"+ delWidth);
                                    // A delete view 200 px wide gives a swipe offset of 280.
                                    if(getFragment() != null && getFragment().swipeTouchListener!=null)
                                        getFragment().swipeTouchListener.setSwipeOffset(delWidth+80);
                                    // Clears the reference to the delete view once the listener
                                    // has finished with it.
                                    view = null;
                                }
                            }.withView(deleteView));
                }else{
                    // Already measured: the stored width is reused without waiting for layout.
                    if(getFragment() != null && getFragment().swipeTouchListener!=null)
                        getFragment().swipeTouchListener.setSwipeOffset(delWidth+80);
                }

                // Set on every bind, replacing the listener from this row's previous bind.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The instrumentation enter and exit calls bracket the handler so the
                        // click is traced.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // handleDeleteClick receives no row argument from here.
                        if(getFragment() != null && getFragment().swipeTouchListener!=null){
                            getFragment().swipeTouchListener.handleDeleteClick();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }
}
