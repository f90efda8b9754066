package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static obraria.meinandaao.AppTestSupport.*;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import surface.CanvasSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class EngineSmokeTest {
    @Test
    public void continuePlaysScript() throws Exception {
        MainActivity activity = start();
        writeData("scenario/adv/t.adv", "Hello\n\nWorld\n");
        GameSaveData save = MainActivity.advEngine.saveData;
        save.frames[0].scriptPath = "scenario/adv/t.adv";
        save.frames[0].lastUpdateMillis = 1000;
        save.saveFrame(0);
        click(activity, R.id.start_btn);
        click(latestDialog().findViewById(R.id.continueButton));
        ViewGroup main = activity.findViewById(R.id.mainLayout);
        CanvasSurfaceView view = null;
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof CanvasSurfaceView) view = (CanvasSurfaceView) main.getChildAt(i);
        }
        attachSurface(view);
        frames(50);
        assertEquals("Hello", ((TextView) activity.findViewById(R.id.windowText)).getText().toString());
    }
}
