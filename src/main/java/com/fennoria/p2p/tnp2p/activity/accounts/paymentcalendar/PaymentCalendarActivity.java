/*
 * Month calendar of incoming payments driven by PaymentCalendarPresenter. onCreate builds the
 * presenter with this view, binds it and the month summary model to the layout, registers itself
 * as the calendar's listener, shows the empty view and asks the presenter to load; the presenter
 * reports back through onCalendarLoaded or onCalendarLoadFailed. CalendarView then calls
 * onMonthChanged to refill the summary and onDayClick to open a day's list.
 */
package com.fennoria.p2p.tnp2p.activity.accounts.paymentcalendar;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.util.DateUtils;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.accounts.PaymentCalendarIntradayActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.binding.ActivityPaymentcalendarBinding;
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarMonthModel;
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarMonthsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.account.viewmodel.CurMonthViewModel;
import com.fennoria.p2p.tnp2p.view.calendar.CalendarView;

/**
 * 回款日历: the View of PaymentCalendarContract. Shows the months of the account's collection calendar, the totals
 * of the month on show, and opens the list of a day that has payments.
 */
public class PaymentCalendarActivity extends BaseSecondActivity implements PaymentCalendarContract.View2,
        CalendarView.OnDateSelectedListener {

    private ActivityPaymentcalendarBinding binding;
    private PaymentCalendarPresenter presenter;
    /**
     * One instance for the activity's life; onMonthChanged rewrites its fields instead of
     * replacing it, so the binding set in onCreate keeps pointing at it.
     */
    private final CurMonthViewModel curMonthViewModel = new CurMonthViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PaymentCalendarPresenter(this);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_paymentcalendar, null, false);
        binding.setPresenter(presenter);
        binding.setCurMonthViewModel(curMonthViewModel);
        setContentView(binding.getRoot());
        // Registered before the load starts, so callbacks caused by setMonthList have a listener.
        binding.calendarView.setMonthListeners(this);
        getEmptyView();
        presenter.loadCalendar(TAG);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("回款日历");
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Only the retry button of the loading view reloads, and it resets to the empty view
        // first, as onCreate does.
        if (getLoadingView() != null && view.getId() == getLoadingView().getBtnId()) {
            getEmptyView();
            presenter.loadCalendar(TAG);
        }
    }

    @Override
    public void goToMyInvestment() {
        startActivity(new Intent(this, MyInvestmentNewActivity.class));
    }

    @Override
    public void onNextPage() {
        // Goes through onNextClick so both ways of paging move the calendar by the same single
        // step.
        onNextClick(binding.nextButton);
    }

    @Override
    public void addRequestTag(String tag) {
        addTag(tag);
    }

    @Override
    public void onCalendarLoaded(CollectionCalendarMonthsJsonBodyModel res) {
        getContentView();
        // A loaded answer is expected to carry a body.
        binding.calendarView.setMonthList(res.body.collectionCalendarMonths);
    }

    @Override
    public void onCalendarLoadFailed(CollectionCalendarMonthsJsonBodyModel res) {
        getErrorView();
    }

    @Override
    public void onLastClick(View view) {
        // Moves one month back from the current page: from page 3 this asks for page 2.
        binding.calendarView.setCurrentItem(binding.calendarView.getCurrentItem() - 1);
    }

    @Override
    public void onNextClick(View view) {
        binding.calendarView.setCurrentItem(binding.calendarView.getCurrentItem() + 1);
    }

    @Override
    public void onDayClick(View view, CalendarView.DayItem dayItem) {
        // only a day with payments has its model (CalendarView sets it while drawing)
        if (dayItem == null || dayItem.dayModel == null) {
            return;
        }
        Intent intent = new Intent(this, PaymentCalendarIntradayActivity.class);
        // The day string comes from the day's model, while the month and the day text come from
        // the calendar cell.
        intent.putExtra("INTENT_INVESTMENT_INTRADAY", dayItem.dayModel.day);
        intent.putExtra("INTENT_CURRENMONTH", dayItem.month);
        intent.putExtra("INTENT_CURRENTDAY", dayItem.text);
        startActivity(intent);
    }

    @Override
    public void onMonthChanged(CollectionCalendarMonthModel monthModel) {
        curMonthViewModel.setCurMonth(DateUtils.formatDateWithPattern(monthModel.month, "yyyy年MM月"));
        curMonthViewModel.setExpectMoney(monthModel.expectedCollection);
        curMonthViewModel.setProfitMoney(monthModel.settledCollection);
        // Counts the days listed for the month, not single payments: three listed days give 3, and
        // no list gives 0.
        curMonthViewModel.setPaymentConut(monthModel.collectionCalendarDays == null ? 0 : monthModel.collectionCalendarDays.size());
    }
}
