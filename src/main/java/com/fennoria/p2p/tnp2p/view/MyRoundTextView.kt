/*
 * Text view that builds its own GradientDrawable background from four styled attributes read once
 * in the constructor. The background is an oval unless a positive radius makes it a rounded
 * rectangle. onSizeChanged squares oval views, and mySetText returns the size to wrap content when
 * the text length changes, so the next size change can measure it again.
 */
package com.fennoria.p2p.tnp2p.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.ViewGroup
import com.fennoria.p2p.tnp2p.R

class MyRoundTextView : AppCompatTextView {
    val backgroundColor: Int
    val radius: Int
    val strokeWidth: Int
    val strokeColor: Int

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MyRoundTextView)
        // Every attribute defaults to -1, which the checks below treat as unset.
        backgroundColor = a.getColor(3, -0x1)
        radius = a.getDimensionPixelOffset(1, -0x1)
        strokeWidth = a.getDimensionPixelOffset(0, -0x1)
        strokeColor = a.getColor(2, -0x1)
        a.recycle()

        val gt = GradientDrawable()
        gt.shape = GradientDrawable.OVAL
        if (backgroundColor != -0x1) {
            gt.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)
        }
        if (radius > 0) {
            gt.cornerRadius = radius.toFloat()
            // The corner radius only takes effect on a RECTANGLE, so the shape switches from the
            // oval default.
            gt.shape = GradientDrawable.RECTANGLE
        }
        if (strokeWidth > 0) {
            gt.setStroke(strokeWidth, strokeColor)
        }
        background = gt
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        var newW = w
        var newH = h
        if (newW != oldw || newH != oldh) {
            if (radius > 0) {
                layoutParams.height = newH
                layoutParams.width = newW
            } else {
                // For example, a 80x40 view becomes 80x80, so the oval is drawn as a circle.
                val r = if (newW < newH) newH else newW; //为了显示圆效果，要求宽高一致
                layoutParams.height = r
                layoutParams.width = r
            }

            // Posting the request runs it in a later layout pass, not inside the current size
            // change.
            post { requestLayout() }
        }
    }

    fun mySetText(text: CharSequence?) {
        val lp = layoutParams
        val curText = getText()

        if (curText != null && text != null) {
            // Text of the same length keeps the current fixed size.
            if (curText.length != text.length && null != lp) {
                if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT
                        || lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
        setText(text)
    }
}
