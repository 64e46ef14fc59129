/*
 * Builds a read-only map from each drawer category to its array of labelled tools once, when the
 * class loads. ToolsListAdapter makes the map's keys into groups and each array into that group's
 * children. A drawer position therefore comes from the category's enum position and the tool's
 * index in its array.
 */
package com.velvalio.SweetTouch.ui;

import com.velvalio.SweetTouch.ui.MainActivity.Tools;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The left drawer's groups and their tools. MainActivity.onChildClick indexes Category.values()
 * and each group's array, so the map keeps the enum's order.
 */
public class DrawerPopulator {

	public enum Category {
		FILE("File"),
		VIEW("View"),
		ABOUT("About");

		/**
		 * The text shown on the category's group row.
		 */
		public final String title;

		Category(String title) {
			this.title = title;
		}
	}

	public static final Map<Category, ToolListItem[]> LIST_ITEMS;

	static {
		// An EnumMap iterates in declaration order whatever the order of put calls, so FILE, VIEW
		// and ABOUT become groups 0, 1 and 2.
		Map<Category, ToolListItem[]> items = new EnumMap<>(Category.class);
		items.put(Category.FILE, new ToolListItem[]{
				new ToolListItem("Load PDB file", Tools.LOAD_PDB_FILE)});
		items.put(Category.VIEW, new ToolListItem[]{
				new ToolListItem("Ball and stick", Tools.VIEW_AS_BALL_AND_STICK),
				new ToolListItem("CPK", Tools.VIEW_AS_CPK),
				new ToolListItem("Points", Tools.VIEW_AS_POINTS),
				new ToolListItem("Sticks", Tools.VIEW_AS_STICKS),
				new ToolListItem("Paper chain", Tools.VIEW_AS_PAPER_CHAIN)});
		items.put(Category.ABOUT, new ToolListItem[]{
				new ToolListItem("Acknowledgments", Tools.SHOW_ACKNOWLEDGMENTS)});
		// Callers cannot put or remove categories through this view of the map.
		LIST_ITEMS = Collections.unmodifiableMap(items);
	}
}
