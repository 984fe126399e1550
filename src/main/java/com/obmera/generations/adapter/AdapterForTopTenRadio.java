/*
 * Turns the top ten Radio list into rows. getView inflates the given layout for each position and
 * fills in the rank, the title and the subtitle.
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
 * Rows of the top ten: the rank counted from 1, the title and the subtitle. Any Context will do,
 * since taps are handled by the screen's own list listener.
 */
public class AdapterForTopTenRadio extends ArrayAdapter<Radio>
{
	private LayoutInflater 	inflater;
	/**
	 * Row layout; it must contain txtRank, txtRadioName and txtRadioDescription.
	 */
	private int 		 	textViewResourceId;

	public AdapterForTopTenRadio(final Context context, final int textViewResourceId,final List<Radio> objects) 
	{
		super(context, textViewResourceId, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) 
	{
		final Radio item	  			= getItem(position);
		// Each call inflates a fresh row without reusing convertView; with only ten entries this
		// stays cheap.
		final View		rowView	= inflater.inflate(textViewResourceId, parent, false);

		TextView txtRank = (TextView) rowView.findViewById(R.id.txtRank);
		TextView txtRadioName = (TextView) rowView.findViewById(R.id.txtRadioName);
		TextView txtRadioDescription = (TextView) rowView.findViewById(R.id.txtRadioDescription);

		// Positions start at 0, so position 0 shows "1" and position 9 shows "10". The text goes
		// through String.valueOf because setText with an int would be read as a string resource
		// id.
		txtRank.setText(String.valueOf(position + 1));
		txtRadioName.setText(item.getTitle());
		txtRadioDescription.setText(item.getSubtitle());

		return rowView;
	}
}
