/*
 * Runs on the UI thread after each chunk DownloadThread posts, copying the running byte count into
 * the bar. The value is therefore in bytes; for example, three 1024-byte reads show 3072.
 */
package obraria.meinandaao;

import android.widget.ProgressBar;

class ProgressUpdater implements Runnable {
    // references
    final DownloadThread thread;
    private final ProgressBar progressBar;

    ProgressUpdater(DownloadThread thread, ProgressBar progressBar) {
        this.thread = thread;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        progressBar.setProgress(thread.downloaded);
    }
}
