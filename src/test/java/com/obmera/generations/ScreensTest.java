/*
 * Robolectric tests for the screens beyond home and news: the bundled legal page, the emission
 * list, share choosers from the pop-up and the home header, every drawer entry's target, and
 * adapters built directly from JSON models. setUp starts the stub server and signs out, and the
 * shared helper takes the ACTION_SEND intent out of any chooser an activity starts.
 */
package com.obmera.generations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obmera.generations.NewsTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.obmera.generations.adapter.AdapterForComments;
import com.obmera.generations.adapter.AdapterForFrequencies;
import com.obmera.generations.adapter.AdapterForPodcastHome;
import com.obmera.generations.model.Comments;
import com.obmera.generations.model.Frequences;
import com.obmera.generations.model.PodcastModel;
import com.obmera.generations.utils.Constants;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Legal notice, emissions, sharing, drawer, row adapters. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() {
		Host.start();
		Constants.USER_ID = "";
		Constants.USER_EMAIL = "";
	}

	/**
	 * Waits for an activity to start, takes it off the queue, checks it is a chooser and returns
	 * the ACTION_SEND intent inside it.
	 */
	private static Intent shared(Activity a) {
		Host.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void legalNoticeShowsTheBundledPage() throws Exception {
		Activity a = Robolectric.setupActivity(MentionLegaleScreen.class);
		// Opening the asset fails the test if the bundled page is absent.
		a.getAssets().open("html/leagals.html").close();
		assertEquals("file:///android_asset/html/leagals.html",
				shadowOf((WebView) a.findViewById(R.id.webVMEntionedLegal)).getLastLoadedUrl());
		a.findViewById(R.id.btnEmailOnMLScreen).performClick();
		ShadowAlertDialog popUp = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Partager via", popUp.getTitle());
		// The share pop-up lists its four targets in this order.
		assertEquals("[Facebook, Twitter, Email, Google+]", Arrays.toString(popUp.getItems()));
	}

	@Test
	public void emissionRowsShowTheShowsAndToggleTheirDetail() {
		Activity a = Robolectric.setupActivity(EmissionActivity.class);
		ListView list = a.findViewById(R.id.lstEmission);
		// The emissions arrive from the server, so the adapter is set only later; the stub yields
		// four rows.
		Host.waitUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Midi Jazz 12:00", text(row, R.id.txtNameOfEmission) + " " + text(row, R.id.txtDateTime));
		// The row stores its image URL as the view's tag.
		assertEquals("http://station-two.example/media/emission2.png",
				row.findViewById(R.id.imgForEmissionRadio).getTag());
		View detail = row.findViewById(R.id.txtDetail);
		// Clicking a row's centre toggles its detail and arrow; opening another row leaves this
		// one open, and a second click closes it.
		row.findViewById(R.id.center).performClick();
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals("Chaque jour : les classiques du jazz", text(row, R.id.txtDetail));
		assertEquals(R.drawable.emissions_dropup, RadioHomeTest.imageOf(row, R.id.imageView1));
		View other = list.getAdapter().getView(2, null, list);
		other.findViewById(R.id.center).performClick();
		assertEquals(View.VISIBLE, other.findViewById(R.id.txtDetail).getVisibility());
		row.findViewById(R.id.center).performClick();
		assertEquals(View.GONE, detail.getVisibility());
	}

	@Test
	public void sharingPopUpAndHomeHeaderStartShareIntents() {
		Activity a = Robolectric.setupActivity(NewsLetterEmailFeedback.class);
		// Each of the four pop-up items, reopened every pass, starts a share whose text names the
		// app.
		for (int i = 0; i < 4; i++) {
			a.findViewById(R.id.button1).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			assertTrue(shared(a).getStringExtra(Intent.EXTRA_TEXT).contains("Generations"));
		}
		RadioHomePage home = RadioHomeTest.launch();
		String title = home.lstForRadio.get(0).getTitle();
		// The header's two share buttons send the current station's title.
		for (int id : new int[] { R.id.imgFbShr, R.id.imgTwshr }) {
			RadioHomeTest.row(home, 0).findViewById(id).performClick();
			assertTrue(shared(home).getStringExtra(Intent.EXTRA_TEXT).contains(title));
		}
	}

	@Test
	public void drawerOpensAndEachEntryStartsItsScreen() {
		RadioHomePage home = RadioHomeTest.launch();
		home.findViewById(R.id.btnOpenDrawer).performClick();
		DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
		// Idling for a second runs the drawer's open animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll(); // the frame Robolectric does not draw
		Host.waitUntil(() -> drawer.isDrawerOpen(Gravity.START));
		// Each entry reads short class name, From extra and ActivityFor extra, with "null" where
		// an extra is absent; there are fourteen, one per drawer row.
		String[] screens = { ".RadioHomePage Radio null", ".FavoriteRadio TopTen null",
				".FavoriteRadio Favourite null", ".NewsActivity null null", ".NewsActivity Menu Videos",
				".NewsActivity Menu Sons", ".NewsActivity Menu Agenda", ".NewsActivity Menu Concours",
				".TitrusActivity null null", ".TitrusDifussesActivity null null", ".EmissionActivity null null",
				".NewsLetterEmailFeedback null null", ".MonCompeteEmailFeedback null null",
				".MentionLegaleScreen null null" };
		ListView list = home.findViewById(R.id.lstDrawer);
		assertEquals(screens.length, list.getCount());
		for (int i = 0; i < screens.length; i++) {
			shadowOf(list).performItemClick(i);
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i], intent.getComponent().getShortClassName() + " "
					+ intent.getStringExtra("From") + " " + intent.getStringExtra("ActivityFor"));
			// Only the first entry, back to home, sets FLAG_ACTIVITY_CLEAR_TOP.
			assertEquals(i == 0, (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}

	@Test
	public void podcastFrequencyAndCommentRowsShowTheirModels() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The JSON uses single quotes, which org.json accepts. One podcast with two media files
		// gives the label "( 2 podcasts)" and one player per file.
		AdapterForPodcastHome podcasts = new AdapterForPodcastHome(c, R.layout.podcastitems, Arrays.asList(new PodcastModel(c,
				new JSONObject("{'title':'Jazz','detail_media':[{'title':'A','file':'a'},{'title':'B','file':'b'}]}"))));
		podcasts.getView(0, null, null); // bound once before, as a scroll does
		View row = podcasts.getView(0, null, null);
		ViewGroup players = row.findViewById(R.id.lLmediaContainer);
		assertEquals("Jazz ( 2 podcasts)", text(row, R.id.txtRadioName) + " " + text(row, R.id.txtPlaylistNumber));
		assertEquals(2, players.getChildCount());
		assertEquals("B", text(players.getChildAt(1), R.id.txtFileName));
		// A frequency row shows frequence, ville and region_nom in three text views.
		row = new AdapterForFrequencies(c, R.layout.frequencyitems, Arrays.asList(new Frequences(
				new JSONObject("{'frequence':'98.2','ville':'Lyon','region_nom':'Rhône'}")))).getView(0, null, null);
		assertEquals("98.2 Lyon Rhône", text(row, R.id.textView1) + " " + text(row, R.id.txtNameFreqnc) + " "
				+ text(row, R.id.txtDescription));
		// A comment row shows name, comment and date as given.
		row = new AdapterForComments(c, R.layout.commentitems, Arrays.asList(new Comments(
				new JSONObject("{'name':'Tom','comment':'Top','date':'2024-05-01 10:00'}")))).getView(0, null, null);
		assertEquals("Tom Top 2024-05-01 10:00", text(row, R.id.txtNameOfCommenter) + " "
				+ text(row, R.id.txtComment) + " " + text(row, R.id.txtDateAndTime));
	}
}
