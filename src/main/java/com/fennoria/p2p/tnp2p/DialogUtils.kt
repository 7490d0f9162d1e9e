/*
 * Android extension helpers for toasts, HTML parsing, touch-target widening, the activity's
 * content frame, a user-info refresh, JSONArray copying, the theme's click foreground and number
 * formatting. The toast and refresh helpers go through app-wide singletons. The touch widening
 * waits until the view has been laid out.
 */
@file:JvmName("DialogUtils")

package com.fennoria.p2p.tnp2p

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.widget.FrameLayout
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import java.math.RoundingMode
import java.text.DecimalFormat
import org.json.JSONArray

fun Any.toast(msg: String = "", resId: Int = 0) {
  // If ToastHelper throws because it was never initialised, it is initialised with the application
  // and fetched again.
  try {
    ToastHelper.getInstance()
  } catch (e: Exception) {
    ToastHelper.init(MyApplication.getInstance())
    ToastHelper.getInstance()
  }.apply {
    // An empty msg shows resId, and a non-empty msg shows only when resId is 0, so passing both
    // shows nothing.
    if (TextUtils.isEmpty(msg)) {
      show(resId)
    } else if (resId == 0) {
      show(msg)
    }
  }
}

fun String.fromHtml(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
  Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
} else {
  Html.fromHtml(this)
}

@JvmOverloads
fun View.expandViewTouchDelegateTo48dp(needReactWidth: Float = 48f) {
  // Posted so that layout has set the view's bounds. With a 48px target and a 30px-wide view,
  // xOffset is 9 and the hit area runs from left-9 to right+9 in parent coordinates.
  post {
    val parent = parent
    if (parent is View) {
      val parentView = parent
      val needReactPx = AppFormatUtils.dipToPx(context, needReactWidth)
      // View初始宽度
      val viewWidth = right - left
      // View初始高度
      val viewHeight = bottom - top
      var expand = false
      val delegateArea = Rect(left, top, right, bottom)
      if (needReactPx > viewWidth) {
        expand = true
        val xOffset = (needReactPx - viewWidth) / 2
        delegateArea.left = left - xOffset
        delegateArea.right = right + xOffset
      }
      if (needReactPx > viewHeight) {
        expand = true
        val yOffset = (needReactPx - viewHeight) / 2
        delegateArea.top = top - yOffset
        delegateArea.bottom = bottom + yOffset
      }
      // Nothing is installed when both sides already reach the target. A parent holds one
      // TouchDelegate, so this replaces any earlier one.
      if (expand && parentView != null) {
        val touchDelegate = TouchDelegate(delegateArea, this@expandViewTouchDelegateTo48dp)
        parentView.touchDelegate = touchDelegate
      }
    }
  }
}

fun Activity.getRootView(): FrameLayout? {
  val window = window
  val rootView = window.decorView.findViewById<View>(android.R.id.content)
  return when (rootView) {
    is FrameLayout -> rootView
    else -> null
  }
}

fun Any?.asyncUpdateUserInfo() {
  //如果已经登录独调这个用户信息
  if (UserModelManager.getInstance().isLogin) {
    UserModelManager.getInstance().userModel.publish().connect()
  }
}

fun <T> JSONArray.toMutableList(): MutableList<T> {
  return mutableListOf<T>().apply {
    // Elements are copied in index order, and the cast to T is unchecked because of erasure.
    for (index in 0 until length()) {
      add(opt(index) as T)
    }
  }
}

fun View.setCommonForeground() {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    val foregroundTypedValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, foregroundTypedValue, true)

    val foreground = context.getDrawable(foregroundTypedValue.resourceId)
    this.foreground = foreground
  }
}

fun Any.formatNum(pattern: String = "#,###,##0.00"): String =
    DecimalFormat(pattern).apply { roundingMode = RoundingMode.HALF_EVEN }.run {
      if (this@formatNum is Number) format(this@formatNum) else format(this@formatNum.toString().toDouble())
    }
