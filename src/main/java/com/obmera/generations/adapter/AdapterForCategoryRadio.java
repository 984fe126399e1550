/*
 * Turns a list of Radio stations into spinner rows. getView and getDropDownView both delegate to
 * getRow, which inflates the given layout and writes the station's title into its txtItemName
 * view.
 */
package com.obmera.generations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmera.generations.R;
import com.obmera.generations.model.Radio;

import java.util.List;

/**
 * Station names for a Spinner. The closed spinner and its drop-down both show the station title
 * in the same row layout.
 */
public class AdapterForCategoryRadio extends ArrayAdapter<Radio>
{
	private LayoutInflater 	inflater;
	/**
	 * Row layout passed to the constructor; it must contain a TextView with id txtItemName, or
	 * getRow fails when it sets the text.
	 */
	private int 		 	textViewResourceId;

	public AdapterForCategoryRadio(final Context context, final int textViewResourceId,final List<Radio> objects) 
	{
		super(context, textViewResourceId, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) 
	{
		return getRow(position, parent);
	}

	@Override
	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) 
	{
		return getRow(position, parent);
	}

	private View getRow(final int position, final ViewGroup parent) 
	{
		// A new row is inflated on each call, and convertView is not reused. Passing parent with
		// attachToRoot false lets the parent's layout params apply while the spinner adds the view
		// itself.
		final View		rowView	= inflater.inflate(textViewResourceId, parent, false);
		TextView txtItemName = (TextView) rowView.findViewById(R.id.txtItemName);
		// The title comes from Radio's JSON via optString, so a station without a title shows an
		// empty row, not the text "null".
		txtItemName.setText(getItem(position).getTitle());
		return rowView;
	}
}
