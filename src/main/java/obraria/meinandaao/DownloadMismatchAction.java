/*
 * Posted to the UI handler by DownloadThread when the received byte count differs from totalSize,
 * so the download error shows on the UI thread.
 */
package obraria.meinandaao;

class DownloadMismatchAction implements Runnable {
    // references
    final DownloadThread thread;

    DownloadMismatchAction(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.manager.showDownloadError();
    }
}
