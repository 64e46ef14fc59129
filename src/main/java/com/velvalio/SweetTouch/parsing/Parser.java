package com.velvalio.SweetTouch.parsing;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.velvalio.SweetTouch.elements.Structure;
import com.velvalio.SweetTouch.ui.MainActivity;
import com.velvalio.SweetTouch.util.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Base of the structure file parsers: reads a file into a new Structure.
 */
public abstract class Parser {

	protected Context context;
	protected String file;
	protected Structure structure;

	public Parser(Context context) {
		this.context = context;
	}

	/**
	 * Parses the given file into a new structure.
	 */
	public void parse(String file) throws IOException {
		this.file = file;
		this.structure = new Structure();
		parse();
	}

	/**
	 * Parses the file set by parse(String) into the structure.
	 */
	public abstract void parse() throws IOException;

	public Structure getStructure() {
		return structure;
	}

	/**
	 * Downloads the structure at the url to Constants.DEFAULT_DIRECTORY/name.pdb off the main
	 * thread, parses it, then shows it with MainActivity.resetCanvas. Any failure shows a toast and
	 * leaves the shown structure as it is.
	 */
	public void parseUrl(final String url, final String name) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return false;
					}
					File directory = new File(Constants.DEFAULT_DIRECTORY);
					directory.mkdirs();
					File pdb = new File(directory, name + ".pdb");
					try (InputStream in = connection.getInputStream()) {
						Files.copy(in, pdb.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
					parse(pdb.getPath());
					return true;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean parsed) {
				if (parsed) {
					MainActivity.resetCanvas();
				} else {
					Toast.makeText(context, "Unable to parse PDB file", Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}
