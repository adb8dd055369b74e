package com.escrow.editorpack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Stand-in for the outside image editor: it makes no edit, writes the image at extra "imguri"
 * to the file at extra "output" as JPEG and returns RESULT_OK (RESULT_CANCELED when it can't).
 */
public class ImageEditorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("imguri")));
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("output"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
