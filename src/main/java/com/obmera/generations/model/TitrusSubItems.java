package com.obmera.generations.model;

import org.json.JSONObject;

/**
 * One entry of a station's play history: the hour it played, the artist and the song.
 */
public class TitrusSubItems {

	private String artist;
	private String title;
	private String hour;

	public TitrusSubItems(JSONObject jsonObject) {
		artist = jsonObject.optString("artist");
		title = jsonObject.optString("title");
		hour = jsonObject.optString("hour");
	}

	public String getArtist() {
		return artist;
	}

	public String getTitle() {
		return title;
	}

	public String getHour() {
		return hour;
	}
}
