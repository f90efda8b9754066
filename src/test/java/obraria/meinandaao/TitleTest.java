/*
 * Robolectric tests, run in the zh-rCN locale, of the title screen: it plays the title music,
 * fades in four buttons, opens a web page after a confirm dialog, and shows a review prompt driven
 * by stored preferences. Each test drives the app through the AppTestSupport helpers. The review
 * test calls startWithReview several times in a row, and the preferences carry over from one start
 * to the next, so the order of its steps matters.
 */
package obraria.meinandaao;

import static obraria.meinandaao.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TitleTest {
    /**
     * Opens the preferences file named by MainActivity.prefsName, so values written here are the
     * ones the app reads on start.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.prefsName, Context.MODE_PRIVATE);
    }

    /** Starts the app with the review flag and start-up count stored; returns the review prompt shown, or null. */
    private static Dialog startWithReview(int review, int count) {
        // Commit writes synchronously, so both values are stored before the app starts.
        prefs().edit().putInt("review", review).putInt("startUpCnt", count).commit();
        // Clears dialogs from earlier starts so latestDialog cannot return a stale one.
        ShadowDialog.reset();
        start();
        Dialog dialog = latestDialog();
        // Only a showing dialog that has a later button counts as the review prompt; any other
        // dialog yields null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.laterButton) != null ? dialog : null;
    }

    @Test
    public void titlePlaysMusicAnimatesButtonsAndOpensWeibo() throws Exception {
        // The host's part: the decrypted title music in the cache, described to the MediaPlayer.
        FileUtils.writeBytes(RuntimeEnvironment.getApplication().getCacheDir() + "/Sound/title_bgm", new byte[16]);
        // Every data source reports a 60000 ms duration, so the shadow player accepts the cached
        // file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1900);
        // Advances at most 20 frames until the layout contains the start button.
        for (int i = 0; i < 20 && activity.findViewById(R.id.start_btn) == null; i++) {
            frames(1);
        }
        frames(2);
        assertTrue(MainActivity.bgmPlayer.isPlaying());

        // the four buttons fade in; start, help and memory take no taps meanwhile
        int[] buttons = {R.id.start_btn, R.id.help_btn, R.id.memory_btn, R.id.weibo_btn};
        for (int id : buttons) {
            View button = activity.findViewById(id);
            assertTrue(button.getAnimation().hasStarted());
            // While the buttons fade in, only the weibo button is enabled.
            assertEquals(id == R.id.weibo_btn, button.isEnabled());
        }
        idle(1000);
        for (int id : buttons) {
            assertTrue(activity.findViewById(id).isEnabled());
        }

        click(activity, R.id.weibo_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.web_confirm), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued work so the started VIEW intent is recorded.
        idle(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://e.weibo.com/example", intent.getDataString());
    }

    @Test
    public void reviewPromptEveryTwentiethStartWhileFlagIsSet() {
        // yes: the store page, and never again
        Dialog dialog = startWithReview(1, 20);
        // The prompt at count 20 leaves the counter at 1.
        assertEquals(1, prefs().getInt("startUpCnt", -1));
        click(dialog.findViewById(R.id.yesButton));
        assertEquals("http://android.myapp.com/", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertNull(startWithReview(1, 20));

        // later: closed, and back after another twenty starts
        prefs().edit().putBoolean("reviewDispFlg", true).commit();
        click(startWithReview(1, 0).findViewById(R.id.laterButton));
        assertNull(startWithReview(1, 10));
        // A start without the prompt adds one: 10 becomes 11.
        assertEquals(11, prefs().getInt("startUpCnt", -1));
        assertNotNull(startWithReview(1, 20));

        // no: never again
        click(startWithReview(1, 40).findViewById(R.id.noButton));
        assertNull(startWithReview(1, 20));

        // review flag 0: never asked
        prefs().edit().putBoolean("reviewDispFlg", true).commit();
        // With review 0 there is no prompt, even with the display flag set and a count of 20.
        assertNull(startWithReview(0, 20));
    }
}
