/*
 * Builds the warning dialog shown before fingerprint login is turned off. Cancel turns the switch
 * back on. Confirm opens a fingerprint check, whose success goes to FingerprintDisableCallback and
 * whose dismissal goes to KeepCheckedDismissListener.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter

import com.kyleduo.switchbutton.SwitchButton
import com.rey.material.app.DialogFragment
import com.rey.material.app.SimpleDialog
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.view.ConfirmDialog

class KeepCheckedDialogBuilder(private val activity: AccountSecurityNewActivity) : SimpleDialog.Builder() {
	override fun onNegativeActionClicked(fragment: DialogFragment) {
		super.onNegativeActionClicked(fragment)
		val fingers = activity.findViewById<SwitchButton>(R.id.act_setting_user_finger)
		// The tap already unchecked the switch, so checking it again restores the enabled state.
		fingers.isChecked = true
	}

	override fun onPositiveActionClicked(fragment: DialogFragment) {
		super.onPositiveActionClicked(fragment)
		// verify the fingerprint before turning it off
		ConfirmDialog.ConfirmDialogBuilder(activity, "取消", AccountSecurityNewActivity.KeepCheckedDismissListener(activity),
				FingerprintDisableCallback(activity)).create().show()
	}
}
