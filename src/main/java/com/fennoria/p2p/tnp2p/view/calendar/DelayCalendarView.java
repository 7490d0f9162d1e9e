/*
 * Provides a month calendar the user can swipe through to pick a day. Each pager page is a
 * fragment that holds a seven-column grid of weekday headers, leading blanks and day numbers.
 * setMonthList supplies the month times, and its first entry is also the quit time. Each page
 * greys out the days before the quit time and the days on the shared cannot-quit list. A day tap
 * is posted to RxBus as the clicked view, and the subscription made in setMonthList passes that
 * view and its DayItem tag to the MonthListener. Page changes report the month time of the
 * selected fragment. The selected day and the cannot-quit list are static, so every page and every
 * instance of the view shares them.
 */
package com.fennoria.p2p.tnp2p.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarDayModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fenlalia.libaray.bus.RxBus;
import com.app.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 选择日期的日历控件
 */
public class DelayCalendarView extends ViewPager {
    /**
     * Month times in page order. Pager position n shows monthList.get(n), and getMonthFragment
     * matches pages by these values.
     */
    public ArrayList<Long> monthList; // 每个月的时间
    private MonthListener monthListener;
    private MonthPagerAdapter monthAdapter;
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Bus subscription made by the latest setMonthList call. Each call replaces it, and it is
     * released when the view leaves the window.
     */
    private Subscription subscription;
    /**
     * Key of the picked day, built as the month number followed by the day text (month 3 and day
     * "15" give "315"). Because it is static, one selection is shared by all pages and instances.
     * setMonthList resets it to an empty string.
     */
    private static String selectedDate;

    /**
     * 不能退出的时间
     */
    private static ArrayList<Long> cannotQuitList = new ArrayList<>();

    public DelayCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayCalendarView(Context context) {
        super(context);
    }

    /**
     * Calls this method when the view will be removed from the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the subscription here stops clicks posted after the view is gone from reaching
        // the listener.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * Replaces the static list that isCannotQuit reads for every page and instance. A null
     * argument keeps the current list. Pages that are already bound show the new list only after
     * they rebind.
     */
    public void setCanNotQuitList(ArrayList<Long> canNotQuitList) {
        if (canNotQuitList != null)
            cannotQuitList = canNotQuitList;
    }

