/*
 * Builds one row of the news list for each NewsItems entry, inflating a new row on every call and
 * filling it with the item's type, title, a French-formatted date, a comment count and a picture
 * fetched through ImageLoader. One share button shows a panel of sharing buttons and a close
 * button hides it again. Each sharing button hands the row's item to the SocialSharing singleton.
 * The Facebook, Twitter and mail buttons choose a message by the item's type string, and any type
 * outside "son", "news", "video" and "concours" sends nothing. The Google Plus button sends one
 * fixed message for every type.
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

import com.obmera.generations.NewsActivity;
import com.obmera.generations.R;
import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.NewsItems;
import com.obmera.generations.utils.SocialSharing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 
 * Adapter for news page. 
 *  
 */
public class AdapterForNews extends ArrayAdapter<NewsItems> {

	/**
	 * Fetched once from the context in the constructor and reused by every getView call.
	 */
	private LayoutInflater inflater;
	/**
	 * Layout inflated for each row; the same id is also handed to the ArrayAdapter superclass.
	 */
	private int textViewResourceId;
	/**
	 * One loader is shared by all rows, built with a folder name and the news placeholder
	 * drawable.
	 */
	public ImageLoader imageLoader;
	/**
	 * Comes from casting the constructor's context, so building this adapter from any Context that
	 * is not a NewsActivity throws ClassCastException.
	 */
	public NewsActivity newsActivity;

