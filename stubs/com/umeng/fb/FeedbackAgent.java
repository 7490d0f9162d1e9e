// Stand-in for the legacy Umeng feedback SDK (com.umeng.fb, not on Maven Central). The conversation
// and the user's contact info are kept in this process; no feedback service is reached: the contact
// info "sent" by updateUserInfo is the copy kept in sentContact.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAgent {
    private static final Conversation DEFAULT_CONVERSATION = new Conversation();
    private static UserInfo userInfo = new UserInfo();

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return DEFAULT_CONVERSATION;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** The contact info last sent with updateUserInfo. */
    public static volatile Map<String, String> sentContact;

    /** Sends the user info set with setUserInfo (a network call in the SDK: not on the main thread). */
    public boolean updateUserInfo() {
        // Only copies the contact map and always returns true, whereas the SDK's call returns
        // whether its upload succeeded.
        sentContact = new HashMap<String, String>(userInfo.getContact());
        return true;
    }
}
