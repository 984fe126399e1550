package com.obmera.generations.model;

import org.json.JSONObject;

/**
 * One FM frequency of the station: the frequency, its city and its region.
 */
public class Frequences {

	private String frequence;
	private String ville;
	private String region_nom;

	public Frequences(JSONObject jsonObject) {
		frequence = jsonObject.optString("frequence");
		ville = jsonObject.optString("ville");
		region_nom = jsonObject.optString("region_nom");
	}

	public String getFrequence() {
		return frequence;
	}

	public String getVille() {
		return ville;
	}

	public String getRegion_nom() {
		return region_nom;
	}
}
