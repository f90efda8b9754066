/*
 * Holds one gallery entry's image, title and text ids, each set once by a constructor and only
 * read back through getters.
 */
package obraria.meinandaao;

/**
 * One gallery item. A locked item has no image number (-1).
 */
public class MemoryItem {
	final MemoryItemList owner;
	private int imageId;
	private int titleId;
	private int textId;
	private int imageNumber = -1;

	MemoryItem(MemoryItemList owner, int imageId, int titleId, int textId) {
		this.owner = owner;
		this.imageId = imageId;
		this.titleId = titleId;
		this.textId = textId;
	}

	MemoryItem(MemoryItemList owner, int imageId, int titleId, int textId, int imageNumber) {
		// Chains first so that the owner and ids are set, then replaces the default image number.
		this(owner, imageId, titleId, textId);
		this.imageNumber = imageNumber;
	}

	public int getImageId() {
		return imageId;
	}

	public int getTitleId() {
		return titleId;
	}

	public int getTextId() {
		return textId;
	}

	public int getImageNumber() {
		return imageNumber;
	}
}
