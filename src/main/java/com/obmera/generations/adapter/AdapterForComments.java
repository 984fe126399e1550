/*
 * Shows each Comments item as a list row of commenter name, comment text and date, each copied
 * unchanged from the item's getters; the date string is displayed as stored, not reparsed.
 */
package com.obmera.generations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmera.generations.R;
import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.Comments;

import java.util.List;

public class AdapterForComments extends ArrayAdapter<Comments> 
{
	private LayoutInflater 	inflater;
	private int 		 	textViewResourceId;
	public ImageLoader imageLoader; 
	
	public AdapterForComments(final Context context, final int textViewResourceId,final List<Comments> objects) 
	{
		super(context, textViewResourceId, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textViewResourceId = textViewResourceId;
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) 
	{
		// getItem reads from the list passed to the constructor, so position must be within its
		// size.
		final Comments item	  			= getItem(position);
		// Inflating against parent with attachToRoot false gives the row the list's layout
		// parameters without adding it; the list attaches the returned view itself.
		final View		rowView	= inflater.inflate(textViewResourceId, parent, false);
		
		TextView txtNameOfCommenter = (TextView) rowView.findViewById(R.id.txtNameOfCommenter) ;
		TextView txtComment = (TextView) rowView.findViewById(R.id.txtComment);
		TextView txtDateAndTime = (TextView) rowView.findViewById(R.id.txtDateAndTime);
		
		txtNameOfCommenter.setText(item.getName());
		txtComment.setText(item.getComment());
		txtDateAndTime.setText(item.getDateTime());
	
		return rowView;
	}
	
}
