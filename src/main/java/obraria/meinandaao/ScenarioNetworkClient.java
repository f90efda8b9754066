package obraria.meinandaao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.widget.ProgressBar;

import app.util.HttpUtil;
import app.util.UuidProvider;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The client of the game's server. Every request is a form post to the server_url string
 * resource with the fields mode, index, path and uuid (the device id). Mode 0 asks for the boot
 * info, mode 2 downloads a scenario as a zip, and every other mode reports an event.
 */
public class ScenarioNetworkClient {
    private static final int MODE_BOOT = 0;
    private static final int MODE_DOWNLOAD = 2;

    // attributes
    public String lastResult = "";
    public String scenarioId;
    public String scenarioKey;
    public String languageId;
    public String scenarioBasePath;
    private JSONObject bootInfo = null;
    private final String serverUrl;
    private String uuid = "";

    // references
    public final Activity activity;
    public Dialog dialog = null;
    public InputStream downloadStream = null;
    public Handler uiHandler = null;
    public Handler progressHandler = null;
    public Runnable pendingTask = null;

    public ScenarioNetworkClient(Activity activity) {
        this.activity = activity;
        this.serverUrl = activity.getString(R.string.server_url);
        // The device id is read here, on the UI thread, since UuidProvider is a View.
        try {
            // If reading fails, uuid keeps its initial value and requests still go out.
            this.uuid = new UuidProvider(activity, MainActivity.appPrefsName).getUUID();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one request and returns the answer's text, or "" when the server cannot be reached.
     */
    public String executeRequest(int mode, int index, String path) {
        try {
            // Any exception, whatever its kind, becomes "". getBootInfo relies on that, since the
            // JSONObject constructor then throws JSONException.
            return HttpUtil.postFormForText(serverUrl, formBody(mode, index, path, uuid), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The boot request runs on a RequestThread and is waited for, since the network may not be used
     * on the UI thread.
     */
    public JSONObject getBootInfo() throws InterruptedException, JSONException {
        RequestThread thread = new RequestThread(this, MODE_BOOT, 0, "");
        thread.start();
        // join() blocks the caller until the request ends. It also makes the thread's write to
        // lastResult visible here.
        thread.join();
        // If this throws, bootInfo keeps its old value. The type 1 message in showDialog depends
        // on that.
        bootInfo = new JSONObject(lastResult);
        return bootInfo;
    }

    public void sendKpiInBackground(int mode, int index, String path) {
        new RequestThread(this, mode, index, path).start();
    }

    /**
     * Reports the event to the server, then shows the message for its type, with the code when it
     * is 0 or more.
     */
    public void showDialog(int type, int code, String id) {
        // The report goes out for every type, including those that then show nothing.
        sendKpiInBackground(type, code, id);
        int message;
        switch (type) {
            case 1:
                // only when the boot info could not be read
                if (bootInfo != null) {
                    return;
                }
                message = R.string.server_unreachable;
                break;
            case 3:
                message = R.string.name_request;
                break;
            case 5:
                message = R.string.story_start;
                break;
            case 6:
                message = R.string.story_end;
                break;
            case 7:
                message = R.string.story_check;
                break;
            case 13:
                message = R.string.data_error;
                break;
            default:
                return;
        }
        String text = activity.getString(message);
        // Pass a negative code to show the message without one.
        if (code >= 0) {
            text = text + " (" + code + ")";
        }
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Opens the download and starts a DownloadThread that reads it, unzips it under basePath and
     * reports the result.
     */
    public void downloadScenario(String id, String key, String lang, String basePath) throws IOException {
        scenarioId = id;
        scenarioKey = key;
        languageId = lang;
        scenarioBasePath = basePath;
        // Like the boot request, the download is opened on a thread that is waited for.
        final String body = formBody(MODE_DOWNLOAD, 0, id, key);
        FutureTask<HttpResponse> request = new FutureTask<HttpResponse>(new Callable<HttpResponse>() {
            @Override
            public HttpResponse call() throws IOException {
                return HttpUtil.postForm(serverUrl, body, "UTF-8");
            }
        });
        new Thread(request).start();
        HttpResponse response;
        try {
            // get() blocks until the post ends. An IOException from call() arrives wrapped in
            // ExecutionException and is unwrapped below.
            response = request.get();
        } catch (ExecutionException e) {
            throw new IOException(e.getCause());
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            showDownloadError();
            return;
        }
        HttpEntity entity = response.getEntity();
        // getContentLength() is -1 when the server gives no length, and the cast keeps only the
        // low 32 bits of a longer one.
        int length = (int) entity.getContentLength();
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(length);
        dialog = new AlertDialog.Builder(activity).setMessage(R.string.download_progress)
                .setView(progressBar).setCancelable(false).show();
        downloadStream = entity.getContent();
        // new Handler() binds to the calling thread's looper. This method must therefore run on
        // the UI thread for DownloadThread's posts to reach it.
        uiHandler = new Handler();
        progressHandler = new Handler();
        // Started last, because Thread.start() makes the fields set above visible to the new
        // thread.
        new DownloadThread(this, length, basePath, progressBar).start();
    }

    public void showDownloadComplete() {
        AlertDialog complete = new AlertDialog.Builder(activity).setMessage(R.string.download_complete)
                .setPositiveButton(android.R.string.ok, null).setCancelable(false).show();
        // A listener set on the button after show() replaces the default one, so the dialog closes
        // only when OkClickListener closes it.
        complete.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OkClickListener(this, complete));
    }

    public void showDownloadError() {
        AlertDialog error = new AlertDialog.Builder(activity).setMessage(R.string.download_error)
                .setPositiveButton(R.string.download_retry, null).setNegativeButton(R.string.download_back, null)
                .setCancelable(false).show();
        // Kept in dialog, replacing the progress dialog's reference.
        dialog = error;
        // As in showDownloadComplete, these listeners replace auto-dismiss, so the dialog stays up
        // until one of them acts.
        error.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RetryClickListener(this));
        error.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DismissClickListener(this));
    }

    private static String formBody(int mode, int index, String path, String uuid) throws IOException {
        // A null path is sent as empty, and values are URL-encoded: "a b/c" becomes "a+b%2Fc".
        // uuid must not be null, or encode throws.
        return "mode=" + mode + "&index=" + index
                + "&path=" + URLEncoder.encode(path == null ? "" : path, "UTF-8")
                + "&uuid=" + URLEncoder.encode(uuid, "UTF-8");
    }
}
