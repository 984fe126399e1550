/*
 * Runs a newsletter sign-up form that checks an email and a name, then sends them to the
 * "newsletter" endpoint through APIForNewsLetter. The request is only sent when a network
 * connection is present. The DataLoader callbacks show the server's reply and clear the form on
 * success. A separate button opens a SharingPopUp, and the back button finishes the activity.
 */
package com.obmera.generations;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.network.APIForNewsLetter;
import com.obmera.generations.utils.Library;
import com.obmera.generations.view.SharingPopUp;

import org.json.JSONObject;

public class NewsLetterEmailFeedback extends Activity implements View.OnClickListener, DataLoader {
	private Button btnMenu,btnShareThrough,btnPostNewsLetter;
	private EditText edtEmail,edtName;
	private Library objLibrary;
	private SharingPopUp popUp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsletterfeedbackscreen);
		// Zero for both animations turns off the transition when this screen opens.
		overridePendingTransition(0, 0);
		objLibrary=new Library(NewsLetterEmailFeedback.this);
		popUp=new SharingPopUp(NewsLetterEmailFeedback.this);
		btnShareThrough=(Button)findViewById(R.id.button1);
		btnShareThrough.setOnClickListener(this);
		btnMenu = (Button) findViewById(R.id.btnBackIcon);
		// edtName is bound to the view with id edtEmail, and edtEmail to the one with id
		// edtPassword. Validation and the request use the fields, not the ids.
		edtName=(EditText)findViewById(R.id.edtEmail);
		edtEmail=(EditText)findViewById(R.id.edtPassword);
		btnPostNewsLetter=(Button)findViewById(R.id.btnNewsletter);
		btnPostNewsLetter.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
	
	}
	@Override
	public void onClick(View v) {
		if (btnMenu == v) {
			finish();
		}
		else if(btnPostNewsLetter==v)
		{
			if(isValueExist())
			{
				String strEmail=edtEmail.getText().toString().trim();
				// The email is sent trimmed, but the name is sent as typed, even though validation
				// trims it.
				String strName=edtName.getText().toString();
				if (objLibrary.haveNetworkConnection()) {
					new APIForNewsLetter(this,"newsletter",strEmail,strName);
				} else {
					Toast.makeText(NewsLetterEmailFeedback.this,"No Internet Connection", Toast.LENGTH_LONG).show();
				}
			}
		}
		else if(btnShareThrough==v)
		{
			popUp.showPopUp();
		}
	}
	/**
	 * The email is checked first, so only one message appears, and the name is checked only once
	 * the email passes.
	 */
	private boolean isValueExist() {
		boolean submitValidation = true;
		if (!objLibrary.isEmailValid(edtEmail.getText().toString().trim())) {
			submitValidation = false;
			objLibrary.messageBox("Please enter a valid Email ");
		}
		else if(edtName.getText().toString().trim().equals("")){
			submitValidation = false;
			objLibrary.messageBox("Please enter your Name");
		}
		return submitValidation;
	}
	@Override
	public void datOnSuccess(Object object) {

		// With a "content" key, the text is shown and both fields are cleared. Otherwise
		// error.message is shown unchanged. Any parse or cast failure is caught and dropped
		// without a message.
		try {
			JSONObject jsonObject = new JSONObject((String) object);
			if (jsonObject.has("content")) {
				objLibrary.messageBox(jsonObject.getString("content"));
				edtEmail.setText("");
				edtName.setText("");

			} else {
				JSONObject errorObject = jsonObject.getJSONObject("error");
				objLibrary.messageBox(errorObject.getString("message"));

			}
		} catch (Exception e) {
						
		}

	
	}
	@Override
	public void datOnError(Message message) {
		objLibrary.messageBox(message.getMessage());
	}
}
