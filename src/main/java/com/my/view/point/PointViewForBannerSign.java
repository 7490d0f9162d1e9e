/*
 * Draws a horizontal row of dot indicators, one per page of a ViewPager or LoopViewPager, and
 * highlights the dot of the current page. Either setViewPager overload stores the pager and calls
 * init, which rebuilds the dots from the adapter's page count and registers a page-change listener
 * that maps each selected position onto a dot index. The tint colours come from XML attributes
 * read once in the constructor; if both pagers are set, the plain ViewPager's count and listener
 * are used.
 */
package com.my.view.point;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.util.ResourceUtil;

import com.fennoria.library.R;
import com.viewpager.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标志点view
 * 类似于viewPage 里面的点
 */
public class PointViewForBannerSign extends LinearLayout {
    /**
     * Only one of the two pager fields is normally set; getViewPagerChildCount and getDrops check
     * viewPager first.
     */
    private ViewPager viewPager;
    private List<ImageView> indicators;
    private LoopViewPager loopViewPager;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    /** 获取 ViewPage 对应的小圈圈 **/
    private void getDrops() {
       // Builds a fresh list, so dots from an earlier call are dropped along with the child views
       // removed below.
       indicators = new ArrayList<ImageView>();
        ImageView imageview;
        // One params object is shared by every dot; its margins are the same on each pass, so
        // sharing does not change the layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); // layout_width,layout_height
        this.removeAllViews();
        int count =getViewPagerChildCount();
        for (int i = 0; i < count; i++) {
            imageview = new ImageView(getContext());
            imageview.setBackgroundResource(R.drawable.shape_oval_indicator_bannersign_unselect);
            // A 10 px margin on both sides puts 20 px between neighbouring dots and 10 px at each
            // end.
            params.leftMargin = 10; // 设置小圆点之间距离
            params.rightMargin = 10; // 设置小圆点之间距离
            this.addView(imageview, params);
            indicators.add(imageview);
        }
        // Highlights the first dot before any page event arrives.
        selectIndicator(0);
        if(viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Wraps any position into the range 0 to size-1, including negative values;
                    // with 4 dots, position 9 gives (1+4)%4 = 1 and position -1 gives (-1+4)%4 =
                    // 3.
                    int newPosition = (position % indicators.size() + indicators.size()) % indicators.size();
                    selectIndicator(newPosition);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }else if (loopViewPager != null){
            loopViewPager.addOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    int newPosition = (position % indicators.size() + indicators.size()) % indicators.size();
                    selectIndicator(newPosition);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }


    /**
     * The adapter must already be attached to the pager before setViewPager is called, because its
     * count is read here; with no pager the count is 0 and no dots are made.
     */
    private int getViewPagerChildCount(){
        if (viewPager != null){
            return viewPager.getAdapter().getCount();
        }else if (loopViewPager != null){
            return loopViewPager.getAdapter().getCount();
        }
        return 0;
    }

    /**
     * Passing null stores null but leaves the existing dots and listener as they are.
     */
    public void setViewPager(ViewPager newViewPager) {
        viewPager = newViewPager;
        if (viewPager != null) {
            this.init();
        }
    }

    /*************************
     * 小圈圈按钮
     ********************/
    public PointViewForBannerSign(Context context) {
        this(context, null);
    }

    public PointViewForBannerSign(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointViewForBannerSign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PointViewForBannerSign(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        readAttributes(context, attrs, defStyle, defStyleRes);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // The defStyle and defStyleRes values come from whichever constructor was used, so theme
        // styles can supply the colours.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PointView, defStyle, defStyleRes);

        if (a != null) {
            int selectedColor = a.getColor(R.styleable.PointView_point_selected_color, Color.parseColor("#fd581f"));
            // With no attribute set, the unselected colour defaults to 0, which is fully
            // transparent.
            int unselectedColor = a.getColor(R.styleable.PointView_point_unselected_color, 0);
            selectedDrawable = ContextCompat.getDrawable(context, R.drawable.shape_oval_indicator_bannersign_select);
            unselectedDrawable = ContextCompat.getDrawable(context, R.drawable.shape_oval_indicator_bannersign_unselect);
            // SRC_ATOP recolours the drawable's shape while keeping its alpha, so the oval outline
            // stays and only its colour changes.
            selectedDrawable.setColorFilter(selectedColor,PorterDuff.Mode.SRC_ATOP);
            unselectedDrawable.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
            a.recycle();
        }
    }

    /**
     * Same as the ViewPager overload, but for a LoopViewPager.
     */
    public void setViewPager(LoopViewPager loopViewPager) {
        this.loopViewPager = loopViewPager;
        if (this.loopViewPager != null) {
            this.init();
        }
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        getDrops();
    }
    /**
     * Every dot is reset on each call, so an index outside the list leaves all dots unselected.
     */
    private void selectIndicator(int selectedItem) {
        for (int i = 0; i < indicators.size(); i++) {
            if (i == selectedItem) {
                ResourceUtil.setBackground( indicators.get(i),selectedDrawable);
            } else {
                ResourceUtil.setBackground(indicators.get(i),unselectedDrawable);
            }
        }
    }

}
