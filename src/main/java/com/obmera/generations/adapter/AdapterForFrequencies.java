/*
 * Shows each Frequences item as a row with its frequency, city and region name, copied from the
 * item's getters without other formatting.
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
import com.obmera.generations.model.Frequences;

import java.util.List;

public class AdapterForFrequencies extends ArrayAdapter<Frequences> 
{
	private LayoutInflater 	inflater;
	private int 		 	textViewResourceId;
	public ImageLoader imageLoader; 
	
	public AdapterForFrequencies(final Context context, final int textViewResourceId,final List<Frequences> objects) 
	{
		super(context, textViewResourceId, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textViewResourceId = textViewResourceId;
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) 
	{
		final Frequences item	  			= getItem(position);
		final View		rowView	= inflater.inflate(textViewResourceId, parent, false);
		
		
		
		// The view named txtRadioName holds the city and the textView1 view holds the frequency.
		TextView txtRadioName  = (TextView) rowView.findViewById(R.id.txtNameFreqnc);
		TextView txtRadioDescription =  (TextView) rowView.findViewById(R.id.txtDescription);
		TextView txtFrequence = (TextView) rowView.findViewById(R.id.textView1);
		
		// Concatenating with an empty string turns the frequency into text; a bare int passed to
		// setText would be read as a string resource id instead.
		txtFrequence.setText(""+item.getFrequence());
		txtRadioName.setText(item.getVille());
		txtRadioDescription.setText(item.getRegion_nom());

		return rowView;
	}
}
