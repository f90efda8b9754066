package app.adv.engine;

/**
 * One choice: its label, the script address its body starts at, and the address where it ends.
 */
public class ChoiceEntry {
	public String label = "";
	public int restartAddress = 0;
	public int endAddress = 0;
	public ChoiceEntry(String pCaption, int pRestartAddress, int pEndAddress) {
		label = pCaption;
		restartAddress = pRestartAddress;
		endAddress = pEndAddress;
	}
}
