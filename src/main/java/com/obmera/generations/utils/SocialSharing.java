/*
 * Hands text, or text with a picture, to the system share chooser, started from
 * Constants.ACTIVITY_CONTEXT, which callers set first. The email and twitter channels download the
 * picture on a background thread into a cache directory and post the share back to the main
 * thread; the facebook and googleplus channels share text at once. The instance is a lazily made
 * singleton with no state of its own.
 */
package com.obmera.generations.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obmera.generations.model.NewsItems;
import com.obmera.generations.network.RestClient;

import java.io.File;

/**
 * Shares through the apps of the device with Android share intents, started from
 * Constants.ACTIVITY_CONTEXT.
 */
public class SocialSharing {

	private static SocialSharing socialSharing;

	public static SocialSharing getSocialSharing() {
		if (socialSharing == null)
			socialSharing = new SocialSharing();
		return socialSharing;
	}

	public void shareOnFacebook(String caption, String title, String description,
			String pictureUrl, String pictureName, String link) {
		// The fields are joined with newlines into one plain-text share; the picture goes only as
		// its URL.
		share(title, caption + "\n" + title + "\n" + description + "\n" + pictureUrl + "\n" + link,
				null);
	}

	/**
	 * Downloads the picture, then shares it with the text: by "email" with mailText, else (the
	 * "twitter" channel) with the caption.
	 */
	public void downloadVideoFile(final String caption, final String title,
			final String description, final String pictureUrl, final String pictureName,
			final String channel, final String mailText) {
		final Context context = Constants.ACTIVITY_CONTEXT;
		final Handler uiThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				// Network input runs off the main thread; on any failure, or an empty URL or name,
				// picture is null and the share goes out as text.
				final File picture = download(context, pictureUrl, pictureName);
				uiThread.post(new Runnable() {
					public void run() {
						// With "email" the text is mailText, then title and description on their
						// own lines; any other channel gets caption, a space and title, so caption
						// Hi and title Song give "Hi Song".
						String text = channel.equals("email") ? mailText + "\n" + title + "\n"
								+ description : caption + " " + title;
						share(title, text, picture);
					}
				});
			}
		}).start();
	}

	/** Shares an item of a detail screen by "facebook", "twitter", "email" or "googleplus". */
	public void shareItem(NewsItems item, String channel) {
		// The picture's full URL is the item's media base followed by its picture name; the
		// facebook link is the media base followed by the title.
		String picture = item.getMediaUrl() + item.getPicture();
		if (channel.equals("facebook"))
			shareOnFacebook(item.getTitle(), item.getTitle(), item.getSubtitle(), picture,
					item.getPicture(), item.getMediaUrl() + item.getTitle());
		else if (channel.equals("googleplus"))
			shareOnGooglePlus(picture, item.getTitle());
		else
			downloadVideoFile(item.getTitle(), item.getTitle(), item.getSubtitle(), picture,
					item.getPicture(), channel, "Bonjour,");
	}

	public void shareOnGooglePlus(String pictureUrl, String text) {
		share(null, text + "\n" + pictureUrl, null);
	}

	private File download(Context context, String pictureUrl, String pictureName) {
		// An empty URL or name means there is no picture to fetch.
		if (pictureUrl.equals("") || pictureName.equals(""))
			return null;
		// The external cache is used when the device reports one, else the internal cache; the
		// picture's name becomes the file name.
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir()
				: context.getCacheDir();
		File file = new File(dir, pictureName);
		try {
			new RestClient().download(pictureUrl, file);
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	private void share(String subject, String text, File picture) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(picture == null ? "text/plain" : "image/*");
		if (subject != null)
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (picture != null)
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
		// The chooser lets the user pick the app on each share; ACTIVITY_CONTEXT must be set by
		// then or this call throws a NullPointerException.
		Constants.ACTIVITY_CONTEXT.startActivity(Intent.createChooser(intent, "Partager via"));
	}
}
