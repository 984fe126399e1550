package com.obmera.generations;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * Shows the legal notice bundled in the app assets in a WebView. Only the back button has an
 * action in onClick.
 */
public class MentionLegaleScreen extends Activity implements View.OnClickListener {

	private Button btnBack, btnEmail;
	private WebView webVMEntionedLegall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mention_legale_screen);
		initializeAllViews();
	}

	private void initializeAllViews() {
		btnBack = (Button) findViewById(R.id.btnBackIcon);
		btnEmail = (Button) findViewById(R.id.btnEmailOnMLScreen);
		webVMEntionedLegall = (WebView) findViewById(R.id.webVMEntionedLegal);
		btnBack.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		webVMEntionedLegall.loadUrl("file:///android_asset/html/leagals.html");
	}

	@Override
	public void onClick(View v) {
		if (btnBack == v) {
			finish();
		}
	}

}
