/*
 * Closes the full-size image dialog that MemoryGalleryScreen.showImage created before attaching
 * this listener.
 */
package obraria.meinandaao;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final MemoryGalleryScreen screen;

	DialogDismissClickListener(MemoryGalleryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		this.screen.viewerDialog.dismiss();
	}
}
