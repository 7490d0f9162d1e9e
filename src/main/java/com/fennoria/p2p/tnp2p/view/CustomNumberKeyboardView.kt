/*
 * Draws a three-by-four numeric keypad in the lower half of the view and reports taps to an
 * OnNumberClickListener. onDraw works out the key geometry in initData on the first draw, paints
 * every key through drawKeyboard, then paints over the pressed key using the fields that
 * handleDown filled in. onTouchEvent drives the shared touch state: ACTION_DOWN resolves the
 * touched key into number, a label position and the key rectangle, ACTION_UP reports that key to
 * the listener, and setDefault clears the state between gestures. The bottom row holds a blank
 * key, 0 and a backspace image that reports as "delete".
 */
package com.fennoria.p2p.tnp2p.view

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.fennoria.p2p.tnp2p.R

/**
 * <b>描    述：</b>无小数点键盘<br/>
 */
@NBSInstrumented
class CustomNumberKeyboardView : View {

    /**********画笔**********/
    private var paint: Paint? = null

    /**********删除的bitmap**********/
    private var deleteBitmap: Bitmap? = null

    /**********点击时的x坐标**********/
    private var clickX: Float = 0f
    /**********点击时的y坐标**********/
    private var clickY: Float = 0f
    /**********界面的宽**********/
    private var width: Float = 0f
    /**********界面的高**********/
    private var height: Float = 0f
    /**********每个rect的宽**********/
    private var rectWidth: Float = 0f
    /**********每个rect的高**********/
    private var rectHeight: Float = 0f
    /**********每个bitmap的宽**********/
    private var widthOfBp: Float = 0f
    /**********每个bitmap的高**********/
    private var heightOfBp: Float = 0f
    /**********是否初始化数据**********/
    private var isInit: Boolean = false
    /**********点击时的number**********/
    private var number: String? = null
    /**********不同number的x坐标**********/
    private val xs = FloatArray(3)
    /**********不同number的y坐标**********/
    private val ys = FloatArray(4)
    /**********NumberClickListener**********/
    private var onNumberClickListener: OnNumberClickListener? = null
    /**
     * Bounds of the key under the finger, written by handleDown together with number and read by
     * onDraw to repaint that key. They keep their last values after setDefault, which clears only
     * clickX, clickY, number and type.
     */
    private var rectLeft: Float = 0f
    private var rectTop: Float = 0f
    private var rectRight: Float = 0f
    private var rectBottom: Float = 0f
    /**********0代表按下，1代表抬起**********/
    private var type = -1

