/*
 * Exercises favourites, the top 10, one station's play history and a network's grouped history.
 * The home page is launched with RadioHomeTest.launch, and the other screens are built from the
 * intents it starts or directly. Lists fill over the network on other threads, so each check waits
 * with Host.waitUntil until the rows it needs are there. setUp clears the signed-in user because
 * the history screen enables its date picker only for one. History checks compare the shown
 * artists with each station's playlist feed fetched directly.
 */
package com.obmera.generations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.obmera.generations.NewsTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.obmera.generations.model.Radio;
import com.obmera.generations.network.RestClient;
import com.obmera.generations.radiostreeming.RadioPlayer;
import com.obmera.generations.utils.Constants;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Favourites, top 10, play history by station and by network. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAndHistoryTest {

	@Before
	public void setUp() {
		Host.start();
		Constants.USER_ID = "";
		Constants.USER_EMAIL = "";
	}

	/**
	 * Clicks a drawer entry, takes the intent the home screen started and builds that screen from
	 * it, since Robolectric does not start screens by itself.
	 */
	private static <T extends Activity> T fromDrawer(RadioHomePage home, int entry, Class<T> type) {
		shadowOf((ListView) home.findViewById(R.id.lstDrawer)).performItemClick(entry);
		return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Opens the date picker, recreates the screen under it, as a rotation does, then picks. */
	private static <T extends Activity> T pickDate(ActivityController<T> controller) {
		// The picker lives in a DialogFragment tagged "Date Picker", so after recreate it is
		// fetched from the new screen's fragment manager; the chosen date must still reach the new
		// screen's button.
		controller.get().findViewById(R.id.spnrForDate).performClick();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		T screen = controller.recreate().get();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) screen.getFragmentManager()
				.findFragmentByTag("Date Picker")).getDialog();
		// The month is zero-based, so 2024, 2, 5 is shown as 2024-03-05.
		shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, 2024, 2, 5);
		assertEquals("2024-03-05", ((Button) screen.findViewById(R.id.spnrForDate)).getText());
		return screen;
	}

	private static String firstGroup(ExpandableListView groups) {
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// An unset adapter or an empty one gives "", so the waits on startsWith keep polling
		// rather than throwing.
		return adapter == null || adapter.getGroupCount() == 0 ? "" : adapter.getGroup(0).toString();
	}

	@Test
	public void favouritesListPlayAndRemoveWithConfirmUntilTheEmptyPanel() {
		Constants.USER_ID = "1";
		RadioHomePage home = RadioHomeTest.launch();
		// Rows 2 and 3 of the home list are marked; the favourites list keeps that order, so its
		// row 1 plays home row 3's stream.
		RadioHomeTest.row(home, 2).findViewById(R.id.imgRadioFvrt).performClick();
		RadioHomeTest.row(home, 3).findViewById(R.id.imgRadioFvrt).performClick();
		FavoriteRadio favourites = fromDrawer(home, 2, FavoriteRadio.class);
		final ListView list = (ListView) favourites.findViewById(R.id.lstRadio);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Station Two Soul", text(list.getAdapter().getView(0, null, list), R.id.txtRadioName));

		// Tapping a favourite starts its stream, and the home screen's row 0 then describes that
		// station.
		shadowOf(list).performItemClick(1);
		assertEquals(home.lstForRadio.get(3).getFlux_mp3(), RadioPlayer.getRadioPlayer().radioURL);
		assertEquals("Generation Radio - Station Two Groove",
				text(RadioHomeTest.row(home, 0), R.id.txtRadioDescription));

		// Each pass removes the current first row: the tap only opens a confirm dialog, the count
		// stays the same until OK is pressed, and the wait covers the removal that follows. After
		// two passes the list is empty.
		for (int left = 1; left >= 0; left--) {
			list.getAdapter().getView(0, null, list).findViewById(R.id.imgRadioFvrt).performClick();
			assertEquals(left + 1, list.getAdapter().getCount());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			final int count = left;
			Host.waitUntil(() -> list.getAdapter().getCount() == count);
		}
		// An empty list shows the no-favourites panel, and removal also clears the flag on the
		// home list's station.
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.rlNoFavorites).getVisibility());
		assertFalse(home.lstForRadio.get(2).isFavorite());
	}

	@Test
	public void topTenOpensEachItemsDetailScreenAndTheSecondTapFromTheCache() {
		FavoriteRadio topTen = fromDrawer(RadioHomeTest.launch(), 1, FavoriteRadio.class);
		final ListView list = (ListView) topTen.findViewById(R.id.lstRadio);
		// The top 10 loads remotely, so the test waits for exactly ten rows before reading them.
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1", text(first, R.id.txtRank));
		assertEquals(((Radio) list.getAdapter().getItem(0)).getTitle(), text(first, R.id.txtRadioName));

		Set<Class<?>> screens = new HashSet<>();
		// Each type leads to its own screen, agenda and concours to theirs and any other to news,
		// and all three kinds are expected among the ten.
		for (int i = 0; i < 10; i++) {
			Radio item = (Radio) list.getAdapter().getItem(i);
			shadowOf(list).performItemClick(i);
			Host.waitUntil(() -> shadowOf(topTen).peekNextStartedActivity() != null);
			Intent next = shadowOf(topTen).getNextStartedActivity();
			Class<?> screen = item.getType().equals("agenda") ? AgendaDetailScreen.class
					: item.getType().equals("concours") ? ConcourDetailScreen.class : NewsDetailScreen.class;
			assertEquals(screen.getName(), next.getComponent().getClassName());
			assertEquals(item.getTitle(), next.getStringExtra("DetailOf"));
			screens.add(screen);
		}
		assertEquals(3, screens.size());
		// The repeat tap is checked with no wait, so its screen must start at once, without a new
		// load.
		shadowOf(list).performItemClick(4);
		assertNotNull(shadowOf(topTen).getNextStartedActivity());
	}

	@Test
	public void historyOfTheChosenStationDateAndHourShowsThreeThenAll() throws Exception {
		RadioHomePage home = RadioHomeTest.launch();
		// A screen built while signed out keeps its date picker disabled.
		TitrusActivity signedOut = Robolectric.buildActivity(TitrusActivity.class).setup().get();
		assertFalse(signedOut.findViewById(R.id.spnrForDate).isEnabled());
		Constants.USER_ID = "1";
		final TitrusActivity history = pickDate(Robolectric.buildActivity(TitrusActivity.class).setup());
		assertTrue(history.findViewById(R.id.spnrForDate).isEnabled());
		Spinner stations = (Spinner) history.findViewById(R.id.spnrForInternetRadio);
		// Index 1 is chosen below, and its rows are later checked against home row 2's playlist
		// feed.
		assertEquals(3, stations.getCount());
		assertEquals("Station Two Soul", text(stations.getAdapter().getView(1, null, stations), R.id.txtItemName));

		stations.setSelection(1);
		history.findViewById(R.id.spnrForTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Picking 7:30 shows 07h00 and searches hour "07": minutes are dropped and the hour is
		// zero-padded.
		time.updateTime(7, 30);
		time.onClick(time, DialogInterface.BUTTON_POSITIVE);
		assertEquals("07h00", ((Button) history.findViewById(R.id.spnrForTime)).getText().toString());
		assertEquals("07", history.timeToSearch);
		final ListView rows = (ListView) history.findViewById(R.id.expandableListView1);
		// The wait needs three rows with the first at 07:48, inside the chosen hour; only then are
		// the rows read.
		Host.waitUntil(() -> rows.getAdapter().getCount() == 3
				&& text(rows.getAdapter().getView(0, null, rows), R.id.txtHour).equals("07:48"));
		// The shown artist must appear in the station's playlist feed, fetched here directly.
		String playlist = new RestClient().doHttpGet(home.lstForRadio.get(2).getPlaylist());
		assertTrue(playlist.contains(text(rows.getAdapter().getView(0, null, rows), R.id.txtArtist)));

		// The more button on the last of the three rows extends the list to five.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.btnMore).performClick();
		assertEquals(5, rows.getAdapter().getCount());
	}

	@Test
	public void networkHistoryGroupsItsStationsAndExpandsAStationsOwnHistory() throws Exception {
		RadioHomeTest.launch();
		final TitrusDifussesActivity network = pickDate(Robolectric.buildActivity(TitrusDifussesActivity.class)
				.setup());
		Spinner networks = (Spinner) network.findViewById(R.id.spnrForInternetRadio);
		// Station One is first and selected at start, so its groups load without any choice being
		// made.
		assertEquals("Station One", text(networks.getAdapter().getView(0, null, networks), android.R.id.text1));
		assertEquals("Station Two", text(networks.getAdapter().getView(1, null, networks), android.R.id.text1));
		final ExpandableListView groups = (ExpandableListView) network.findViewById(R.id.expandableListView1);
		Host.waitUntil(() -> firstGroup(groups).startsWith("Station One"));

		// After choosing the second network every group title must start with its name, so no
		// group of the first remains.
		networks.setSelection(1);
		Host.waitUntil(() -> firstGroup(groups).startsWith("Station Two"));
		final ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		for (int i = 0; i < adapter.getGroupCount(); i++)
			assertTrue(adapter.getGroup(i).toString().startsWith("Station Two"));
		// Finds group 1's station by title in the screen's list, to know its playlist feed and
		// stream.
		Radio station = null;
		for (Radio radio : network.lstForRadioPlaylist)
			if (radio.getTitle().equals(adapter.getGroup(1)))
				station = radio;
		// Clicking position 1 loads that group's history; the wait expects two children, and the
		// more button on the last raises the count to five.
		shadowOf(groups).performItemClick(1);
		Host.waitUntil(() -> adapter.getChildrenCount(1) == 2);
		View last = adapter.getChildView(1, 1, true, null, groups);
		assertTrue(new RestClient().doHttpGet(station.getPlaylist()).contains(text(last, R.id.txtArtist)));
		last.findViewById(R.id.btnMore).performClick();
		assertEquals(5, adapter.getChildrenCount(1));

		// The group's play button starts that station's stream in the shared RadioPlayer.
		adapter.getGroupView(1, true, null, groups).findViewById(R.id.imgGroupPlay).performClick();
		assertEquals(station.getFlux_mp3(), RadioPlayer.getRadioPlayer().radioURL);
	}
}
