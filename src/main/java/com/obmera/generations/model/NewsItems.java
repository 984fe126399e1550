/*
 * Builds a news-type item from one JSON object. The constructor copies the text fields, turns each
 * "comments" entry into a Comments object and reads "detail_media" through readDetailMedia, which
 * PodcastModel also uses. Every field is filled once in the constructor and exposed only through
 * getters.
 */
package com.obmera.generations.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A news, son, video, concours or agenda item. Serializable, since the screens hand it to the
 * detail screens as an intent extra; its comments and media entries travel with it.
 */
public class NewsItems implements Serializable {

	private static final long serialVersionUID = 1L;
	private String newsId;
	private String type;
	private String title;
	private String subtitle;
	private String text;
	private String picture;
	private String mediaUrl;
	private String updated_at;
	private String start_date;
	/**
	 * Never null: a missing "comments" key leaves it empty.
	 */
	private ArrayList<Comments> commentArray = new ArrayList<Comments>();
	/**
	 * This initial empty list is replaced in the constructor by the result of readDetailMedia.
	 */
	private ArrayList<HashMap<String, String>> detailMedia = new ArrayList<HashMap<String, String>>();

	public NewsItems(JSONObject jsonObject) {
		newsId = jsonObject.optString("id");
		type = jsonObject.optString("type");
		title = jsonObject.optString("title");
		subtitle = jsonObject.optString("subtitle");
		text = jsonObject.optString("text");
		picture = jsonObject.optString("picture");
		// Read from the "media_url" key of the item itself.
		mediaUrl = jsonObject.optString("media_url");
		updated_at = jsonObject.optString("updated_at");
		start_date = jsonObject.optString("start_date");
		JSONArray comments = jsonObject.optJSONArray("comments");
		// optJSONArray returns null when "comments" is missing or not an array, and the null check
		// ends the loop at once; an array of 3 objects gives 3 Comments, in order.
		for (int i = 0; comments != null && i < comments.length(); i++) {
			commentArray.add(new Comments(comments.optJSONObject(i)));
		}
		detailMedia = readDetailMedia(jsonObject);
	}

	/** Each detail_media entry (title, file) as a map, the form the media players take. */
	public static ArrayList<HashMap<String, String>> readDetailMedia(JSONObject jsonObject) {
		// A new list is built on each call, so separate items never share their media maps.
		ArrayList<HashMap<String, String>> media = new ArrayList<HashMap<String, String>>();
		JSONArray array = jsonObject.optJSONArray("detail_media");
		// Same null guard as for comments: no "detail_media" key gives an empty list, not null.
		for (int i = 0; array != null && i < array.length(); i++) {
			HashMap<String, String> entry = new HashMap<String, String>();
			// Each map always holds both the "title" and "file" keys; a missing value becomes an
			// empty string.
			entry.put("title", array.optJSONObject(i).optString("title"));
			entry.put("file", array.optJSONObject(i).optString("file"));
			media.add(entry);
		}
		return media;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getText() {
		return text;
	}

	public String getPicture() {
		return picture;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public String getStart_date() {
		return start_date;
	}

	/**
	 * The list held by the item is returned directly, not a copy.
	 */
	public ArrayList<Comments> getCommentArray() {
		return commentArray;
	}

	public ArrayList<HashMap<String, String>> getDetailMedia() {
		return detailMedia;
	}
}
