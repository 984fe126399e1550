package com.obmera.generations.network;

import com.obmera.generations.model.DataLoader;

/**
 * Station-list request on the API of the network given by baseUrl.
 */
public class APIForRadioDataGeneration extends APIDataLoader {

	public APIForRadioDataGeneration(DataLoader loader, String baseUrl, String path) {
		super(loader, baseUrl, path);
	}
}
