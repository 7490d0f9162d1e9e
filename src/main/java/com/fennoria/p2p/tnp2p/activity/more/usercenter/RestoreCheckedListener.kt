package com.fennoria.p2p.tnp2p.activity.more.usercenter

import android.content.DialogInterface
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.kyleduo.switchbutton.SwitchButton
import com.fennoria.p2p.tnp2p.R

/**
 * Dismisses the dialog and restores the switch to the state it had before the click.
 */
internal class RestoreCheckedListener(
		private val activity: AccountSecurityNewActivity,
		private val checked: Boolean): DialogInterface.OnClickListener {
	/**
	 * The analytics agent records the click before the dialog is dismissed.
	 */
	@Instrumented
	override fun onClick(dialog: DialogInterface, which: Int) {
		VdsAgent.onClick(this, dialog, which)
		dialog.dismiss()
		val switchButton = activity.findViewById<SwitchButton>(R.id.act_setting_user_finger)
		// The switch goes back to the value read before the click, undoing the flip the click
		// caused.
		switchButton.isChecked = checked
	}
}
