/*
 * Checks the reports the app sends to the local HttpServer and the alerts that go with them: boot,
 * name entry, datasend check points in a script and a failed decryption. serve clears
 * StandInServer.events and starts the server, so the list holds only this test's reports.
 * awaitEvents polls that list and compares it, sorted, with the expected strings. Without serve
 * nothing listens, and boot shows the unreachable message instead. The decryption test swaps the
 * JCA providers so the only AES cipher refuses every key, then restores them.
 */
package obraria.meinandaao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static obraria.meinandaao.AppTestSupport.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.CipherSpi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ServerEventsTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void bootAndNameEntryAreReported() throws Exception {
        serve();
        MainActivity activity = start();
        // With the server answering, boot sends one report and shows no alert.
        awaitEvents("1 -1 ");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(activity, R.id.start_btn);
        bridge(activity).go("name_input");
        assertEquals(activity.getString(R.string.name_request), lastMessage());
        ((EditText) activity.findViewById(R.id.nameEditText)).setText("Lin");
        click(activity, R.id.nameEditEnterButton);
        // Reports pile up over the test, so the boot report is still expected along with the two
        // from name entry.
        awaitEvents("1 -1 ", "3 -1 ", "4 -1 ");
    }

    @Test
    public void checkPointsAreReportedWithTheirMessages() throws Exception {
        serve();
        MainActivity activity = start();
        // The expected list below has no report for sc01; each of the other three ids comes back
        // at the end of its own report.
        play(activity, "scenario/adv/t.adv", "<datasend id=\"sc00abcd\"><datasend id=\"sc42abcd\"><datasend id=\"sc99abcd\"><datasend id=\"sc01\">");
        awaitEvents("1 -1 ", "5 -1 sc00abcd", "7 -1 sc42abcd", "6 -1 sc99abcd");
        List<String> messages = new ArrayList<>();
        // Collects the message of every alert shown in this test, in order, so each of the three
        // check points must show exactly one alert and no other alert may appear.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
        }
        assertEquals(Arrays.asList(activity.getString(R.string.story_start), activity.getString(R.string.story_check),
                activity.getString(R.string.story_end)), messages);
    }

    @Test
    public void decryptionErrorIsReported() throws Exception {
        serve();
        MainActivity activity = start();
        // Only the refusing cipher is left for AES while the script opens.
        Provider[] all = Security.getProviders();
        // Gathers, once each, every provider offering any Cipher whose algorithm starts with AES,
        // which also covers names that carry a mode and padding.
        List<Provider> aes = new ArrayList<>();
        for (Provider p : all) {
            for (Provider.Service s : p.getServices()) {
                if (s.getType().equals("Cipher") && s.getAlgorithm().startsWith("AES") && !aes.contains(p)) aes.add(p);
            }
        }
        try {
            // Providers are removed by name, and RefusingProvider goes in at position 1 so it is
            // asked first.
            for (Provider p : aes) Security.removeProvider(p.getName());
            Security.insertProviderAt(new RefusingProvider(), 1);
            // The .enc script is played inside the try, so its decryption runs while only the
            // refusing cipher is registered.
            play(activity, "scenario/adv/t.enc", "0123456789abcdef");
        } finally {
            // Security is global to the JVM, so finally restores it even if play throws, keeping
            // AES for later tests.
            Security.removeProvider("Refusing");
            for (int i = 0; i < all.length; i++) {
                // insertProviderAt counts from 1, so the provider at index i goes back to position
                // i + 1. Going in ascending order puts earlier providers back first, so each one
                // lands where it was.
                if (aes.contains(all[i])) Security.insertProviderAt(all[i], i + 1);
            }
        }
        // The same number, 4, appears in the alert after data_error and as the second field of the
        // report.
        assertEquals(activity.getString(R.string.data_error) + " (4)", lastMessage());
        awaitEvents("1 -1 ", "13 4 ");
    }

    @Test
    public void unreachableServerIsShownAtBoot() throws Exception {
        // No serve here, so the boot request has nothing to reach.
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.server_unreachable), lastMessage());
    }

    private void serve() throws Exception {
        StandInServer.events.clear();
        // The root is the working directory, since these tests ask for no files.
        server = StandInServer.start(8642, 0, ".");
    }

    /** The events come from background threads, in no set order. */
    private static void awaitEvents(String... expected) throws InterruptedException {
        // Both lists are sorted before comparing, because reports arrive from several threads in
        // no set order.
        List<String> want = new ArrayList<>(Arrays.asList(expected));
        Collections.sort(want);
        List<String> got = null;
        for (int i = 0; i < 500; i++) {
            // The copy is taken under the list's lock so it is not read while a server thread
            // appends.
            synchronized (StandInServer.events) {
                got = new ArrayList<>(StandInServer.events);
            }
            Collections.sort(got);
            // Waiting stops once at least as many reports as expected are in, or after 500 rounds
            // of 10 ms. The exact comparison then fails on missing, extra or different reports.
            if (got.size() >= want.size()) break;
            Thread.sleep(10);
        }
        assertEquals(want, got);
    }

    private static String lastMessage() {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static NativeBridge bridge(MainActivity activity) {
        WebView page = activity.findViewById(R.id.htmlView);
        // The object the page reaches as _native, called here without any JavaScript.
        return (NativeBridge) shadowOf(page).getJavascriptInterface("_native");
    }

    /** Continues from slot 0, which holds the script, and plays a few frames. */
    private static void play(MainActivity activity, String path, String script) throws Exception {
        continueScript(activity, path, script);
        frames(20);
    }

    /** The host's crypto as on a device that refuses the app's key. */
    private static final class RefusingProvider extends Provider {
        RefusingProvider() {
            super("Refusing", "1", "refuses every AES key");
            // JCA creates the cipher from this class name by reflection, so RefusingCipher must
            // stay public with a no-argument constructor.
            put("Cipher.AES", RefusingCipher.class.getName());
        }
    }

    /**
     * Each engineInit throws InvalidKeyException, so a Cipher backed by this class never gets
     * initialised. The remaining methods only satisfy CipherSpi and return placeholder values.
     */
    public static final class RefusingCipher extends CipherSpi {
        protected void engineSetMode(String mode) { }
        protected void engineSetPadding(String padding) { }
        protected int engineGetBlockSize() { return 16; }
        protected int engineGetOutputSize(int inputLen) { return inputLen; }
        protected byte[] engineGetIV() { return null; }
        protected AlgorithmParameters engineGetParameters() { return null; }
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            throw new InvalidKeyException("refused");
        }
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException {
            throw new InvalidKeyException("refused");
        }
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException {
            throw new InvalidKeyException("refused");
        }
        protected byte[] engineUpdate(byte[] input, int offset, int len) { return null; }
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset) { return 0; }
        protected byte[] engineDoFinal(byte[] input, int offset, int len) { return null; }
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset) { return 0; }
    }
}
