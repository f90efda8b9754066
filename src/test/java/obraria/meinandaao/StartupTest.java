/*
 * Boots MainActivity against the local HttpServer with a chosen boot status, or with no server at
 * all, and checks what follows the splash. Status 0 leads to the title with no alert. 101 shows a
 * version-up screen with only a yes button, and 102 adds a no button that goes on to the title;
 * each yes opens the store page through an Intent. Locales other than Chinese of China or Taiwan
 * get an unsupported screen whose OK finishes the activity, and a paused activity keeps its splash
 * until it is resumed.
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
import android.content.Intent;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartupTest {
    /**
     * Set only by boot; the other tests run with nothing listening.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** Starts the stand-in with the boot status and MainActivity; the splash is still shown. */
    private MainActivity boot(int status) throws Exception {
        server = StandInServer.start(8642, status, "target");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After 1.9 s of looper time neither the title nor a version-up button exists, and after
        // 0.2 s more, 2.1 s in all, the splash has ended, so it ends between the two.
        idle(1900);
        assertNull(activity.findViewById(R.id.start_btn));
        assertNull(activity.findViewById(R.id.yesButton));
        idle(200);
        return activity;
    }

    private static void assertStorePageOpened(MainActivity activity) {
        // getNextStartedActivity returns and removes the latest Intent the activity started, which
        // Robolectric records instead of launching.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://android.myapp.com/", intent.getDataString());
    }

    @Test
    public void bootStatus0GoesFromSplashToTitle() throws Exception {
        MainActivity activity = boot(0);
        assertNotNull(activity.findViewById(R.id.start_btn));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bootStatus101ShowsVersionUpWhoseYesOpensStore() throws Exception {
        MainActivity activity = boot(101);
        // Status 101 offers no way past its screen except yes.
        assertNull(activity.findViewById(R.id.noButton));
        click(activity, R.id.yesButton);
        assertStorePageOpened(activity);
    }

    @Test
    public void bootStatus102ShowsVersionUpConfirm() throws Exception {
        MainActivity activity = boot(102);
        // Yes opens the store but leaves the choice on screen, so no can still be pressed
        // afterwards.
        click(activity, R.id.yesButton);
        assertStorePageOpened(activity);
        click(activity, R.id.noButton);
        assertNotNull(activity.findViewById(R.id.start_btn));
        // The yes Intent was already taken by assertStorePageOpened, so null shows that no started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoServerTheTitleStillComes() {
        // With no server the boot request fails; the unreachable alert appears and the title still
        // comes up.
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.server_unreachable), shadowOf(dialog).getMessage().toString());
        assertNotNull(activity.findViewById(R.id.start_btn));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void otherLocaleShowsUnsupportedWhoseOkFinishes() {
        MainActivity activity = start();
        assertNull(activity.findViewById(R.id.start_btn));
        // The unsupported screen replaces the title and does not end the activity by itself.
        assertFalse(activity.isFinishing());
        click(activity, R.id.okButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyChineseOfChinaAndTaiwanIsSupported() {
        // The default locale is JVM-wide, so finally restores it for the tests that follow.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("zh", "TW"));
            assertNotNull(start().findViewById(R.id.start_btn));
            // Hong Kong is refused although the language is Chinese, so the country is checked as
            // well.
            Locale.setDefault(new Locale("zh", "HK"));
            MainActivity activity = start();
            assertNull(activity.findViewById(R.id.start_btn));
            assertNotNull(activity.findViewById(R.id.okButton));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void whilePausedTheSplashWaitsForResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        // not idle(): while paused the check reposts itself at once
        for (int i = 0; i < 100 && SystemClock.uptimeMillis() < 2500; i++) {
            frames(1);
        }
        // Enough time has passed for the splash to end, yet while paused the title has not
        // appeared.
        assertTrue(SystemClock.uptimeMillis() >= 2000);
        assertNull(controller.get().findViewById(R.id.start_btn));
        controller.resume();
        // After resume, running the looper's due work once brings up the title with no further
        // waiting.
        idle(0);
        assertNotNull(controller.get().findViewById(R.id.start_btn));
    }
}
