/*
 * Turns an "ACTION_CLOCK" broadcast into a high-priority notification and an analytics event.
 * onReceive first checks the action and that at least one ClockModel row is stored. It then builds
 * a PendingIntent that opens the app's launcher activity, and createNotification wraps it with
 * text, icons and default sound, vibration and lights. The alarm's name comes from the
 * "INTENT_DATA" extra and is used both as the notification text and as the analytics map key.
 */
package com.fennoria.p2p.tnp2p.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.activeandroid.query.Select;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ClockModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@NBSInstrumented
public class MyAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so only the clock alarm broadcast produces a notification.
		if (intent == null || !intent.getAction().equals("ACTION_CLOCK")) {
			return;
		}

		// All stored clocks are loaded only to count them; with zero rows, or a null result, no
		// notification is shown.
		List<ClockModel> clocks = new Select().from(ClockModel.class).execute();
		int clockCount = (clocks == null) ? 0 : clocks.size();

		String name = intent.getStringExtra("INTENT_DATA");

		if (clockCount <= 0) {
			return;
		}

		// Seeding with the current time gives a varying request code, so each alarm gets its own
		// PendingIntent rather than updating an earlier one.
		Random random = new Random(System.currentTimeMillis());

		// Tapping the notification opens the app's launcher activity
		Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

		Notification notification = createNotification(context, "放标提醒", "放标提醒", name,

				PendingIntent.getActivity(context, random.nextInt(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));

		NotificationManagerCompat nm = NotificationManagerCompat.from(context);
		// The fixed id 110 means a newer alarm replaces any still-visible alarm notification
		// instead of stacking beside it.
		nm.notify(110, notification);

		Map<String, String> map = new HashMap<String, String>();
		// The alarm name is the key and "Alert" the value, so the event records which alarm fired.
		map.put(name, "Alert");
		MobclickAgent.onEvent(context, "ProductAlertClock", map);

	}

	/**
	 * The ticker argument becomes the content title and the title becomes the ticker; the only
	 * caller passes the same string for both.
	 */
	private Notification createNotification(Context context, String ticker, String title, String message, PendingIntent pi) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setWhen(System.currentTimeMillis())

				.setSmallIcon(getNotificationIcon())

				.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))

				.setTicker(title)

				.setContentTitle(ticker)

				.setContentText(message)

				.setContentIntent(pi)

				.setPriority(NotificationCompat.PRIORITY_HIGH)

				.setNumber(1)

				.setAutoCancel(true)

				.setDefaults(NotificationCompat.DEFAULT_ALL).setStyle(new NotificationCompat.BigTextStyle().bigText(message));

		Notification notification = builder.build();

		// The timestamp is set again on the built object, after build(), to the moment of posting.
		notification.when = System.currentTimeMillis();
		return notification;
	}

	private int getNotificationIcon() {
		// API 21 (Lollipop) and later get ic_launcher_small; older releases get the
		// _under_lollipop variant.
		boolean whiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		return whiteIcon ? R.mipmap.ic_launcher_small : R.mipmap.ic_launcher_small_under_lollipop;
	}

}
