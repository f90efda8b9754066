/*
 * Keeps the game's variables and persists them through PreferenceHelper to the preferences file
 * named by MainActivity.prefsName. Global flags, four FrameData slots and system flags live in
 * separate maps. getFlag and setFlag search them in the order frame 0, global, system, so frame 0
 * is the live state and the other frames change only through copyFrame, loadFrame and createNew in
 * this class. The constructor fixes the known keys and defaults, loadGlobalFlags overwrites them
 * from storage, and the save methods write each field under a key that loadFrame must read with
 * exactly the same spelling.
 */
package obraria.meinandaao;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import app.util.PreferenceHelper;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class GameSaveData extends View {
	private PreferenceHelper dataStore =null;
	/**
	 * Only the keys put here in the constructor are read by loadGlobalFlags and persisted by
	 * setFlag. Each is stored under its bare name, with no frame prefix.
	 */
	public HashMap<String, Integer> globalFlags = new HashMap<String, Integer> ();
	/**
	 * Four slots. Index 0 is the only one getFlag and setFlag touch.
	 */
	public FrameData frames[] = new FrameData[4];
	/**
	 * Readable through getFlag but never written to storage. setFlag ignores these names.
	 */
	private HashMap<String, Integer> systemFlags = new HashMap<String, Integer> ();

	/**
	 * Sets defaults only and reads nothing from storage until loadGlobalFlags is called. FrameData
	 * objects must exist before their flag keys are added, and resetFrame must run before any
	 * load, save or copy, because it fills the image layer arrays those methods dereference.
	 */
	public GameSaveData(Context context) {
		super(context);
		//テキストデータ保存用クラス
		dataStore = new PreferenceHelper(context);

		/* 全フレーム共有データ */

		// CG閲覧、エピソード閲覧モード
		globalFlags.put( "clr1_1", 0 );
		globalFlags.put( "clr1_2", 0 );
		globalFlags.put( "clr1_3", 0 );
		globalFlags.put( "clr1_4", 0 );
		globalFlags.put( "clr2_1", 0 );
		globalFlags.put( "clr2_2", 0 );
		globalFlags.put( "clr2_3", 0 );
		globalFlags.put( "clr2_4", 0 );
		globalFlags.put( "clr4_1", 0 );
		globalFlags.put( "clr4_2", 0 );
		globalFlags.put( "clr4_3", 0 );
		globalFlags.put( "clr4_4", 0 );

		// 恋シナリオ1-2
		globalFlags.put( "ev1_1", 0 );
		globalFlags.put( "ev1_2", 0 );
		globalFlags.put( "ev1_3", 0 );
		globalFlags.put( "ev1_4", 0 );
		globalFlags.put( "ev1_5", 0 );
		globalFlags.put( "ev1_6", 0 );
		globalFlags.put( "ev1_7", 0 );
		// リュディア
		globalFlags.put( "ev2_1", 0 );
		globalFlags.put( "ev2_2", 0 );
		globalFlags.put( "ev2_3", 0 );
		globalFlags.put( "ev2_4", 0 );
		globalFlags.put( "ev2_5", 0 );
		globalFlags.put( "ev2_6", 0 );
		globalFlags.put( "ev2_7", 0 );
		// リュディア2
		globalFlags.put( "ev3_1", 0 );
		// みう
		globalFlags.put( "ev4_1", 0 );
		globalFlags.put( "ev4_2", 0 );
		globalFlags.put( "ev4_3", 0 );
		globalFlags.put( "ev4_4", 0 );
		globalFlags.put( "ev4_5", 0 );
		globalFlags.put( "ev4_6", 0 );
		globalFlags.put( "ev4_7", 0 );
		// みう2
		globalFlags.put( "ev5_1", 0 );

		// 好感度選択のみのフラグ
		globalFlags.put( "review", 0 );


		/* フレーム別 */
		for ( int i=0; i < frames.length; i++ ) {
			frames[ i ] = new FrameData();
		}
		// 自由に設定出来る変数
		frames[ 0 ].flags.put( "love_c1", 0 );
		frames[ 0 ].flags.put( "love_c2", 0 );
		frames[ 0 ].flags.put( "love_c4", 0 );
		frames[ 0 ].flags.put( "tip", 0 );
		frames[ 1 ].flags.put( "love_c1", 0 );
		frames[ 1 ].flags.put( "love_c2", 0 );
		frames[ 1 ].flags.put( "love_c4", 0 );
		frames[ 1 ].flags.put( "tip", 0 );
		frames[ 2 ].flags.put( "love_c1", 0 );
		frames[ 2 ].flags.put( "love_c2", 0 );
		frames[ 2 ].flags.put( "love_c4", 0 );
		frames[ 2 ].flags.put( "tip", 0 );
		frames[ 3 ].flags.put( "love_c1", 0 );
		frames[ 3 ].flags.put( "love_c2", 0 );
		frames[ 3 ].flags.put( "love_c4", 0 );
		frames[ 3 ].flags.put( "tip", 0 );

		// その他の変数
		for ( int i=0; i < frames.length; i++ ) {
			resetFrame( i );
		}

		/* システム変数 */
		// 2:android
		this.systemFlags.put( "os", 2 );
	}

	/*
	 * データ保存系
	 */
	// globalFlagsごとの保存
	private void saveGlobalFlag( String flagName, int value ) throws IOException {
		this.globalFlags.put( flagName, value );

		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putInt( flagName, value );
		if ( !editor.commit() ) {
			throw new IOException( "achievementData(" + flagName +  ") write error.: "
					+ value );
		}
	}

	/**
	 * The key format is flag-<frame>_<name>, so frame 2's tip is stored as flag-2_tip. The method
	 * commits after each flag, so a failure throws at that flag and leaves earlier flags already
	 * written.
	 */
	private void saveFrameFlags( int frameNum  ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		for ( String flagName: this.frames[ frameNum ].flags.keySet() ) {
			editor.putInt( "flag-" + frameNum + "_" + flagName, this.frames[ frameNum ].flags.get( flagName ) );
			if ( !editor.commit() ) {
				throw new IOException( "frameData[ " + frameNum
						+ " ].flag.get( " + flagName + " ) write error.: "
						+ this.frames[ frameNum ].flags.get( flagName ) );
			}
		}
	}

	private void saveScriptPath( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putString( "scriptPath-" + frameNum, this.frames[ frameNum ].scriptPath );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].scriptPath write error." );
		}
	}

	private void saveAdvDataPointer( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putInt( "advDataPointer-" + frameNum, this.frames[ frameNum ].advDataPointer );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[ " + frameNum + " ].advDataPointer write error.: "
					+ this.frames[ frameNum ].advDataPointer );
		}
	}

	private void saveBackLog( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putString( "backLog-" + frameNum, this.frames[ frameNum ].backLog );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].backLog write error.: "
					+ this.frames[ frameNum ].backLog );
		}
	}

	private void saveFontColor( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putString( "fontColor-" + frameNum, this.frames[ frameNum ].fontColor );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].fontColor write error.: "
					+ this.frames[ frameNum ].fontColor );
		}
	}

	/**
	 * All four window fields go in one commit, so they are stored together or not at all.
	 */
	private void saveWindow( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putString( "windowCharaName-" + frameNum, this.frames[ frameNum ].windowCharaName );
		editor.putString( "windowText-" + frameNum, this.frames[ frameNum ].windowText );
		editor.putInt( "windowType-" + frameNum, this.frames[ frameNum ].windowType );
		editor.putBoolean( "windowVisible-" + frameNum, this.frames[ frameNum ].windowVisible );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].window*** write error.");
		}
	}

	private void saveKeyWait( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putBoolean( "keyWaitFlag-" + frameNum, this.frames[ frameNum ].keyWaitFlag );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].keyWaitFlag write error.: "
					+ this.frames[ frameNum ].keyWaitFlag );
		}
	}

	private void saveCursorVisible( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putBoolean( "cursorVisible-" + frameNum, this.frames[ frameNum ].cursorVisible );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].cursorVisible write error.: "
					+ this.frames[ frameNum ].cursorVisible );
		}
	}

	private void saveBackgroundColor( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		// The key is spelled backGroundColor-, and loadFrame reads the same string. Changing
		// either side alone would make stored colours unreadable.
		editor.putInt( "backGroundColor-" + frameNum, this.frames[ frameNum ].backgroundColor );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].backGroundColor write error.: "
					+ this.frames[ frameNum ].backgroundColor );
		}
	}

	private void saveTitle( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putString( "saveTitle-" + frameNum, this.frames[ frameNum ].saveTitle );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].saveTitle write error.: "
					+ this.frames[ frameNum ].saveTitle );
		}
	}

	/**
	 * Each layer writes five values under imageLayer-<frame>-<layer>_<field>. For example, frame 1
	 * layer 3 drawX becomes imageLayer-1-3_drawX. The method commits once per layer and needs
	 * every layer entry non-null.
	 */
	private void saveImageLayers( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		for ( int j=0; j < this.frames[ frameNum ].imageLayers.length; j++ ) {
			editor.putString( "imageLayer-" + frameNum + "-" + j + "_path", this.frames[ frameNum ].imageLayers[ j ].path );
			editor.putFloat( "imageLayer-" + frameNum + "-" + j + "_drawX", this.frames[ frameNum ].imageLayers[ j ].drawX );
			editor.putFloat( "imageLayer-" + frameNum + "-" + j + "_drawY", this.frames[ frameNum ].imageLayers[ j ].drawY );
			editor.putFloat( "imageLayer-" + frameNum + "-" + j + "_scaleX", this.frames[ frameNum ].imageLayers[ j ].scaleX );
			editor.putFloat( "imageLayer-" + frameNum + "-" + j + "_scaleY", this.frames[ frameNum ].imageLayers[ j ].scaleY );
			if ( !editor.commit() ) {
				throw new IOException( "frameData[" + frameNum + "].imageLayer[" + j + "].*** write error.");
			}
		}
	}

	private void savePlayingBgm( int frameNum ) throws IOException {
		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putString( "playingBGMPath-" + frameNum, this.frames[ frameNum ].playingBgmPath );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].playingBGMPath write error.: "
					+ this.frames[ frameNum ].playingBgmPath );
		}
	}

	/**
	 * The timestamp is taken here, at save time, and also written into memory, so after saveFrame
	 * the frame holds the moment it was stored.
	 */
	private void saveLastUpdateTime( int frameNum ) throws IOException {
		this.frames[ frameNum ].lastUpdateMillis = Calendar.getInstance().getTimeInMillis();

		SharedPreferences.Editor editor = this.dataStore.getEditor( MainActivity.prefsName );
		editor.putLong( "lastUpdateMSec-" + frameNum, this.frames[ frameNum ].lastUpdateMillis );
		if ( !editor.commit() ) {
			throw new IOException( "frameData[" + frameNum + "].lastUpdateMSec write error.: "
					+ this.frames[ frameNum ].lastUpdateMillis );
		}
	}

	/*
	 * データ取得系
	 */
	public int getFlag( String flagName ) {
		int retValue = 0;

		if ( this.frames[ 0 ].flags.containsKey( flagName ) ) {
			retValue = this.frames[ 0 ].flags.get( flagName );
		} else if ( this.globalFlags.containsKey( flagName ) ) {
			retValue = this.globalFlags.get( flagName );
		} else if ( this.systemFlags.containsKey( flagName ) ) {
			retValue = this.systemFlags.get( flagName );
		}

		return retValue;
	}


	/*
	 * データ読み込み系
	 */
	// globalFlags系をまとめて読み込み、各フレームの変数も読み込んで行く
	public void loadGlobalFlags() {
		SharedPreferences prefs = this.dataStore.getPrefs( MainActivity.prefsName );

		for ( String globalFlag: this.globalFlags.keySet() ) {
			int initialValue = this.globalFlags.get( globalFlag );
			int value = prefs.getInt( globalFlag, initialValue );
			this.globalFlags.put( globalFlag, value );
		}

		// フレームデータの読み込み
		for ( int i=0; i < this.frames.length; i++ ) {
			loadFrame( i );
		}
	}

	// 指定したフレーム番号の変数値をまとめて読み込む
	public void loadFrame( int frameNum ) {
		SharedPreferences prefs = this.dataStore.getPrefs( MainActivity.prefsName );

		for ( String flagName: this.frames[ frameNum ].flags.keySet() ) {
			int initialValue = this.frames[ frameNum ].flags.get( flagName );
			int value = prefs.getInt( "flag-" + frameNum + "_" + flagName, initialValue );
			this.frames[ frameNum ].flags.put( flagName, value );
		}

		this.frames[ frameNum ].scriptPath = prefs.getString( "scriptPath-" + frameNum, this.frames[ frameNum ].scriptPath );
		this.frames[ frameNum ].advDataPointer = prefs.getInt( "advDataPointer-" + frameNum, this.frames[ frameNum ].advDataPointer );
		this.frames[ frameNum ].backLog = prefs.getString( "backLog-" + frameNum, this.frames[ frameNum ].backLog );
		this.frames[ frameNum ].fontColor = prefs.getString( "fontColor-" + frameNum, this.frames[ frameNum ].fontColor );
		this.frames[ frameNum ].windowCharaName = prefs.getString( "windowCharaName-" + frameNum, this.frames[ frameNum ].windowCharaName );
		this.frames[ frameNum ].windowText = prefs.getString( "windowText-" + frameNum, this.frames[ frameNum ].windowText );
		this.frames[ frameNum ].windowType = prefs.getInt( "windowType-" + frameNum, this.frames[ frameNum ].windowType );
		this.frames[ frameNum ].windowVisible = prefs.getBoolean( "windowVisible-" + frameNum, this.frames[ frameNum ].windowVisible );
		this.frames[ frameNum ].keyWaitFlag = prefs.getBoolean( "keyWaitFlag-" + frameNum, this.frames[ frameNum ].keyWaitFlag );
		this.frames[ frameNum ].cursorVisible = prefs.getBoolean( "cursorVisible-" + frameNum, this.frames[ frameNum ].cursorVisible );
		this.frames[ frameNum ].backgroundColor = prefs.getInt( "backGroundColor-" + frameNum, this.frames[ frameNum ].backgroundColor );
		this.frames[ frameNum ].saveTitle = prefs.getString( "saveTitle-" + frameNum, this.frames[ frameNum ].saveTitle );
		for ( int j=0; j < this.frames[ frameNum ].imageLayers.length; j++ ) {
			this.frames[ frameNum ].imageLayers[ j ].path = prefs.getString( "imageLayer-" + frameNum + "-" + j + "_path", this.frames[ frameNum ].imageLayers[ j ].path );
			this.frames[ frameNum ].imageLayers[ j ].drawX = prefs.getFloat( "imageLayer-" + frameNum + "-" + j + "_drawX", this.frames[ frameNum ].imageLayers[ j ].drawX );
			this.frames[ frameNum ].imageLayers[ j ].drawY = prefs.getFloat( "imageLayer-" + frameNum + "-" + j + "_drawY", this.frames[ frameNum ].imageLayers[ j ].drawY );
			this.frames[ frameNum ].imageLayers[ j ].scaleX = prefs.getFloat( "imageLayer-" + frameNum + "-" + j + "_scaleX", this.frames[ frameNum ].imageLayers[ j ].scaleX );
			this.frames[ frameNum ].imageLayers[ j ].scaleY = prefs.getFloat( "imageLayer-" + frameNum + "-" + j + "_scaleY", this.frames[ frameNum ].imageLayers[ j ].scaleY );
		}
		this.frames[ frameNum ].playingBgmPath = prefs.getString( "playingBGMPath-" + frameNum, this.frames[ frameNum ].playingBgmPath );
		this.frames[ frameNum ].lastUpdateMillis = prefs.getLong( "lastUpdateMSec-" + frameNum, this.frames[ frameNum ].lastUpdateMillis );
	}

	/**
	 * putAll overwrites matching keys, but keys found only in the destination keep their values.
	 * Layer fields are copied into the destination's own ImageLayer objects, so the two frames
	 * never share a layer. Nothing is written to storage; call saveFrame on the destination to
	 * store it.
	 */
	public void copyFrame( int srcFrameNum, int dstFrameNum ) {
		// フラグのコピー
		this.frames[ dstFrameNum ].flags.putAll( this.frames[ srcFrameNum ].flags );

		// そのた変数のコピー
		this.frames[ dstFrameNum ].scriptPath = this.frames[ srcFrameNum ].scriptPath;
		this.frames[ dstFrameNum ].advDataPointer = this.frames[ srcFrameNum ].advDataPointer;
		this.frames[ dstFrameNum ].backLog = this.frames[ srcFrameNum ].backLog;
		this.frames[ dstFrameNum ].fontColor = this.frames[ srcFrameNum ].fontColor;
		this.frames[ dstFrameNum ].windowCharaName = this.frames[ srcFrameNum ].windowCharaName;
		this.frames[ dstFrameNum ].windowText = this.frames[ srcFrameNum ].windowText;
		this.frames[ dstFrameNum ].windowType = this.frames[ srcFrameNum ].windowType;
		this.frames[ dstFrameNum ].windowVisible = this.frames[ srcFrameNum ].windowVisible;
		this.frames[ dstFrameNum ].keyWaitFlag = this.frames[ srcFrameNum ].keyWaitFlag;
		this.frames[ dstFrameNum ].cursorVisible = this.frames[ srcFrameNum ].cursorVisible;
		this.frames[ dstFrameNum ].backgroundColor = this.frames[ srcFrameNum ].backgroundColor;
		this.frames[ dstFrameNum ].saveTitle = this.frames[ srcFrameNum ].saveTitle;
		for ( int j=0; j < this.frames[ srcFrameNum ].imageLayers.length; j++ ) {
			this.frames[ dstFrameNum ].imageLayers[ j ].path = this.frames[ srcFrameNum ].imageLayers[ j ].path;
			this.frames[ dstFrameNum ].imageLayers[ j ].drawX = this.frames[ srcFrameNum ].imageLayers[ j ].drawX;
			this.frames[ dstFrameNum ].imageLayers[ j ].drawY = this.frames[ srcFrameNum ].imageLayers[ j ].drawY;
			this.frames[ dstFrameNum ].imageLayers[ j ].scaleX = this.frames[ srcFrameNum ].imageLayers[ j ].scaleX;
			this.frames[ dstFrameNum ].imageLayers[ j ].scaleY = this.frames[ srcFrameNum ].imageLayers[ j ].scaleY;
		}
		this.frames[ dstFrameNum ].playingBgmPath = this.frames[ srcFrameNum ].playingBgmPath;
		this.frames[ dstFrameNum ].lastUpdateMillis = this.frames[ srcFrameNum ].lastUpdateMillis;
	}

	/**
	 * A frame 0 flag changes only in memory until saveFrame(0) runs. A global flag is written at
	 * once and can throw IOException. System and unknown names change nothing.
	 */
	public void setFlag( String flagName, int value ) throws IOException {
		if ( this.frames[ 0 ].flags.containsKey( flagName ) ) {
			this.frames[ 0 ].flags.put( flagName, value );
		} else if ( this.globalFlags.containsKey( flagName ) ) {
			saveGlobalFlag( flagName, value );
		} else if ( this.systemFlags.containsKey( flagName ) ) {
			// システム変数はセーブしない
		}
	}

	// 指定したフレームをコンストラクタの初期値に戻して保存する
	public void createNew( int frameNum ) throws IOException {
		for ( String flagName: this.frames[ frameNum ].flags.keySet() ) {
			this.frames[ frameNum ].flags.put( flagName, 0 );
		}
		resetFrame( frameNum );

		saveFrame( frameNum );
	}

	// フレームのフラグ以外の値を初期値にする
	private void resetFrame( int i ) {
		frames[ i ].scriptPath = "";
		frames[ i ].advDataPointer = 0;
		frames[ i ].backLog = "";
		frames[ i ].fontColor = "a3584c";
		frames[ i ].windowCharaName = "";
		frames[ i ].windowText = "";
		frames[ i ].windowType = 0;
		frames[ i ].windowVisible = false;
		frames[ i ].keyWaitFlag = false;
		frames[ i ].cursorVisible = false;
		frames[ i ].backgroundColor = Color.BLACK;
		frames[ i ].saveTitle = "";
		for ( int j=0; j < frames[ i ].imageLayers.length; j++ ) {
			frames[ i ].imageLayers[ j ] = new ImageLayer();
		}
		frames[ i ].playingBgmPath = "";
		frames[ i ].lastUpdateMillis = 0;
	}

	/**
	 * Each step commits on its own, and a failing step throws before the later ones run, leaving
	 * the stored slot partly updated. The timestamp is written last, so it changes only when every
	 * earlier write succeeded.
	 */
	public void saveFrame( int frameNum ) throws IOException {
		saveFrameFlags( frameNum );
		saveScriptPath( frameNum );
		saveAdvDataPointer( frameNum );
		saveBackLog( frameNum );
		saveFontColor( frameNum );
		saveWindow( frameNum );
		saveKeyWait( frameNum );
		saveCursorVisible( frameNum );
		saveBackgroundColor( frameNum );
		saveTitle( frameNum );
		saveImageLayers( frameNum );
		savePlayingBgm( frameNum );
		saveLastUpdateTime( frameNum );
	}
}
