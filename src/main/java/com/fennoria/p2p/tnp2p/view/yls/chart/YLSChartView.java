/*
 * Shows one colored TextView per plan rate in a bottom-aligned horizontal row, with heights scaled
 * by rate, plus 1 px dividers and an arrow ImageView that the user taps or drags to choose a
 * period. setDatas selects the last item and rebuilds the children. onLayout posts layoutItems,
 * which sizes items and dividers once width and height are known, places the arrow over
 * selectedIndex and reports that index. Touches go through a GestureDetector: a tap animates the
 * arrow to the tapped column, a drag moves it and recolors the items, and the release snaps it to
 * the nearest column and notifies the listener. selectedIndex survives instance state saving.
 */
package com.fennoria.p2p.tnp2p.view.yls.chart;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.PlanRateDetailModel;

import java.util.List;

/**
 * 混益升的增长率
 */
public class YLSChartView extends RelativeLayout implements GestureDetector.OnGestureListener {
    private static final String TAG = "YLSChartView";

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private LinearLayout itemContainer;
    private ImageView arrow;
    private GestureDetector gestureDetector;
    private int selectedIndex;
    private OnItemSelectedListener listener;

    /**
     * Kept as strings and parsed with Color.parseColor each time they are used.
     */
    private String selectedColor = "#ff6633";
    private String unselectedColor = "#f5f5f5";
    private String textColor = "#cccccc";

    private List<PlanRateDetailModel> planRates;
    /**
     * View width divided by item count, set in layoutItems; all touch and snap math depends on it
     * having been set.
     */
    private int itemWidth;

