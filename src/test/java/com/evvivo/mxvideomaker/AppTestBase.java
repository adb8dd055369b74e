package com.evvivo.mxvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.evvivo.mxvideomaker.host.MediaStoreProvider;
import com.example.model.GI_Extend;
import com.example.utill.GI_PreferenceManager;
import com.example.utill.GI_Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Registers the MediaStore stand-in, resets the app's shared statics and gives photo and wait
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void setUpHost() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		GI_Extend.Final_Selected_Image.clear();
		GI_Utils.secondsPerSlide = 2;
		GI_Utils.selectedTimePosition = 0;
		GI_Utils.filterIndex = -1;
		GI_Utils.framePostion = -1;
		GI_Utils.themeName = null;
		GI_Utils.isFromOnlineFrame = false;
		GI_Utils.onlineFramePath = null;
		GI_PreferenceManager.setisMusic(false);
	}

	@After
	public void tearDownLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	protected static File appFolder() {
		return new File(Environment.getExternalStorageDirectory(), "VideoStoryMaker");
	}

	/** Writes a w x h JPEG of one colour into DCIM and registers it in the MediaStore stand-in. */
	protected static Uri addPhoto(String name, int w, int h, int color) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
		writeJpeg(file, w, h, color);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		return RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	protected static void writeJpeg(File file, int w, int h, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
	}

	/** Writes the colours as tmp/frame_00001.jpg onwards, 320x320, as the arrange screen leaves them. */
	protected static void writeFrames(int... colors) throws Exception {
		for (int i = 0; i < colors.length; i++) {
			writeJpeg(new File(appFolder(), "tmp/frame_0000" + (i + 1) + ".jpg"), 320, 320, colors[i]);
		}
	}

	/** Runs a machine command (ffmpeg, ffprobe), failing on a non-zero exit; gives its output. */
	protected static String run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		assertEquals(out, 0, process.waitFor());
		return out.trim();
	}

	/** Runs the main looper until the condition holds, failing after 60 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
