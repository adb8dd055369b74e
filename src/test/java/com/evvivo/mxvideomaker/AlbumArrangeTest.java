/*
 * Drives the album arrange screen under Robolectric and checks what it shows and what it writes.
 * Each test follows the same path. It queues photo URIs in the shared
 * GI_Extend.Final_Selected_Image list and builds the activity. It waits for the background
 * decoding. Then it acts through clicks, long presses and synthetic touches, and checks the shared
 * list, the files written under the app folder and the colour at the centre of the resulting
 * bitmaps. The screen does its work in AsyncTasks, so every action that starts one is followed by
 * settle. The @After method settles again, so no task outlives its test.
 */
package com.evvivo.mxvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.escrow.editorpack.ImageEditorActivity;
import com.example.model.GI_Extend;
import com.example.utill.GI_BitmapCompression;
import com.example.utill.GI_Utils;

import org.askerov.dynamicgrid.GI_DynamicGridView;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlbumArrangeTest extends AppTestBase {

	/**
	 * JPEG shifts channel values a little, so these colours are only ever compared with a
	 * tolerance.
	 */
	private static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;

	/** A wide red, a tall green and a square blue photo. */
	private static Uri[] photos() throws Exception {
		// The three sizes give distinct results per frame mode. The wide 60x40 photo comes first,
		// because choose inspects the saved copy of the first photo.
		return new Uri[]{addPhoto("wide", 60, 40, RED), addPhoto("tall", 40, 60, GREEN), addPhoto("even", 50, 50, BLUE)};
	}

	private static GI_AlbumArrange open(Uri... photos) throws Exception {
		for (Uri photo : photos) {
			// The list is static and is cleared by the base class before each test; the order of
			// the URIs here is the order of the grid cells.
			GI_Extend.Final_Selected_Image.add(photo.toString());
		}
		// setup runs create, start and resume; settle then lets the tasks queued during them
		// finish.
		GI_AlbumArrange activity = Robolectric.buildActivity(GI_AlbumArrange.class).setup().get();
		settle();
		return activity;
	}

	/** Waits until the AsyncTasks queued so far (they run one after another) have posted their results. */
	private static void settle() throws Exception {
		final AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in queue order, so this marker runs only after
		// every task queued before it. waitFor keeps idling the main looper meanwhile, so tasks
		// that post to it are not stuck.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
		// The final idle delivers the results that the last tasks posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GI_DynamicGridView grid(GI_AlbumArrange activity) throws Exception {
		final GI_DynamicGridView grid = activity.findViewById(R.id.dynamic_grid);
		// Cells take their height from the photo, so touches wait until every photo is shown.
		waitFor(() -> {
			int n = GI_Extend.Final_Selected_Image.size();
			// While a layout is pending, getLeft and getTop can still hold old positions, and a
			// touch aimed at a cell could land elsewhere.
			if (grid.getChildCount() != n || grid.isLayoutRequested()) {
				return false;
			}
			for (int i = 0; i < n; i++) {
				if (cell(grid, i, R.id.item_img).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
		return grid;
	}

	/**
	 * n is a child index; it equals the list position only while every cell is on screen, as it is
	 * with a few small photos.
	 */
	private static ImageView cell(GI_DynamicGridView grid, int n, int id) {
		return grid.getChildAt(n).findViewById(id);
	}

	private static MotionEvent touch(int action, View cell) {
		// getLeft and getTop are relative to the grid, so the event is the cell's centre in grid
		// coordinates and must be dispatched to the grid itself.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, cell.getLeft() + cell.getWidth() / 2f,
				cell.getTop() + cell.getHeight() / 2f, 0);
	}

	/** A finger held on the cell past the long-press timeout. */
	private static void longPress(GI_DynamicGridView grid, int n) {
		grid.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, grid.getChildAt(n)));
		// Advancing the paused looper clock 100 ms past the timeout lets the posted long-press
		// callback fire. No UP is sent, so the finger is still down afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
	}

	private static String dataOf(String uri) {
		// Looks up the file path stored in the MediaStore row of the URI; the assert fails when
		// there is no row.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(uri),
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		assertTrue(c.moveToFirst());
		String data = c.getString(0);
		c.close();
		return data;
	}

	private static void assertColor(int expected, int actual) {
		for (int shift = 0; shift <= 16; shift += 8) {
			// Shifts 0, 8 and 16 pick blue, green and red, and alpha is ignored. Each channel must
			// be within 47, so an expected 0xffff0000 accepts 0xfff01010: red differs by 15 and
			// green by 16.
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 48);
		}
	}

	private static void assertCentre(int color, Bitmap b) {
		assertColor(color, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
	}

	private static String size(Bitmap b) {
		return b.getWidth() + "x" + b.getHeight();
	}

	private static File[] files(File folder) {
		File[] files = folder.listFiles();
		// The folder must exist, because listFiles gives null otherwise. Sorting puts names in
		// order, so frame_00000 comes before frame_00001.
		Arrays.sort(files);
		return files;
	}

	@After
	public void finishTasks() throws Exception {
		// A task left running could write files or change the shared list while the next test
		// runs.
		settle();
	}

	@Test
	public void gridShowsEachPhotoFromItsFile() throws Exception {
		GI_DynamicGridView grid = grid(open(photos()));
		int[] colors = {RED, GREEN, BLUE};
		for (int n = 0; n < 3; n++) {
			// Cells follow the order of the URIs, so the colours are red, green and blue.
			assertCentre(colors[n], ((BitmapDrawable) cell(grid, n, R.id.item_img).getDrawable()).getBitmap());
		}
	}

	@Test
	public void longPressDragSwapsNeighboursAndSwapButtonWobbles() throws Exception {
		Uri[] p = photos();
		GI_AlbumArrange activity = open(p);
		GI_DynamicGridView grid = grid(activity);
		longPress(grid, 0);
		assertTrue(grid.isEditMode());
		// The first move takes the touch from the cell, the next one reaches the grid.
		grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, grid.getChildAt(1)));
		grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, grid.getChildAt(1)));
		grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, grid.getChildAt(1)));
		// Dropping cell 0 on cell 1 swaps the first two entries of the shared list; the third
		// stays in place.
		assertEquals(Arrays.asList(p[1].toString(), p[0].toString(), p[2].toString()), GI_Extend.Final_Selected_Image);
		assertFalse(grid.isEditMode());
		// No dialog means the drag was not taken as a tap, which would open the zoom dialog.
		assertNull(ShadowDialog.getLatestDialog());

		View swap = activity.findViewById(R.id.btn_swap);
		// The first click starts an animation on every cell and the second click clears them all.
		swap.performClick();
		for (int n = 0; n < 3; n++) {
			assertNotNull(grid.getChildAt(n).getAnimation());
		}
		swap.performClick();
		for (int n = 0; n < 3; n++) {
			assertNull(grid.getChildAt(n).getAnimation());
		}
	}

	@Test
	public void deleteAsksAndDropsThePhotoOnlyOnYes() throws Exception {
		Uri[] p = photos();
		GI_AlbumArrange activity = open(p);
		final GI_DynamicGridView grid = grid(activity);
		// The remove icons stay hidden until delete mode is switched on.
		assertEquals(View.GONE, cell(grid, 1, R.id.img_remove).getVisibility());
		activity.findViewById(R.id.btn_delete).performClick();
		// The icons appear only after the grid rebinds its cells, so the test polls for them.
		waitFor(() -> cell(grid, 0, R.id.img_remove).getVisibility() == View.VISIBLE
				&& cell(grid, 2, R.id.img_remove).getVisibility() == View.VISIBLE);

		// No is answered first, so on the second pass cell 1 still holds the tall photo. After No
		// the list is [p0, p1, p2]; after Yes it is [p0, p2].
		for (int answer : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			cell(grid, 1, R.id.img_remove).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Are you sure You want to delete?", shadowOf(dialog).getMessage().toString());
			dialog.getButton(answer).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList(p[0].toString(), p[2].toString()), GI_Extend.Final_Selected_Image);
		// The grid drops the cell only after the adapter change is laid out.
		waitFor(() -> grid.getChildCount() == 2);
	}

	/** Drops Robolectric's blank 100x100 Images.Media.getBitmap, so the real one decodes the file. */
	@Implements(MediaStore.Images.Media.class)
	public static class RealImagesMedia {
	}

	@Test
	@Config(shadows = RealImagesMedia.class)
	public void zoomOkSavesTheCropIntoTheSlot() throws Exception {
		GI_AlbumArrange activity = open(photos());
		GI_DynamicGridView grid = grid(activity);
		// Cell 1 holds the tall green photo; tapping its image opens the zoom dialog.
		cell(grid, 1, R.id.item_img).performClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		GI_CustomImageView zoomed = zoom.findViewById(R.id.ImageViewZoom);
		assertNotNull(zoomed.getDrawable());
		// Idling lets the zoom view finish its layout before OK reads it.
		shadowOf(Looper.getMainLooper()).idle();
		zoom.findViewById(R.id.btn_ok).performClick();
		// The crop is saved by a background task.
		settle();

		assertFalse(zoom.isShowing());
		File[] crops = files(new File(appFolder(), "edittmpzoom"));
		assertEquals(1, crops.length);
		assertTrue(crops[0].getName().matches("crop_\\d+\\.jpg"));
		// A green centre shows the crop came from the tapped slot's photo.
		assertCentre(GREEN, BitmapFactory.decodeFile(crops[0].getPath()));
		// Besides the crop, one PNG copy is written to the public Downloads folder.
		File[] shared = files(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
		assertEquals(1, shared.length);
		assertTrue(shared[0].getName().matches("share_image_\\d+\\.png"));
		// Slot 1 now points to a MediaStore row whose path is the crop file.
		assertEquals(crops[0].getPath(), dataOf(GI_Extend.Final_Selected_Image.get(1)));
	}

	@Test
	public void editorResultReplacesTheSlot() throws Exception {
		Uri[] p = photos();
		GI_AlbumArrange activity = open(p);
		cell(grid(activity), 2, R.id.img_edit).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ImageEditorActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(p[2].toString(), started.intent.getStringExtra("imguri"));
		String output = started.intent.getStringExtra("output");
		// The editor is told to write a crop_<digits>.jpg under the app folder's edittmp.
		assertTrue(output, output.matches(new File(appFolder(), "edittmp").getPath() + "/crop_\\d+\\.jpg"));

		// Only onCreate runs; the result code and intent the editor set there are handed back as
		// if it had finished.
		ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, started.intent).create().get();
		shadowOf(activity).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// Slot 2 now resolves to the editor's output file, while slot 1 keeps its original URI.
		assertEquals(output, dataOf(GI_Extend.Final_Selected_Image.get(2)));
		assertEquals(p[1].toString(), GI_Extend.Final_Selected_Image.get(1));
	}

	/** Taps a mode choice; checks the mode, the cells' scale type and the saved copy of the wide photo. */
	private static void choose(GI_DynamicGridView grid, View choice, int mode, ImageView.ScaleType scaleType) throws Exception {
		// The copy of the first (wide) photo is deleted first, so a file from an earlier choice
		// cannot satisfy the check.
		File copy = new File(Environment.getExternalStorageDirectory(), "VideoMaker/temp/image_00000.jpg");
		copy.delete();
		choice.performClick();
		settle();
		assertEquals(mode, GI_AlbumArrange.frameMode);
		// A null scaleType skips the cell check for the popup's Square.
		for (int n = 0; scaleType != null && n < grid.getChildCount(); n++) {
			assertEquals(scaleType, cell(grid, n, R.id.item_img).getScaleType());
		}
		Bitmap b = BitmapFactory.decodeFile(copy.getPath());
		// Mode 0 keeps 60x40, and the other modes give a square of the short side. For example,
		// mode 1 turns the 60x40 photo into "40x40".
		assertEquals((mode == 0 ? 60 : 40) + "x40", size(b));
	}

	@Test
	public void modeBoxesSetScaleTypeAndSaveCopies() throws Exception {
		GI_AlbumArrange activity = open(photos());
		GI_DynamicGridView grid = grid(activity);
		// One row holds the image buttons and the other holds the layouts around them; both must
		// switch modes, and the column index is the frame mode.
		int[][] boxes = {{R.id.imgbtn_original, R.id.imgbtn_sqaure, R.id.imagbtn_fill}, {R.id.lnr_original, R.id.lnr_square, R.id.lnr_fill}};
		ImageView.ScaleType[] types = {ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.FIT_XY};
		for (int[] row : boxes) {
			for (int mode = 0; mode < 3; mode++) {
				choose(grid, activity.findViewById(row[mode]), mode, types[mode]);
			}
		}
	}

	@Test
	public void optionsPopupSwitchesOriginalAndSquare() throws Exception {
		GI_AlbumArrange activity = open(photos());
		GI_DynamicGridView grid = grid(activity);
		// The popup offers only modes 0 and 1.
		for (int mode = 0; mode < 2; mode++) {
			activity.findViewById(R.id.btn_options).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			// The popup's Square sets FIT_XY on the cells, where the Square box sets CENTER_CROP
			choose(grid, popup.getContentView().findViewById(mode == 0 ? R.id.txt_original : R.id.txt_crop), mode,
					mode == 0 ? ImageView.ScaleType.CENTER_INSIDE : null);
			assertFalse(popup.isShowing());
		}
	}

	@Test
	public void timeStripSetsTwoAndAHalfSeconds() throws Exception {
		GI_AlbumArrange activity = open(photos());
		// The time strip stays hidden until the time button is pressed.
		assertEquals(View.GONE, activity.findViewById(R.id.relativetime).getVisibility());
		activity.findViewById(R.id.btn_time).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativetime).getVisibility());
		final GI_HorizontalListView1 list = activity.findViewById(R.id.timelist_View);
		// Ten preset durations fill the strip.
		waitFor(() -> list.getChildCount() == 10);
		String labels = "";
		for (int n = 0; n < 10; n++) {
			labels += ((TextView) list.getChildAt(n)).getText() + " ";
		}
		assertEquals("0.1s 0.5s 1s 1.5s 2s 2.5s 3s 4s 5s 10s ", labels);

		View label = list.getChildAt(5);
		// A down and an up on the same spot make a tap; child 5 is "2.5s".
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, label));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, label));
		assertEquals(2.5f, GI_Utils.secondsPerSlide, 0f);
		// The highlight moves from index 0, the position the base class resets to, to index 5.
		waitFor(() -> list.getChildAt(5).isSelected() && !list.getChildAt(0).isSelected());
	}

	@Test
	public void nextWithOnePhotoOnlyWarns() throws Exception {
		GI_AlbumArrange activity = open(addPhoto("one", 60, 40, RED));
		activity.findViewById(R.id.ivBtnNext).performClick();
		settle();
		assertEquals("Select At Least 2 Images..", ShadowToast.getTextOfLatestToast());
		// No tmp folder means no frame was built for a single photo.
		assertFalse(new File(appFolder(), "tmp").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void nextBuildsTheFramesInEachModeAndOpensTheStory() throws Exception {
		final GI_AlbumArrange activity = open(photos());
		File tmp = new File(appFolder(), "tmp");
		int[] boxes = {R.id.imgbtn_original, R.id.imgbtn_sqaure, R.id.imagbtn_fill};
		for (int mode = 0; mode < 3; mode++) {
			activity.findViewById(boxes[mode]).performClick();
			settle();
			// Frames from the previous mode are removed, so the count checked below is this run's
			// count.
			if (tmp.exists()) {
				for (File f : tmp.listFiles()) {
					f.delete();
				}
			}
			activity.findViewById(R.id.ivBtnNext).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			final Intent[] started = new Intent[1];
			// getNextStartedActivity consumes the intent, so the first non-null one is kept in the
			// array.
			waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
			assertEquals(GI_VideostoryMakerActivity.class.getName(), started[0].getComponent().getClassName());
			assertFalse(progress.isShowing());

			File[] frames = files(tmp);
			// Three photos give four frames, because frame_00000 repeats the first photo; that is
			// why the first two are red.
			assertEquals(4, frames.length);
			Bitmap[] b = new Bitmap[4];
			for (int n = 0; n < 4; n++) {
				assertEquals(String.format("frame_%05d.jpg", n), frames[n].getName());
				b[n] = BitmapFactory.decodeFile(frames[n].getPath());
			}
			assertCentre(RED, b[0]);
			assertCentre(RED, b[1]);
			assertCentre(GREEN, b[2]);
			assertCentre(BLUE, b[3]);
			if (mode == 0) {
				// 640x640, the wide photo with bands above and below, the tall one left and right
				assertEquals("640x640", size(b[1]));
				assertColor(Color.BLACK, b[1].getPixel(320, 40));
				assertColor(Color.BLACK, b[2].getPixel(40, 320));
			} else if (mode == 1) {
				// In mode 1 the frames are squares of the screen width. A red corner shows the
				// wide photo fills the square instead of getting bands.
				int side = GI_Utils.getScreenWidth();
				for (int n = 1; n < 4; n++) {
					assertEquals(side + "x" + side, size(b[n]));
				}
				assertColor(RED, b[1].getPixel(2, 2));
			}
		}
	}

	@Test
	public void nextFramesAPhotoWithoutAMediaRowAndSkipsOneThatFailsToLoad() throws Exception {
		// A URI the loader reads though the MediaStore has no row for it, then one it can't read
		final File green = new File(Environment.getExternalStorageDirectory(), "Download/green.jpg");
		writeJpeg(green, 40, 60, GREEN);
		Uri noRow = Uri.parse("content://media/external/images/media/900");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(noRow, () -> {
			try {
				return new FileInputStream(green);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		});
		final GI_AlbumArrange activity = open(addPhoto("wide", 60, 40, RED), noRow,
				Uri.parse("content://media/external/images/media/901"), addPhoto("even", 50, 50, BLUE));
		activity.findViewById(R.id.ivBtnNext).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
		assertFalse(progress.isShowing());
		File[] frames = files(new File(appFolder(), "tmp"));
		// Four URIs still give four frames: the unreadable one adds none, and the copy of the
		// first photo makes up the count.
		assertEquals(4, frames.length);
		int[] expected = {RED, RED, GREEN, BLUE};
		for (int n = 0; n < 4; n++) {
			assertCentre(expected[n], BitmapFactory.decodeFile(frames[n].getPath()));
		}
	}

	@Test
	public void backLeavesEditModeThenFinishes() throws Exception {
		GI_AlbumArrange activity = open(photos());
		GI_DynamicGridView grid = grid(activity);
		longPress(grid, 1);
		// Lifting the finger without a move leaves edit mode on, unlike the drag test.
		grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, grid.getChildAt(1)));
		assertTrue(grid.isEditMode());
		// The first Back only leaves edit mode; the second finishes.
		activity.findViewById(R.id.ivBtnBack).performClick();
		assertFalse(grid.isEditMode());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.ivBtnBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreImagesShowsTheAlbumWithTheCountAndFinishes() throws Exception {
		// GI_AlbumNew is set up first so its static views exist; its grid is hidden so the test
		// can see the arrange screen show it again.
		Robolectric.setupActivity(GI_AlbumNew.class);
		GI_AlbumNew.llalbumGrid.setVisibility(View.GONE);
		GI_AlbumArrange activity = open(photos());
		activity.findViewById(R.id.btn_moreimage).performClick();
		assertEquals(View.VISIBLE, GI_AlbumNew.llalbumGrid.getVisibility());
		// The label shows the three selected photos.
		assertEquals("3", GI_AlbumNew.textViewselected.getText().toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sampleSizeAndCentreCrop() {
		// Only the outWidth and outHeight fields are filled in, as a bounds-only decode leaves
		// them.
		BitmapFactory.Options big = new BitmapFactory.Options();
		big.outWidth = 4000;
		big.outHeight = 3000;
		// 3000 / 8 = 375 still covers 320; 16 would not
		assertEquals(8, GI_BitmapCompression.calculateInSampleSize(big, 320, 320));

		// Red in the middle, blue strips at the sides that a square crop cuts off
		Bitmap wide = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		// The 60x40 image is blue at x 0–9 and 50–59 and red in between.
		wide.eraseColor(BLUE);
		for (int x = 10; x < 50; x++) {
			for (int y = 0; y < 40; y++) {
				wide.setPixel(x, y, RED);
			}
		}
		// To fill 80x80, the 40 px height is doubled, which makes the width 120. The centre crop
		// cuts 20 px from each side, which is the 10 source pixels of each blue strip, so the
		// corners come out red.
		Bitmap square = GI_BitmapCompression.scaleCenterCrop(wide, 80, 80);
		assertEquals("80x80", size(square));
		assertColor(RED, square.getPixel(0, 0));
		assertColor(RED, square.getPixel(79, 79));
	}
}
