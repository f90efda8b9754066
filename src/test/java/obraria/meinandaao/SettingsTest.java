/*
 * Opens the settings page through the help page and the bridge's option key, picks choices, and
 * checks each button row and what GameSettings stores. The chosen button shows its _on drawable
 * and stops being clickable, while the others show their plain drawable and stay clickable. Volume
 * choices take effect at once on the static bgm and se players. A second start reads the stored
 * choices back into both the buttons and the players.
 */
package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static obraria.meinandaao.AppTestSupport.*;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingsTest {
    @Test
    public void choiceIsHighlightedStoredAndApplied() {
        MainActivity activity = openSettings();
        // Normal text speed is highlighted before any click.
        assertHighlighted(activity, R.id.textSpeedNormal, R.drawable.btn_set_a_2_on);
        click(activity, R.id.textSpeedFast);
        assertHighlighted(activity, R.id.textSpeedFast, R.drawable.btn_set_a_3_on);
        // Choosing Fast gives the previous choice back its plain drawable and makes it clickable
        // again.
        assertPlain(activity, R.id.textSpeedNormal, R.drawable.btn_setting_text_speed_normal);

        click(activity, R.id.bgmVolume1);
        // Volume drawables run one ahead of the level: level 1 uses btn_set_b_2_on, level 5
        // btn_set_b_6_on, level 3 btn_set_b_4_on and off btn_set_b_1_on.
        assertHighlighted(activity, R.id.bgmVolume1, R.drawable.btn_set_b_2_on);
        // Each level is a fifth of full volume: level 1 gives 0.2 and level 5 gives 1.0, and in
        // the second test level 4 gives 0.8 and off gives 0.0.
        assertEquals(0.2f, MainActivity.bgmPlayer.getSoundVolume(), 0.001f);
        click(activity, R.id.seVolume5);
        assertHighlighted(activity, R.id.seVolume5, R.drawable.btn_set_b_6_on);
        assertEquals(1.0f, MainActivity.sePlayer.getSoundVolume(), 0.001f);
        click(activity, R.id.notificationOff);
        assertHighlighted(activity, R.id.notificationOff, R.drawable.btn_set_c_1_on);
        assertPlain(activity, R.id.notificationOn, R.drawable.btn_setting_notif_on);

        GameSettings stored = new GameSettings(activity);
        stored.load();
        // Fast is stored as text speed 2, the volumes as their levels 1 and 5, and notification
        // off as false.
        assertEquals(2, stored.getTextSpeed());
        assertEquals(1, stored.getBgmVolume());
        assertEquals(5, stored.getSeVolume());
        assertFalse(stored.getNotification());
    }

    @Test
    public void storedSettingsSurviveARestart() {
        MainActivity first = openSettings();
        // defaults before any choice
        assertHighlighted(first, R.id.bgmVolume3, R.drawable.btn_set_b_4_on);
        assertHighlighted(first, R.id.seVolume3, R.drawable.btn_set_b_4_on);
        assertHighlighted(first, R.id.notificationOn, R.drawable.btn_set_c_2_on);
        click(first, R.id.textSpeedAllDosp);
        click(first, R.id.bgmVolumeOff);
        click(first, R.id.seVolume4);
        click(first, R.id.notificationOff);

        // openSettings starts the activity again, so the volumes and highlights checked next come
        // from stored settings, before any click on this instance.
        MainActivity activity = openSettings();
        assertEquals(0.0f, MainActivity.bgmPlayer.getSoundVolume(), 0.001f);
        assertEquals(0.8f, MainActivity.sePlayer.getSoundVolume(), 0.001f);
        assertHighlighted(activity, R.id.textSpeedAllDosp, R.drawable.btn_set_a_4_on);
        assertHighlighted(activity, R.id.bgmVolumeOff, R.drawable.btn_set_b_1_on);
        assertHighlighted(activity, R.id.seVolume4, R.drawable.btn_set_b_5_on);
        assertHighlighted(activity, R.id.notificationOff, R.drawable.btn_set_c_1_on);
        assertPlain(activity, R.id.textSpeedNormal, R.drawable.btn_setting_text_speed_normal);
        assertPlain(activity, R.id.bgmVolume3, R.drawable.btn_setting_volume_3);
        assertPlain(activity, R.id.notificationOn, R.drawable.btn_setting_notif_on);
    }

    /** Title -> help page -> the page's settings button (_native.go('option')). */
    private static MainActivity openSettings() {
        MainActivity activity = start();
        click(activity, R.id.help_btn);
        WebView web = activity.findViewById(R.id.htmlView);
        ((NativeBridge) shadowOf(web).getJavascriptInterface("_native")).go("option");
        return activity;
    }

    private static void assertHighlighted(MainActivity activity, int id, int drawable) {
        View button = activity.findViewById(id);
        // getCreatedFromResId names the drawable resource the background was loaded from, which is
        // how a highlight is told apart from a plain button.
        assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
        // The current choice cannot be clicked again.
        assertFalse(button.isClickable());
    }

    private static void assertPlain(MainActivity activity, int id, int drawable) {
        View button = activity.findViewById(id);
        assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
        assertTrue(button.isClickable());
    }
}
