/*
 * Robolectric tests of the dialogs the in-game menu opens on the ADV page. Save asks before
 * writing or overwriting and reports a failed write. Load asks and then restores the slot, and
 * options apply volumes and text speed to the players and store them. Back to title survives no
 * and the back key and leaves only on yes, and the backlog lists past lines. advPage clears the
 * static dialog slots, continues from slot 0 holding SCRIPT, and stops at "Hello". engineView
 * fetches the engine's private views by reflection, and framesUntilClosed steps frames while a
 * dialog slides out.
 */
package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static obraria.meinandaao.AppTestSupport.*;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.adv.engine.AdvEngine;
import app.adv.engine.DialogManager;
import app.util.PreferenceHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * The in-game menu on the ADV page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MenuTest {
    /**
     * The savetitle tag gives saves the title "Ch1", and the window tag names the speaker Mia. The
     * blank lines split "Hello" and "World" into two blocks, each ending at a key wait.
     */
    private static final String SCRIPT = "<savetitle title=\"Ch1\">\n<window type=\"1\" name=\"Mia\">\nHello\n\nWorld\n\n";

    @Test
    public void saveToSlotAsksBeforeOverwriting() throws Exception {
        MainActivity activity = advPage();
        click(engineView("menuButton"));
        // menu01 opens the save dialog, which lists slots 01 to 03.
        click(latestDialog().findViewById(R.id.menu01));
        Dialog save = latestDialog();
        // An empty slot asks save_confirm. Answering yes stores the slot and shows its title on
        // the button.
        click(save.findViewById(R.id.saveFrame02Button));
        assertEquals(activity.getString(R.string.save_confirm), text(latestDialog(), R.id.confirmText));
        click(latestDialog().findViewById(R.id.yesButton));
        assertEquals("Ch1", text(save, R.id.saveFrame02Title));
        // A fresh GameSaveData reads from storage, so this checks what was persisted: the window
        // text at the moment of saving, and the script path.
        GameSaveData stored = new GameSaveData(activity);
        stored.loadFrame(2);
        assertEquals("Hello", stored.frames[2].windowText);
        assertEquals("scenario/adv/m.adv", stored.frames[2].scriptPath);

        // Slot 2 now holds data, so the same click asks overwrite_confirm instead.
        click(save.findViewById(R.id.saveFrame02Button));
        Dialog confirm = latestDialog();
        assertEquals(activity.getString(R.string.overwrite_confirm), text(confirm, R.id.confirmText));
        click(confirm.findViewById(R.id.noButton));
        assertFalse(confirm.isShowing());

        // A slot that cannot be stored is reported.
        Field store = GameSaveData.class.getDeclaredField("dataStore");
        store.setAccessible(true);
        // The private dataStore is swapped for a helper whose editors refuse commit, so the next
        // save fails at the write.
        store.set(MainActivity.advEngine.saveData, new PreferenceHelper(activity) {
            @Override
            public SharedPreferences.Editor getEditor(String name) {
                SharedPreferences.Editor editor = super.getEditor(name);
                return (SharedPreferences.Editor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SharedPreferences.Editor.class},
                        (proxy, method, args) -> method.getName().equals("commit") ? false : method.invoke(editor, args));
            }
        });
        click(save.findViewById(R.id.saveFrame01Button));
        click(latestDialog().findViewById(R.id.yesButton));
        // The failed commit surfaces as the save_error toast.
        assertEquals(activity.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
        click(save.findViewById(R.id.backButton));
        // The back button closes the dialog with a slide-out, so frames are stepped until it is
        // gone. The menu underneath stays open.
        framesUntilClosed(save);
        assertFalse(save.isShowing());
        assertTrue(DialogManager.menuDialog.isShowing());
    }

    @Test
    public void loadFromSlotRestoresIt() throws Exception {
        MainActivity activity = advPage();
        GameSaveData data = MainActivity.advEngine.saveData;
        // The current frame 0, stopped at "Hello", is copied into slot 3 and persisted before the
        // game moves on.
        data.copyFrame(0, 3);
        data.saveFrame(3);
        // The full-screen tap ends the key wait, and the engine shows the next block, "World".
        click(engineView("keyWaitButton"));
        frames(50);
        assertEquals("World", text(activity, R.id.windowText));

        click(engineView("menuButton"));
        Dialog menu = latestDialog();
        click(menu.findViewById(R.id.menu03));
        Dialog load = latestDialog();
        assertEquals("Ch1", text(load, R.id.saveFrame03Title));
        click(load.findViewById(R.id.saveFrame03Button));
        Dialog confirm = latestDialog();
        assertEquals(activity.getString(R.string.load_confirm), text(confirm, R.id.confirmText));
        click(confirm.findViewById(R.id.noButton));
        assertFalse(confirm.isShowing());
        // No closes only the question, leaving both the load dialog and the menu open.
        assertTrue(load.isShowing() && menu.isShowing());

        click(load.findViewById(R.id.saveFrame03Button));
        click(latestDialog().findViewById(R.id.yesButton));
        // Yes closes the load dialog and the menu together and restores frame 0 from slot 3, so
        // the window goes back to "Hello".
        assertFalse(load.isShowing() || menu.isShowing());
        frames(50);
        assertEquals("Hello", text(activity, R.id.windowText));
        assertEquals("Hello", data.frames[0].windowText);
    }

    @Test
    public void optionDialogFromBackKeyAppliesAndStores() throws Exception {
        MainActivity activity = advPage();
        // On the ADV page the back key opens the menu, and menu02 is its options entry.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(latestDialog().findViewById(R.id.menu02));
        Dialog option = latestDialog();
        click(option.findViewById(R.id.seVolume5));
        click(option.findViewById(R.id.bgmVolume1));
        click(option.findViewById(R.id.textSpeedFast));
        // SE level 5 goes to both MainActivity.sePlayer and the engine's sound player 2, while the
        // BGM level goes to player 1.
        assertEquals(AppConstants.volumeSteps[5], MainActivity.sePlayer.getSoundVolume(), 0f);
        assertEquals(AppConstants.volumeSteps[5], MainActivity.advEngine.soundPlayers[2].getSoundVolume(), 0f);
        assertEquals(AppConstants.bgmVolumeSteps[1], MainActivity.advEngine.soundPlayers[1].getSoundVolume(), 0f);
        // The selected step becomes unclickable, and the other steps stay clickable.
        assertFalse(option.findViewById(R.id.seVolume5).isClickable());
        assertTrue(option.findViewById(R.id.seVolume3).isClickable());
        GameSettings stored = new GameSettings(activity);
        stored.load();
        assertEquals(5, stored.getSeVolume());
        assertEquals(1, stored.getBgmVolume());
        // The fast text speed is stored as 2.
        assertEquals(2, stored.getTextSpeed());
        click(option.findViewById(R.id.setteingBackButton));
        framesUntilClosed(option);
        assertFalse(option.isShowing());
    }

    @Test
    public void backToTitleAfterConfirmNotAfterNoOrBackKey() throws Exception {
        MainActivity activity = advPage();
        click(engineView("menuButton"));
        Dialog menu = latestDialog();
        click(menu.findViewById(R.id.menu04));
        Dialog confirm = latestDialog();
        assertEquals(activity.getString(R.string.back_title_confirm), text(confirm, R.id.confirmText));
        click(confirm.findViewById(R.id.noButton));
        assertTrue(menu.isShowing());
        assertNotNull(activity.findViewById(R.id.mainLayout));

        // cancelled with the back key, the question frees its slot like no does
        click(menu.findViewById(R.id.menu04));
        confirm = latestDialog();
        // onBackPressed cancels the question, and frames are stepped so it can close.
        confirm.onBackPressed();
        frames(50);
        assertFalse(confirm.isShowing());
        assertTrue(menu.isShowing());

        click(menu.findViewById(R.id.menu04));
        // A third press shows a new confirmation, which shows that the cancelled one no longer
        // holds the slot.
        assertTrue(latestDialog() != confirm && latestDialog().isShowing());
        click(latestDialog().findViewById(R.id.yesButton));
        assertFalse(menu.isShowing());
        // After yes, the ADV layout is gone and the title's start button is back.
        assertNull(activity.findViewById(R.id.mainLayout));
        assertNotNull(activity.findViewById(R.id.start_btn));
    }

    @Test
    public void backlogShowsPastLines() throws Exception {
        MainActivity activity = advPage();
        click(engineView("keyWaitButton"));
        frames(50);
        click(engineView("menuButton"));
        click(latestDialog().findViewById(R.id.menu05));
        Dialog log = latestDialog();
        // Each backlog entry is the speaker in "[ name ]" followed by the line and a blank line,
        // with both blocks listed in order.
        assertEquals("[ Mia ]\nHello\n\n[ Mia ]\nWorld\n\n", text(log, R.id.log));
        click(log.findViewById(R.id.backButton));
        framesUntilClosed(log);
        assertFalse(log.isShowing());
    }

    /** The back buttons close with a slide-out: steps frames until it ends (at most 400). */
    private static void framesUntilClosed(Dialog dialog) {
        // The loop is capped at 400 frames and stops as soon as the dialog no longer shows.
        for (int i = 0; i < 400 && dialog.isShowing(); i++) {
            frames(1);
        }
    }

    private static String text(Object owner, int id) {
        // The helper accepts either a Dialog or the activity as the owner of the view.
        View view = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((MainActivity) owner).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The engine's own buttons have no id: the menu button, and the full-screen key wait tap. */
    private static View engineView(String name) throws Exception {
        // The view is read from a private AdvEngine field of the given name on the live engine.
        Field field = AdvEngine.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(MainActivity.advEngine);
    }

    /** Title -> start -> continue from slot 0, which holds SCRIPT; the engine stops at "Hello". */
    private static MainActivity advPage() throws Exception {
        // These dialog slots are static and would otherwise carry over from an earlier test.
        DialogManager.menuDialog = null;
        DialogManager.confirmDialog = null;
        MainActivity activity = start();
        continueScript(activity, "scenario/adv/m.adv", SCRIPT);
        // Fifty frames let the engine reach the first key wait, at "Hello".
        frames(50);
        return activity;
    }
}
