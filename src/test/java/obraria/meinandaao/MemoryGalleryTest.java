/*
 * Robolectric tests of the memory gallery, which is opened from the memory page (3000.html)
 * through the bridge key memory_thumbnail_2. Setting the flag ev2_1 unlocks the first of the
 * gallery's seven items, and the title, text and page counter follow the selection. Clicking the
 * selected unlocked item opens the image viewer; a locked item or one not yet selected opens
 * nothing. The back button returns to the memory page, and the back key then returns to the title.
 * The fling helper advances the clock by hand so the gallery's scroll can finish.
 */
package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static obraria.meinandaao.AppTestSupport.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MemoryGalleryTest {
    @Test
    public void galleryShowsUnlockedAndLockedMemories() throws Exception {
        MainActivity activity = start();
        // The flag is set before the gallery is built. Item 0 then shows its _01 image, while the
        // locked item 1 shows _00.
        MainActivity.advEngine.saveData.setFlag("ev2_1", 1);
        Gallery gallery = openGallery(activity, "memory_thumbnail_2");
        assertEquals(7, gallery.getCount());
        assertEquals(R.drawable.album_eiko_01, imageOf(gallery, 0));
        assertEquals(R.drawable.album_eiko_00, imageOf(gallery, 1));
        assertEquals(activity.getString(R.string.album_title_eiko_1), text(activity, R.id.memorytitle));
        assertEquals(activity.getString(R.string.album_text_eiko_1), text(activity, R.id.memoryText));
        assertEquals("1 / 7", text(activity, R.id.pageNum));
        // Clicking the selected item at position 0, which is unlocked, opens the viewer dialog.
        gallery.performItemClick(gallery.getSelectedView(), 0, 0);
        Dialog viewer = latestDialog();
        assertTrue(viewer.isShowing());
        assertNotNull(viewer.findViewById(R.id.bigMemoryImage));
        viewer.dismiss();
        // One leftward fling moves the selection forward to item 1, which is locked, so the title
        // becomes the no-get text and the counter reads "2 / 7".
        fling(gallery);
        assertEquals(activity.getString(R.string.album_title_no_get), text(activity, R.id.memorytitle));
        assertEquals("2 / 7", text(activity, R.id.pageNum));
        // neither a locked item nor one not yet selected opens an image
        gallery.performItemClick(gallery.getSelectedView(), 1, 1);
        gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
        // No new dialog appeared, so the latest one is still the viewer dismissed earlier.
        assertSame(viewer, latestDialog());
        // back to the memory page, then the back key to the title
        click(activity, R.id.memoryBackButton);
        assertEquals("file:///android_asset/www/3000.html", shadowOf((WebView) activity.findViewById(R.id.htmlView)).getLastLoadedUrl());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(activity.findViewById(R.id.start_btn));
    }

    private static Gallery openGallery(MainActivity activity, String key) {
        click(activity, R.id.memory_btn);
        WebView page = activity.findViewById(R.id.htmlView);
        ((NativeBridge) shadowOf(page).getJavascriptInterface("_native")).go(key);
        idle(100);
        // The gallery is added at runtime as the first child of galleryLayout rather than having
        // an id of its own.
        return (Gallery) ((LinearLayout) activity.findViewById(R.id.galleryLayout)).getChildAt(0);
    }

    private static void fling(Gallery gallery) {
        long now = SystemClock.uptimeMillis();
        // The finger goes down at x=300 and up at x=100. Together with a velocity of -2500 in x,
        // this is a leftward fling toward the next item.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0);
        gallery.onFling(down, up, -2500, 0);
        // The gallery scrolls by reposting itself at once while its scroller runs on the clock,
        // so the clock is moved on by hand instead of idling.
        for (int i = 0; i < 100; i++) {
            // Under Robolectric, SystemClock.sleep moves the fake clock on by 10 ms. So 100 rounds
            // give the scroller 1000 ms, with 3 frames stepped in each round.
            SystemClock.sleep(10);
            frames(3);
        }
    }

    private static int imageOf(Gallery gallery, int position) {
        ImageView view = (ImageView) gallery.getAdapter().getView(position, null, gallery);
        // The id of the resource the drawable was created from, compared with the album drawables
        // in the tests.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
