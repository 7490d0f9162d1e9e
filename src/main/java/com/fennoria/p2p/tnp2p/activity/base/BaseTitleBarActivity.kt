/*
 * Wraps whatever content view the activity sets in a vertical LinearLayout with a TitleBar on top,
 * then offers methods that change that bar's title, background, left and right text or image
 * views, and visibility. The titleBar field is only assigned during that wrapping, so it must not
 * be read before setContentView has run, as an unassigned lateinit throws. Subclasses implement
 * initTitleBar, which runs on every onResume, so bar settings made there are reapplied each time
 * the activity comes back to the foreground. Most setters return this so calls can be chained.
 */
package com.fennoria.p2p.tnp2p.activity.base

import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenlalia.libaray.util.Logger
import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.R
import com.fenlalia.libaray.view.TitleBar

/**
 * 持有标题栏的基础activity
 */
abstract class BaseTitleBarActivity : BaseActivity() {
    /**
     * 标题栏控件
     */
    lateinit var titleBar: TitleBar
        protected set

    override fun setContentView(layoutResID: Int) {
        super.setContentView(inflateContentView(layoutResID))
    }

    override fun setContentView(view: View) {
        super.setContentView(wrapWithTitleBar(view))
    }

    protected fun inflateContentView(layoutResID: Int) : View {
        // Inflating with a null parent leaves the root without layout params, so wrapWithTitleBar
        // falls back to filling the remaining space.
        val view = layoutInflater.inflate(layoutResID, null, false)
        return wrapWithTitleBar(view)
    }

