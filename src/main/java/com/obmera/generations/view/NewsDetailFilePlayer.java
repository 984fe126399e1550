/*
 * Plays one media file of an item through a MediaPlayer owned by this view. The first tap creates
 * the player and prepares it asynchronously, later taps pause or resume it, and stopPlayer
 * releases it so that the next tap starts over from creation. The button image follows each of
 * these steps.
 */
package com.obmera.generations.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmera.generations.R;

import java.util.HashMap;

/**
 * A play/pause control for one media file of an item (a detail_media entry: title, file), with a
 * MediaPlayer of its own that is made at the first play.
 */
public class NewsDetailFilePlayer extends LinearLayout implements View.OnClickListener {

	private final String file;
	private final ImageView imgPlayPause;
	private MediaPlayer mediaPlayer;

	public NewsDetailFilePlayer(Context context, HashMap<String, String> media) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.newsdetailplayer, this, true);
		// file is what setDataSource receives at the first play.
		file = media.get("file");
		((TextView) findViewById(R.id.txtFileName)).setText(media.get("title"));
		imgPlayPause = (ImageView) findViewById(R.id.imgFilePlayPause);
		imgPlayPause.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(file);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer player) {
						player.start();
					}
				});
				mediaPlayer.prepareAsync();
				// The icon shows pause at once, before preparation ends and sound begins.
				imgPlayPause.setImageResource(R.drawable.big_pause_btn);
			} else if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				imgPlayPause.setImageResource(R.drawable.big_play_btn);
			} else {
				mediaPlayer.start();
				imgPlayPause.setImageResource(R.drawable.big_pause_btn);
			}
		} catch (Exception e) {
			// Failures are only printed, and the icon keeps whatever it was last set to.
			e.printStackTrace();
		}
	}

	/**
	 * Releasing and clearing the field means a later tap builds a fresh player and plays the file
	 * from its start.
	 */
	public void stopPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		imgPlayPause.setImageResource(R.drawable.big_play_btn);
	}
}
