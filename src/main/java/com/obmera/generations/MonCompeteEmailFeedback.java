/*
 * Signs a user in from an email and password form. onClick validates the fields with isValueExist
 * and, when online, starts a login request with this activity passed as its DataLoader;
 * datOnSuccess and datOnError handle the outcome. A reply with a "user" key stores the user id and
 * email in Constants. When the checkbox is ticked, they are also stored in the "Generations"
 * preferences, and then the screen closes. The other controls close the screen or open the
 * registration and forgot-password screens.
 */
package com.obmera.generations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.network.APIForLogin;
import com.obmera.generations.utils.Constants;
import com.obmera.generations.utils.Library;

import org.json.JSONException;
import org.json.JSONObject;

public class MonCompeteEmailFeedback extends Activity implements
		View.OnClickListener, DataLoader {
	private Button btnRegister, btnOpenDrawer, btnLogin;
	private CheckBox checkBox;
	private EditText edtEmail, edtPassword;
	private TextView txtForgetPass;
	private Library library;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moncompetefeedbackscreen);
		library = new Library(this);
		mapAllViews();
	}

	private void mapAllViews() {

		btnRegister = (Button) findViewById(R.id.btnRegisterScreen);
		btnOpenDrawer = (Button) findViewById(R.id.btnOpenDrawer);
		btnLogin = (Button) findViewById(R.id.btnMonCmptShrng);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		checkBox = (CheckBox) findViewById(R.id.chkBoxEMail);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		txtForgetPass = (TextView) findViewById(R.id.txtForgetPass);
		btnRegister.setOnClickListener(this);
		btnOpenDrawer.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		txtForgetPass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (btnOpenDrawer == v) {
			finish();
		} else if (btnLogin == v) {
			if (isValueExist()) {
				if (library.haveNetworkConnection()) {
					new APIForLogin(this, edtEmail.getText()
							.toString().trim(), edtPassword.getText()
							.toString().trim(), "login");
				} else {
					Toast.makeText(this, "No Internet Connection",
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (btnRegister == v) {
			Intent intent = new Intent(this, MonCompeteRegisterScreen.class);
			startActivity(intent);
		} else if (txtForgetPass == v) {
			Intent intentToForgetPass = new Intent(this, MonCompteFrgtPass.class);
			startActivity(intentToForgetPass);
		}
	}

	/**
	 * Checks in a fixed order, email first and then password, so only the first failing field's
	 * message is shown. Both values are trimmed, so a password of only spaces counts as empty,
	 * which matches the trimmed value sent with the request.
	 */
	private boolean isValueExist() {
		boolean valid = false;
		if (library.isEmailValid(edtEmail.getText().toString().trim()) == false) {
			library.messageBox("Please enter a valid Email ");
		} else if (edtPassword.getText().toString().trim().equals("")) {
			library.messageBox("Please enter your password ");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void datOnSuccess(Object object) {

		try {
			// The reply is cast to String before parsing; a reply such as {"user":"42"} sets
			// USER_ID to "42".
			JSONObject jsonObject = new JSONObject((String) object);
			if (jsonObject.has("user")) {
				Constants.USER_ID=jsonObject.getString("user");
				// The email is read from the field again when the reply arrives, not taken from
				// the value sent with the request.
				Constants.USER_EMAIL=edtEmail.getText().toString().trim();
				// Without the checkbox the login lives only in the Constants fields; with it, both
				// values are also written to private preferences under "userid" and "useremail".
				if (checkBox.isChecked()) {
					getSharedPreferences("Generations", MODE_PRIVATE).edit()
							.putString("userid", jsonObject.getString("user"))
							.commit();
					getSharedPreferences("Generations", MODE_PRIVATE).edit()
							.putString("useremail",edtEmail.getText().toString().trim())
							.commit();
				}
				Toast.makeText(this, "Login Successfully", Toast.LENGTH_LONG)
						.show();
				this.finish();
			} else {
				// A failed login is expected as {"0":{"error":{"title":...}}}; if any of these
				// keys is missing, the JSONException is caught and only its stack trace is
				// printed.
				jsonObject = jsonObject.getJSONObject("0");
				jsonObject = jsonObject.getJSONObject("error");
				library.messageBox(jsonObject.getString("title"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void datOnError(Message message) {
		Toast.makeText(this, message.getMessage(), Toast.LENGTH_LONG).show();
	}

}
