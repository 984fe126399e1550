/*
 * Builds a podcast from one JSON object. Its detail_media entries are parsed by
 * NewsItems.readDetailMedia, and a NewsDetailFilePlayer view is created for each entry already in
 * the constructor, which is why a Context is needed to build the model.
 */
package com.obmera.generations.model;

import android.content.Context;
import android.view.View;

import com.obmera.generations.view.NewsDetailFilePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A podcast: its picture, title and media files, with one player view per file.
 */
public class PodcastModel {

	private String title;
	private String picture;
	private String media_url;
	private boolean expanded;
	/**
	 * Never null: readDetailMedia returns an empty list when the key is missing.
	 */
	private ArrayList<HashMap<String, String>> detailMedia;
	/**
	 * Player i is built from detailMedia entry i, so both lists have the same size and order.
	 */
	private List<View> playerView = new ArrayList<View>();

	public PodcastModel(Context context, JSONObject jsonObject) {
		title = jsonObject.optString("title");
		picture = jsonObject.optString("picture");
		media_url = jsonObject.optString("media_url");
		// optBoolean gives false when "expanded" is missing or cannot be read as a boolean.
		expanded = jsonObject.optBoolean("expanded");
		detailMedia = NewsItems.readDetailMedia(jsonObject);
		for (int i = 0; i < detailMedia.size(); i++) {
			playerView.add(new NewsDetailFilePlayer(context, detailMedia.get(i)));
		}
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getMedia_url() {
		return media_url;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public ArrayList<HashMap<String, String>> getDetailMedia() {
		return detailMedia;
	}

	public List<View> getPlayerView() {
		return playerView;
	}
}
