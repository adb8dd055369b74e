/*
 * Fetches one category's list of frame folder names off the main thread and passes it back to the
 * activity. The request address is BASE_URL plus type plus a slash. onPostExecute calls
 * onlistLoaded with the names, or isInternetAvailable(false) when the fetch failed. The activity
 * must implement GI_onDataLoad, or the cast throws.
 */
package com.video.webservice;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the frames server's list of frame folder names (one per line) and hands it to the
 * activity, which implements GI_onDataLoad, on the main thread.
 */
public class GI_PrefetchData extends AsyncTask<Void, Void, String[]> {

	public static final String BASE_URL = "http://frames.example/psm/";

	private Activity activity;
	private String type;

	public GI_PrefetchData(Activity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		ArrayList<String> names = new ArrayList<String>();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + type + "/").openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				// Blank lines are dropped and names are trimmed, so the lines "  a1 ", "" and "
				// b2" yield {"a1", "b2"}.
				if (line.trim().length() > 0) {
					names.add(line.trim());
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			// null rather than an empty array marks failure. An empty list from the server still
			// reaches onlistLoaded.
			return null;
		}
		return names.toArray(new String[names.size()]);
	}

	@Override
	protected void onPostExecute(String[] names) {
		if (names == null) {
			((GI_onDataLoad) activity).isInternetAvailable(false);
		} else {
			((GI_onDataLoad) activity).onlistLoaded(names);
		}
	}
}