    /**
     * All three constructors only delegate to View. No setup happens until the first onDraw,
     * because the geometry needs the laid-out size.
     */
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    @SuppressLint("DrawAllocation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onDraw(canvas: Canvas) {
        // initData reads getWidth and getHeight, so it runs here, once the view has been laid out,
        // rather than in a constructor. isInit is never cleared, so the geometry stays tied to the
        // size at the first draw.
        if (!this.isInit) {
            initData()
        }
        drawKeyboard(canvas)
        // clickY stays 0 unless handleDown matched a key row. A touch in a gap, above the keypad
        // or after setDefault therefore draws only the base keyboard.
        if (clickX > 0 && clickY > 0) {
            // handleDown sets type 0 at the end of a press in the lower half. The pressed key is
            // refilled and its label drawn again over the base layout.
            if (type == 0) {
                if ("delete" == number) {
                    paint!!.color = Color.WHITE
                    val rect = RectF(rectLeft, rectTop, rectRight, rectBottom)
                    canvas.drawRoundRect(rect, 10f, 10f, paint!!)
                    // The backspace bitmap uses the same offset as in drawKeyboard, so the
                    // highlight lines up with the base image: it starts from xs[2] and ys[3],
                    // shifted 10 right and 10 up.
                    canvas.drawBitmap(deleteBitmap!!, xs[2] - widthOfBp / 2 + 10, ys[3] - heightOfBp / 2 - 10, paint)
                } else {
                    if ("." == number) {
                        paint!!.color = Color.WHITE
                    } else {
                        paint!!.color = Color.GRAY
                    }
                    paint!!.color = Color.GRAY
                    val rect = RectF(rectLeft, rectTop, rectRight, rectBottom)
                    canvas.drawRoundRect(rect, 10f, 10f, paint!!)
                    paint!!.color = Color.BLACK
                    paint!!.textSize = 60f
                    paint!!.strokeWidth = 2f
                    // number is non-null here, because handleDown assigns clickY and number in the
                    // same branch, so clickY > 0 implies a matched key.
                    canvas.drawText(number!!, clickX, clickY, paint!!)
                }
            } else if (type == 1) {
                if ("delete" == number) {
                    paint!!.color = Color.GRAY
                    val rect = RectF(rectLeft, rectTop, rectRight, rectBottom)
                    canvas.drawRoundRect(rect, 10f, 10f, paint!!)
                    canvas.drawBitmap(deleteBitmap!!, xs[2] - widthOfBp / 2 + 10, ys[3] - heightOfBp / 2 - 10, paint)
                } else {
                    if ("." == number) {
                        paint!!.color = Color.GRAY
                    } else {
                        paint!!.color = Color.WHITE
                    }
                    val rect = RectF(rectLeft, rectTop, rectRight, rectBottom)
                    canvas.drawRoundRect(rect, 10f, 10f, paint!!)
                    paint!!.color = Color.BLACK
                    paint!!.textSize = 45f
                    paint!!.strokeWidth = 2f
                    canvas.drawText(number!!, clickX, clickY, paint!!)
                }
                // Clearing the click position makes later draws show only the base keyboard until
                // another press.
                clickX = 0f
                clickY = 0f
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.width = this.getWidth().toFloat()
        this.height = this.getHeight().toFloat()
        this.deleteBitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.mipmap.keyboard_backspace)
        this.widthOfBp = this.deleteBitmap!!.width.toFloat()
        this.heightOfBp = this.deleteBitmap!!.height.toFloat()
        // The three columns share the width minus 40. The four rows use (height - 100) / 8 each,
        // so together they fill the lower half minus the 10-pixel gaps. Example: width 1080 and
        // height 1600 give rectWidth 346.67 and rectHeight 187.5, so the bottom row ends at 800 +
        // 40 + 750 = 1590.
        this.rectWidth = (this.width - 2 * 20) / 3
        this.rectHeight = (this.height - 2 * 50) / 8
        // xs are the label x positions for each column: a half key width, plus one more key width
        // and 10 pixels per column. With the example size, xs are 173.33, 530 and 886.67, against
        // column left edges of 10, 366.67 and 723.33.
        this.xs[0] = this.rectWidth / 2
        this.xs[1] = 3 * this.rectWidth / 2 + 10
        this.xs[2] = 5 * this.rectWidth / 2 + 2 * 10
        // ys are the text baselines of the four rows, offset into the lower half. For height 1600,
        // ys[0] is 93.75 + 25 + 800 = 918.75, inside the first row, which spans 810 to 997.5.
        this.ys[0] = this.rectHeight / 2 + 25 + this.height / 2
        this.ys[1] = this.rectHeight * 3 / 2 + 35 + this.height / 2
        this.ys[2] = this.rectHeight * 5 / 2 + 45 + this.height / 2
        this.ys[3] = this.rectHeight * 7 / 2 + 55 + this.height / 2
        this.isInit = true
    }

    /**
     * 绘制键盘
     *
     * @param canvas
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun drawKeyboard(canvas: Canvas) {
        // Digits 1 to 9 fill the first three rows in white. For column n the left edge is n*10 +
        // (n-1)*rectWidth, and for row r the top is height/2 + r*10 + (r-1)*rectHeight. handleDown
        // tests the same bounds.
        paint!!.color = Color.WHITE
        val rect1 = RectF(10f, this.height / 2 + 10, (10 + this.rectWidth).toFloat(), this.height / 2 + 10 + this.rectHeight)
        canvas.drawRoundRect(rect1, 10f, 10f, this.paint!!)
        val rect2 = RectF((2 * 10 + this.rectWidth).toFloat(), this.height / 2 + 10, 2 * 10 + 2 * this.rectWidth, this.height / 2 + 10 + this.rectHeight)
        canvas.drawRoundRect(rect2, 10f, 10f, this.paint!!)
        val rect3 = RectF((3 * 10 + 2 * this.rectWidth).toFloat(), this.height / 2 + 10, 3 * 10 + 3 * this.rectWidth, this.height / 2 + 10 + this.rectHeight)
        canvas.drawRoundRect(rect3, 10f, 10f, this.paint!!)
        val rect4 = RectF(10f, this.height / 2 + 2 * 10 + this.rectHeight, (10 + this.rectWidth).toFloat(), this.height / 2 + 2 * 10 + 2 * this.rectHeight)
        canvas.drawRoundRect(rect4, 10f, 10f, this.paint!!)
        val rect5 = RectF((2 * 10 + this.rectWidth).toFloat(), this.height / 2 + 2 * 10 + this.rectHeight, 2 * 10 + 2 * this.rectWidth, this.height / 2 + 2 * 10 + 2 * this.rectHeight)
        canvas.drawRoundRect(rect5, 10f, 10f, this.paint!!)
        val rect6 = RectF((3 * 10 + 2 * this.rectWidth).toFloat(), this.height / 2 + 2 * 10 + this.rectHeight, 3 * 10 + 3 * this.rectWidth, this.height / 2 + 2 * 10 + 2 * this.rectHeight)
        canvas.drawRoundRect(rect6, 10f, 10f, this.paint!!)
        val rect7 = RectF(10f, this.height / 2 + 3 * 10 + 2 * this.rectHeight, (10 + this.rectWidth).toFloat(), this.height / 2 + 3 * 10 + 3 * this.rectHeight)
        canvas.drawRoundRect(rect7, 10f, 10f, this.paint!!)
        val rect8 = RectF((2 * 10 + this.rectWidth).toFloat(), this.height / 2 + 3 * 10 + 2 * this.rectHeight, 2 * 10 + 2 * this.rectWidth, this.height / 2 + 3 * 10 + 3 * this.rectHeight)
        canvas.drawRoundRect(rect8, 10f, 10f, this.paint!!)
        val rect9 = RectF((3 * 10 + 2 * this.rectWidth).toFloat(), this.height / 2 + 3 * 10 + 2 * this.rectHeight, 3 * 10 + 3 * this.rectWidth, this.height / 2 + 3 * 10 + 3 * this.rectHeight)
        canvas.drawRoundRect(rect9, 10f, 10f, this.paint!!)

        // In the bottom row, the blank key and the backspace key are gray and the 0 key between
        // them is white.
        paint!!.color = Color.GRAY
        val rect10 = RectF(10f, this.height / 2 + 4 * 10 + 3 * this.rectHeight, (10 + this.rectWidth).toFloat(), this.height / 2 + 4 * 10 + 4 * this.rectHeight)
        canvas.drawRoundRect(rect10, 10f, 10f, this.paint!!)
        paint!!.color = Color.WHITE
        val rect11 = RectF((2 * 10 + this.rectWidth).toFloat(), this.height / 2 + 4 * 10 + 3 * this.rectHeight, 2 * 10 + 2 * this.rectWidth, this.height / 2 + 4 * 10 + 4 * this.rectHeight)
        canvas.drawRoundRect(rect11, 10f, 10f, this.paint!!)
        paint!!.color = Color.GRAY
        val rect12 = RectF((3 * 10 + 2 * this.rectWidth).toFloat(), this.height / 2 + 4 * 10 + 3 * this.rectHeight, 3 * 10 + 3 * this.rectWidth, this.height / 2 + 4 * 10 + 4 * this.rectHeight)
        canvas.drawRoundRect(rect12, 10f, 10f, this.paint!!)

        // Labels are drawn at the xs/ys points from initData with text size 60, while the pressed
        // state in onDraw also uses 60.
        paint!!.color = Color.BLACK
        paint!!.textSize = 60f
        paint!!.strokeWidth = 2f
        canvas.drawText("1", xs[0], ys[0], this.paint!!)
        canvas.drawText("2", xs[1], ys[0], this.paint!!)
        canvas.drawText("3", xs[2], ys[0], this.paint!!)
        canvas.drawText("4", xs[0], ys[1], this.paint!!)
        canvas.drawText("5", xs[1], ys[1], this.paint!!)
        canvas.drawText("6", xs[2], ys[1], this.paint!!)
        canvas.drawText("7", xs[0], ys[2], this.paint!!)
        canvas.drawText("8", xs[1], ys[2], this.paint!!)
        canvas.drawText("9", xs[2], ys[2], this.paint!!)
        // The bottom-left key gets an empty label.
        canvas.drawText("", xs[0], ys[3], this.paint!!)
        canvas.drawText("0", xs[1], ys[3], this.paint!!)
        // On the bottom-right key the backspace image takes the place of a text label, at the same
        // offset onDraw uses for its highlight.
        canvas.drawBitmap(deleteBitmap!!, xs[2] - widthOfBp / 2 + 10, ys[3] - heightOfBp / 2 - 10, paint)
    }

    /**
     * Only DOWN, UP and CANCEL are handled and return true. Consuming DOWN is what makes the rest
     * of the gesture come to this view, while ACTION_MOVE falls through and returns false. Moving
     * the finger never re-resolves the key, so UP reports the key chosen at DOWN even if the
     * finger has left it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var flag = false
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Clearing first means a DOWN that misses every key leaves number null, so the UP
                // that follows reports nothing.
                this.setDefault()
                this.handleDown(x, y)
                flag = true
            }
            MotionEvent.ACTION_UP -> {
                // invalidate only schedules a redraw, and the listener call below uses number as
                // resolved at DOWN. "delete" goes to onNumberDelete. Any other value, including
                // the blank key's empty label, goes to onNumberReturn.
                type = 1
                this.invalidate()
                if (null != onNumberClickListener && null != number) {
                    if ("delete" == number) {
                        onNumberClickListener!!.onNumberDelete()
                    } else {
                        onNumberClickListener!!.onNumberReturn(number!!)
                    }
                }
                // State is reset right after notifying, so one press yields at most one callback.
                this.setDefault()
                flag = true
            }
            // Cancel clears the press without notifying the listener.
            MotionEvent.ACTION_CANCEL -> {
                this.setDefault()
                flag = true
            }
        }
        return flag
    }

    /**
     * 设置默认值
     */
    private fun setDefault() {
        this.clickX = 0f
        this.clickY = 0f
        this.number = null
        this.type = -1
    }

    /**
     * 判断手指触碰区域
     *
     * @param x
     * @param y
     */
    private fun handleDown(x: Float, y: Float) {
        // Touches in the upper half return before type is set. type stays -1 from setDefault, so
        // onDraw draws no highlight.
        if (y < this.height / 2) {
            return
        } else {
            // The column is chosen first by x, then the row by y. clickX is set as soon as a
            // column matches, but number and clickY only when a row matches too, so a touch in a
            // gap between rows leaves number null. Example: at 1080 by 1600, x 500 and y 1000
            // falls in the middle column, between row one (ending at 997.5) and row two (starting
            // at 1007.5), so nothing is reported.
            if (x >= 10 && x <= 10 + this.rectWidth) {
                clickX = this.xs[0]
                if (y >= this.height / 2 + 10 && y <= this.height / 2 + 10 + this.rectHeight) {
                    clickY = this.ys[0]
                    rectLeft = 10f
                    rectTop = (this.height / 2 + 10).toFloat()
                    rectRight = (10 + rectWidth).toFloat()
                    rectBottom = this.height / 2 + 10 + this.rectHeight
                    number = "1"
                } else if (y >= this.height / 2 + 2 * 10 + this.rectHeight && y <= this.height / 2 + 2 * 10 + 2 * this.rectHeight) {
                    rectLeft = 10f
                    rectTop = this.height / 2 + 2 * 10 + this.rectHeight
                    rectRight = (10 + rectWidth).toFloat()
                    rectBottom = this.height / 2 + 2 * 10 + 2 * this.rectHeight
                    clickY = this.ys[1]
                    number = "4"
                } else if (y >= this.height / 2 + 3 * 10 + 2 * this.rectHeight && y <= this.height / 2 + 3 * 10 + 3 * this.rectHeight) {
                    rectLeft = 10f
                    rectTop = this.height / 2 + 3 * 10 + 2 * this.rectHeight
                    rectRight = (10 + rectWidth).toFloat()
                    rectBottom = this.height / 2 + 3 * 10 + 3 * this.rectHeight
                    clickY = this.ys[2]
                    number = "7"
                } else if (y >= this.height / 2 + 4 * 10 + 3 * this.rectHeight && y <= this.height / 2 + 4 * 10 + 4 * this.rectHeight) {
                    rectLeft = 10f
                    rectTop = this.height / 2 + 4 * 10 + 3 * this.rectHeight
                    rectRight = (10 + rectWidth).toFloat()
                    rectBottom = this.height / 2 + 4 * 10 + 4 * this.rectHeight
                    clickY = this.ys[3]
                    number = ""
                }
            } else if (x >= 2 * 10 + this.rectWidth && x <= 2 * 10 + 2 * this.rectWidth) {
                clickX = this.xs[1]
                if (y >= this.height / 2 + 10 && y <= this.height / 2 + 10 + this.rectHeight) {
                    rectLeft = (2 * 10 + rectWidth).toFloat()
                    rectTop = (this.height / 2 + 10).toFloat()
                    rectRight = 2 * 10 + 2 * rectWidth
                    rectBottom = this.height / 2 + 10 + this.rectHeight
                    clickY = this.ys[0]
                    number = "2"
                } else if (y >= this.height / 2 + 2 * 10 + this.rectHeight && y <= this.height / 2 + 2 * 10 + 2 * this.rectHeight) {
                    rectLeft = (2 * 10 + rectWidth).toFloat()
                    rectTop = this.height / 2 + 2 * 10 + this.rectHeight
                    rectRight = 2 * 10 + 2 * rectWidth
                    rectBottom = this.height / 2 + 2 * 10 + 2 * this.rectHeight
                    clickY = this.ys[1]
                    number = "5"
                } else if (y >= this.height / 2 + 3 * 10 + 2 * this.rectHeight && y <= this.height / 2 + 3 * 10 + 3 * this.rectHeight) {
                    rectLeft = (2 * 10 + rectWidth).toFloat()
                    rectTop = this.height / 2 + 3 * 10 + 2 * this.rectHeight
                    rectRight = 2 * 10 + 2 * rectWidth
                    rectBottom = this.height / 2 + 3 * 10 + 3 * this.rectHeight
                    clickY = this.ys[2]
                    number = "8"
                } else if (y >= this.height / 2 + 4 * 10 + 3 * this.rectHeight && y <= this.height / 2 + 4 * 10 + 4 * this.rectHeight) {
                    rectLeft = (2 * 10 + rectWidth).toFloat()
                    rectTop = this.height / 2 + 4 * 10 + 3 * this.rectHeight
                    rectRight = 2 * 10 + 2 * rectWidth
                    rectBottom = this.height / 2 + 4 * 10 + 4 * this.rectHeight
                    clickY = this.ys[3]
                    number = "0"
                }
            } else if (x >= 3 * 10 + 2 * this.rectWidth && x <= 3 * 10 + 3 * this.rectWidth) {
                clickX = this.xs[2]
                if (y >= this.height / 2 + 10 && y <= this.height / 2 + 10 + this.rectHeight) {
                    rectLeft = (3 * 10 + 2 * rectWidth).toFloat()
                    rectTop = (this.height / 2 + 10).toFloat()
                    rectRight = 3 * 10 + 3 * rectWidth
                    rectBottom = this.height / 2 + 10 + this.rectHeight
                    clickY = this.ys[0]
                    number = "3"
                } else if (y >= this.height / 2 + 2 * 10 + this.rectHeight && y <= this.height / 2 + 2 * 10 + 2 * this.rectHeight) {
                    rectLeft = (3 * 10 + 2 * rectWidth).toFloat()
                    rectTop = this.height / 2 + 2 * 10 + this.rectHeight
                    rectRight = 3 * 10 + 3 * rectWidth
                    rectBottom = this.height / 2 + 2 * 10 + 2 * this.rectHeight
                    clickY = this.ys[1]
                    number = "6"
                } else if (y >= this.height / 2 + 3 * 10 + 2 * this.rectHeight && y <= this.height / 2 + 3 * 10 + 3 * this.rectHeight) {
                    rectLeft = (3 * 10 + 2 * rectWidth).toFloat()
                    rectTop = this.height / 2 + 3 * 10 + 2 * this.rectHeight
                    rectRight = 3 * 10 + 3 * rectWidth
                    rectBottom = this.height / 2 + 3 * 10 + 3 * this.rectHeight
                    clickY = this.ys[2]
                    number = "9"
                } else if (y >= this.height / 2 + 4 * 10 + 3 * this.rectHeight && y <= this.height / 2 + 4 * 10 + 4 * this.rectHeight) {
                    rectLeft = (3 * 10 + 2 * rectWidth).toFloat()
                    rectTop = this.height / 2 + 4 * 10 + 3 * this.rectHeight
                    rectRight = 3 * 10 + 3 * rectWidth
                    rectBottom = this.height / 2 + 4 * 10 + 4 * this.rectHeight
                    clickY = this.ys[3]
                    number = "delete"
                }
            }
        }
        // type 0 is set even when no key matched. onDraw then finds clickY at 0 and skips the
        // highlight.
        type = 0
        this.invalidate()
    }

    fun getOnNumberClickListener(): OnNumberClickListener? {
        return onNumberClickListener
    }

    /**
     * The listener is optional. While it is unset, taps are still handled, but onTouchEvent skips
     * the callbacks.
     */
    fun setOnNumberClickListener(onNumberClickListener: OnNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener
    }


    /**
     * Callbacks fired from onTouchEvent on ACTION_UP: onNumberReturn receives the key's label, and
     * onNumberDelete fires for the backspace key.
     */
    interface OnNumberClickListener {
        /**
         * 点击number
         *
         * @param number
         */
        fun onNumberReturn(number: String)

        /**
         * 点击删除
         */
        fun onNumberDelete()
    }

}
