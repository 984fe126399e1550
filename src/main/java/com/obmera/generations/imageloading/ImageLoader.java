package com.obmera.generations.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obmera.generations.network.RestClient;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the web: the placeholder at once, then the picture, fetched off the UI
 * thread and kept in a folder of the given name under the app's cache directory.
 */
public class ImageLoader {

	private static final ExecutorService FETCHERS = Executors.newFixedThreadPool(3);
	private final File cacheDir;
	private final int placeholder;
	private final Handler uiThread = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context, String folderName, int placeholder) {
		this.cacheDir = new File(context.getCacheDir(), folderName);
		this.placeholder = placeholder;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setImageResource(placeholder);
		imageView.setTag(url);
		FETCHERS.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				uiThread.post(new Runnable() {
					public void run() {
						// A recycled view may show another picture by now.
						if (bitmap != null && url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				cacheDir.mkdirs();
				new RestClient().download(url, file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			return null;
		}
	}
}
