/*
 * Draws a full-view mask in outerColor with a round hole in the middle, an arc that grows around
 * the hole, and waiting text with a percentage inside it. Sizes start as fixed dp values in init
 * and become radii and rectangles in onSizeChanged, which must run before drawing gives useful
 * shapes. Two ObjectAnimators drive the public endAgree and textProgress properties; their setters
 * store the value and call invalidate. onDraw reads the flags that the animator listeners switch
 * on at start and off at end or stop. All drawing shares one Paint whose colour and style are
 * reset before each use.
 */
package com.quatabex.ronaln.videolib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import java.math.BigDecimal

class VideoProgressView : View {


    val TAG = VideoProgressView::class.java.simpleName

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var outerColor: Int = Color.WHITE //外部颜色
    private var progressColor: Int = Color.parseColor("#FD5746") //进度条颜色

    private var textProgressBgColor: Int = Color.parseColor("#99000000") //进度文字背景色
    private var textColor: Int = Color.WHITE //文字颜色

    private var textSize: Int = 0   //文字大小

    private var textExtraSpace: Int = 0  //文字间距

    private var progressWidth: Float = 0F   //进度条宽度

    private var progressStrokeWidth: Float = 0F   //进度条描边宽度

    private var progressRadis: Float = 0F   //进度条半径

    /**
     * Radius at which the ring arc is drawn: the hole radius plus half the progress width, so the
     * arc sits on the mask just outside the hole.
     */
    private var circleWindowRadius = 0F  //< 进度条半径 + 进度条宽度的一半

    /**
     * Only the smaller of the two clip sizes sets the hole size; the view's own size does not.
     */
    private var mClipWidth: Int = 0           //< 剪切区域宽度
    private var mClipHeight: Int = 0         //< 剪切区域高度

    private var mWidth: Int = 0               //< 控件宽
    private var mHeight: Int = 0              //< 控件高

    private var centerX: Int = 0              //< 中心点x
    private var centerY: Int = 0             //< 中心点y

    private var ringRect: RectF = RectF()         //环外框定位矩形

    private var circleWindowRect: RectF = RectF()//<外圈矩形

    private var outRect: RectF = RectF()   //控件矩形

    //画笔
    private val painter: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * Kept so stopRingAnimation can cancel the running animator; it is null until the first start.
     */
    private var ringAnimation: ObjectAnimator? = null   //环形动画

    private var textAnimation: ObjectAnimator? = null/*文字动画*/

    private val textWaitText: String = "人脸识别中,请稍候..."
    private var textProgressText: String = "人脸识别中,请稍候..."
    private var textWaitSufix: String = "0%"

    private var ringAnimationDuration = 10 * 1000L  //环动画时常

    private var textAnimationDuration = 6 * 1000L   //文字动画时长

    private var isRingProgressDrawing = false //绘制环
    private var isTextProgressDrawing = false //绘制文字

    /**
     * Read only in the text animator's end listener; while false, the last text frame stays on
     * screen after the animation ends.
     */
    private var isTextProgressEndDisapear = false //绘制文字结束时消失


    /**
     * Holds only values that do not depend on the view size; progressWidth and progressStrokeWidth
     * stay in dp here and are converted in onSizeChanged to compute the radii.
     */
    init {
        //字体大小 14dp
        textSize = dp2px(resources, 14F)

        //文字间距 +- 5dp
        textExtraSpace = dp2px(resources, 5F)

        //进度条宽度 28dp
        progressWidth = 28F

        //进度条描边宽度 3
        progressStrokeWidth = 3F

        //剪切宽度 280dp
        mClipWidth = dp2px(resources, 280F)

        //剪切高度 280dp
        mClipHeight = dp2px(resources, 280F)

    }

