/*
 * Loads the station's list of shows and displays it. onCreate sets the layout, wires the drawer
 * and the two buttons, then checks the connection: if the device is online it starts an
 * APIDataLoader request for "emission", passing this activity as the DataLoader that receives the
 * reply; if not, it only shows a toast and the list stays empty. A successful reply is parsed in
 * datOnSuccess into lstForEmission and handed to a new adapter. An error reply is shown as a
 * message box through Library.
 */
package com.obmera.generations;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obmera.generations.adapter.AdapterForEmissionList;
import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.EmissionModel;
import com.obmera.generations.model.Message;
import com.obmera.generations.network.APIDataLoader;
import com.obmera.generations.utils.Library;
import com.obmera.generations.view.SharingPopUp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the shows of the "emission" reply. The rows build their picture URLs from media_url, so
 * it is kept from the reply before the adapter is set.
 */
public class EmissionActivity extends Activity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, DataLoader {
	/**
	 * Found in the layout and bound in onCreate; openDrawer does nothing until setUp has given it
	 * the drawer layout.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private Button btnOpenDrawer, btnShareThrough;
	private ListView lstEmission;
	private Library library;
	private SharingPopUp popUp;
	/**
	 * The same list instance is cleared and refilled on each reply and then given to the adapter,
	 * so the rows always show the latest reply.
	 */
	private List<EmissionModel> lstForEmission = new ArrayList<EmissionModel>();
	/** The picture base of the last reply; empty until it arrives. */
	public String media_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emissionscreen);
		// Zero resources turn off the transition animation. onPause does the same for leaving.
		overridePendingTransition(0, 0);
		library = new Library(this);
		popUp = new SharingPopUp(this);

		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		// setUp looks this fragment's view up in the activity, so it must run after
		// setContentView.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout),
				(RelativeLayout) findViewById(R.id.container), this);

		btnOpenDrawer = (Button) findViewById(R.id.btnOpenDrawer);
		btnShareThrough = (Button) findViewById(R.id.button1);
		lstEmission = (ListView) findViewById(R.id.lstEmission);
		btnOpenDrawer.setOnClickListener(this);
		btnShareThrough.setOnClickListener(this);

		if (library.haveNetworkConnection()) {
			new APIDataLoader(this, "emission");
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the clicked view is compared by identity to pick
		// the action.
		if (v == btnOpenDrawer) {
			mNavigationDrawerFragment.openDrawer();
		} else if (v == btnShareThrough) {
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
			// The reply must be the JSON text as a String; a failing cast or parse ends in the
			// catch below, leaving the list unchanged.
			JSONObject jsonObject = new JSONObject((String) object);
			// optString gives an empty string when the key is missing, so media_url is never null
			// here.
			media_url = jsonObject.optString("media_url");
			// getJSONArray throws if "content" is missing or not an array; because this comes
			// before clear, a reply with only media_url updates media_url and leaves the old rows
			// showing.
			JSONArray jsonArray = jsonObject.getJSONArray("content");
			// Cleared before refilling, so a second reply replaces the rows: 5 shows then 3 shows
			// leaves 3, not 8.
			lstForEmission.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				lstForEmission.add(new EmissionModel(jsonArray.getJSONObject(i)));
			}
			lstEmission.setAdapter(new AdapterForEmissionList(this, R.layout.emissionitems,
					lstForEmission));
		} catch (Exception e) {
		}
	}

	@Override
	public void datOnError(Message message) {
		library.messageBox(message.getMessage());
	}
}
