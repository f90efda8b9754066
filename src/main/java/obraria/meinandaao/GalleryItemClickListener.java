/*
 * A tap on the thumbnail that is already selected opens its full-size image, and other taps do
 * nothing here.
 */
package obraria.meinandaao;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final MemoryGalleryScreen screen;

	GalleryItemClickListener(MemoryGalleryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int i, long l) {
		// Items whose image number is -1 have no full-size image; others load
		// scenario/img/<number>.enc.
		if ((this.screen.selectedIndex == i) && (((MemoryItem) this.screen.items.get(i)).getImageNumber() != -1)) {
			int imageNumber = ((MemoryItem) this.screen.items.get(this.screen.selectedIndex)).getImageNumber();
			this.screen.showImage("scenario/img/" + imageNumber + ".enc");
		}
	}
}
