package com.obmera.generations;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

/**
 * The side menu of the screens that hold a drawer_layout. A tap on an entry closes the drawer,
 * starts that entry's screen and then tells the hosting activity through NavigationDrawerCallbacks.
 * The search field runs a news search: in the news screen itself, or in a new one.
 */
public class NavigationDrawerFragment extends Fragment {

	/** Implemented by each activity that hosts the drawer. */
	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	private ListView lstDrawer;
	private SearchView searchView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		lstDrawer = (ListView) view.findViewById(R.id.lstDrawer);
		searchView = (SearchView) view.findViewById(R.id.searchView);
		lstDrawer.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_items)));
		lstDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selectItem(position);
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				closeDrawer();
				// The news screen searches in place; any other screen opens a news screen that
				// runs the search from its extras.
				if (getActivity() instanceof NewsActivity) {
					((NewsActivity) getActivity()).setSearchViewValue(query);
				} else {
					Intent intent = new Intent(getActivity(), NewsActivity.class);
					intent.putExtra("From", "searchView");
					intent.putExtra("ActivityFor", "searchView");
					intent.putExtra("query", query);
					getActivity().startActivity(intent);
				}
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		return view;
	}

	/**
	 * Called by the hosting activity once its layout is set. fragmentId is this fragment's id in
	 * that layout; the container is the screen's content, kept by the layout, not used here.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, RelativeLayout container,
			NavigationDrawerCallbacks callbacks) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mCallbacks = callbacks;
	}

	public void openDrawer() {
		if (mDrawerLayout != null && mFragmentContainerView != null) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}
	}

	private void closeDrawer() {
		if (mDrawerLayout != null && mFragmentContainerView != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	/** The screen of each entry, in the order of R.array.drawer_items. */
	private static final Class<?>[] SCREENS = { RadioHomePage.class, FavoriteRadio.class,
			FavoriteRadio.class, NewsActivity.class, NewsActivity.class, NewsActivity.class,
			NewsActivity.class, NewsActivity.class, TitrusActivity.class,
			TitrusDifussesActivity.class, EmissionActivity.class, NewsLetterEmailFeedback.class,
			MonCompeteEmailFeedback.class, MentionLegaleScreen.class };
	/** The "From" extra of each entry; null sends none. */
	private static final String[] FROM = { "Radio", "TopTen", "Favourite", null, "Menu", "Menu",
			"Menu", "Menu", null, null, null, null, null, null };
	/** The "ActivityFor" extra of each entry; null sends none. */
	private static final String[] ACTIVITY_FOR = { null, null, null, null, "Videos", "Sons",
			"Agenda", "Concours", null, null, null, null, null, null };

	/**
	 * Radio brings back the running home page instead of stacking a second one; its "From" is
	 * only read when no home page runs yet, so a new one loads the station list.
	 */
	private void selectItem(int position) {
		closeDrawer();
		Intent intent = new Intent(getActivity(), SCREENS[position]);
		if (FROM[position] != null)
			intent.putExtra("From", FROM[position]);
		if (ACTIVITY_FOR[position] != null)
			intent.putExtra("ActivityFor", ACTIVITY_FOR[position]);
		if (position == 0)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getActivity().startActivity(intent);
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}
}
