/*
 * Shows a contest item and lets the user enter it through a form. onCreate reads the NewsItems
 * extra, renders its HTML in a JavaScript-enabled WebView and reformats its timestamp, and onClick
 * routes the back, share, date and submit buttons. The nested DatePickerFragment writes the chosen
 * birth date into the days, months and years fields, which isValueExist requires and the submit
 * request sends. A reply is read by datOnSuccess, which shows the server's message and clears the
 * form when the reply has content.
 */
package com.obmera.generations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.model.NewsItems;
import com.obmera.generations.network.APIForPostParticiper;
import com.obmera.generations.utils.Constants;
import com.obmera.generations.utils.Library;
import com.obmera.generations.view.SharingPopUp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ConcourDetailScreen extends Activity implements View.OnClickListener, DataLoader {
	
	private TextView txtTitleOfScreen, txtDateTime, txtTitle, txtName;
	/**
	 * btnDob also displays the chosen birth date once one is picked.
	 */
	private Button btnBack, btnEmail, btnPostParticiper, btnDob;
	private NewsItems newitem;
	private ImageView mgDetailImage;
	private LinearLayout linrComment;
	public ImageLoader imageLoader;
	private EditText edtEmail, edtName, edtLastName, edtTelephone, postalCode, edtCity, edtAddress;
	private WebView wbView;
	private SharingPopUp sharingPopUp;
	/**
	 * days, months and years stay null until a date is picked, then hold the day, the one-based
	 * month and the year as plain decimal strings.
	 */
	private String detailOf = "", days, months, years;
	private Library library;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.deatilscreenofconcr);
		imageLoader = new ImageLoader(ConcourDetailScreen.this,
				".JazzRadio", R.drawable.news_img_transparent);
		
		sharingPopUp = new SharingPopUp(this);
		library = new Library(ConcourDetailScreen.this);
		linrComment = (LinearLayout) findViewById(R.id.lnCmnt);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtName = (EditText) findViewById(R.id.edtComment);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtTelephone = (EditText) findViewById(R.id.edtTelephone);
		postalCode = (EditText) findViewById(R.id.edtpostalcode);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		wbView=(WebView)findViewById(R.id.webView1);
		btnPostParticiper = (Button) findViewById(R.id.btnPostParticiper);
		
		btnDob = (Button) findViewById(R.id.spnrNaisance);
		// JavaScript is switched on and a default WebChromeClient attached before the item body is
		// loaded.
		wbView.getSettings().setJavaScriptEnabled(true);
		wbView.setWebChromeClient(new WebChromeClient(){
        });
		
		Constants.ACTIVITY_CONTEXT =ConcourDetailScreen.this;
		mgDetailImage = (ImageView) findViewById(R.id.imgNewsDetail);
		txtTitleOfScreen = (TextView) findViewById(R.id.txtHeadingName);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnEmail = (Button) findViewById(R.id.button1);
		txtName = (TextView) findViewById(R.id.txtDetail);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtDateTime = (TextView) findViewById(R.id.txtDateTime);
		// Draws a thin black shadow under the date text, offset one pixel left and one pixel down.
		txtDateTime.setShadowLayer(1.5f, -1, 1, Color.BLACK);

		
		newitem = (NewsItems) getIntent().getExtras().getSerializable("lstItemDetail");
		detailOf = getIntent().getStringExtra("DetailOf");

		wbView.loadDataWithBaseURL(null, "<style>img{width:100% !important;height:auto !important;} iframe{width:100% !important; padding:5px 0px; } a{color:#b17d00 !important;font-weight: bold !important;} </style>"+newitem.getText() , "text/html", "UTF-8", null);
		
		txtTitle.setText(newitem.getTitle());
		txtName.setText(newitem.getSubtitle());
		// The date part is reordered from year-month-day to day-month-year and the time of day is
		// dropped; both formatters use the device's default locale.
		String inputPattern = "yyyy-MM-dd HH:mm:ss";
		String outputPattern = "dd-MM-yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String str = "";

		try {
			date = inputFormat.parse(newitem.getUpdated_at());
			str = outputFormat.format(date);
		} catch (Exception e) {
			// A timestamp that doesn't match the input pattern ends up here.
			e.printStackTrace();
		}
		// If parsing fails, str stays empty and so does the label.
		txtDateTime.setText(str);
		
		imageLoader.DisplayImage(newitem.getMediaUrl()+newitem.getPicture(), mgDetailImage);

		btnBack.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		btnPostParticiper.setOnClickListener(this);
		btnDob.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {

		if (v == btnBack) {
			finish();
		} 
		else if (v == btnEmail) 
		{
			// The share button opens the SharingPopUp rather than sharing directly.
			sharingPopUp.showPopUp();
		}
		else if (btnPostParticiper == v) 
		{
			// Connectivity is checked first, so without a network the form isn't validated at all
			// and only a toast appears.
			if (library.haveNetworkConnection()) 
			{
				// Nothing is sent unless every form field passes and a birth date has been picked.
				if (isValueExist()) 
				{
					// Values go in the order email, first name, last name, phone, postal code,
					// year, month, day, city, address, then the endpoint path built from the
					// item's news id; this screen is passed as the first argument.
					new APIForPostParticiper(this,
							edtEmail.getText().toString(), edtName.getText().toString(), edtLastName.getText().toString(),

							edtTelephone.getText().toString(), postalCode
									.getText().toString(), years, months, days, edtCity
									.getText().toString(), edtAddress.getText().toString(),
					"concours_post/" + newitem.getNewsId());
				}
			} 
			else 
			{
				Toast.makeText(ConcourDetailScreen.this,"No Internet Connection", Toast.LENGTH_LONG).show();
			}
		}
		else if (btnDob == v) 
		{
			DialogFragment dFragment = new DatePickerFragment();
			dFragment.show(getFragmentManager(), "Date Picker");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed together with the screen, after the activity's own teardown.
		wbView.destroy();
	}

	/**
	 * Static, so that the system can create it again with a recreated screen; onDateSet writes the
	 * button and date fields of the screen it is attached to.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			Calendar calendar = Calendar.getInstance();
			
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			
			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog dpd = new DatePickerDialog(getActivity(),
					AlertDialog.THEME_HOLO_LIGHT,this, year, month, day);
			
			// Opens on today's date with the light Holo theme and caps the picker at the current
			// moment, so no future birth date can be chosen.
			dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
			
			return dpd;
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// getActivity is cast to ConcourDetailScreen, so this fragment works only when shown
			// from this screen.
			ConcourDetailScreen screen = (ConcourDetailScreen) getActivity();
			// DatePicker months are zero-based, hence the +1, and nothing is zero-padded: month
			// index 0 with day 5 is shown as year-1-5.
			screen.btnDob.setText(year+"-"+(month + 1)+"-" + day);
			screen.days = "" + day;
			screen.years = "" + year;
			screen.months = "" + (month + 1);
		}
	}

	@Override
	public void datOnSuccess(Object object) {

		// Any failure while reading the reply, such as text that isn't JSON or JSON with neither
		// key, is caught below and shows no message.
		try {
			JSONObject jsonObject = new JSONObject((String) object);
			// A reply with "content" counts as success; otherwise the text is read from
			// error.message.
			if (jsonObject.has("content")) {
				
				String commentSubmitted = jsonObject.getString("content");
				library.messageBox(commentSubmitted);
				
				// Only the text fields are cleared; the picked birth date and the button label
				// stay for the next entry.
				edtEmail.setText("");
				edtName.setText("");
				edtLastName.setText("");
				edtTelephone.setText("");
				postalCode.setText("");
				edtCity.setText("");
				edtAddress.setText("");
			} else {
				String commentSubmitted = jsonObject.getJSONObject("error").getString("message");
				library.messageBox(commentSubmitted);
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void datOnError(Message message) {
		// Load errors surface through the same message box as server replies.
		library.messageBox(message.getMessage());
	}
	
	/**
	 * Fields are checked in the order first name, last name, email, phone, address, city, postal
	 * code, birth date. Each check stops at the first failure with a message, and text that is only
	 * whitespace counts as empty.
	 */
	private boolean isValueExist() {
		if (edtName.getText().toString().trim().equals("")) {
			library.messageBox("Please enter your First Name");
			return false;
		} else if (edtLastName.getText().toString().trim().equals("")) {
			library.messageBox("Please enter your Last Name");
			return false;
		} else if (!library.isEmailValid(edtEmail.getText().toString()
				.trim())) {
			library.messageBox("Email non valide");
			return false;
		} else if (edtTelephone.getText().toString().trim().equals("")) {
			library.messageBox("Please enter your Phone Number");
			return false;
		} else if (edtAddress.getText().toString().trim().equals("")) {
			library.messageBox("Please enter your Address");
			return false;
		} else if (edtCity.getText().toString().trim().equals("")) {
			library.messageBox("Please enter your City");
			return false;
		} else if (postalCode.getText().toString().trim().equals("")) {
			library.messageBox("Please enter your postal code");
			return false;
		} else if (years == null) {
			library.messageBox("Please enter your date of birth");
			return false;
		}

		return true;
	}
}
