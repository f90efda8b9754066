/*
 * Back button handler that leaves the memory gallery through ScreenManager.goBack with the
 * screen's activity.
 */
package obraria.meinandaao;

import android.view.View;

class GalleryBackClickListener implements View.OnClickListener {
	final MemoryGalleryScreen screen;

	GalleryBackClickListener(MemoryGalleryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		ScreenManager.goBack(this.screen.activity, true);
	}
}
