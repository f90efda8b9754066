/*
 * Gallery that turns each fling into a single one-item step and sets that step's slide animation
 * from fling speed, while drags use a fixed 600 ms animation.
 */
package obraria.meinandaao;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

class FlingGallery extends Gallery {
	final MemoryGalleryScreen owner;

	public FlingGallery(MemoryGalleryScreen owner, Context context) {
		super(context);
		this.owner = owner;
	}

	private boolean isFlingForward(MotionEvent e1, MotionEvent e2) {

		if (e1.getX() < e2.getX()) {
			return true;
		}

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final float MAX_DUR = 500000.0F;
		velocityX = Math.abs(velocityX);

		// Speed is clamped to 1000–2500, so duration runs from floor(500000/1900) = 263 ms at the
		// fastest to 500000/400 = 1250 ms at the slowest.
		if (velocityX > 2500.0F) {
			velocityX = 2500.0F;
		} else if (velocityX < 1000.0F) {
			velocityX = 1000.0F;
		}

		// Faster flings get a shorter animation
		setAnimationDuration((int) Math.floor(MAX_DUR * (1.0F / (velocityX - 600.0F))));

		// The step goes through the Gallery's own key handling with a null event, and the default
		// fling is never used.
		int keycode = isFlingForward(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keycode, null);

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		setAnimationDuration(600);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
