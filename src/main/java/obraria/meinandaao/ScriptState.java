package obraria.meinandaao;

/**
 * スクリプトの状態
 */
public enum ScriptState {
	/** 通常 */
	idling,
	/** スクリプト終了 */
	endOfScript,
	/** 次のスクリプトが端末にない */
	nextScript,
	/** タイトルに戻る */
	goTitle,
}
