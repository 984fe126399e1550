package com.obmera.generations.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP requests, run off the UI thread by their callers. A reply with an error status
 * throws, so that the loaders hand it to datOnError.
 */
public class RestClient {

	private static final int TIMEOUT = 15000;

	public String doHttpGet(String url) throws IOException {
		return doHttpPost(url, (String[]) null);
	}

	/**
	 * Sends keysAndValues (key, value, key, value...) as a URL-encoded form; with none it sends a
	 * GET.
	 */
	public String doHttpPost(String url, String... keysAndValues) throws IOException {
		HttpURLConnection connection = open(new URL(url));
		try {
			if (keysAndValues != null) {
				StringBuilder form = new StringBuilder();
				for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
					if (form.length() > 0)
						form.append('&');
					form.append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
							.append(URLEncoder.encode(keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1], "UTF-8"));
				}
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			if (status >= 400)
				throw new IOException("HTTP " + status + " for " + url);
			return new String(readAll(connection.getInputStream()), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** Saves what url serves into file, whole or not at all. */
	public void download(String url, File file) throws IOException {
		HttpURLConnection connection = open(new URL(url));
		File part = new File(file.getPath() + ".part");
		FileOutputStream out = new FileOutputStream(part);
		out.write(readAll(connection.getInputStream()));
		out.close();
		part.renameTo(file);
	}

	/** A connection to url with the app's time-outs. */
	public static HttpURLConnection open(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
		in.close();
		return out.toByteArray();
	}
}
