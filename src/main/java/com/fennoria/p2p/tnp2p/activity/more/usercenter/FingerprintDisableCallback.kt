/*
 * Handles the result of the fingerprint check that confirms turning fingerprint login off. A
 * result of 1 unchecks the switch and passes the cached token to DisableFingerPwdAction; any other
 * result leaves the switch unchanged here.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter

import com.kyleduo.switchbutton.SwitchButton
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.TokenModelManager
import com.fennoria.p2p.tnp2p.view.ConfirmDialog
import com.trello.rxlifecycle.android.ActivityEvent

/**
 * Turns the fingerprint switch off once the fingerprint check has succeeded.
 */
internal class FingerprintDisableCallback(
		private val activity: AccountSecurityNewActivity) : ConfirmDialog.FingerprintResultCallback {
	override fun onFingerprintResult(result: Int) {
		// 1 means the fingerprint check succeeded
		if (result == 1) {
			val fingers = activity.findViewById<SwitchButton>(R.id.act_setting_user_finger)
			fingers.isChecked = false
			// Bound to the activity's DESTROY event, so the token stream is dropped if the
			// activity is destroyed first.
			TokenModelManager().tokenFromCache.compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(AccountSecurityNewActivity.DisableFingerPwdAction)
		}
	}
}
