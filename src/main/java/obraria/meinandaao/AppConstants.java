/*
 * Shared constants for the title and engine code. The date formats turn times into text; for
 * example, TitleScreen formats the save time with dateTimeFormat. The arrays are lookup tables
 * indexed by position.
 */
package obraria.meinandaao;

import java.text.SimpleDateFormat;

public class AppConstants {
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * Four entries, so an index into this table must be 0 to 3.
     */
    public static final int[] textSpeedFrames = {5, 3, 1, 0};

    /**
     * Six evenly spaced levels from silent to full, so valid indexes are 0 to 5.
     */
    public static final float[] bgmVolumeSteps = {
            0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f
    };

    public static final float[] volumeSteps = {
            0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f
    };

}
