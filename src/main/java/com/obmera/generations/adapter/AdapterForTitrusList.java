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
		return bindHistoryRow(inflater.inflate(textViewResourceId, parent, false),
				getItem(position), position == getCount() - 1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						titrusActivity.loadAllDataForSubItems();
					}
				});
	}

	/**
	 * Fills a play-history row of R.layout.child: hour, artist and song. Only the last row shows
	 * btnMore, which runs showAll; it stays once everything is shown, and a second tap shows the
	 * same full list again.
	 */
	static View bindHistoryRow(View row, TitrusSubItems item, boolean isLast,
			View.OnClickListener showAll) {
		((TextView) row.findViewById(R.id.txtHour)).setText(item.getHour());
		((TextView) row.findViewById(R.id.txtArtist)).setText(item.getArtist());
		((TextView) row.findViewById(R.id.txtSong)).setText(item.getTitle());
		Button btnMore = (Button) row.findViewById(R.id.btnMore);
		btnMore.setVisibility(isLast ? View.VISIBLE : View.GONE);
		btnMore.setOnClickListener(showAll);
		return row;
	}
}
