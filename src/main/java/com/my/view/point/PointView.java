/*
 * Draws a horizontal row of dot indicators, one per page of an attached ViewPager or
 * LoopViewPager, and highlights the dot for the current page. Colors come from XML attributes and
 * tint two oval drawables at construction. Attaching a pager rebuilds the dots from its adapter's
 * count, selects the first dot and registers a page listener that moves the highlight. If both
 * pager fields are set, the plain ViewPager wins for both the count and the listener.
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

public class PointView extends LinearLayout {

    /**
     * Tinted ovals that updateSelection hands out as the background of every dot.
     */
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * Dots in page order, rebuilt on each attach.
     */
    private List<ImageView> drops;
    private ViewPager viewPager;
    private LoopViewPager loopViewPager;


    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PointView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Default colors are white for the selected dot and transparent for the rest; SRC_ATOP keeps
     * each oval's shape and paints it in the color.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PointView, defStyleAttr, defStyleRes);
        if (a != null) {
            int selectedIndicatorColor = a.getColor(R.styleable.PointView_point_selected_color, Color.WHITE);
            int unselectedIndicatorColor = a.getColor(R.styleable.PointView_point_unselected_color, Color.TRANSPARENT);
            selectedDrawable = ContextCompat.getDrawable(context, R.drawable.shape_oval_indicator_hover);
            unselectedDrawable = ContextCompat.getDrawable(context, R.drawable.shape_oval_indicator);
            selectedDrawable.setColorFilter(selectedIndicatorColor, PorterDuff.Mode.SRC_ATOP);
            unselectedDrawable.setColorFilter(unselectedIndicatorColor, PorterDuff.Mode.SRC_ATOP);
            a.recycle();
        }
    }

    private void initView() {
        // Forces a horizontal row whatever orientation the XML gave.
        setOrientation(HORIZONTAL);
        getDrops();
    }

    /**
     * The pager must already have an adapter, because its count is read at once; passing null only
     * stores null and builds nothing.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            initView();
        }
    }

    public void setViewPager(LoopViewPager viewPager) {
        this.loopViewPager = viewPager;
        if (this.loopViewPager != null) {
            initView();
        }
    }

    /**
     * Returns 0 when no pager is attached, which leaves the row empty.
     */
    private int getViewPagerChildCount() {
        if (viewPager != null) {
            return viewPager.getAdapter().getCount();
        } else if (loopViewPager != null) {
            return loopViewPager.getAdapter().getCount();
        }
        return 0;
    }

    private void getDrops() {

        drops = new ArrayList<>();
        // One params object serves every addView, giving each dot 10 pixels of margin on both
        // sides, so neighbouring dots sit 20 pixels apart.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Clears the dots from any earlier attach before adding the new set.
        removeAllViews();

        for (int i = 0, size = getViewPagerChildCount(); i < size; i++) {
            ImageView drop = new ImageView(getContext());
            drop.setBackgroundResource(R.drawable.shape_oval_indicator);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            addView(drop, layoutParams);
            drops.add(drop);
        }
        // The first dot stays highlighted until the pager reports a selection.
        updateSelection(0);
        if (viewPager != null) viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Map the page position onto a drop index, also for negative positions
                int index = (drops.size() + position % drops.size()) % drops.size();
                updateSelection(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        else if (loopViewPager != null)
            loopViewPager.addOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // With 4 dots, position 6 gives (4 + 2) % 4 = 2 and position -1 gives (4 + -1)
                    // % 4 = 3, so every position lands in 0..3.
                    int index = (drops.size() + position % drops.size()) % drops.size();
                    updateSelection(index);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
    }

    /**
     * Exactly one dot gets the selected drawable; a position outside 0..size-1 leaves all dots
     * unselected.
     */
    private void updateSelection(int position) {
        for (int i = 0, size = drops.size(); i < size; i++) {
            if (i == position) {
                ResourceUtil.setBackground(drops.get(i), selectedDrawable);
            } else {
                ResourceUtil.setBackground(drops.get(i), unselectedDrawable);
            }
        }
    }


}
