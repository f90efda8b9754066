/*
 * A plain name and value pair of strings.
 */
package app.adv.engine;

public class StringPair {
	public String name = "";
	public String value = "";
	public StringPair(String strName, String strValue) {
		name = strName;
		value = strValue;
	}
}
