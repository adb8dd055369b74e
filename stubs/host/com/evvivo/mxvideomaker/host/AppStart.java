package com.evvivo.mxvideomaker.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evvivo.mxvideomaker.GI_AlbumNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: launches the album screen under Robolectric (the app's host here), with the
 * MediaStore stand-in registered and the GPU stand-in in place, and writes the screen it shows to
 * target/album-screen.png. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		GI_AlbumNew activity = Robolectric.setupActivity(GI_AlbumNew.class);
		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/album-screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("The album screen is in target/album-screen.png");
	}
}
