/*
 * Posted to the UI handler by DownloadThread after the payload is unzipped, so the completion
 * message shows on the UI thread.
 */
package obraria.meinandaao;

class DownloadSuccessAction implements Runnable {
    // references
    final DownloadThread thread;

    DownloadSuccessAction(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.manager.showDownloadComplete();
    }
}
