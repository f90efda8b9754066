/*
 * Removes ASCII punctuation, ordinary spaces and ideographic spaces (U+3000) from typed or pasted
 * text, and returns the source unchanged when none occur.
 */
package obraria.meinandaao;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PunctuationInputFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String elementsToFilter = "\\p{Punct}|~>^+$<=` \u3000";
		String removal = "";
		Pattern p = Pattern.compile("[" + elementsToFilter + "]");
		Matcher m = p.matcher(source);

		return m.find() ? m.replaceAll(removal) : source;
	}
}
