/*
 * Hosts the app as one activity and owns the process-wide objects that other classes reach through
 * its static fields: the adventure engine, the BGM and sound-effect players, and the network
 * client. onCreate builds these only for Chinese locales in CN or TW. It picks the data directory
 * from SD-card state and hands off to the splash screen and StartupChecker; other locales get an
 * unsupported screen instead. Lifecycle callbacks record the current stage, onPause and
 * onWindowFocusChanged pause and resume audio as a pair, onStop may schedule reminders, and
 * onDestroy releases and clears the shared objects.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import app.adv.engine.AdvEngine;
import app.util.CacheCleaner;
import app.util.CodecUtils;
import app.util.DeviceInfo;
import app.util.MusicPlayer;
import app.util.SoundPlayer;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {
	/**
	 * Read in onStop, where a true value skips reminder scheduling; onCreate sets it to true again
	 * on the supported path.
	 */
	public static boolean b_isAppliInited = true;

	// プリファレンス用ファイル名
	public static final String appPrefsName           = CodecUtils.decode("he2k/bTwj/+j+aP6ifup/7PEtPGg", '\u0194');
	public static final String prefsName           = CodecUtils.decode("he2k/bTwj/+j+aP6ifup/7PEtPGg", '\u0194');
	public static final String sceneLabelKey  = CodecUtils.decode("v8Sopv7xo+aB45zy/v710P/as6eepo35ocG35PH7qa0=", '\u0194');
	public static final String SHARED_PREF_SYSTEM_SFX   = CodecUtils.decode("iOen8vam8qH0oOeioafyovXMgqv09ZTd", '\u0194');
	public static final String SHARED_PREF_INPUT_HINT   = CodecUtils.decode("ruCy5Py76fmj/aj1qPCn9am6pe2k/bTw6Pqjuqzk6Q==", '\u0194');

	// TODO この辺のグローバル変数、Applicationクラスで一元管理すると綺麗かも知れない。
	public static LifecycleEvent appliLifecycleState = null;					// アプリライフサイクル
	/**
	 * These statics are set in onCreate and nulled in onDestroy, so other classes check them for
	 * null before use.
	 */
	public static AdvEngine      advEngine    = null;							// アドベンチャーエンジン
	public static MusicPlayer bgmPlayer    = null;							// BGM用プレイヤー
	public static SoundPlayer sePlayer     = null;							// SE用プレイヤー
	public static ScenarioNetworkClient networkClient  = null;

	/**
	 * Holds only the players that were playing when onPause ran; onWindowFocusChanged resumes them
	 * and then sets this back to null.
	 */
	private ArrayList pausedMusicPlayers = null;

	public static boolean reopenContinueDialog = false;

	/**
	 * Both branches end the path with a slash, so callers can append file names directly.
	 */
	public static String appDataDirPath = null; // アプリケーション用データフォルダ格納ディレクトリ

	/**
	 * オブジェクトを初期化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("debug", "Main # onCreate ()");

		// タイトルバーを非表示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ステータスバーを非表示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		MainActivity.appliLifecycleState = LifecycleEvent.OnCreate; // ライフサイクル

		// アプリ情報を取得
		try {
			// Each of these lookups shares one try block, so a failure only skips the remaining
			// log lines and startup continues.
			Log.d("debug", "appliPackageName: " + DeviceInfo.getPackageName(getApplicationContext()));
			Log.d("debug", "appliVersionName: " + DeviceInfo.getVersionName(getApplicationContext()));
			Log.d("debug", "appliVersionCode: " + DeviceInfo.getVersionCode(getApplicationContext()));
			Log.d("debug", "displayDensity: " + DeviceInfo.getDensity(getApplicationContext()));
			Log.d("debug", "isNetworkConnected: " + DeviceInfo.isNetworkConnected(MainActivity.this));
			Log.d("debug", "APP_VERSION: 1");
			Log.d("debug", "SERVER_API_VERSION: 1");
		}catch(Exception e){
			e.printStackTrace();
		}

		// 対応言語チェック（中国語の CN / TW のみ対応）。
		boolean b_isSupportLang;
		// Only language zh with country CN or TW passes; for example, zh-HK or ja both lead to the
		// unsupported layout.
		if (DeviceInfo.getLanguage().equalsIgnoreCase("zh")) {
			if (DeviceInfo.getCountry().equalsIgnoreCase("CN")) {
				b_isSupportLang = true;
			} else if (DeviceInfo.getCountry().equalsIgnoreCase("TW")) {
				b_isSupportLang = true;
			} else {
				b_isSupportLang = false;
			}
		} else {
			b_isSupportLang = false;
		}

		// アプリ起動時のフロー
		if (b_isSupportLang) {
			// 対応言語の場合
				if (DeviceInfo.isSdCardMounted()) {
					Log.d("debug", "SD" + "\u30ab\u30fc\u30c9" + "\u304c" + "\u30de\u30a6\u30f3\u30c8" + "\u3055\u308c\u3066\u3044\u308b" + "\u3002");
					// With a mounted card, data goes under the app-specific Android/data/<package>
					// folder on external storage; otherwise it goes under the internal files
					// directory.
					MainActivity.appDataDirPath = Environment.getExternalStorageDirectory() + "/Android/data/" + this.getPackageName() + "/";
				} else {
					Log.d("debug", "SD" + "\u30ab\u30fc\u30c9" + "\u304c" + "\u30de\u30a6\u30f3\u30c8" + "\u3055\u308c\u3066\u3044\u306a\u3044" + "\u3002");
					MainActivity.appDataDirPath = getFilesDir().getPath() + "/";
				}
				Log.d("debug", "\u30a2\u30d7\u30ea\u7528\u30c7\u30fc\u30bf\u30d5\u30a1\u30a4\u30eb\u683c\u7d0d\u30c7\u30a3\u30ec\u30af\u30c8\u30ea(appDataFileDirPath): " + MainActivity.appDataDirPath);

				// アドベンチャーエンジン、音再生オブジェクトの生成。
				MainActivity.advEngine     = null;
				MainActivity.bgmPlayer     = null;
				MainActivity.sePlayer      = null;
				MainActivity.b_isAppliInited = true;
				// The engine must exist and load its settings before the players are built,
				// because their volumes are looked up by indexing the step tables with the stored
				// volume levels.
				MainActivity.advEngine     = new AdvEngine(MainActivity.this);
				MainActivity.advEngine.gameSettings.load();
				MainActivity.advEngine.saveData.loadGlobalFlags();
				MainActivity.bgmPlayer     = new MusicPlayer(MainActivity.this);
				MainActivity.bgmPlayer.setSoundVolume(AppConstants.bgmVolumeSteps[MainActivity.advEngine.gameSettings.getBgmVolume()]);
				// One slot per SoundEffect value; loadSoundEffects then fills the sse01 and sjin01
				// slots.
				MainActivity.sePlayer      = new SoundPlayer(MainActivity.this, SoundEffect.values().length);
				MainActivity.sePlayer.setSoundVolume(AppConstants.volumeSteps[MainActivity.advEngine.gameSettings.getSeVolume()]);
				loadSoundEffects();

				// ダイアログマネージャを生成。
				MainActivity.networkClient = new ScenarioNetworkClient(MainActivity.this);

				// 画面管理クラスを初期化。
				ScreenManager.initialize();

				// スクリプト状態を「はじめから」に。
				MainActivity.advEngine.scriptState = 0;

				// スプラッシュ画面をセット。
				setContentView(R.layout.splash);

				// StartupChecker is started only after the splash layout is in place.
				new StartupChecker().start(MainActivity.this);
		}else{
			setContentView(R.layout.unsupported);
			// On this path none of the engine, player or network objects are created here.
			new OkButtonBinder().bindOkButton(MainActivity.this);
		}
	}

	/**
	 * オブジェクトを解放
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("debug", "Main # onDestroy ()");

		MainActivity.appliLifecycleState = LifecycleEvent.OnDestroy; // ライフサイクル

		// All release steps share one try, so an exception skips the remaining releases, but cache
		// clearing and the nulling below still run.
		try {
			// アドベンチャーエンジンのスクリプトを閉じる。
			if (MainActivity.advEngine != null) {
				MainActivity.advEngine.closeScript();
				// The engine's own sound players are released separately from the global BGM and
				// sound-effect players.
				for (MusicPlayer bp : MainActivity.advEngine.soundPlayers) {
					if (null != bp) {
						bp.release();
					}
				}
			}

			// BGMプレイヤーを閉じる。
			if (MainActivity.bgmPlayer != null) {
				MainActivity.bgmPlayer.release();
			}

			// SEプレイヤーを閉じる。
			if (MainActivity.sePlayer != null) {
				MainActivity.sePlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		CacheCleaner.clearAppCache(MainActivity.this); // キャッシュをクリア。

		// Nulling the statics lets null checks elsewhere, such as in AdvViewSetting.show, see that
		// the engine is gone.
		MainActivity.advEngine     = null;
		MainActivity.bgmPlayer     = null;
		MainActivity.sePlayer      = null;
	}

	/**
	 * 再開可能状態
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("debug", "Main # onResume ()");

		MainActivity.appliLifecycleState = LifecycleEvent.OnResume; // ライフサイクル
	}

	/**
	 * 再開中
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("debug", "Main # onRestart ()");

		MainActivity.appliLifecycleState = LifecycleEvent.OnRestart; // ライフサイクル
	}

	/**
	 * 開始可能状態
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("debug", "Main # onStart ()");

		MainActivity.appliLifecycleState = LifecycleEvent.OnStart; // ライフサイクル
	}

	/**
	 * 一時停止可能状態
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("debug", "Main # onPause ()");

		MainActivity.appliLifecycleState = LifecycleEvent.OnPause; // ライフサイクル

		// Each pause starts a fresh list, so players left from an earlier pause that focus never
		// resumed are dropped.
		pausedMusicPlayers = new ArrayList<MusicPlayer>();

		// BGMを一時停止
		if ((MainActivity.bgmPlayer != null) && (MainActivity.bgmPlayer.isPlaying())) {
			MainActivity.bgmPlayer.pause();
			pausedMusicPlayers.add(MainActivity.bgmPlayer);
		}

		// エンジンのサウンドを一時停止
		if (MainActivity.advEngine != null){
			if (MainActivity.advEngine.soundPlayers != null){
				for (int i = 0; i < MainActivity.advEngine.soundPlayers.length; i++) {
					// Only players that are actually playing are collected, so resuming later does
					// not start players that were already stopped.
					if (MainActivity.advEngine.soundPlayers[i] != null && (MainActivity.advEngine.soundPlayers[i].isPlaying())) {
						MainActivity.advEngine.soundPlayers[i].pause();
						pausedMusicPlayers.add(MainActivity.advEngine.soundPlayers[i]);
					}
				}
			}

			// スキップモード中ならスキップボタンを戻す。
			if (MainActivity.advEngine.skipMode){
				MainActivity.advEngine.restoreSkipButton();
			}
		}
	}

	/**
	 * 停止可能状態
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("debug", "Main # onStop ()");

		MainActivity.appliLifecycleState = LifecycleEvent.OnStop; // ライフサイクル

		// Reminders are scheduled only when b_isAppliInited is false and the game setting enables
		// notifications; the short-circuit reads the engine only when the flag is false.
		if(MainActivity.b_isAppliInited || !MainActivity.advEngine.gameSettings.getNotification()) {
			return;
		}
		try {
			// Writes the current notification setting back through setNotification, which can
			// throw IOException and skip scheduling, before setting the 3, 7 and 21 day alarms.
			MainActivity.advEngine.gameSettings.setNotification(MainActivity.advEngine.gameSettings.getNotification());
			new LocalPushManager(MainActivity.this).scheduleReminders();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * フォーカスが変化した場合（一時停止から復帰した場合も含む）
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus, including after a pause, resumes the players collected in onPause once,
		// because the list is then cleared and dropped.
		if (hasFocus) {
			Log.d("debug", "Main # onWindowFocusChanged (): hasFocus");
			// 一時停止していたプレイヤーを再開する。
			if (pausedMusicPlayers != null){
				for (MusicPlayer bp : (ArrayList<MusicPlayer>) pausedMusicPlayers) {
					bp.resume();
				}
				pausedMusicPlayers.clear();
				pausedMusicPlayers = null;
			}
		} else {
			Log.d("debug", "Main # onWindowFocusChanged (): noFocus");
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		Log.d("debug", "Main # onContentChanged ()");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d("debug", "Main # onLowMemory ()");
	}

	private void loadSoundEffects() {
		try {
			// Each effect is loaded into the slot keyed by its SoundEffect value; an exception on
			// the first load leaves the second unloaded.
			MainActivity.sePlayer.loadSound(R.raw.sse01, 1, SoundEffect.sse01);
			MainActivity.sePlayer.loadSound(R.raw.sjin01, 1, SoundEffect.sjin01);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 戻る処理のハンドリング
	 */
	@Override
 	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only key-down events are examined; key-up and other actions, and any key other than
		// Back, get the default handling.
		if(event.getAction() != KeyEvent.ACTION_DOWN){
			return super.dispatchKeyEvent(event);
		}

		if(event.getKeyCode() == KeyEvent.KEYCODE_MENU){
			return super.dispatchKeyEvent(event);
		} else if(event.getKeyCode() == KeyEvent.KEYCODE_HOME){
			return super.dispatchKeyEvent(event);
		} else if(event.getKeyCode() != KeyEvent.KEYCODE_BACK){
			return super.dispatchKeyEvent(event);
		}
		// ScreenManager.handleBack decides the screen change, and its return value reports whether
		// the Back press was consumed.
		return ScreenManager.handleBack(MainActivity.this);
	}
}
