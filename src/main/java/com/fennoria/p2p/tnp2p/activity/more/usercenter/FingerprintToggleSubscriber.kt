/*
 * Acts on the fingerprint enrollment check. When a fingerprint is enrolled, it loads the cached
 * token and passes the pre-tap state to FingerprintSwitchSubscriber. Otherwise it shows a message
 * whose single button restores the switch through RestoreCheckedListener.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter

import com.fennoria.p2p.tnp2p.model.TokenModelManager
import com.fennoria.p2p.tnp2p.view.DialogBuilder
import com.trello.rxlifecycle.android.ActivityEvent
import rx.functions.Action1

internal class FingerprintToggleSubscriber(
		private val activity: AccountSecurityNewActivity,
		private val checked: Boolean) : Action1<Boolean> {
	/**
	 * A null result takes the else branch, the same as false.
	 */
	override fun call(mesaageReqResult: Boolean?) {
		// true when a fingerprint is enrolled on the device
		if (mesaageReqResult == true) {
			TokenModelManager().tokenFromCache.compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
					.subscribe(FingerprintSwitchSubscriber(activity, checked))
		} else {
			// The tap has already flipped the switch, so restoring checked undoes it.
			val builder = DialogBuilder.MessageDialogBuilder(activity, "您尚未设置指纹，请在“设置>指纹与密码”中添加指纹",
					null, null,
					0, "好的", RestoreCheckedListener(activity, checked),
					null, null)
			builder.create().show()
		}
	}
}
