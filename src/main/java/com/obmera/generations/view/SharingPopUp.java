/*
 * Shows a list dialog of four sharing channels and maps the chosen index to a SocialSharing call
 * that shares a fixed invitation text with the site link.
 */
package com.obmera.generations.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obmera.generations.utils.Constants;
import com.obmera.generations.utils.SocialSharing;

/**
 * The pop-up of the 'share through' and 'contact us' buttons: it offers the sharing channels for
 * the app itself.
 */
public class SharingPopUp {

	private static final String TEXT = "Ecoutez Generations sur l\u2019application mobile :";
	private static final String LINK = "http://station-two.example/";
	private Activity activity;

	public SharingPopUp(Activity activity) {
		this.activity = activity;
	}

	public void showPopUp() {
		String[] channels = { "Facebook", "Twitter", "Email", "Google+" };
		new AlertDialog.Builder(activity).setTitle("Partager via")
				.setItems(channels, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// SocialSharing starts its chooser from Constants.ACTIVITY_CONTEXT, so
						// this screen is put there before each share.
						Constants.ACTIVITY_CONTEXT = activity;
						SocialSharing sharing = SocialSharing.getSocialSharing();
						// Indexes follow the channels array; Twitter sends the text and
						// "Generations" with no link or picture, Email puts the link under
						// "Bonjour," and the title, and Google+ passes the link in the picture
						// slot, so the text comes first and the link after it.
						if (which == 0)
							sharing.shareOnFacebook(TEXT, "Generations", "", "", "", LINK);
						else if (which == 1)
							sharing.downloadVideoFile(TEXT, "Generations", "", "", "", "twitter", "");
						else if (which == 2)
							sharing.downloadVideoFile(TEXT, "Generations", LINK, "", "", "email",
									"Bonjour,");
						else
							sharing.shareOnGooglePlus(LINK, TEXT);
					}
				}).show();
	}
}
