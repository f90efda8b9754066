/*
 * Robolectric tests of the help page (5000.html) and of the `_native` JavaScript bridge installed
 * on its WebView. One test follows bridge calls to settings and name edit, and checks that each
 * back button reloads the help URL. Another checks the bridge's string answers for flags and
 * device info, and that unhandled page keys fall back to the title. The last feeds page confirms
 * through the chrome client and checks how yes, no and cancel resolve each JsResult. The helpers
 * web and bridge fetch the current WebView and its bridge object after each navigation.
 */
package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static obraria.meinandaao.AppTestSupport.*;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import app.util.AssetFiles;
import app.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HelpPageTest {
    /**
     * Every return from a page opened off the help page must load this URL again.
     */
    private static final String HELP = "file:///android_asset/www/5000.html";

    @Test
    public void helpPageOpensSettingsNameEditAndTourThenGoesBack() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.help_btn);
        assertEquals(HELP, shadowOf(web(activity)).getLastLoadedUrl());

        // The option key opens the settings page. The presence of a text-speed control shows that
        // it opened.
        bridge(activity).go("option");
        assertNotNull(activity.findViewById(R.id.textSpeedSlow));
        click(activity, R.id.setteingBackButton);
        assertEquals(HELP, shadowOf(web(activity)).getLastLoadedUrl());

        // Opened from the help page, name edit shows its back button, which returns to HELP
        // instead of starting a game.
        bridge(activity).go("name_edit");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nameEditBackButton).getVisibility());
        click(activity, R.id.nameEditBackButton);
        assertEquals(HELP, shadowOf(web(activity)).getLastLoadedUrl());

        // the guide tour is a link on the help page, followed inside the WebView, whose history leads back
        assertTrue(AssetFiles.readAssetText(activity, "www/5000.html").contains("href=\"7001.html\""));
        assertTrue(AssetFiles.readAssetText(activity, "www/7001.html").contains("history.back()"));

        // goBack from the help page returns to the title screen.
        bridge(activity).goBack();
        assertNotNull(activity.findViewById(R.id.start_btn));
    }

    @Test
    public void bridgeAnswersFlagsInfoAndUnknownPages() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.help_btn);
        NativeBridge bridge = bridge(activity);
        // Flags come back as strings. "name_input" turns from "0" to "1" once a first name is set
        // on the engine's live settings, and an unrelated key such as "review" stays "0".
        assertEquals("0", bridge.getFlag("name_input"));
        MainActivity.advEngine.gameSettings.setMyCharaFirstName("小明");
        assertEquals("1", bridge.getFlag("name_input"));
        assertEquals("0", bridge.getFlag("review"));

        assertEquals("2", bridge.getInfo("os"));
        assertEquals("zh-rCN", bridge.getInfo("language"));
        // The expected width is computed from the same DeviceInfo calls, so the check holds for
        // whatever screen the runner reports. A key with no answer, such as "version", yields
        // null.
        assertEquals(String.valueOf(DeviceInfo.getScreenWidth(activity) / DeviceInfo.getDensity(activity)), bridge.getInfo("dprWidth"));
        assertNull(bridge.getInfo("version"));

        // A gallery key the help page does not handle behaves like an unknown key and leaves for
        // the title.
        bridge.go("memory_thumbnail_9");
        assertNotNull(activity.findViewById(R.id.start_btn));
        // The previous go() left the help page, so it is opened again before the next key is
        // tried.
        click(activity, R.id.help_btn);
        bridge(activity).go("unknown");
        assertNotNull(activity.findViewById(R.id.start_btn));
    }

    @Test
    public void confirmDialogAnswersYesNoAndCancel() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.help_btn);
        List<Boolean> confirmed = new ArrayList<Boolean>();
        // Three separate results let each one's answered or cancelled state be checked on its own.
        JsResult yes = new JsResult(r -> confirmed.add(r.getResult()));
        JsResult no = new JsResult(r -> confirmed.add(r.getResult()));
        JsResult cancel = new JsResult(r -> confirmed.add(r.getResult()));
        AlertDialog dialog = confirm(activity, "确定吗？", yes);
        assertEquals("确定吗？", shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.confirm), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirm(activity, "确定吗？", no).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling the dialog, as the back key would, resolves its result like the negative
        // button.
        confirm(activity, "确定吗？", cancel).cancel();
        idle(100);
        // Only the yes answer reaches the callback. The no and cancel answers show up as
        // wasCancelled on their own results instead.
        assertEquals(List.of(true), confirmed);
        assertFalse(shadowOf(yes).wasCancelled());
        assertTrue(shadowOf(no).wasCancelled());
        assertTrue(shadowOf(cancel).wasCancelled());
    }

    /** What the page's confirm() does: the chrome client shows the app's dialog. */
    private static AlertDialog confirm(MainActivity activity, String message, JsResult result) {
        WebView web = web(activity);
        // Returning true tells the WebView that the client shows the dialog itself and will
        // resolve the result.
        assertTrue(shadowOf(web).getWebChromeClient().onJsConfirm(web, HELP, message, result));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static WebView web(MainActivity activity) {
        return activity.findViewById(R.id.htmlView);
    }

    private static NativeBridge bridge(MainActivity activity) {
        return (NativeBridge) shadowOf(web(activity)).getJavascriptInterface("_native");
    }
}
