/*
 * Posts a contest entry as a form to path on the app's API: the entrant's email, names, telephone,
 * postal code, a date split into year, month and day, city and address.
 */
package com.obmera.generations.network;

import com.obmera.generations.model.DataLoader;
import com.obmera.generations.utils.Constants;

/**
 * Posts a contest participation (concours_post/<id>).
 */
public class APIForPostParticiper extends APIDataLoader {

	public APIForPostParticiper(DataLoader loader, String email, String firstName,
			String lastName, String telephone, String postalCode, String year, String month,
			String day, String city, String address, String path) {
		// Keys and values alternate, so each value follows its form key, and the date goes as
		// three separate fields rather than one.
		super(loader, Constants.BASE_URL, path, "email", email, "firstname", firstName,
				"lastname", lastName, "telephone", telephone, "postalcode", postalCode, "year",
				year, "month", month, "day", day, "city", city, "address", address);
	}
}
