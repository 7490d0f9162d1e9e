/*
 * Shows a scrollable calendar, one month per page, each page a seven-column grid of weekday
 * headers, leading blanks and numbered days. setMonthList installs a fragment pager adapter whose
 * MonthFragment pages each build a MonthView, a RecyclerView driven by DayAdapter and
 * GridSpacingDecoration. A tapped cell posts its own View on RxBus; CalendarView subscribes to the
 * bus and hands that view and its DayItem tag to the OnDateSelectedListener. Page changes look up
 * the fragment by the pager adapter's tag and report its month. setMonthList needs a
 * FragmentActivity context, and no events reach the app until setMonthListeners has stored a
 * listener.
 */
package com.fennoria.p2p.tnp2p.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarDayModel;
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarMonthModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fenlalia.libaray.bus.RxBus;
import com.app.util.DateUtils;
import com.app.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The context is cast to FragmentActivity in setMonthList and getMonthFragment, so the view must
 * live in one.
 */
public class CalendarView extends ViewPager {
    /**
     * Bus subscription for day clicks; replaced on each setMonthList call and released when the
     * view leaves the window.
     */
    private Subscription subscription;
    /**
     * The same list object handed to the pager adapter as its months.
     */
    public ArrayList<CollectionCalendarMonthModel> monthList;
    private OnPageChangeListener pageChangeListener;
    private MonthPagerAdapter monthAdapter;
    private Context context;
    /**
     * Null until setMonthListeners is called; until then page changes and day clicks are dropped.
     */
    private OnDateSelectedListener dateSelectedListener;

    public CalendarView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Vertical cell margin of 3dp, used both by the decoration and when sizing rows, so the two
     * stay consistent.
     */
    private static int getCellSpacing(Context context) {
        return AppFormatUtils.dipToPx(context, 3.0F);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * onDayClick fires for any tapped cell, headers and blanks included; onMonthChanged fires when
     * a page is selected and once after each setMonthList.
     */
    public interface OnDateSelectedListener {
        public void onDayClick(View view, DayItem dayItem);

        public void onMonthChanged(CollectionCalendarMonthModel monthModel);
    }

    /**
     * One grid cell; type chooses header, blank or day, and onCreateViewHolder builds a header
     * view only for TYPE_WEEK_HEADER.
     */
    public static class DayItem {
        public static final int TYPE_WEEK_HEADER = 0;
        public static final int TYPE_DAY = 1;
        public static final int TYPE_BLANK = 2;

        /**
         * Filled only while binding a day cell that matches an event, so a click listener sees the
         * event model for highlighted days and null otherwise.
         */
        public CollectionCalendarDayModel dayModel;
        public int year;
        /**
         * A java.util.Calendar month, zero-based, compared directly with Calendar.MONTH values.
         */
        public int month;
        /**
         * Weekday label for headers, empty for blanks, the day number as text for days; day checks
         * parse it back to an int.
         */
        public String text;
        public int type;

        public DayItem(int year, int month, String text, int type) {
            this.year = year;
            this.month = month;
            this.text = text;
            this.type = type;
        }
    }

    /**
     * Pads each fixed-size cell so the grid fills the RecyclerView width, and adds vertical
     * spacing.
     */
    static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public GridSpacingDecoration(Context context) {
            spacing = getCellSpacing(context);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int parentWidth = parent.getWidth();

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int columnCount = layoutManager.getSpanCount();
            // This is the cellSize from createLayoutParams; e.g. a 700px parent, 7 columns and an
            // 82px cell give left = right = (100 - 82) / 2 = 9, so cell plus margins fill the
            // 100px column.
            int contentWidth = view.getLayoutParams().width;

            // centre each cell horizontally within its column
            outRect.left = (parentWidth / columnCount - contentWidth) / 2;
            outRect.right = outRect.left;

            // Top and bottom spacing per row are why computeItemHeight subtracts spacing *
            // rowCount * 2 from the height.
            outRect.top = spacing;
            outRect.bottom = spacing;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int columnCount = layoutManager.getSpanCount();
            int childCount = layoutManager.getChildCount();
            int lastColumnItemCount = childCount % columnCount;
            int rowCount = childCount / columnCount;

            Paint linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setColor(Color.GRAY);
            linePaint.setStrokeWidth(AppFormatUtils.dipToPx(parent.getContext(), 0.5F));
        }
    }

