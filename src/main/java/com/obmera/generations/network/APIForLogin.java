/*
 * Posts the email and password as a form to path on the app's API, and loader gets the reply or
 * failure on the UI thread.
 */
package com.obmera.generations.network;

import com.obmera.generations.model.DataLoader;
import com.obmera.generations.utils.Constants;

/**
 * Posts the login form.
 */
public class APIForLogin extends APIDataLoader {

	public APIForLogin(DataLoader loader, String email, String password, String path) {
		super(loader, Constants.BASE_URL, path, "email", email, "password", password);
	}
}
