/*
 * Robolectric tests that drive MainActivity through its lifecycle with an ActivityController. They
 * cover back-key handling on the title, on pages and in game, and background music that stops on
 * pause and restarts only when focus returns. They also check the reminder alarms scheduled on
 * stop, the notifications those alarms post, and the cases where no alarm or notification may
 * appear. startToTitle idles long enough for the app to reach the title, which the reminder tests
 * depend on. The alarms and notifications helpers read Robolectric's shadows of the system
 * services.
 */
package obraria.meinandaao;

import static obraria.meinandaao.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.adv.engine.DialogManager;
import app.util.FileUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LifecycleTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static boolean back(MainActivity activity) {
        // dispatchKeyEvent returns whether the activity consumed the key, so false means the title
        // leaves the back key to the system.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Starts the app and lets it reach the title. */
    private static ActivityController<MainActivity> startToTitle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The 3000 ms idle lets the delayed move to the title run before the test continues.
        idle(3000);
        return controller;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void backKeyIsUnusedOnTitleGoesBackOnPagesAndOpensMenuInGame() throws Exception {
        MainActivity activity = start();
        assertFalse(back(activity));
        assertNotNull(activity.findViewById(R.id.start_btn));

        click(activity, R.id.help_btn);
        assertNotNull(activity.findViewById(R.id.htmlView));
        // Back from the help page restores the title's start button with no leftover animation and
        // enabled again.
        assertTrue(back(activity));
        View startButton = activity.findViewById(R.id.start_btn);
        assertNull(startButton.getAnimation());
        assertTrue(startButton.isEnabled());

        continueScript(activity, "scenario/adv/t.adv", "Hello\n");
        assertNotNull(activity.findViewById(R.id.mainLayout));
        // DialogManager.menuDialog is static and outlives a single test, so it is cleared before
        // the back key is expected to open a new menu.
        DialogManager.menuDialog = null;
        // In game, back is consumed and opens the menu, and the ADV layout stays underneath.
        assertTrue(back(activity));
        Dialog menu = latestDialog();
        assertTrue(menu.isShowing());
        assertNotNull(menu.findViewById(R.id.menu01));
        assertNotNull(activity.findViewById(R.id.mainLayout));
    }

    @Test
    public void musicPausesWithTheAppAndResumesWithFocus() throws Exception {
        // The host's part: the decrypted title music in the cache, described to the MediaPlayer.
        FileUtils.writeBytes(app().getCacheDir() + "/Sound/title_bgm", new byte[16]);
        // ShadowMediaPlayer's MediaInfo gives every source a 60000 ms duration and no preparation
        // delay, so playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<MainActivity> controller = startToTitle();
        assertTrue(MainActivity.bgmPlayer.isPlaying());
        controller.pause();
        assertFalse(MainActivity.bgmPlayer.isPlaying());
        controller.resume();
        // Resume alone does not restart the music. Only regaining window focus does.
        assertFalse(MainActivity.bgmPlayer.isPlaying());
        controller.windowFocusChanged(true);
        assertTrue(MainActivity.bgmPlayer.isPlaying());
    }

    @Test
    public void stopAfterTitleSetsThreeRemindersThatPostTheirMessages() {
        // Stopping after the title is what schedules the reminders.
        startToTitle().pause().stop();
        long now = System.currentTimeMillis();
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(3, scheduled.size());
        // Both arrays are indexed by the alarm's "id" extra, and index 0 is only filler. For
        // example, id 2 maps to 7 days, or 604,800,000 ms after now, with message push_2_7.
        int[] days = {0, 3, 7, 21};
        int[] messages = {0, R.string.push_2_3, R.string.push_2_7, R.string.push_2_21};
        for (ScheduledAlarm alarm : scheduled) {
            int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // now is read after stop(), so a one-hour tolerance absorbs the gap.
            assertEquals(days[id] * DAY, alarm.triggerAtTime - now, 60 * 60 * 1000);
            // Firing sends the alarm's PendingIntent, and idle(0) lets the receiver run. The
            // notification it posts is looked up under the id R.string.app_name.
            alarms().fireAlarm(alarm);
            idle(0);
            assertEquals(app().getString(messages[id]), notifications().getNotification(R.string.app_name).tickerText.toString());
        }
    }

    @Test
    public void noRemindersBeforeTheTitleOrWithNotificationsOff() throws Exception {
        ActivityController<MainActivity> controller = startToTitle();
        // The switch is turned off on the live settings before stop(), so no reminders are
        // scheduled.
        MainActivity.advEngine.gameSettings.setNotification(false);
        controller.pause().stop();
        assertEquals(0, alarms().getScheduledAlarms().size());
        // Even a receiver call made directly, with id 1, posts nothing while notifications are
        // off.
        new LocalPushManager.Receiver().onReceive(app(), new Intent(app(), LocalPushManager.Receiver.class).putExtra("id", 1));
        assertEquals(0, notifications().size());

        MainActivity.advEngine.gameSettings.setNotification(true);
        // A fresh activity stopped before it idles to the title schedules no reminders, even with
        // notifications on.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
