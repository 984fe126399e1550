/*
 * Keeps one MediaPlayer for the live streams, shared through getRadioPlayer, with radioURL naming
 * the stream last started. startRadio releases any previous player before making a new one, so
 * this class never holds two. pauseRadio and playRadio act on the current player and do nothing
 * when none exists.
 */
package com.obmera.generations.radiostreeming;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The one player of the live stations. startRadio plays a stream from its start; pauseRadio and
 * playRadio pause and resume it; stopRadio ends it.
 */
public class RadioPlayer {

	private static RadioPlayer radioPlayer;
	public String radioURL = "";
	public boolean isFirstTime = true;
	public IcyStreamMeta streamMeta;
	private MediaPlayer mediaPlayer;

	public static RadioPlayer getRadioPlayer() {
		if (radioPlayer == null)
			radioPlayer = new RadioPlayer();
		return radioPlayer;
	}

	public void startRadio(String url) {
		// Releasing first frees the old stream's player; stopRadio also clears radioURL, which is
		// then set to the new url.
		stopRadio();
		radioURL = url;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer player) {
					player.start();
				}
			});
			// Preparation runs asynchronously, so the caller is not held while the stream
			// connects; sound starts in onPrepared.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pauseRadio() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void playRadio() {
		try {
			if (mediaPlayer != null && !mediaPlayer.isPlaying())
				mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * After a stop radioURL stays empty until the next startRadio.
	 */
	public void stopRadio() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		radioURL = "";
	}
}
