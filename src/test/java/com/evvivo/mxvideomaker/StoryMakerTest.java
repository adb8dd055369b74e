/*
 * Tests the story maker screen on three solid red, green and blue frames written into tmp. The
 * tests cover slide loading, the animated preview and its timer, the seconds-per-slide controls
 * and the panel switching. They also cover filters, music trimming and playback, video encoding,
 * the viewer and Back. The preview is stepped by pausing the Choreographer and advancing the
 * looper clock. The encoded MP4 is checked with ffprobe and ffmpeg, the same way as the frame
 * colours. A FramesServer runs for every test, because the screen requests its frame list when it
 * opens.
 */
package com.evvivo.mxvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evvivo.mxvideomaker.host.FramesServer;
import com.evvivo.mxvideomaker.host.ShadowGPUImage;
import com.example.utill.GI_PreferenceManager;
import com.example.utill.GI_Utils;
import com.video.filter.GI_IFHefeFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoryMakerTest extends AppTestBase {

	private static final int[] SLIDES = {Color.RED, Color.GREEN, Color.BLUE};

	private FramesServer frames;

	/** The screen asks the frames server for its list on opening. */
	@Before
	public void startFramesServer() throws Exception {
		// Started before each activity is built, so the frame-list request on opening has a server
		// to reach.
		frames = new FramesServer().start();
	}

	@After
	public void stopFramesServer() {
		frames.stop();
	}

	private GI_VideostoryMakerActivity open() throws Exception {
		writeFrames(SLIDES);
		ActivityController<GI_VideostoryMakerActivity> controller =
				Robolectric.buildActivity(GI_VideostoryMakerActivity.class).setup();
		// Idling runs what setup posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The colour (RED, GREEN or BLUE) whose channel leads at the image's centre. */
	private static int dominant(Bitmap bitmap) {
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
		// For example, (200,30,30) gives RED. When green and blue are equal and not below red, the
		// result falls to BLUE, as with (30,30,30).
		return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
	}

	/** Presses Next and waits until the video is written. */
	private static File makeVideo(GI_VideostoryMakerActivity activity) throws Exception {
		activity.findViewById(R.id.ivBtnNext).performClick();
		final GI_VideostoryMakerActivity a = activity;
		// pd is null until Next creates the progress dialog, so the wait needs it to exist and to
		// be hidden again.
		waitFor(() -> a.pd != null && !a.pd.isShowing());
		return new File(activity.outputPath);
	}

	@Test
	public void opensTheFramesAsSlidesInFrameOrder() throws Exception {
		GI_VideostoryMakerActivity activity = open();
		// Three slides at the default 2 s each give 00:06.
		assertEquals("3 Slides", text(activity, R.id.tvNoofSlide));
		assertEquals("00:06", text(activity, R.id.tvEndVideo));
		assertEquals("6.0 Seconds", text(activity, R.id.tvSlideDuration2));
		for (int i = 0; i < SLIDES.length; i++) {
			assertEquals(SLIDES[i], dominant(activity.bArr.get(i)));
		}
	}

	@Test
	public void playAnimatesTheSlidesInOrderAndPlayAgainPauses() throws Exception {
		final GI_VideostoryMakerActivity activity = open();
		final ImageView slide = activity.findViewById(R.id.slide_1);
		final ImageView play = activity.findViewById(R.id.ivBtnPreview);
		final SeekBar seek = activity.findViewById(R.id.sbVideo);
		play.performClick();
		assertTrue(activity.isPlay);
		assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		final List<Bitmap> seen = new ArrayList<Bitmap>();
		seen.add(shown(slide));
		// With the Choreographer paused, animation frames move only with the looper clock. Each
		// 100 ms step records any new bitmap the slide shows.
		ShadowChoreographer.setPaused(true);
		while (activity.isPlay) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (shown(slide) != seen.get(seen.size() - 1)) {
				seen.add(shown(slide));
			}
		}
		List<Bitmap> b = activity.bArr;
		// The run ends back on the first slide: 0, 1, 2, 0.
		assertEquals(Arrays.asList(b.get(0), b.get(1), b.get(2), b.get(0)), seen);
		// The preview's timer runs in real time; frames need the paused clock moved on.
		for (int i = 0; i < 3000 && !"00:01".equals(text(activity, R.id.tvStartVideo)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
		assertEquals("00:01", text(activity, R.id.tvStartVideo));
		// Progress counts milliseconds, so 1000 is one second.
		assertTrue(seek.getProgress() >= 1000);

		// isPlay is already false after the run, so the first click starts the preview again and
		// the second pauses it.
		play.performClick();
		play.performClick();
		assertFalse(activity.isPlay);
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
		Bitmap still = shown(slide);
		// While paused, repeated idles must leave the same bitmap on the slide.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(still, shown(slide));
		assertFalse(activity.isPlay);
	}

	@Test
	public void secondsPerSlideFollowMinusPlusSeekBarAndCustomDialog() throws Exception {
		GI_VideostoryMakerActivity activity = open();
		// Going from 2 to 3 s per slide gives 3 slides × 3 s = 9 seconds.
		activity.findViewById(R.id.ivBtnIncrement).performClick();
		assertEquals("3", text(activity, R.id.tvSlideCount));
		assertEquals("9 Seconds", text(activity, R.id.tvSlideDuration2));
		activity.findViewById(R.id.ivBtnDecrement).performClick();
		activity.findViewById(R.id.ivBtnDecrement).performClick();
		assertEquals("1", text(activity, R.id.tvSlideCount));
		// Going below 1 is refused with a toast, and the value stays.
		activity.findViewById(R.id.ivBtnDecrement).performClick();
		assertEquals("Minimum value Exceed.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(activity, R.id.tvSlideCount));
		((TextView) activity.findViewById(R.id.tvSlideCount)).setText("99");
		activity.findViewById(R.id.ivBtnIncrement).performClick();
		assertEquals("Maximum value Exceed.", ShadowToast.getTextOfLatestToast());

		SeekBar seek = activity.findViewById(R.id.seekslideincrese);
		// The value shown is the progress plus one: 14 gives 15 s per slide and 45 seconds in all.
		seek.setProgress(14);
		assertEquals("15", text(activity, R.id.tvSlideCount));
		assertEquals("45 Seconds", text(activity, R.id.tvSlideDuration2));
		seek.setProgress(0);
		assertEquals("1", text(activity, R.id.tvSlideCount));

		activity.findViewById(R.id.btn_alertdialog).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.alert_editslide)).setText("");
		dialog.findViewById(R.id.btn_dialog).performClick();
		assertEquals("2", text(activity, R.id.tvSlideCount));
		activity.findViewById(R.id.btn_alertdialog).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.alert_editslide)).setText("4");
		dialog.findViewById(R.id.btn_dialog).performClick();
		assertEquals("4", text(activity, R.id.tvSlideCount));
		assertEquals("12 Seconds", text(activity, R.id.tvSlideDuration2));
		assertFalse(dialog.isShowing());
		// 0 s per slide gives the default too, so the preview has time to play
		activity.findViewById(R.id.btn_alertdialog).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.alert_editslide)).setText("0");
		dialog.findViewById(R.id.btn_dialog).performClick();
		assertEquals("2", text(activity, R.id.tvSlideCount));
		activity.findViewById(R.id.ivBtnPreview).performClick();
		assertTrue(activity.isPlay);
		activity.findViewById(R.id.ivBtnPreview).performClick();
	}

	@Test
	public void aPreviewStoppedByAnotherControlStopsItsTimer() throws Exception {
		GI_VideostoryMakerActivity activity = open();
		SeekBar seek = activity.findViewById(R.id.sbVideo);
		View play = activity.findViewById(R.id.ivBtnPreview);
		play.performClick();
		// The preview timer runs in real time, so real sleeps let progress build up.
		Thread.sleep(500);
		// Opening the theme panel stops the preview.
		activity.findViewById(R.id.iv_theme).performClick();
		Thread.sleep(150);
		shadowOf(Looper.getMainLooper()).idle();
		int stoppedAt = seek.getProgress();
		assertTrue(stoppedAt > 0);
		// Progress must not move 500 ms after the stop, which shows the timer ended.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stoppedAt, seek.getProgress());

		long started = System.currentTimeMillis();
		play.performClick();
		int from = seek.getProgress();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// One timer: 100 ms of progress per 100 ms
		assertTrue(seek.getProgress() - from <= System.currentTimeMillis() - started + 100);
		play.performClick();
	}

	@Test
	public void eachPanelIconShowsItsPanelOnly() throws Exception {
		GI_VideostoryMakerActivity activity = open();
		int[] icons = {R.id.iv_music, R.id.iv_time, R.id.iv_filter, R.id.iv_theme};
		int[] panels = {R.id.music_layout, R.id.time_layout, R.id.filter_layout, R.id.theme_layout};
		for (int i = 0; i < icons.length; i++) {
			activity.findViewById(icons[i]).performClick();
			for (int j = 0; j < panels.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, activity.findViewById(panels[j]).getVisibility());
			}
		}
		activity.findViewById(R.id.iv_theme).performClick();
		// Tapping the open panel's icon again hides that panel.
		assertEquals(View.GONE, activity.findViewById(R.id.theme_layout).getVisibility());
	}

	@Test
	public void filterPanelListsNoneAndTheFourteenFiltersAndATapSelectsOne() throws Exception {
		final GI_VideostoryMakerActivity activity = open();
		final LinearLayout strip = activity.findViewById(R.id.linearLayoutFilter);
		activity.findViewById(R.id.iv_filter).performClick();
		// Fifteen entries: none plus the fourteen filters.
		waitFor(() -> strip.getChildCount() == 15);
		String[] names = {"none", "1977", "Amaro", "Hefe", "Hadson", "Inkwell", "Lomo", "Lord Kelvin",
				"Nashville", "Rise", "Sierra", "Toaster", "Valencia", "Walden", "Xp roll"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) strip.getChildAt(i).findViewById(R.id.tvEffectName)).getText());
		}
		ImageView slide = activity.findViewById(R.id.slide_1);
		strip.getChildAt(3).findViewById(R.id.llThumb).performClick();
		// Child 3 is Hefe, and filterIndex is the child index minus one, so none is −1.
		assertEquals(2, GI_Utils.filterIndex);
		assertTrue(((ShadowGPUImage) Shadow.extract(activity.mGpuImage)).filter instanceof GI_IFHefeFilter);
		// The slide now shows a filtered bitmap, not the original.
		assertNotSame(activity.bArr.get(0), shown(slide));

		ShadowGPUImage gpu = (ShadowGPUImage) Shadow.extract(activity.mGpuImage);
		// Clearing the recorded filter means the next assert proves encoding set it again.
		gpu.filter = null;
		assertTrue(makeVideo(activity).exists());
		assertTrue(gpu.filter instanceof GI_IFHefeFilter);

		strip.getChildAt(0).findViewById(R.id.llThumb).performClick();
		assertEquals(-1, GI_Utils.filterIndex);
		// Choosing none restores the original bitmap.
		assertSame(activity.bArr.get(0), shown(slide));
	}

	@Test
	public void musicIsPickedTrimmedPlayedPausedEncodedAndCleared() throws Exception {
		final GI_VideostoryMakerActivity activity = open();
		File track = new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3");
		track.getParentFile().mkdirs();
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-af", "adelay=1000",
				track.getPath());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, track.getPath());
		values.put(MediaStore.Audio.Media.TITLE, "Tone");
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		// The player needs media info for this path: a 5000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

		activity.findViewById(R.id.ivBtnAddMusic).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		GI_AudioSelectActivity picker = Robolectric.buildActivity(GI_AudioSelectActivity.class, request.intent).setup().get();
		// Takes the first ListView found in the picker's window.
		ListView list = (ListView) findView(picker.getWindow().getDecorView(), ListView.class);
		assertEquals("Tone", list.getAdapter().getItem(0).toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chosen = shadowOf(picker).getResultIntent();
		assertEquals(track.getPath(), chosen.getStringExtra("audiopath"));
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, chosen);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Tone", text(activity, R.id.tvMusicTitle));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.MusicView).getVisibility());
		assertEquals(0, activity.seekMusic.getLeftProgress());
		// The trim range first spans the whole 5000 ms track.
		assertEquals(5000, activity.seekMusic.getRightProgress());

		activity.seekMusic.setRightProgress(3000);
		activity.seekMusic.setLeftProgress(1000);
		activity.findViewById(R.id.ivBtnMusicPlay).performClick();
		assertTrue(activity.mPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idle();
		// Playback starts at the left handle, 1000 ms.
		assertTrue(activity.mPlayer.getCurrentPosition() >= 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertFalse(activity.mPlayer.isPlaying());
		// Playback stops at the right handle, 3000 ms, with 100 ms of slack.
		assertTrue(activity.mPlayer.getCurrentPosition() <= 3100);
		activity.findViewById(R.id.ivBtnMusicPlay).performClick();
		assertTrue(activity.mPlayer.isPlaying());
		activity.findViewById(R.id.ivBtnMusicPlay).performClick();
		assertFalse(activity.mPlayer.isPlaying());
		// The preview plays the same player, from the slice start when it starts from the first slide
		MediaPlayer player = activity.mPlayer;
		View preview = activity.findViewById(R.id.ivBtnPreview);
		// Slides move on only with the clock, so the preview runs while the clock is moved
		ShadowChoreographer.setPaused(true);
		shadowOf(Looper.getMainLooper()).idle();
		preview.performClick();
		assertSame(player, activity.mPlayer);
		for (int k = 0; k < 6; k++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(player.isPlaying());
		// The preview started from the first slide, so after 600 ms from the 1000 ms slice start
		// the position is at least 1500.
		assertTrue(player.getCurrentPosition() >= 1500);
		activity.findViewById(R.id.iv_theme).performClick();
		preview.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(player.isPlaying());
		// Starting again from the first slide seeks back to the slice start, so the position is
		// below 1500.
		assertTrue(player.getCurrentPosition() < 1500);
		preview.performClick();
		assertFalse(player.isPlaying());
		// The frame left pending would hold back the main looper's other messages
		ShadowChoreographer.setPaused(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		File video = makeVideo(activity);
		assertTrue(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
				video.getPath()).contains("audio"));
		// The audio starts at the slice start, where the tone is
		String volume = run("ffmpeg", "-t", "0.5", "-i", video.getPath(), "-vn", "-af", "volumedetect", "-f", "null", "-");
		String max = volume.replaceAll("(?s).*max_volume: (\\S+) dB.*", "$1");
		// The first 1 s of the track is silent, so a loud first half-second shows the audio starts
		// at the 1000 ms slice start, where the tone is.
		assertTrue(volume, Double.parseDouble(max) > -20);

		activity.findViewById(R.id.ivBtnMusicClear).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.MusicView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBtnAddMusic).getVisibility());
		// Clearing the music also resets the music preference.
		assertFalse(GI_PreferenceManager.getisMusic());
	}

	@Test
	public void nextEncodesTheSlidesInOrderForTheChosenSecondsAndOpensTheViewer() throws Exception {
		GI_VideostoryMakerActivity activity = open();
		// Raises the duration from 2 to 3 s per slide.
		activity.findViewById(R.id.ivBtnIncrement).performClick();
		File video = makeVideo(activity);

		// The video is written directly in the app folder.
		assertEquals(new File(appFolder(), video.getName()), video);
		assertTrue(video.getName().matches("video_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
		String path = video.getPath();
		assertEquals("video", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path));
		// frame_00000 (a copy of the first slide) and the three slides, 3 s each.
		assertEquals(12.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
				"-of", "csv=p=0", path)), 0.6);
		int[] expected = {Color.RED, Color.RED, Color.GREEN, Color.BLUE};
		for (int i = 0; i < expected.length; i++) {
			File still = new File(appFolder(), "still" + i + ".png");
			// Samples the middle of each 3 s segment: 1.5, 4.5, 7.5 and 10.5 s.
			run("ffmpeg", "-v", "error", "-y", "-ss", "" + (i * 3 + 1.5), "-i", path, "-frames:v", "1", still.getPath());
			assertEquals("still " + i, expected[i], dominant(BitmapFactory.decodeFile(still.getPath())));
		}
		// Encoding empties tmp.
		assertEquals(0, new File(appFolder(), "tmp").list().length);

		// Advancing the clock 2 s lets the delayed start of the viewer run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(path, open.getStringExtra("videourl"));
		assertTrue(activity.isFinishing());
		GI_VideoViewActivity viewer = Robolectric.buildActivity(GI_VideoViewActivity.class, open).setup().get();
		VideoView videoView = (VideoView) findView(viewer.getWindow().getDecorView(), VideoView.class);
		ShadowVideoView shadowVideo = shadowOf(videoView);
		assertEquals(path, shadowVideo.getVideoPath());
		// Calling the prepared listener directly stands for the video becoming ready.
		shadowVideo.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
	}

	private static View findView(View view, Class<?> type) {
		// Depth-first search that returns the first match in child order, or null when nothing
		// matches.
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findView(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void backStopsThePreviewThenClearsTheFramesButCropsAndFinishes() throws Exception {
		GI_VideostoryMakerActivity activity = open();
		// A crop file that Back must leave in place.
		writeJpeg(new File(appFolder(), "tmp/crop_1.jpg"), 10, 10, Color.RED);
		GI_Utils.filterIndex = 3;
		GI_Utils.themeName = "theme";
		activity.findViewById(R.id.ivBtnPreview).performClick();
		assertTrue(activity.isPlay);
		activity.findViewById(R.id.ivBtnBack).performClick();
		assertFalse(activity.isPlay);
		assertTrue(activity.isFinishing());
		// Only the crop is left, so the frame files were deleted.
		assertEquals("crop_1.jpg", String.join(",", new File(appFolder(), "tmp").list()));
		assertEquals(-1, GI_Utils.filterIndex);
		assertEquals(null, GI_Utils.themeName);
	}

	@Test
	public void themeByPathShowsTheFirstSlideThroughThePhotoThumb() throws Exception {
		GI_VideostoryMakerActivity activity = open();
		File themes = new File(appFolder(), "Themes");
		writePng(new File(themes, "n_rain.png"));
		writePng(new File(themes, "n_thumb_rain.png"));
		// Both the theme and its thumb exist under Themes before the path is passed in.
		activity.callEditIntent(new File(themes, "n_rain.png").getPath());
		Bitmap preview = shown((ImageView) activity.findViewById(R.id.ivPreview));
		assertEquals(Color.RED, dominant(preview));
		// Pixel (1,1) falls in the theme's yellow border, so the theme is drawn over the red first
		// slide.
		assertEquals(Color.YELLOW, preview.getPixel(1, 1));
		assertEquals(0, GI_Utils.filterIndex);
	}

	/** A theme: a yellow border around a clear middle. */
	private static void writePng(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap theme = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 100; y++) {
				// A 10 px yellow border around a transparent 80x80 middle.
				theme.setPixel(x, y, x < 10 || y < 10 || x >= 90 || y >= 90 ? Color.YELLOW : Color.TRANSPARENT);
			}
		}
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		theme.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
