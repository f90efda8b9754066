/*
 * Plays short scripts from save slot 0 and checks what happens when one ends. A plain end shows a
 * dialog that opens an outside page or returns to the title. A nextscript tag naming a missing
 * file offers a download instead. put writes files into a temporary folder and, on its first call,
 * starts the local HttpServer that serves that folder and records events. awaitAlert pumps the
 * main looper while the download thread works, and a failed download leaves an error alert whose
 * negative button goes to the title and whose positive button retries.
 */
package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static obraria.meinandaao.AppTestSupport.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ScenarioEndTest {
    /**
     * Fresh for each test and deleted afterwards; it is the root the server serves files from.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for open exchanges, freeing the fixed port for
        // the next test.
        if (server != null) server.stop(0);
    }

    @Test
    public void endOfScriptOffersTitleOrWeibo() throws Exception {
        MainActivity activity = start();
        // The script only waits and then runs off its end, which brings up the end dialog.
        play(activity, "<wait time=1>");
        Dialog weibo = latestDialog();
        click(weibo.findViewById(R.id.goWeiboButton));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://social.example/gamepage", page.getDataString());
        // Opening the page only records an Intent in Robolectric; the dialog stays up until the
        // title button is used.
        assertTrue(weibo.isShowing());
        click(weibo.findViewById(R.id.goTitleButton));
        assertFalse(weibo.isShowing());
        assertNotNull(activity.findViewById(R.id.start_btn));
    }

    @Test
    public void missingNextScriptIsDownloadedAndPlayed() throws Exception {
        // The file goes in before start, so the server is already listening when the app boots.
        put("scenario/adv/n2.adv", "Part two\n\nmore\n");
        MainActivity activity = start();
        play(activity, "<nextscript src=\"n2.adv\">");
        click(latestDialog().findViewById(R.id.yesButton));
        // Taken right after yes, while the latest alert is still the progress dialog; once the
        // completion alert appears, the bar can no longer be reached this way.
        ProgressBar bar = (ProgressBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        AlertDialog complete = awaitAlert(activity, R.string.download_complete);
        // A positive max that equals the final progress shows the download reported its full size
        // and reached it.
        assertTrue(bar.getMax() > 0);
        assertEquals(bar.getMax(), bar.getProgress());
        click(complete.getButton(AlertDialog.BUTTON_POSITIVE));
        attachGameSurface(activity);
        frames(50);
        // The served file's first line is in the text window, so the downloaded script is the one
        // being played.
        assertEquals("Part two", ((TextView) activity.findViewById(R.id.windowText)).getText().toString());
        // the server hears that the downloaded scenario started
        for (int i = 0; i < 500 && !StandInServer.events.contains("10 0 "); i++) Thread.sleep(10);
        assertTrue(StandInServer.events.contains("10 0 "));
    }

    @Test
    public void failedDownloadOffersBackAndRetry() throws Exception {
        // A file other than n3.adv only starts the server; n3.adv itself is absent, so the
        // download fails.
        put("scenario/adv/other.adv", "x\n");
        MainActivity activity = start();
        AlertDialog error = failDownload(activity);
        click(error.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(error.isShowing());
        assertNotNull(activity.findViewById(R.id.start_btn));
        // A second failure, after which n3.adv is added so that the retry finds it.
        error = failDownload(activity);
        put("scenario/adv/n3.adv", "Part three\n");
        click(error.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(error.isShowing());
        awaitAlert(activity, R.string.download_complete);
    }

    /** Puts a file in the server's folder, starting the server with the first one. */
    private void put(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        // Creates scenario/adv under the folder, since Files.write does not create parent folders.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Started once per test, and StandInServer.events is cleared first because that static
        // list would keep earlier tests' entries. The 0 is the same boot status that StartupTest's
        // boot(0) uses to reach the title.
        if (server == null) {
            StandInServer.events.clear();
            server = StandInServer.start(8642, 0, folder.getRoot().getPath());
        }
    }

    /** Plays a script whose next script the server does not have, and asks for it. */
    private static AlertDialog failDownload(MainActivity activity) throws Exception {
        play(activity, "<nextscript src=\"n3.adv\">");
        click(latestDialog().findViewById(R.id.yesButton));
        // The error alert must already be the latest one right after yes, with no waiting.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.download_error), String.valueOf(shadowOf(error).getMessage()));
        return error;
    }

    /** Continues from slot 0, which holds the given script, and plays a few frames. */
    private static void play(MainActivity activity, String script) throws Exception {
        continueScript(activity, "scenario/adv/t.adv", script);
        frames(20);
    }

    /** The download reports on the main looper from its thread; the engine loop is stopped then. */
    private static AlertDialog awaitAlert(MainActivity activity, int message) throws Exception {
        String text = activity.getString(message);
        // Each round runs 10 ms of main-looper work, then sleeps 10 ms of real time for the
        // download thread. The alert must be showing with exactly the expected message, and after
        // 500 rounds the test fails naming that text.
        for (int i = 0; i < 500; i++) {
            idle(10);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if (alert != null && alert.isShowing() && text.equals(String.valueOf(shadowOf(alert).getMessage()))) {
                return alert;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog: " + text);
    }
}