    /**
     * Posted from onLayout so that item sizing runs after the current layout pass, when getWidth
     * and getHeight hold the final size.
     */
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            layoutItems();
        }
    };

    public YLSChartView(Context context) {
        super(context);
        init();
    }

    public YLSChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public YLSChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLSChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * False after setDatas and true only after layoutItems completes, so onLayout keeps posting
     * until one sizing pass succeeds.
     */
    private boolean laidOut = false;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setDatas(List<PlanRateDetailModel> planRates) {
        this.planRates = planRates;
        // 是list index，所以是减去0-based
        selectedIndex = getCount() - 1;
        laidOut = false;
        // 初始化item
        rebuildItems();
    }

    public int getCurSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // Only stores the index; colors and the arrow follow only when layoutItems runs next.
        this.selectedIndex = index;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets the detector receive the rest of the gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        snapArrowToTouch(e);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent eDown, MotionEvent e, float distanceX, float distanceY) {
        // distanceX is the previous x minus the current x, so subtracting it makes the arrow
        // follow the finger. Moves outside 0 to (count - 1) * itemWidth are dropped, not clamped.
        float to = arrow.getX() - distanceX;
        // Stops a parent from taking over the drag once scrolling starts.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (to >= 0 && to <= (getCount() - 1) * itemWidth) {
            arrow.setX(to);
            // Only the colors change during a drag; the listener is told on release.
            setChildsBackColor(indexOfOffset(arrow.getX()));
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = gestureDetector.onTouchEvent(e);
        // A tap's release is consumed by onSingleTapUp. After a drag, the detector reports the
        // release as unhandled because onFling returns false, so handleTouchUp snaps the arrow.
        return result || handleTouchUp(e);
    }

    private boolean handleTouchUp(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 对齐到最近的item
                float nowX = arrow.getX();
                // Example with itemWidth 100: an arrow at 230 has offset 30, which is under 50, so
                // it moves back to 200; at 270 the offset is 70, so it moves on to 300. An arrow
                // already on a column boundary skips both the snap and selectIndex.
                float xOffset = (int) nowX % itemWidth;
                if (xOffset != 0) {
                    // 接近0，往前走
                    if (xOffset < itemWidth / 2) {
                        arrow.setX(nowX - xOffset);
                    } else {
                        // 接近右边，继续往前
                        arrow.setX(nowX + (itemWidth - xOffset));
                    }
                    selectIndex(indexOfOffset(arrow.getX()));
                }
                break;
        }
        return true;
    }

    public void init() {
        itemContainer = new LinearLayout(getContext());
        // LayoutParams here is RelativeLayout's; bottom gravity lines the shorter items up along
        // the bottom edge.
        itemContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        itemContainer.setGravity(Gravity.BOTTOM);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);

        arrow = new ImageView(getContext());
        arrow.setBackgroundResource(R.mipmap.ic_arrow_yls);

        gestureDetector = new GestureDetector(getContext(), this);

        // The animation fields are set by their declarations, which run before the constructor
        // calls init, so they are already non-null here.
        itemScaleAnim.setDuration(800);
        arrowFadeAnim.setDuration(800);
    }

    /**
     * Recolors and notifies the listener on every call, even when the index has not changed.
     */
    private void selectIndex(int index) {
        selectedIndex = index;
        setChildsBackColor(selectedIndex);
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
    }

    // region 初始化
    private ScaleAnimation itemScaleAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
    /**
     * Together with itemScaleAnim, which scales each item's height from 0 about a pivot at the
     * parent's bottom edge so bars grow upward, these run for 800 ms each.
     */
    private AlphaAnimation arrowFadeAnim = new AlphaAnimation(0.0f, 1.0f);

    private int getCount() {
        return planRates == null ? 0 : planRates.size();
    }

    /**
     * Needs a non-empty list. The top eighth is reserved, the last item gets all the remaining
     * height, and each other item gets (rate - limit) / (last rate - limit) of it. For example,
     * with height 400 and rates 4, 5, 6, the limit is 2.8, so the items are 131, 240 and 350 px.
     */
    private int calculateItemHeight(int overallHeight, int index) {
        PlanRateDetailModel preRate = planRates.get(0);
        PlanRateDetailModel lastRate = planRates.get(planRates.size() - 1);
        double limit = 0;
        // 首尾比值为2时下限取0；否则下限取第一项的70%
        if (preRate.rate / lastRate.rate != 2) {
            limit = preRate.rate - preRate.rate * 0.3;
        }

        // 需要留出顶部1/8的距离
        int reserveSpace = overallHeight / 8;
        int validSpace = overallHeight - reserveSpace;
        if (index == getCount() - 1) {
            return validSpace;
        } else {
            // 按照比例参差
            return (int) (validSpace * ((planRates.get(index).rate - limit) / (planRates.get(getCount() - 1).rate - limit)));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps posting until layoutItems has completed once, and again whenever the bounds
        // change.
        if (changed || !laidOut) {
            post(layoutRunnable);
        }
    }

    /** 重置Items */
    private void rebuildItems() {

        int count = getCount();
        // view
        removeAllViews();

        // The container is added first and the arrow last, so the arrow draws on top of the items
        // and dividers.
        itemContainer.removeAllViews();
        // 负责item
        addView(itemContainer);

        for (int i = 0; i < count; i++) {
            TextView v = new TextView(getContext());
            v.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            v.setText(Integer.toString(planRates.get(i).period));
            // Initial colors use selectedIndex as set before the rebuild, so setDatas sets it
            // first.
            v.setBackgroundColor(i <= selectedIndex ? Color.parseColor(selectedColor) : Color.parseColor(unselectedColor));
            v.setTextColor(i <= selectedIndex ? Color.WHITE : Color.parseColor(textColor));
            itemContainer.addView(v);
            v.setTag(i);
        }

        // Divider ids are 0 to count - 2, and layoutItems finds the dividers by those ids.
        addDividers();

        addView(arrow);
    }

    private void layoutItems() {
        // 阴影部分要填充全部的item
        int height = getHeight();
        if (getCount() == 0 || itemContainer.getChildCount() == 0) {
            return;
        }
        // 计算第一个item的高度
        int mostHeight = calculateItemHeight(height, 0);

        int itemCount = itemContainer.getChildCount();
        // The item count is non-zero here, as checked above.
        itemWidth = getWidth() / itemCount;

        if (itemWidth == 0 || height == 0) {
            // Returns without setting laidOut, so the next onLayout posts another attempt.
            return;
        }

        for (int i = 0; i < itemCount; i++) {
            View child = itemContainer.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            params.width = itemWidth;
            child.setPadding(0, 0, 0, mostHeight / 10);
            // 获得该小柱子的高度
            params.height = calculateItemHeight(height, i);
            child.setLayoutParams(params);
            child.startAnimation(itemScaleAnim);

            // 设置分割线的位置
            if (i < itemCount - 1) {
                // Each 1 px divider is placed at the right edge of column i and spans the full
                // height.
                View view = findViewById(i);
                LayoutParams viewParams = new LayoutParams(1, getHeight());
                viewParams.leftMargin = itemWidth * (i + 1);
                view.setLayoutParams(viewParams);
            }
        }

        LayoutParams arrowParams = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(ALIGN_PARENT_RIGHT);
        // Right-aligned with a margin that counts columns from the right. With 5 items, selected
        // index 1 and itemWidth 100, the margin is 300, so the arrow covers 100 to 200.
        arrowParams.rightMargin = itemWidth * (itemCount - 1 - selectedIndex);
        arrow.setLayoutParams(arrowParams);
        arrow.startAnimation(arrowFadeAnim);

        // Reports the current selection to the listener on every successful layout.
        selectIndex(selectedIndex);
        laidOut = true;
    }

    private void addDividers() {
        // 从第二个开始
        for (int i = 0; i < getCount() - 1; i++) {
            View div = new View(getContext());
            div.setId(i);
            div.setBackgroundColor(Color.parseColor("#EBEBEB"));
            addView(div);
        }
    }
    // endregion

    private int getArrowMarginRight() {
        // Api 11 setX
        return arrow != null ? (int) arrow.getX() : 0;
    }

    private void setArrowMarginRight(float offset) {
        arrow.setX(offset);
    }

    /**
     * Rounds to the nearest column: with itemWidth 100, an offset of 260 leaves 60, which is over
     * 50, so it gives 3.
     */
    private int indexOfOffset(float offset) {
        if (arrow != null) {
            float offsetRemain = offset % itemWidth;
            int index = (int) offset / itemWidth;
            return offsetRemain > (itemWidth / 2) ? index + 1 : index;
        } else {
            return 0;
        }
    }

    private int indexOfX(float x) {
        if (arrow != null) {
            // The x is truncated before dividing, so any touch inside a column gives that column;
            // for example, x 259 with itemWidth 100 gives 2.
            return (int) x / itemWidth;
        } else {
            return 0;
        }
    }

    /**
     * Items up to index get the selected look and the rest the unselected look. Only ColorDrawable
     * backgrounds are checked, and only items whose color differs are changed.
     */
    private void setChildsBackColor(int index) {
        for (int i = 0; i < getCount(); i++) {
            TextView child = (TextView) itemContainer.getChildAt(i);
            Drawable d = child.getBackground();
            if (d instanceof ColorDrawable) {
                ColorDrawable backColor = (ColorDrawable) d;
                int color = backColor.getColor();
                if (i <= index) {
                    int selectColor = Color.parseColor(selectedColor);
                    if (color != selectColor) {
                        child.setBackgroundColor(selectColor);
                        child.setTextColor(Color.WHITE);
                    }
                } else {
                    int unselectColor = Color.parseColor(unselectedColor);
                    if (color != unselectColor) {
                        child.setBackgroundColor(unselectColor);
                        child.setTextColor(Color.parseColor(textColor));
                    }
                }
            }
        }
    }

    private void snapArrowToTouch(MotionEvent event) {
        int index = indexOfX(event.getX());
        int offset = itemWidth * index;

        // Animates the arrow's x from its current position to the tapped column's left edge over
        // 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getArrowMarginRight(), offset).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                setArrowMarginRight(offset);
            }
        });
        animator.start();

        // The selection is reported at once, before the arrow finishes moving.
        selectIndex(index);
    }

    /**
     * Saves only selectedIndex on top of the base view state.
     */
    static class SavedState extends BaseSavedState {
        int selectedIndex;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable source) {
            super(source);
        }

        SavedState(Parcel in) {
            super(in);
            selectedIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedIndex);
        }

        @Override
        public String toString() {
            return "YLSCharView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " curSelectedIndex=" + selectedIndex + "}";
        }
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // A negative saved index is ignored. Because onLayout posts layoutItems only when the
        // bounds change or laidOut is false, the restored index is not always shown right after
        // this layout request.
        if (ss.selectedIndex >= 0) {
            selectedIndex = ss.selectedIndex;
            requestLayout();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.selectedIndex = selectedIndex;
        return ss;
    }

}
