package com.obmera.generations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obmera.generations.R;
import com.obmera.generations.TitrusActivity;
import com.obmera.generations.model.TitrusSubItems;

import java.util.List;

/**
 * Play history rows: hour, artist and song. Only the last row shows the "more" button, which asks
 * the TitrusActivity for the whole history. The context must be a TitrusActivity, or the
 * constructor cast fails.
 */
public class AdapterForTitrusList extends ArrayAdapter<TitrusSubItems>
{
	private LayoutInflater 	inflater;
	private int 		 	textViewResourceId;
	private TitrusActivity	titrusActivity;

	public AdapterForTitrusList(final Context context, final int textViewResourceId,final List<TitrusSubItems> objects) 
	{
		super(context, textViewResourceId, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textViewResourceId = textViewResourceId;
		this.titrusActivity = (TitrusActivity) context;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) 
	{
		final TitrusSubItems item	  	= getItem(position);
		final View		convertView2	= inflater.inflate(textViewResourceId, parent, false);

		TextView txtHour = (TextView) convertView2.findViewById(R.id.txtHour);
		TextView txtArtist = (TextView) convertView2.findViewById(R.id.txtArtist);
		TextView txtSong = (TextView) convertView2.findViewById(R.id.txtSong);
		Button btnMore = (Button) convertView2.findViewById(R.id.btnMore);

		txtHour.setText(item.getHour());
		txtArtist.setText(item.getArtist());
		txtSong.setText(item.getTitle());

		// The button stays on the last row even once everything is shown; a second tap only
		// shows the same full list again.
		if (position == getCount() - 1) {
			btnMore.setVisibility(View.VISIBLE);
			btnMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					titrusActivity.loadAllDataForSubItems();
				}
			});
		} else {
			btnMore.setVisibility(View.GONE);
		}

		return convertView2;
	}
}
