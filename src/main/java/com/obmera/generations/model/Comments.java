package com.obmera.generations.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One comment of a news item: who wrote it, the text and when.
 */
public class Comments implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String comment;
	private String dateTime;

	public Comments(JSONObject jsonObject) {
		name = jsonObject.optString("name");
		comment = jsonObject.optString("comment");
		dateTime = jsonObject.optString("date");
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getDateTime() {
		return dateTime;
	}
}
