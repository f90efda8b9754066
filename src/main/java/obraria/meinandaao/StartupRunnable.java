/*
 * Picks the screen once the boot delay ends. While the app is paused or stopped it re-posts itself
 * and tries again. Otherwise it clears the checker's handler and task and returns if advEngine is
 * null. Status 101 then shows version_up, 102 shows version_up_confirm, and any other value,
 * including 0 after a failed boot fetch, shows the Title page.
 */
package obraria.meinandaao;

import android.app.Activity;

class StartupRunnable implements Runnable {
    // references
    final StartupChecker owner;
    private final Activity activity;

    StartupRunnable(StartupChecker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MainActivity.appliLifecycleState == LifecycleEvent.OnPause || MainActivity.appliLifecycleState == LifecycleEvent.OnStop) {
            // Re-posted without delay, so it polls through the message queue until the app leaves
            // OnPause or OnStop.
            owner.handler.post(owner.delayedTask);
        } else {
            owner.handler.removeCallbacks(this);
            owner.delayedTask = null;
            owner.handler = null;
            // With no engine it stops here, and no screen is chosen.
            if (MainActivity.advEngine == null) {
                return;
            }
            if (owner.startupStatus == 101) {
                activity.setContentView(R.layout.version_up);
                // The binder runs after setContentView, because the buttons it binds exist only
                // once that layout is inflated.
                new UrlButtonBinder().bindYesButton(activity);
            } else if (owner.startupStatus == 102) {
                activity.setContentView(R.layout.version_up_confirm);
                new YesNoButtonBinder().bindYesNoButtons(activity);
            } else {
                ScreenManager.show(activity, PageId.Title, false);
            }
        }
    }
}
