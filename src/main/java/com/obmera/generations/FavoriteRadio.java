/*
 * Lists radio stations in one of two modes chosen by the "From" extra. "Favourite" shows the
 * favorites list kept by RadioHomePage and plays a tapped station; "TopTen" loads a playlist from
 * the network and opens the matching news, agenda or contest detail screen for a tapped entry. The
 * playlist and the detail replies both arrive in datOnSuccess, which tells them apart by
 * parentOrChild. Removing a favorite goes through a confirm dialog, then updates the database,
 * RadioHomePage and the list, and refreshAdapter keeps the empty-state panel in step with the list
 * size.
 */
package com.obmera.generations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmera.generations.adapter.AdapterForFavourite;
import com.obmera.generations.adapter.AdapterForTopTenRadio;
import com.obmera.generations.db.AccesDataBase;
import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.model.NewsItems;
import com.obmera.generations.model.Radio;
import com.obmera.generations.network.APIDataLoader;
import com.obmera.generations.radiostreeming.RadioPlayer;
import com.obmera.generations.utils.Library;
import com.obmera.generations.view.MiniPlayerView;
import com.obmera.generations.view.SharingPopUp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteRadio extends Activity implements NavigationDrawerFragment.NavigationDrawerCallbacks,View.OnClickListener,AdapterView.OnItemClickListener,
DataLoader{

	private NavigationDrawerFragment mNavigationDrawerFragment;
	
	public RadioHomePage radioHomePage;
	/**
	 * In Favourite mode this field is made to refer to the same list object as
	 * radioHomePage.favoritesRadioArray, so a change to one shows in the other.
	 */
	public List<Radio> lstForRadio = new ArrayList<Radio>();
	private int topTenPosition;
	private TextView txtTitle;
	private String flag  = "Radio";
	private Button btnShareThrough;
	private Library library;
	private SharingPopUp popUp;
	private RelativeLayout miniPlayer,rlNoFavorites;
	private ListView lstViewRadio;
	private Button btnOpenDrawer;
	public MiniPlayerView viewMiniPlayer;
	private List<NewsItems> listNews = new ArrayList<NewsItems>();
	/**
	 * 0 while the Top Ten playlist is awaited; a row tap sets it to 1 so that the next reply is
	 * parsed as a single news item.
	 */
	private int parentOrChild = 0;
	/**
	 * The tapped Top Ten station; once its item is cached on it, a later tap opens the detail
	 * screen without a request.
	 */
	private Radio radio = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_favorite_screen);
		// Zero resource ids mean the screen appears without a transition animation; onPause does
		// the same when leaving.
		this.overridePendingTransition(0, 0);
		
		library = new Library(FavoriteRadio.this);
		// RadioHomePage is reached through a static accessor and supplies the favorites list, its
		// own station list and its mini player.
		radioHomePage = RadioHomePage.getRadioHomePage();
		flag = getIntent().getStringExtra("From");
		popUp = new SharingPopUp(this);
		
		btnShareThrough = (Button) findViewById(R.id.button1);
		btnShareThrough.setOnClickListener(this);
		
		btnOpenDrawer = (Button) findViewById(R.id.btnOpenDrawer);
		txtTitle = (TextView) findViewById(R.id.txtTitleOfRadio);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout),(RelativeLayout)findViewById(R.id.container),this);
		
		lstViewRadio = (ListView)findViewById(R.id.lstRadio);
		lstViewRadio.setOnItemClickListener(this);
		miniPlayer = (RelativeLayout)findViewById(R.id.rlMiniPlayer);
		rlNoFavorites = (RelativeLayout)findViewById(R.id.rlNoFavorites);
		btnOpenDrawer.setOnClickListener(this);
		
		viewMiniPlayer = new MiniPlayerView(FavoriteRadio.this);
		miniPlayer.addView(viewMiniPlayer);
		
		// With a null or unknown "From" value nothing is loaded and no adapter is set.
		getRadioList(flag);
	}
	
	public void getRadioList(String from) 
	{
		lstForRadio.clear();
		flag = from;
		if(flag != null)
		{
			if(flag.equals("TopTen"))
			{
				if (library.haveNetworkConnection()) 
				{
					// The title is set as soon as the request starts; the playlist itself arrives
					// in datOnSuccess.
					new APIDataLoader(this,"playlist/10");
					txtTitle.setText("Top 10");
					
				} 
				else 
				{
					Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
				}
			}
			else if(flag.equals("Favourite"))
			{
				txtTitle.setText("Favorite");
				// No copy is made, so the list shown is the favorites list itself.
				lstForRadio = radioHomePage.favoritesRadioArray;
				setAdapter();
			}
		}
		
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		
	}

	private void setAdapter() {
		if(flag.equals("Favourite"))
		{
			// The mini player panel is made visible only in Favourite mode.
			miniPlayer.setVisibility(View.VISIBLE);
			lstViewRadio.setAdapter(new AdapterForFavourite(this, 
					R.layout.favorite_radio_item, lstForRadio));
		}
		else if(flag.equals("TopTen"))
		{
			lstViewRadio.setAdapter(new AdapterForTopTenRadio(this,
					R.layout.radiotoptenitems,lstForRadio));
		}
		// An empty list swaps the list view for the no-favorites panel, in Top Ten mode as well.
		if(lstForRadio.size() == 0)
		{
			rlNoFavorites.setVisibility(View.VISIBLE);
			lstViewRadio.setVisibility(View.GONE);
		}
		else
		{
			rlNoFavorites.setVisibility(View.GONE);
			lstViewRadio.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		
		if(v == btnOpenDrawer)
		{
			mNavigationDrawerFragment.openDrawer();
		}
		else if (btnShareThrough == v) 
		{
			popUp.showPopUp();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(0, 0);
	}

	@Override
	public void datOnSuccess(Object object) {
		
		// A reply that fails to parse is dropped in the catch below without any message.
		try {
			if(parentOrChild == 0)
			{
				// Playlist reply: "content" is an array of station objects, each turned into a
				// Radio.
				JSONArray jArray = new JSONObject((String) object).getJSONArray("content");
				lstForRadio.clear();
				for (int i = 0; i < jArray.length(); i++) 
				{
					Radio obj = new Radio(jArray.getJSONObject(i));
					
					// A station whose id matches a saved favorite is flagged, and the search stops
					// at the first match.
					for(int k = 0; k < radioHomePage.favoritesRadioArray.size(); k++)
					{
						if(obj.getId() == radioHomePage
								.favoritesRadioArray.get(k).getId())
						{
							obj.setFavorite(true);
							break;
						}
					}
					lstForRadio.add(obj);
				}
				
				setAdapter();
			}
			else if(parentOrChild == 1)
			{
				// Detail reply: "content" is one news object, cached on the tapped station so that
				// later taps skip the request.
				JSONObject jObject = new JSONObject((String) object).getJSONObject("content");
				listNews.clear();
				NewsItems obj = new NewsItems(jObject);
				listNews.add(obj);
				if(radio != null)
					radio.setItem(obj);
				//Start Detail Screen
				if(listNews.get(0).getType().equals("agenda"))
				{
					Intent intent = new Intent(this, AgendaDetailScreen.class);
					intent.putExtra("From", "News");
					intent.putExtra("DetailOf",listNews.get(0).getTitle());
					intent.putExtra("lstItemDetail",listNews.get(0));
					startActivity(intent);
				}
				else if(listNews.get(0).getType().equals("concours"))
				{
					Intent intent = new Intent(this, ConcourDetailScreen.class);
					intent.putExtra("From", "News");
					intent.putExtra("DetailOf",listNews.get(0).getTitle());
					intent.putExtra("lstItemDetail",listNews.get(0));
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(this, NewsDetailScreen.class);
					intent.putExtra("From", "News");
					intent.putExtra("DetailOf",listNews.get(0).getTitle());
					intent.putExtra("lstItemDetail",listNews.get(0));
					startActivity(intent);
				}
			}
		} 
		catch (Exception e) 
		{}
	}

	
	@Override
	public void datOnError(Message message) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if(flag.equals("Favourite"))
		{
			// Tapping the station already playing does nothing; otherwise its mp3 URL starts
			// streaming, it becomes entry 0 of the home page's list, and both mini players are
			// refreshed.
			if(!lstForRadio.get(position).getFlux_mp3().equals(RadioPlayer.getRadioPlayer().radioURL))
			{
				RadioPlayer.getRadioPlayer().startRadio(lstForRadio.get(position).getFlux_mp3());
				
				// Overwrites slot 0, so the home page's list must already hold at least one entry.
				radioHomePage.lstForRadio.set(0, lstForRadio.get(position));
				
				radioHomePage.viewMiniPlayer.refreshMiniPlayer();
				radioHomePage.refreshAdapter();
				this.viewMiniPlayer.refreshMiniPlayer();
			}
		}
		else if(flag.equals("TopTen"))
		{
			parentOrChild = 1;
			topTenPosition =  position;
			
			radio = lstForRadio.get(topTenPosition);
			
			if(radio == null)
			{
				// The request path is type/category/id, so type "news", category 3 and id 42 give
				// "news/3/42".
				new APIDataLoader(this, lstForRadio.get(position).getType()+"/"+
						lstForRadio.get(position).getCategory()+ "/" + lstForRadio.get(position).getId());
			}
			else if(radio.getItem() == null)
			{
				new APIDataLoader(this, lstForRadio.get(position).getType()+"/"+
						lstForRadio.get(position).getCategory() + "/" +lstForRadio.get(position).getId());
			}
			else
			{
				listNews.clear();
				listNews.add(radio.getItem());
				//start Detail Screen
				if(listNews.get(0).getType().equals("agenda"))
				{
					Intent intent = new Intent(this, AgendaDetailScreen.class);
					intent.putExtra("From", "News");
					intent.putExtra("DetailOf",listNews.get(0).getTitle());
					intent.putExtra("lstItemDetail",listNews.get(0));
					startActivity(intent);
				}
				else if(listNews.get(0).getType().equals("concours"))
				{
					Intent intent = new Intent(this, ConcourDetailScreen.class);
					intent.putExtra("From", "News");
					intent.putExtra("DetailOf",listNews.get(0).getTitle());
					intent.putExtra("lstItemDetail",listNews.get(0));
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(this, NewsDetailScreen.class);
					intent.putExtra("From", "News");
					intent.putExtra("DetailOf",listNews.get(0).getTitle());
					intent.putExtra("lstItemDetail",listNews.get(0));
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * The adapter is cast to AdapterForFavourite, so this refresh fits Favourite mode only.
	 */
	public void refreshAdapter() 
	{
		((AdapterForFavourite)lstViewRadio.getAdapter()).notifyDataSetChanged();
		
		if(lstForRadio.size() == 0)
		{
			rlNoFavorites.setVisibility(View.VISIBLE);
			lstViewRadio.setVisibility(View.GONE);
		}
		else
		{
			rlNoFavorites.setVisibility(View.GONE);
			lstViewRadio.setVisibility(View.VISIBLE);
		}
	}

	public void OnFavoriteButtonClick(int position) 
	{
		// Tapping a row's favorite button asks first; only OK removes the station.
		messageBox(position);
	}

	private void removeFromFavorite(int position) 
	{
		// Removal goes to the database first, then to RadioHomePage, then to the favorites list
		// itself.
		AccesDataBase.getDataBaseAcces().removeFavorite(lstForRadio.get(position).getId());
		
		radioHomePage.removeFavorite(lstForRadio.get(position).getId());
		
		// Removes the first favorites entry with the same id, if there is one.
		for(int i = 0; i < radioHomePage.favoritesRadioArray.size(); i++)
		{
			if(radioHomePage.favoritesRadioArray.get(i).getId()
					== lstForRadio.get(position).getId())
			{
				radioHomePage.favoritesRadioArray.remove(i);
				break;
			}
		}
		// Rebinds to the favorites list before refreshing the adapter and the empty-state panel.
		lstForRadio = radioHomePage.favoritesRadioArray;
		refreshAdapter();
	}
	
	public void messageBox(final int position)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Generations Radio");
		alertbox.setMessage("Do you want to remove from favorite");
		alertbox.setPositiveButton("OK",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				
				removeFromFavorite(position);
			}
		});
		
		alertbox.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

			// Cancel only closes the dialog and leaves the favorite in place.
			public void onClick(DialogInterface dialog, int which) {

				
			}
		});
		alertbox.show();
    }
}
