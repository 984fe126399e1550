/*
 * Represents one station or top ten entry built from a JSON object; missing keys read as 0 or an
 * empty string. AccesDataBase stores a favourite under the same keys and rebuilds it through this
 * constructor. The now-playing fields, the flags and the attached NewsItems change only through
 * their setters.
 */
package com.obmera.generations.model;

import org.json.JSONObject;

/**
 * A station of the webradio list, or an entry of the top ten. The artist, song and cover of what
 * it plays now are filled in while the app runs; they start empty, never null.
 */
public class Radio {

	/**
	 * optInt gives 0 when "id" is missing; this id is the primary key in the favourites table.
	 */
	private int id;
	private String title;
	private String subtitle;
	private String flux_mp3;
	private String file;
	private String playlist;
	private String playlist_id;
	private String type;
	private String category;
	private String artistName = "";
	private String songName = "";
	private String streamImage = "";
	/**
	 * False after construction; AccesDataBase sets it to true on each station it reads back.
	 */
	private boolean favorite;
	/**
	 * False after construction and changed only through setRadioPlaying.
	 */
	private boolean radioPlaying;
	/**
	 * Null until setItem is called; the constructor does not set it.
	 */
	private NewsItems item;

	public Radio(JSONObject jsonObject) {
		id = jsonObject.optInt("id");
		title = jsonObject.optString("title");
		subtitle = jsonObject.optString("subtitle");
		flux_mp3 = jsonObject.optString("flux_mp3");
		file = jsonObject.optString("file");
		playlist = jsonObject.optString("playlist");
		playlist_id = jsonObject.optString("playlist_id");
		// Type and category are read here but not stored in the favourites table, so favourites
		// rebuilt from the database have them empty.
		type = jsonObject.optString("type");
		category = jsonObject.optString("category");
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getFlux_mp3() {
		return flux_mp3;
	}

	public String getFile() {
		return file;
	}

	public String getPlaylist() {
		return playlist;
	}

	public String getPlaylist_id() {
		return playlist_id;
	}

	public String getType() {
		return type;
	}

	public String getCategory() {
		return category;
	}

	public String getArtistName() {
		return artistName;
	}

	/**
	 * Any value can be set here, null included, so the never-null guarantee holds only until a
	 * setter is called.
	 */
	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getStreamImage() {
		return streamImage;
	}

	public void setStreamImage(String streamImage) {
		this.streamImage = streamImage;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isRadioPlaying() {
		return radioPlaying;
	}

	public void setRadioPlaying(boolean radioPlaying) {
		this.radioPlaying = radioPlaying;
	}

	public NewsItems getItem() {
		return item;
	}

	public void setItem(NewsItems item) {
		this.item = item;
	}
}
