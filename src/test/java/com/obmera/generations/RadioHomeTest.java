/*
 * Robolectric tests for RadioHomePage, launched as from the launcher and inspected through its
 * lstForRadio and viewMiniPlayer fields and the RadioPlayer singleton, with the stub server
 * supplying stations, now-playing titles and covers. launch, row and imageOf are also used by
 * NewsTest and ScreensTest. setUp clears the static sign-in fields before each test.
 */
package com.obmera.generations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obmera.generations.db.AccesDataBase;
import com.obmera.generations.model.Radio;
import com.obmera.generations.radiostreeming.RadioPlayer;
import com.obmera.generations.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StationServer;

/** The home screen (start, switching, play/pause, favourites); its remembered login, metadata split and offline warning. */
@RunWith(RobolectricTestRunner.class)
public class RadioHomeTest {

	/**
	 * Kept to ask the stub what a stream reports as now playing and which cover belongs to an
	 * artist.
	 */
	private StationServer server;

	@Before
	public void setUp() {
		server = Host.start();
		Constants.USER_ID = "";
		Constants.USER_EMAIL = "";
	}

	/**
	 * The station list loads asynchronously, so launch waits until lstForRadio holds more than one
	 * entry.
	 */
	static RadioHomePage launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obmera.generations");
		final RadioHomePage home = Robolectric.buildActivity(RadioHomePage.class, launcher).setup()
				.get();
		Host.waitUntil(() -> home.lstForRadio.size() > 1);
		return home;
	}

	static View row(RadioHomePage home, int position) {
		ListView list = (ListView) home.findViewById(R.id.lstRadio);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, so icons are compared
	 * against R.drawable ids.
	 */
	static int imageOf(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsStationsPlaysTheFirstAndFollowsTheSongs() {
		final RadioHomePage home = launch();
		assertEquals(4, home.lstForRadio.size());
		assertEquals("Station Two Jazz", ((TextView) row(home, 1).findViewById(R.id.txtRadioName))
				.getText().toString());
		// At start the player is given the stream of entry 1, and row 0 shows the pause icon.
		assertEquals(home.lstForRadio.get(1).getFlux_mp3(), RadioPlayer.getRadioPlayer().radioURL);
		assertEquals(R.drawable.big_pause_btn, imageOf(row(home, 0), R.id.imageView1));

		// Row 2's description must come to show the title the server reports for its stream, and
		// entry 0's stream image the cover of its artist.
		final String nowPlaying = server.nowPlaying(home.lstForRadio.get(2).getFlux_mp3());
		Host.waitUntil(() -> nowPlaying.equals(((TextView) row(home, 2).findViewById(
				R.id.txtRadioDescription)).getText().toString()));
		final String artist = home.lstForRadio.get(0).getArtistName();
		Host.waitUntil(() -> server.coverOf(artist).equals(home.lstForRadio.get(0).getStreamImage()));
	}

	@Test
	public void tappingARowPlaysItAndTheHeaderAndMiniPlayerPauseAndPlay() {
		RadioHomePage home = launch();
		ListView list = (ListView) home.findViewById(R.id.lstRadio);
		// Tapping position 3 plays it and makes entry 0 the very same Radio object, so the header
		// row follows the tapped station.
		shadowOf(list).performItemClick(3);
		assertEquals(home.lstForRadio.get(3).getFlux_mp3(), RadioPlayer.getRadioPlayer().radioURL);
		assertTrue(home.lstForRadio.get(0) == home.lstForRadio.get(3));

		row(home, 0).findViewById(R.id.imageView1).performClick();
		// A condition that holds at once skips the loop, so this only idles the main looper once.
		Host.waitUntil(() -> true);
		assertFalse(home.lstForRadio.get(0).isRadioPlaying());
		assertEquals(R.drawable.big_play_btn, imageOf(row(home, 0), R.id.imageView1));

		// Header and mini player change the same Radio's state, so both icons switch together.
		home.viewMiniPlayer.findViewById(R.id.imgMiniPlayPause).performClick();
		Host.waitUntil(() -> true);
		assertTrue(home.lstForRadio.get(0).isRadioPlaying());
		assertEquals(R.drawable.big_pause_btn, imageOf(home.viewMiniPlayer, R.id.imgMiniPlayPause));
		assertEquals(R.drawable.big_pause_btn, imageOf(row(home, 0), R.id.imageView1));
	}

	@Test
	public void aFavouriteIsKeptAfterARestartRemovingAsksFirstAndSignedOutOpensTheLogin() {
		RadioHomePage home = launch();
		// Signed out, the favourite button opens the login screen and leaves the station unmarked.
		row(home, 2).findViewById(R.id.imgRadioFvrt).performClick();
		assertEquals(MonCompeteEmailFeedback.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(home.lstForRadio.get(2).isFavorite());

		Constants.USER_ID = "1";
		row(home, 0).findViewById(R.id.imgCurrentRadioFav).performClick();
		row(home, 2).findViewById(R.id.imgRadioFvrt).performClick();
		// The activity is destroyed and relaunched, so the marks shown afterwards come from
		// storage, not from memory.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
		final RadioHomePage again = launch();
		assertEquals(R.drawable.radio_fav_icon_sel, imageOf(row(again, 0), R.id.imgCurrentRadioFav));
		assertEquals(R.drawable.list_fav_icon_full, favIcon(again, 2));
		assertEquals(R.drawable.list_fav_icon, favIcon(again, 3));

		// Removing a favourite asks first: the icon stays full until the dialog's positive button
		// is pressed, after which one stored favourite remains.
		row(again, 2).findViewById(R.id.imgRadioFvrt).performClick();
		assertEquals(R.drawable.list_fav_icon_full, favIcon(again, 2));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> favIcon(again, 2) == R.drawable.list_fav_icon);
		assertEquals(1, AccesDataBase.getDataBaseAcces().getFavoritesRadio().size());
	}

	/**
	 * The favourite state is set as the view's background, not an image drawable.
	 */
	private static int favIcon(RadioHomePage home, int position) {
		return shadowOf(row(home, position).findViewById(R.id.imgRadioFvrt).getBackground())
				.getCreatedFromResId();
	}

	@Test
	public void aRememberedLoginIsRestoredAtStart() {
		// userid and useremail are read from the "Generations" preferences into Constants at
		// start; commit() writes them before launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("Generations", 0).edit()
				.putString("userid", "7").putString("useremail", "me@example.org").commit();
		launch();
		assertEquals("7", Constants.USER_ID);
		assertEquals("me@example.org", Constants.USER_EMAIL);
	}

	@Test
	public void metadataSplitsIntoArtistAndSongAtTheFirstHyphen() {
		final RadioHomePage home = launch();
		Radio radio = home.lstForRadio.get(3);
		// Waits for the station's first song name, so the values checked below are those set here.
		Host.waitUntil(() -> !radio.getSongName().equals(""));
		// Text is split on hyphens and each part trimmed; only the first two parts are used, so "A
		// - B - C" gives artist A and song B, and text without a hyphen leaves both unchanged.
		home.setRadioMeta(" Foo - Bar ", 3);
		assertEquals("Foo", radio.getArtistName());
		assertEquals("Bar", radio.getSongName());
		home.setRadioMeta("A - B - C", 3);
		assertEquals("A", radio.getArtistName());
		assertEquals("B", radio.getSongName());
		home.setRadioMeta("No hyphen", 3);
		assertEquals("A", radio.getArtistName());
		assertEquals("B", radio.getSongName());
	}

	@Test
	public void startingOfflineSaysSo() {
		// A null active network makes the app see no connection at start.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(RadioHomePage.class).setup();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
	}
}
