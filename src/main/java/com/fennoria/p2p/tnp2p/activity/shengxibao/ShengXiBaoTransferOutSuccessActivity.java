/*
 * Shows the result of a transfer-out request from ShengXiBao as two dated steps: today's server
 * date with the requested amount, and the date the money reaches the usable balance. The model
 * arrives in the "INTENT_DATA" extra and reuses the transfer-in model type, whose inMoney holds
 * the amount here. initListeners relies on the model from initData and the views from initViews.
 * The done button returns to ShengXiBaoActivity.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.ShengXiBaoInSuccessModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.Calendar;
import java.util.Locale;

public class ShengXiBaoTransferOutSuccessActivity extends BaseSecondActivity {
  private TextView stepOneText;
  private TextView stepTwoText;
  private View doneView;

  /**
   * Stays null if the extra is missing, and then neither step text is set.
   */
  private ShengXiBaoInSuccessModel inSuccessModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shengxibao_out_success);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    inSuccessModel = ((ShengXiBaoInSuccessModel) getIntent()
            .getParcelableExtra("INTENT_DATA"));
  }

  @Override
  protected void initViews() {
    super.initViews();
    stepOneText = (TextView) findView(R.id.act_shengxibao_out_success_step1);
    stepTwoText = (TextView) findView(R.id.act_shengxibao_out_success_step2);
    doneView = findView(R.id.act_shengxibao_out_success_done);
  }

  @Override
  protected void initListeners() {
    super.initListeners();

    if (inSuccessModel != null) {
      Calendar calendar = Calendar.getInstance(Locale.CHINA);
      // Step one dates the request from the server time rather than the device clock.
      calendar.setTimeInMillis(ConfigModelManager.getInstance().getServerTime());

      stepOneText.setText(AppFormatUtils.createChineseDateFormat("yyyy-MM-dd").format(calendar.getTime())+" 今天 申请转出" +
              inSuccessModel.inMoney + "元");

      // Zero means no return date. Step two then keeps its layout text instead of showing
      // 1970-01-01.
      if (0 != inSuccessModel.returnDate) {
        calendar.setTimeInMillis(inSuccessModel.returnDate);

        stepTwoText.setText(AppFormatUtils.createChineseDateFormat("yyyy-MM-dd").format(calendar.getTime())+
                " 星期" + AppFormatUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)) + " 到账可用余额");
      }
    }

    doneView.setOnClickListener(this);
  }

  @Override
  public void onViewClick(View v) {
    super.onViewClick(v);

    if (v.getId() == doneView.getId()) {
      Intent intent = new Intent(this, ShengXiBaoActivity.class);
      // An existing ShengXiBaoActivity is brought back with everything above it closed, and it
      // receives the intent without being recreated.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
    }
  }

  @Override
  public void initTitleBar() {
    super.initTitleBar();
    setTitleText("转出成功");
  }
}