    /**
     * Order matters: the text disc lies inside the hole, so the mask drawn next leaves it visible,
     * and the ring comes last so it sits on top of the mask.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //绘制文字
        if (isTextProgressDrawing) {
            drawTextProgress(canvas)
        }


        //绘制画布
        drawOverride(canvas)

        //绘制圆环
        if (isRingProgressDrawing) {
            drawRingProgress(canvas)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        mWidth = w
        mHeight = h


        centerX = mWidth / 2
        centerY = mHeight / 2

        //转化进度条宽度到 px
        val innerWidth = dp2px(resources, progressWidth)

        //转化进度描边条宽度到px
        val strokeWidth = dp2px(resources, progressStrokeWidth)

        val outSide = Math.min(mClipWidth, mClipHeight).toFloat()  // 剪切宽高中较小的值
        // Example at density 2: innerWidth 56, strokeWidth 6 and outSide 560 give progressRadis =
        // (560 - 62) / 2 = 249, and circleWindowRadius = 249 + 28 = 277.
        progressRadis = (outSide - (innerWidth + strokeWidth)) / 2   // 进度条中间的距离


        //< 进度条半径 + 进度条宽度的一半
        circleWindowRadius = progressRadis + innerWidth / 2


        //< 绘制矩形
        outRect.left = (0).toFloat()
        outRect.right = mWidth.toFloat()
        outRect.top = (0).toFloat()
        outRect.bottom = mHeight.toFloat()

        //< 中央圆矩形
        circleWindowRect.left = -circleWindowRadius
        circleWindowRect.right = circleWindowRadius
        circleWindowRect.top = -circleWindowRadius
        circleWindowRect.bottom = circleWindowRadius

        //< 计算进度条矩形
        ringRect.left = -progressRadis
        ringRect.right = progressRadis
        ringRect.top = -progressRadis
        ringRect.bottom = progressRadis

        requestLayout()
    }


    /**
     * With maxRepeat 3 this gives 0, 1 or 2 dots as the progress climbs; for example, repeat 7
     * gives 7 % 3 = 1 dot. maxRepeat must not be 0.
     */
    private fun getAnimateChar(repeat: Int, maxRepeat: Int): String {

        return ".".repeat(repeat % maxRepeat)
    }

    private fun drawTextProgress(canvas: Canvas?) {
        painter.color = textProgressBgColor
        // Overrides the alpha part of textProgressBgColor for the disc behind the text.
        painter.alpha = 153
        painter.style = Paint.Style.FILL

        canvas?.drawCircle(centerX.toFloat(), centerY.toFloat(), progressRadis, painter)

        painter.color = textColor
        painter.textSize = textSize.toFloat()
        // Centring uses the width of the fixed full text rather than textProgressText, so the x
        // position stays put as the dots change.
        val textWait = painter.measureText(textWaitText)
        val textSufix = painter.measureText(textWaitSufix)

        // drawText takes a baseline, so the first line sits half a gap above the centre and the
        // percent line one text size plus half a gap below it.
        canvas?.drawText(
            textProgressText,
            centerX - textWait / 2f,
            (centerY - textExtraSpace / 2).toFloat(),
            painter
        )
        canvas?.drawText(
            textWaitSufix,
            centerX - textSufix / 2f,
            (centerY + textSize + textExtraSpace / 2).toFloat(),
            painter
        )


    }

