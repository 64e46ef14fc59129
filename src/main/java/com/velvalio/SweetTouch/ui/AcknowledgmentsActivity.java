/*
 * Shows a list screen built from a fixed table of name, description and photo resource. onCreate
 * sets the layout first, then installs an ArrayAdapter whose getView fills one row from the three
 * cells of one table entry.
 */
package com.velvalio.SweetTouch.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalio.SweetTouch.R;

/**
 * Lists the work the app is built on.
 */
public class AcknowledgmentsActivity extends ListActivity {

	/**
	 * Each row: name, information and photo (0 for none).
	 */
	private static final Object[][] ACKNOWLEDGMENTS = {
			{"Rajawali 3D engine", "The open-source Android 3D engine, by the Rajawali 3D community, on which the 3D and 2D canvases are drawn.", R.drawable.photo_rajawali3dcommunity},
			{"NCI/CADD Chemical Identifier Resolver", "The CADD Group's service at the National Cancer Institute that turns a compound's name into the PDB structure that the look-up by name loads.", 0}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ListActivity needs this layout to hold a ListView with the id android.R.id.list, and the
		// layout must be set before setListAdapter so that the adapter goes to that list.
		setContentView(R.layout.acknowledgments_activity);
		setListAdapter(new ArrayAdapter<Object[]>(this, R.layout.acknowledgment_list_item, ACKNOWLEDGMENTS) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row still shows the texts and photo of the entry it last held, so
				// getView sets all three views on every call rather than only on freshly inflated
				// rows.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.acknowledgment_list_item, parent, false);
				Object[] acknowledgment = getItem(position);
				((TextView) row.findViewById(R.id.textViewName)).setText((String) acknowledgment[0]);
				((TextView) row.findViewById(R.id.textViewInformation)).setText((String) acknowledgment[1]);
				((ImageView) row.findViewById(R.id.imageViewPhoto)).setImageResource((Integer) acknowledgment[2]);
				return row;
			}
		});
	}
}
