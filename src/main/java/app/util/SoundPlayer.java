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
		soundIds = new int[maxStreams];
		streamIds = new int[maxStreams];
	}
	
	public void release() {
		soundPool.release();
		soundPool = null;
	}

	public void loadSound(int resId, int priority, SoundEffect streamId) {
		stopSound(streamId);
		soundPool.unload(soundIds[streamId.ordinal()]);
		soundIds[streamId.ordinal()] = soundPool.load(getContext(), resId, priority);
	}
	
	public void play(SoundEffect streamId) {
		play(streamId, 1, 0);
	}

	public void play(SoundEffect streamId, int priority, int loop) {
		streamIds[streamId.ordinal()] = soundPool.play(soundIds[streamId.ordinal()], volume, volume, priority, loop, 1.0f);
	}

	public void stopSound(SoundEffect streamId) {
		soundPool.stop(streamIds[streamId.ordinal()]);
	}
		
	public float getSoundVolume() {
		return volume;
	}

	public void setSoundVolume(float volume) {
		this.volume = volume;
	}

}
