/*
 * Launches the app's home activity under Robolectric, waits for its station list to fill in, then
 * prints each station, the header row and the stream URL the shared player holds.
 */
package com.obmera.generations;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obmera.generations.model.Radio;
import com.obmera.generations.radiostreeming.RadioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not a test; run it with mvn -B test -Dtest=StartApp): the stub server, then the
 * launcher activity as Android starts it, until its list and first now-playing titles show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obmera.generations");
		// setup() takes the activity through create, start and resume, as a real launch would, so
		// it begins loading its lists before the wait below.
		final RadioHomePage home = Robolectric.buildActivity(RadioHomePage.class, launcher)
				.setup().get();
		// Needs more than one entry, since entry 0 is read as the header below. Only the last
		// entry's artist is checked, so printing starts once that one has a name.
		Host.waitUntil(() -> home.lstForRadio.size() > 1
				&& !home.lstForRadio.get(home.lstForRadio.size() - 1).getArtistName().equals(""));
		ListView list = (ListView) home.findViewById(R.id.lstRadio);
		System.out.println("Stations shown by the home screen:");
		// Starts at 1 because adapter position 0 is the header row, not a station.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			Radio radio = (Radio) list.getAdapter().getItem(i);
			System.out.println("  " + radio.getTitle() + " | " + radio.getArtistName() + " - "
					+ radio.getSongName());
		}
		// getView with no view to reuse builds the header row afresh, only to read its description
		// text.
		TextView header = (TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.txtRadioDescription);
		System.out.println("Header: " + header.getText() + " (playing: "
				+ home.lstForRadio.get(0).isRadioPlaying() + ")");
		System.out.println("Playing URL: " + RadioPlayer.getRadioPlayer().radioURL);
	}
}
