package jalvozo.multimedia;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/** plays a sound of assets/musics as a preview */
public class PlayerFavRingtone {

	private Context context;
	private MediaPlayer mediaPlayer;

	public PlayerFavRingtone(Context context) {
		this.context = context;
	}

	/** readies assets/musics/fileName, in place of the sound readied before */
	public void setFiletoPlay(String fileName) {
		// Frees the earlier player first, so only one player holds a sound at a time.
		release();
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = context.getAssets().openFd("musics/" + fileName);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor may be closed once setDataSource has returned.
			afd.close();
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** length of the readied sound in ms */
	public int get_trajanje_ms2() {
		// Only valid after setFiletoPlay; before it the player is null.
		return mediaPlayer.getDuration();
	}

	/** length of the readied sound in ms, after which its play has ended */
	public int pripremaresur() {
		return get_trajanje_ms2();
	}

	public void play() {
		mediaPlayer.start();
	}

	public void stop() {
		if (isPlaying()) {
			mediaPlayer.stop();
		}
	}

	/** false too when nothing is readied or the completion listener has released the player */
	public boolean isPlaying() {
		try {
			// A released or failed player throws IllegalStateException here, which counts as not
			// playing.
			return mediaPlayer != null && mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** frees the readied sound's player, as its screen goes or another sound is readied */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Cleared so a later isPlaying reports false and a second release does nothing.
			mediaPlayer = null;
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		// Applies to the current player only; the next setFiletoPlay makes a new player without
		// this listener.
		mediaPlayer.setOnCompletionListener(listener);
	}
}
