/*
 * Draws a gauge: a background arc, a progress arc over it, an optional ring of ticks, and centred
 * value, unit and title text. Values map to angles through mValueScale = mSweepAngle / mMaxValue.
 * setCurrentValues clamps the value and animates mCurrentAngle from the angle currently shown to
 * the target angle. Diameter, arc rectangle and centre are computed once in initPaints, and
 * onMeasure reports a square built from the same sums. onDraw ends with invalidate(), so the view
 * redraws every frame, and that is how animated angles reach the screen. The size setters only
 * store the field; they do not touch paints or geometry built in initPaints.
 */
package com.fennoria.p2p.tnp2p.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.fennoria.p2p.tnp2p.R;

public class HalfRoundProgressBar extends View {

    private static final int GRADIENT_RED = 0xffff0000;
    private static final int GRADIENT_ORANGE = 0xffffFF00;
    private static final int GRADIENT_GREEN = 0xff00FF00;


    //圆的直径
    private int mDiameter = 500;
    /**
     * 扫过的区域
     */
    private float mStartAngle = 135;    //起始角度
    /**
     * Android measures angles clockwise from 3 o'clock, so a start of 135 sits at lower left. A
     * 240 sweep ends at 375, which is 15 degrees, lower right. readAttributes replaces this
     * default with 270 (ending at 45), so 240 only applies to the one-argument constructor.
     */
    private float mSweepAngle = 240;    //扫过角度
    /**
     * 扫过的目前的角度
     */
    private float mCurrentAngle = 0;    //扫过目前角度
    /**
     * 渐变色的分布顺序从左向右
     */
    private int[] mGradientColors = new int[]{GRADIENT_GREEN, GRADIENT_ORANGE, GRADIENT_RED, GRADIENT_RED};
    /**
     * 最大值
     */
    private float mMaxValue = 60.0f;
    /**
     * 提示值
     */
    private float mValue = 0f;
    /**
     * 背景弧形的宽度
     */
    private float mBgArcWidth = dpToPx(2);
    /**
     * 进度条的宽度
     */
    private float mProgressWidth = dpToPx(10);
    /**
     * 进度值文字大小
     */
    private float mTextSize = dpToPx(60);     //中间文字大小
    /**
     * 单位以及提示文字大小
     */
    private float mHintSize = dpToPx(15);
    /**
     * 标题文字大小
     */
    private float mTitleSize = dpToPx(14);
    /**
     * 动画时间
     */
    private int mAnimDuration = 1000;           //动起来所需时间
    private Matrix mCorrectMatrix;
    /**
     * 长刻度线长度
     */
    private float mTickLength = dpToPx(13);
    /**
     * 短刻度线长度
     */
    private float mTickWidth = dpToPx(5);

    /**
     * 是否绘制刻度线
     */
    private boolean mIsNeedDial;
    /**
     * 刻度线与进度条之间的间距
     */
    private final int mTickToProgress = dpToPx(8);
    /**
     * 进度值的颜色
     */
    private String mProgressColorReached = "#575757";
    /**
     * 标题颜色
     */
    private String mTitleColor = "#3CCDB1";
    /**
     * 长刻度线的颜色
     */
    private String mTickColorReached = "#111111";
    /**
     * 短刻度线的颜色
     */
    private String mTickColorUnreached = "#111111";
    /**
     * 背景色
     */
    private String mTickColorNormal = "#D6F7EB";


    /**
     * When true, onDraw draws mTitle one text size above the centre.
     */
    private boolean mNeedTitle;


    /**
     * When true, onDraw draws mContent, or the rounded mValue if mContent is empty.
     */
    private boolean mShowValue;
    /**
     * 是否需要单位
     */
    private boolean mNeedUnit;
    /**
     * 中心文字
     */
    private String mContent;
    /**
     * 单位
     */
    private String mUnit;
    /**
     * 中心圆的标题
     */
    private String mTitle;
    /**
     * 中心
     */
    private float mCenterX;
    /**
     * Always equal to mCenterX: both are half the side that onMeasure reports.
     */
    private float mCenterY;
    /**
     * 刻度画笔
     */
    private Paint mTickPaint;
    private Paint mBgArcPaint;
    private SweepGradient mSweepGradient;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private Paint mTitlePaint;
    private RectF mRectF;
    /**
     * 数字动画
     */
    private ValueAnimator mAnimator;
    /**
     * drawFilter
     */
    private PaintFlagsDrawFilter drawFilter;
    /**
     * 进度条的倍数
     */
    private float mValueScale;
    private Paint mHintPaint;
    private int mSpareWidth;
    private int mSpareHeight;
    /**
     * The angle the latest animation started from.
     */
    private float mAnimStartValue;