    protected fun wrapWithTitleBar(contentView: View) : View {
        // 设置contentView背景
        if (contentView.background == null) {
            // The default background is applied only when the content has none, so a background
            // from the layout is kept.
            contentView.setBackgroundResource(R.color.common_bg)
        }

        val contentLayout = LinearLayout(this).apply {
            fitsSystemWindows = true
            orientation = LinearLayout.VERTICAL

            // Each wrap creates a new TitleBar and reassigns the field, so settings made on an
            // earlier bar are not carried over.
            titleBar = TitleBar(context).also { addView(it) }
            // Existing LinearLayout params are reused; other or missing params are replaced by
            // MATCH_PARENT (-1) on both axes.
            addView(contentView, contentView.layoutParams as? LinearLayout.LayoutParams
                    ?: LinearLayout.LayoutParams(-1, -1))

            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }

        return contentLayout
    }

    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
        Logger.log(TAG, "onAttachFragment")
    }

    val actTitle: String get() = titleBar.centerTitleView.text.toString()

    fun resetTitleBar(): BaseTitleBarActivity {
        titleBar.reset()
        return this
    }

    fun setTitleBarBackground(@ColorRes bgResId: Int): BaseTitleBarActivity {
        titleBar.setBackgroundResource(bgResId)
        // Both background setters also give the bar an elevation of 8.
        titleBar.setElevation(8)
        return this
    }

    fun setTitleBarBackgroundColor(@ColorInt color: Int): BaseTitleBarActivity {
        titleBar.setBackgroundColor(color)
        titleBar.setElevation(8)
        return this
    }

    fun setTitleText(text: String?): BaseTitleBarActivity {
        super.setTitle(text)
        setTitle(text)
        return this
    }

    fun setTitleResId(titleId: Int): BaseTitleBarActivity {
        setTitle(titleId)
        return this
    }

    override fun setTitle(titleId: Int) {
        // This passes the activity's current title, not the resource; the resolved string is
        // applied by the next call.
        super.setTitle(title)
        setTitle(getString(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        // A null title is ignored, leaving both the activity title and the bar text unchanged.
        if (title != null) {
            super.setTitle(title)
            titleBar.centerTitleView.text = title
            // The title is logged using EventTracker's simple class name as the tag.
            Logger.log(EventTracker::class.java.simpleName, title.toString())
        }
    }

    //隐藏标题
    fun hideCenterTitle() {
        titleBar.centerTitleView?.visibility = View.GONE
    }

    fun setTitleTextColor(color: Int): BaseTitleBarActivity {
        titleBar.centerTitleView.setTextColor(color)
        return this
    }

    fun setLeftTextRes(resStr: Int, onClickListener: View.OnClickListener): BaseTitleBarActivity {
        return setLeftTextView(getString(resStr), onClickListener)
    }

    @JvmOverloads fun setLeftTextView(str: String? = null, onClickListener: View.OnClickListener? = null, index: Int = 0): BaseTitleBarActivity {
        // The view at index must be a TextView or absent, since the hard cast throws for any other
        // type; when absent, a new left text view is created.
        val view = titleBar.getLeftView(index) as TextView? ?: titleBar.newLeftTextView()
        view.text = str
        view.setOnClickListener(onClickListener)
        view.visibility = View.VISIBLE
        return this
    }

    fun hideLeftArrow() {
        leftArrowView?.visibility = View.GONE
    }

    fun showLeftArrow() {
        leftArrowView?.visibility = View.VISIBLE
    }

    /**
     * A non-ImageView at index 0 or any exception from getLeftView yields null, so hideLeftArrow,
     * showLeftArrow and setLeftArrowImage then do nothing.
     */
    val leftArrowView: ImageView? get() = try { titleBar.getLeftView(0) as? ImageView } catch (e: Exception) { null }

    /**
     * rightTextView and rightImageView both read index 0 with hard casts, so the one that does not
     * match that view's type throws.
     */
    val rightTextView: TextView?
        get() = titleBar.getRightView(0) as TextView?

    val rightImageView: ImageView?
        get() = titleBar.getRightView(0) as ImageView?

    val rightImageViewTwo: ImageView?
        get() = titleBar.getRightView(1) as ImageView?

    fun hideRightTextView(): BaseTitleBarActivity {
        rightTextView?.visibility = View.GONE
        return this
    }

    // a color of -12345 keeps the text view's current color
    @JvmOverloads fun setRightTextView(str: String, listener: View.OnClickListener? = null, color: Int = -12345, index: Int = 0, forceNew: Boolean = false): BaseTitleBarActivity {
        var view = titleBar.getRightView(index) as TextView?
        if (view == null || forceNew) {
            // With forceNew, a new view is made even when one exists at index, and only the new
            // one receives the text, listener and color.
            view = titleBar.newRightTextView() as TextView
        }
        view.text = str
        view.setOnClickListener(listener)
        view.visibility = View.VISIBLE
        if (color != -12345) {
            view.setTextColor(color)
        }
        return this
    }

    /**
     * Because the color comes first with a default, callers that skip it must pass resStr by name,
     * as setRightTextRes does.
     */
    fun setRightTextView(@ColorInt textColor: Int = -12345, @StringRes resStr: Int, onClickListener: View.OnClickListener? = null): BaseTitleBarActivity {
        return setRightTextView(getString(resStr), onClickListener, textColor)
    }

    fun setRightTextRes(text: Int): BaseTitleBarActivity {
        return setRightTextView(resStr = text)
    }

    fun setRightTextResListener(text: Int, onClickListener: View.OnClickListener): BaseTitleBarActivity {
        return setRightTextView(resStr = text, onClickListener = onClickListener)
    }

    @JvmOverloads fun setRightImage(resId: Int, listener: View.OnClickListener? = null, index: Int = 0, forceNew: Boolean = false): BaseTitleBarActivity {
        var view = titleBar.getRightView(index) as ImageView?
        if (view == null || forceNew) {
            // Like setRightTextView, forceNew makes a new image view instead of reusing the one at
            // index.
            view = titleBar.newRightImageView() as ImageView
        }
        view.setImageResource(resId)
        view.visibility = View.VISIBLE
        view.setOnClickListener(listener)
        return this
    }

    fun setRightTextColor(colorId: Int): BaseTitleBarActivity {
        // Here colorId is a color resource resolved through ContextCompat, whereas
        // setTitleTextColor takes a color value directly.
        rightTextView?.setTextColor(ContextCompat.getColor(this, colorId))
        return this
    }

    override fun onResume() {
        super.onResume()
        // initTitleBar runs after the base onResume on every resume, not only the first.
        initTitleBar()
    }

    abstract fun initTitleBar()

    fun hideTitlebar(): BaseTitleBarActivity {
        titleBar.visibility = View.GONE
        return this
    }

    fun showTitlebar(): BaseTitleBarActivity {
        titleBar.visibility = View.VISIBLE
        return this
    }

    fun findTitleBarView(id: Int): View = titleBar.getLeftViewStub(id)

    fun setLeftArrowImage(imageResId: Int): BaseTitleBarActivity {
        leftArrowView?.setImageResource(imageResId)
        return this
    }
}
