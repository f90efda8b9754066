/*
 * Holds the state of one save slot: flags, script position, message window, colours, image layers
 * and BGM. GameSaveData keeps four of these and stores each field under a key ending in the slot
 * number. The imageLayers entries start out null until GameSaveData.resetFrame fills them.
 */
package obraria.meinandaao;

import android.graphics.Color;

import java.util.HashMap;

public class FrameData {
	// フラグ
	public HashMap<String, Integer> flags = new HashMap<String, Integer> ();
	// 読み込み済みスクリプトパス
	public String scriptPath = "";
	// スクリプト内のSCRIPTPOS位置
	public int advDataPointer = 0;
	// ゲーム画面のバックログ
	public String backLog = "";
	// 文字の色
	public String fontColor = "a3584c";
	// メッセージウィンドウ
	public String windowCharaName = "";
	public String windowText = "";
	public int windowType = 0;
	public boolean windowVisible = false;
	// キーウェイトフラグ
	public boolean keyWaitFlag = false;
	public boolean cursorVisible = false;
	// 背景色
	public int backgroundColor = Color.BLACK;
	// セーブファイル名
	public String saveTitle = "";
	// 画像レイヤー
	public ImageLayer imageLayers[] = new ImageLayer[10];
	// BGM
	public String playingBgmPath = "";
	public long lastUpdateMillis = 0;
	public int slotNo = 0;
}
