/*
 * Tests the frame strip of the story maker screen against a local FramesServer, and how a chosen
 * frame ends up in the preview and the video. The strip lists the asset frames, then frames
 * already downloaded into the files folder, then remote ones not yet fetched. Tapping a remote
 * frame downloads it and recreates the activity. Videos are checked by extracting their frames
 * with ffmpeg and sampling pixels at the border and the centre. The @After method stops the server
 * and clears the proxy properties that the server-down test sets.
 */
package com.evvivo.mxvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.evvivo.mxvideomaker.host.FramesServer;
import com.example.utill.GI_Utils;
import com.video.webservice.GI_HsItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

public class StoryFramesTest extends AppTestBase {

	/**
	 * BLUE and PURPLE are the border colours expected from the blue asset frame and the purple
	 * remote frame. PHOTOS are slide colours far from both.
	 */
	private static final int BLUE = 0xff2e86de, PURPLE = 0xff8e44ad;
	private static final int[] PHOTOS = {0xffffee00, 0xff808080, 0xffff80c0};

	private FramesServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		// Proxy properties are JVM-wide; left in place, they would send later tests' HTTP to a
		// closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void panelListsAssetThenDownloadedThenRemoteFrames() throws Exception {
		server = new FramesServer().start();
		// Copies the green frame folder into the files folder, so it is listed as already
		// downloaded.
		downloaded("green");
		GI_VideostoryMakerActivity a = open().get();
		a.findViewById(R.id.iv_theme).performClick();
		assertEquals(View.VISIBLE, a.theme_layout.getVisibility());
		waitForStrip(a, 5);
		String local = "file://" + new File(a.getFilesDir(), "VideoFrame/green/frame.png");
		assertList(a, "assets://frame/0_none.png", "assets://frame/1_blue.png", "assets://frame/2_red.png",
				local, "-http://frames.example/psm/frames/purple/thumb.png");
	}

	@Test
	public void assetFrameIsShownAndDrawnIntoTheVideo() throws Exception {
		server = new FramesServer().start();
		GI_VideostoryMakerActivity a = open().get();
		waitForStrip(a, 5);
		// Tapping entry 1, the blue asset frame, sets framePostion to 1.
		thumb(a, 1).performClick();
		assertEquals(1, GI_Utils.framePostion);
		// Pixel (0,0) lies in the frame's border.
		assertTrue(near(BLUE, shown(a).getPixel(0, 0)));
		checkVideo(a, BLUE);
	}

	@Test
	public void remoteFrameIsDownloadedSelectedShownAndDrawnIntoTheVideo() throws Exception {
		server = new FramesServer().start();
		ActivityController<GI_VideostoryMakerActivity> controller = open();
		GI_VideostoryMakerActivity a = controller.get();
		waitForStrip(a, 5);
		assertEquals("http://frames.example/psm/frames/purple/thumb.png", a.list.get(4).path);
		thumb(a, 4).performClick();
		// The download recreates the activity; the controller then returns a new instance, so the
		// test waits for get() to change.
		waitFor(() -> controller.get() != a);
		GI_VideostoryMakerActivity b = controller.get();
		waitForStrip(b, 5);
		File folder = new File(b.getFilesDir(), "VideoFrame/purple");
		for (String name : new String[] {"frame.png", "thumb.png", "dimen.txt"}) {
			assertTrue(name, new File(folder, name).isFile());
		}
		// Purple moves into the downloaded group at position 3, and green, not copied in this
		// test, is the remote entry.
		assertList(b, "assets://frame/0_none.png", "assets://frame/1_blue.png", "assets://frame/2_red.png",
				"file://" + folder + "/frame.png", "-http://frames.example/psm/frames/green/thumb.png");
		assertEquals(3, GI_Utils.framePostion);
		assertEquals(3, b.selectedFrame);
		View box = (View) thumb(b, 3).findViewById(R.id.ivThumb).getParent();
		// The selected entry's box gets the select2_frame background.
		assertEquals(R.drawable.select2_frame, shadowOf(box.getBackground()).getCreatedFromResId());
		assertTrue(near(PURPLE, shown(b).getPixel(0, 0)));
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) b.slide_0.getLayoutParams();
		// The slide sits 10 % inside the frame on each side. For example, a frameWidth of 500
		// gives an inset of 50 and a 400x400 slide.
		int inset = b.frameWidth * 10 / 100;
		assertTrue(inset > 0);
		assertEquals(inset, lp.leftMargin);
		assertEquals(inset, lp.topMargin);
		assertEquals(b.frameWidth - 2 * inset, lp.width);
		assertEquals(b.frameWidth - 2 * inset, lp.height);
		checkVideo(b, PURPLE);
	}

	@Test
	public void withTheServerDownTheLocalFramesAreListed() throws Exception {
		// Binding a free port and closing it leaves nothing listening there. A proxy pointed at
		// that port makes every HTTP connection fail.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		downloaded("green");
		GI_VideostoryMakerActivity a = open().get();
		a.findViewById(R.id.iv_theme).performClick();
		// Four entries: the three assets and the downloaded green frame, with no remote entries.
		waitForStrip(a, 4);
		// The list request is queued on the serial executor before the rows; wait until it is over.
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
		shadowOf(Looper.getMainLooper()).idle();
		assertList(a, "assets://frame/0_none.png", "assets://frame/1_blue.png", "assets://frame/2_red.png",
				"file://" + new File(a.getFilesDir(), "VideoFrame/green/frame.png"));
	}

	private static ActivityController<GI_VideostoryMakerActivity> open() throws Exception {
		writeFrames(PHOTOS);
		return Robolectric.buildActivity(GI_VideostoryMakerActivity.class).setup();
	}

	private static void downloaded(String name) throws Exception {
		File to = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoFrame/" + name);
		to.mkdirs();
		for (File f : new File("stubs/host/frames/" + name).listFiles()) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath());
		}
	}

	private static void waitForStrip(GI_VideostoryMakerActivity a, int n) throws Exception {
		// Waiting for at least n and then asserting exactly n makes an extra row fail instead of
		// going unnoticed.
		waitFor(() -> a.llFrameList.getChildCount() >= n);
		assertEquals(n, a.llFrameList.getChildCount());
	}

	/** Expected paths in order; a leading "-" marks an entry not yet downloaded. */
	private static void assertList(GI_VideostoryMakerActivity a, String... paths) {
		assertEquals(paths.length, a.list.size());
		assertEquals(paths.length, a.llFrameList.getChildCount());
		for (int i = 0; i < paths.length; i++) {
			GI_HsItem item = a.list.get(i);
			assertEquals(paths[i].replaceFirst("^-", ""), item.path);
			// isAvailable must be false exactly for the entries marked with "-".
			assertEquals(item.path, !paths[i].startsWith("-"), item.isAvailable);
		}
	}

	private static View thumb(GI_VideostoryMakerActivity a, int i) {
		return a.llFrameList.getChildAt(i).findViewById(R.id.llThumb);
	}

	private static Bitmap shown(GI_VideostoryMakerActivity a) {
		BitmapDrawable d = (BitmapDrawable) a.slide_frame.getDrawable();
		assertNotNull(d);
		return d.getBitmap();
	}

	/** Runs Next to the end, then checks every frame of the video: frame colour at the border, photo inside. */
	private static void checkVideo(GI_VideostoryMakerActivity a, int frame) throws Exception {
		a.findViewById(R.id.ivBtnNext).performClick();
		waitFor(() -> !a.pd.isShowing());
		File video = new File(a.outputPath);
		assertTrue(video.getPath(), video.isFile());
		File out = Files.createTempDirectory("frames").toFile();
		// Writes every frame of the video as a numbered PNG.
		run("ffmpeg", "-v", "error", "-i", video.getPath(), out + "/f_%03d.png");
		File[] pngs = out.listFiles();
		assertTrue(pngs.length >= 3);
		java.util.Arrays.sort(pngs);
		for (File png : pngs) {
			Bitmap b = BitmapFactory.decodeFile(png.getPath());
			// x = 3 lies in the frame border, while the centre must show the photo, not the frame
			// colour.
			assertTrue(png.getName(), near(frame, b.getPixel(3, b.getHeight() / 2)));
			assertFalse(png.getName(), near(frame, b.getPixel(b.getWidth() / 2, b.getHeight() / 2)));
		}
		Bitmap first = BitmapFactory.decodeFile(pngs[0].getPath());
		// The first video frame shows the first photo at its centre.
		assertTrue(near(PHOTOS[0], first.getPixel(first.getWidth() / 2, first.getHeight() / 2)));
	}

	private static boolean near(int c1, int c2) {
		// Each of red, green and blue must differ by less than 40; alpha is ignored.
		return Math.abs(Color.red(c1) - Color.red(c2)) < 40 && Math.abs(Color.green(c1) - Color.green(c2)) < 40
				&& Math.abs(Color.blue(c1) - Color.blue(c2)) < 40;
	}
}
