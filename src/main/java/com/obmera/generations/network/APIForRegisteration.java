/*
 * Posts the username, email and password as a registration form to path on the app's API, and
 * loader gets the reply or the failure on the UI thread.
 */
package com.obmera.generations.network;

import com.obmera.generations.model.DataLoader;
import com.obmera.generations.utils.Constants;

/**
 * Posts the registration form.
 */
public class APIForRegisteration extends APIDataLoader {

	public APIForRegisteration(DataLoader loader, String userName, String email,
			String password, String path) {
		super(loader, Constants.BASE_URL, path, "username", userName, "email", email,
				"password", password);
	}
}
