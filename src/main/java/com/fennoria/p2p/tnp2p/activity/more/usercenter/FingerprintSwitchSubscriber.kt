/*
 * Receives the cached token after the enrollment check passes and opens the dialog that matches
 * the switch's state before the tap. When it was off, a ConfirmDialog in opening mode runs the
 * enable flow through FingerprintCallback. When it was on, a warning dialog built by
 * KeepCheckedDialogBuilder asks for confirmation first.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter

import android.support.v4.app.DialogFragment
import com.growingio.android.sdk.agent.VdsAgent
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.TokenModel
import com.fennoria.p2p.tnp2p.view.ConfirmDialog
import rx.functions.Action1

internal class FingerprintSwitchSubscriber(
		private val activity: AccountSecurityNewActivity,
		private val checked: Boolean) : Action1<TokenModel> {
	override fun call(tokenModel: TokenModel?) {
		// checked is the state before the tap, so false means the user is turning fingerprint
		// login on; the token value itself is not read.
		if (!checked) {
			// turn fingerprint login on
			ConfirmDialog.ConfirmDialogBuilder(activity, "取消", AccountSecurityNewActivity.FingerprintDismissListener(activity),
					AccountSecurityNewActivity.FingerprintCallback(activity))
					.setOpening(true)
					.create().show()
		} else if (checked) {
			// turn fingerprint login off
			val dialog: DialogFragment = com.rey.material.app.DialogFragment.newInstance(KeepCheckedDialogBuilder(activity)
					.message("关闭指纹密码不利于您的账户安全")
					.title("确定要关闭吗")
					.negativeAction(activity.getString(R.string.common_cancel))
					.positiveAction(activity.getString(R.string.common_confirm)))
			// Not cancelable, so back or an outside tap cannot close it; only its buttons, whose
			// handlers set the switch or start verification, close it.
			dialog.isCancelable = false
			val fm = activity.supportFragmentManager
			VdsAgent.showDialogFragment(dialog, fm, null)
		}
	}
}
