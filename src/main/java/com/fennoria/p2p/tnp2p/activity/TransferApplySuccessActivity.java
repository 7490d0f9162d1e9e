/*
 * Confirmation screen shown after a transfer application succeeds. Its single button returns the
 * user to MainActivity.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;

public class TransferApplySuccessActivity extends BaseSecondActivity {

    private Button goHomeButton;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        setTitle("转让申请提交成功");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transferapplysuccess);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        switch (view.getId()) {
            case R.id.bt_transferapplysuccess: {
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                // activities above it are closed, which removes both transfer screens. The
                // ACTION_PAY_SUCCESS extra is passed as true.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ACTION_PAY_SUCCESS", true);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        goHomeButton = (Button) findView(R.id.bt_transferapplysuccess);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The button is routed through onViewClick, with this activity as its listener.
        goHomeButton.setOnClickListener(this);
    }

}