	public AdapterForNews(final Context context, int textViewResourceId,
			final List<NewsItems> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textViewResourceId = textViewResourceId;
		newsActivity = (NewsActivity) context;
		imageLoader = new ImageLoader(context, ".Generations",
				R.drawable.news_img_transparent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listeners created below still refer to this row's item when
		// they fire later.
		final NewsItems item = getItem(position);
		// Inflate view according to the XML.
		View lView = inflater.inflate(textViewResourceId, parent, false);
		// Initialize views.
		ImageView imageNews = (ImageView) lView
				.findViewById(R.id.imgItemsImage);
		ImageView imgShareMedia = (ImageView) lView
				.findViewById(R.id.imgShareMedia);
		ImageView imgCloseShangDlg = (ImageView) lView
				.findViewById(R.id.imgCloseShangDlg);
		final RelativeLayout rlForSharing = (RelativeLayout) lView
				.findViewById(R.id.relativeUnder);

		TextView txtDescrition = (TextView) lView
				.findViewById(R.id.txtDecription);
		TextView txtDateTime = (TextView) lView.findViewById(R.id.txtDateTime);

		TextView txtTitleOfObject = (TextView) lView
				.findViewById(R.id.txtTitleOfObject);
		TextView txtTopOfTItems = (TextView) lView.findViewById(R.id.textView1);

		// Facebook Share.
		ImageView imgFbNewItem = (ImageView) lView
				.findViewById(R.id.imgFbNewItem);

		ImageView imgComment = (ImageView) lView.findViewById(R.id.imageView1);
		TextView txtComments = (TextView) lView.findViewById(R.id.txtComments);
		// The visible count is the size of the comment array, so three comments show "3". An empty
		// array hides both the count and its icon. The array must not be null, because isEmpty is
		// called on it directly.
		if (!item.getCommentArray().isEmpty()) {
			txtComments.setText(item.getCommentArray().size() + "");
			txtComments.setVisibility(View.VISIBLE);
			imgComment.setVisibility(View.VISIBLE);
		} else {
			txtComments.setVisibility(View.GONE);
			txtComments.setText("0");
			imgComment.setVisibility(View.GONE);
		}

		// For each of the four known types the prefix text differs, but the other arguments are
		// the same: title, subtitle, mediaUrl + picture as the image address, the bare picture
		// name, and mediaUrl + title as the link. getType must not be null, since equals is called
		// on it.
		imgFbNewItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getType().equals("son")) {
					SocialSharing
							.getSocialSharing()
							.shareOnFacebook(
									"Son sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-alpha.example) :",
									item.getTitle(),
									item.getSubtitle(),
									item.getMediaUrl() + item.getPicture(),
									item.getPicture(),
									item.getMediaUrl() + item.getTitle());

				} else if (item
						.getType()
						.equals("news")) {
					SocialSharing
							.getSocialSharing()
							.shareOnFacebook(
									"Article sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site :www.station-alpha.example) :",
									item.getTitle(),
									item.getSubtitle(),
									item.getMediaUrl() + item.getPicture(),
									item.getPicture(),
									item.getMediaUrl() + item.getTitle());
				} else if (item
						.getType()
						.equals("video")) {
					SocialSharing
							.getSocialSharing()
							.shareOnFacebook(
									"Vidéo sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-alpha.example) :",
									item.getTitle(),
									item.getSubtitle(),
									item.getMediaUrl() + item.getPicture(),
									item.getPicture(),
									item.getMediaUrl() + item.getTitle());
				} else if (item
						.getType()
						.equals("concours")) {
					SocialSharing
							.getSocialSharing()
							.shareOnFacebook(
									"Concours intéressant proposé en ce moment sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-alpha.example) :",
									item.getTitle(),
									item.getSubtitle(),
									item.getMediaUrl() + item.getPicture(),
									item.getPicture(),
									item.getMediaUrl() + item.getTitle());
				}

			}
		});
		// Tweeter share.
		ImageView imgTwtrNewItem = (ImageView) lView
				.findViewById(R.id.imgTwtrNewItem);
		// The Twitter share goes through downloadVideoFile with the channel "twitter", a
		// subject-style prefix and a greeting line. Any exception thrown there is swallowed, so a
		// failed share leaves the row unchanged and reports nothing.
		imgTwtrNewItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (item.getType().equals("son")) {
						SocialSharing
								.getSocialSharing()
								.downloadVideoFile(
										"Son sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :",
										item.getTitle(),
										item.getSubtitle(),
										item.getMediaUrl() + item.getPicture(),
										item.getPicture(),
										"twitter",
										"Bonjour, son sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :");
					} else if (item
							.getType()
							.equals("news")) {
						SocialSharing
								.getSocialSharing()
								.downloadVideoFile(
										"Article sympa trouvé sur l’application mobile Station Alpha (disponible aussi sur le site :www.station-beta.example) :",
										item.getTitle(),
										item.getSubtitle(),
										item.getMediaUrl() + item.getPicture(),
										item.getPicture(),
										"twitter",
										"Bonjour, article sympa trouvé sur l’application mobile Station Alpha (disponible aussi sur le site : www.station-beta.example) :");
					} else if (item
							.getType()
							.equals("video")) {
						SocialSharing
								.getSocialSharing()
								.downloadVideoFile(
										"Vidéo sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :",
										item.getTitle(),
										item.getSubtitle(),
										item.getMediaUrl() + item.getPicture(),
										item.getPicture(),
										"twitter",
										"Bonjour, vidéo sympa trouvée sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :");
					} else if (item
							.getType()
							.equals("concours")) {
						SocialSharing
								.getSocialSharing()
								.downloadVideoFile(
										"Concours intéressant proposé en ce moment sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :",
										item.getTitle(),
										item.getSubtitle(),
										item.getMediaUrl() + item.getPicture(),
										item.getPicture(),
										"twitter",
										"Bonjour, Concours intéressant sympa proposé en ce moment sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :");
					}
				} catch (Exception e) {

				}

			}
		});
		// Mail share.
		ImageView imgMailNewItem = (ImageView) lView
				.findViewById(R.id.imgMailNewItem);
		// Same dispatch as the Twitter button, but with the channel "email". Exceptions are
		// swallowed here too.
		imgMailNewItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (item.getType().equals("son")) {
						SocialSharing
								.getSocialSharing()
								.downloadVideoFile(
										"Son sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :",
										item.getTitle(),
										item.getSubtitle(),
										item.getMediaUrl() + item.getPicture(),
										item.getPicture(),
										"email",
										"Bonjour, son sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :");
					} else if (item
							.getType()
							.equals("news")) {
						SocialSharing
								.getSocialSharing()
								.downloadVideoFile(
										"Article sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site :www.station-beta.example) :",
										item.getTitle(),
										item.getSubtitle(),
										item.getMediaUrl() + item.getPicture(),
										item.getPicture(),
										"email",
										"Bonjour, article sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :");
					} else if (item
							.getType()
							.equals("video")) {
						SocialSharing
								.getSocialSharing()
								.downloadVideoFile(
										"Vidéo sympa trouvé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :",
										item.getTitle(),
										item.getSubtitle(),
										item.getMediaUrl() + item.getPicture(),
										item.getPicture(),
										"email",
										"Bonjour, vidéo sympa trouvée sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :");
					} else if (item
							.getType()
							.equals("concours")) {
						SocialSharing
								.getSocialSharing()
								.downloadVideoFile(
										"Concours intéressant proposé en ce moment sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :",
										item.getTitle(),
										item.getSubtitle(),
										item.getMediaUrl() + item.getPicture(),
										item.getPicture(),
										"email",
										" Bonjour, Concours intéressant sympa proposé en ce moment sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :");
					}
				} catch (Exception e) {

				}
			}
		});
		// Google plus share.
		ImageView imgGPlusNewItm = (ImageView) lView
				.findViewById(R.id.imgGPlusNewItm);
		// Shares only the picture address and one fixed message, whatever the item's type.
		imgGPlusNewItm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SocialSharing
						.getSocialSharing()
						.shareOnGooglePlus(
								item.getMediaUrl() + item.getPicture(),
								"Evènement sympa annoncé sur l’application mobile STATION BETA (disponible aussi sur le site : www.station-beta.example) :");

			}
		});
		// Image view click.
		imgShareMedia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The open or closed state of the share panel is kept only in this view and not in
				// the item, so a newly inflated row starts with the panel's visibility from the
				// layout.
				rlForSharing.setVisibility(View.VISIBLE);
			}
		});
		imgCloseShangDlg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlForSharing.setVisibility(View.GONE);
			}
		});
		// Setting the Values.
		txtTitleOfObject.setText(item.getType());
		// The item's type goes into the title view and its title into the description view.
		txtDescrition.setText(item.getTitle());
		
		// updated_at is parsed with the default locale and rewritten with French day and month
		// names, for example "2014-03-05 10:20:00" becomes "mercredi 05 mars 2014".
		String inputPattern = "yyyy-MM-dd HH:mm:ss";
		String outputPattern = "EEEE dd MMMM yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,Locale.FRANCE);

		String str = "";

		// If updated_at does not parse or is null, str stays empty and the date view is cleared.
		// The stack trace is only printed.
		try {
			Date date = inputFormat.parse(item.getUpdated_at());
			str = outputFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		txtDateTime.setText(str);

		// The picture address is mediaUrl followed directly by the picture name, so mediaUrl has
		// to end with any separator it needs.
		imageLoader.DisplayImage(item.getMediaUrl() + item.getPicture(),
				imageNews);
		return lView;
	}
}
