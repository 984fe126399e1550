package com.obmera.generations.network;

import com.obmera.generations.model.DataLoader;
import com.obmera.generations.utils.Constants;

/**
 * Play-history request (history/<playlist id>/<date>/<hour>) on the app's API.
 */
public class APIForTitrusDif extends APIDataLoader {

	public APIForTitrusDif(DataLoader loader, String path) {
		super(loader, Constants.BASE_URL, path);
	}
}
