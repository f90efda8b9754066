/*
 * Supplies the gallery's thumbnails from the MemoryItem list. Each ImageView is built once, on its
 * first request, and cached by position in an array sized to the list at construction. Every view
 * that is returned gets the owner's shared thumbnail animation, which the selection listener swaps
 * for the selected animation.
 */
package obraria.meinandaao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private ImageView[] views;
	final MemoryGalleryScreen owner;

	public GalleryImageAdapter(MemoryGalleryScreen owner, Context context, ArrayList items) {
		this.owner = owner;
		this.context = context;
		this.items = items;
		this.views = new ImageView[items.size()];
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are identified by position only, and the MemoryItem itself is not returned.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, and views come from the per-position cache instead.
		if (this.views[position] == null) {
			ImageView imageView = new ImageView(this.context);
			imageView.setImageResource(((MemoryItem) this.items.get(position)).getImageId());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
			this.views[position] = imageView;
			imageView.destroyDrawingCache();
		}
		this.views[position].setAnimation(this.owner.thumbnailAnim);
		return this.views[position];
	}
}
