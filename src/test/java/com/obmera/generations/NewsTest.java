/*
 * Robolectric tests that open NewsActivity with intent extras choosing its mode and tab, wait for
 * its list to fill from the stub server, then open detail screens by tapping rows and check their
 * text, comments, players, forms and share intents. setUp registers the server's streams with Host
 * and clears the static sign-in fields in Constants, so every test starts signed out unless it
 * sets them itself. The static helpers build on one another: open starts the screen, await polls
 * its list, tap turns a row click into the started intent, and text, said and page read the
 * results; ScreensTest also reuses text.
 */
package com.obmera.generations;

import static com.obmera.generations.RadioHomeTest.imageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.webkit.WebView;

import com.obmera.generations.adapter.AdapterForAgenda;
import com.obmera.generations.model.Message;
import com.obmera.generations.model.NewsItems;
import com.obmera.generations.utils.Constants;
import com.obmera.generations.view.CommentView;
import com.obmera.generations.view.NewsDetailFilePlayer;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The news screen, news, agenda and contest details, and sharing from a news row. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		// Registers media info for every station stream of the shared stub server, so
		// Robolectric's MediaPlayer can prepare those URLs; media files of individual items are
		// registered later, one by one, with Host.addMedia.
		Host.start();
		// These are static fields, so a value set by an earlier test would otherwise carry over
		// into this one.
		Constants.USER_ID = "";
		Constants.USER_EMAIL = "";
	}

	/**
	 * Extras come as key, value pairs: open("From", "Menu", "ActivityFor", "Videos") puts
	 * From=Menu and ActivityFor=Videos; an odd count throws at extras[i + 1]. setup() takes the
	 * activity through creation to a resumed, visible state.
	 */
	static NewsActivity open(String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
	}

	static ListView list(Activity news) {
		return (ListView) news.findViewById(R.id.lstNews);
	}

	/**
	 * Rebuilds the item list from the adapter on each poll, because the adapter is refilled or
	 * replaced while the looper runs. It succeeds only when the list is non-empty and every item
	 * passes the predicate, so a list still showing the previous tab keeps it waiting; after 20 s
	 * the test fails. The returned list holds the items from the last poll.
	 */
	static List<NewsItems> await(Activity news, Predicate<NewsItems> each) {
		ListView list = list(news);
		List<NewsItems> items = new ArrayList<NewsItems>();
		Host.waitUntil(() -> {
			items.clear();
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				items.add((NewsItems) list.getAdapter().getItem(i));
			return !items.isEmpty() && items.stream().allMatch(each);
		});
		return items;
	}

	/**
	 * Exact, case-sensitive comparison with the item's type string.
	 */
	static Predicate<NewsItems> type(String type) {
		return it -> it.getType().equals(type);
	}

	/**
	 * Title, subtitle and text are joined with no separator and lower-cased, so the key must be
	 * given in lower case to match.
	 */
	static Predicate<NewsItems> matching(String key) {
		return it -> (it.getTitle() + it.getSubtitle() + it.getText()).toLowerCase().contains(key);
	}

	/**
	 * performItemClick runs the list's item click listener; getNextStartedActivity removes that
	 * intent from the queue, so the next call sees the one after it, or null if the click started
	 * nothing.
	 */
	static Intent tap(NewsActivity news, int position) {
		shadowOf(list(news)).performItemClick(position);
		return shadowOf(news).getNextStartedActivity();
	}

	/**
	 * Passing a null convertView makes the adapter build a new row from its current data instead
	 * of reusing a view on screen.
	 */
	static View row(Activity news, int position) {
		ListView list = list(news);
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Reads the message of the alert dialog shown most recently; earlier dialogs are ignored.
	 */
	static String said() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The HTML the WebView was given whole, with a base URL, so that no '#' in it cuts it short. */
	static String page(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * The search field lives in the navigation drawer fragment's view rather than in the activity
	 * layout, so it is reached through the platform FragmentManager.
	 */
	static SearchView drawerSearch(Activity activity) {
		return (SearchView) activity.getFragmentManager().findFragmentById(R.id.navigation_drawer)
				.getView().findViewById(R.id.searchView);
	}

	/**
	 * With no extras the screen opens in tab mode: tab bar and search shown, title hidden. The
	 * stub serves three items per type, and each tab click reloads the list with its own type.
	 */
	@Test
	public void startsOnNewsWithTabsAndEachTabLoadsItsList() {
		NewsActivity news = open();
		assertEquals(View.VISIBLE, news.findViewById(R.id.relativeBelow).getVisibility());
		assertEquals(View.VISIBLE, news.findViewById(R.id.srchFromNews).getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.txtTitleName).getVisibility());
		List<NewsItems> items = await(news, type("news"));
		assertEquals(3, items.size());
		// The first row's description view carries the item's title.
		assertEquals(items.get(0).getTitle(), text(row(news, 0), R.id.txtDecription));

		int[] tabs = { R.id.txtConcours, R.id.txtVideos, R.id.txtSons, R.id.txtAgenda };
		String[] types = { "concours", "video", "son", "agenda" };
		for (int i = 0; i < tabs.length; i++) {
			news.findViewById(tabs[i]).performClick();
			assertEquals(3, await(news, type(types[i])).size());
		}
		// After the agenda tab the list uses a different adapter class, not just new data.
		assertTrue(list(news).getAdapter() instanceof AdapterForAgenda);
	}

	@Test
	public void menuModeHidesTabsAndSearchAndShowsTheTitle() {
		// From=Menu hides tabs and search, and the ActivityFor value becomes the visible title.
		NewsActivity news = open("From", "Menu", "ActivityFor", "Videos");
		await(news, type("video"));
		assertEquals(View.GONE, news.findViewById(R.id.relativeBelow).getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.srchFromNews).getVisibility());
		assertEquals(View.VISIBLE, news.findViewById(R.id.txtTitleName).getVisibility());
		assertEquals("Videos", text(news, R.id.txtTitleName));
	}

	@Test
	public void searchesFromItsFieldAndFromTheDrawer() {
		NewsActivity news = open();
		await(news, type("news"));
		((SearchView) news.findViewById(R.id.srchFromNews)).setQuery("festival", true);
		assertEquals(3, await(news, matching("festival")).size());
		drawerSearch(news).setQuery("vinyle", true);
		assertEquals(2, await(news, matching("vinyle")).size());

		// From another screen, a drawer search does not filter in place: it starts NewsActivity
		// with From and ActivityFor both "searchView" and the query, and that intent, built into a
		// new activity, loads matching items.
		Activity other = Robolectric.buildActivity(EmissionActivity.class).setup().get();
		drawerSearch(other).setQuery("jazz", true);
		Intent intent = shadowOf(other).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("searchView", intent.getStringExtra("From"));
		assertEquals("searchView", intent.getStringExtra("ActivityFor"));
		assertEquals("jazz", intent.getStringExtra("query"));
		await(Robolectric.buildActivity(NewsActivity.class, intent).setup().get(), matching("jazz"));

		// A search screen opened with no "From" still switches tabs.
		NewsActivity bare = open("ActivityFor", "searchView", "query", "jazz");
		await(bare, matching("jazz"));
		bare.findViewById(R.id.txtVideos).performClick();
		await(bare, type("video"));
	}

	@Test
	public void newsDetailShowsTheItemCommentsPlayersAndPicture() {
		NewsActivity news = open();
		await(news, type("news"));
		news.findViewById(R.id.txtSons).performClick();
		NewsItems item = await(news, type("son")).get(0);
		// The detail's file player prepares the item's first media file, which has no media info
		// yet because Host.start only covers station streams.
		Host.addMedia(item.getDetailMedia().get(0).get("file"));
		// Only create() is run here, and the controller is kept so the screen can be destroyed
		// later in the test.
		ActivityController<NewsDetailScreen> controller = Robolectric
				.buildActivity(NewsDetailScreen.class, tap(news, 0)).create();
		NewsDetailScreen detail = controller.get();
		View screen = detail.getWindow().getDecorView();
		// The picture starts as a transparent placeholder and is replaced once the image arrives,
		// which the wait below covers.
		assertEquals(R.drawable.news_img_transparent, imageOf(screen, R.id.imgNewsDetail));
		Host.waitUntil(() -> imageOf(screen, R.id.imgNewsDetail) != R.drawable.news_img_transparent);

		assertEquals(item.getTitle(), text(screen, R.id.txtDetail));
		// The WebView body is styled markup containing that colour, with the item text placed at
		// the very end.
		assertTrue(page(detail, R.id.webView1).contains("#b17d00") && page(detail, R.id.webView1).endsWith(item.getText()));
		assertEquals("Sons", text(screen, R.id.txtHeadingName));
		// The detail shows updated_at, given as "yyyy-MM-dd HH:mm:ss", as French day name,
		// two-digit day, month name and year.
		DateTimeFormatter in = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		assertEquals(LocalDateTime.parse(item.getUpdated_at(), in).format(
				DateTimeFormatter.ofPattern("EEEE dd MMMM yyyy", Locale.FRANCE)),
				text(screen, R.id.txtDateTime));
		int comments = item.getCommentArray().size();
		assertTrue(comments > 0);
		// The label is the comment count followed by " commentaires", and each comment gets one
		// CommentView child in lnCmnt.
		assertEquals(comments + " commentaires", text(screen, R.id.txtNumbrCmnts));
		LinearLayout lnCmnt = (LinearLayout) detail.findViewById(R.id.lnCmnt);
		assertEquals(comments, lnCmnt.getChildCount());
		assertTrue(lnCmnt.getChildAt(0) instanceof CommentView);
		assertEquals(item.getCommentArray().get(0).getComment(),
				text(lnCmnt.getChildAt(0), R.id.txtComment));

		// The sound item has one media file, so exactly one player is added; the cast fails the
		// test if the child is of another type.
		ViewGroup players = (ViewGroup) detail.findViewById(R.id.relativePlayer);
		assertEquals(1, players.getChildCount());
		View player = (NewsDetailFilePlayer) players.getChildAt(0);
		player.findViewById(R.id.imgFilePlayPause).performClick();
		assertEquals(R.drawable.big_pause_btn, imageOf(player, R.id.imgFilePlayPause));

		// Signed out (USER_ID is empty), the add-comment button opens the login screen instead of
		// the comment field.
		detail.findViewById(R.id.relativeAddComment).performClick();
		assertEquals(MonCompeteEmailFeedback.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		controller.destroy();
		// Destroying the screen puts the player's button back to the play icon.
		assertEquals(R.drawable.big_play_btn, imageOf(player, R.id.imgFilePlayPause));

		// Two media: once laid out, the second player stands below the first and plays on its own.
		Host.addMedia(await(news, type("son")).get(1).getDetailMedia().get(1).get("file"));
		ViewGroup two = (ViewGroup) Robolectric.buildActivity(NewsDetailScreen.class, tap(news, 1)).setup().get()
				.findViewById(R.id.relativePlayer);
		// Views have zero height until layout has run, so positions can only be compared after the
		// first player is measured.
		Host.waitUntil(() -> two.getChildAt(0).getHeight() > 0);
		assertEquals("Blue Night (live)", text(two.getChildAt(1), R.id.txtFileName));
		// The second player's top equals the first one's bottom: they are stacked with no gap.
		assertEquals(two.getChildAt(0).getBottom(), two.getChildAt(1).getTop());
		two.getChildAt(1).findViewById(R.id.imgFilePlayPause).performClick();
		assertEquals(R.drawable.big_pause_btn, imageOf(two.getChildAt(1), R.id.imgFilePlayPause));
		// Starting the second player leaves the first showing play.
		assertEquals(R.drawable.big_play_btn, imageOf(two.getChildAt(0), R.id.imgFilePlayPause));
	}

	@Test
	public void signedInCommentIsPostedAndShownWhenTheItemIsOpenedAgain() {
		// Setting the static user fields signs the test in, which shows the write-comment area on
		// the detail screen.
		Constants.USER_ID = "1";
		Constants.USER_EMAIL = "demo@station-two.example";
		NewsActivity news = open("From", "Menu", "ActivityFor", "Sons");
		int before = await(news, type("son")).get(0).getCommentArray().size();
		NewsDetailScreen detail = Robolectric.buildActivity(NewsDetailScreen.class, tap(news, 0))
				.setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.relativeWriteComment).getVisibility());
		View post = detail.findViewById(R.id.btnPostComment);
		// An empty comment is refused with a dialog before anything is sent.
		post.performClick();
		assertEquals("Write some text to comment", said());

		// nanoTime makes the text unique, so it can be found among comments the stub server has
		// kept.
		String comment = "Bravo " + System.nanoTime();
		((EditText) detail.findViewById(R.id.edtComment)).setText(comment);
		post.performClick();
		Host.waitUntil(() -> "Votre commentaire a été publié.".equals(said()));
		// Two dialogs so far: the empty-text refusal and the success message. The field is cleared
		// after posting.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("", text(detail, R.id.edtComment));
		// datOnSuccess is called directly with an error body: the message's HTML tags are
		// stripped, so "<p>Le commentaire est <b>vide</b>.</p>" is shown as "Le commentaire est
		// vide.". datOnError shows the Message text unchanged.
		detail.datOnSuccess("{\"error\":{\"message\":\"<p>Le commentaire est <b>vide</b>.</p>\"}}");
		assertEquals("Le commentaire est vide.", said());
		detail.datOnError(new Message("HTTP 500"));
		assertEquals("HTTP 500", said());

		// Reopening list and detail reloads the item from the server; the new comment is counted
		// and appended last, at index before.
		news = open("From", "Menu", "ActivityFor", "Sons");
		await(news, type("son"));
		detail = Robolectric.buildActivity(NewsDetailScreen.class, tap(news, 0)).setup().get();
		assertEquals((before + 1) + " commentaires", text(detail, R.id.txtNumbrCmnts));
		LinearLayout lnCmnt = (LinearLayout) detail.findViewById(R.id.lnCmnt);
		assertEquals(before + 1, lnCmnt.getChildCount());
		assertEquals(comment, text(lnCmnt.getChildAt(before), R.id.txtComment));
	}

	@Test
	public void agendaRowsShowTheirWeekAndOpenTheDetail() {
		NewsActivity news = open("From", "Menu", "ActivityFor", "Agenda");
		List<NewsItems> items = await(news, type("agenda"));
		// The first three agenda rows are labelled, in this order, this week, next week and later.
		String[] weeks = { "Cette semaine", "Semaine prochaine", "Bientôt" };
		for (int i = 0; i < weeks.length; i++)
			assertEquals(weeks[i], text(row(news, i), R.id.textView1));

		// An agenda row opens AgendaDetailScreen, which shows updated_at as received, not
		// reformatted as the news detail does.
		Intent intent = tap(news, 1);
		assertEquals(AgendaDetailScreen.class.getName(), intent.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(AgendaDetailScreen.class, intent).setup().get();
		assertEquals(items.get(1).getTitle(), text(detail, R.id.txtName));
		assertEquals(items.get(1).getUpdated_at(), text(detail, R.id.txtDateTime));
		assertTrue(page(detail, R.id.wbTextAgenda).endsWith(items.get(1).getText()));
	}

	@Test
	public void contestFormRefusesEachEmptyFieldThenPostsOncePerEmail() {
		NewsActivity news = open("From", "Menu", "ActivityFor", "Concours");
		NewsItems item = await(news, type("concours")).get(0);
		ActivityController<ConcourDetailScreen> controller = Robolectric.buildActivity(
				ConcourDetailScreen.class, tap(news, 0)).setup();
		ConcourDetailScreen detail = controller.get();
		assertTrue(page(detail, R.id.webView1).endsWith(item.getText()));

		int[] ids = { R.id.edtComment, R.id.edtLastName, R.id.edtEmail, R.id.edtTelephone,
				R.id.edtAddress, R.id.edtCity, R.id.edtpostalcode };
		String[] refusals = { "Please enter your First Name", "Please enter your Last Name",
				"Email non valide", "Please enter your Phone Number", "Please enter your Address",
				"Please enter your City", "Please enter your postal code" };
		// A unique email keeps the first post from being refused as a repeat by the stub server.
		String[] values = { "Ana", "Roy", "p" + System.nanoTime() + "@example.org", "0600000000",
				"1 rue Haute", "Lyon", "69001" };
		View post = detail.findViewById(R.id.btnPostParticiper);
		for (int i = 0; i < ids.length; i++) {
			post.performClick();
			assertEquals(refusals[i], said());
			((EditText) detail.findViewById(ids[i])).setText(values[i]);
		}
		// With every text field filled, the missing date of birth is refused last.
		post.performClick();
		assertEquals("Please enter your date of birth", said());

		// The open date picker comes back with the screen recreated, as on a rotation.
		detail.findViewById(R.id.spnrNaisance).performClick();
		// The date picker is a dialog fragment that appears only after the looper runs, so the
		// wait is needed before recreating.
		Host.waitUntil(() -> detail.getFragmentManager().findFragmentByTag("Date Picker") != null);
		// recreate() destroys and rebuilds the activity, and the fragment manager restores the
		// picker under the same tag on the new instance.
		ConcourDetailScreen screen = controller.recreate().get();
		((ConcourDetailScreen.DatePickerFragment) screen.getFragmentManager()
				.findFragmentByTag("Date Picker")).onDateSet(null, 1990, 4, 12);
		// onDateSet gets a zero-based month: 4 becomes 5, and neither month nor day is
		// zero-padded, giving "1990-5-12".
		assertEquals("1990-5-12", text(screen, R.id.spnrNaisance));
		post = screen.findViewById(R.id.btnPostParticiper);
		post.performClick();
		// A successful participation clears every text field.
		Host.waitUntil(() -> "Votre participation est enregistrée. Bonne chance !".equals(said()));
		for (int id : ids)
			assertEquals("", text(screen, id));

		// Posting again with the same values, and so the same email, is refused by the server.
		for (int i = 0; i < ids.length; i++)
			((EditText) screen.findViewById(ids[i])).setText(values[i]);
		post.performClick();
		Host.waitUntil(() -> "Vous participez déjà à ce concours.".equals(said()));
		screen.datOnError(new Message("HTTP 500"));
		assertEquals("HTTP 500", said());
	}

	@Test
	public void mailShareOfARowSendsTheTitleWithThePicture() {
		NewsActivity news = open();
		NewsItems item = await(news, type("news")).get(0);
		// The share runs through the looper before the chooser is started, hence the wait.
		row(news, 0).findViewById(R.id.imgMailNewItem).performClick();
		Host.waitUntil(() -> shadowOf(news).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(item.getTitle()));
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// EXTRA_STREAM points to a file holding the row's picture, which must be non-empty.
		assertTrue(new File(picture.getPath()).length() > 0);
	}
}
