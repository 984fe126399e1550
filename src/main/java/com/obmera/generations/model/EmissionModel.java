/*
 * Holds one show of the emissions reply; optString makes each missing field an empty string
 * instead of null, so rows can display the fields directly.
 */
package com.obmera.generations.model;

import org.json.JSONObject;

/**
 * One show of the emissions list.
 */
public class EmissionModel {

	private String title;
	private String subtitle;
	private String start_hour;
	private String picture;

	public EmissionModel(JSONObject jsonObject) {
		title = jsonObject.optString("title");
		subtitle = jsonObject.optString("subtitle");
		start_hour = jsonObject.optString("start_hour");
		picture = jsonObject.optString("picture");
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getStart_hour() {
		return start_hour;
	}

	public String getPicture() {
		return picture;
	}
}
