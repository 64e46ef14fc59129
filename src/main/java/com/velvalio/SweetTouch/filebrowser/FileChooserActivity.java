/*
 * Shows a folder's contents as list rows and lets the user move through folders until a file is
 * tapped, then returns that file's absolute path. onCreate installs an adapter over the shared
 * entries list and fills it from the external storage folder. fill replaces the list's contents
 * and notifies the adapter, and onListItemClick either refills from the tapped folder or finishes
 * with RESULT_OK. currentDirectory must be set before any row is drawn, since getView compares
 * each entry against its parent to spot the up row.
 */
package com.velvalio.SweetTouch.filebrowser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalio.SweetTouch.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Lets the user walk the folders from the external storage folder and pick a file, whose path
 * goes back to the caller as the extra "FullPath". The first row, "..", goes up a folder.
 */
public class FileChooserActivity extends ListActivity {

	private File currentDirectory;
	private final List<File> entries = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.file_browser);
		setListAdapter(new ArrayAdapter<File>(this, R.layout.file_browser, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.file_browser, parent, false);
				File file = getItem(position);
				// The up row is the one equal to the current folder's parent, which fill places
				// first.
				boolean isUp = file.equals(currentDirectory.getParentFile());
				((ImageView) row.findViewById(R.id.fd_Icon1)).setImageResource(
						isUp ? R.drawable.directory_up : file.isDirectory() ? R.drawable.directory : R.drawable.file);
				((TextView) row.findViewById(R.id.ItemName)).setText(isUp ? ".." : file.getName());
				((TextView) row.findViewById(R.id.ItemText)).setText(
						file.isDirectory() ? "Folder" : file.length() + " bytes");
				((TextView) row.findViewById(R.id.TextViewDate)).setText(
						DateFormat.getDateTimeInstance().format(new Date(file.lastModified())));
				return row;
			}
		});
		fill(Environment.getExternalStorageDirectory());
	}

	/**
	 * Lists the folder's entries, folders first, each group by name.
	 */
	private void fill(File directory) {
		currentDirectory = directory;
		entries.clear();
		// listFiles gives null when the folder cannot be read, and the list is then left empty.
		File[] files = directory.listFiles();
		if (files != null) {
			entries.addAll(Arrays.asList(files));
		}
		Collections.sort(entries, (a, b) -> a.isDirectory() != b.isDirectory()
				? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
		// Checked before the up row is added, so the toast reports a folder with no entries of its
		// own.
		if (entries.isEmpty()) {
			Toast.makeText(this, R.string.empty, Toast.LENGTH_SHORT).show();
		}
		if (directory.getParentFile() != null) {
			entries.add(0, directory.getParentFile());
		}
		((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		File file = entries.get(position);
		// The up row is a folder too, so tapping it refills the list from the parent.
		if (file.isDirectory()) {
			fill(file);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("FullPath", file.getAbsolutePath()));
			finish();
		}
	}
}
