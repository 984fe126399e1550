/*
 * Shows the stations of a chosen network as expandable groups and loads play history for the group
 * that is opened. One callback, datOnSuccess, serves two kinds of request, and checkApiForParent,
 * set just before each request, says which one: 1 after the network spinner asks for the station
 * list, 0 after a group expand asks for history. A station list rebuilds the title map and group
 * titles and installs a fresh adapter. A history reply fills the full history list and shows all
 * of it when it has three or fewer entries, otherwise only the first two, in the child list that
 * every group shares. The date and hour pickers only store values, which take effect on the next
 * expand.
 */
package com.obmera.generations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obmera.generations.adapter.TitrusDifussesAdapter;
import com.obmera.generations.model.CategoryRadio;
import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.model.Radio;
import com.obmera.generations.model.TitrusSubItems;
import com.obmera.generations.network.APIForRadioData;
import com.obmera.generations.network.APIForRadioDataGeneration;
import com.obmera.generations.network.APIForTitrusDif;
import com.obmera.generations.radiostreeming.RadioPlayer;
import com.obmera.generations.utils.Constants;
import com.obmera.generations.utils.Library;
import com.obmera.generations.view.MiniPlayerView;
import com.obmera.generations.view.SharingPopUp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TitrusDifussesActivity extends Activity implements View.OnClickListener,DataLoader {
	private Button btnOpenDrawer, btnOpenCalender,btnShareThrough,btnForTimePicker;
	private Spinner spnrRadioCategory;
	private CategoryRadio catgr,catgr1;
	private Library library;
	private RadioHomePage radioPage;
	private List<CategoryRadio> listForRadioSearch = new ArrayList<CategoryRadio>();
	public List<TitrusSubItems> listForSubItems = new ArrayList<TitrusSubItems>();
	private RelativeLayout miniPlayer;
	public MiniPlayerView viewMiniPlayer;
	private SharingPopUp popUp;
	/**
	 * Group position last expanded; it starts at 0, so expanding group 0 first collapses nothing.
	 */
	private int previousOpen;
	  ExpandableListView expListStations;
	  List<String> stationTitles;
	  TextView txtConnection; 
    
	  /**
	   * Keys are station titles; every value is the same listForSubItems instance.
	   */
	  HashMap<String,List<TitrusSubItems>> historyByTitle;
	  TitrusDifussesAdapter adapter;
	  public String dateToSearch = "today";
	  /**
	   * Stored as a plain int, so hour 7 goes into the request path as "7", with no zero padding.
	   */
	  public int timeToSearch = 0;
	  /**
	   * Request mode read by datOnSuccess: 0 for history, 1 for a station list.
	   */
	  private int checkApiForParent = 0;
	  public List<Radio> lstForRadioPlaylist = new ArrayList<Radio>();
	  List<TitrusSubItems> lstForRadioPlaylistForMore = new ArrayList<TitrusSubItems>();
	/**
	 * Station of the group most recently expanded; its playlist id goes into the history request.
	 */
	private Radio radio = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titrusscreen);
		library = new Library(TitrusDifussesActivity.this);
		radioPage = RadioHomePage.getRadioHomePage();
		popUp = new SharingPopUp(TitrusDifussesActivity.this);
		btnShareThrough = (Button) findViewById(R.id.button1);
		btnShareThrough.setOnClickListener(this);
		miniPlayer = (RelativeLayout) findViewById(R.id.rlMiniPlayer);
		dateToSearch = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		txtConnection = (TextView) findViewById(R.id.txtConnection);
		expListStations = (ExpandableListView) findViewById(R.id.expandableListView1);
	    // Only the notice is toggled here; the date button stays enabled with or without a user
	    // id.
	    if (Constants.USER_ID.equals("")){
	    	txtConnection.setVisibility(View.VISIBLE);
	    }else{
	    	txtConnection.setVisibility(View.GONE);
	    }
		// historyByTitle and stationTitles are still unset here. The list view gets its adapter
		// only after a station list arrives in datOnSuccess.
		adapter = new TitrusDifussesAdapter(TitrusDifussesActivity.this, historyByTitle, stationTitles);
		btnOpenDrawer = (Button) findViewById(R.id.btnOpenDrawer);
		btnOpenCalender = (Button) findViewById(R.id.spnrForDate);
		btnForTimePicker= (Button) findViewById(R.id.spnrForTime);
		spnrRadioCategory = (Spinner) findViewById(R.id.spnrForInternetRadio);
		 expListStations.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
             public void onGroupExpand(int groupPosition) {
            	 // Set before the request so the reply is parsed as history, not as a station
            	 // list.
            	 checkApiForParent = 0;
            	 // The list is shared by all groups, so clearing it empties every group until the
            	 // reply arrives.
            	 listForSubItems.clear();
            	 adapter.notifyDataSetChanged();
         		 // The group's own station, found by the title it shows, as groups follow the
         		 // HashMap's key order.
         		 for (int i = 0; i < lstForRadioPlaylist.size(); i++)
         			 if (lstForRadioPlaylist.get(i).getTitle().equals(stationTitles.get(groupPosition)))
         				 radio = lstForRadioPlaylist.get(i);
         		// keep only one group expanded at a time
         		if (groupPosition != previousOpen)
         			expListStations.collapseGroup(previousOpen);
                 previousOpen = groupPosition;
                 // For example, expanding a group after picking hour 7 sends history/<playlist
                 // id>/<date>/7.
                 new APIForTitrusDif(TitrusDifussesActivity.this, "history/"+radio.getPlaylist_id()+"/"+dateToSearch+"/"+timeToSearch);
             }
		 });
		 expListStations.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				
				// Returning false leaves the click unconsumed, so the list's default handling
				// still runs.
				return false;
			}
		});
		spnrRadioCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
			// Set before the request so datOnSuccess treats the reply as a station list.
			checkApiForParent = 1;
			// Both are null until the first station list has arrived, hence the null checks.
			if (historyByTitle!=null){
				if (!historyByTitle.isEmpty()){
					historyByTitle.clear();
				}
			}
			if (stationTitles!=null){
				if (!stationTitles.isEmpty()){
					stationTitles.clear();
				}
			}
			// Notifies the adapter created in onCreate, or the one from the latest station list if
			// one has arrived.
			adapter.notifyDataSetChanged();
			// Ids "1" and "2" must match those assigned in setStationSpinner, and each id selects
			// its own API class and base address.
			if (listForRadioSearch.get(position).getId().equals("1")){
				new APIForRadioData(TitrusDifussesActivity.this,"http://station-one.example/api/","webradio");
			}else if (listForRadioSearch.get(position).getId().equals("2")){
				new APIForRadioDataGeneration(TitrusDifussesActivity.this,"http://station-two.example/api/","webradio");
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parentView) {
			
		}
	}); 
		
		setStationSpinner();
			viewMiniPlayer = new MiniPlayerView(TitrusDifussesActivity.this);
			miniPlayer.addView(viewMiniPlayer);
		btnOpenCalender.setOnClickListener(this);
		btnForTimePicker.setOnClickListener(this);
		btnOpenDrawer.setOnClickListener(this);
	}
	public HashMap<String, List<TitrusSubItems>> getInfo() {
		// Builds one group per title; this list has no header slot, so every station counts.
		// Every group maps to the same listForSubItems instance, so the expanded group shows the
		// latest history. Stations with the same title merge into one group.
		HashMap<String, List<TitrusSubItems>> groups = new HashMap<String, List<TitrusSubItems>>();
	     for (int i =0 ;i<lstForRadioPlaylist.size();i++) {
	    	 groups.put(lstForRadioPlaylist.get(i).getTitle(),listForSubItems);
		}
		return groups;
	}
	/**
	 * ArrayAdapter shows each CategoryRadio by its toString; position 0 holds id "1" and position
	 * 1 holds id "2".
	 */
	private void setStationSpinner() {
		catgr = new CategoryRadio();
		catgr.setId("1");
		catgr.setName("Station One");
		
		catgr1 = new CategoryRadio();
		catgr1.setId("2");
		catgr1.setName("Station Two");
		
		listForRadioSearch.add(catgr);
		listForRadioSearch.add(catgr1);
		spnrRadioCategory.setAdapter(new ArrayAdapter<CategoryRadio>(this, android.R.layout.simple_spinner_item, listForRadioSearch));
	}
	
	/** Static, so that the system can create it again with a recreated screen. */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
	    // Use the current date as the default date in the picker
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    	// Get current date by calender
	    	final Calendar calendar = Calendar.getInstance();
	        int yy = calendar.get(Calendar.YEAR);
	        int mm = calendar.get(Calendar.MONTH);
	        int dd = calendar.get(Calendar.DAY_OF_MONTH);
	        // create a new DatePickerDialog with values you want to show 
	        DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,this,yy, mm, dd);
	        // The bounds are the current moment and 30 days before it; the calendar is shifted
	        // only after the maximum is set.
	        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
	        calendar.add(Calendar.DATE, -30);
	        dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
	      return dpd;
	    }
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Stored as yyyy-MM-dd, the 0-based month made 1-based: picking March 5 stores
			// "<year>-03-05". No request is sent until a group is expanded.
			TitrusDifussesActivity screen = (TitrusDifussesActivity) getActivity();
			screen.dateToSearch = String.format("%04d-%02d-%02d", year, month + 1, day);
			screen.btnOpenCalender.setText(screen.dateToSearch);
		}
	}
	 
	@Override
	public void onClick(View v) {
		if (btnOpenCalender == v ){
			DialogFragment dFragment = new DatePickerFragment();
			dFragment.show(getFragmentManager(), "Date Picker");
		}else if (btnForTimePicker == v ){
			Calendar mcurrentTime = Calendar.getInstance();
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
	          mTimePicker = new TimePickerDialog(TitrusDifussesActivity.this, AlertDialog.THEME_HOLO_LIGHT,new TimePickerDialog.OnTimeSetListener() {
	          @Override
	          public void onTimeSet(TimePicker timePicker,int selectedHour, int selectedMinute) {
	        	  // Hour 14 stores 14 and shows "14h"; nothing is requested until a group is
	        	  // expanded.
	        	  timeToSearch = selectedHour;
	        	  btnForTimePicker.setText(selectedHour + "h");
	          }
	          }, hour, minute,true);			
	          mTimePicker.setTitle("Select Time");
	          mTimePicker.show();
		}else if (btnOpenDrawer == v ){
			// The drawer button closes this screen.
			finish();
		}else if (btnShareThrough == v ){
			popUp.showPopUp();
		}
	}
	public void setDate(){
		
	}
	@Override
	public void datOnSuccess(Object object) {
		try {
			// Mode 0: history for the expanded group.
			if (checkApiForParent == 0){
			    JSONObject jsonObj = new JSONObject((String) object);
			    JSONArray jsonArray = jsonObj.getJSONArray("content");
			    // Cleared first so a new reply replaces the old history.
			    lstForRadioPlaylistForMore.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					TitrusSubItems titrusSubItems = new TitrusSubItems(jsonArray.getJSONObject(i));
					lstForRadioPlaylistForMore.add(titrusSubItems);
				}
				// A reply of 5 entries shows 2 rows; a reply of 3 shows all 3.
				loadDataForUI(2);
			    adapter.notifyDataSetChanged();
			}else if (checkApiForParent == 1){
			    JSONObject jsonObj = new JSONObject((String) object);
			    JSONArray jsonArray = jsonObj.getJSONArray("content");
			    // Mode 1: the station list is replaced by the new network's stations.
			    lstForRadioPlaylist.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					lstForRadioPlaylist.add(new Radio(jsonArray.getJSONObject(i)));
				}
				historyByTitle = getInfo();
				// Copying the key set into a list fixes an order, so a group position indexes
				// stationTitles.
				stationTitles = new ArrayList<String>(historyByTitle.keySet());
				// The new adapter replaces the field, so later notifyDataSetChanged calls from the
				// expand handler and loadDataForUI reach the adapter on screen.
				adapter = new TitrusDifussesAdapter(TitrusDifussesActivity.this, historyByTitle, stationTitles);
			    expListStations.setAdapter(adapter);
			}
		} catch (final Exception e) {
		    // A parse failure is printed; lists already cleared before the failure stay cleared.
		    System.out.println("Exception = " + e);
		}
	}

	@Override
	public void datOnError(Message message) {
		
	}
	
	public void playRadio(int position){
		// A stream starts only when its URL differs from the player's current radioURL.
		if (!lstForRadioPlaylist.get(position).getFlux_mp3().equals(RadioPlayer.getRadioPlayer().radioURL)){
			RadioPlayer.getRadioPlayer().startRadio(lstForRadioPlaylist.get(position).getFlux_mp3());
			// Puts the station into slot 0 of the home page list, then refreshes both mini players
			// and the home adapter so they show it; unlike the other screen, no playing flag is
			// set here.
			radioPage.lstForRadio.set(0, lstForRadioPlaylist.get(position));
			radioPage.viewMiniPlayer.refreshMiniPlayer();
			viewMiniPlayer.refreshMiniPlayer();
			radioPage.refreshAdapter();
		}
	}
	/**
	 * Copies the whole history into the shared child list, in place, so the expanded group shows
	 * every entry.
	 */
	public void loadAllDataForSubItems() {
		listForSubItems.clear();
		for (int i=0;i<lstForRadioPlaylistForMore.size();i++){
			listForSubItems.add(lstForRadioPlaylistForMore.get(i));
		}
		adapter.notifyDataSetChanged();
	}
	// Shows only the first entries of the loaded history
	private void loadDataForUI(int value) {
		listForSubItems.clear();   
		// value is the cap, but a history of 3 or fewer entries is shown whole, so with cap 2 a
		// 3-entry history still shows 3 rows.
		if (lstForRadioPlaylistForMore.size()<=3){
			value = lstForRadioPlaylistForMore.size();
		}
		for (int i=0;i<value ;i++){
			listForSubItems.add(lstForRadioPlaylistForMore.get(i));
		}
		adapter.notifyDataSetChanged();
	}
}
