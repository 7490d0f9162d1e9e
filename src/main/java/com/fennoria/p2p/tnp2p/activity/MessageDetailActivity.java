/*
 * Shows one text message page whose title and body come from either a numeric type code or a
 * notification model passed in the intent. When the intent carries a type, initListeners picks a
 * fixed title and updateContent fills the body, mostly from the shared text configuration.
 * Otherwise the title and body are copied from the parcelable notification read in initData.
 * updateContent writes into views found in initViews, so initViews must run first.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.AppNotifyModel;
import com.fennoria.p2p.tnp2p.model.TextJsonModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class MessageDetailActivity extends BaseSecondActivity {

    private static final String TAG = "WithdrawMessageActivity";

    /**
     * Intent keys: EXTRA_TYPE holds an int type code, and EXTRA_CONTENT holds a parcelable
     * notification that is shown only when no type is given.
     */
    public static final String EXTRA_TYPE = "TYPE";
    public static final String EXTRA_CONTENT = "CONTENT";
    /**
     * Type codes matched in both initListeners and updateContent; any other value leaves the title
     * and the body unchanged.
     */
    public static final int TYPE_REDEEM_RULE = 4;
    public static final int TYPE_EARLY_OUT = 5;
    public static final int TYPE_PHONE_CHANGE = 7;
    public static final int TYPE_CALCULATE = 8;
    public static final int TYPE_LOCK_END = 14;
    public static final int TYPE_EARLY_OUT_NOTICE = 15;


    private int type;
    private AppNotifyModel content;

    private LinearLayout container;
    private TextView titleView;
    private TextView contentView;
    private ImageView backButton;

    /**
     * 根据type更新内容
     */
    private void updateContent() {
        TextJsonModel textJson = ConfigModelManager.getInstance().getTextJson();
        if (type == TYPE_REDEEM_RULE) {
            contentView.setText(textJson.YouDingCunRedeemRule);
        } else if (type == TYPE_EARLY_OUT) { // 提前退出规则
            // Each early-out rule entry becomes two views appended to the container: a bold title,
            // then its body with 10dp bottom padding to separate entries. The shared contentView
            // is not used for this type, and a null list adds nothing.
            if (textJson.EarlyOutRule != null) {
                int size = textJson.EarlyOutRule.size();
                for (int i = 0; i < size; i++) {
                    TextView titleContent = new TextView(this);
                    titleContent.setTextColor(Color.BLACK);
                    titleContent.setText(textJson.EarlyOutRule.get(i).Title);
                    titleContent.getPaint().setFakeBoldText(true);
                    TextView content = new TextView(this);
                    content.setTextColor(Color.BLACK);
                    content.setText(textJson.EarlyOutRule.get(i).Content);
                    content.setPadding(0, 0, 0, AppFormatUtils.dipToPx(this, 10f));
                    container.addView(titleContent);
                    container.addView(content);
                }
            }
        } else if (type == TYPE_PHONE_CHANGE) {// 修改手机号
            contentView.setText(textJson.ModifyPhoneNumberDescription);
        } else if (type == TYPE_CALCULATE) {   // 计算方式
            contentView.setText(textJson.TieredCalculateDescription);
        } else if (type == TYPE_LOCK_END) {// 修改锁定结束日
            // The body text comes from an extra whose key is the type code as a string, which here
            // is "14".
            contentView.setText(getIntent().getStringExtra(String.valueOf(TYPE_LOCK_END)));
        } else if (type == TYPE_EARLY_OUT_NOTICE) {
            contentView.setText("何时可以提前退出");
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        hideTitlebar();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Read in every case, but shown only when the intent has no EXTRA_TYPE.
        content = getIntent().getParcelableExtra(EXTRA_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetail);

    }


    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) findView(R.id.ll_messagedetail);
        titleView = (TextView) findView(R.id.tv_messagedetail_title);
        contentView = (TextView) findView(R.id.tv_messagedetail_content);
        backButton = (ImageView) findView(R.id.iv_messagedetail);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(v -> finish());
        if (getIntent().hasExtra(EXTRA_TYPE)) {
            // The -1 fallback matches no type code, so it leaves the title unset and updateContent
            // changes nothing.
            type = getIntent().getIntExtra(EXTRA_TYPE, -1);
            if (type == TYPE_REDEEM_RULE) {
                titleView.setText("处理方式");
            } else if (type == TYPE_EARLY_OUT) {
                titleView.setText("提前退出注意事项");
            } else if (type == TYPE_PHONE_CHANGE) {
                titleView.setText("手机号更改");
            } else if (type == TYPE_CALCULATE) {
                titleView.setText("计算方式");
            } else if (type == TYPE_LOCK_END) {
                titleView.setText("修改锁定结束日");
            } else if (type == TYPE_EARLY_OUT_NOTICE) {
                titleView.setText("提前退出注意事项");
            }
            updateContent();
        } else {
            // With neither a type nor a notification, the layout keeps its default title and body
            // text.
            if (content != null) {
                titleView.setText(content.title);
                contentView.setText(content.content);
            }
        }
    }

}