    private boolean mVisible = true;

    public HalfRoundProgressBar(Context context, AttributeSet attributeSet) {
        // Delegates with a defStyleAttr of 0.
        this(context, attributeSet, 0);
    }

    public HalfRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run before initPaints so that XML colours and widths reach the
        // paints. In the other order the paints would be built from the field defaults.
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * This constructor skips readAttributes, so the paints use the field defaults and mValueScale
     * is computed from the default sweep and max.
     */
    public HalfRoundProgressBar(Context context) {
        super(context, null);
        initPaints();
        setMaxValues(mMaxValue);
    }

    /**
     * 获得屏幕宽度
     */
    private int getScreenWidth() {
        // Reads the full display width, not the width the parent offers; the diameter is derived
        // from it.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 设置是否需要画刻度线
     */
    private void setIsNeedDial(boolean needDial) {
        this.mIsNeedDial = needDial;
    }

    private void setIsNeedTitle(boolean needTitle) {
        this.mNeedTitle = needTitle;
    }

    private void setIsNeedUnit(boolean needUnit) {
        this.mNeedUnit = needUnit;
    }

    private void setTitle(String title) {
        this.mTitle = title;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);


        // 画刻度线
        if (mIsNeedDial) {
            // 共40格，每格旋转9度
            for (int i = 0; i < 40; i++) {
                // The ring has 40 steps of 9 degrees, starting at 12 o'clock and turning
                // clockwise. Steps 16 to 24 (144 to 216 degrees) are left empty, which centres the
                // gap at the bottom under the arc's opening. Every iteration rotates exactly once,
                // so after 360 degrees the canvas is back in its original orientation for the arcs
                // drawn below.
                if (i > 15 && i < 25) {  //中心空出一段不绘制
                    canvas.rotate(9, mCenterX, mCenterY);
                } else {  //每5格为长刻度，其余为短刻度
                    // Long ticks fall at steps 0, 5, 10, 15, 25, 30 and 35; step 20 lies in the
                    // gap.
                    if (i % 5 == 0) {
                        mTickPaint.setStrokeWidth(dpToPx(2));
                        mTickPaint.setColor(Color.parseColor(mTickColorReached));
                        // Ticks are drawn straight up from the centre. They start mTickToProgress
                        // beyond the outer edge of the progress stroke (radius + width/2) and
                        // extend outward by mTickLength.
                        canvas.drawLine(mCenterX, mCenterY - mDiameter / 2 - mProgressWidth / 2 - mTickToProgress,
                                mCenterX, mCenterY - mDiameter / 2 - mProgressWidth / 2 - mTickToProgress - mTickLength,
                                mTickPaint);
                    } else {
                        mTickPaint.setStrokeWidth(dpToPx(1.4f));
                        mTickPaint.setColor(Color.parseColor(mTickColorUnreached));
                        canvas.drawLine(mCenterX,
                                mCenterY - mDiameter / 2 - mProgressWidth / 2 - mTickToProgress - (mTickLength - mTickWidth) / 2,
                                mCenterX,
                                mCenterY - mDiameter / 2 - mProgressWidth / 2 - mTickToProgress - (mTickLength - mTickWidth) / 2 - mTickWidth,
                                mTickPaint);
                    }
                    canvas.rotate(9, mCenterX, mCenterY);
                }
            }
        }

        // 绘制背景圆弧
        canvas.drawArc(mRectF, mStartAngle, mSweepAngle, false, mBgArcPaint);
        // 绘制圆弧进度
        canvas.drawArc(mRectF, mStartAngle, mCurrentAngle, false, mProgressPaint);

        if (mShowValue) {
            // 绘制中间文字
            if (TextUtils.isEmpty(mContent)) {
                // "%.0f" rounds, so a value of 42.6 shows as 43. The baseline sits a third of the
                // text size below the centre.
                canvas.drawText(String.format("%.0f", mValue), mCenterX, mCenterY + mTextSize / 3, mTextPaint);
            } else {
                canvas.drawText(mContent, mCenterX, mCenterY + mTextSize / 3, mTextPaint);
            }
        }

        // The unit baseline sits two thirds of the text size below the centre, under the value.
        if (mNeedUnit) {
            // 绘制单位
            canvas.drawText(mUnit, mCenterX, mCenterY + mTextSize * 2 / 3, mHintPaint);
        }

        if (mNeedTitle) {
            // 绘制标题
            canvas.drawText(mTitle, mCenterX, mCenterY - mTextSize * 2 / 2, mTitlePaint);
        }

        // The animator's update listener does not invalidate the view, so this repeated redraw is
        // what puts each new mCurrentAngle on screen.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is 2 × tick length + progress width + diameter + 2 × gap, and the measure specs
        // are ignored. At density 2 with a 600 px diameter: 52 + 20 + 600 + 32 = 704.
        float mHalfSpareWidth = mTickLength * 2 + mProgressWidth;
        int withSize = (int) (mHalfSpareWidth + mDiameter + mTickToProgress * 2);

        setMeasuredDimension(withSize, withSize);
    }


