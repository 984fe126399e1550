/*
 * Builds each row of a program list from an EmissionModel: title, subtitle, start hour, an
 * HTML-rendered detail and a picture. Tapping the centre area toggles that row's detail text and
 * swaps the arrow icon, with the open or closed state kept only in the views themselves. The
 * picture URL joins EmissionActivity's media_url with the item's picture name.
 */
package com.obmera.generations.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmera.generations.EmissionActivity;
import com.obmera.generations.R;
import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.EmissionModel;

import java.util.List;

public class AdapterForEmissionList extends ArrayAdapter<EmissionModel>{

	private LayoutInflater 	inflater;
	private int 		 	textViewResourceId;
	private EmissionActivity emissionActivity;
	public ImageLoader imageLoader; 
	
	public AdapterForEmissionList(final Context context, final int textViewResourceId,final List<EmissionModel> objects) 
	{
		super(context, textViewResourceId, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textViewResourceId = textViewResourceId;
		// The context must be an EmissionActivity; any other context makes this cast throw
		// ClassCastException, and getView reads media_url from it.
		this.emissionActivity	= (EmissionActivity) context;
		
		imageLoader=new ImageLoader(context,".Generations",R.drawable.emissions_img_1);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final EmissionModel item	  	= getItem(position);
		 
		View		rowView	= inflater.inflate(textViewResourceId, parent, false);
		
		RelativeLayout selectorForDetail = (RelativeLayout) rowView.findViewById(R.id.center);
		TextView txtNameOfEmission = (TextView) rowView.findViewById(R.id.txtNameOfEmission);
		TextView txtSubtitle = (TextView) rowView.findViewById(R.id.txtSubtitle);
		TextView txtDateTime = (TextView) rowView.findViewById(R.id.txtDateTime);
		final TextView txtDetail = (TextView) rowView.findViewById(R.id.txtDetail);	
		
		ImageView imgForEmission = (ImageView) rowView.findViewById(R.id.imgForEmissionRadio);	
		final ImageView imgSwitcher = (ImageView)rowView.findViewById(R.id.imageView1);
		
		
		
		selectorForDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 // Each row's own detail tells whether this tap shows or hides it.
				 if(txtDetail.getVisibility() != View.VISIBLE) {
					 
					 // Up arrow while the detail is shown, down arrow while hidden, so the icon
					 // tracks the visibility just set.
					 imgSwitcher.setImageResource(R.drawable.emissions_dropup);
					 txtDetail.setVisibility(View.VISIBLE);
					 
				 }else{
					 imgSwitcher.setImageResource(R.drawable.emissions_dropdown);
					 txtDetail.setVisibility(View.GONE);
			
				 }
				 
				}
		});
		
		
		
		txtNameOfEmission.setText(item.getTitle());
		txtSubtitle.setText(item.getSubtitle());
		txtDateTime.setText(item.getStart_hour());
		
	
		// The same subtitle appears twice: as raw text above, and here with its HTML tags rendered
		// by Html.fromHtml.
		txtDetail.setText(Html.fromHtml(item.getSubtitle()));
		
		// The URL is rebuilt from media_url at each bind, so a later change to that field affects
		// rows created afterwards.
		imageLoader.DisplayImage(emissionActivity.media_url+item.getPicture(), imgForEmission);
		
		return rowView;
	}
}
