/*
 * Posts a comment with its type and the commenter's email as a form to path on the app's API, and
 * loader gets the reply or the failure on the UI thread.
 */
package com.obmera.generations.network;

import com.obmera.generations.model.DataLoader;
import com.obmera.generations.utils.Constants;

/**
 * Posts a comment on an item (comment_post/<id>).
 */
public class APIForPostComment extends APIDataLoader {

	public APIForPostComment(DataLoader loader, String path, String comment, String type,
			String email) {
		super(loader, Constants.BASE_URL, path, "comment", comment, "type", type, "email", email);
	}
}
