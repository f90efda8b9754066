/*
 * Scrolls a ScrollView down to the end of the text it holds.
 */
package app.adv.engine;

import android.widget.ScrollView;
import android.widget.TextView;

class ScrollRunnable implements Runnable {
	private final ScrollView scrollView;
	private final TextView textView;
	ScrollRunnable(ScrollView scrollView, TextView textView) {
		this.scrollView = scrollView;
		this.textView = textView;
	}
	@Override
	public void run() {
		// Uses the measured height, so the text view must already be laid out. ScrollView clamps
		// the offset to its scroll range, which leaves the view at the bottom.
		scrollView.scrollTo(0, textView.getMeasuredHeight());
	}
}
