/*
 * Lets the user pick one or more photos in the system image picker and appends their content URIs
 * to the shared GI_Extend.Final_Selected_Image list. It then shows the running count and opens
 * GI_AlbumArrange. This screen only appends to that static list, so photos from earlier picks stay
 * in it and the count keeps adding up.
 */
package com.evvivo.mxvideomaker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.example.model.GI_Extend;

/**
 * The start screen: picks photos from the device's images and opens the arrange screen with
 * them. llalbumGrid and textViewselected are shown again by the arrange screen's "more images".
 */
public class GI_AlbumNew extends Activity {

	/**
	 * Request code that ties onActivityResult back to the picker launched below; results for any
	 * other request are ignored.
	 */
	private static final int RESULT_FROM_PICKER = 98;
	public static View llalbumGrid;
	public static TextView textViewselected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gi_activity_albumnew);
		llalbumGrid = findViewById(R.id.llalbumGrid);
		textViewselected = findViewById(R.id.textViewselected);
		// Shows the size of the shared list, which may already be above zero from an earlier
		// visit.
		textViewselected.setText("" + GI_Extend.Final_Selected_Image.size());
		findViewById(R.id.btnSelectPhotos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent picker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				picker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
				startActivityForResult(picker, RESULT_FROM_PICKER);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or an empty result leaves the list, the count and
		// the screen unchanged.
		if (requestCode != RESULT_FROM_PICKER || resultCode != RESULT_OK || data == null) {
			return;
		}
		ClipData clip = data.getClipData();
		// A multiple selection arrives as ClipData, while a single pick may come only through
		// getData(), so both are read. Example: picking three photos adds three URIs in clip
		// order.
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				GI_Extend.Final_Selected_Image.add(clip.getItemAt(i).getUri().toString());
			}
		} else if (data.getData() != null) {
			GI_Extend.Final_Selected_Image.add(data.getData().toString());
		}
		textViewselected.setText("" + GI_Extend.Final_Selected_Image.size());
		startActivity(new Intent(this, GI_AlbumArrange.class));
	}
}
