package com.obmera.generations;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.StationServer;

/**
 * The device's part for tests and the start: the stub server behind the HTTP proxy, media info for
 * its streams (Robolectric's MediaPlayer plays nothing), and a wait that runs the main looper.
 */
final class Host {

	private Host() {
	}

	static StationServer start() {
		StationServer server = StationServer.shared();
		for (String url : server.streamUrls())
			addMedia(url);
		return server;
	}

	static void addMedia(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
				new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/** Runs the main looper until condition holds, for at most 20 s. */
	static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		boolean met;
		while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not met in time", met);
	}
}
