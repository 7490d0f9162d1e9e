/*
 * Displays a single notification's send time, title and body, taken from a parcelable intent extra
 * stored under "INTENT_DATA". findViews binds the three text views and initViews copies the fields
 * into them, leaving the layout's defaults when the extra is missing.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.AppNotifyModel;

public class MessageDetailsActivity extends BaseSecondActivity {

    private AppNotifyModel notifyModel;

    private TextView timeView;
    private TextView titleView;
    private TextView contentView;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("消息详情");
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Null when the extra is absent; initViews checks for that case before filling the views.
        notifyModel = getIntent().getParcelableExtra("INTENT_DATA");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
    }

    @Override
    protected void findViews() {
        super.findViews();
        timeView = (TextView) findView(R.id.item_message_center_time);
        titleView = (TextView) findView(R.id.item_message_center_title);
        contentView = (TextView) findView(R.id.item_message_center_content);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Needs findViews to have bound the three views before this runs.
        if (notifyModel != null) {
            timeView.setText(notifyModel.sendAt);
            titleView.setText(notifyModel.title);
            contentView.setText(notifyModel.content);
        }

    }


}