    /**
     * Wraps the bare TextView built by DayAdapter; the click goes through the bus instead of a
     * listener field.
     */
    static class DayViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public DayViewHolder(final View itemView) {
            super(itemView);
            textView = (TextView) itemView;

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Posts the view itself; CalendarView's subscriber reads the DayItem that
                    // onBindViewHolder stored as its tag.
                    RxBus.getInstance().post(itemView);
                }
            });
        }
    }

    /**
     * Builds the item list for one month once in the constructor; the list never changes
     * afterwards.
     */
    static class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {
        public CollectionCalendarMonthModel monthModel;
        public ArrayList<DayItem> days;
        public static final int TYPE_WEEK_HEADER = 0;
        public static final int TYPE_DAY = 1;
        public static final int TYPE_BLANK = 2;
        public static final int TYPE_SPACER = 3;
        private Context context;

        /**
         * Holds the current date taken from server time; compared with each day to find today.
         */
        private Calendar calendar;
        private Calendar monthCalendar;

        public DayAdapter(CollectionCalendarMonthModel monthModel, Context context) {
            this.monthModel = monthModel;
            this.context = context;
            calendar = Calendar.getInstance();
            // Today comes from the server clock, not the device clock, so a wrong device date does
            // not move the today marker.
            calendar.setTimeInMillis(ConfigModelManager.getInstance().getServerTime());

            initDays();
        }

        /**
         * Matches on year, zero-based month and the parsed day text; only valid for TYPE_DAY
         * items, whose text is numeric.
         */
        private boolean isToday(DayItem day) {
            int todayYear = calendar.get(Calendar.YEAR);
            int todayMonth = calendar.get(Calendar.MONTH);
            int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
            return day.year == todayYear
                    && day.month == todayMonth
                    && Integer.valueOf(day.text) == todayDay;
        }

        /**
         * True only for today when the month also has an event on it; the loop also sets
         * day.dayModel through matchesEventDay.
         */
        private boolean isTodayWithEvent(DayItem day) {
            if (!isToday(day)) {
                return false;
            }

            for (CollectionCalendarDayModel dayModel : monthModel.collectionCalendarDays) {
                if (matchesEventDay(day, dayModel)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Converts the event's millisecond timestamp to a date in the default time zone and
         * compares year, month and day of month.
         */
        private boolean matchesEventDay(DayItem day, CollectionCalendarDayModel dayModel) {
            Calendar eventCalendar = Calendar.getInstance();
            eventCalendar.setTimeInMillis(dayModel.day);
            int dayYear = eventCalendar.get(Calendar.YEAR);
            int dayMonth = eventCalendar.get(Calendar.MONTH);
            int dayTime = eventCalendar.get(Calendar.DAY_OF_MONTH);
            boolean matches = day.year == dayYear
                    && day.month == dayMonth
                    && Integer.valueOf(day.text) == dayTime;
            if (matches) {
                // Side effect relied on by click handling: the matching event model is attached to
                // the cell.
                day.dayModel = dayModel;
            }
            return matches;
        }

        /**
         * Linear scan of the month's events for each bound day.
         */
        private boolean hasEvent(DayItem day) {
            for (CollectionCalendarDayModel dayModel : monthModel.collectionCalendarDays) {
                if (matchesEventDay(day, dayModel)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Only TYPE_DAY cells are checked, which keeps blank and header text away from the integer
         * parsing in the date checks.
         */
        @Override
        public void onBindViewHolder(DayViewHolder viewHolder, int position) {
            DayItem day = days.get(position);
            // The tag is how a click on this cell is turned back into a DayItem by CalendarView.
            viewHolder.textView.setTag(day);
            viewHolder.textView.setText(day.text);

            if (day.type == DayItem.TYPE_DAY) {
                // Order matters: today with an event gets the filled orange circle and "今"; today
                // alone gets orange "今" text; other event days get the filled circle with their
                // number.
                if (isTodayWithEvent(day)) {
                    viewHolder.textView.setTextColor(Color.WHITE);
                    viewHolder.textView.setText("今");
                    viewHolder.textView.setBackgroundResource(R.drawable.shape_solid_orange);
                } else if (isToday(day)) {
                    viewHolder.textView.setTextColor(context.getResources().getColor(R.color.orange_7));
                    viewHolder.textView.setText("今");
                } else if (hasEvent(day)) {
                    viewHolder.textView.setTextColor(Color.WHITE);
                    viewHolder.textView.setBackgroundResource(R.drawable.shape_solid_orange);
                }
            }
        }

        /**
         * Zero before initDays has run.
         */
        @Override
        public int getItemCount() {
            return days == null ? 0 : days.size();
        }

        @Override
        public int getItemViewType(int position) {
            return days.get(position).type;
        }

        /**
         * Both branches produce a square TextView sized by createLayoutParams; the view type only
         * chooses the builder.
         */
        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_WEEK_HEADER) {
                return new DayViewHolder(createHeaderView(parent));
            }

            return new DayViewHolder(createDayView(parent));
        }

        private TextView createHeaderView(ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(createLayoutParams(parent, tv));
            tv.setId(ResourceUtil.generateViewId());
            return tv;
        }

        private TextView createDayView(ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(createLayoutParams(parent, tv));
            tv.setId(ResourceUtil.generateViewId());
            return tv;
        }

        /**
         * List order is 7 weekday headers, then blanks up to the first weekday, then one item per
         * day of the month.
         */
        private void initDays() {
            String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
            // Initial capacity only; the list holds 7 headers, up to 6 blanks and up to 31 days.
            days = new ArrayList<>(7 + 42);

            monthCalendar = Calendar.getInstance();
            monthCalendar.setTimeInMillis(monthModel.month);
            // Moving to the 1st makes DAY_OF_WEEK give the weekday the month starts on.
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

            int year = monthCalendar.get(Calendar.YEAR);
            int month = monthCalendar.get(Calendar.MONTH);
            int firstDay = monthCalendar.get(Calendar.DAY_OF_WEEK);
            int lastDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // 1号 之前多余的天
            int count = firstDay - Calendar.SUNDAY;

            //标题
            for (String week : weeks) {
                days.add(new DayItem(year, month, week, DayItem.TYPE_WEEK_HEADER));
            }

            // Blank count is firstDay - SUNDAY; e.g. a month starting on Wednesday (DAY_OF_WEEK 4)
            // gets 3 blanks, and with 31 days the list has 7 + 3 + 31 = 41 items.
            for (int i = 0; i < count; i++) {
                days.add(new DayItem(year, month, "", DayItem.TYPE_BLANK));
            }

            //天
            for (int i = 1; i <= lastDay; i++) {
                days.add(new DayItem(year, month, String.valueOf(i), DayItem.TYPE_DAY));
            }
        }

        /**
         * Fits all rows into the parent height, capped at the column width; e.g. 41 items give 41
         * / 7 = 5 rows plus 1 for the remainder, so 6 rows.
         */
        private int computeItemHeight(ViewGroup parent) {
            int columnCount = 7;
            int width = parent.getWidth();
            int containerWidth = width / columnCount;
            int dayCount = getItemCount();
            int parentHeight = parent.getHeight();
            int lastCount = dayCount % columnCount;
            int rowCount = dayCount / columnCount;
            if (lastCount != 0) {
                rowCount += 1;
            }
            int spacing = getCellSpacing(parent.getContext());
            // Example: height 600px, 9px spacing and 6 rows give 600 - 9 * 6 * 2 = 492, so 82px
            // per row; with width 700px the column is 100px, so 82 stays.
            int containerHeight = parentHeight - spacing * rowCount * 2;
            int itemHeight = containerHeight / rowCount;

            if (itemHeight > containerWidth) {
                itemHeight = containerWidth;
            }

            return itemHeight;
        }

        /**
         * Zero means not yet computed; after the first view is created every cell of this adapter
         * reuses the same size.
         */
        private int cellSize;

        /**
         * The side is the smaller of the grid-fitted size and the measured text size, so cells
         * never grow past what "30" needs.
         */
        private RecyclerView.LayoutParams createLayoutParams(ViewGroup parent, TextView tv) {
            if (cellSize == 0) {
                int itemHeight = computeItemHeight(parent);
                float dayHeight = measureCellSize(tv.getContext(), tv.getPaint());
                if (itemHeight > dayHeight) {
                    itemHeight = (int) dayHeight;
                }
                cellSize = itemHeight;
            }
            return new RecyclerView.LayoutParams(cellSize, cellSize);
        }

        /**
         * Measures "30" as the widest two-digit label and adds 5dp on each side.
         */
        private float measureCellSize(Context context, Paint paint) {
            float padding = AppFormatUtils.dipToPx(context, 5.0F);

            String max = "30";
            Rect bounds = new Rect();
            paint.getTextBounds(max, 0, max.length(), bounds);
            int textHeight = bounds.height();
            int textWidth = bounds.width();
            // Uses the larger text dimension so the cell is square; e.g. bounds 20px tall and 28px
            // wide with 10px padding give 28 + 20 = 48.
            float textSize = textHeight > textWidth ? textHeight : textWidth;

            return textSize + padding * 2;
        }
    }

    /**
     * One month page: a vertical grid of seven spans that wraps its content height.
     */
    static class MonthView extends RecyclerView {
        public static final int DAYS_IN_WEEK = 7;
        CollectionCalendarMonthModel monthModel;
        GridLayoutManager layoutManager;
        Context context;

        public MonthView(Context context, CollectionCalendarMonthModel monthModel) {
            super(context);
            this.monthModel = monthModel;
            this.context = context;

            initLayout();
        }

        private void initLayout() {
            setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));

            layoutManager = new GridLayoutManager(getContext(), DAYS_IN_WEEK);
            // Auto-measure lets the wrap_content height follow the rows the adapter produces.
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            setLayoutManager(layoutManager);
            setAdapter(new DayAdapter(monthModel, context));
            addItemDecoration(new GridSpacingDecoration(getContext()));
        }
    }

    /**
     * Serves one MonthFragment per month; its ids and item positions are set up so that replacing
     * the month list rebuilds every page.
     */
    static class MonthPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<CollectionCalendarMonthModel> months;
        /**
         * Added to each position in getItemId; setMonthList raises it by the previous count so new
         * lists get ids never used before.
         */
        long idOffset;

        /**
         * FragmentPagerAdapter reuses a fragment whose tag carries the same id, so fresh ids force
         * new fragments with the new month models.
         */
        @Override
        public long getItemId(int position) {
            return idOffset + position;
        }

        public MonthPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return months == null ? 0 : months.size();
        }

        /**
         * Called only when no fragment exists under the tag for this position's id.
         */
        @Override
        public Fragment getItem(int position) {
            return MonthFragment.newInstance(months.get(position));
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Formats the month timestamp as a year-month title.
            return DateUtils.formatDateWithPattern(months.get(position).month, "yyyy年MM月");
        }

        /**
         * Tells the pager every current page is gone, so notifyDataSetChanged drops and recreates
         * all pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Carries its month in the argument Bundle, so a fragment restored by the system can rebuild
     * its page.
     */
    @Instrumented
    public static class MonthFragment extends Fragment {
        private static final String KEY_MONTH_MODEL = "key";
        private CollectionCalendarMonthModel monthModel;

        public static MonthFragment newInstance(CollectionCalendarMonthModel monthModel) {
            MonthFragment fragment = new MonthFragment();
            Bundle b = new Bundle();
            b.putParcelable(KEY_MONTH_MODEL, monthModel);
            fragment.setArguments(b);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Bundle b = getArguments();
            // The model is read here, so getMonthModel returns null before the view has been
            // created.
            monthModel = (CollectionCalendarMonthModel) b.get(KEY_MONTH_MODEL);
            return new MonthView(getActivity(), monthModel);
        }

        /**
         * Used by the page-change listener to report the selected month.
         */
        public CollectionCalendarMonthModel getMonthModel() {
            return monthModel;
        }

        /**
         * These overrides forward lifecycle and visibility changes to VdsAgent after the normal
         * handling.
         */
        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            VdsAgent.onFragmentHiddenChanged(this, hidden);
        }

        @Override
        public void onPause() {
            super.onPause();
            VdsAgent.onFragmentPause(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            VdsAgent.onFragmentResume(this);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        }
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives its fragments, from this pager's view id and the
     * item id; returns null if the page has not been added yet.
     */
    private MonthFragment getMonthFragment(int position) {
        return (MonthFragment) ((FragmentActivity) getContext())
                .getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:" + getId() + ":" + monthAdapter.getItemId(position));
    }

    /**
     * Stops the bus from delivering clicks to this view once it is off screen; a later
     * setMonthList subscribes again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Replaces the months shown, registers month-change reporting, reports the current month once,
     * and subscribes to day clicks.
     */
    public void setMonthList(ArrayList<CollectionCalendarMonthModel> monthList) {
        this.monthList = monthList;
        if (monthAdapter == null) {
            // The adapter is created and attached only once; later calls reuse it with new data.
            monthAdapter = new MonthPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
            setAdapter(monthAdapter);
        }

        // Bumps ids by the old count before swapping in the list; e.g. after 12 months the next
        // list gets ids starting at 12.
        monthAdapter.idOffset += monthAdapter.getCount();
        monthAdapter.months = monthList;
        // With POSITION_NONE from getItemPosition, this removes the old pages and builds the new
        // ones.
        monthAdapter.notifyDataSetChanged();

        pageChangeListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Nothing is reported if the fragment for this position has not been added yet.
                MonthFragment fragment = getMonthFragment(position);
                if (dateSelectedListener != null && fragment != null) {
                    dateSelectedListener.onMonthChanged(fragment.getMonthModel());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        CalendarView.this.addOnPageChangeListener(pageChangeListener);

        // Deferred to a later message so the pager can add its fragments first; it reports the
        // initial month, since selecting the first page fires no page-selected event.
        CalendarView.this.post(new Runnable() {
            @Override
            public void run() {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(CalendarView.this.getCurrentItem());
                }
            }
        });

        // Each call unsubscribes the previous subscription before storing a new one. The
        // bus carries every posted View, so any View posted elsewhere also reaches this callback
        // and is cast as a DayItem tag.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Receives every View posted on the bus, including the cells' posts from DayViewHolder.
        subscription = RxBus.getInstance().toObservable(View.class).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                if (dateSelectedListener != null) {
                    // The DayItem may carry an event model set during binding, or null for days
                    // without events.
                    dateSelectedListener.onDayClick(view, (DayItem) view.getTag());
                }
            }
        });
    }

    /**
     * Can be called before or after setMonthList, since both callbacks read the field when they
     * fire.
     */
    public void setMonthListeners(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    /**
     * Converts dp to pixels for the current display and rounds half up to a whole pixel.
     */
    public static int dpToPx(Resources res, float dp) {
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());

        // Going through Double.toString gives a decimal to round; e.g. 2.5px becomes 3 and 2.49px
        // becomes 2.
        return new BigDecimal(Double.toString(px)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
