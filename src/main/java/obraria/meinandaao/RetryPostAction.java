/*
 * Runs on progressHandler after a failed download. It re-posts itself until MainActivity reports
 * OnResume, then shows the download error once and clears pendingTask and progressHandler.
 */
package obraria.meinandaao;

class RetryPostAction implements Runnable {
    // references
    final DownloadThread thread;

    RetryPostAction(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // wait until the activity is resumed before reporting the error
        if (MainActivity.appliLifecycleState == LifecycleEvent.OnResume) {
            thread.manager.showDownloadError();
            // Drops any other queued copy of this runnable before the handler reference is
            // cleared.
            thread.manager.progressHandler.removeCallbacks(this);
            thread.manager.pendingTask = null;
            thread.manager.progressHandler = null;
        } else {
            // Posted without delay, so it checks again on the next pass of the handler's queue
            // until the state becomes OnResume.
            thread.manager.progressHandler.post(this);
        }
    }
}
