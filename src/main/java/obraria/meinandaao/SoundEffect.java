package obraria.meinandaao;

/**
 * ゲーム内で利用できるSE一覧
 */
public enum SoundEffect {

	/** 決定の音 */
	sse01,
	/** 音声 */
	sjin01,
}
