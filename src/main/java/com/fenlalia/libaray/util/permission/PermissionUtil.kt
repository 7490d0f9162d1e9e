/*
 * Requests runtime permissions through RxPermissions and reports the outcome to an optional
 * listener. The first overload shows a dialog built from an AlertModel when access is denied, and
 * routes its cancel and setting buttons to listener callbacks. The second switches to the main
 * thread and reports a denial straight to the listener.
 */
package com.fenlalia.libaray.util.permission

import android.app.Activity
import com.tbruyelle.rxpermissions.RxPermissions
import com.fenlalia.libaray.view.dialog.AlertDialogHelper
import com.fenlalia.libaray.view.dialog.AlertModel
import rx.android.schedulers.AndroidSchedulers

object PermissionUtil {
    /**
     * Implementers must provide all three callbacks, because none has a default body.
     */
    interface OnPermissionResultListener {
        fun onPermissionGranted() //权限允许
        fun onPermissionGrantSet()//权限点击设置
        fun onPermissionGrantCancel()//权限点击取消
    }

    // 权限被拒绝时弹出提示框
    fun checkPermmission(activity: Activity, alertModle: AlertModel, onPermissionResultListener: OnPermissionResultListener?, vararg permission: String) {
        // RxPermissions combines the results, so granted is true only when every permission passed
        // in has been granted.
        RxPermissions(activity).request(*permission).subscribe { granted ->
            if (granted) {
                onPermissionResultListener?.onPermissionGranted()
            } else {
                AlertDialogHelper.show(activity, alertModle, object : AlertModel.ClickListener {
                    override fun onCancel() {
                        onPermissionResultListener?.onPermissionGrantCancel()
                    }

                    override fun onSetting() {
                        onPermissionResultListener?.onPermissionGrantSet()
                    }
                })
            }
        }
    }

    fun checkPermmission(activity: Activity, onPermissionResultListener: OnPermissionResultListener?, vararg permission: String) {
        RxPermissions(activity).request(*permission)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ granted ->
                    if (granted) {
                        onPermissionResultListener?.onPermissionGranted()
                    } else {
                        // A denial is reported through onPermissionGrantSet with no dialog shown,
                        // which is the same callback the first overload uses for its setting
                        // button.
                        onPermissionResultListener?.onPermissionGrantSet()
                    }
                }, { it.printStackTrace() })
    }
}
