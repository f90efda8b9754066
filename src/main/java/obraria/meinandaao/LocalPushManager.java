/*
 * Schedules three wake-up reminder alarms at 3, 7 and 21 days from the moment scheduleReminders is
 * called, and the nested Receiver turns each one into a notification when it fires. Each alarm
 * carries an id extra of 1, 2 or 3, which Receiver maps to its message string. Receiver does
 * nothing when the stored notification preference is false. The View superclass is used here only
 * for getContext().
 */
package obraria.meinandaao;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import app.util.PreferenceHelper;

import java.util.Calendar;

public class LocalPushManager extends View {

	public LocalPushManager(Context context) {
		super(context);
	}

	public void scheduleReminders() {
		Intent intent3Days = new Intent(getContext(), Receiver.class);
		intent3Days.putExtra("id", 1);
		// The distinct MIME types keep the three PendingIntents separate even though they share
		// request code 0 and the same receiver, because extras are not compared when
		// PendingIntents are matched.
		intent3Days.setType("3days");
		PendingIntent pending3Days = PendingIntent.getBroadcast(getContext(), 0, intent3Days, 0);

		Intent intent7Days = new Intent(getContext(), Receiver.class);
		intent7Days.putExtra("id", 2);
		intent7Days.setType("7days");
		PendingIntent pending7Days = PendingIntent.getBroadcast(getContext(), 0, intent7Days, 0);

		Intent intent21Days = new Intent(getContext(), Receiver.class);
		intent21Days.putExtra("id", 3);
		intent21Days.setType("21days");
		PendingIntent pending21Days = PendingIntent.getBroadcast(getContext(), 0, intent21Days, 0);

		AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		long nowTimeInMillis = System.currentTimeMillis();
		// Each offset is added to the same saved start time, so the days are counted from now and
		// do not accumulate; the second alarm is now plus 7 days, not now plus 10.
		calendar.setTimeInMillis(nowTimeInMillis);
		calendar.add(Calendar.DAY_OF_YEAR, 3);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending3Days);

		calendar.setTimeInMillis(nowTimeInMillis);
		calendar.add(Calendar.DAY_OF_YEAR, 7);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending7Days);

		calendar.setTimeInMillis(nowTimeInMillis);
		calendar.add(Calendar.DAY_OF_YEAR, 21);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending21Days);
	}

	public static class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			SharedPreferences prefs = new PreferenceHelper(context).getPrefs(MainActivity.appPrefsName);
			// A missing preference key counts as enabled; only a stored false suppresses the
			// notification.
			if(!prefs.getBoolean("notification", true)){
				return;
			}
			String message;
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			int notificationId = intent.getIntExtra("id", -1);
			switch (notificationId) {
			case 1:
				message = context.getString(R.string.push_2_3);
				break;
			case 2:
				message = context.getString(R.string.push_2_7);
				break;
			case 3:
				message = context.getString(R.string.push_2_21);
				break;
			// An id outside 1 to 3, including the -1 returned when the extra is missing, produces
			// the literal text Failed.
			default:
				message = "Failed";
			}
			Notification note = new Notification(R.drawable.icon, message, System.currentTimeMillis());
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
			note.setLatestEventInfo(context.getApplicationContext(), context.getString(R.string.app_name), message, pIntent);

			// 通知音のリソースURI
			note.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131034112");

			// Using the app_name resource id as the notification id means a later reminder
			// replaces an earlier one still shown.
			nm.notify(R.string.app_name, note);
		}

	}
}
