/*
 * Fills frame 0 with a value for every field, copies it to slot 3, changes the original, saves
 * slot 3 and reads it back through a new GameSaveData, so only stored data can pass. The second
 * half saves slot 0, resets it with createNew and loads it in another new instance. This shows
 * that the reset reaches storage as well.
 */
package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Save slots: every field of a frame goes to storage and back, and flags go where their kind says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SaveDataTest {
    @Test
    public void frameFieldsAndFlagsSurviveSaveAndLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GameSaveData data = new GameSaveData(context);
        // f is frame 0 itself, so the writes below change data.frames[0] in place.
        FrameData f = data.frames[0];
        data.setFlag("love_c2", 7);
        data.setFlag("ev2_3", 1);
        data.setFlag("os", 9);
        f.scriptPath = "scenario/adv/a.adv";
        f.advDataPointer = 42;
        f.backLog = "[{\"charaName\":\"Mia\",\"windowText\":\"Hi\"}]";
        f.fontColor = "ffffff";
        f.windowCharaName = "Mia";
        f.windowText = "Hi";
        f.windowType = 3;
        f.windowVisible = true;
        f.keyWaitFlag = true;
        f.cursorVisible = true;
        f.backgroundColor = 0xff102030;
        f.saveTitle = "Ch2";
        f.playingBgmPath = "bgm01.ogg";
        f.imageLayers[9].path = "bg01.png";
        f.imageLayers[9].drawX = 1.5f;
        f.imageLayers[9].drawY = 2.5f;
        f.imageLayers[9].scaleX = 0.5f;
        f.imageLayers[9].scaleY = 2.0f;
        data.copyFrame(0, 3);
        // Changing the source after copyFrame must not reach slot 3; the later bg01.png assert
        // shows the copy does not share frame 0's image layers.
        f.imageLayers[9].path = "other.png";
        data.saveFrame(3);

        // A fresh instance has only what storage holds, so each assert below checks a stored
        // value, not a field left in memory.
        GameSaveData loaded = new GameSaveData(context);
        loaded.loadGlobalFlags();
        FrameData g = loaded.frames[3];
        assertEquals(7, (int) g.flags.get("love_c2"));
        assertEquals("scenario/adv/a.adv", g.scriptPath);
        assertEquals(42, g.advDataPointer);
        assertEquals(f.backLog, g.backLog);
        assertEquals("ffffff", g.fontColor);
        assertEquals("Mia", g.windowCharaName);
        assertEquals("Hi", g.windowText);
        assertEquals(3, g.windowType);
        assertTrue(g.windowVisible && g.keyWaitFlag && g.cursorVisible);
        assertEquals(0xff102030, g.backgroundColor);
        assertEquals("Ch2", g.saveTitle);
        assertEquals("bgm01.ogg", g.playingBgmPath);
        assertEquals("bg01.png", g.imageLayers[9].path);
        // A delta of 0 requires each float to come back exactly, not merely close.
        assertEquals(1.5f, g.imageLayers[9].drawX, 0f);
        assertEquals(2.5f, g.imageLayers[9].drawY, 0f);
        assertEquals(0.5f, g.imageLayers[9].scaleX, 0f);
        assertEquals(2.0f, g.imageLayers[9].scaleY, 0f);
        // Layer 8 was never set and reads back as the empty string, not null.
        assertEquals("", g.imageLayers[8].path);
        // saveFrame gave frame 3 a positive time, and the same value was stored with it.
        assertEquals(data.frames[3].lastUpdateMillis, g.lastUpdateMillis);
        assertTrue(g.lastUpdateMillis > 0);
        // A global flag is stored at once, a slot 0 flag only with its frame, a system flag never.
        assertEquals(1, loaded.getFlag("ev2_3"));
        assertEquals(0, loaded.getFlag("love_c2"));
        // The 9 set earlier is not kept: a new instance reports 2 for this flag.
        assertEquals(2, loaded.getFlag("os"));

        data.saveFrame(0);
        // createNew runs after the save, so the empty values below show it overwrote the stored
        // slot 0, not just the frame in memory.
        data.createNew(0);
        loaded = new GameSaveData(context);
        loaded.loadFrame(0);
        // love_c2 was 7 in the saved frame 0 and reads 0 after the reset.
        assertEquals(0, (int) loaded.frames[0].flags.get("love_c2"));
        assertEquals("", loaded.frames[0].windowText);
        assertEquals("", loaded.frames[0].scriptPath);
        assertEquals("", loaded.frames[0].imageLayers[9].path);
    }
}
