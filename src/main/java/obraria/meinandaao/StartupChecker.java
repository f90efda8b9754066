/*
 * Runs the boot check. It fetches boot info from the network client and keeps its integer
 * "status", which stays 0 if the fetch throws, returns null or has no such key. It then shows a
 * client dialog and schedules a StartupRunnable 2000 ms later to choose the next screen from that
 * status. handler and delayedTask are shared with StartupRunnable, which re-posts or clears them.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupChecker {
    // attributes
    int startupStatus;
    Handler handler;
    Runnable delayedTask;

    public StartupChecker() {
        startupStatus = 0;
        handler = null;
        delayedTask = null;
    }

    public void start(Activity activity) {
        JSONObject bootInfo = null;
        try {
            bootInfo = MainActivity.networkClient.getBootInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bootInfo != null) {
            try {
                // getInt throws JSONException when the key is missing or not a number;
                // startupStatus then keeps 0.
                startupStatus = bootInfo.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MainActivity.networkClient.showDialog(1, -1, null);

        // decide the next screen after a short delay
        handler = new Handler();
        delayedTask = new StartupRunnable(this, activity);
        handler.postDelayed(delayedTask, 2000L);
    }
}
