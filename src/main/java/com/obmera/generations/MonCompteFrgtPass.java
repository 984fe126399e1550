/*
 * Offers no reset form: the back button finishes the activity, and the contact button shows the
 * sharing pop-up that mapAllViews creates before attaching the listeners.
 */
package com.obmera.generations;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obmera.generations.view.SharingPopUp;

public class MonCompteFrgtPass extends Activity implements View.OnClickListener {
	private Button btnBack,btnContactUs;
	private SharingPopUp popUp;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moncompeteforgetpass);
		mapAllViews();
	}

	private void mapAllViews() {
		
		// The back control is the layout's btnOpenDrawer button.
		btnBack = (Button) findViewById(R.id.btnOpenDrawer);
		btnContactUs = (Button) findViewById(R.id.button1);
		popUp=new SharingPopUp(this);
		btnBack.setOnClickListener(this);
		btnContactUs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (btnBack == v) {
			finish();
		}else if (btnContactUs == v) {
			popUp.showPopUp();
		}
	}
}
