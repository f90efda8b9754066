/*
 * Holds the player's settings in memory and in the preferences store named by
 * MainActivity.prefsName. The constructor sets defaults. load() replaces each field with its
 * stored value where a key exists, and keeps the default otherwise. Each setter first assigns the
 * field, then commits that one key synchronously, and throws IOException if commit returns false.
 * Getters only read the fields, so they return defaults until load() runs. lastName and nickName
 * have no setter here and change only through load().
 */
package obraria.meinandaao;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.util.PreferenceHelper;

import java.io.IOException;

public class GameSettings extends View {
    /**
     * Gives access to the SharedPreferences and editors for a named store.
     */
    private PreferenceHelper storage = null;
    
    private String lastName = "";
    
    private String firstName = "";
    
    private String nickName = "";
    
    private int textSpeed = 1;
    
    private int seVolume = 3;
    
    private int bgmVolume = 3;

    /**
     * Read by TitleScreen.createContinueDialog to enable the continue button, and by
     * NewGameClickListener to decide whether to ask for confirmation.
     */
    private boolean continueDispFlg = true;

    private boolean notificationEnabled = true;
    
    /**
     * Start-up counter that TitleScreen cycles through 1 to 20; when it reads a multiple of 20,
     * including the default 0, the review dialog opens.
     */
    private int startUpCount = 0;

    /**
     * Set to false by ReviewNoClickListener, which turns off the review prompt in
     * TitleScreen.show.
     */
    private boolean reviewDispFlg = true;

    /**
     * Repeats the field initializers, so change a default in both places.
     */
    public GameSettings(Context context) {
        super(context);

        storage = new PreferenceHelper(context);
        lastName = "";
        firstName = "";
        nickName = "";
        textSpeed = 1;
        seVolume = 3;
        bgmVolume = 3;
        continueDispFlg = true;
        notificationEnabled = true;
        startUpCount = 0;
        reviewDispFlg = true;
    }
    
    /**
     * The preference keys differ from the field names (for example "startUpCnt" and
     * "notification") and must match the keys each setter writes.
     */
    public void load() {
        SharedPreferences prefs = storage.getPrefs(MainActivity.prefsName);
        this.lastName = prefs.getString("myCharaLastName", this.lastName);
        this.firstName = prefs.getString("myCharaFirstName", this.firstName);
        this.nickName = prefs.getString("myCharaNickName", this.nickName);
        this.textSpeed = prefs.getInt("textSpeed", this.textSpeed);
        this.seVolume = prefs.getInt("seVolume", this.seVolume);
        this.bgmVolume = prefs.getInt("bgmVolume", this.bgmVolume);
        this.notificationEnabled = prefs.getBoolean("notification", this.notificationEnabled);
        this.continueDispFlg = prefs.getBoolean("continueDispFlg", this.continueDispFlg);
        this.startUpCount = prefs.getInt("startUpCnt", this.startUpCount);
        this.reviewDispFlg = prefs.getBoolean("reviewDispFlg", this.reviewDispFlg);
    }
    
    /**
     * commit writes to disk before returning, unlike apply, so a false result can be turned into
     * an exception here.
     */
    public void setTextSpeed(int value) throws IOException {
        this.textSpeed = value;
        SharedPreferences.Editor editor = storage.getEditor(MainActivity.prefsName);
        editor.putInt("textSpeed", value);
        // The field was already set above, so after this throw the in-memory value is the new one
        // while storage may still hold the old one.
        if (!editor.commit()) {
            throw new IOException("TextSpeed(" + value + ") write error.");
        }
    }
    
    public void setMyCharaFirstName(String firstName) throws IOException {
        this.firstName = firstName;
        SharedPreferences.Editor editor = storage.getEditor(MainActivity.prefsName);
        editor.putString("myCharaFirstName", firstName);
        if (!editor.commit()) {
            throw new IOException("MyCharFirstName(" + firstName+ ") write error.");
        }
    }
    
    public void setNotification(boolean value) throws IOException {
        this.notificationEnabled = value;
        SharedPreferences.Editor editor = storage.getEditor(MainActivity.prefsName);
        editor.putBoolean("notification", value);
        if (!editor.commit()) {
            throw new IOException("Notification(" + value + ") write error.");
        }
    }
    
    public void setBgmVolume(int value) throws IOException {
        this.bgmVolume = value;
        SharedPreferences.Editor editor = storage.getEditor(MainActivity.prefsName);
        editor.putInt("bgmVolume", value);
        if (!editor.commit()) {
            throw new IOException("BgmVolume(" + value + ") write error.");
        }
    }
    
    public void setContinueDispFlg(boolean value) throws IOException {
        this.continueDispFlg = value;
        SharedPreferences.Editor editor = storage.getEditor(MainActivity.prefsName);
        editor.putBoolean("continueDispFlg", value);
        if (!editor.commit()) {
            throw new IOException("ContinueDispFlg(" + value + ") write error.");
        }
    }

    public void setSeVolume(int value) throws IOException {
        this.seVolume = value;
        SharedPreferences.Editor editor = storage.getEditor(MainActivity.prefsName);
        editor.putInt("seVolume", value);
        if (!editor.commit()) {
            throw new IOException("SeVolume(" + value + ") write error.");
        }
    }

    public void setReviewDispFlg(boolean value) throws IOException {
        this.reviewDispFlg = value;
        SharedPreferences.Editor editor = storage.getEditor(MainActivity.prefsName);
        editor.putBoolean("reviewDispFlg", value);
        if (!editor.commit()) {
            throw new IOException("ReviewDispFlg(" + value + ") write error.");
        }
    }

    /**
     * TitleScreen writes this on each first show after app start, while the review flag is on.
     */
    public void setStartUpCnt(int cnt) throws IOException {
        this.startUpCount = cnt;
        SharedPreferences.Editor editor = storage.getEditor(MainActivity.prefsName);
        editor.putInt("startUpCnt", cnt);
        if (!editor.commit()) {
            throw new IOException("StartUpCnt(" + cnt + ") write error.");
        }
    }

    public int getBgmVolume() {
        return bgmVolume;
    }

    public boolean getContinueDispFlg() {
        return continueDispFlg;
    }

    public String getMyCharaFirstName() {
        return firstName;
    }

    public String getMyCharaLastName() {
        return lastName;
    }

    public String getMyCharaNickName() {
        return nickName;
    }

    public boolean getNotification() {
        return notificationEnabled;
    }

    public boolean getReviewDispFlg() {
        return reviewDispFlg;
    }

    public int getSeVolume() {
        return seVolume;
    }

    public int getStartUpCnt() {
        return startUpCount;
    }

    public int getTextSpeed() {
        return textSpeed;
    }
}
