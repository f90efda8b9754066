/*
 * Drives the name screen through the page bridge and checks its input filter, its erase button and
 * where the name ends up. Typed or appended text loses punctuation and spaces, and at most five
 * characters remain. The erase button shows only while the field holds text. Reached from the help
 * page, enter moves the web view on and saves the name in GameSettings. Reached from the start
 * button, the back button is hidden and an empty name brings up a confirm dialog first.
 */
package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static obraria.meinandaao.AppTestSupport.*;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NameInputTest {
    @Test
    public void nameEditFiltersTypingAndStoresTheName() {
        MainActivity activity = start();
        click(activity, R.id.help_btn);
        go(activity, "name_edit");
        EditText edit = activity.findViewById(R.id.nameEditText);
        View erase = activity.findViewById(R.id.nameErasebutton);
        // With the field empty the erase button starts invisible, so its visibility follows the
        // text rather than a fixed layout.
        assertEquals(View.INVISIBLE, erase.getVisibility());
        // Worked example: the '!', the ',', the space and the ideographic space are dropped,
        // leaving six characters, and the sixth, 城, is cut so five remain.
        type(edit, "小!明 ,\u3000天空之城");
        assertEquals("小明天空之", edit.getText().toString());
        assertEquals(View.VISIBLE, erase.getVisibility());

        // Enter on the screen reached through the help page loads the next page into the shared
        // web view rather than opening a dialog.
        click(activity, R.id.nameEditEnterButton);
        assertEquals("file:///android_asset/www/5000.html", shadowOf((WebView) activity.findViewById(R.id.htmlView)).getLastLoadedUrl());
        // A new GameSettings that loads from storage sees the name, so enter stored it rather than
        // only keeping it in memory.
        GameSettings stored = new GameSettings(activity);
        stored.load();
        assertEquals("小明天空之", stored.getMyCharaFirstName());
        // Opening the screen again prefills the stored name, and the erase button starts visible
        // because the field is not empty.
        go(activity, "name_edit");
        assertEquals("小明天空之", ((EditText) activity.findViewById(R.id.nameEditText)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nameErasebutton).getVisibility());
    }

    @Test
    public void nameInputAsksForANameAndRefusesAnEmptyOne() {
        MainActivity activity = start();
        click(activity, R.id.start_btn);
        go(activity, "name_input");
        assertEquals(activity.getString(R.string.name_request), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On the start-button route the back button is hidden, unlike the help-page route in the
        // first test.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nameEditBackButton).getVisibility());

        EditText edit = activity.findViewById(R.id.nameEditText);
        type(edit, "阿");
        // Pasted text loses its punctuation and spaces too.
        edit.getText().append("Q, 正传!");
        assertEquals("阿Q正传", edit.getText().toString());
        // Erasing empties the field and hides the button again, the same state the screen opened
        // in.
        click(activity, R.id.nameErasebutton);
        assertEquals("", edit.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nameErasebutton).getVisibility());

        // Enter with an empty field does not move on at once; it opens a dialog whose yes button
        // must be pressed.
        click(activity, R.id.nameEditEnterButton);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.nameEditYesButton));
        // After yes the dialog closes, the name field still exists, and the engine's settings hold
        // the empty string as the first name.
        assertFalse(dialog.isShowing());
        assertNotNull(activity.findViewById(R.id.nameEditText));
        assertEquals("", MainActivity.advEngine.gameSettings.getMyCharaFirstName());
    }

    /** What the web page's button does: _native.go(key). */
    private static void go(MainActivity activity, String key) {
        // Calls the NativeBridge the web view registered under _native directly, so no JavaScript
        // runs; the cast fails if another object sits under that name.
        WebView web = activity.findViewById(R.id.htmlView);
        ((NativeBridge) shadowOf(web).getJavascriptInterface("_native")).go(key);
    }

    /** Types one character at a time, as the keyboard does. */
    private static void type(EditText edit, String text) {
        // Appending one character at a time sends each keystroke through the field's filter on its
        // own, unlike the single chunk appended as a paste.
        for (int i = 0; i < text.length(); i++) {
            edit.getText().append(text.charAt(i));
        }
    }
}
