/*
 * Title-bar helpers for fragments that pass each call to the host activity when that host is a
 * BaseTitleBarActivity. With any other host, or no host, the setters do nothing and the getters
 * return null.
 */
package com.fennoria.p2p.tnp2p.fragment.base

import android.view.View
import android.widget.ImageView
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity
import com.fenlalia.libaray.view.TitleBar

abstract class BaseTitleBarFragment : BaseFragment() {

    fun getTitleBar(): TitleBar? {
        return (baseActivity as? BaseTitleBarActivity)?.titleBar
    }

    open fun setTitle(title: String) {
        if (baseActivity as? BaseTitleBarActivity != null) (baseActivity as BaseTitleBarActivity).setTitle(title)
    }

    fun hideLeftTextView() {
        // Despite the method name, this calls the activity's hideLeftArrow; showLeftTextView
        // likewise calls showLeftArrow.
        if (baseActivity as? BaseTitleBarActivity != null) (baseActivity as BaseTitleBarActivity).hideLeftArrow()

    }

    fun showLeftTextView() {
        if (baseActivity as? BaseTitleBarActivity != null) (baseActivity as BaseTitleBarActivity).showLeftArrow()
    }

    @JvmOverloads
    fun setRightImage(id: Int,onClickListener: View.OnClickListener,fouceAdd: Boolean = false) {
        if (baseActivity as? BaseTitleBarActivity != null) (baseActivity as BaseTitleBarActivity).setRightImage(id,onClickListener,forceNew = fouceAdd)
    }

    @JvmOverloads
    fun setRightTextView(txt: String,onClickListener: View.OnClickListener,fouceAdd: Boolean = false) {
        if (baseActivity as? BaseTitleBarActivity != null) (baseActivity as BaseTitleBarActivity).setRightTextView(txt,onClickListener,forceNew = fouceAdd)
    }

    /**
     * This returns null rather than throwing when the host activity has no title bar type.
     */
    fun getRightImageView(): ImageView? {
        return if (baseActivity as? BaseTitleBarActivity != null) (baseActivity as BaseTitleBarActivity).rightImageView else null
    }
}
