package com.video.webservice;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.example.utill.GI_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one frame folder of the frames server (frame.png, thumb.png, dimen.txt) into
 * files/VideoFrame/<name>/, then has the activity build its frame strip again, which selects
 * and shows the new frame.
 */
public class GI_DownloadData extends AsyncTask<Void, Void, Boolean> {

	private static final String[] FILES = {"frame.png", "thumb.png", "dimen.txt"};

	private Activity activity;
	private String url;
	private File folder;

	public GI_DownloadData(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
		folder = new File(activity.getFilesDir() + "/VideoFrame/" + url.substring(url.lastIndexOf('/') + 1));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File tmp = new File(activity.getCacheDir(), "VideoFrame/" + folder.getName());
		tmp.mkdirs();
		folder.getParentFile().mkdirs();
		try {
			for (String name : FILES) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url + "/" + name).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(new File(tmp, name));
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			}
			// Only a complete folder is listed as a local frame.
			return tmp.renameTo(folder);
		} catch (Exception e) {
			e.printStackTrace();
			for (File f : tmp.listFiles()) {
				f.delete();
			}
			tmp.delete();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (done) {
			GI_Utils.isFromOnlineFrame = true;
			GI_Utils.onlineFramePath = folder.getAbsolutePath();
			activity.recreate();
		} else {
			Toast.makeText(activity, "Frame download failed", Toast.LENGTH_SHORT).show();
		}
	}
}
