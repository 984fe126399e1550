package com.obmera.generations;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.obmera.generations.view.SharingPopUp;

/**
 * Shows the legal notice bundled in the app assets in a WebView. The back button closes it, the
 * email button opens the sharing pop-up.
 */
public class MentionLegaleScreen extends Activity implements View.OnClickListener {

	private Button btnBack, btnEmail;
	private WebView webViewMentionLegale;
	private SharingPopUp sharingPopUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mention_legale_screen);
		sharingPopUp = new SharingPopUp(this);
		initializeAllViews();
	}

	private void initializeAllViews() {
		btnBack = (Button) findViewById(R.id.btnBackIcon);
		btnEmail = (Button) findViewById(R.id.btnEmailOnMLScreen);
		webViewMentionLegale = (WebView) findViewById(R.id.webVMEntionedLegal);
		btnBack.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		webViewMentionLegale.loadUrl("file:///android_asset/html/leagals.html");
	}

	@Override
	public void onClick(View v) {
		if (btnBack == v) {
			finish();
		} else if (btnEmail == v) {
			sharingPopUp.showPopUp();
		}
	}

}
