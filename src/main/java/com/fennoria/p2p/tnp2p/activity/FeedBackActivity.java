/*
 * Runs a feedback chat on the Umeng feedback library. initData creates the agent and its default
 * conversation, starts loading the question text and fills in the user's phone as a contact.
 * initListeners syncs the conversation and wires the clicks and scrolling. Sending stores the
 * user's id and name in the contact info, uploads it on a background thread, then appends the text
 * as a reply, posts to FeedBackHandler and syncs again.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.FeedbackAdapter;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseSecondActivity {
    ListView feedbackListView;
    FeedbackAdapter feedbackAdapter;
    private ApiRequestBuilder appManager;

    com.umeng.fb.model.Conversation feedbackConversation;
    com.umeng.fb.FeedbackAgent feedbackAgent;
    private EditText inputEditText;
    private com.umeng.fb.model.UserInfo feedbackUserInfo;

    String welcomeMessage;
    boolean autoScroll = true;
    /**
     * Created with this activity; the send path posts an empty Message to it after each new reply.
     */
    Handler messageHandler = new FeedBackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        welcomeMessage = "您好，欢迎使用云杉金服，很高兴为您服务！";
        feedbackAgent = new com.umeng.fb.FeedbackAgent(this);
        feedbackConversation = feedbackAgent.getDefaultConversation();
        appManager = ApiRequestBuilder.getInstance();
        loadQuestions();
        // Runs after the agent is created, and leaves feedbackUserInfo set for submitUserInfo to
        // reuse.
        syncUserInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        feedbackListView = (ListView) findViewById(R.id.lv_feedback);
        inputEditText = (EditText) findViewById(R.id.et_feedback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        syncFeedback();
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.tv_feedback_send).setOnClickListener(this);
        feedbackListView.setOnScrollListener(new FeedBackScrollListener(this));
    }


    private void syncFeedback() {
        feedbackConversation.sync(new FeedBackSyncCallback(this));
    }

    private void syncUserInfo() {
        feedbackUserInfo = feedbackAgent.getUserInfo();
        if (feedbackUserInfo == null) {
            // A missing user info object is replaced by an empty one so the contact can be filled
            // in.
            feedbackUserInfo = new com.umeng.fb.model.UserInfo();
        }
        if (UserModelManager.getInstance().isLogin()) {
            Map<String, String> contact = feedbackUserInfo.getContact();
            if (contact == null) {
                contact = new HashMap<String, String>();
            }
            // Only an empty phone entry is filled, and the info is stored back only then, so an
            // existing phone is kept.
            if (StringUtils.isEmpty(contact.get("phone"))) {
                contact.put("phone", UserModelManager.getInstance().getUser().phone);

                feedbackUserInfo.setContact(contact);
                feedbackAgent.setUserInfo(feedbackUserInfo);
            }
        }
    }

    /**
     * Does nothing for a logged-out user; otherwise it writes the contact and starts a thread
     * running FeedBackSubmitRunnable.
     */
    private void submitUserInfo() {
        if (feedbackUserInfo == null) {
            feedbackUserInfo = feedbackAgent.getUserInfo();
        }
        Map<String, String> contact = feedbackUserInfo.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        if (UserModelManager.getInstance().isLogin()) {
            JSONObject contactJson = new JSONObject();
            UserModel user = UserModelManager.getInstance().getUser();
            try {
                contactJson.put("id", user.id);
                contactJson.put("username", user.username);
                String plain = "";
                // Carries over the "user" field of the previously stored "plain" JSON; unparsable
                // JSON leaves it empty.
                if (StringUtils.isNotEmpty(contact.get("plain"))) {
                    try {
                        plain = new JSONObject(contact.get("plain")).getString("user");
                    } catch (JSONException e) {
                        plain = "";
                        e.printStackTrace();
                    }
                }
                contactJson.put("user", plain);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The contact keeps a JSON string such as {"id":…,"username":…,"user":…} under
            // "plain".
            contact.put("plain", contactJson.toString());
            feedbackUserInfo.setContact(contact);
            feedbackAgent.setUserInfo(feedbackUserInfo);
            new Thread(new FeedBackSubmitRunnable(this)).start();
        }
    }


    private void loadQuestions() {
        subscribeEvent(appManager.getTextJsonUrl(), QuestionHtmlModel.class, new FeedBackQuestionCallback(this));
    }

    final void scrollToBottom() {
        // smoothScrollToPosition exists only from API 8, so older devices jump with setSelection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // The target position equals the reply count, so 5 replies scroll to position 5.
            feedbackListView.smoothScrollToPosition(feedbackConversation.getReplyList().size());
        } else {
            feedbackListView.setSelection(feedbackConversation.getReplyList().size());
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_feedback);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        String content;
        switch (v.getId()) {
            case R.id.ll_feedback:
                startActivity(new Intent(FeedBackActivity.this, ContactWayActivity.class));
                break;
            case R.id.tv_feedback_send:
                // Contact info is submitted on every send press, even when the input is empty.
                submitUserInfo();

                content = inputEditText.getText().toString();
                // The input is cleared before the check, and only an empty string is skipped; text
                // of spaces is still sent.
                inputEditText.getEditableText().clear();
                if (!TextUtils.isEmpty(content)) {
                    feedbackConversation.addUserReply(content);
                    messageHandler.sendMessage(new Message());
                    syncFeedback();
                }
                break;
        }
    }
}
