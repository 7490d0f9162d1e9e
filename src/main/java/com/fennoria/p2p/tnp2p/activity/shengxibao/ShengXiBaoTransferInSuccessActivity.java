/*
 * Shows the result of a successful transfer into ShengXiBao as up to three dated steps, built from
 * a ShengXiBaoInSuccessModel passed in the "INTENT_DATA" extra. initData loads the model and
 * initViews finds the views. initListeners needs both: it fills the step texts from the server
 * clock and the model's dates, then wires the done button. onViewClick sends the user back to
 * ShengXiBaoActivity.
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

public class ShengXiBaoTransferInSuccessActivity extends BaseSecondActivity {
  private TextView stepOneText;
  private TextView stepTwoText;
  private TextView stepThreeText;
  private View doneView;

  /**
   * Null when the intent has no such extra; then no step text is set and the layout's own text
   * stays.
   */
  private ShengXiBaoInSuccessModel inSuccessModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shengxibao_in_success);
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
    stepOneText = (TextView) findView(R.id.act_shengxibao_in_success_step1);
    stepTwoText = (TextView) findView(R.id.act_shengxibao_in_success_step2);
    stepThreeText = (TextView) findView(R.id.act_shengxibao_in_success_step3);
    doneView = findView(R.id.act_shengxibao_in_success_done);
  }

  @Override
  protected void initListeners() {
    super.initListeners();

    if (inSuccessModel != null) {
      // One calendar is reused for every date below. Each setTimeInMillis replaces the previous
      // time, so the weekday is read right after each set.
      Calendar calendar = Calendar.getInstance(Locale.CHINA);
      // Today comes from the server time, not the device clock, so a wrong phone date does not
      // change step one.
      calendar.setTimeInMillis(ConfigModelManager.getInstance().getServerTime());

      stepOneText.setText(AppFormatUtils.createChineseDateFormat("yyyy-MM-dd").format(calendar.getTime())+" 今天 转入" +
              inSuccessModel.inMoney + "元");

      // A zero interestDate means no date was given. The step then keeps its layout text instead
      // of showing the epoch date 1970-01-01.
      if (0 != inSuccessModel.interestDate) {
        calendar.setTimeInMillis(inSuccessModel.interestDate);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that number is what
        // getWeekdayName receives.
        stepTwoText.setText(AppFormatUtils.createChineseDateFormat("yyyy-MM-dd").format(calendar.getTime()) +" 星期"+
                AppFormatUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)) + " 开始产生收益");
      }

      if (0 != inSuccessModel.showDate) {
        calendar.setTimeInMillis(inSuccessModel.showDate);
        stepThreeText.setText(AppFormatUtils.createChineseDateFormat("yyyy-MM-dd").format(calendar.getTime())+
                " 星期" + AppFormatUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)) + " 收益显示");
      }
    }

    doneView.setOnClickListener(this);
  }

  @Override
  public void onViewClick(View v) {
    super.onViewClick(v);

    if (v.getId() == doneView.getId()) {
      Intent intent = new Intent(this, ShengXiBaoActivity.class);
      // CLEAR_TOP closes every activity above an existing ShengXiBaoActivity in the task,
      // including this one. SINGLE_TOP then lets that instance receive the intent instead of being
      // recreated.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
    }
  }

  @Override
  public void initTitleBar() {
    super.initTitleBar();
    setTitleText("转入成功");
  }
}
