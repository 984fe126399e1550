/*
 * Lists one category at a time (News, Agenda, Concours, Sons, Videos), or search results, fetched
 * from the network into a single list of NewsItems. onCreate reads the "From" and "ActivityFor"
 * extras to choose between tab mode, with the tab bar and search box, and menu mode, with a title,
 * and then starts the first load. getNewsRelatedData and searchAPI clear the list and start a
 * request with this activity as DataLoader. datOnSuccess refills the list and binds the adapter
 * chosen by currentCategory, and tapping a row opens the detail screen chosen by the same field.
 */
package com.obmera.generations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmera.generations.adapter.AdapterForAgenda;
import com.obmera.generations.adapter.AdapterForNews;
import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.model.NewsItems;
import com.obmera.generations.network.APIDataLoader;
import com.obmera.generations.utils.Constants;
import com.obmera.generations.utils.Library;
import com.obmera.generations.view.SharingPopUp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends Activity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, DataLoader {
	private NavigationDrawerFragment mNavigationDrawerFragment;
	TextView txtNews, txtConcors, txtAgenda, txtSons, txtTitle, txtVideos;
	Button btnOpenMenu, btnShareThrough;
	private Library library;
	/**
	 * Holds the layout mode ("Home", "Menu" or the intent value). Tab clicks pass it back into
	 * getNewsRelatedData, so the mode survives switching categories.
	 */
	String flag = "Main";
	String fromActivity = "";
	RelativeLayout horizontal;
	private ListView lstNews;
	/**
	 * One list instance backs every adapter this screen creates, so clearing or refilling it
	 * changes what the bound adapter shows, and row positions index straight into it.
	 */
	private List<NewsItems> listNews = new ArrayList<NewsItems>();
	/**
	 * Set by getNewsRelatedData. It decides both the adapter used when a reply arrives and which
	 * detail screen a row opens; searches leave it unchanged.
	 */
	public String currentCategory = "";
	private SharingPopUp popUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsscreen);
		library = new Library(this);
		// Zero resources for both animations switch off the transition into this screen; onPause
		// does the same on leaving.
		overridePendingTransition(0, 0);
		hideKeyBoard();
		popUp = new SharingPopUp(this);

		// Stores this activity in a static field shared through Constants.
		Constants.ACTIVITY_CONTEXT = this;
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout),
				(RelativeLayout) findViewById(R.id.container), this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		txtNews = (TextView) findViewById(R.id.txtNews);
		txtConcors = (TextView) findViewById(R.id.txtConcours);
		txtVideos = (TextView) findViewById(R.id.txtVideos);
		btnShareThrough = (Button) findViewById(R.id.btnContactUs);
		txtAgenda = (TextView) findViewById(R.id.txtAgenda);
		txtSons = (TextView) findViewById(R.id.txtSons);
		btnOpenMenu = (Button) findViewById(R.id.btnOpenDrawer);
		horizontal = (RelativeLayout) findViewById(R.id.relativeBelow);
		search = (SearchView) findViewById(R.id.srchFromNews);
		txtTitle = (TextView) findViewById(R.id.txtTitleName);
		// Overwrites the default "Main", so flag becomes null when the extra is absent.
		flag = getIntent().getStringExtra("From");
		fromActivity = getIntent().getStringExtra("ActivityFor");
		// A "Menu" origin hides the tabs and search box and shows a plain title. "searchView", any
		// other value, or no value at all shows the tabs and search box, and a "searchView" origin
		// also puts the passed query in the search hint.
		if (flag != null) {
			if (flag.equals("Menu")) {
				horizontal.setVisibility(View.GONE);
				search.setVisibility(View.GONE);
				txtTitle.setVisibility(View.VISIBLE);
			} else if (flag.equals("searchView")) {
				horizontal.setVisibility(View.VISIBLE);
				search.setVisibility(View.VISIBLE);
				String query = getIntent().getStringExtra("query");
				search.setQueryHint(query);
				txtTitle.setVisibility(View.GONE);
			} else {
				horizontal.setVisibility(View.VISIBLE);
				search.setVisibility(View.VISIBLE);
				txtTitle.setVisibility(View.GONE);
			}
		} else {
			txtTitle.setVisibility(View.GONE);
			horizontal.setVisibility(View.VISIBLE);
			search.setVisibility(View.VISIBLE);
		}

		search.setOnClickListener(this);
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				searchAPI(query);
				// Returning false leaves the SearchView to carry out its default submit action
				// after the search request has started.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		lstNews = (ListView) findViewById(R.id.lstNews);
		// ActivityFor picks the first load: a menu category loads in "Menu" mode, "searchView"
		// runs a search with the "query" extra, and an unrecognised value loads nothing. Without
		// the extra, News loads in "Home" mode.
		if (fromActivity != null) {
			if (fromActivity.equals("Videos")) {
				getNewsRelatedData("Videos", "Menu");
				txtTitle.setText("Videos");
			} else if (fromActivity.equals("Sons")) {
				getNewsRelatedData("Sons", "Menu");
				txtTitle.setText("Sons");
			} else if (fromActivity.equals("Agenda")) {
				getNewsRelatedData("Agenda", "Menu");
				txtTitle.setText("Agenda");
			} else if (fromActivity.equals("News")) {
				getNewsRelatedData("News", "Menu");
				txtTitle.setText("News");
			} else if (fromActivity.equals("Concours")) {
				getNewsRelatedData("Concours", "Menu");
				txtTitle.setText("Concours");
			} else if (fromActivity.equals("searchView")) {
				horizontal.setVisibility(View.VISIBLE);
				search.setVisibility(View.VISIBLE);
				search.setQueryHint(getIntent().getStringExtra("query"));
				txtTitle.setVisibility(View.GONE);
				searchAPI(getIntent().getStringExtra("query"));
			}
		} else {
			getNewsRelatedData("News", "Home");
		}

		lstNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen depends on the current category, not on the item. Each screen
				// gets the row as a Serializable extra.
				if (currentCategory.equals("Agenda")) {
					Intent intent = new Intent(NewsActivity.this,
							AgendaDetailScreen.class);
					intent.putExtra("From", "News");
					intent.putExtra("DetailOf", currentCategory);
					intent.putExtra("lstItemDetail",
							listNews.get(position));
					startActivity(intent);
				} else if (currentCategory.equals("Concours")) {
					Intent intent = new Intent(NewsActivity.this,
							ConcourDetailScreen.class);
					intent.putExtra("From", "News");
					intent.putExtra("DetailOf", currentCategory);
					intent.putExtra("lstItemDetail",
							listNews.get(position));
					startActivity(intent);
				} else {
					Intent intent = new Intent(NewsActivity.this,
							NewsDetailScreen.class);
					intent.putExtra("From", "News");
					intent.putExtra("DetailOf", currentCategory);
					intent.putExtra("lstItemDetail",
							listNews.get(position));
					startActivity(intent);
				}
			}
		});

		btnOpenMenu.setOnClickListener(this);
		txtNews.setOnClickListener(this);
		txtAgenda.setOnClickListener(this);
		txtConcors.setOnClickListener(this);
		txtSons.setOnClickListener(this);
		btnShareThrough.setOnClickListener(this);
		txtVideos.setOnClickListener(this);
	}

	/**
	 * Resets all five tabs to the grey background and black text first, then highlights the chosen
	 * one; reversing the order would wipe out the highlight.
	 */
	public void setSelectedBackGround(TextView txtSelected) {
		txtNews.setBackgroundColor(Color.parseColor("#f6f5f5"));
		txtAgenda.setBackgroundColor(Color.parseColor("#f6f5f5"));
		txtConcors.setBackgroundColor(Color.parseColor("#f6f5f5"));
		txtSons.setBackgroundColor(Color.parseColor("#f6f5f5"));
		txtVideos.setBackgroundColor(Color.parseColor("#f6f5f5"));

		txtNews.setTextColor(Color.parseColor("#000000"));
		txtAgenda.setTextColor(Color.parseColor("#000000"));
		txtConcors.setTextColor(Color.parseColor("#000000"));
		txtSons.setTextColor(Color.parseColor("#000000"));
		txtVideos.setTextColor(Color.parseColor("#000000"));

		txtSelected.setTextColor(Color.parseColor("#12bbd8"));
		txtSelected.setBackgroundResource(R.drawable.horizontalselector);
	}

	/**
	 * Sets the header for 'from' (null, as a search opened without "From" leaves it, changes
	 * nothing) and starts the load for one category. Before each request, the
	 * list is cleared and an empty adapter is bound, so rows from the previous category vanish
	 * while it runs. When offline, only a toast is shown and the current rows stay.
	 */
	public void getNewsRelatedData(String objectType, String from) {
		flag = from;
		currentCategory = objectType;
		// "Home" shows the tabs and search box, and "Menu" hides them behind the category title.
		// Any other value, including "SearchView", leaves the layout as it is.
		if ("Home".equals(from)) {
			txtTitle.setVisibility(View.GONE);
			horizontal.setVisibility(View.VISIBLE);
			search.setVisibility(View.VISIBLE);
		} else if ("Menu".equals(from)) {
			txtTitle.setText(objectType);
			horizontal.setVisibility(View.GONE);
			search.setVisibility(View.GONE);
			txtTitle.setVisibility(View.VISIBLE);
		} else if ("SearchView".equals(from)) {

		}
		// Display names map to request paths: "Sons" to "son", "Videos" to "video", and the rest
		// are lowercased, e.g. "Agenda" to "agenda". An unrecognised objectType still updates flag
		// and currentCategory but highlights no tab and loads nothing.
		if (objectType.equals("Sons")) {
			setSelectedBackGround(txtSons);
			if (library.haveNetworkConnection()) {
				listNews.clear();
				setAdapterForNews();
				new APIDataLoader(this, "son");
			} else {
				Toast.makeText(this, "No Internet Connection",
						Toast.LENGTH_LONG).show();
			}
		} else if (objectType.equals("News")) {
			setSelectedBackGround(txtNews);
			if (library.haveNetworkConnection()) {
				listNews.clear();
				setAdapterForNews();
				new APIDataLoader(this, "news");
			} else {
				Toast.makeText(this, "No Internet Connection",
						Toast.LENGTH_LONG).show();
			}
		} else if (objectType.equals("Videos")) {
			setSelectedBackGround(txtVideos);
			if (library.haveNetworkConnection()) {
				listNews.clear();
				setAdapterForNews();
				new APIDataLoader(this, "video");
			} else {
				Toast.makeText(this, "No Internet Connection",
						Toast.LENGTH_LONG).show();
			}
		} else if (objectType.equals("Concours")) {
			setSelectedBackGround(txtConcors);
			if (library.haveNetworkConnection()) {
				listNews.clear();
				setAdapterForNews();
				new APIDataLoader(this, "concours");
			} else {
				Toast.makeText(this, "No Internet Connection",
						Toast.LENGTH_LONG).show();
			}
		} else if (objectType.equals("Agenda")) {
			setSelectedBackGround(txtAgenda);
			if (library.haveNetworkConnection()) {
				listNews.clear();
				setAdapterForNews();
				new APIDataLoader(this, "agenda");
			} else {
				Toast.makeText(this, "No Internet Connection",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// A drawer selection only shows its position number as a toast; the screen does not
		// change.
		Toast.makeText(this, String.valueOf(position), Toast.LENGTH_LONG).show();
	}

	SearchView search;

	/**
	 * Puts the query in the hint rather than the text field, then searches with it.
	 */
	public void setSearchViewValue(String query) {
		search.setQueryHint(query);
		searchAPI(query);
	}

	/**
	 * The key is appended as given, so "jazz" requests "search/jazz". currentCategory is not
	 * changed, so the results use the adapter and detail screen of the last category loaded.
	 */
	private void searchAPI(String key) {
		if (library.haveNetworkConnection()) {
			listNews.clear();
			setAdapterForNews();
			new APIDataLoader(this, "search/" + key);
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}

	/**
	 * Binds a fresh AdapterForNews over the shared list on each call instead of reusing one; the
	 * notify call then refreshes that new adapter.
	 */
	public void setAdapterForNews() {
		lstNews.setAdapter(new AdapterForNews(this, R.layout.newsreenitems,
				listNews));
		((AdapterForNews) lstNews.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Works like setAdapterForNews but with the agenda adapter and row layout; datOnSuccess picks
	 * between the two.
	 */
	public void setAdapterForAgenda() {
		lstNews.setAdapter(new AdapterForAgenda(this,
				R.layout.agebdasreenitems, listNews));
		((AdapterForAgenda) lstNews.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Each tab reuses the stored flag as its mode. When offline, getNewsRelatedData leaves the
		// rows in place, and the adapter call that follows rebinds those same rows.
		if (v == btnOpenMenu) {
			mNavigationDrawerFragment.openDrawer();
		} else if (v == txtNews) {
			getNewsRelatedData("News", flag);
			setAdapterForNews();
		} else if (v == txtConcors) {
			getNewsRelatedData("Concours", flag);
			setAdapterForNews();
		} else if (v == txtVideos) {
			getNewsRelatedData("Videos", flag);
			setAdapterForNews();
		} else if (v == txtAgenda) {
			// The Agenda tab switches to the agenda adapter at once. datOnSuccess picks the
			// adapter again from currentCategory when the reply arrives.
			getNewsRelatedData("Agenda", flag);
			setAdapterForAgenda();

		} else if (v == txtSons) {
			getNewsRelatedData("Sons", flag);
			setAdapterForNews();
		} else if (search == v) {
			search.setFocusable(true);
		} else if (btnShareThrough == v) {
			popUp.showPopUp();
		}

	}

	@Override
	public void datOnSuccess(Object object) {
		try {

			// Expects a JSON object whose "content" array holds one object per row, so a reply
			// with three elements gives three NewsItems. A missing "content" key throws before the
			// list is touched, and every exception is caught and ignored.
			JSONObject jsonObject = new JSONObject((String) object);
			JSONArray jsonArray = jsonObject.getJSONArray("content");
			listNews.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				listNews.add(new NewsItems(jsonArray.getJSONObject(i)));
			}
			// The adapter is chosen from currentCategory when the reply arrives, so Agenda rows
			// get the agenda layout even when the load came from the menu.
			if (currentCategory.equals("Agenda")) {
				setAdapterForAgenda();
			} else {
				setAdapterForNews();
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void datOnError(Message message) {
		// Errors from any request started here appear in a message box.
		library.messageBox(message.getMessage());
	}

	public void hideKeyBoard() {
		// Acts only when a view holds focus; onCreate also sets the window's soft-input mode to
		// keep the keyboard hidden.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
