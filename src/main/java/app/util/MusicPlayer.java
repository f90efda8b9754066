/*
 * Plays one music track at a time with MediaPlayer, from a file or an asset, decrypting "enc"
 * tracks into a cache file first. loadAndPrepare must run before play, pause, resume or reset,
 * each of which does nothing while no player is loaded. The player and the volume are shared
 * state. The volume survives across loads and is reapplied to each new player, and release or a
 * new load discards the previous player.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import obraria.meinandaao.MainActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MusicPlayer extends View {

	private MediaPlayer player = null;
	private float volume = 1.0f;
	
	public MusicPlayer(Context context) {
		super(context);
		volume = 1.0f;
	}
	
	/**
	 * ファイルを読み込み、音楽ファイルの再生に備えてMediaPlayerのインスタンスを準備します。
	 * 拡張子が"enc"の場合には復号したファイルをキャッシュに書き出して使用します。
	 * @param assets アセットから読み込む場合にはtrueを指定します。
	 * @param path ファイルパスを指定します。
	 * @return 読み込んだ音楽ファイルをMediaPlayerのインスタンスとして返します。
	 */
	public MediaPlayer loadAndPrepare(boolean assets, String path) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String filePath = null;
		byte[] bytes = null;
		
		// 前の曲のMediaPlayerは解放します。
		release();

		String extension = FileUtils.getExtension(path);

		if (extension.equalsIgnoreCase("enc")) {
			// The cache name is the base name, so "bgm/title.ogg.enc" becomes
			// cache/Sound/title.ogg and the directory part of path is dropped.
			String outputPath = getContext().getCacheDir() + "/" + "Sound" + "/" + FileUtils.getBaseName(path);
			
			// An existing cache file is reused without reading or decrypting the source again.
			// CacheCleaner.clearAppCache removes these copies.
			if (FileUtils.fileExists(outputPath) == false) {
				if (assets == false) {
					bytes = FileUtils.readFileBytes(path);
				} else {
					bytes = AssetFiles.readAssetBytes(getContext(), path);
				}

				bytes = new AesDecryptor(MainActivity.sceneLabelKey, "UTF-8").decrypt(bytes);
				// writeBytes creates the Sound directory if it is missing.
				FileUtils.writeBytes(outputPath, bytes);
			}

			filePath = outputPath;
		} else {
			filePath = path;
		}
		
		player = new MediaPlayer();
		
		// Assets live inside the package, so an unencrypted asset is opened as a descriptor with
		// offset and length rather than by path. Decrypted tracks, even those from assets, are
		// read from the cache file.
		if (assets && extension.equalsIgnoreCase("enc") == false) {
			// 暗号化されていないアセットはアセットから直接開きます。
			AssetFileDescriptor descriptor = getContext().getAssets().openFd(path);

			try {
				player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			} finally {
				descriptor.close();
			}
		} else {
			// The stream is closed as soon as setDataSource has taken the descriptor.
			FileInputStream inputStream = new FileInputStream(filePath);

			try {
				player.setDataSource(inputStream.getFD());
			} finally {
				inputStream.close();
			}
		}
		// prepare blocks until the track is ready, which ties up the calling thread for that time.
		player.prepare();
		
		// 準備した後に音量を設定します。
		setSoundVolume(volume);
		
		return player;
	}
	
	public void play(boolean loop) {
		if (player != null) {
			player.setLooping(loop);
			// play always restarts from the beginning. resume continues from where pause stopped.
			player.seekTo(0);
			player.start();
		}
	}
	
	public boolean isPlaying() {
		boolean playing = false;
		
		if (player != null) {
			playing = player.isPlaying();
		}
		
		return playing;
	}
	
	public void pause() {
		if (player != null) {
			player.pause();
		}
	}
	
	public void resume() {
		if (player != null) {
			player.start();
		}
	}

	public void reset() throws IOException {
		if (player != null) {
			// After stop the player cannot start until it is prepared again, hence the prepare
			// call.
			player.stop();
			player.setOnCompletionListener(null);
			player.prepare();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
		}
		
		// Clearing the field makes later calls no-ops until the next loadAndPrepare.
		player = null;
	}

	public float getSoundVolume() {
		return volume;
	}

	public void setSoundVolume(float volume) {
		// The value is stored even with no player so the next loadAndPrepare applies it. The same
		// value goes to both left and right channels.
		this.volume = volume;
		
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

}
