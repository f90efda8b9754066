/*
 * Robolectric tests that drive the title screen's start button down each of its branches. With no
 * save, the button opens the guide page in the WebView; the page's JavaScript confirm and its call
 * to the `_native` bridge lead to name input, and then to a new game read from the encrypted start
 * script. With a save in slot 0, it opens a continue dialog, and each test covers one of the
 * close, continue, other-data and restart buttons. Each test prepares files through
 * writeStartScript or save, clicks through the flow, and then checks the text the ADV engine shows
 * after play(). The engine's static saveData is shared state, and frame 0 holds the running game.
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
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.util.CodecUtils;
import app.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GameStartTest {
    /**
     * The path is relative to MainActivity.appDataDirPath, and its locale suffix matches the
     * zh-rCN qualifier the class runs under. A new game must record exactly this path in frame 0.
     */
    private static final String START_SCRIPT = "scenario/adv/sc0001_start_zh-rCN.enc";

    @Test
    public void firstGameGoesThroughTourAndNameToNewGame() throws Exception {
        MainActivity activity = start();
        // The script is written before the click so the new game finds it. The blank line ends the
        // first block, so play() is expected to stop at "Opening" and never show "Next".
        writeStartScript("Opening\n\nNext\n");
        click(activity, R.id.start_btn);
        WebView web = activity.findViewById(R.id.htmlView);
        // With no saved slot, the start button goes straight to the guide page instead of a
        // dialog.
        assertEquals("file:///android_asset/www/7000.html", shadowOf(web).getLastLoadedUrl());

        // the page's start(): confirm('开始游戏吗？'), then _native.go('name_input')
        List<Boolean> answers = new ArrayList<Boolean>();
        // This stands in for the page's confirm() by calling the chrome client directly. The
        // lambda records the value the JsResult holds once the dialog's answer resolves it.
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "", "开始游戏吗？", new JsResult(r -> answers.add(r.getResult())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper runs queued work before answers is read, so the callback from the positive
        // button has landed by then.
        idle(100);
        assertEquals(List.of(true), answers);
        ((NativeBridge) shadowOf(web).getJavascriptInterface("_native")).go("name_input");

        ((EditText) activity.findViewById(R.id.nameEditText)).setText("小明");
        // Entering the name starts the new game. No further tap is needed before the engine shows
        // the first block.
        click(activity, R.id.nameEditEnterButton);
        assertEquals("Opening", play(activity));
        // Frame 0 of the live save data holds the running game, so its script path shows which
        // script the new game loaded.
        assertEquals(START_SCRIPT, MainActivity.advEngine.saveData.frames[0].scriptPath);
        // A fresh GameSettings loaded from storage shows that the name was persisted, not only
        // held in memory.
        GameSettings stored = new GameSettings(activity);
        stored.load();
        assertEquals("小明", stored.getMyCharaFirstName());
    }

    @Test
    public void continueDialogClosesThenContinuesFromSlotZero() throws Exception {
        MainActivity activity = start();
        // A saved slot 0 is what makes the start button show the continue dialog instead of the
        // guide page.
        save(0, "第一章", "scenario/adv/zero.adv", "Zero\n\n");
        click(activity, R.id.start_btn);
        Dialog dialog = latestDialog();
        // The label is the save title, a space, and the frame's last-update time in the app's
        // format. The time is read back from the frame, so the check does not depend on the clock.
        assertEquals("第一章 " + CodecUtils.formatMillis(MainActivity.advEngine.saveData.frames[0].lastUpdateMillis, AppConstants.dateTimeFormat),
                ((TextView) dialog.findViewById(R.id.lastDataInfo)).getText().toString());
        // Closing the dialog leaves the title in place, with its start button still present.
        click(dialog.findViewById(R.id.windowClose));
        assertFalse(dialog.isShowing());
        assertNotNull(activity.findViewById(R.id.start_btn));

        // A second press opens a fresh continue dialog. latestDialog() returns that new one, not
        // the closed one.
        click(activity, R.id.start_btn);
        click(latestDialog().findViewById(R.id.continueButton));
        assertEquals("Zero", play(activity));
    }

    @Test
    public void otherDataShowsSlotsAndLoadsTheConfirmedOne() throws Exception {
        MainActivity activity = start();
        save(0, "第一章", "scenario/adv/zero.adv", "Zero\n\n");
        // Slot 0 feeds the continue dialog, and slot 2 is the only slot among buttons 01 to 03
        // with data. So buttons 01 and 03 must be unclickable while 02 shows its title.
        save(2, "第二章", "scenario/adv/two.adv", "Two\n\n");
        click(activity, R.id.start_btn);
        Dialog first = latestDialog();
        click(first.findViewById(R.id.otherDataButton));
        assertFalse(activity.findViewById(R.id.saveFrame01Button).isClickable());
        assertEquals("第二章", ((TextView) activity.findViewById(R.id.saveFrame02Title)).getText().toString());
        assertFalse(activity.findViewById(R.id.saveFrame03Button).isClickable());

        // back from the load page reopens the continue dialog
        click(activity, R.id.backButton);
        Dialog again = latestDialog();
        // The back button builds a new continue dialog rather than re-showing the old instance.
        assertTrue(again != first && again.isShowing());
        click(again.findViewById(R.id.otherDataButton));
        click(activity, R.id.saveFrame02Button);
        Dialog confirm = latestDialog();
        assertEquals(activity.getString(R.string.load_confirm), ((TextView) confirm.findViewById(R.id.confirmText)).getText().toString());
        // Answering no closes only the question. The load page stays, so the same slot can be
        // clicked again.
        click(confirm.findViewById(R.id.noButton));
        assertFalse(confirm.isShowing());
        click(activity, R.id.saveFrame02Button);
        click(latestDialog().findViewById(R.id.yesButton));
        assertEquals("Two", play(activity));
        // Loading copies slot 2 into frame 0, so frame 0 now carries slot 2's script path.
        assertEquals("scenario/adv/two.adv", MainActivity.advEngine.saveData.frames[0].scriptPath);
    }

    @Test
    public void restartAsksThenStartsANewGame() throws Exception {
        MainActivity activity = start();
        save(0, "第一章", "scenario/adv/zero.adv", "Zero\n\n");
        // A new game reads the start script, so it must exist before restart is confirmed.
        writeStartScript("Opening\n\n");
        click(activity, R.id.start_btn);
        Dialog continueDialog = latestDialog();
        click(continueDialog.findViewById(R.id.restartButton));
        Dialog confirm = latestDialog();
        // No closes only the confirmation, and the continue dialog behind it stays open.
        click(confirm.findViewById(R.id.confirmNoButton));
        assertFalse(confirm.isShowing());
        assertTrue(continueDialog.isShowing());

        click(continueDialog.findViewById(R.id.restartButton));
        click(latestDialog().findViewById(R.id.confirmYesButton));
        // Yes closes the continue dialog too, and starts a new game from START_SCRIPT even though
        // slot 0 holds a save.
        assertFalse(continueDialog.isShowing());
        assertEquals("Opening", play(activity));
        assertEquals(START_SCRIPT, MainActivity.advEngine.saveData.frames[0].scriptPath);
    }

    /** Encrypts the new game's start script as the format needs, with the app's own key. */
    private static void writeStartScript(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the first 16 UTF-8 bytes of sceneLabelKey, which gives an AES-128 key, so
        // that string must encode to at least 16 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MainActivity.sceneLabelKey.getBytes("UTF-8"), 0, 16, "AES"));
        // PKCS5 padding rounds the ciphertext up to a multiple of 16 bytes. For example,
        // "Opening\n\n" is 9 bytes and becomes one 16-byte block.
        FileUtils.writeBytes(MainActivity.appDataDirPath + START_SCRIPT, cipher.doFinal(text.getBytes("UTF-8")));
    }

    private static void save(int slot, String title, String path, String script) throws Exception {
        // The script file is written first so that loading the slot later finds its scriptPath.
        writeData(path, script);
        GameSaveData data = MainActivity.advEngine.saveData;
        data.frames[slot].scriptPath = path;
        data.frames[slot].saveTitle = title;
        // The title and path are set on the live frame before saveFrame persists it, so the stored
        // slot includes both.
        data.saveFrame(slot);
    }

    /** Gives the ADV page its surface, steps the frame loop and returns the text window's text. */
    private static String play(MainActivity activity) throws Exception {
        attachGameSurface(activity);
        // Fifty frames is the budget the tests give the engine to reach its first key wait.
        frames(50);
        return ((TextView) activity.findViewById(R.id.windowText)).getText().toString();
    }
}
