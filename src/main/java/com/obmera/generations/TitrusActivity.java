/*
 * Lets a user pick a station, a day within the last 30 and an hour, then lists that station's play
 * history for that slot. Every change of station, date or hour sends a request built as
 * history/<playlist id>/<date>/<hour>. The reply comes back through datOnSuccess, which parses its
 * content array into the full history list and copies at most three entries into the list the
 * adapter draws. loadAllDataForSubItems later copies the whole history across. playRadio starts a
 * stream from lstForRadioPlaylist and publishes it as entry 0 of the home page's station list, so
 * both mini players show it.
 */
package com.obmera.generations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obmera.generations.adapter.AdapterForCategoryRadio;
import com.obmera.generations.adapter.AdapterForTitrusList;
import com.obmera.generations.model.CategoryRadio;
import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.model.Radio;
import com.obmera.generations.model.TitrusSubItems;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TitrusActivity extends Activity implements View.OnClickListener,DataLoader{
	private Button btnOpenDrawer, btnOpenCalender,btnEmail,btnForTimePicker;
	private Spinner spnrRadioCategory;
	private CategoryRadio catgr,catgr1;
	private Library library;
	private RadioHomePage radioPage;
	/**
	 * Spinner position, used as an index into lstForRadioTitrus; the date and hour handlers reuse
	 * it so their requests target the station already selected.
	 */
	private int positionOfRadio;
	private List<CategoryRadio> listForRadioSearch = new ArrayList<CategoryRadio>();
	public List<TitrusSubItems> listForSubItems = new ArrayList<TitrusSubItems>();
	private RelativeLayout miniPlayer;
	public MiniPlayerView viewMiniPlayer;
	private SharingPopUp sharingPopUp;
	private ListView lstHistory;
	TextView txtConnection; 
    
	AdapterForTitrusList adapter;
	/**
	 * Replaced in onCreate by the current date in yyyy-MM-dd form before any request can be sent.
	 */
	public String dateToSearch = "today";
	/**
	 * Always a two-digit hour string; it stays "00" until an hour is picked.
	 */
	public String timeToSearch = "00";
	private int checkApiForParent = 0;
	public List<Radio> lstForRadioPlaylist = new ArrayList<Radio>();
	/**
	 * Full parsed history from the latest reply; listForSubItems holds only the part on screen.
	 */
	List<TitrusSubItems> lstForRadioPlaylistForMore = new ArrayList<TitrusSubItems>();
	/**
	 * Home page stations without entry 0, in the same order, so spinner position p matches home
	 * page index p + 1.
	 */
	public List<Radio> lstForRadioTitrus = new ArrayList<Radio>();
	private boolean checkHistory = true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titrus_disusses_screen_list);
		library = new Library(this);
		sharingPopUp = new SharingPopUp(TitrusActivity.this);
		radioPage = RadioHomePage.getRadioHomePage();
		miniPlayer = (RelativeLayout) findViewById(R.id.rlMiniPlayer);
		// Same yyyy-MM-dd form that onDateSet writes, so every request carries one date format.
		dateToSearch = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		txtConnection = (TextView) findViewById(R.id.txtConnection);
		lstHistory = (ListView) findViewById(R.id.expandableListView1);
		String text = "<font color=#ba8b01>Connectez-vous</font> <font color=#ffffff>pour rechercher ser les 30 derniers jours</font>"; 
		txtConnection.setText(Html.fromHtml(text));
		// Index 0 is skipped because playRadio overwrites that slot of the home page list with the
		// playing station.
		for (int i = 0;i<RadioHomePage.getRadioHomePage().lstForRadio.size();i++){
			if (i!=0){
			lstForRadioTitrus.add(RadioHomePage.getRadioHomePage().lstForRadio.get(i));
			}
		}
		// The adapter is given listForSubItems itself, so that list must be changed in place
		// (clear/add, then notifyDataSetChanged) rather than replaced.
		adapter = new AdapterForTitrusList(TitrusActivity.this,R.layout.child, listForSubItems);
	    lstHistory.setAdapter(adapter);
	    btnOpenDrawer = (Button) findViewById(R.id.btnOpenDrawer);
	    btnEmail = (Button) findViewById(R.id.button1);
		btnOpenCalender = (Button) findViewById(R.id.spnrForDate);
	    // Without a user id the date button is disabled, so requests keep using today's date and
	    // the sign-in notice is shown.
	    if (Constants.USER_ID.equals("")){
	    	txtConnection.setVisibility(View.VISIBLE);
	    	btnOpenCalender.setEnabled(false);
	    }else{
	    	txtConnection.setVisibility(View.GONE);
	    	btnOpenCalender.setEnabled(true);
	    }
		btnForTimePicker= (Button) findViewById(R.id.spnrForTime);
		spnrRadioCategory = (Spinner) findViewById(R.id.spnrForInternetRadio);
		spnrRadioCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
				// Clearing before the request removes the previous station's rows while the new
				// reply is pending.
				if (!listForSubItems.isEmpty()){
					listForSubItems.clear();
				}
				adapter.notifyDataSetChanged();
			  positionOfRadio = position;
			  // For example, position 2 with hour 7 picked sends history/<playlist id of
			  // lstForRadioTitrus entry 2>/<date>/07.
			  new APIForTitrusDif(TitrusActivity.this, "history/"+lstForRadioTitrus.get(position).getPlaylist_id()+"/"+dateToSearch+"/"+timeToSearch);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}
		});
		setStationSpinner();
		viewMiniPlayer = new MiniPlayerView(TitrusActivity.this);
		miniPlayer.addView(viewMiniPlayer);
		btnEmail.setOnClickListener(this);
		btnOpenCalender.setOnClickListener(this);
		btnForTimePicker.setOnClickListener(this);
		btnOpenDrawer.setOnClickListener(this);
	}
	/**
	 * The two CategoryRadio entries go into listForRadioSearch, while the spinner rows come from
	 * lstForRadioTitrus, so spinner positions are station positions.
	 */
	private void setStationSpinner() {
		catgr = new CategoryRadio();
		catgr.setId("1");
		catgr.setName("Station Two");
		
		
		catgr1 = new CategoryRadio();
		catgr1.setId("2");
		catgr1.setName("Station One");
		
		
		listForRadioSearch.add(catgr);
		listForRadioSearch.add(catgr1);
		spnrRadioCategory.setAdapter(new AdapterForCategoryRadio(this,R.layout.itmfordatetime, lstForRadioTitrus));
	}
	
	/** Static, so that the system can create it again with a recreated screen. */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    	// Get current date by calender
	    	final Calendar calendar = Calendar.getInstance();
	        int yy = calendar.get(Calendar.YEAR);
	        int mm = calendar.get(Calendar.MONTH);
	        int dd = calendar.get(Calendar.DAY_OF_MONTH);
		    // create a new DatePickerDialog with values you want to show 
	        DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,this,yy, mm, dd);
	        // The picker is capped at now and floored at 30 days earlier; the calendar is shifted
	        // only after the maximum is set, so both bounds come from one instant.
	        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
	        calendar.add(Calendar.DATE, -30);
	        dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
	      return dpd;
	    }
	    
		public void onDateSet(DatePicker view, int year, int month, int day) {
			TitrusActivity screen = (TitrusActivity) getActivity();
			String strMonth="";
			String strDate="";
			
			// The picker's month is 0-based: month 2, day 5 gives "03" and "05".
			if ((month+1)<10){
				strMonth = "0"+(month+1);			
			}else{
				strMonth = ""+(month+1);
			}
			
			if ((day)<10){
				strDate = "0"+day;			
			}else{
				strDate = ""+day;
			}
			screen.dateToSearch = year+"-"+strMonth+"-"+strDate;
			screen.btnOpenCalender.setText(year+"-"+strMonth+"-"+strDate			);
			// Picking a date sends a new request at once, for the station at positionOfRadio and
			// the hour already chosen.
			new APIForTitrusDif(screen, "history/"+screen.lstForRadioTitrus.get(screen.positionOfRadio).getPlaylist_id()+"/"+screen.dateToSearch+"/"+screen.timeToSearch);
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
	          // Opens at the current time in 24-hour mode; only the hour is kept, and the minutes
	          // are dropped.
	          mTimePicker = new TimePickerDialog(TitrusActivity.this, AlertDialog.THEME_HOLO_LIGHT,new TimePickerDialog.OnTimeSetListener() {
	          @Override
	          public void onTimeSet(TimePicker timePicker,int selectedHour, int selectedMinute) {
	        	  // Hour 7 stores "07" and shows "07h00"; hour 14 stores "14" and shows "14h00".
	        	  if (selectedHour<10){
	        		  timeToSearch = "0"+selectedHour;
	        		  btnForTimePicker.setText("0"+selectedHour+"h00");
	        	  }else{
	        		  timeToSearch = ""+selectedHour;
	        		  btnForTimePicker.setText(selectedHour + "h00");
	        	  }
	          
	          new APIForTitrusDif(TitrusActivity.this, "history/"+lstForRadioTitrus.get(positionOfRadio).getPlaylist_id()+"/"+dateToSearch+"/"+timeToSearch);
	          }
	          }, hour, minute,true);			
	          mTimePicker.setTitle("Select Time");
	          mTimePicker.show();
		}else if (btnOpenDrawer == v ){
			// The drawer button closes this screen and returns to the previous one.
			finish();
		}else if (btnEmail == v ){
			sharingPopUp.showPopUp();
		}
	}
	public void setDate(){
		
	}
	@Override
	public void datOnSuccess(Object object) {
		try {
			
		    // The reply must be a JSON string with a content array; a parse failure is caught
		    // below and printed, and the displayed rows stay as they were.
		    JSONObject jsonObj = new JSONObject((String) object);
		    JSONArray jsonArray = jsonObj.getJSONArray("content");
		    // Cleared first so that repeated replies replace the history instead of adding to it.
		    lstForRadioPlaylistForMore.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				TitrusSubItems titrusSubItems = new TitrusSubItems(jsonArray.getJSONObject(i));
				lstForRadioPlaylistForMore.add(titrusSubItems);
			}
			// A reply of 5 entries shows 3 rows; a reply of 2 shows both.
			loadDataForUI(3);
		    		  adapter.notifyDataSetChanged();
		} catch (final Exception e) {
		    System.out.println("Exception = " + e);
		}
			
		
	}

	@Override
	public void datOnError(Message message) {
		
	}
	public void playRadio(int position){
		// A stream starts only when its URL differs from the player's current radioURL, so
		// choosing the station already playing does not restart it.
		if (!lstForRadioPlaylist.get(position).getFlux_mp3().equals(RadioPlayer.getRadioPlayer().radioURL) ){
			RadioPlayer.getRadioPlayer().startRadio(lstForRadioPlaylist.get(position).getFlux_mp3());
			lstForRadioPlaylist.get(position).setRadioPlaying(true);
			// Slot 0 of the home page list holds the playing station; both mini players and the
			// home adapter are refreshed so they read it.
			radioPage.lstForRadio.set(0, lstForRadioPlaylist.get(position));
			radioPage.viewMiniPlayer.refreshMiniPlayer();
			viewMiniPlayer.refreshMiniPlayer();
			radioPage.refreshAdapter();
		}
	}
	/**
	 * Copies every entry of the full history into the shown list, in place, so the adapter picks
	 * it up.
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
		// value is the cap; a history of 3 or fewer entries is shown whole, while 4 or more
		// entries show exactly value rows.
		if (lstForRadioPlaylistForMore.size()<=3){
			value = lstForRadioPlaylistForMore.size();
		}
		for (int i=0;i<value ;i++){
			listForSubItems.add(lstForRadioPlaylistForMore.get(i));
		}
		adapter.notifyDataSetChanged();
	}
}
