/*
 * Maps a gallery page id to one character's thumbnail images, title and text strings, flag prefix
 * and starting number. It then reads one saved event flag per memory to build the MemoryItem list.
 * buildItems calls getEventFlags, so both switch on the same page id. The number of items equals
 * the number of flags, which is that character's image array length minus one.
 */
package obraria.meinandaao;

import java.util.ArrayList;

public class MemoryItemList {
	public final int[] eikoImages;
	public final int[] eikoTitles;
	private final int startId1;
	private final int startId2;
	private final int startId3;
	private final int startId4;
	private final int startId5;
	public final int[] eikoTexts;
	private final String prefix1;
	private final String prefix2;
	private final String prefix3;
	private final String prefix4;
	private final String prefix5;
	private PageId screen;
	public final int[] kasugaTexts;
	public final int[] kasugaTitles;
	public final int[] kasugaImages;
	public final int[] kuraTexts;
	public final int[] kuraTitles;
	public final int[] kuraImages;
	public final int[] takaTexts;
	public final int[] takaTitles;
	public final int[] takaImages;
	public final int[] shogoTexts;
	public final int[] shogoTitles;
	public final int[] shogoImages;

	public MemoryItemList(PageId screen) {
		// Each prefix and start id pair belongs to one page: flag names become prefix plus 1..n,
		// and unlocked items get start id plus their index as the fifth MemoryItem argument.
		this.prefix1 = "ev1_";
		this.startId1 = 416;
		this.prefix2 = "ev2_";
		this.startId2 = 400;
		this.prefix3 = "ev3_";
		this.startId3 = 425;
		this.prefix4 = "ev4_";
		this.startId4 = 408;
		this.prefix5 = "ev5_";
		this.startId5 = 424;

		// Each images array holds one entry per memory plus a final placeholder for locked slots,
		// while titles and texts hold one entry per memory.
		this.eikoImages = new int[] { R.drawable.album_eiko_01, R.drawable.album_eiko_02, R.drawable.album_eiko_03, R.drawable.album_eiko_04, R.drawable.album_eiko_05, R.drawable.album_eiko_06, R.drawable.album_eiko_07, R.drawable.album_eiko_00 };

		this.eikoTitles = new int[] { R.string.album_title_eiko_1, R.string.album_title_eiko_2, R.string.album_title_eiko_3, R.string.album_title_eiko_4, R.string.album_title_eiko_5, R.string.album_title_eiko_6, R.string.album_title_eiko_7 };

		this.eikoTexts = new int[] { R.string.album_text_eiko_1, R.string.album_text_eiko_2, R.string.album_text_eiko_3, R.string.album_text_eiko_4, R.string.album_text_eiko_5, R.string.album_text_eiko_6, R.string.album_text_eiko_7 };

		this.kasugaImages = new int[] { R.drawable.album_kasuga_01, R.drawable.album_kasuga_00 };

		this.kasugaTitles = new int[] { R.string.album_title_kasuga_1 };

		this.kasugaTexts = new int[] { R.string.album_text_kasuga_1 };

		this.kuraImages = new int[] { R.drawable.album_kura_01, R.drawable.album_kura_00 };

		this.kuraTitles = new int[] { R.string.album_title_kura_1 };

		this.kuraTexts = new int[] { R.string.album_text_kura_1 };

		this.takaImages = new int[] { R.drawable.album_taka_01, R.drawable.album_taka_00 };

		this.takaTitles = new int[] { R.string.album_title_taka_1 };

		this.takaTexts = new int[] { R.string.album_text_taka_1 };

		this.shogoImages = new int[] { R.drawable.album_shogo_01, R.drawable.album_shogo_00 };

		this.shogoTitles = new int[] { R.string.album_title_shogo_1 };

		this.shogoTexts = new int[] { R.string.album_text_shogo_1 };

		this.screen = screen;
	}

	public ArrayList buildItems() {
		ArrayList flags = this.getEventFlags();
		ArrayList items = new ArrayList();
		int startId = 0;
		int[] images = null;
		int[] texts = null;
		int[] titles = null;

		switch (this.screen) {
		case MemoryThumbnail_1:
			images = this.takaImages;
			titles = this.takaTitles;
			texts = this.takaTexts;
			startId = this.startId1;
			break;
		case MemoryThumbnail_2:
			images = this.eikoImages;
			titles = this.eikoTitles;
			texts = this.eikoTexts;
			startId = this.startId2;
			break;
		case MemoryThumbnail_3:
			images = this.shogoImages;
			titles = this.shogoTitles;
			texts = this.shogoTexts;
			startId = this.startId3;
			break;
		case MemoryThumbnail_4:
			images = this.kuraImages;
			titles = this.kuraTitles;
			texts = this.kuraTexts;
			startId = this.startId4;
			break;
		case MemoryThumbnail_5:
			images = this.kasugaImages;
			titles = this.kasugaTitles;
			texts = this.kasugaTexts;
			startId = this.startId5;
			break;
		// For other page ids getEventFlags yields no flags, so this data only feeds a loop that
		// adds nothing.
		default:
			images = this.takaImages;
			titles = this.takaTitles;
			texts = this.takaTexts;
			startId = this.startId1;
			break;
		}
		// One item per flag. Eiko's eight images give seven flags, ev2_1 to ev2_7. A flag of 0
		// adds a placeholder item, and any other value adds an unlocked item.
		for (int i = 0; i < flags.size(); i++) {
			if (((Integer) flags.get(i)).intValue() == 0) {
				// Locked events show the last image of the set as a placeholder
				items.add(new MemoryItem(this, images[images.length - 1], R.string.album_title_no_get, R.string.album_text_no_get));
			} else {
				// For example, eiko's third memory (i = 2) gets album_eiko_03, title 3, text 3 and
				// number 400 + 2 = 402.
				items.add(new MemoryItem(this, images[i], titles[i], texts[i], startId + i));
			}
		}

		return items;
	}

	public ArrayList getEventFlags() {
		String prefix = null;
		// total stays -1 for unmatched page ids, so the loop below adds no names.
		int total = -1;
		int i;
		switch (this.screen) {
		case MemoryThumbnail_1:
			prefix = this.prefix1;
			total = this.takaImages.length - 1;
			break;
		case MemoryThumbnail_2:
			prefix = this.prefix2;
			total = this.eikoImages.length - 1;
			break;
		case MemoryThumbnail_3:
			prefix = this.prefix3;
			total = this.shogoImages.length - 1;
			break;
		case MemoryThumbnail_4:
			prefix = this.prefix4;
			total = this.kuraImages.length - 1;
			break;
		case MemoryThumbnail_5:
			prefix = this.prefix5;
			total = this.kasugaImages.length - 1;
		}
		ArrayList<String> flagNames = new ArrayList<String>();
		// Names run from 1 to total; taka's two images give total 1 and the single name ev1_1.
		for (i = 1; i <= total; i++) {
			flagNames.add(prefix + String.valueOf(i));
		}
		ArrayList eventFlags = new ArrayList();
		for (String s : flagNames) {
			// Flags are read from the engine's save data in the same order as the names, which
			// buildItems relies on to index its arrays.
			eventFlags.add(Integer.valueOf(MainActivity.advEngine.saveData.getFlag(s)));
		}

		return eventFlags;
	}
}
