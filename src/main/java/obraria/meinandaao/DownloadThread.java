/*
 * Downloads a scenario archive on a background thread. It reads the client's downloadStream in
 * chunks of up to 1024 bytes into memory and posts a ProgressUpdater after each chunk. At end of
 * stream it closes the client's dialog, then unzips into fileName and posts DownloadSuccessAction
 * only if the byte count equals totalSize; otherwise it posts DownloadMismatchAction. Any
 * exception stores a RetryPostAction as the client's pendingTask and posts it to progressHandler.
 * The finally block closes the streams and nulls the client's downloadStream and uiHandler, so the
 * client must set both again before another thread is started.
 */
package obraria.meinandaao;

import android.widget.ProgressBar;

import app.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class DownloadThread extends Thread {
    // attributes
    byte[] buffer;
    /**
     * Running byte total, read from the UI thread by ProgressUpdater as the progress value.
     */
    int downloaded;
    int bytesRead;
    ByteArrayOutputStream outputBuffer;

    // references
    final ScenarioNetworkClient manager;
    private final int totalSize;
    private final String fileName;
    private final ProgressBar progressBar;

    DownloadThread(ScenarioNetworkClient manager, int totalSize, String fileName, ProgressBar progressBar) {
        this.buffer = new byte[1024];
        this.downloaded = 0;
        this.bytesRead = 0;
        this.outputBuffer = new ByteArrayOutputStream();
        this.manager = manager;
        this.totalSize = totalSize;
        this.fileName = fileName;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        try {
            // The loop ends when read returns -1 at end of stream; it also stops on a 0-byte read.
            while ((bytesRead = manager.downloadStream.read(buffer, 0, buffer.length)) > 0) {
                downloaded += bytesRead;
                outputBuffer.write(buffer, 0, bytesRead);
                // Posts one updater per chunk; for example, a 10240-byte payload read in full
                // chunks posts 10 updates.
                manager.uiHandler.post(new ProgressUpdater(this, progressBar));
            }
            outputBuffer.flush();
            manager.dialog.dismiss();
            manager.dialog = null;
            // only unpack when the whole payload has arrived
            if (totalSize == outputBuffer.size()) {
                FileUtils.unzip(new ByteArrayInputStream(outputBuffer.toByteArray()), fileName);
                manager.uiHandler.post(new DownloadSuccessAction(this));
            } else {
                manager.uiHandler.post(new DownloadMismatchAction(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Kept on the client as pendingTask, so the retry can be found there while it waits
            // for the activity to resume.
            manager.pendingTask = new RetryPostAction(this);
            manager.progressHandler.post(manager.pendingTask);
        } finally {
            try {
                outputBuffer.close();
                manager.downloadStream.close();
                outputBuffer = null;
                manager.downloadStream = null;
                buffer = null;
                manager.uiHandler = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
