package com.obmera.generations.network;

import android.os.Handler;
import android.os.Looper;

import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.utils.Constants;

/**
 * Sends one request to the app's API off the UI thread and hands the reply text to
 * loader.datOnSuccess, or the failure to loader.datOnError, on the UI thread. The constructor
 * starts it. The other API classes are this request with another base or a form.
 */
public class APIDataLoader {

	public APIDataLoader(DataLoader loader, String path) {
		this(loader, Constants.BASE_URL, path);
	}

	/** keysAndValues, when given, are posted as a form. */
	protected APIDataLoader(final DataLoader loader, final String baseUrl, final String path,
			final String... keysAndValues) {
		final Handler uiThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					final String reply = keysAndValues.length == 0 ? new RestClient()
							.doHttpGet(baseUrl + path) : new RestClient().doHttpPost(baseUrl + path,
							keysAndValues);
					uiThread.post(new Runnable() {
						public void run() {
							loader.datOnSuccess(reply);
						}
					});
				} catch (final Exception e) {
					uiThread.post(new Runnable() {
						public void run() {
							loader.datOnError(new Message(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}
}
