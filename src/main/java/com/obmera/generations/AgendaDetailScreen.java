/*
 * Shows one agenda item handed over in the launching intent. onCreate binds the views, reads the
 * NewsItems extra, renders its HTML body in a WebView under a small style block, fills the title
 * and timestamp labels and starts the image load. onClick then either closes the screen or hands
 * that same item to the SocialSharing singleton with a network key. The item read in onCreate is
 * the state both methods share.
 */
package com.obmera.generations;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.NewsItems;
import com.obmera.generations.utils.Constants;
import com.obmera.generations.utils.SocialSharing;

public class AgendaDetailScreen extends Activity implements View.OnClickListener
{

	private TextView txtTitleOfScreen,txtSubtitle,txtName,txtDateTime;
	private Button btnBack,btnShareFacebook,btnShareTwitter,btnShareGmail,btnSharegPlus;
	private NewsItems newitem;
	private ImageView mgDetailImage;
	private LinearLayout linrComment;
	public ImageLoader imageLoader;
	private WebView wbView;
	private RelativeLayout relativeAddComment,relativeWriteComment;
	private String detailOf ="";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deatilscreenofagenda);
		imageLoader=new ImageLoader(AgendaDetailScreen.this,".Generations",R.drawable.news_img_transparent);
		// The share buttons start their intents from this screen.
		Constants.ACTIVITY_CONTEXT = this;
		linrComment=(LinearLayout)findViewById(R.id.lnCmnt);
		wbView=(WebView)findViewById(R.id.wbTextAgenda);
		mgDetailImage=(ImageView)findViewById(R.id.imgNewsDetail);
		txtTitleOfScreen=(TextView)findViewById(R.id.txtHeadingName);
		btnShareFacebook=(Button)findViewById(R.id.btnFacebookOnDetail);
		btnShareTwitter=(Button)findViewById(R.id.btnTwitterOnDetail);
		btnShareGmail=(Button)findViewById(R.id.btnMailDtlScreen);
		btnSharegPlus=(Button)findViewById(R.id.btnGmailDetailScrn);
		txtSubtitle=(TextView)findViewById(R.id.txtSubTitle);
		btnBack=(Button)findViewById(R.id.btnBack);
		txtName=(TextView)findViewById(R.id.txtName);
		txtDateTime=(TextView)findViewById(R.id.txtDateTime);
		
		relativeAddComment=(RelativeLayout)findViewById(R.id.relativeAddComment);
		relativeWriteComment=(RelativeLayout)findViewById(R.id.relativeWriteComment);
		
		// The launching intent must carry a serializable NewsItems under "lstItemDetail";
		// FavoriteRadio puts one there together with a "DetailOf" title.
		newitem=(NewsItems)getIntent().getExtras().getSerializable("lstItemDetail");
		detailOf = getIntent().getStringExtra("DetailOf");
		
		// The prepended style stretches images and iframes to the view width, keeps image aspect
		// ratio through auto height, and makes links bold in a fixed color; with a null base URL,
		// relative links in the body have no base to resolve against.
		wbView.loadDataWithBaseURL(null, "<style>img{width:100% !important;height:auto !important;} iframe{width:100% !important; padding:5px 0px; } a{color:#b17d00 !important;font-weight: bold !important;} </style>"+newitem.getText() , "text/html", "UTF-8", null);
		
		txtSubtitle.setText(newitem.getTitle());
		// The same title fills both the subtitle and the name labels.
		txtName.setText(newitem.getTitle());
		// The timestamp is shown exactly as received, without the day-month-year reformatting the
		// contest screen applies.
		txtDateTime.setText(newitem.getUpdated_at());
		// The image address is the media URL with the picture name appended directly, so any
		// separator must already be part of one of the two values.
		imageLoader.DisplayImage(newitem.getMediaUrl()+newitem.getPicture(), mgDetailImage);
		
		btnBack.setOnClickListener(this);
		btnShareFacebook.setOnClickListener(this);
		btnShareTwitter.setOnClickListener(this);
		btnShareGmail.setOnClickListener(this);
		btnSharegPlus.setOnClickListener(this);
	 
	}

	@Override
	public void onClick(View v) {
	
		// Views are matched by identity: Back closes the screen, the others share the item.
		if(v==btnBack)
		{
			finish();
		}
		else if (btnSharegPlus==v)
		{
			// The second argument selects the network; the four keys used on this screen are
			// googleplus, facebook, twitter and email.
			SocialSharing.getSocialSharing().shareItem(newitem, "googleplus");
		}
		else if (btnShareFacebook==v)
		{
			SocialSharing.getSocialSharing().shareItem(newitem, "facebook");
		}
		else if (btnShareTwitter==v)
		{
			SocialSharing.getSocialSharing().shareItem(newitem, "twitter");
		}
		else if (btnShareGmail==v)
		{
			SocialSharing.getSocialSharing().shareItem(newitem, "email");
		}
	}
}
