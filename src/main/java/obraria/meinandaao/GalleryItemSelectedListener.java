/*
 * On each selection change, moves the enlarged animation from the previous view to the new one,
 * shows the item's title and text, updates the "n / total" counter, and records the index that the
 * click listener compares against.
 */
package obraria.meinandaao;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MemoryGalleryScreen screen;

	GalleryItemSelectedListener(MemoryGalleryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onItemSelected(AdapterView<?> av, View v, int i, long l) {
		// selectedView is null before the first selection, so only later selections restore the
		// old view's thumbnail animation.
		if (this.screen.selectedView != null) {
			this.screen.selectedView.setAnimation(this.screen.thumbnailAnim);
		}

		v.setAnimation(this.screen.selectedAnim);
		this.screen.selectedView = v;

		TextView memoryTitle = (TextView) this.screen.activity.findViewById(R.id.memorytitle);
		TextView memoryText = (TextView) this.screen.activity.findViewById(R.id.memoryText);
		memoryTitle.setText(((MemoryItem) this.screen.items.get(i)).getTitleId());
		memoryText.setText(((MemoryItem) this.screen.items.get(i)).getTextId());

		TextView pageNum = (TextView) this.screen.activity.findViewById(R.id.pageNum);

		pageNum.setText(String.valueOf(i + 1) + " / " + av.getCount());
		this.screen.selectedIndex = i;
	}

	@Override
	public void onNothingSelected(AdapterView<?> av) {
	}
}
