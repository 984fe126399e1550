/*
 * Builds rows of the podcast list, each showing a title, a count of podcasts, a picture loaded
 * through ImageLoader, and a container for the player views held by the row's PodcastModel.
 * Because the players belong to the model, every render moves them into the new row's container.
 * The model's expanded flag decides whether that container is shown or collapsed.
 */
package com.obmera.generations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmera.generations.R;
import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.PodcastModel;

import java.util.List;

/**
 * Adapter for Podcast page.
 * 
 */
public class AdapterForPodcastHome extends ArrayAdapter<PodcastModel> {

	private LayoutInflater inflater;
	private int textViewResourceId;
	public ImageLoader imageLoader;
	/**
	 * Kept so the constructor can obtain the inflater and build the image loader.
	 */
	private Context context;

	public AdapterForPodcastHome(Context lContext, int textViewResourceId,
			List<PodcastModel> objects) {
		super(lContext, textViewResourceId, objects);
		context = lContext;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textViewResourceId = textViewResourceId;
		imageLoader = new ImageLoader(context, ".Generations",
				R.drawable.pod_casts_img);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PodcastModel item = getItem(position);

		// A new row is inflated on every call. This is why the player views must be moved from
		// whichever row held them before.
		View lView = inflater.inflate(textViewResourceId, parent, false);

		ImageView imgPodcastPicture = (ImageView) lView
				.findViewById(R.id.imgRadioPicture);
		TextView txtPodcastName = (TextView) lView
				.findViewById(R.id.txtRadioName);
		TextView txtNumberName = (TextView) lView
				.findViewById(R.id.txtPlaylistNumber);

		RelativeLayout layout = (RelativeLayout) lView
				.findViewById(R.id.relativeMain);

		LinearLayout lLmediaContainer = (LinearLayout) lView
				.findViewById(R.id.lLmediaContainer);
		// The player views belong to the model, not the row, and are moved from the row that held
		// them before to each freshly inflated container.
		for (int i = 0; i < item.getPlayerView().size(); i++) {
			View player = item.getPlayerView().get(i);
			// An Android View can have only one parent, and addView throws IllegalStateException
			// for a child that still has one. Detaching it first avoids that.
			if (player.getParent() != null)
				((ViewGroup) player.getParent()).removeView(player);
			lLmediaContainer.addView(player);
		}

		// The expanded flag is read fresh on each render, so toggling it on the model and
		// refreshing the list shows or hides the players.
		if (item.isExpanded()) {
			lLmediaContainer.setVisibility(View.VISIBLE);
		} else {

			lLmediaContainer.setVisibility(View.GONE);
		}

		txtPodcastName.setText(item.getTitle());
		// The count is the size of the detail media list, so five entries show "( 5 podcasts)".
		txtNumberName.setText("( " + item.getDetailMedia().size()
				+ " podcasts)");

		imageLoader.DisplayImage(item.getMedia_url() + item.getPicture(),
				imgPodcastPicture);
		return lView;
	}
}
