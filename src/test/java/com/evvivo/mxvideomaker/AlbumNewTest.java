/*
 * Picks two photos for the album screen and checks the result. The picker's result comes back as
 * ClipData with two URIs, which must be appended to the shared list in clip order. The selected
 * count label must show the new total, and the arrange screen must open next.
 */
package com.evvivo.mxvideomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.example.model.GI_Extend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class AlbumNewTest extends AppTestBase {

	@Test
	public void pickedPhotosAreAppendedAndTheArrangeScreenOpens() throws Exception {
		GI_AlbumNew activity = Robolectric.setupActivity(GI_AlbumNew.class);
		activity.findViewById(R.id.btnSelectPhotos).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

		Uri first = addPhoto("a", 40, 30, 0xffff0000);
		Uri second = addPhoto("b", 30, 40, 0xff00ff00);
		// A multi-select pick returns its URIs as ClipData items; the label is left empty.
		ClipData clip = ClipData.newRawUri("", first);
		clip.addItem(new ClipData.Item(second));
		Intent result = new Intent();
		result.setClipData(clip);
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);

		assertEquals(Arrays.asList(first.toString(), second.toString()), GI_Extend.Final_Selected_Image);
		assertEquals("2", GI_AlbumNew.textViewselected.getText().toString());
		assertEquals(GI_AlbumArrange.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
