/*
 * Edits the contact details kept by the Umeng feedback agent. initListeners fills the phone, QQ,
 * email and other fields from the agent's stored user info. submitContact writes them back,
 * storing the other field and the login identity as JSON under "plain", and then runs
 * SubmitRunnable on a new thread.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系方式
 */

public class ContactWayActivity extends BaseSecondActivity {
    com.umeng.fb.FeedbackAgent feedbackAgent;
    /**
     * User info from the agent; when it is null, the fields start empty and submitContact creates
     * a new one.
     */
    private com.umeng.fb.model.UserInfo conversation;
    private EditText phoneEdit;
    private EditText qqEdit;
    private EditText emailEdit;
    private EditText otherEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactway);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        feedbackAgent = new com.umeng.fb.FeedbackAgent(this);
        conversation = feedbackAgent.getUserInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();

        phoneEdit = (EditText) findViewById(R.id.et_contactway_phone);
        qqEdit = (EditText) findViewById(R.id.et_contactway_qq);
        emailEdit = (EditText) findViewById(R.id.et_contactway_email);
        otherEdit = (EditText) findViewById(R.id.et_contactway_other);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        if (conversation != null) {
            String currentPhone;
            String currentQQ;
            String currentEmail;
            String currentOther;
            Map<String, String> contact = conversation.getContact();
            // Only the phone, qq, email and plain keys are read; other keys are ignored.
            for (String key : contact.keySet()) {
                if (key.equals("phone")) {
                    currentPhone = contact.get(key);
                    phoneEdit.setText(currentPhone);
                } else if (key.equals("qq")) {
                    currentQQ = contact.get(key);
                    qqEdit.setText(currentQQ);
                } else if (key.equals("email")) {
                    currentEmail = contact.get(key);
                    emailEdit.setText(currentEmail);
                } else if (key.equals("plain")) {
                    String userName = "";
                    try {
                        JSONObject jsonObject = new JSONObject(contact.get(key));
                        userName = jsonObject.getString("user");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    currentOther = userName;
                    otherEdit.setText(currentOther);
                }
            }
        }
    }

    final void submitContact() {
        if (conversation == null) {
            conversation = new com.umeng.fb.model.UserInfo();
        }

        Map<String, String> contact = conversation.getContact();
        // A null map is replaced here and attached by setContact below; in an existing map, keys
        // other than these four are kept.
        if (contact == null) {
            contact = new HashMap<>();
        }
        contact.put("phone", phoneEdit.getText().toString());
        contact.put("qq", qqEdit.getText().toString());
        contact.put("email", emailEdit.getText().toString());

        JSONObject jsonObject = new JSONObject();
        try {
            // id and username are added only when logged in; "user" is always written, even when
            // empty.
            if (UserModelManager.getInstance().isLogin()) {
                UserModel user = UserModelManager.getInstance().getUser();
                jsonObject.put("id", user.id);
                jsonObject.put("username", user.username);
            }
            jsonObject.put("user", otherEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contact.put("plain", jsonObject.toString());

        conversation.setContact(contact);
        // The updated info is stored on the agent before the thread starts.
        feedbackAgent.setUserInfo(conversation);

        // Runs SubmitRunnable on a plain Thread, off the main thread.
        new Thread(new SubmitRunnable(this)).start();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_submit);
        // The done action is routed to SubmitDoneListener.
        setRightTextResListener(R.string.common_done, new SubmitDoneListener(this));
    }
}
