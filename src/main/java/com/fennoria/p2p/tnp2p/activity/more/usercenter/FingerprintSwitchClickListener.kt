package com.fennoria.p2p.tnp2p.activity.more.usercenter

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.kyleduo.switchbutton.SwitchButton
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
internal class FingerprintSwitchClickListener(private val activity: AccountSecurityNewActivity) : View.OnClickListener {
	@Instrumented
	override fun onClick(v: View) {
		// The analytics agent records the click before any other work.
		VdsAgent.onClick(this, v)
		val fingers = activity.findViewById<SwitchButton>(R.id.act_setting_user_finger)
		// The state before the tap (the tap has already toggled the switch); later steps use it to
		// decide between enabling and disabling.
		val checked = !fingers.isChecked
		// check whether a fingerprint is enrolled
		AppFormatUtils.checkFingerprint(activity).subscribe(FingerprintToggleSubscriber(activity, checked))
	}
}
