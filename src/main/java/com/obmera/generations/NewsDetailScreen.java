/*
 * Shows one news item passed in the launching intent as a serialized NewsItems under
 * "lstItemDetail", with its heading from the "DetailOf" extra. onCreate fills the views in one
 * pass: comment rows, an HTML body in a WebView, the title, a date reformatted into French, the
 * picture and a stack of media players. It also picks between the add-comment row and the
 * write-comment area from whether Constants.USER_ID is empty. Clicks either post a comment, open
 * MonCompeteEmailFeedback, finish, or share through SocialSharing. The post reply is handled by
 * the DataLoader callbacks, and onDestroy stops every player that onCreate added.
 */
package com.obmera.generations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.Comments;
import com.obmera.generations.model.DataLoader;
import com.obmera.generations.model.Message;
import com.obmera.generations.model.NewsItems;
import com.obmera.generations.network.APIForPostComment;
import com.obmera.generations.utils.Constants;
import com.obmera.generations.utils.Library;
import com.obmera.generations.utils.SocialSharing;
import com.obmera.generations.view.CommentView;
import com.obmera.generations.view.NewsDetailFilePlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailScreen extends Activity implements View.OnClickListener,
		DataLoader {
	public ImageLoader imageLoader;
	private NewsItems newitem;
	private Library  library;
	private TextView txtDateTime,txtName,txtTitleOfScreen,txtNumberOfComments;
	private Button btnBack,btnShareFacebook,btnPostComment,btnShareGmail,btnSharegPlus,btnShareTwitter;
	private RelativeLayout relativeAddComment,relativeWriteComment,lrDetailPlayer;
	private ImageView mgDetailImage;
	private EditText edtComment;
	private WebView wbView;
	private LinearLayout linrComment;
	/**
	 * Never read or filled here; the comments shown come straight from the news item's comment
	 * array.
	 */
	private List<Comments>lstForComments=new ArrayList<Comments>();
	private String detailOf="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deatilscreenofnews);
		library=new Library(NewsDetailScreen.this);
		// The share buttons start their intents from this screen.
		Constants.ACTIVITY_CONTEXT = this;
		imageLoader = new ImageLoader(NewsDetailScreen.this, ".Generations",R.drawable.news_img_transparent);
		linrComment=(LinearLayout) findViewById(R.id.lnCmnt);
		wbView=(WebView)findViewById(R.id.webView1);
		btnPostComment=(Button)findViewById(R.id.btnPostComment);
		mgDetailImage=(ImageView) findViewById(R.id.imgNewsDetail);
		txtTitleOfScreen=(TextView)findViewById(R.id.txtHeadingName);
		txtNumberOfComments=(TextView)findViewById(R.id.txtNumbrCmnts);
		edtComment=(EditText)findViewById(R.id.edtComment);
		btnBack=(Button)findViewById(R.id.btnBack);
		btnShareFacebook=(Button)findViewById(R.id.btnFacebookOnDetail);
		btnShareTwitter=(Button)findViewById(R.id.btnTwitterOnDetail);
		btnShareGmail=(Button)findViewById(R.id.btnMailDtlScreen);
		btnSharegPlus=(Button)findViewById(R.id.btnGmailDetailScrn);
		txtName=(TextView)findViewById(R.id.txtDetail);
		txtDateTime=(TextView)findViewById(R.id.txtDateTime);
		relativeAddComment=(RelativeLayout)findViewById(R.id.relativeAddComment);
		relativeWriteComment=(RelativeLayout)findViewById(R.id.relativeWriteComment);
		lrDetailPlayer=(RelativeLayout)findViewById(R.id.relativePlayer);
		newitem = (NewsItems) getIntent().getExtras().getSerializable(
				"lstItemDetail");
		// The label uses the size of the item's comment array, so three comments show "3
		// commentaires".
		txtNumberOfComments.setText(newitem.getCommentArray().size()+ " commentaires");
		for (int i = 0; i < newitem.getCommentArray().size(); i++) {
			linrComment.addView(new CommentView(NewsDetailScreen.this, newitem
					.getCommentArray().get(i)));
		}
		detailOf=getIntent().getStringExtra("DetailOf");

		txtTitleOfScreen.setText(""+detailOf);
		// The prepended style block makes images and iframes fill the WebView width and colours
		// links. The base URL is null, so relative links in the body have no base to resolve
		// against.
		wbView.loadDataWithBaseURL(null, "<style>img{width:100% !important;height:auto !important;} iframe{width:100% !important; padding:5px 0px; } a{color:#b17d00 !important;font-weight: bold !important;} </style>"+ newitem.getText(),"text/html", "UTF-8", null);
		txtName.setText(newitem.getTitle());
		// Converts the server timestamp into a French weekday name, two-digit day, month name and
		// year. The input format uses the default locale, and the output format is fixed to
		// Locale.FRANCE.
		String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "EEEE dd MMMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.FRANCE);
        
        Date date = null;
        String str = "";
		// A parse failure is only logged, and the screen still opens with an empty date.
		try {
			date = inputFormat.parse(newitem.getUpdated_at());
			str = outputFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		txtDateTime.setText(str);
		// The image address is the media URL prefix joined directly to the picture name, with no
		// separator added.
		imageLoader.DisplayImage(newitem.getMediaUrl()+newitem.getPicture(), mgDetailImage);
		relativeAddComment.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnPostComment.setOnClickListener(this);
		// Clearing first keeps the container holding only the players added below, which the cast
		// in onDestroy depends on.
		lrDetailPlayer.removeAllViews();
		// Player i gets the id i + 1 and stands below the one before it (id i; 0 sets no rule).
		for (int i = 0; i < newitem.getDetailMedia().size(); i++) {
			NewsDetailFilePlayer player = new NewsDetailFilePlayer(NewsDetailScreen.this, newitem.getDetailMedia().get(i));
			player.setId(i + 1);
			RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			below.addRule(RelativeLayout.BELOW, i);
			lrDetailPlayer.addView(player, below);
		}
	
		// An empty USER_ID shows the add-comment row, whose click sends the user to
		// MonCompeteEmailFeedback. Any other value opens the write area at once.
		if(Constants.USER_ID.equals(""))
		{
			relativeAddComment.setVisibility(View.VISIBLE);
			relativeWriteComment.setVisibility(View.GONE);
		}
		else
		{
			relativeAddComment.setVisibility(View.GONE);
			relativeWriteComment.setVisibility(View.VISIBLE);
		}
		btnShareFacebook.setOnClickListener(this);
		btnShareTwitter.setOnClickListener(this);
		btnShareGmail.setOnClickListener(this);
		btnSharegPlus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The first branch only runs if USER_ID became non-empty after onCreate, because the row
		// is shown only when it was empty.
		if (relativeAddComment == v) {
			if(!Constants.USER_ID.equals(""))
			
			{
				relativeWriteComment.setVisibility(View.VISIBLE);
				relativeAddComment.setVisibility(View.GONE);
			}
			else
			{
				 Intent intent=new Intent(NewsDetailScreen.this,MonCompeteEmailFeedback.class);
				 intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				 startActivity(intent);
			}
		} else if (v == btnBack) {
		
			finish();
		}
		else if(v==btnPostComment)
		{
			if(isValueExist())
			{
			// The path is "comment_post/" plus the news id, so id 42 gives "comment_post/42". The
			// text is trimmed, and the item's type and Constants.USER_EMAIL go with it. This
			// activity is passed in, and it implements the DataLoader callbacks.
			new APIForPostComment(NewsDetailScreen.this,"comment_post/"+newitem.getNewsId(),edtComment.getText().toString().trim(),newitem.getType(),Constants.USER_EMAIL);
			}
		}
		else if (btnSharegPlus==v)
		{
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
	/**
	 * Trims before checking, so a comment of only spaces counts as empty and shows a message
	 * instead of posting.
	 */
	private boolean isValueExist()
	{
		boolean isAddComment=true;
		if(edtComment.getText().toString().trim().equals(""))
		{
			isAddComment=false;
			library.messageBox("Write some text to comment") ;
		}
		return isAddComment;
	}

	@Override
	public void datOnSuccess(Object object) {

		try {
			JSONObject jsonObject = new JSONObject((String) object);
			// A "content" key marks success: the box is cleared and the server text is shown. Any
			// other reply must hold error.message, or a JSONException is printed and nothing is
			// shown.
			if (jsonObject.has("content"))
			{
				edtComment.setText("");
				library.messageBox(jsonObject.getString("content")) ;
			}
			else
			{
				jsonObject=jsonObject.getJSONObject("error");
				String errorMessage=jsonObject.getString("message");
				// The non-greedy pattern removes each HTML tag separately, so "<b>Too short</b>"
				// becomes "Too short".
				errorMessage=errorMessage.replaceAll("\\<.*?>","");
				library.messageBox(errorMessage) ;
			}
			// In the error branch this prints the inner error object, because jsonObject was
			// reassigned above.
			System.out.println(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	
	}

	@Override
	public void datOnError(Message message) {
		library.messageBox(message.getMessage());
	}
	
	/**
	 * Each player is stopped before the activity is torn down. The cast holds because only
	 * NewsDetailFilePlayer views are added to this container.
	 */
	protected void onDestroy() {
		for (int i = 0; i < lrDetailPlayer.getChildCount(); i++) {
			NewsDetailFilePlayer detailPlayer=(NewsDetailFilePlayer) lrDetailPlayer.getChildAt(i);
			detailPlayer.stopPlayer();
		}
		super.onDestroy();
	}
}
