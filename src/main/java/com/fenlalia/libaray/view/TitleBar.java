/*
 * Builds its whole tree in code in the constructor, on a FrameLayout: a centred title, a left row,
 * a right row and a divider. All of them sit at the bottom of the bar, so top padding in immersive
 * mode pushes them below the status bar. The back arrow is created with the bar but joins the left
 * row only when getLeftImageView is first called, and reset keeps it there. Callers fill the rows
 * through the new, add and get methods and chain the setters, which return the bar.
 */
package com.fenlalia.libaray.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar at the top of a screen: a row of views on the left (index 0 is the back arrow), a
 * centred title, a row of views on the right (added on demand) and a thin divider at the bottom.
 * In immersive mode the bar also reaches under the status bar.
 */
public class TitleBar extends FrameLayout {

    private static final int BAR_HEIGHT_DP = 48;
    private static final int DEFAULT_BACKGROUND = Color.WHITE;
    private static final int DEFAULT_TITLE_COLOR = Color.parseColor("#333333");

    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final TextView centerTitleView;
    private final ImageView leftImageView;
    private final View divideLine;
    private boolean immersive;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int barHeight = dp(BAR_HEIGHT_DP);

        centerTitleView = new TextView(context);
        centerTitleView.setId(View.generateViewId());
        centerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTitleView.setSingleLine(true);
        centerTitleView.setEllipsize(TextUtils.TruncateAt.END);
        centerTitleView.setGravity(Gravity.CENTER);
        // The title is bottom-aligned at the bar's height with 64dp kept clear on each side; a
        // longer title is cut with an ellipsis.
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        titleLp.leftMargin = dp(64);
        titleLp.rightMargin = dp(64);
        addView(centerTitleView, titleLp);

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The rows are added after the title, so FrameLayout draws them above it where they
        // overlap.
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.START | Gravity.BOTTOM));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.BOTTOM));

        divideLine = new View(context);
        divideLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The divider is at least one pixel: at density 0.75, 0.5dp rounds to 0 and is raised to
        // 1; at density 3 it is round(1.5) = 2.
        addView(divideLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)), Gravity.BOTTOM));

        leftImageView = new AppCompatImageView(context);
        leftImageView.setId(View.generateViewId());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER);

        setMinimumHeight(barHeight);
        applyDefaults();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 48dp at density 2.75 gives 132.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Sets the background, title text and colour, and makes the title, divider, left row and arrow
     * visible. reset calls it again to undo the setters.
     */
    private void applyDefaults() {
        setBackgroundColor(DEFAULT_BACKGROUND);
        centerTitleView.setText("");
        centerTitleView.setTextColor(DEFAULT_TITLE_COLOR);
        centerTitleView.setVisibility(View.VISIBLE);
        divideLine.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.VISIBLE);
        leftImageView.setVisibility(View.VISIBLE);
    }

    private int statusBarHeight() {
        // Reads the platform's own status_bar_height dimension by name; when it is not found the
        // height is 0 and immersive mode adds no padding.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Removes every view added to the left (but the back arrow) and right rows and puts title,
     * colours and divider back to their defaults.
     */
    public void reset() {
        // Walks from the end so that removing a child does not shift the ones still to be checked.
        for (int i = leftLayout.getChildCount() - 1; i >= 0; i--) {
            if (leftLayout.getChildAt(i) != leftImageView) {
                leftLayout.removeViewAt(i);
            }
        }
        rightLayout.removeAllViews();
        applyDefaults();
    }

    /**
     * In immersive mode the bar is drawn under the status bar, its content pushed down by the
     * status bar height.
     */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        // Replaces only the top padding; switching off sets it to 0, so a top padding given
        // earlier is not kept.
        setPadding(getPaddingLeft(), immersive ? statusBarHeight() : 0, getPaddingRight(), getPaddingBottom());
        requestLayout();
    }

    public boolean isImmersive() {
        return immersive;
    }

    /**
     * @param elevationDp the shadow depth in dp
     */
    public void setElevation(int elevationDp) {
        // Takes dp, not pixels, and goes through ViewCompat; its signature differs from
        // View.setElevation(float), which still takes pixels.
        ViewCompat.setElevation(this, dp(elevationDp));
    }

    public TextView getCenterTitleView() {
        return centerTitleView;
    }

    public View getDivideLine() {
        return divideLine;
    }

    /**
     * The back arrow, put first in the left row when it is asked for; until then the row has none.
     */
    public ImageView getLeftImageView() {
        // The null-parent check keeps the arrow from being added twice, which addView would refuse
        // with an exception. The arrow goes in at index 0 as a square of the bar height.
        if (leftImageView.getParent() == null) {
            leftLayout.addView(leftImageView, 0, new LinearLayout.LayoutParams(dp(BAR_HEIGHT_DP), dp(BAR_HEIGHT_DP)));
        }
        return leftImageView;
    }

    /**
     * The view at {@code index} of the left row, or null when there is none.
     */
    public View getLeftView(int index) {
        // Until getLeftImageView has run, index 0 is the first view added by newLeftTextView or
        // addImageButton, not the arrow.
        return index >= 0 && index < leftLayout.getChildCount() ? leftLayout.getChildAt(index) : null;
    }

    /**
     * The view at {@code index} of the right row, or null when there is none.
     */
    public View getRightView(int index) {
        return index >= 0 && index < rightLayout.getChildCount() ? rightLayout.getChildAt(index) : null;
    }

    public View getRightView() {
        return getRightView(0);
    }

    /**
     * A view of the bar by its id.
     */
    public View getLeftViewStub(int id) {
        // findViewById searches the whole bar, so it also finds the title, the arrow and the right
        // row's views, not only the left row.
        return findViewById(id);
    }

    /**
     * The ids of the views in the left row, in order.
     */
    public List<Integer> getLeftChildIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            // Every view in the left row is made by the bar with an id from View.generateViewId,
            // so the ids in the list are distinct.
            ids.add(leftLayout.getChildAt(i).getId());
        }
        return ids;
    }

    /**
     * Text views of both rows share these defaults: 15sp, centred, the default title colour and
     * 12dp side padding.
     */
    private TextView newTextView() {
        TextView view = new TextView(getContext());
        view.setId(View.generateViewId());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(DEFAULT_TITLE_COLOR);
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private AppCompatImageView newImageView() {
        AppCompatImageView view = new AppCompatImageView(getContext());
        view.setId(View.generateViewId());
        view.setScaleType(ImageView.ScaleType.CENTER);
        return view;
    }

    public TextView newLeftTextView() {
        TextView view = newTextView();
        leftLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Puts a view at the start of the right row, before the views already there.
     */
    public void addRightView(View view) {
        // Unlike newRightTextView and newRightImageView, which append, this inserts at index 0;
        // e.g. newRightTextView then addRightView(v) gives v first, then the text.
        rightLayout.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public TextView newRightTextView() {
        TextView view = newTextView();
        rightLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public ImageView newRightImageView() {
        AppCompatImageView view = newImageView();
        int size = dp(BAR_HEIGHT_DP);
        rightLayout.addView(view, new LinearLayout.LayoutParams(size, size));
        return view;
    }

    /**
     * Adds an image button to the left row.
     */
    public AppCompatImageView addImageButton() {
        AppCompatImageView view = newImageView();
        int size = dp(BAR_HEIGHT_DP);
        leftLayout.addView(view, new LinearLayout.LayoutParams(size, size));
        return view;
    }

    /**
     * The first text view of the right row, created when there is none.
     */
    public TextView getRightTxtView() {
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            // Button extends TextView, so a Button added through addRightView is returned here
            // too.
            if (rightLayout.getChildAt(i) instanceof TextView) {
                return (TextView) rightLayout.getChildAt(i);
            }
        }
        return newRightTextView();
    }

    /**
     * The first image view of the right row, created when there is none.
     */
    public ImageView getRightImgView() {
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            // The first image view found is reused, so calling setRightIcon twice changes one
            // view's image and listener instead of adding a second.
            if (rightLayout.getChildAt(i) instanceof ImageView) {
                return (ImageView) rightLayout.getChildAt(i);
            }
        }
        return newRightImageView();
    }

    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Also makes the title visible again after it was hidden through getCenterTitleView.
     */
    public TitleBar setTitle(CharSequence title) {
        centerTitleView.setText(title);
        centerTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setTitle(int titleRes) {
        return setTitle(getContext().getText(titleRes));
    }

    public TitleBar setTitleColor(int color) {
        centerTitleView.setTextColor(color);
        return this;
    }

    /**
     * Sets the back arrow's image; -1 hides the arrow.
     */
    public TitleBar setLeftIcon(int iconRes) {
        // -1 only hides the arrow and does not add it to the row when it was never shown; any
        // other value first adds it through getLeftImageView.
        if (iconRes == -1) {
            leftImageView.setVisibility(View.GONE);
        } else {
            getLeftImageView().setImageResource(iconRes);
            leftImageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBar setLeftVisibility(int visibility) {
        // Hides or shows the whole left row, the arrow included.
        leftLayout.setVisibility(visibility);
        return this;
    }

    public TitleBar setRightIcon(int iconRes, OnClickListener listener) {
        ImageView view = getRightImgView();
        view.setImageResource(iconRes);
        view.setOnClickListener(listener);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setRightVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
        return this;
    }

    public TitleBar setDividerVisibility(int visibility) {
        divideLine.setVisibility(visibility);
        return this;
    }

    public TitleBar setBackgroundColorRes(int colorRes) {
        // Takes a colour resource id and resolves it against the bar's context, unlike
        // setBackgroundColor, which takes the colour itself.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }
}