    public void setBgArcWidth(int bgArcWidth) {
        this.mBgArcWidth = bgArcWidth;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setCurrentValues(float currentValues) {
        // The value is clamped to [0, mMaxValue]. With a max of 100, 150 becomes 100 and -5
        // becomes 0.
        if (currentValues > mMaxValue) {
            currentValues = mMaxValue;
        }
        if (currentValues < 0) {
            currentValues = 0;
        }
        this.mValue = currentValues;
        // The animation starts from the angle now shown, so a new value set mid-animation
        // continues from where the arc is. The target is value × mValueScale: 30 with a 270 sweep
        // and a max of 100 gives 81 degrees.
        this.mAnimStartValue = mCurrentAngle;
        animateValue(mAnimStartValue, currentValues * mValueScale, mAnimDuration);
    }

    public void setDiameter(int diameter) {
        // Unlike the other size setters, this one takes dp. mRectF and the centre, computed in
        // initPaints, are not recomputed here.
        this.mDiameter = dpToPx(diameter);
    }

    public void setHintSize(int hintSize) {
        this.mHintSize = hintSize;
    }

    public void setMaxValues(float maxValues) {
        this.mMaxValue = maxValues;
        // Degrees per unit of value, for example 270 / 100 = 2.7. It must be recomputed whenever
        // the max changes, because both the target angles and the back-derived mValue use it.
        this.mValueScale = mSweepAngle / mMaxValue;
    }

    public void setProgressWidth(int progressWidth) {
        this.mProgressWidth = progressWidth;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
        invalidate();
    }

    /**
     * 获取自定义属性值 XML属性引用
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position in the HalfRoundProgressBar styleable array, so
        // reordering that declaration changes which value each line reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfRoundProgressBar);

        // 自定义值属性初始化
        mValue = typedArray.getFloat(3, 0);

        // 背景圆弧属性初始化
        mSweepAngle = typedArray.getInteger(15, 270);
        mBgArcWidth = typedArray.getDimension(0, dpToPx(2));
        // 进度属性初始化
        mProgressWidth = typedArray.getDimension(4, dpToPx(10));
        // 标题属性初始化
        mNeedTitle = typedArray.getBoolean(7, false);
        mShowValue = typedArray.getBoolean(5, false);
        // 单位属性初始化
        mNeedUnit = typedArray.getBoolean(8, false);
        // 刻度尺属性
        mIsNeedDial = typedArray.getBoolean(6, false);
        // 标题
        mTitle = typedArray.getString(10);
        mMaxValue = typedArray.getFloat(9, 100f);
        // 字体大小属性初始化
        mTextSize = typedArray.getDimension(12, 60);
        mTitleSize = typedArray.getDimension(14, 14);
        //颜色属性初始化
        mTickColorNormal = typedArray.hasValue(1) ? typedArray.getString(1) : mTickColorNormal;
        mProgressColorReached = typedArray.hasValue(2) ? typedArray.getString(2) : mProgressColorReached;
        mTitleColor = typedArray.hasValue(13) ? typedArray.getString(13) : mTitleColor;

        // setMaxValues runs before setCurrentValues, so mValueScale is set before the first
        // animation computes its target angle.
        setMaxValues(mMaxValue);
        setCurrentValues(mValue);

        typedArray.recycle();
    }

    /**
     * 初始化一些尺寸、画笔等
     */
    private void initPaints() {
        // The diameter is always reset to three fifths of the screen width, for example 1080 × 3 /
        // 5 = 648.
        mDiameter = getScreenWidth() * 3 / 5;
        mRectF = new RectF();
        // The rectangle is inset by tick length + half the stroke + gap, so the ticks fit inside
        // the measured square. At density 2 that is 26 + 10 + 16 = 52, which puts the rectangle's
        // centre at 52 + 300 = 352, half of 704.
        mRectF.top = mTickLength + mProgressWidth / 2 + mTickToProgress;
        mRectF.left = mRectF.top;
        mRectF.right = mRectF.top + mDiameter;
        mRectF.bottom = mRectF.top + mDiameter;

        float mHalfSpareWidth = mTickLength * 2 + mProgressWidth;
        float withSize = mHalfSpareWidth + mDiameter + mTickToProgress * 2;
        mCenterX = withSize / 2;
        mCenterY = withSize / 2;

        // 刻度画笔
        mTickPaint = new Paint();
        mTickPaint.setColor(Color.parseColor(mTickColorReached));

        // 背景圆弧属性初始化
        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(true);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);
        mBgArcPaint.setColor(Color.parseColor(mTickColorNormal));
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);

