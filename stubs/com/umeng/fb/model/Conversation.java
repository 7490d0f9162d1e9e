// Stand-in for the legacy Umeng feedback SDK: one feedback conversation, held in memory. Without the
// feedback service a sync delivers nothing and receives no developer reply; the listener is told so
// on the main thread.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<Reply>();

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis()));
    }

    public void sync(final SyncListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveDevReply(Collections.<Reply>emptyList());
                listener.onSendUserReply(Collections.<Reply>emptyList());
            }
        });
    }
}
