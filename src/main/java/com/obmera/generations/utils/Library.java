package com.obmera.generations.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.obmera.generations.radiostreeming.IcyStreamMeta;

import java.io.IOException;
import java.net.URL;

/**
 * Helpers of the screens: the network check, the email check, message dialogs and the stream's
 * now-playing title.
 */
public class Library {

	private Context context;

	public Library(Context context) {
		this.context = context;
	}

	public boolean haveNetworkConnection() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public void messageBox(String message) {
		dialog(message, null);
	}

	/** Its OK closes the screen. */
	public void messageBoxFinish(String message) {
		dialog(message, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((Activity) context).finish();
			}
		});
	}

	private void dialog(String message, DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(context).setTitle("Generations Radio").setMessage(message)
				.setPositiveButton("OK", onOk).show();
	}

	/** The StreamTitle that the stream at url announces, "Artist - Song". */
	public String getRadioMetadata(URL url) throws IOException {
		return new IcyStreamMeta(url).getStreamTitle();
	}
}