    /**
     * Rounds half up through BigDecimal; at density 1.5, 14dp gives 21.0 and becomes 21, while 5dp
     * gives 7.5 and becomes 8.
     */
    private fun dp2px(resources: Resources, dpValue: Float): Int {
        val value = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            resources.displayMetrics
        )
        val bigDecimal = BigDecimal(value.toDouble().toString())
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
    }

    private var startAgree = 0F

    /**
     * Sweep of the ring in degrees, set each frame by the ring animator through this setter by
     * name; invalidate makes each new value show.
     */
    var endAgree = 0F
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Animated by name as "textProgress", so renaming this property breaks startTextAnimation.
     * Each set rebuilds both text lines; for example, 42 gives no dots and "42%".
     */
    var textProgress = 0
        set(value) {
            field = value
            textProgressText = "人脸识别中,请稍候" + getAnimateChar(value, 3)
            textWaitSufix = "${textProgress}%"
            invalidate()
        }

    //绘制外围


    private fun drawOverride(canvas: Canvas?) {
        painter.color = outerColor
        painter.style = Paint.Style.FILL
        // Path.op needs API 19; older versions cut the hole by clipping the canvas instead of
        // building a difference path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val outer = Path()
            val inner = Path()
            outer.addRect(outRect, Path.Direction.CCW) //< 创建外围矩形Path
            inner.addCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                progressRadis,
                Path.Direction.CCW
            ) //< 创建内圆形path
            outer.op(inner, Path.Op.DIFFERENCE) //< 两图形做差集
            canvas?.drawPath(outer, painter) //< 绘制差集图形
        } else {
            canvas?.clipRect(outRect) //< 裁剪矩形外围图形
            val innerPath = Path()
            innerPath.addCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                progressRadis,
                Path.Direction.CCW
            ) //< 创建内部圆形
            canvas?.clipPath(innerPath, Region.Op.DIFFERENCE) //< 对两个图形Path做操作
            canvas?.drawRect(outRect, painter) //< 绘制窗口
        }
    }

    /**
     * 绘制圆环进度
     */
    private fun drawRingProgress(canvas: Canvas?) {
        painter.color = progressColor
        painter.style = Paint.Style.STROKE
        painter.strokeWidth = progressStrokeWidth
        // save and restore keep the translate and rotate from affecting drawing done after the
        // ring.
        canvas?.save()
        canvas?.translate(centerX.toFloat(), centerY.toFloat())

        // Angle 0 points along +x, so rotating 90 degrees clockwise makes the arc start at the
        // bottom of the circle and sweep clockwise.
        canvas?.rotate(90F)

        val progressPath = Path()


        // startAgree is private and never reassigned, so the sweep alone, 0 to 360 from the
        // animator, sets how much of the ring shows.
        progressPath.addArc(circleWindowRect, startAgree, endAgree)


        canvas?.drawPath(progressPath, painter)


        canvas?.restore()
    }

    /**
     * Clearing the flag hides the text at the next redraw. cancel also runs the listener's
     * onAnimationEnd, so actionAnimationEnd is invoked on stop too.
     */
    fun stopTextAnimation() {
        this.isTextProgressDrawing = false
        textAnimation?.cancel()
    }

    /**
     * Animates textProgress from 0 to 99 over textAnimationDuration. The drawing flag turns on
     * only in onAnimationStart, so no text is drawn before the animator starts.
     */
    fun startTextAnimation(
        actionAnimationStart: (() -> Unit)? = null,
        actionAnimationEnd: (() -> Unit)? = null
    ) {
        //动画
        val textAnim = ObjectAnimator.ofInt(this, "textProgress", 0, 99)
        textAnim.duration = textAnimationDuration
        textAnim.addListener(object : AnimatorListenerAdapter() {
            // Runs both on natural end and after cancel; the text is hidden only when
            // isTextProgressEndDisapear is true.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                //结束时是否隐藏文字
                if (isTextProgressEndDisapear) isTextProgressDrawing = false
                actionAnimationEnd?.invoke()
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                isTextProgressDrawing = true
                actionAnimationStart?.invoke()
            }

        })
        textAnim.start()
        textAnimation = textAnim


    }

    fun stopRingAnimation() {
        this.isRingProgressDrawing = false
        ringAnimation?.cancel()
    }

    /**
     * Sweeps endAgree from 0 to 360 over ringAnimationDuration. Unlike the text, the ring is
     * hidden at every end, including the one that cancel triggers in stopRingAnimation.
     */
    fun startRingAnimation(
        actionAnimationStart: (() -> Unit)? = null,
        actionAnimationEnd: (() -> Unit)? = null
    ) {
        //动画
        val startAnim = ObjectAnimator.ofFloat(this, "endAgree", 0.0f, 360f)
        startAnim.duration = ringAnimationDuration
        startAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                isRingProgressDrawing = false
                actionAnimationEnd?.invoke()
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                isRingProgressDrawing = true
                actionAnimationStart?.invoke()
            }

        })
        startAnim.start()
        ringAnimation = startAnim
    }


}
