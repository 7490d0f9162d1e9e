/*
 * Shows a paged month calendar that starts at the plan's current lock end date, and lets the user
 * tap one day as the new end date. start packs the end date, the lock-term rules and the plan id
 * into the intent, and initData reads them back and parses the end date. initViews builds the
 * month pages and registers this screen as the calendar's MonthListener. Tapping a day stores
 * selectedTime and enables the update button. A click on that button passes the plan id, the
 * chosen time and the rule texts on to the confirm screen.
 */
package com.fennoria.p2p.tnp2p.activity.myInvestment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.binding.DelayCalendarBinding;
import com.fennoria.p2p.tnp2p.model.LockTermResult;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.view.calendar.DelayCalendarView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lets the user pick a new lock end date: one calendar page per month from the current end date
 * for as many months as may be added, days in canNotQuitDateList cannot be taken; the chosen date
 * is confirmed on DelayCalendarSureActivity.
 */
public class DelayCalendarActivity extends BaseSecondActivity implements DelayCalendarView.MonthListener {

    /**
     * start writes these extra keys and initData reads them, so both sides must use the same
     * names.
     */
    private static final String KEY_ENDED_AT = "endedAt";
    private static final String KEY_LOCK_TERM = "lockTermResult";
    private static final String KEY_PLAN_INVESTMENT_ID = "planInvestmentId";

    private DelayCalendarBinding binding;
    private LockTermResult lockTerm;
    private long planInvestmentId;
    private String endedAt;
    /**
     * quitTime is the current end date in milliseconds. selectedTime stays 0 until a day is
     * tapped, and onViewClick treats 0 as nothing chosen.
     */
    private long quitTime;
    private long selectedTime;

    public static void start(Context context, String endedAt, LockTermResult lockTermResult, long planInvestmentId) {
        Intent intent = new Intent(context, DelayCalendarActivity.class);
        intent.putExtra(KEY_ENDED_AT, endedAt);
        intent.putExtra(KEY_LOCK_TERM, lockTermResult);
        intent.putExtra(KEY_PLAN_INVESTMENT_ID, planInvestmentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_delaycalendar, null, false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        endedAt = getIntent().getStringExtra(KEY_ENDED_AT);
        lockTerm = getIntent().getParcelableExtra(KEY_LOCK_TERM);
        planInvestmentId = getIntent().getLongExtra(KEY_PLAN_INVESTMENT_ID, 0);
        quitTime = parseTime(endedAt);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("修改锁定结束日");
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.currentQuitDateText.setText(AppFormatUtils.formatTime(quitTime, true, false));
        // The button stays disabled until onDayClick has stored a date.
        binding.updateButton.setEnabled(false);
        binding.updateButton.setOnClickListener(this);
        // Without lock-term rules no month may be added, so only the page for the current end
        // month is shown.
        int months = lockTerm == null ? 0 : lockTerm.canEditQuitMonth;
        ArrayList<Long> monthList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(quitTime);
        // The loop runs months + 1 times. With canEditQuitMonth 2, the pages are the end month and
        // the two months after it, each moved forward one month from quitTime per step.
        for (int i = 0; i <= months; i++) {
            monthList.add(calendar.getTimeInMillis());
            calendar.add(Calendar.MONTH, 1);
        }
        if (lockTerm != null) {
            binding.calendarView.setCanNotQuitList(lockTerm.canNotQuitDateList);
        }
        binding.calendarView.setMonthListeners(this);
        binding.calendarView.setMonthList(monthList);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == binding.updateButton && selectedTime > 0 && lockTerm != null) {
            // A null or empty description is sent as an empty string, so the confirm screen never
            // receives null text.
            DelayCalendarSureActivity.Companion.start(this, planInvestmentId, selectedTime,
                    TextUtils.isEmpty(lockTerm.editQuitDateDesc) ? "" : lockTerm.editQuitDateDesc,
                    TextUtils.isEmpty(lockTerm.editQuitDateDescRemark) ? "" : lockTerm.editQuitDateDescRemark);
        }
    }

    @Override
    public void onMonthSelected(int position, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Calendar.MONTH counts from 0, so month 0 is written as 1月.
        binding.currentDateText.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
    }

    @Override
    public void onDayClick(View view, DelayCalendarView.DayItem dayItem) {
        // Only real day cells count; null items and other item types are ignored and leave
        // selectedTime unchanged.
        if (dayItem == null || dayItem.type != DelayCalendarView.DayItem.TYPE_DAY) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the stored time is local midnight of the
        // tapped day; dayItem.month counts from 1, hence the minus one.
        calendar.clear();
        calendar.set(dayItem.year, dayItem.month - 1, Integer.parseInt(dayItem.dayText));
        selectedTime = calendar.getTimeInMillis();
        binding.chooseQuitDateText.setText(AppFormatUtils.formatTime(selectedTime, true, false));
        binding.updateButton.setEnabled(true);
    }

    /**
     * The end date arrives either as milliseconds or as a "yyyy-MM-dd" date.
     */
    private static long parseTime(String text) {
        // With no end date the time falls back to now, so the calendar starts at the current
        // month.
        if (TextUtils.isEmpty(text)) {
            return System.currentTimeMillis();
        }
        // A string made only of digits is taken as epoch milliseconds as it stands.
        if (TextUtils.isDigitsOnly(text)) {
            return Long.parseLong(text);
        }
        try {
            return AppFormatUtils.createChineseDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            // An unreadable date also falls back to now, so the screen still opens instead of
            // failing.
            return System.currentTimeMillis();
        }
    }
}