        // 进度画笔
        mProgressPaint = new Paint();
        // 抗锯齿
        mProgressPaint.setAntiAlias(true);
        // 描边
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // 画笔尖的形状
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        // 画笔宽度
        mProgressPaint.setStrokeWidth(mProgressWidth);
        // 颜色
        mProgressPaint.setColor(Color.parseColor(mProgressColorReached));

        // 绘制文字画笔
        mTextPaint = new Paint();
        // 文字大小
        mTextPaint.setTextSize(mTextSize);
        // The value text uses the same colour as the background arc.
        mTextPaint.setColor(Color.parseColor(mTickColorNormal));
        mTextPaint.setTextAlign(Paint.Align.CENTER);


        // 单位画笔
        mHintPaint = new Paint();
        // 文字大小
        mHintPaint.setTextSize(mHintSize);
        mHintPaint.setColor(Color.parseColor(mProgressColorReached));
        mHintPaint.setTextAlign(Paint.Align.CENTER);

        // 标题画笔
        mTitlePaint = new Paint();
        mTitlePaint.setTextSize(mTitleSize);
        mTitlePaint.setColor(Color.parseColor(mTitleColor));
        mTitlePaint.setTextAlign(Paint.Align.CENTER);

        // Adds anti-aliasing and bitmap filtering to every draw on the canvas this filter is set
        // on.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mCorrectMatrix = new Matrix();
    }

    private void animateValue(float start, float currentValues, int animDuration) {
        // The previous animator is cancelled so that two animators never write mCurrentAngle at
        // once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(start, currentValues);
        mAnimator.setDuration(animDuration);
        mAnimator.setTarget(mCurrentAngle);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAngle = (float) animation.getAnimatedValue();
                // The value is derived back from the angle each frame so the number counts along
                // with the arc. An angle of 40.5 at a scale of 2.7 gives 15.
                mValue = mCurrentAngle / mValueScale;
            }
        });
        mAnimator.start();
    }

    /**
     * dp转 px
     */
    private int dpToPx(float dp) {
        // Rounds half away from zero: 10dp at a density of 2.625 gives 26.25 + 0.5, which
        // truncates to 26.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }
}
