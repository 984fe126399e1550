/*
 * Shows the home page's first station and toggles its playback. It holds no station of its own but
 * reads RadioHomePage's list on each draw and tap, so refreshMiniPlayer must be called again when
 * that list or its playing flag changes elsewhere. A tap flips the station's flag, resumes or
 * pauses the shared RadioPlayer to match, then redraws itself, the home list and the header.
 */
package com.obmera.generations.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmera.generations.R;
import com.obmera.generations.RadioHomePage;
import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.Radio;
import com.obmera.generations.radiostreeming.RadioPlayer;

/**
 * The mini player: the station in slot 0 of the home page list (picture, name, artist - song) with
 * a play/pause control that acts as the header's does.
 */
public class MiniPlayerView extends RelativeLayout implements View.OnClickListener {

	private final ImageView imgRadio, imgPlayPause;
	private final TextView txtRadioName, txtArtistSong;
	private final ImageLoader imageLoader;

	public MiniPlayerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.miniplayer, this, true);
		imgRadio = (ImageView) findViewById(R.id.imgMiniRadio);
		imgPlayPause = (ImageView) findViewById(R.id.imgMiniPlayPause);
		txtRadioName = (TextView) findViewById(R.id.txtMiniRadioName);
		txtArtistSong = (TextView) findViewById(R.id.txtMiniArtistSong);
		imageLoader = new ImageLoader(context, ".Generations", R.drawable.radio_jazz_french_img);
		imgPlayPause.setOnClickListener(this);
		refreshMiniPlayer();
	}

	public void refreshMiniPlayer() {
		RadioHomePage home = RadioHomePage.getRadioHomePage();
		// Until the home page exists and has stations, nothing is drawn and the views keep their
		// layout defaults.
		if (home == null || home.lstForRadio.isEmpty())
			return;
		Radio radio = home.lstForRadio.get(0);
		txtRadioName.setText(radio.getTitle());
		String artistSong = radio.getArtistName();
		// Artist and song are joined with " - " only when both are set: artist A and song S give
		// "A - S", an empty artist gives "S", an empty song gives "A".
		if (!radio.getSongName().equals(""))
			artistSong = artistSong.equals("") ? radio.getSongName() : artistSong + " - "
					+ radio.getSongName();
		txtArtistSong.setText(artistSong);
		imgPlayPause.setImageResource(radio.isRadioPlaying() ? R.drawable.big_pause_btn
				: R.drawable.big_play_btn);
		imageLoader.DisplayImage(home.mediaUrl + radio.getFile(), imgRadio);
	}

	@Override
	public void onClick(View v) {
		RadioHomePage home = RadioHomePage.getRadioHomePage();
		if (home == null || home.lstForRadio.isEmpty())
			return;
		Radio radio = home.lstForRadio.get(0);
		// The flipped flag decides the action; playRadio resumes whatever stream RadioPlayer holds
		// and does nothing when none was started.
		radio.setRadioPlaying(!radio.isRadioPlaying());
		if (radio.isRadioPlaying())
			RadioPlayer.getRadioPlayer().playRadio();
		else
			RadioPlayer.getRadioPlayer().pauseRadio();
		// All three views show the same flag, so each is redrawn to agree with it.
		refreshMiniPlayer();
		home.refreshAdapter();
		home.refreshPlayer();
	}
}