    /**
     * 设置每个月的时间
     * 第一个元素同时作为退出时间
     */
    public void setMonthList(ArrayList<Long> monthList) {
        this.monthList = monthList;
        // With the key emptied, no day is drawn orange after new months are set.
        selectedDate = "";

        setOffscreenPageLimit(0);
        // The adapter is created once and reused, and later calls only swap its month list. The
        // cast requires the context to be a FragmentActivity.
        if (monthAdapter == null) {
            monthAdapter = new MonthPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
            setAdapter(monthAdapter);
        }
        monthAdapter.monthTimes = monthList;
        // getItemPosition always answers -2, so this rebuilds every page for the new list.
        monthAdapter.notifyDataSetChanged();

        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // This is null when the page's fragment is not added yet, and then no month is
                // reported.
                MonthFragment fragment = getMonthFragment(position);
                if (monthListener != null && fragment != null)
                    monthListener.onMonthSelected(position, fragment.getMonthTime());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        addOnPageChangeListener(pageListener);
        // Posted so that it runs after the pager has laid out and attached its first fragment. The
        // pager does not report its initial page through onPageSelected, so this call tells the
        // listener the starting month.
        post(new Runnable() {
            @Override
            public void run() {
                if (pageListener != null)
                    pageListener.onPageSelected(getCurrentItem());
            }
        });
        // Dropping the previous subscription keeps repeated calls from delivering each click more
        // than once.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        // Receives every View posted on the bus. MonthAdapter's click handler posts the tapped
        // cell, whose tag is its DayItem.
        subscription = RxBus.getInstance().toObservable(View.class)
                .subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        if (monthListener != null) {
                            monthListener.onDayClick(view, (DayItem) view.getTag());
                        }

                    }
                });
    }

    /**
     * Three density-independent pixels. DayItemDecoration uses this as the top and bottom gap of
     * each cell, and computeItemSize subtracts it twice per row.
     */
    private static int getItemSpacing(Context context) {
        return AppFormatUtils.dipToPx(context, 3.0F);
    }

    private MonthFragment getMonthFragment(int position) {
        // Pages are looked up among the adapter's added fragments by the month time of the
        // position. It returns null for a page that has not been created yet, so callers must
        // check for null.
        if (monthAdapter == null || monthList == null || position < 0 || position >= monthList.size())
            return null;
        long monthTime = monthList.get(position);
        // The search runs from newest to oldest because getItem appends a fragment each time a
        // page is created and never removes one. A match must also be added before it is returned.
        for (int i = monthAdapter.fragments.size() - 1; i >= 0; i--) {
            MonthFragment fragment = monthAdapter.fragments.get(i);
            if (fragment.isAdded() && fragment.getArguments().getLong(MonthFragment.MONTH_TIME_KEY) == monthTime)
                return fragment;
        }
        return null;
    }

    /**
     * The item view is itself the TextView, as built by createWeekdayView or createDateView.
     */
    static class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;

        public DayViewHolder(View itemView) {
            super(itemView);
            this.dayText = (TextView) itemView;
        }
    }

    /**
     * onMonthSelected receives the page position and that page's month time. onDayClick receives
     * the tapped cell and its DayItem.
     */
    public interface MonthListener {
        void onMonthSelected(int position, long timestamp);

        void onDayClick(View view, DayItem dayItem);
    }

    /**
     * One grid cell. month is 1-based, taken from Calendar.MONTH + 1, and dayText holds a weekday
     * label, a day number, or an empty string for a blank.
     */
    public static class DayItem {

        public static final int TYPE_WEEKDAY = 0; // 周
        public static final int TYPE_DAY = 1; // 日
        public static final int TYPE_BLANK = 2; // 空白
        public int year; // 年
        public int month; // 月
        public String dayText;
        public int type;

        public CollectionCalendarDayModel dayModel; // 当天的数据

        public DayItem(int year, int month, String dayText, int type) {
            this.year = year;
            this.month = month;
            this.dayText = dayText;
            this.type = type;
        }
    }

    /**
     * 天 的adapter
     */
    static class MonthAdapter extends RecyclerView.Adapter<DayViewHolder> {

        /**
         * These match the DayItem type values, which getItemViewType returns directly.
         */
        public static final int TYPE_WEEKDAY = 0;
        public static final int TYPE_DAY = 1;
        public static final int TYPE_BLANK = 2;
        public static final int TYPE_OTHER = 3;

        public ArrayList<DayItem> days;
        /**
         * Taken from the first month of the list. isToday and isCannotQuit compare each cell with
         * this time.
         */
        public long quitTime; // 退出的时间
        public long monthTime; // 当前月的时间
        private Context context;
        /**
         * Side length in pixels of every square cell. It stays zero until the first view is
         * created.
         */
        private int cellSize;
        private Calendar todayCalendar; // 今天的日期
        private Calendar calendar; // 当前月的日期

        /**
         * The days are built right away, so the item count is known before any view is created,
         * and computeItemSize relies on that count.
         */
        public MonthAdapter(long quitTime, long month, Context context) {
            this.context = context;
            this.quitTime = quitTime;
            monthTime = month;

            todayCalendar = Calendar.getInstance();
            todayCalendar.setTimeInMillis(ConfigModelManager.getInstance().getServerTime());
            buildDays();

        }

        /**
         * 是否不能退出
         */
        private boolean isCannotQuit(DayItem dayItem) {
            // Example: a quit time on day 10 of its month blocks days 1 to 9 of that same month.
            // This first check does not affect other months.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(quitTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if ((dayItem.year == year && dayItem.month == month) && (Integer.valueOf(dayItem.dayText) < day)) {
                return true;
            }

            // A day is also blocked when its year, month and day of month all equal those of an
            // entry in the static cannot-quit list.
            if (cannotQuitList.size() > 0) {
                for (Long cannotQuitTime : cannotQuitList) {
                    calendar.setTimeInMillis(cannotQuitTime);
                    int year1 = calendar.get(Calendar.YEAR);
                    int month1 = calendar.get(Calendar.MONTH) + 1;
                    int day1 = calendar.get(Calendar.DAY_OF_MONTH);

                    boolean isEqual = (dayItem.year == year1 && dayItem.month == month1) && (Integer.valueOf(dayItem
                            .dayText) == day1);

                    if (isEqual) {
                        return true;
                    }
                }

            }

            return false;
        }

        private TextView createWeekdayView(ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            textView.setTextColor(ContextCompat.getColor(context, R.color.grey_6));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(createLayoutParams(parent, textView));
            int id = ResourceUtil.generateViewId();
            textView.setId(id);

            return textView;
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {
            // The tag lets the bus subscriber in setMonthList recover this DayItem from the posted
            // view.
            DayItem dayItem = days.get(position);
            holder.dayText.setTag(dayItem);
            holder.dayText.setText(dayItem.dayText);
            // Only day cells are recoloured. Weekday headers and blanks have view types of their
            // own, so a recycled view never switches between kinds and keeps the look it was
            // created with.
            if (dayItem.type == DayItem.TYPE_DAY) {

                // The quit date takes priority: it is drawn white on blue even when it is
                // selected. Otherwise the selected day is white on orange, and any other day is
                // black on white.
                if (isToday(dayItem)) { // 是否是退出日期
                    holder.dayText.setTextColor(Color.WHITE);
                    holder.dayText.setBackgroundResource(R.drawable.shape_solid_blue);
                } else if ((dayItem.month + dayItem.dayText).equals(selectedDate)) {
                    holder.dayText.setTextColor(Color.WHITE);
                    holder.dayText.setBackgroundResource(R.drawable.shape_solid_orange);
                } else {
                    holder.dayText.setBackgroundColor(Color.WHITE);
                    holder.dayText.setTextColor(Color.BLACK);
                }

                // This runs after the background is chosen, so a blocked day keeps its background
                // and only its text turns grey.
                if (isCannotQuit(dayItem)) {
                    holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.grey_6));
                }
            }
            holder.itemView.setOnClickListener(view -> {
                // 只有日期格子可以选择，周标题和空白格没有数字
                if (dayItem.type == DayItem.TYPE_DAY && !isCannotQuit(dayItem)) {
                    // The view is posted before selectedDate changes, so the listener sees the
                    // click before this page redraws.
                    RxBus.getInstance().post(view);
                    selectedDate = dayItem.month + dayItem.dayText;
                    // Rebinding the whole month clears the orange mark from the day picked before
                    // on this page. Other pages pick up the change when they become visible.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return days == null ? 0 : days.size();
        }

        @Override
        public int getItemViewType(int position) {
            return days.get(position).type;
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Weekday headers get the 14sp grey view, while blanks and days share the 16sp date
            // view.
            if (viewType == TYPE_WEEKDAY) {
                return new DayViewHolder(createWeekdayView(parent));
            } else {
                return new DayViewHolder(createDateView(parent));
            }
        }

        private TextView createDateView(ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(createLayoutParams(parent, textView));
            int id = ResourceUtil.generateViewId();
            textView.setId(id);

            return textView;
        }

        /**
         * 是否是退出日期
         */
        private boolean isToday(DayItem dayItem) {
            // Compares the cell with quitTime, and is true only when the year, month and day of
            // month all match.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(quitTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if ((dayItem.year == year && dayItem.month == month) && (Integer.valueOf(dayItem.dayText) == day)) {
                return true;
            }
            return false;
        }

        private void buildDays() {
            // 周的文本
            String[] weekdayTexts = new String[]{"日", "一", "二", "三", "四", "五", "六"};
            days = new ArrayList<>();
            calendar = Calendar.getInstance();
            // The first day of the month has to be set before DAY_OF_WEEK is read, because the
            // weekday of day 1 decides how many blanks lead the grid.
            calendar.setTimeInMillis(monthTime);
            calendar.set(Calendar.DAY_OF_MONTH, 1); // 显示顺序遵循1(Sun)--7(Sat)
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int firstDayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK); // 1,Sunday;2,Monday ...
            // The actual length of this month, for example 28 or 29 for February.
            int gridSize = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (String dayText : weekdayTexts) {
                days.add(new DayItem(year, month, dayText, DayItem.TYPE_WEEKDAY));
            }
            // With Sunday-first headers, a month whose day 1 has DAY_OF_WEEK 4 needs 3 blanks.
            // With 30 days, the list then holds 7 + 3 + 30 = 40 items.
            int firstDayOffset = firstDayOfTheWeek - 1;
            for (int i = 0; i < firstDayOffset; i++) {
                days.add(new DayItem(year, month, "", DayItem.TYPE_BLANK));
            }
            for (int i = 1; i <= gridSize; i++) {
                days.add(new DayItem(year, month, String.valueOf(i), DayItem.TYPE_DAY));
            }

        }

        private int computeItemSize(ViewGroup parent) {
            int columnWidth = parent.getWidth() / MonthView.DAYS_PER_WEEK;
            int itemCount = getItemCount();
            int parentHeight = parent.getHeight();
            int remainder = itemCount % MonthView.DAYS_PER_WEEK;

            // The row count is rounded up. Example: 40 items in a 700 by 600 px parent with 6 px
            // spacing give 6 rows. Row height is (600 - 6*6*2)/6 = 88 and column width is 100, so
            // 88 is returned. Taking the smaller value keeps cells square and inside the parent.
            int rowCount = itemCount / MonthView.DAYS_PER_WEEK;
            if (remainder != 0) {
                rowCount++;
            }
            int rowHeight = (parentHeight - getItemSpacing(parent.getContext()) * rowCount * 2) / rowCount;
            if (rowHeight > columnWidth) {
                return columnWidth;
            } else {
                return rowHeight;
            }
        }

        private RecyclerView.LayoutParams createLayoutParams(ViewGroup parent, TextView textView) {
            // Computed once per adapter from whichever view is created first, then reused for
            // every later cell. Headers and days therefore get the same size even though their
            // text sizes differ.
            if (cellSize == 0) {
                int size = computeItemSize(parent);
                float textSize = measureTextSize(textView.getContext(), textView.getPaint());
                // The size is capped at the measured text box, so a cell never grows past the text
                // "30" plus padding, even when the grid has more room.
                if (size > textSize) {
                    size = (int) textSize;
                }
                cellSize = size;
            }

            return new RecyclerView.LayoutParams(cellSize, cellSize);
        }

        private float measureTextSize(Context context, Paint textViewPaint) {
            float padding = AppFormatUtils.dipToPx(context, 5.0F);
            Rect rect = new Rect();
            // A two-digit day is measured as the widest expected cell content.
            String text = "30";
            textViewPaint.getTextBounds(text, 0, text.length(), rect);
            int textHeight = rect.height();
            int textWidth = rect.width();

            int maxValue = textHeight > textWidth ? textHeight : textWidth;

            // Example: bounds of 20 by 14 px plus 10 px of padding on each side give 20 + 20 = 40
            // px.
            return maxValue + padding * 2f;
        }


    }

    /**
     * This one listener serves both page changes and day clicks arriving over the bus. It can be
     * set before or after setMonthList, because both paths read the field at the moment they fire.
     */
    public void setMonthListeners(MonthListener monthListener) {
        this.monthListener = monthListener;
    }


    /**
     * 月视图
     */
    static class MonthView extends RecyclerView {
        /**
         * Also used by MonthAdapter to turn the item count into rows.
         */
        public static final int DAYS_PER_WEEK = 7;

        long quitTime;
        long monthTime;
        MonthAdapter adapter;
        GridLayoutManager layoutManager;

        /**
         * quitTime and monthTime have to be assigned before initView, because the adapter built
         * there reads them.
         */
        public MonthView(Context context, long quitTime, long monthTime) {
            super(context);

            this.quitTime = quitTime;
            this.monthTime = monthTime;

            initView();
        }

        private void initView() {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);

            // Seven spans give one column per weekday, and auto-measure lets the grid size itself
            // under its wrap_content height.
            layoutManager = new GridLayoutManager(getContext(), DAYS_PER_WEEK);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayout.VERTICAL);
            setLayoutManager(layoutManager);
            adapter = new MonthAdapter(quitTime, monthTime, getContext());
            setAdapter(adapter);
            addItemDecoration(new DayItemDecoration(getContext()));

        }

    }

    /**
     * Centres each fixed-size cell in its column and adds the vertical spacing that
     * computeItemSize subtracts.
     */
    static class DayItemDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public DayItemDecoration(Context context) {
            spacing = getItemSpacing(context);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int parentWidth = parent.getWidth();
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            // Example: a 700 px grid with 7 spans has 100 px columns, so a 40 px cell gets 30 px
            // on each side.
            int columnWidth = parentWidth / spanCount;
            int width = view.getLayoutParams().width;
            // 水平方向的间距
            outRect.left = outRect.right = (columnWidth - width) / 2;
            // 上下间距
            outRect.top = outRect.bottom = spacing;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            int childCount = layoutManager.getChildCount();
            int lastRowCount = childCount % spanCount;
            int rowCount = childCount / spanCount;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.GRAY);
            float px = AppFormatUtils.dipToPx(parent.getContext(), 0.5f);
            paint.setStrokeWidth(px);
        }
    }


    /**
     * Each page receives the first month time as its quit time, plus its own month time.
     */
    static class MonthPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        public ArrayList<Long> monthTimes;
        public List<MonthFragment> fragments;

        public MonthPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Every created fragment is kept in fragments so that getMonthFragment can find it by
            // month time.
            MonthFragment fragment = MonthFragment.newInstance(monthTimes.get(0), monthTimes.get(position));
            fragments.add(fragment);
            return fragment;
        }

        // -2: 刷新时重新创建所有页面
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE.
            return -2;
        }

        @Override
        public int getCount() {
            // With no list set yet, the pager shows no pages.
            return monthTimes == null ? 0 : monthTimes.size();
        }
    }

    @Instrumented
    public static class MonthFragment extends Fragment {
        /**
         * The times are stored in the fragment's arguments, so a fragment the manager recreates
         * still knows its month.
         */
        private static final String MONTH_TIME_KEY = "mothTime_key";
        private static final String QUIT_MONTH_TIME_KEY = "quitMonthTime_key";
        private MonthView monthView;
        private long monthTime;
        private long quitMonthTime;
        ArrayList<Long> cannotQuitList;

        /**
         * The quit time comes first and the month time second, the reverse of the order in which
         * they are stored.
         */
        public static MonthFragment newInstance(long quitMonthTime, long monthTime) {
            MonthFragment fragment = new MonthFragment();
            Bundle bundle = new Bundle();
            bundle.putLong(MonthFragment.MONTH_TIME_KEY, monthTime);
            bundle.putLong(MonthFragment.QUIT_MONTH_TIME_KEY, quitMonthTime);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Return the view for this fragment, or null if there is none.
         * Super is not called by default implementation of this method.
         *
         * @param inflater           The LayoutInflater to inflate the fragment view
         * @param container          The parent view that the fragment's  UI should be attached to.
         * @param savedInstanceState If non-null, this is the Bundle from which the previous state was restored
         */
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            // Read back from the arguments here, so getMonthTime returns 0 until the view exists.
            monthTime = (long) bundle.get(MONTH_TIME_KEY);
            quitMonthTime = (long) bundle.get(QUIT_MONTH_TIME_KEY);
            monthView = new MonthView(getActivity(), quitMonthTime, monthTime);
            return monthView;
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            // The visibility change is reported to VdsAgent before the normal handling.
            VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
            super.setUserVisibleHint(isVisibleToUser);
            // selectedDate and the cannot-quit list are static, so a pick on another page may
            // change how this month should look, and rebinding when the page becomes visible
            // applies it. monthView is null until onCreateView has run.
            if (isVisibleToUser && monthView != null) {
                monthView.adapter.notifyDataSetChanged();
            }
        }

        public long getMonthTime() {
            return monthTime;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            VdsAgent.onFragmentHiddenChanged(this, hidden);
        }

        @Override
        public void onPause() {
            super.onPause();
            // Like onResume and onHiddenChanged, this lifecycle step is also reported to VdsAgent
            // with this fragment.
            VdsAgent.onFragmentPause(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            VdsAgent.onFragmentResume(this);
        }
    }
}
