package com.obmera.generations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmera.generations.R;
import com.obmera.generations.TitrusDifussesActivity;
import com.obmera.generations.model.TitrusSubItems;

import java.util.HashMap;
import java.util.List;

/**
 * Stations as groups and their play history as children. The map and the group titles are read
 * on every call, so notifyDataSetChanged shows what the activity put in them since; while either
 * is still null the adapter is simply empty. The context must be a TitrusDifussesActivity, or the
 * constructor cast fails.
 */
public class TitrusDifussesAdapter extends BaseExpandableListAdapter
{
	private LayoutInflater 	inflater;
	private TitrusDifussesActivity	activity;
	private HashMap<String, List<TitrusSubItems>> mapForSubItems;
	private List<String>	lstForGroups;

	public TitrusDifussesAdapter(final Context context, final HashMap<String, List<TitrusSubItems>> map, final List<String> groups) 
	{
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = (TitrusDifussesActivity) context;
		this.mapForSubItems = map;
		this.lstForGroups = groups;
	}

	@Override
	public int getGroupCount() {
		return lstForGroups == null ? 0 : lstForGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<TitrusSubItems> children = getChildren(groupPosition);
		return children == null ? 0 : children.size();
	}

	private List<TitrusSubItems> getChildren(int groupPosition) {
		if (mapForSubItems == null || lstForGroups == null || groupPosition >= lstForGroups.size()) {
			return null;
		}
		return mapForSubItems.get(lstForGroups.get(groupPosition));
	}

	@Override
	public Object getGroup(int groupPosition) {
		return lstForGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildren(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final String title = (String) getGroup(groupPosition);
		View rowView = inflater.inflate(R.layout.titrusgroup, parent, false);
		TextView txtGroupName = (TextView) rowView.findViewById(R.id.txtGroupName);
		ImageView imgGroupPlay = (ImageView) rowView.findViewById(R.id.imgGroupPlay);
		txtGroupName.setText(title);
		// Groups are keyed by title, so the station to play is looked up by title in the
		// activity's station list at tap time.
		imgGroupPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < activity.lstForRadioPlaylist.size(); i++) {
					if (activity.lstForRadioPlaylist.get(i).getTitle().equals(title)) {
						activity.playRadio(i);
						return;
					}
				}
			}
		});
		return rowView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final TitrusSubItems item = (TitrusSubItems) getChild(groupPosition, childPosition);
		return AdapterForTitrusList.bindHistoryRow(inflater.inflate(R.layout.child, parent, false),
				item, isLastChild, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.loadAllDataForSubItems();
					}
				});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
