/*
 * Robolectric tests that drive the real app end to end: most tests write a script as slot 0's,
 * continue it from the title and advance the engine one drawn frame at a time, then check the
 * window text, choice buttons, flags and the stored slot. The play helper swaps the surface holder
 * for a proxy that counts posted frames and hands out a canvas recording each bitmap's paint
 * alpha, so step can wait for exactly one frame per 33 ms of fake clock. The tap, choice and cover
 * helpers find the engine's views by their layout rather than by id. The view fields are set by
 * play, so the helpers work only after it.
 */
package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static obraria.meinandaao.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adv.engine.AdvEngine;
import app.util.FileUtils;
import app.util.MusicPlayer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import surface.CanvasSurfaceView;

/**
 * Runs every test under the zh-rCN qualifier, so resources resolve as on a device set to
 * Simplified Chinese in China.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class EngineTest {
    private MainActivity activity;
    private ViewGroup main;
    /**
     * The engine's skip button, taken by its place as the second child of the main layout.
     */
    private Button skip;
    /**
     * Count of unlockCanvasAndPost calls seen through the proxy holder; step compares it before
     * and after to know that a frame was drawn.
     */
    private int drawn;
    /** The alpha of each image the engine draws. */
    private final List<Integer> alphas = new ArrayList<Integer>();

    @Test
    public void playsTextWithTypewriterKeyWaitAndHeroName() throws Exception {
        play("<window type=\"1\" name=\"主人公の名前\"><font color=\"102030\"><bgcolor color=\"405060\">Hello\n\nWorld\n");
        // Set before the first step; the test expects the name label to show this name rather than
        // the window tag's name text.
        MainActivity.advEngine.gameSettings.setMyCharaFirstName("小明");
        // Five frames type only the first character.
        step(5);
        assertEquals("H", windowText());
        // A tap while the line is typing completes it at once rather than moving on.
        tap();
        assertEquals("Hello", windowText());
        // The blank line after Hello is a key wait, so ten more frames leave the text as it is.
        step(10);
        assertEquals("Hello", windowText());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.charaName)).getText().toString());
        // The six hex digits of the font colour become an opaque colour: 102030 gives 0xff102030.
        assertEquals(0xff102030, ((TextView) activity.findViewById(R.id.windowText)).getCurrentTextColor());
        // Reading the slot back shows that the key wait was stored with its text, wait flag and
        // bgcolor.
        GameSaveData stored = stored();
        assertEquals("Hello", stored.frames[0].windowText);
        assertTrue(stored.frames[0].keyWaitFlag);
        assertEquals(0xff405060, stored.frames[0].backgroundColor);
        tap();
        assertEquals("World", stepUntil("World"));
    }

    @Test
    public void choicesIfExpRandomAndJump() throws Exception {
        play("<exp exp=\"love_c1 = 2\"><random var=\"love_c2\" min=\"4\" max=\"5\">"
                + "<select text=\"Left\">L<end>\n<select text=\"Right\">R<exp exp=\"love_c1 = love_c1 + 1\"><end>\n\n"
                + "<if cond=\"love_c1 == 3\"><jump label=\"yes\"><end>No\n<LABEL LABEL=\"yes\">Yes\n");
        step(12);
        assertEquals(Arrays.asList("Left", "Right"), choices());
        // Choosing Right runs its exp, raising love_c1 from 2 to 3, so the later if jumps to the
        // yes label and No is never shown.
        click(choiceButtons().get(1));
        assertEquals("R", stepUntil("R"));
        step(5);
        tap();
        assertEquals("Yes", stepUntil("Yes"));
        // Once a choice is made no choice buttons are left.
        assertEquals(Arrays.asList(), choices());
        assertEquals(3, MainActivity.advEngine.saveData.getFlag("love_c1"));
        int random = MainActivity.advEngine.saveData.getFlag("love_c2");
        // random stores a value from min to max, both included; the message shows the drawn value
        // when it is neither.
        assertTrue(String.valueOf(random), random == 4 || random == 5);
    }

    @Test
    public void savetitleNextscriptAutosaveAndExit() throws Exception {
        play("<savetitle title=\"第一章\">First\n\n<nextscript src=\"t2.adv\">");
        // Written before the engine reaches nextscript, so the next script is found on the device
        // and no download is offered.
        writeData("scenario/adv/t2.adv", "<autosave>Second<exit>Never\n");
        assertEquals("First", stepUntil("First"));
        assertEquals("第一章", stored().frames[0].saveTitle);
        step(5);
        tap();
        assertEquals("Second", stepUntil("Second"));
        // exit stops reading before Never, and no dialog is showing afterwards.
        step(20);
        assertEquals("Second", windowText());
        assertFalse(latestDialog().isShowing());
        // autosave stored the new script's path, while the save title from the first script
        // carries over.
        GameSaveData stored = stored();
        assertEquals("scenario/adv/t2.adv", stored.frames[0].scriptPath);
        assertEquals("第一章", stored.frames[0].saveTitle);
    }

    @Test
    public void skipButtonRunsToTheNextChoice() throws Exception {
        play("A\n\nB\n\n<wait time=\"300\">C\n\n<select text=\"X\">x<end>\n\nD\n");
        assertEquals("A", stepUntil("A"));
        click(skip);
        // While skipping, the button shows an animation.
        assertTrue(skip.getBackground() instanceof AnimationDrawable);
        // Skipping passes the key waits and the 300 ms wait but stops at the select, leaving C
        // shown with its one choice and the still background back.
        step(20);
        assertEquals("C", windowText());
        assertEquals(Arrays.asList("X"), choices());
        assertFalse(skip.getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void imageLayersAndScreenEffectsRunBeforeTheText() throws Exception {
        play("<img src=\"c.png\" place=\"person1\" align=\"LT\" effect=\"scroll_right\" time=\"10\">"
                + "<screen effect=\"fade\" dir=\"out\" color=\"ff0000\" time=\"10\">Done\n");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FileUtils.writeBytes(MainActivity.appDataDirPath + "scenario/img/c.png", png.toByteArray());
        // Images are read from the data folder, as for a downloaded scenario.
        MainActivity.advEngine.useAssetFlag = false;
        // Two samples three frames apart show the scrolling layer moving right, so drawX grows.
        step(3);
        float x = MainActivity.advEngine.saveData.frames[0].imageLayers[1].drawX;
        step(3);
        assertEquals("c.png", MainActivity.advEngine.saveData.frames[0].imageLayers[1].path);
        assertTrue(MainActivity.advEngine.saveData.frames[0].imageLayers[1].drawX > x);
        // Mid-fade no view has a red background yet; once Done shows, the fade has left a fully
        // opaque red cover.
        assertEquals(0, redOverlay());
        assertEquals("Done", stepUntil("Done"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0xffff0000, redOverlay());
    }

    @Test
    public void soundsAndWaitsHoldTheScript() throws Exception {
        play("<sound src=\"se.ogg\" wait=\"on\">Heard<wait time=\"20\">Waited<sound src=\"se.ogg\">\n");
        writeData("scenario/snd/se.ogg", "sound");
        // Sounds are read from the data folder, as for a downloaded scenario; the host's player
        // plays any file for 500 ms.
        MainActivity.advEngine.useAssetSoundFlag = false;
        // Every source reports a length of 500 ms, so a waiting sound ends after about sixteen 33
        // ms steps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        step(5);
        assertTrue(MainActivity.advEngine.soundPlayers[0].isPlaying());
        // The channel's MediaPlayer is private in MusicPlayer, so reflection reads it to compare
        // with the one after the next sound.
        Field field = MusicPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer first = (MediaPlayer) field.get(MainActivity.advEngine.soundPlayers[0]);
        // With wait on, no text shows while the first sound plays.
        assertEquals("", windowText());
        assertEquals("Heard", stepUntil("Heard"));
        // The wait after Heard holds the text through ten more frames.
        step(10);
        assertEquals("Heard", windowText());
        assertEquals("HeardWaited", stepUntil("HeardWaited"));
        // The next sound on the channel releases the player before it.
        step(5);
        assertTrue(first != field.get(MainActivity.advEngine.soundPlayers[0]));
        // END is the state a released MediaPlayer reaches.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    /** A fading image is drawn more opaque each frame, then fully. */
    @Test
    public void imageFadeRaisesItsAlpha() throws Exception {
        play("<img src=\"c.png\" place=\"person1\" effect=\"fade\" time=\"4\">Done\n");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FileUtils.writeBytes(MainActivity.appDataDirPath + "scenario/img/c.png", png.toByteArray());
        MainActivity.advEngine.useAssetFlag = false;
        assertEquals("Done", stepUntil("Done"));
        // With time 4 each frame draws 255 times the frames done over 4, truncated: 63, 127, 191,
        // then 255, which stays after the effect.
        assertEquals(Arrays.asList(63, 127, 191, 255, 255), alphas.subList(0, 5));
    }

    /** A script that ends inside a skipped if still ends. */
    @Test
    public void scriptEndingInsideASkippedIfEnds() throws Exception {
        play("Start\n\n<if cond=\"love_c1 == 1\">Never\n");
        // The end of the script turns the skip button off; a reader that never stopped would do
        // that for ever within one frame.
        Field field = AdvEngine.class.getDeclaredField("skipButton");
        field.setAccessible(true);
        // A skip button that fails after 100 setClickable calls turns an endless read into a
        // failing assertion.
        field.set(MainActivity.advEngine, new Button(activity) {
            private int offs;

            @Override
            public void setClickable(boolean clickable) {
                assertTrue("reading never stops", ++offs < 100);
                super.setClickable(clickable);
            }
        });
        assertEquals("Start", stepUntil("Start"));
        step(5);
        tap();
        step(5);
        // The end of the script shows the dialog with the Weibo button.
        assertTrue(latestDialog().findViewById(R.id.goWeiboButton).isShown());
    }

    /** Equal precedence runs left to right, and % is an operator. */
    @Test
    public void formulaOperatorsAndPrecedence() throws Exception {
        // Each pair is an expression and its expected integer; 7 / 2 giving 3 shows integer
        // division, and comparisons and logic give 1 or 0.
        String[][] cases = {
            {"10 - 3 - 2", "5"}, {"8 / 4 / 2", "1"}, {"7 % 3", "1"}, {"1 + 2 * 3", "7"}, {"(1 + 2) * 3", "9"},
            {"7 / 2", "3"}, {"7 - 2 > 4", "1"}, {"2 < 3 && 3 <= 3 || 0", "1"}, {"1 == 2 || 4 != 4", "0"},
            {"2 && 0 - 1", "0"}, {"3 >= 4", "0"},
        };
        // tip = tip + 1 reads the flag's own earlier value, so tip ends at 4.
        StringBuilder script = new StringBuilder("<exp exp=\"tip = 3\"><exp exp=\"tip = tip + 1\">");
        for (int i = 0; i < cases.length; i++) {
            // Results go to flags ev1_1 to ev1_7, then ev2_1 to ev2_4; for example i = 7 gives 1 +
            // 7 / 7 = 2 and 1 + 7 % 7 = 1, so ev2_1.
            script.append("<exp exp=\"ev" + (1 + i / 7) + "_" + (1 + i % 7) + " = " + cases[i][0] + "\">");
        }
        // The trailing # is shown only after every exp before it has run, so waiting for it waits
        // for all of them.
        play(script + "#\n");
        stepUntil("#");
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][0], Integer.parseInt(cases[i][1]),
                    MainActivity.advEngine.saveData.getFlag("ev" + (1 + i / 7) + "_" + (1 + i % 7)));
        }
        assertEquals(4, MainActivity.advEngine.saveData.getFlag("tip"));
    }

    /** A select whose cond is 0 is left out, and the choices after it stay. */
    @Test
    public void selectWithFalseCondIsSkipped() throws Exception {
        // love_c1 is never set here, so love_c1==1 is false in a fresh save and B is dropped while
        // C stays.
        play("<select text=\"A\">a<end><select text=\"B\" cond=\"love_c1==1\">b<end><select text=\"C\">c<end>\n\n");
        step(12);
        assertEquals(Arrays.asList("A", "C"), choices());
    }

    /** A sound that does not load does not hold the script. */
    @Test
    public void missingSoundDoesNotHoldTheScript() throws Exception {
        // No file is written for missing.ogg, so its load fails and wait on must not block the
        // text after it.
        play("<sound src=\"missing.ogg\" wait=\"on\">After\n");
        assertEquals("After", stepUntil("After"));
    }

    /** The stored volume levels go through the step tables at start. */
    @Test
    public void storedVolumeLevelsAreMappedAtStart() throws Exception {
        // The levels are written before start, so the app reads them at startup; the tables map
        // music level 2 to 0.4 and effect level 1 to 0.2.
        GameSettings settings = new GameSettings(RuntimeEnvironment.getApplication());
        settings.setBgmVolume(2);
        settings.setSeVolume(1);
        start();
        assertEquals(0.4f, MainActivity.bgmPlayer.getSoundVolume(), 0.001f);
        assertEquals(0.2f, MainActivity.sePlayer.getSoundVolume(), 0.001f);
    }

    /** Writes the script as slot 0's script and continues it from the title, as a player does. */
    private void play(String script) throws Exception {
        activity = start();
        CanvasSurfaceView view = continueScript(activity, "scenario/adv/t.adv", script);
        main = activity.findViewById(R.id.mainLayout);
        // The engine adds its surface, then the skip and menu buttons.
        skip = (Button) main.getChildAt(1);
        // Counts the frames the engine posts, so that a step is one engine frame.
        Field field = CanvasSurfaceView.class.getDeclaredField("holder");
        field.setAccessible(true);
        // The holder attachSurface installed; the proxy forwards every call except lockCanvas to
        // it.
        SurfaceHolder holder = (SurfaceHolder) field.get(view);
        // A new canvas replaces the one attachSurface made, so that drawBitmap calls can be
        // recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                alphas.add(paint.getAlpha());
                super.drawBitmap(bitmap, matrix, paint);
            }
        };
        // Each post counts as one frame, and both lockCanvas overloads return the recording
        // canvas.
        field.set(view, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> {
                    drawn += method.getName().equals("unlockCanvasAndPost") ? 1 : 0;
                    return method.getName().equals("lockCanvas") ? canvas : method.invoke(holder, args);
                }));
    }

    /** Engine frames of about 33 ms each; the clock moves on with them, so animations and sounds end. */
    private void step(int n) {
        for (int i = 0; i < n; i++) {
            // Moves the fake clock, then runs looper tasks one at a time until a frame is posted,
            // giving up after 100 tasks so a stalled engine cannot hang the test.
            ShadowSystemClock.advanceBy(Duration.ofMillis(33));
            int before = drawn;
            for (int k = 0; k < 100 && drawn == before; k++) {
                frames(1);
            }
        }
    }

    private String stepUntil(String text) {
        // Gives up after 300 frames and returns whatever is shown, so the caller's assertEquals
        // reports the actual text.
        for (int i = 0; i < 300 && !text.equals(windowText()); i++) {
            step(1);
        }
        return windowText();
    }

    private String windowText() {
        TextView view = activity.findViewById(R.id.windowText);
        // Empty while the window text view is not on the page.
        return view == null ? "" : view.getText().toString();
    }

    /** Slot 0 as stored, read back the way the app reads it at the next start. */
    private GameSaveData stored() {
        // A new GameSaveData reads from storage, not the engine's copy in memory.
        GameSaveData stored = new GameSaveData(activity);
        stored.loadFrame(0);
        return stored;
    }

    /** The colour of the red cover a screen effect put on the page, or 0 while there is none. */
    private int redOverlay() {
        for (int i = 0; i < main.getChildCount(); i++) {
            Drawable background = main.getChildAt(i).getBackground();
            // The alpha is masked off so a red cover is found at any opacity, and the full colour
            // with alpha is returned.
            if (background instanceof ColorDrawable && (((ColorDrawable) background).getColor() & 0xffffff) == 0xff0000) {
                return ((ColorDrawable) background).getColor();
            }
        }
        return 0;
    }

    /** A tap on the screen lands on the topmost full-screen catcher the engine put there. */
    private void tap() {
        // Searches from the last child, the topmost in drawing order, for a button as wide as the
        // page.
        for (int i = main.getChildCount() - 1; i >= 0; i--) {
            View view = main.getChildAt(i);
            if (view instanceof Button && view.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                click(view);
                return;
            }
        }
        // Fails the test when nothing on the page would take a tap.
        fail("nothing to tap");
    }

    /** The choice buttons: centred buttons on the ADV page. */
    private List<Button> choiceButtons() {
        List<Button> buttons = new ArrayList<Button>();
        for (int i = 0; i < main.getChildCount(); i++) {
            View view = main.getChildAt(i);
            // Choice buttons are told apart from the skip and menu buttons by the
            // CENTER_HORIZONTAL rule; the cast expects RelativeLayout params on every button.
            if (view instanceof Button && ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL) != 0) {
                buttons.add((Button) view);
            }
        }
        return buttons;
    }

    private List<String> choices() {
        List<String> texts = new ArrayList<String>();
        for (Button button : choiceButtons()) {
            texts.add(button.getText().toString());
        }
        return texts;
    }
}
