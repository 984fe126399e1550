/*
 * Fills each event-list row from a NewsItems item: title, subtitle, comment count, last-update
 * date, picture and a heading set by the days left before the event starts. getView rewrites the
 * start date and today's date as dd-MM-yyyy text and passes both to getDayCount, whose result
 * picks the heading. Two icons open and close a sharing panel, and four share icons hand the
 * item's text and image URL to SocialSharing.
 */
package com.obmera.generations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmera.generations.R;
import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.NewsItems;
import com.obmera.generations.utils.SocialSharing;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AdapterForAgenda extends ArrayAdapter<NewsItems> 
{
	private LayoutInflater 	inflater;
	private int 		 	textViewResourceId;
	public ImageLoader imageLoader; 
	
	public AdapterForAgenda(final Context context, final int textViewResourceId,final List<NewsItems> objects) 
	{
		super(context, textViewResourceId, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textViewResourceId = textViewResourceId;
		imageLoader=new ImageLoader(context,".Generations",R.drawable.news_img_transparent);
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) 
	{
		final NewsItems item	  		= getItem(position);
		final View		rowView	= inflater.inflate(textViewResourceId, parent, false);
		
		ImageView imageNews  = (ImageView) rowView.findViewById(R.id.imgItemsImage);
		ImageView imgShareMedia = (ImageView)rowView.findViewById(R.id.imgShareMedia);
		ImageView imgCloseShangDlg = (ImageView)rowView.findViewById(R.id.imgCloseShangDlg);
		final RelativeLayout rlForSharing = (RelativeLayout)rowView.findViewById(R.id.relativeUnder);
		TextView txtDescrition = (TextView) rowView.findViewById(R.id.txtDecription);
		TextView txtDateTime = (TextView) rowView.findViewById(R.id.txtDateTime);
		TextView txtTitleOfAgenda = (TextView) rowView.findViewById(R.id.textView1);
		final TextView txtDetailDescritpn = (TextView) rowView.findViewById(R.id.txtDetailDescritpn);
		TextView txtComments = (TextView)rowView.findViewById(R.id.txtCmntTotal);
		
		// A zero-size list yields "0" on either branch; getCommentArray must not return null,
		// since isEmpty would then throw.
		if(!item.getCommentArray().isEmpty()){
			txtComments.setText(""+item.getCommentArray().size());
		}else{
			txtComments.setText("0");
		}
		
		// The share icon swaps the subtitle for the sharing panel and the close icon below
		// reverses it, so after either click at most one of the two is visible.
		imgShareMedia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlForSharing.setVisibility(View.VISIBLE);
				txtDetailDescritpn.setVisibility(View.GONE);
			}
		});
		imgCloseShangDlg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlForSharing.setVisibility(View.GONE);
				txtDetailDescritpn.setVisibility(View.VISIBLE);
			}
		});
		// Swallow clicks so they don't reach the row behind the sharing panel
		rlForSharing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// Today is formatted in the device time zone and keeps only day, month and year, so the
		// hour of the day cannot shift the count.
		Calendar c = Calendar.getInstance(); 
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		
		String dateToday = simpleDateFormat.format(c.getTimeInMillis());
		
		
		String inputPattern = "yyyy-MM-dd HH:mm:ss";
		
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
		 
		Date date;
		String str = "";
		try {
		    // start_date is read as yyyy-MM-dd HH:mm:ss and rewritten as dd-MM-yyyy to match
		    // dateToday, dropping its time part; if parsing throws, str stays empty and
		    // getDayCount returns -1.
		    date = inputFormat.parse(item.getStart_date());
		    str = outputFormat.format(date);
		} catch (Exception e) {
		    
		    e.printStackTrace();
		}
		// Days from today until the event starts
		long daysToStart = getDayCount(dateToday, str);
		final ImageView imgFbNewItem = (ImageView) rowView.findViewById(R.id.imgFbNewItem);
		imgFbNewItem.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				// The shared link parts are built by appending the picture name, or the title, to
 				// the item's media URL.
 				SocialSharing.getSocialSharing().shareOnFacebook("Ev\u00e8nement sympa annonc\u00e9 sur l\u2019application mobile ONDEA (disponible aussi sur le site : www.swingfm.example) :",item.getTitle(),item.getSubtitle(),item.getMediaUrl()+item.getPicture(),item.getPicture(),item.getMediaUrl()+item.getTitle());
 			}
 		});
		final ImageView imgTwtrNewItem = (ImageView) rowView.findViewById(R.id.imgTwtrNewItem);
		imgTwtrNewItem.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				try {
 					// The twitter and email icons both go through downloadVideoFile, selected by
 					// the mode string; twitter passes an empty body, and any exception is
 					// discarded so a failed share leaves the row as it was.
 					SocialSharing.getSocialSharing().downloadVideoFile("Ev\u00e8nement sympa annonc\u00e9 sur l\u2019application mobile ONDEA (disponible aussi sur le site : www.ondea.example) :",item.getTitle(),item.getSubtitle(),item.getMediaUrl()+item.getPicture(),item.getPicture(),"twitter","");
				} catch (Exception e) {
  				}
 			}
 		});
		final ImageView imgMailNewItem = (ImageView) rowView.findViewById(R.id.imgMailNewItem);
		imgMailNewItem.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				try {
 					SocialSharing.getSocialSharing().downloadVideoFile("Ev\u00e8nement sympa sur l\u2019appli ONDEA\u2026",item.getTitle(),item.getSubtitle(),item.getMediaUrl()+item.getPicture(),item.getPicture(),"email","Bonjour, \u00e9v\u00e8nement sympa annonc\u00e9 sur l\u2019application mobile ONDEA (disponible aussi sur le site : www.ondea.example) :");
					} catch (Exception e) {
	  				}
 			}
 		});
 		
		final ImageView imgGPlusNewItm = (ImageView) rowView.findViewById(R.id.imgGPlusNewItm);
		imgGPlusNewItm.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				SocialSharing.getSocialSharing().shareOnGooglePlus(item.getMediaUrl()+item.getPicture(),"Ev\u00e8nement sympa annonc\u00e9 sur l\u2019application mobile Swing FM (disponible aussi sur le site : www.swingfm.example) :");
 			}
 		});
		// Worked cases: 5 days gives Cette semaine, 10 gives Semaine prochaine, 15 gives Bientôt;
		// past events and the -1 parse failure also land in the first branch.
		if(daysToStart<=7){
			txtTitleOfAgenda.setText("Cette semaine");
		}else if(daysToStart<=14){
			txtTitleOfAgenda.setText("Semaine prochaine");
		}else{
			txtTitleOfAgenda.setText("Bient\u00f4t");
		}
		txtDetailDescritpn.setText(item.getSubtitle());
		txtDescrition.setText(item.getTitle());
		
		// The same parse-and-reformat is repeated for updated_at, which is what the row shows as
		// its date; a value that fails to parse shows as empty text.
		inputPattern = "yyyy-MM-dd HH:mm:ss";
		 
		
		inputFormat = new SimpleDateFormat(inputPattern);
		outputFormat = new SimpleDateFormat("dd-MM-yyyy");
		date = null;
		str = "";
		try {
		    date = inputFormat.parse(item.getUpdated_at());
		    str = outputFormat.format(date);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		txtDateTime.setText(str);
		// The picture URL is the media URL with the picture name appended, as in the share calls.
		imageLoader.DisplayImage(item.getMediaUrl()+item.getPicture(), imageNews);
		return rowView;
	}
	
	/**
	 * Whole days from date1 to date2, both given as "dd-MM-yyyy". A start 8 days after today gives
	 * 8 and a start 2 days ago gives -2. Returns -1 if either string fails to parse.
	 */
	public long getDayCount(String date1 , String date2){
		// Stays -1 when either parse throws, including for the empty string getView passes after a
		// failed start-date parse.
		long diffInDays = -1;  
		SimpleDateFormat sdf;
	    sdf = new SimpleDateFormat("dd-MM-yyyy");
	    // Read as UTC days, so a daylight-saving change between them takes no hour off.
	    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

	    Date d1 = null;
	    Date d2 = null;

	    try {
	        d1 = sdf.parse(date1);
	        d2 = sdf.parse(date2);

	        //in milliseconds
	        long diff = d2.getTime() - d1.getTime();

	        // Both dates are UTC midnights, so diff is a whole multiple of 86,400,000 ms and
	        // toDays drops nothing; 864,000,000 ms gives 10.
	        diffInDays = TimeUnit.MILLISECONDS.toDays(diff);
	        
	    } catch (Exception e) {
	    }
	    
		return diffInDays;
	}
	
}
