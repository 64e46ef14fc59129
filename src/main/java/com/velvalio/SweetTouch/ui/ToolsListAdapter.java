/*
 * Feeds a category-to-tools map to an ExpandableListView. The constructor copies the map's keys
 * into a list, so a group position indexes a category and a child position indexes that category's
 * array. Row views reuse convertView when one is given, otherwise they inflate a layout, and they
 * show the category's or the tool's title.
 */
package com.velvalio.SweetTouch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvalio.SweetTouch.R;
import com.velvalio.SweetTouch.ui.DrawerPopulator.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The left drawer's rows: a group row for each category, a child row for each of its tools, in
 * the map's order.
 */
public class ToolsListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final Map<Category, ToolListItem[]> items;
	private final List<Category> categories;

	public ToolsListAdapter(Context context, Map<Category, ToolListItem[]> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// The key order is fixed here, at construction: with an EnumMap it is declaration order,
		// and later changes to the map's keys do not change the groups.
		this.categories = new ArrayList<>(items.keySet());
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every key came from the map itself, so get finds an entry for it; only a null array
		// stored as a value would throw here.
		return items.get(categories.get(groupPosition)).length;
	}

	@Override
	public Category getGroup(int groupPosition) {
		return categories.get(groupPosition);
	}

	@Override
	public ToolListItem getChild(int groupPosition, int childPosition) {
		return items.get(categories.get(groupPosition))[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids. Because the categories and arrays are not changed after
		// construction, the same row keeps the same id, which is what hasStableIds reports.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids only need to be unique within their group, since the list pairs them with the
		// group id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The cast needs the root of drawer_list_group_item to be a TextView; any other root type
		// throws ClassCastException.
		TextView row = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.drawer_list_group_item, parent, false));
		row.setText(getGroup(groupPosition).title);
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// As with group rows, the root of drawer_list_child_item must be a TextView.
		TextView row = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.drawer_list_child_item, parent, false));
		row.setText(getChild(groupPosition, childPosition).title);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// A child reported as not selectable would be disabled, and taps on it would not reach the
		// child click listener that runs the tools.
		return true;
	}
}
