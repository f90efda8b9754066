/*
 * Plays short sound effects through a SoundPool. For each SoundEffect it keeps one loaded sound
 * and the stream of its last play, in arrays indexed by the effect's ordinal. loadSound must come
 * before play for an effect, and release must be the last call because it drops the pool.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;

import obraria.meinandaao.SoundEffect;

public class SoundPlayer extends View {

	private SoundPool soundPool = null;
	// load gives a sound id per effect, and play a stream id, which stop needs.
	private int[] soundIds = null;
	private int[] streamIds = null;
	private float volume = 1.0f;

	public SoundPlayer(Context context, int maxStreams) {
		super(context);
		soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		volume = 1.0f;
		// The arrays are sized by maxStreams, so every SoundEffect ordinal must be below
		// maxStreams.
		soundIds = new int[maxStreams];
		streamIds = new int[maxStreams];
	}
	
	public void release() {
		soundPool.release();
		soundPool = null;
	}

	public void loadSound(int resId, int priority, SoundEffect effect) {
		// Stops and unloads whatever the slot held before loading the new sound. Before an
		// effect's first load, both of its slots hold 0.
		stopSound(effect);
		soundPool.unload(soundIds[effect.ordinal()]);
		soundIds[effect.ordinal()] = soundPool.load(getContext(), resId, priority);
	}
	
	public void play(SoundEffect effect) {
		play(effect, 1, 0);
	}

	public void play(SoundEffect effect, int priority, int loop) {
		// Volume is read at play time, so setSoundVolume affects only later plays. loop 0 plays
		// once and -1 repeats until stopSound. Each play overwrites the stored stream id, so
		// stopSound reaches only the latest stream.
		streamIds[effect.ordinal()] = soundPool.play(soundIds[effect.ordinal()], volume, volume, priority, loop, 1.0f);
	}

	public void stopSound(SoundEffect effect) {
		soundPool.stop(streamIds[effect.ordinal()]);
	}
		
	public float getSoundVolume() {
		return volume;
	}

	public void setSoundVolume(float volume) {
		this.volume = volume;
	}

}
