/*
 * On a background thread, decodes each URI in GI_Extend.Final_Selected_Image at a reduced size
 * and, when asked, centre-crops it to a square. Each result is written as a JPEG named by its list
 * index, so file order follows slide order. A photo that fails to open, decode or write is skipped
 * after its stack trace is printed, the loop moves on, and the result is always true.
 */
package com.example.utill;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.example.model.GI_Extend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * Writes each chosen photo, square-cropped when asked, into VideoMaker/temp as image_<n>.jpg,
 * then tells the listener. The listener may be set after execute(): it is called from
 * onPostExecute.
 */
public class GI_SaveImageAsync extends AsyncTask<Void, Void, Boolean> {

	public interface onUpdateAdapter {
		void onBitmapSaved();
	}

	private Activity activity;
	private boolean square;
	private onUpdateAdapter listener;

	public GI_SaveImageAsync(Activity activity, boolean square) {
		this.activity = activity;
		this.square = square;
	}

	public void onUpdateListener(onUpdateAdapter listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/VideoMaker/temp");
		folder.mkdirs();
		int side = GI_Utils.getScreenWidth();
		for (int n = 0; n < GI_Extend.Final_Selected_Image.size(); n++) {
			try {
				Uri uri = Uri.parse(GI_Extend.Final_Selected_Image.get(n));
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, which calculateInSampleSize needs to
				// choose the reduction against a square one screen width across.
				options.inJustDecodeBounds = true;
				InputStream in = activity.getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				options.inSampleSize = GI_BitmapCompression.calculateInSampleSize(options, side, side);
				options.inJustDecodeBounds = false;
				in = activity.getContentResolver().openInputStream(uri);
				// Decodes from a reopened stream, since the bounds pass already read through the
				// first one.
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				if (square) {
					int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
					// Passing the shorter side for both sizes gives scaleCenterCrop a scale of 1
					// and equal cuts from the longer side. Example: 800x600 becomes 600x600,
					// losing 100 px on each side.
					bitmap = GI_BitmapCompression.scaleCenterCrop(bitmap, min, min);
				}
				// Zero-padded index: item 7 becomes image_00007.jpg, so names sort in list order.
				FileOutputStream fos = new FileOutputStream(new File(folder, "image_" + String.format(Locale.US, "%05d", n) + ".jpg"));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (listener != null) {
			listener.onBitmapSaved();
		}
	}
}
