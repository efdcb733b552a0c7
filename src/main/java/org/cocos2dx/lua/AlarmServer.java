package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.supernano.txd.uc.R;

/**
 * Receives the "push.alarm" broadcasts that JniFunctions.setAlarm schedules and shows each
 * one's message as a notification, one per alarm id, that opens the game.
 */
public class AlarmServer extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"push.alarm".equals(intent.getAction())) {
			return;
		}
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("msg"))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(intent.getStringExtra("id"), 0, notification);
	}
}
