/*
 * Ends a wait for a sound: when the MediaPlayer finishes, the engine's soundWaitFlag is cleared.
 */
package app.adv.engine;

import android.media.MediaPlayer;
import android.util.Log;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final AdvEngine owner;
	SoundCompletionListener(AdvEngine pOwner) {
		owner = pOwner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d("debug", "SOUND onComplete!!!");
		owner.soundWaitFlag = false;
		System.gc();
	}
}
