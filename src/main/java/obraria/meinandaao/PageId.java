/*
 * Screen identifiers that NativeBridge, HelpWebScreen and the listeners pass to ScreenManager.
 */
package obraria.meinandaao;

/**
 * ゲーム画面ID一覧
 */
public enum PageId {
    Title,
    Memory,
	MemoryThumbnail_1,
	MemoryThumbnail_2,
	MemoryThumbnail_3,
	MemoryThumbnail_4,
	MemoryThumbnail_5,
    Help,
	HelpGuideTour,
	StartGuideTour,
    OptionSetting,
	NameEdit,
	NameInput,
    ADV,
	Load,
}
