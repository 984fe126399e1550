/*
 * Fetches the title that a stream announces now. Each call opens a connection of its own with
 * metadata requested, reads the metadata interval from the response headers, skips that many audio
 * bytes and matches the title in the block that follows. The connection is closed in every case,
 * so nothing is kept between calls.
 */
package com.obmera.generations.radiostreeming;

import com.obmera.generations.network.RestClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the now-playing title of a Shoutcast/Icecast stream: it asks for ICY metadata, skips
 * icy-metaint bytes of audio and reads the StreamTitle='...'; block that follows.
 */
public class IcyStreamMeta {

	public static boolean isStop = false;
	/**
	 * Group 1 is the text between the quotes; the lazy match stops at the first "';", so later
	 * fields of the block are left out.
	 */
	private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");
	private URL streamUrl;

	public IcyStreamMeta(URL streamUrl) {
		this.streamUrl = streamUrl;
	}

	/** The title, or "" when the stream sends no metadata. */
	public String getStreamTitle() throws IOException {
		HttpURLConnection connection = RestClient.open(streamUrl);
		connection.setRequestProperty("Icy-MetaData", "1");
		try {
			// getHeaderField connects and sends the request, so Icy-MetaData has to be set before
			// it; without an icy-metaint header there is no block to find.
			String metaInt = connection.getHeaderField("icy-metaint");
			if (metaInt == null)
				return "";
			InputStream stream = connection.getInputStream();
			skipFully(stream, Integer.parseInt(metaInt.trim()));
			// The byte after the audio gives the block length in 16-byte units, so 2 means 32
			// bytes; at end of stream read returns -1, giving -16, which the max below turns into
			// an empty block and an empty title.
			int length = stream.read() * 16;
			byte[] metadata = new byte[Math.max(length, 0)];
			int read = 0;
			// read may return fewer bytes than asked, so it loops; a stream that ends early keeps
			// the bytes that came.
			while (read < metadata.length) {
				int count = stream.read(metadata, read, metadata.length - read);
				if (count < 0)
					break;
				read += count;
			}
			Matcher matcher = STREAM_TITLE.matcher(new String(metadata, 0, read, "UTF-8"));
			return matcher.find() ? matcher.group(1) : "";
		} finally {
			connection.disconnect();
		}
	}

	private static void skipFully(InputStream stream, int count) throws IOException {
		while (count > 0) {
			long skipped = stream.skip(count);
			// skip may return 0 without the stream being at its end; reading one byte tells the
			// two apart and still moves forward.
			if (skipped <= 0) {
				if (stream.read() < 0)
					throw new IOException("stream ended before its metadata");
				skipped = 1;
			}
			count -= skipped;
		}
	}
}
