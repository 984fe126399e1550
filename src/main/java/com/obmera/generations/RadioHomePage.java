/*
 * Shows a web radio station list with a navigation drawer, a share pop-up and a mini player.
 * getRadioList asks APIDataLoader for "webradio" data, and datOnSuccess parses the reply. It marks
 * stations found among the favourites read from AccesDataBase, copies the first station into slot
 * 0 as the now-playing entry and starts its stream. A background thread then polls each station's
 * stream metadata every minute, and metadata for the slot-0 station starts a cover lookup on
 * another thread. Row clicks switch the stream and repoint slot 0, and favourite changes go both
 * to the database and to the in-memory lists.
 */
package com.obmera.generations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obmera.generations.adapter.AdapterForFavourite;
import com.obmera.generations.adapter.AdapterForRadio;
import com.obmera.generations.adapter.AdapterForTopTenRadio;
import com.obmera.generations.db.AccesDataBase;
import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.model.Radio;
import com.obmera.generations.network.APIDataLoader;
import com.obmera.generations.network.RestClient;
import com.obmera.generations.radiostreeming.IcyStreamMeta;
import com.obmera.generations.radiostreeming.RadioPlayer;
import com.obmera.generations.utils.Constants;
import com.obmera.generations.utils.Library;
import com.obmera.generations.view.MiniPlayerView;
import com.obmera.generations.view.SharingPopUp;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioHomePage extends Activity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
		View.OnClickListener, AdapterView.OnItemClickListener, DataLoader {

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private Button btnOpenDrawer;
	private Button btnShareThrough;
	private ListView lstViewRadio;
	/**
	 * After a load, slot 0 holds the same Radio object as the playing station's own row, so the
	 * list is one longer than the loaded content.
	 */
	public List<Radio> lstForRadio = new ArrayList<Radio>();
	/**
	 * Filled from the database before loading, so that datOnSuccess can flag loaded stations as
	 * favourites by id.
	 */
	public List<Radio> favoritesRadioArray = new ArrayList<Radio>();
	/**
	 * Display mode, one of "Radio", "Favourite" or "TopTen". It comes from the "From" extra and is
	 * replaced by getRadioList, which turns null into "Radio".
	 */
	private String flag = "Radio";
	private RelativeLayout miniPlayer;
	private AccesDataBase accesDataBase;
	/**
	 * Loop condition of the metadata polling thread. onDestroy clears it, and the thread only
	 * checks it between passes.
	 */
	private boolean isAppRunning = true;
	/**
	 * Prefix read from the response's "media_url". loadCoverData joins it to a station's file name
	 * when no playlist artist matches.
	 */
	public String mediaUrl;
	public MiniPlayerView viewMiniPlayer;
	private Library library;
	private RestClient restClient;
	/**
	 * Shared with the cover thread: set when a playlist artist matches and reset after every
	 * lookup.
	 */
	private boolean isMatch = false;
	private SharingPopUp popUp;
	/**
	 * Holds the last instance that finished onCreate. Until then getRadioHomePage returns null.
	 */
	private static RadioHomePage radioHomePage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.radiohomescreen);
		overridePendingTransition(0, 0);
		this.popUp = new SharingPopUp(this);
		this.library = new Library(this);
		this.restClient = new RestClient();

		Constants.ACTIVITY_CONTEXT = this;
		// A login remembered by MonCompeteEmailFeedback is restored.
		Constants.USER_ID = getSharedPreferences("Generations", MODE_PRIVATE).getString("userid", Constants.USER_ID);
		Constants.USER_EMAIL = getSharedPreferences("Generations", MODE_PRIVATE).getString("useremail", Constants.USER_EMAIL);

		accesDataBase = AccesDataBase.getDataBaseAcces();
		flag = getIntent().getStringExtra("From");
		btnOpenDrawer = (Button) findViewById(R.id.btnOpenDrawer);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);

		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout),
				(RelativeLayout) findViewById(R.id.container), this);

		lstViewRadio = (ListView) findViewById(R.id.lstRadio);
		this.btnShareThrough = (Button) findViewById(R.id.button1);
		lstViewRadio.setOnItemClickListener(this);
		miniPlayer = (RelativeLayout) findViewById(R.id.rlMiniPlayer);

		lstViewRadio.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// In Radio mode the mini player stays hidden while the first row is visible and
				// appears once the list scrolls past it. setOnScrollListener calls this at once,
				// before getRadioList has set flag.
				if (firstVisibleItem == 0) {
					if ("Radio".equals(flag)
							&& miniPlayer.getVisibility() == View.VISIBLE)
						miniPlayer.setVisibility(View.GONE);
				} else {
					if ("Radio".equals(flag)
							&& miniPlayer.getVisibility() == View.GONE)
						miniPlayer.setVisibility(View.VISIBLE);
				}
			}
		});

		btnOpenDrawer.setOnClickListener(this);
		btnShareThrough.setOnClickListener(this);
		// Favourites must be loaded before the list request, because datOnSuccess compares each
		// parsed station against favoritesRadioArray.
		loadFavoritesRadio();
		getRadioList(flag);
		// Assigned only after setup, so other code reaching the activity through getRadioHomePage
		// sees its views and lists already built.
		radioHomePage = this;
	}

	private void loadFavoritesRadio() {
		favoritesRadioArray = accesDataBase.getFavoritesRadio();
	}

	public void getRadioList(String from) {
		// The old stations are dropped before the mode is checked, so in a mode that starts no
		// load the list stays empty.
		lstForRadio.clear();
		flag = from;
		// A network request is started only in the "Radio" branch. "TopTen" and "Favourite" just
		// warn when offline and load nothing here.
		if (flag != null) {
			if (flag.equals("TopTen")) {
				if (!library.haveNetworkConnection())
					Toast.makeText(this, "No Internet Connection",
							Toast.LENGTH_LONG).show();
			} else if (flag.equals("Radio")) {
				if (library.haveNetworkConnection())
					new APIDataLoader(this, "webradio");
				else
					Toast.makeText(this, "No Internet Connection",
							Toast.LENGTH_LONG).show();
			} else if (flag.equals("Favourite")) {
				if (!library.haveNetworkConnection())
					Toast.makeText(this, "No Internet Connection",
							Toast.LENGTH_LONG).show();
			}
		} else {
			// A missing "From" extra, as the launcher intent gives, loads the list as "Radio".
			getRadioList("Radio");
		}

	}

	private void setAdapter() {
		// flag is not null here, since getRadioList replaces a null mode with "Radio" before any
		// load can reach this point. An unknown mode sets no adapter.
		if (flag.equals("Radio")) {
			// Hidden here so that the scroll listener reveals the player only after the first row
			// scrolls away. "Favourite" shows it at once, and "TopTen" leaves it as it was.
			miniPlayer.setVisibility(View.GONE);
			lstViewRadio.setAdapter(new AdapterForRadio(this,
					android.R.layout.simple_list_item_1, lstForRadio));
		} else if (flag.equals("Favourite")) {
			miniPlayer.setVisibility(View.VISIBLE);
			lstViewRadio.setAdapter(new AdapterForFavourite(this,
					R.layout.radioitemstoplay, lstForRadio));
		} else if (flag.equals("TopTen")) {
			lstViewRadio.setAdapter(new AdapterForTopTenRadio(this,
					R.layout.radiotoptenitems, lstForRadio));
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
	}

	@Override
	public void onClick(View v) {
		if (v == btnOpenDrawer) {
			mNavigationDrawerFragment.openDrawer();
		} else if (btnShareThrough == v) {
			popUp.showPopUp();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}

	@Override
	public void datOnSuccess(Object object) {
		try {
			// The reply is expected as a JSON string holding "media_url" and a "content" array of
			// station objects. Any parse error ends this block silently.
			JSONObject jsonObject = new JSONObject((String) object);
			mediaUrl = jsonObject.getString("media_url");
			JSONArray jsonArray = jsonObject.getJSONArray("content");
			lstForRadio.clear();
			Radio radio = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				radio = new Radio(jsonArray.getJSONObject(i));
				// Favourites are matched with == on getId(). The first match marks the station,
				// and the loop stops there.
				for (int k = 0; k < favoritesRadioArray.size(); k++) {
					if (radio.getId() == favoritesRadioArray.get(k).getId()) {
						radio.setFavorite(true);
						break;
					}
				}
				lstForRadio.add(radio);
			}
			// With stations A, B, C the list becomes [A, A, B, C]: slot 0 and slot 1 are one
			// object, and it starts playing. Empty content makes get(0) throw, so no adapter or
			// mini player is set.
			lstForRadio.add(0, lstForRadio.get(0));
			RadioPlayer.getRadioPlayer().startRadio(
					lstForRadio.get(0).getFlux_mp3());
			lstForRadio.get(0).setRadioPlaying(true);
			setAdapter();
			// miniPlayer
			if (viewMiniPlayer == null) {
				viewMiniPlayer = new MiniPlayerView(this);
				miniPlayer.addView(viewMiniPlayer);
			}
		} catch (Exception e) {
		}
		// Called after the try, so polling starts even when parsing failed. Each successful load
		// starts one more polling thread.
		loadStreamData();
	}

	private void loadStreamData() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (isAppRunning) {
					for (int i = 0; i < lstForRadio.size(); i++) {
						// Slot 0 is skipped because it shares its object with another entry, so
						// that entry's metadata already updates the header and its cover.
						if (i != 0) {
							try {
								setRadioMeta(
										library.getRadioMetadata(new URL(
												lstForRadio.get(i)
														.getFlux_mp3())), i);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					try {
						// A full pass over all stations is followed by a one-minute wait, so
						// onDestroy stops the loop at most one pass and one sleep later.
						Thread.sleep(60 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}

	public void setRadioMeta(String metaData, int position) {
		if (metaData != null) {
			try {
				metaData = metaData.trim();
				if (!metaData.equals("")) {
					try {
						// Metadata is split at " - ", so a hyphen inside a name stays: "Foo - Bar"
						// gives artist "Foo" and song "Bar". With "A - B - C" only "B" becomes the
						// song, and text with no " - " leaves both names as they were.
						String[] temp = metaData.split(" - ");
						if (temp.length > 1) {
							lstForRadio.get(position).setArtistName(
									temp[0].trim());
							lstForRadio.get(position)
									.setSongName(temp[1].trim());
						}
						// This is an identity comparison: it is true for the row whose object slot
						// 0 shares, and only then is a new cover fetched.
						if (lstForRadio.get(position) == lstForRadio.get(0)) {
							loadCoverData();
						}
					} catch (Exception e) {
					}
					// Both refreshes post their work with runOnUiThread, since this method runs on
					// the polling thread.
					refreshAdapter();
					refreshPlayer();
				}
			} catch (Exception e) {
			}
		}

	}

	private void loadCoverData() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The response is read as a JSON array of objects with "artist" and "cover".
					// Artist names are compared case-insensitively with the slot-0 station's
					// parsed artist.
					String response = restClient.doHttpGet(lstForRadio.get(0)
							.getPlaylist());
					JSONArray jsonArray = new JSONArray(response);
					for (int i = 0; i < jsonArray.length(); i++) {
						String artistName = jsonArray.getJSONObject(i)
								.getString("artist");
						if (artistName.equalsIgnoreCase(lstForRadio.get(0)
								.getArtistName())) {
							// The image is set only when the cover differs, so an unchanged cover
							// leaves the Radio object as it is.
							if (!(lstForRadio.get(0).getStreamImage().equals(jsonArray
									.getJSONObject(i).getString("cover")))) {
								lstForRadio.get(0)
										.setStreamImage(
												jsonArray
														.getJSONObject(i)
														.getString("cover"));
							}
							isMatch = true;
							break;
						}
					}

					// Without a match the fallback is mediaUrl plus getFile(), joined with nothing
					// between them, so a mediaUrl "M/" and a file "x.jpg" give "M/x.jpg".
					if (!isMatch)
						lstForRadio.get(0).setStreamImage(
								mediaUrl + lstForRadio.get(0).getFile());
					isMatch = false;
					refreshAdapter();
					refreshPlayer();
					System.out.println("response =" + response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	@Override
	public void datOnError(Message message) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the now-playing header and is ignored, and so is a click on the stream already
		// playing. This avoids restarting the same stream.
		if (position != 0) {
			if (!(lstForRadio.get(position).getFlux_mp3()
					.equals(RadioPlayer.getRadioPlayer().radioURL))) {
				RadioPlayer.getRadioPlayer().startRadio(
						lstForRadio.get(position).getFlux_mp3());
				for (int i = 0; i < lstForRadio.size(); i++) {
					// Only the first playing entry is cleared. That is usually slot 0, which
					// shares its object with the old station's row, so that row is cleared too.
					if (lstForRadio.get(i).isRadioPlaying()) {
						lstForRadio.get(i).setRadioPlaying(false);
						break;
					}
				}
				lstForRadio.get(position).setRadioPlaying(true);
				// Slot 0 is repointed to the clicked object: clicking row 2 in [A, A, B, C] gives
				// [B, A, B, C], with B playing.
				lstForRadio.set(0, lstForRadio.get(position));
				// viewMiniPlayer is used without a null check here; it is created in datOnSuccess
				// once a load has filled the list.
				viewMiniPlayer.refreshMiniPlayer();
				refreshAdapter();
				loadCoverData();
			}
		}
	}

	public void refreshAdapter() {
		runOnUiThread(new Runnable() {
			public void run() {
				((AdapterForRadio) lstViewRadio.getAdapter())
						.notifyDataSetChanged();
			};
		});
	}

	public void refreshPlayer() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (viewMiniPlayer != null)
					viewMiniPlayer.refreshMiniPlayer();
			};
		});
	}

	public void OnFavoriteButtonClick(final int position) {
		// Removing a favourite first asks for confirmation through messageBox, while adding writes
		// to the database and the in-memory list at once.
		if (lstForRadio.get(position).isFavorite()) {
			// remove
			messageBox(position);
		} else {
			// make favorite
			lstForRadio.get(position).setFavorite(true);
			accesDataBase.makeRadioFavorite(lstForRadio.get(position));
			favoritesRadioArray.add(lstForRadio.get(position));
			refreshAdapter();
		}
	}

	private void removeFromFavorite(int position) {
		lstForRadio.get(position).setFavorite(false);
		accesDataBase.removeFavorite(lstForRadio.get(position).getId());
		// The in-memory favourite is found by id, and only its first match is removed.
		for (int i = 0; i < favoritesRadioArray.size(); i++) {
			if (favoritesRadioArray.get(i).getId() == lstForRadio.get(position)
					.getId()) {
				favoritesRadioArray.remove(i);
				break;
			}
		}
		refreshAdapter();

	}

	/**
	 * Clears the favourite mark by id without touching the database, for callers outside this
	 * class.
	 */
	public void removeFavorite(int id) {
		for (int i = 0; i < lstForRadio.size(); i++) {
			if (lstForRadio.get(i).getId() == id) {
				lstForRadio.get(i).setFavorite(false);
				// A match at slot 0 does not stop the search, so the loop goes on to the station's
				// own row. Any later match ends it.
				if (i == 0) {
				} else
					break;
			}
		}
		refreshAdapter();
	}

	public void messageBox(final int position) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Generations Radio");
		alertbox.setMessage("Do you want to remove from favorite");
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The removal runs only on OK. Cancel closes the dialog and changes nothing.
				removeFromFavorite(position);
			}
		});

		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertbox.show();
	}

	@Override
	protected void onDestroy() {
		// Stops playback and resets the player's state and metadata flags. Clearing isAppRunning
		// lets the polling thread leave its loop after its current sleep.
		RadioPlayer.getRadioPlayer().stopRadio();
		IcyStreamMeta.isStop = false;
		isAppRunning = false;
		RadioPlayer.getRadioPlayer().isFirstTime = false;
		RadioPlayer.getRadioPlayer().streamMeta = null;
		super.onDestroy();
	}

	public static RadioHomePage getRadioHomePage() {
		return radioHomePage;
	}

}
