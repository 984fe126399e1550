/*
 * Registers an account from name, email and password fields. onClick validates them with
 * isValueExist and, when online, starts a registration request with this activity as its
 * DataLoader. datOnSuccess treats a reply with a "content" key as success and otherwise shows the
 * message from its "error" object. datOnError shows the failure message.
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
import com.obmera.generations.network.APIForRegisteration;
import com.obmera.generations.utils.Library;

import org.json.JSONObject;

public class MonCompeteRegisterScreen extends Activity implements
		View.OnClickListener, DataLoader {
	private Button btnBack;
	private Button btnRegister;
	private EditText edtUserName;
	private EditText edtEmail;
	private EditText edtPassword;
	private Library library;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moncompeteregisterscreen);
		library = new Library(this);
		mapAllViews();

	}

	private void mapAllViews() {
		btnBack = (Button) findViewById(R.id.btnBackIcon);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		edtUserName = (EditText) findViewById(R.id.edtUswerName);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		btnRegister.setOnClickListener(this);
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (btnBack == v) {
			finish();
		} else if (btnRegister == v) {
			// These raw texts are what the request receives. Validation below trims its own
			// copies, so surrounding spaces pass the checks and are sent as typed.
			String email = edtEmail.getText().toString();
			String userName = edtUserName.getText().toString();
			String password = edtPassword.getText().toString();
			if (isValueExist()) {
				if (library.haveNetworkConnection()) {
					new APIForRegisteration(
							this, userName, email, password, "register");
				} else {
					Toast.makeText(this, "No Internet Connection",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Checks email, then name, then password, and shows only the first failing message; a name or
	 * password made only of spaces counts as empty.
	 */
	private boolean isValueExist() {
		boolean valid = false;
		if (library.isEmailValid(edtEmail.getText().toString().trim()) == false) {
			library.messageBox("Please enter a valid Email ");
		} else if (edtUserName.getText().toString().trim().equals("")) {
			library.messageBox("Please enter your Name");
		} else if (edtPassword.getText().toString().trim().equals("")) {
			library.messageBox("Please enter your password");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void datOnSuccess(Object object) {
		// Any exception, including a reply that is not a String or that lacks the "error" object,
		// is caught and ignored, so no message is shown.
		try {
			JSONObject jsonobject = new JSONObject((String) object);
			if (jsonobject.has("content")) {
				library.messageBoxFinish("You have been successfully registered");
			} else {
				jsonobject = jsonobject.getJSONObject("error");
				library.messageBox(jsonobject.getString("message"));
			}
		} catch (Exception e) {
			
		}

	}

	@Override
	public void datOnError(Message message) {
		library.messageBox(message.getMessage());
	}
}
