/*
 * Posts the sign-up email and name as a form to path on the app's API, and loader gets the reply
 * or failure on the UI thread.
 */
package com.obmera.generations.network;

import com.obmera.generations.model.DataLoader;
import com.obmera.generations.utils.Constants;

/**
 * Posts the newsletter sign-up form.
 */
public class APIForNewsLetter extends APIDataLoader {

	public APIForNewsLetter(DataLoader loader, String path, String email, String name) {
		super(loader, Constants.BASE_URL, path, "email", email, "name", name);
	}
}
