/*
 * Renders the radio list in two layouts: position 0 is a large card for the current station with
 * play/pause, share and favorite buttons, and every other position is a compact row. The adapter
 * works through the hosting RadioHomePage, reading its mediaUrl and lstForRadio and calling
 * refreshAdapter and viewMiniPlayer. The constructor therefore needs that page as its context.
 * Favorite taps on either layout go to OnFavoriteClick. It opens MonCompeteEmailFeedback when
 * Constants.USER_ID is empty and otherwise passes the position to the page's
 * OnFavoriteButtonClick.
 */
package com.obmera.generations.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmera.generations.MonCompeteEmailFeedback;
import com.obmera.generations.R;
import com.obmera.generations.RadioHomePage;
import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.Radio;
import com.obmera.generations.radiostreeming.RadioPlayer;
import com.obmera.generations.utils.Constants;
import com.obmera.generations.utils.SocialSharing;

import java.util.List;

/** 
 * Adapter for radio list. 
 *  
 */
public class AdapterForRadio extends ArrayAdapter<Radio> {

	public Context context;
	public ImageLoader imageLoader;
	public ImageLoader loaderForStreamImage;
	private boolean isRadioPlaying = true;
	private RadioHomePage radioHomePage;

	public AdapterForRadio(Context context, int textViewResourceId,
			List<Radio> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The cast requires the context to be a RadioHomePage; any other Context throws
		// ClassCastException here.
		this.radioHomePage = (RadioHomePage) context;
		// There are two loaders with different placeholder drawables: the first is for station
		// pictures and the second for the stream image on the large card.
		imageLoader = new ImageLoader(context, ".JazzRadio",
				R.drawable.radio_jazz_french_img);
		loaderForStreamImage = new ImageLoader(context, ".JazzRadio",
				R.drawable.radio_jazz_and_soul_img);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View lView = null;
		final Radio item = getItem(position);
		// Position 0 always gets the large card layout, whatever radio sits there. All other
		// positions get the compact row.
		if (position == 0) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			lView = inflater.inflate(R.layout.radioplayingitemscreen, parent,
					false);

			ImageView imgRadio = (ImageView) lView
					.findViewById(R.id.imgRadioPicture);
			ImageView imgStream = (ImageView) lView
					.findViewById(R.id.imgRadioDashboardImage);
			ImageView btnPlayPause = (ImageView) lView
					.findViewById(R.id.imageView1);
			// Share Communication.
			ImageView btnFaceBook = (ImageView) lView.findViewById(R.id.imgFbShr);
			ImageView btnTwitter = (ImageView) lView.findViewById(R.id.imgTwshr);
			ImageView btnGooglePlus = (ImageView) lView.findViewById(R.id.imgGPlsShr);
			// Setting the data.
			TextView txtNameRadio = (TextView) lView
					.findViewById(R.id.txtNameRadio);
			TextView txtRadioDec = (TextView) lView
					.findViewById(R.id.txtRadioDescription);
			TextView txtArtistName = (TextView) lView
					.findViewById(R.id.txtArtistName);
			TextView txtSongTitle = (TextView) lView
					.findViewById(R.id.txtArtstDescrp);
			
			ImageView imgCurrentRadioFav = (ImageView) lView
					.findViewById(R.id.imgCurrentRadioFav);
			imgCurrentRadioFav.setOnClickListener(new OnFavoriteClick(position));
			if (item.isFavorite()) {
				imgCurrentRadioFav.setImageResource(R.drawable.radio_fav_icon_sel);
			} else {
				imgCurrentRadioFav
						.setImageResource(R.drawable.radio_fav_icon);
			}
			txtArtistName.setText(item.getArtistName());
			// When the trimmed title equals the fixed station label, it is shown alone. Otherwise
			// that label and " - " are put in front of it.
			if(item.getTitle().trim().equals("Generation Radio")){
				txtRadioDec.setText(item.getTitle());	
			}else{
				txtRadioDec.setText("Generation Radio - " + item.getTitle());	
			}
			
			txtSongTitle.setText(item.getSongName());
			// The item's playing flag is copied onto the first entry of the page's list. The
			// play/pause handler below reads and flips that entry, not this item.
			if (item.isRadioPlaying()) {
				radioHomePage.lstForRadio.get(0)
						.setRadioPlaying(true);
				btnPlayPause.setImageResource(R.drawable.big_pause_btn);
			} else {
				radioHomePage.lstForRadio.get(0)
						.setRadioPlaying(false);
				btnPlayPause.setImageResource(R.drawable.big_play_btn);
			}
			// Facebook.
			btnFaceBook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The share uses mediaUrl + file as the image address and mediaUrl + title as
					// the link.
					SocialSharing
							.getSocialSharing()
							.shareOnFacebook(
									"Ai découvert une radio EXCEPTIONNELLE !!!!" + item.getTitle(),
									item.getTitle(),
									"A écouter sur"+
									"www.station-beta.example ou sur l’appli mobile Station Beta disponible pour IOS et Android.",
									radioHomePage.mediaUrl + item.getFile(),
									item.getFile(),
									radioHomePage.mediaUrl + item.getTitle());
				}
			});
			//tweeter.
			btnTwitter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Any exception from the Twitter share is swallowed, so a failure shows
					// nothing.
					try {
						SocialSharing
						.getSocialSharing()
						.downloadVideoFile(
								radioHomePage.mediaUrl + item.getTitle(),
								item.getTitle(),
								item.getSubtitle(),
								radioHomePage.mediaUrl + item.getFile(),
								item.getFile(),
								"twitter",
								"");
					} catch (Exception e) {
					}
				}
			});
			// Googleplus.
			btnGooglePlus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SocialSharing
					.getSocialSharing()
					.shareOnGooglePlus(
							radioHomePage.mediaUrl + item.getFile(),
							"");
				}
			});
			// On play pause radio.
			btnPlayPause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is flipped before the player is told to pause or play.
					// refreshAdapter and refreshMiniPlayer then redraw this card's icon and the
					// mini player from the new state.
					if (radioHomePage.lstForRadio.get(0)
							.isRadioPlaying()) {
						radioHomePage.lstForRadio.get(0).setRadioPlaying(
								false);
						RadioPlayer.getRadioPlayer().pauseRadio();
						radioHomePage.refreshAdapter();
						radioHomePage.viewMiniPlayer.refreshMiniPlayer();

					} else {
						radioHomePage.lstForRadio.get(0).setRadioPlaying(
								true);
						RadioPlayer.getRadioPlayer().playRadio();
						radioHomePage.refreshAdapter();
						radioHomePage.viewMiniPlayer.refreshMiniPlayer();
					}
				}
			});
			imageLoader.DisplayImage(radioHomePage.mediaUrl + item.getFile(),
					imgRadio);
			loaderForStreamImage.DisplayImage(item.getStreamImage(), imgStream);
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			lView = inflater.inflate(R.layout.radioitemstoplay, parent, false);

			RelativeLayout lRelativeLayout = (RelativeLayout) lView
					.findViewById(R.id.relativeMain);

			ImageView imgRadioPicture = (ImageView) lView
					.findViewById(R.id.imgRadioPicture);
			TextView txtRadioName = (TextView) lView
					.findViewById(R.id.txtRadioName);
			TextView txtRadioDescription = (TextView) lView
					.findViewById(R.id.txtRadioDescription);
			
			ImageView imgRadioFvrt = (ImageView) lView
					.findViewById(R.id.imgRadioFvrt);

			// This row sets the favorite icon as a background resource, while the large card sets
			// it as the image.
			if (item.isFavorite()) {
				imgRadioFvrt.setBackgroundResource(R.drawable.list_fav_icon_full);	
			} else {
				imgRadioFvrt.setBackgroundResource(R.drawable.list_fav_icon);	
			}
			imgRadioFvrt.setOnClickListener(new OnFavoriteClick(position));
			txtRadioName.setText(item.getTitle());
			// The description joins artist and song with " - ": artist "A" and song "B" give "A -
			// B", a song alone gives "B", and neither gives an empty line. Both getters must not
			// return null.
			String temp = "";
			if (!item.getArtistName().equals("")) {
				temp = item.getArtistName();
			}
			if (!item.getSongName().equals("")) {
				if (!temp.equals("")) {
					temp = temp + " - " + item.getSongName();
				} else {
					temp = item.getSongName();
				}
			}
			// The row that is playing gets a white background, and the others a light grey one.
			if (item.isRadioPlaying()) {
				lRelativeLayout.setBackgroundColor(Color.WHITE);
			} else {
				lRelativeLayout.setBackgroundColor(Color.parseColor("#f6f5f5"));
			}

			txtRadioDescription.setText(temp);

			imageLoader.DisplayImage(radioHomePage.mediaUrl + item.getFile(),
					imgRadioPicture);
		}
		return lView;
	}

	/**
	 * Make the radio favorite or non favorite.
	 * 
	 */
	public class OnFavoriteClick implements View.OnClickListener {
		/**
		 * The adapter position is captured when the listener is built and handed unchanged to the
		 * page's favorite handler.
		 */
		private int position;

		public OnFavoriteClick(int lPosition) {
			position = lPosition;
		}

		@Override
		public void onClick(View v) {
			// An empty user id opens MonCompeteEmailFeedback instead of changing the favorite
			// state.
			if (Constants.USER_ID.equals("")) {
				Intent intent = new Intent(AdapterForRadio.this.context,
						MonCompeteEmailFeedback.class);
				context.startActivity(intent);
			}else{
				AdapterForRadio.this.radioHomePage.OnFavoriteButtonClick(position);
			}
		}
	}
}
