package app.adv.engine;

/**
 * One choice: label, plus index as the script address and count as the end address.
 */
public class ChoiceEntry {
	public String label = "";
	public int index = 0;
	public int count = 0;
	public ChoiceEntry(String pCaption, int pIndex, int pCount) {
		label = pCaption;
		index = pIndex;
		count = pCount;
	}
}
