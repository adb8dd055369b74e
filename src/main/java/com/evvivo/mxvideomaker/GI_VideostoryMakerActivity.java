/*
 * Builds a slideshow video from the numbered frame_00* JPEGs in the app's tmp folder. The user
 * previews the slides and picks seconds per slide, a trimmed music slice, one of the GPU filters
 * in fList and an overlay frame. The slides are then drawn onto square bitmaps, saved back as
 * numbered JPEGs and passed as ffmpeg-style arguments to videomakingcallingclass.videomakingfunc.
 * State is shared through static GI_Utils fields (filterIndex, framePostion, bitmap, width), the
 * preview list bArr, the preview markers lastImageIndex and isPlay, and the single MediaPlayer
 * mPlayer. The Next button runs ProcessImage, then ProcessVideo, then posts runnable, which opens
 * GI_VideoViewActivity about two seconds later; the story-name dialog's Save button starts a
 * second path through prepareImage, SaveExtraBitmap and ProcessVideoAsync.
 */
package com.evvivo.mxvideomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.common.videomakingtenmb.videomakingcallingclass;
import com.example.model.GI_FramePointSet;
import com.example.model.GI_VideoPlayerState;
import com.example.utill.GI_PreferenceManager;
import com.example.utill.GI_Utils;
import com.evvivo.mxvideomaker.newalbum.GI_VideoSliceSeekBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.video.drawtext.GI_PhotoThumb;
import com.video.filter.GI_IF1977Filter;
import com.video.filter.GI_IFAmaroFilter;
import com.video.filter.GI_IFHefeFilter;
import com.video.filter.GI_IFHudsonFilter;
import com.video.filter.GI_IFInkwellFilter;
import com.video.filter.GI_IFLomoFilter;
import com.video.filter.GI_IFLordKelvinFilter;
import com.video.filter.GI_IFNashvilleFilter;
import com.video.filter.GI_IFRiseFilter;
import com.video.filter.GI_IFSierraFilter;
import com.video.filter.GI_IFToasterFilter;
import com.video.filter.GI_IFValenciaFilter;
import com.video.filter.GI_IFWaldenFilter;
import com.video.filter.GI_IFXprollFilter;
import com.video.webservice.GI_BitmapCompression;
import com.video.webservice.GI_DownloadData;
import com.video.webservice.GI_HsItem;
import com.video.webservice.GI_PrefetchData;
import com.video.webservice.GI_onDataLoad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.ResponseListener;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
* Class contain operation of creating a Video
*/
public class GI_VideostoryMakerActivity extends Activity implements OnClickListener, ResponseListener<Bitmap>,GI_onDataLoad {

	/**
	 * Static theme flags outlive the activity, and onCreate resets three of them. Theme_Status and
	 * Theme_Second make Back close the theme recycler view or the slide-detail panel before it
	 * leaves the screen.
	 */
	public static boolean Theme_Filter;
	public static int Theme_Number;
	public static boolean Theme_Status = false;
	public static boolean Theme_Second = false;
	/**
	 * The frame thumb task is kept in a field because its own doInBackground and onlistLoaded both
	 * poll isCancelled() on it.
	 */
	addFrameThumbToHs framesHsTask;
	/**
	 * Shared counter with two users. response() uses it to label and tag filter thumbs, and
	 * prepareImage uses it as the next output frame number, which processVideoCreate starts at 1.
	 */
	private int i;
	private boolean isFilterClicked;
	/**
	 * Elapsed preview time in milliseconds. Each 100 ms timer tick adds seekaddval to it, and it
	 * is shown in sbVideo and tvStartVideo.
	 */
	int seekindex=0;
	FrameLayout flPreview;
	ImageView ivPreview;
	int length = 0;
	ImageButton imgbtn_theme,imgbtn_second,imgbtn_filter;
	ImageView iv_music;
	ImageView iv_time;
	ImageView iv_filter;
	ImageView iv_theme;
	String[] names;
	int noOfImg = 0;
	View music_layout,time_layout,filter_layout,theme_layout;
	/**
	 * True while filter thumbs are being built, so response() adds the bitmaps GPUImage hands
	 * back; addFrameThumbToHs sets it to false.
	 */
	private boolean addEffectThumbsAsync;
	GPUImage mGpuImage;
	LinearLayout linearLayoutFilter, llFrameList;
	HorizontalScrollView hsFrameList;
	/**
	 * The fourteen filters, in the same order as thumbName. GI_Utils.filterIndex indexes this
	 * list, and filter thumb k + 1 in the strip maps to entry k.
	 */
	List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();
	ArrayList<LinearLayout> ivFilterEffect;
	ArrayList<LinearLayout> ivThumbEffect;
	ArrayList<String> themeNameArr;
	ArrayList<String> themeFilter;
	Context mContext;
	boolean isBackFromMusic = false;
	/**
	 * Thumb backgrounds for filters and frames, indexed like ivFilterEffect and ivThumbEffect. The
	 * selected one gets the select2_frame border and the rest get filter_border.
	 */
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	ArrayList<FrameLayout> hsViewsList = new ArrayList<FrameLayout>();
	/**
	 * 99 is the normal state, in which onBackPressed leaves the screen. Any other value makes Back
	 * only reset the bottom panel and set this back to 99.
	 */
	int backPage = 99;
	String folderPath = null;
	int screenwidth, screenheight;
	MediaPlayer mPlayer = null;
	Timer mTimer;
	/**
	 * Path of the chosen music track. onActivityResult sets it, and it is passed as the second
	 * encoder input when the music preference is on.
	 */
	private static String audioPath = null;
	ImageLoader imageLoader;
	String outputPath = "";
	int mDuration;
	/**
	 * Positions of the highlighted thumbs in ivFilterEffect and ivThumbEffect. selectedFrame also
	 * picks the list entry that setOfflineFrame reads.
	 */
	int selectedFilter,selectedFrame;
	DisplayImageOptions optsFull, optsThumb;
	/**
	 * Theme file name prefix; callEditIntent resets it to n before stripping it from the theme
	 * name.
	 */
	static String prefixstr = "n";
	/**
	 * Index of the slide the preview showed last; -1 means the preview is at its start. Calling
	 * animate with -1 while this is -1 takes the stop branch and shows slide 0.
	 */
	int lastImageIndex = -1;

	LinearLayout llSlideDetail;

	/**
	 * Request codes for startActivityForResult; onActivityResult handles only music and themes.
	 */
	private static final int RESULT_FROM_MUSIC = 91;
	private static final int RESULT_FROM_THEMES = 92;
	private static final int RESULT_FROM_FRONTCOVER = 93;
	private static final int RESULT_FROM_BACKCOVER = 94;

	/**
	 * Slides decoded for the on-screen preview, in the order front cover, sorted tmp frames, back
	 * cover. Its size is the slide count used in the duration labels.
	 */
	ArrayList<Bitmap> bArr = new ArrayList<Bitmap>();

	/**
	 * Start and stop of the music slice, updated from the slice seek bar's listener; StateObserver
	 * polls playback against that slice.
	 */
	private GI_VideoPlayerState videoPlayerState = new GI_VideoPlayerState();
	private StateObserver videoStateObserver = new StateObserver();

	TextView tvStartVideo, tvEndVideo, tvNoofSlide, tvSlideCount,
			tvMusicTitle, tvSeekLeft, tvSeekRight,cus_txt_seconds;

	ImageView slide_0,slide_frame, ivBtnBack, ivBtnNext, ivBtnPreview,
			ivBtnAddMusic, ivBtnMusicPlay, ivBtnMusicClear;

    ImageButton ivBtnDecrement, ivBtnIncrement, ivBtnCleraFilter;
	HorizontalScrollView hsBottomView;
	LinearLayout llBottomView, llHSView;
	GI_PhotoThumb photoThumb;
		
	TextView tvSlideDuration;
	TextView toolbarTitle;
	RelativeLayout llMusicView;
	HorizontalScrollView title_horizontalScrollView;
	/**
	 * Position in fileList for the prepareImage and callFurtherLoop recursion.
	 */
	int processCnt;
	Button btn_alertdialog,btn_two,btn_four,btn_six,btn_eight,btn_ten;
	/**
	 * Sets up the screen. It keeps the display awake, starts loading the interstitial ad, binds
	 * the views, builds the filter list and starts loading frame thumbs. It also shows
	 * tmp/frame_00001.jpg as the first preview image if that file exists, and wires the tool-panel
	 * toggles, the seconds-per-slide seek bar and the custom-duration dialog. The four tool icons
	 * share one rule: opening a panel hides the other three, and tapping the icon of an open panel
	 * hides it.
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.gi_activity_storymaker);
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		entryInterstitialAd.loadAd(adRequest);
		
		mContext = this;
		Theme_Status = false;
		Theme_Filter = false;
		Theme_Second = false;
		FindByID();
		mGpuImage = new GPUImage(mContext);
		// fList must be filled before any preview or filter thumb uses GI_Utils.filterIndex to
		// index it.
		addFilters();
		btn_alertdialog = findViewById(R.id.btn_alertdialog);
		txttme = findViewById(R.id.txttme);
		// Default of 2 seconds per slide, which matches btn_two being highlighted below.
		txttme.setText("2");
		btn_two = findViewById(R.id.btn_two);
		btn_four = findViewById(R.id.btn_four);
		btn_six = findViewById(R.id.btn_six);
		btn_eight = findViewById(R.id.btn_eight);
		btn_ten = findViewById(R.id.btn_ten);
			// This uses GI_Utils.width as it stands before the reassignment further down. For
			// width 1080: 1080 - 1080*15/480 = 1080 - 33 = 1047. The frame task reads it.
			frameWidth = GI_Utils.width - (GI_Utils.width * 15 / 480);
			framesHsTask = new addFrameThumbToHs();
			framesHsTask.execute();
			btn_two.setBackgroundColor(Color.parseColor("#7ac5f6"));
			// App folder on external storage; the slide JPEGs live in its tmp subfolder.
			folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
			File ffile = new File(folderPath + "/tmp/frame_00001.jpg");
			if (ffile.exists()) {
				Bitmap mBitmap = BitmapFactory.decodeFile(ffile.getAbsolutePath());
				ivPreview.setImageBitmap(mBitmap);
			}
			screenheight = GI_Utils.getScreenHeight();
			screenwidth = GI_Utils.getScreenWidth();
			// From here on GI_Utils.width holds the screen width, which frame decoding and frame
			// layout read as the side of the square.
			GI_Utils.width = GI_Utils.getScreenWidth();
			GI_Utils.selectedTimePosition = 1;
			cus_txt_seconds = findViewById(R.id.cus_txt_seconds);
			
			initImageLoader();
			Theme_Path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
	
			setupRecyclerFeed();
			seekslideincrese = findViewById(R.id.seekslideincrese);
			tvSlideCountDesc_Interval = findViewById(R.id.tvSlideCountDesc_Interval);
			tvSlideCountDesc_Interval.setText("2");
			// Progress 0..14 maps to 1..15 seconds per slide through progress + 1.
			seekslideincrese.setMax(14);
			seekslideincrese.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					Log.e("", "value"+progress);
					// Example: progress 2 gives 3 s per slide, so with 5 slides the labels read 3
					// and 15 Seconds. animate and onclickNext read tvSlideCount, so this seek bar
					// sets both the preview speed and the encoded frame rate.
					int custom_value = progress+1;
					tvSlideCountDesc_Interval.setText(String.valueOf(custom_value));
					 // A running preview is stopped and rewound so it does not keep the old slide
					 // length.
					 if(isPlay)
					 {	
				            lastImageIndex = -1;
				            animate(slide_0, lastImageIndex, false);
				            ivBtnPreview.setImageResource(R.drawable.play);
					 }
					 if (mPlayer != null) {
							if (mPlayer.isPlaying()) {
								mPlayer.pause();
								ivBtnMusicPlay.setImageResource(R.drawable.play);
								// The music goes back to the left slice thumb, which matches a
								// preview restarted from slide 0.
								mPlayer.seekTo(seekMusic.getLeftProgress());
							}
						}
					tvSlideCount.setText("" + custom_value);
					int noofslide = 0;
					if (bArr != null) {
						noofslide = bArr.size();
					}
					tvSlideCount.setText("" + custom_value);
					cus_txt_seconds.setText(""+(custom_value*noofslide));
					tvSlideDuration.setText((custom_value * noofslide) + " Seconds");
				}
			});
			iv_music.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(music_layout.getVisibility()==View.VISIBLE){
						music_layout.setVisibility(View.GONE);
					}
					else{
						music_layout.setVisibility(View.VISIBLE);
						time_layout.setVisibility(View.GONE);
						filter_layout.setVisibility(View.GONE);
						theme_layout.setVisibility(View.GONE); 
					}
					
				}
			});
	
			
	
			iv_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(time_layout.getVisibility()==View.VISIBLE){
						time_layout.setVisibility(View.GONE);
					}
					else{
						time_layout.setVisibility(View.VISIBLE); 
						music_layout.setVisibility(View.GONE);
						filter_layout.setVisibility(View.GONE);
						theme_layout.setVisibility(View.GONE); 
					}
					
				}
			});
	
			iv_filter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(filter_layout.getVisibility()==View.VISIBLE){
						filter_layout.setVisibility(View.GONE);
					}
					else{
						time_layout.setVisibility(View.GONE);
						music_layout.setVisibility(View.GONE);
						theme_layout.setVisibility(View.GONE); 
						filter_layout.setVisibility(View.VISIBLE); 
					}
					// Opening the filter strip also stops the preview. Filter thumbs are built
					// only while the strip has no children.
					title_horizontalScrollView.setVisibility(View.VISIBLE);
					linearLayoutFilter.setVisibility(View.VISIBLE); 
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					isPlay = false;
					// isFilterClicked together with the empty-strip check keeps addThumbToHs from
					// adding a second set of thumbs. The theme and music buttons clear the flag,
					// and after that the child count alone blocks a rebuild.
					if (!isFilterClicked && linearLayoutFilter.getChildCount() < 1) {
						new addThumbToHs().execute();
					}
					isFilterClicked = true;
				}
			});
	
			iv_theme.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(theme_layout.getVisibility()==View.VISIBLE){
						theme_layout.setVisibility(View.GONE);
					}
					else{
						time_layout.setVisibility(View.GONE);
						music_layout.setVisibility(View.GONE);
						filter_layout.setVisibility(View.GONE);
						theme_layout.setVisibility(View.VISIBLE); 
					}
					
					hsFrameList.setVisibility(View.VISIBLE);
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					isPlay = false;
					isFilterClicked = false;
					// Frame thumbs are reloaded only when llFrameList has no children.
					if (llFrameList.getChildCount() < 1) {
						framesHsTask = new addFrameThumbToHs();
						framesHsTask.execute();
					}
				}
			});
			
			
			btn_alertdialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("", "===alert Dialog Click");
					// The duration dialog stops any running preview and music first, because the
					// slide length is about to change.
					if (isPlay) {
						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
						ivBtnPreview.setImageResource(R.drawable.play);
						isPlay = false;
					}
					if (mPlayer != null) {
						if (mPlayer.isPlaying()) {
							mPlayer.pause();
							ivBtnMusicPlay.setImageResource(R.drawable.play);
							seekMusic.setSliceBlocked(false);
							mPlayer.seekTo(seekMusic.getLeftProgress());
							seekMusic.removeVideoStatusThumb();
						}
					}
					
					final AlertDialog alertDialog = new AlertDialog.Builder(GI_VideostoryMakerActivity.this).create();
					View view = LayoutInflater.from(GI_VideostoryMakerActivity.this).inflate(R.layout.gi_dialog_speed,
							null);
					alertDialog.setView(view);
					final EditText alert_editslide = view.findViewById(R.id.alert_editslide);
					ImageButton btn_dialog = view.findViewById(R.id.btn_dialog);
					
					// save_alert holds the last custom seconds value; 0 means none is set, so the
					// field opens empty.
					if(save_alert==0)
					{
						Log.e("", "== 1==");
						alert_editslide.setText("");
					}
					else
					{
						alert_editslide.setText("" + save_alert);
					}
					btn_dialog.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("", "==="+alert_editslide.getText());
							// Empty input, or 0 s per slide, restores the default selection: btn_two
							// is highlighted and save_alert goes back to 0.
							if(alert_editslide.getText().toString().length()==0
									|| Integer.parseInt(alert_editslide.getText().toString())==0)
							{
								Log.e("", "== 1==");
								txttme.setText("2");
								int noofslide = 0;
								if (bArr != null) {
									noofslide = bArr.size();
								}
								tvSlideCountDesc_Interval.setText("1");
								tvSlideCount.setText("2");
								tvSlideDuration.setText((2 * noofslide) + " Seconds");
								save_alert = 0;
								btn_alertdialog.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_two.setBackgroundColor(Color.parseColor("#7ac5f6"));
								btn_four.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_six.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_eight.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_ten.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_alertdialog.setText("Custom");
								
							}
							else
							{
								Log.e("", "== 2 ==");
								txttme.setText(alert_editslide.getText().toString());
								int noofslide = 0;
								if (bArr != null) {
									noofslide = bArr.size();
								}
								tvSlideCountDesc_Interval.setText(""+alert_editslide.getText().toString());
								tvSlideCount.setText(""+alert_editslide.getText().toString());
								// Example: entering 4 with 6 slides sets the labels to 4 and 24
								// Seconds, stores 4 in save_alert and relabels the custom button.
								// The text is read with Integer.parseInt, so it must hold a whole
								// number.
								int f = Integer.parseInt(alert_editslide.getText().toString());
								tvSlideDuration.setText((f * noofslide) + " Seconds");
								save_alert = f;
								
								btn_alertdialog.setBackgroundColor(Color.parseColor("#7ac5f6"));
								btn_two.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_four.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_six.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_eight.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_ten.setBackgroundColor(Color.parseColor("#2980b9"));
								btn_alertdialog.setText(alert_editslide.getText().toString()+" Sec/Silde ");
							}
							alertDialog.dismiss();
						}
					});
					alertDialog.show();
					// The dialog can only be closed through its own button, which either applies
					// the value or resets it.
					alertDialog.setCancelable(false);
				}
			});
	
	}

	/**
	 * Horizontal list with 300 px of extra layout space, so items beyond the visible area are laid
	 * out before the user scrolls to them. It starts hidden, and onBackPressed hides it again.
	 */
	private void setupRecyclerFeed() {
		recyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				mContext, LinearLayoutManager.HORIZONTAL, false) {
			@Override
			protected int getExtraLayoutSpace(RecyclerView.State state) {
				return 300;
			}
		};
		recyclerView.setLayoutManager(linearLayoutManager);

		recyclerView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Other steps can set folderPath to the tmp path, so it is restored to the app folder here
		// when it is null or empty.
		if (folderPath == null || folderPath.equals("")) {
			folderPath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + getResources().getString(R.string.app_name);
		}

		// Slides are loaded only when no progress dialog exists yet and bArr is empty, which holds
		// on the first resume after onCreate. Once processing creates pd, this block is skipped.
		if (pd == null && bArr != null && bArr.size() <= 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getSelectionListtoDisplay();
					int noofslide = bArr.size();
					// duration is the seconds-per-slide label, so cus_txt_seconds gets the total;
					// for example 2.0 × 5 = 10.0.
					Float duration = Float.parseFloat(tvSlideCount.getText().toString());
					Log.e("", "Size of Array" + noofslide);
					Log.e("", "Size Duration" + (duration * noofslide));
					toolbarTitle.setText("Play Video");
					tvNoofSlide.setText(noofslide + " Slides");
					try {
						// For example, secondsPerSlide 3 with 5 slides gives 15000 ms, shown as "00:15".
						tvEndVideo.setText(formatTimeUnit(
								(long) (((GI_Utils.secondsPerSlide * noofslide) * 1000))));
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					tvSlideDuration.setText((GI_Utils.secondsPerSlide * noofslide) + " Seconds");
					cus_txt_seconds.setText(""+(duration * noofslide));
				}
			});
		}

		if (Theme_Path == null) {
			Theme_Path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
		}
		if (imageLoader == null) {
			initImageLoader();
		}

		Log.e("", "Music ===");

	}

	/**
	 * Binds views and click listeners. It runs early in onCreate because later setup reads these
	 * fields.
	 */
	private void FindByID() {
		toolbarTitle = findViewById(R.id.toolbar_title);
		time_listView = findViewById(R.id.timelist_View);
		title_horizontalScrollView = findViewById(R.id.title_horizontalScrollView) ;
		hsFrameList = findViewById(R.id.hsFrameList);
		linearLayoutFilter = findViewById(R.id.linearLayoutFilter);
		llFrameList = findViewById(R.id.llFrameList);
		linearLayoutFilter.setOnClickListener(onclickFilterApply);
		iv_music = findViewById(R.id.iv_music);
		sbVideo = findViewById(R.id.sbVideo);
		iv_time = findViewById(R.id.iv_time);
		iv_filter = findViewById(R.id.iv_filter);
		iv_theme = findViewById(R.id.iv_theme);
		slide_frame = findViewById(R.id.slide_frame);
		flPreview = findViewById(R.id.flPreview);
		
		music_layout = findViewById(R.id.music_layout);
		theme_layout = findViewById(R.id.theme_layout);
		time_layout = findViewById(R.id.time_layout);
		filter_layout = findViewById(R.id.filter_layout);
		tvStartVideo = findViewById(R.id.tvStartVideo);
		slide_0 = findViewById(R.id.slide_1);
		tvEndVideo = findViewById(R.id.tvEndVideo);
		tvSlideDuration = findViewById(R.id.tvSlideDuration2);
		
		tvStartVideo.setText("00:00");
		try {
			// The initial end label assumes three slides of GI_Utils.secondsPerSlide seconds each.
			tvEndVideo.setText(formatTimeUnit(
					(long) (((3 * GI_Utils.secondsPerSlide) * 1000))));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		ivBtnBack = findViewById(R.id.ivBtnBack);
		ivBtnBack.setOnClickListener(onclickBack);
		ivBtnNext = findViewById(R.id.ivBtnNext);
		ivBtnNext.setOnClickListener(onclickNext);
		llSlideDetail = findViewById(R.id.SlideDetail);
		ivPreview = findViewById(R.id.ivPreview);
		
		ivBtnPreview = findViewById(R.id.ivBtnPreview);
		ivBtnPreview.setOnClickListener(onclickPreview);
		tvNoofSlide = findViewById(R.id.tvNoofSlide);
		ivBtnDecrement = findViewById(R.id.ivBtnDecrement);
		ivBtnDecrement.setOnClickListener(onclickSlideDecrement);
		ivBtnIncrement = findViewById(R.id.ivBtnIncrement);
		ivBtnIncrement.setOnClickListener(onclickSlideIncrement);
		tvSlideCount = findViewById(R.id.tvSlideCount);
		tvSlideCount.setText("" + GI_Utils.secondsPerSlide);
		ivBtnAddMusic = findViewById(R.id.ivBtnAddMusic);
		ivBtnAddMusic.setOnClickListener(onclickAddMusic);
		llMusicView = findViewById(R.id.MusicView);
		tvMusicTitle = findViewById(R.id.tvMusicTitle);
		ivBtnMusicClear = findViewById(R.id.ivBtnMusicClear);
		ivBtnMusicClear.setOnClickListener(onclickMusicClear);
		ivBtnMusicPlay = findViewById(R.id.ivBtnMusicPlay);
		ivBtnMusicPlay.setOnClickListener(onclickMusicPlay);
		seekMusic = findViewById(R.id.seekMusic);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Passes the screen width in pixels to the music slice seek bar.
		seekMusic.setScreenSize(metrics.widthPixels);
		tvSeekLeft = findViewById(R.id.tvSeekLeft);
		tvSeekRight = findViewById(R.id.tvSeekRight);
		hsBottomView = findViewById(R.id.hsBottomView);
		llBottomView = findViewById(R.id.llBottomView);
		llHSView = findViewById(R.id.llHSView);
		ivBtnCleraFilter = findViewById(R.id.ivBtnCleraFilter);
		ivBtnCleraFilter.setOnClickListener(onclickFilterCancel);

		
	}

	/**
	 * Width that setOfflineFrame uses to turn dimen.txt percentages into pixels; onCreate sets it
	 * once.
	 */
	int frameWidth;

	/**
	 * Applies the tapped frame thumb. A thumb's position in ivThumbEffect equals its item's index
	 * in list, because both are filled in the same order. Position 0 removes the frame:
	 * framePostion becomes -1 and the photo fills the preview. Any other position sets
	 * framePostion to that index. An item marked available has its frame image drawn over the
	 * preview. An item not yet downloaded starts GI_DownloadData on the thumb path with /thumb.png
	 * removed.
	 */
	OnClickListener onclickFrameApply = new OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < ivThumbEffect.size(); i++) {
				if (v == ivThumbEffect.get(i)) {
					selectedFrame = i;
					// Only the chosen thumb gets the selection border.
					for(int j=0;j<hsViewsList.size();j++)
						{
						if(j==selectedFrame)
							hsViewsList.get(j).setBackgroundResource(R.drawable.select2_frame);
						else
							hsViewsList.get(j).setBackgroundResource(R.drawable.filter_border);
						}
					// A running preview is stopped because the slide layout changes under it.
					lastImageIndex = -1;
		            animate(slide_0, lastImageIndex, false);
		            isPlay = false;
					if (i == 0) {
						GI_Utils.framePostion = -1;
						
						FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
						slide_0.setLayoutParams(params);
						slide_0.setScaleType(ScaleType.FIT_CENTER);
						slide_frame.setImageBitmap(null);
					} else {
						GI_Utils.framePostion = i;
						GI_HsItem item = list.get(i);
						if(item.isAvailable)
						{
							int layoutwidth = flPreview.getWidth();
							int layoutheight = flPreview.getHeight();
							GI_FramePointSet point = mapFrame(layoutwidth,layoutheight);
								if(point == null)
								{
									FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
									slide_0.setLayoutParams(params);
									slide_0.setScaleType(ScaleType.FIT_CENTER);
								}
								else
								{
									FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
									slide_0.setLayoutParams(params);
									slide_0.setScaleType(ScaleType.FIT_CENTER);
								}
								// Asset frames decode here. An item that cannot be opened as an
								// asset raises IOException and goes to setOfflineFrame, which
								// loads it from local storage and sizes the photo from its
								// dimen.txt.
								try{
									slide_frame.setImageBitmap(GI_BitmapCompression.decodeSampledBitmapFromAssets(mContext, item.path.replace("assets://", ""), GI_Utils.width, GI_Utils.width));
								}
								catch(IOException exp)
								{
									setOfflineFrame();
								}
						}else
						{
							new GI_DownloadData(GI_VideostoryMakerActivity.this,item.path.replace("/thumb.png", "")).execute();
						}
					} 
					break;
				}
			}
		}
	};

	OnClickListener onclickBack = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * Progress dialog for video creation; once it is non-null, onResume no longer reloads slides.
	 */
	ProgressDialog pd = null;
	TextView txttme;
	SeekBar seekslideincrese;
	/**
	 * Custom seconds per slide from the duration dialog, or 0 when none is set.
	 */
	int save_alert=0;
	int filterInit = 1;
	GI_HorizontalListView1 time_listView;

	/**
	 * Starts the export. It stops the preview, pauses the music and stores its length in
	 * mDuration. usersec is fixed from the seconds-per-slide label before ProcessImage runs,
	 * because the encoder arguments read usersec.
	 */
	@SuppressLint("UseValueOf")
	OnClickListener onclickNext = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isPlay) {
				lastImageIndex = -1;
	            animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
			}
			
			
			if (mPlayer != null) {
				mDuration = mPlayer.getDuration();
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
			}
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			screenheight = GI_Utils.getScreenHeight();
			screenwidth =GI_Utils.getScreenWidth();
			usersec = "" + tvSlideCount.getText();
			new ProcessImage().execute();
		}
	};
	

	/**
	 * First export stage: draws each tmp slide onto a square bitmap, overwrites the tmp frames
	 * with the results, then starts ProcessVideo. The progress dialog shown here stays up until
	 * ProcessVideo or runnable dismisses it.
	 */
	class ProcessImage extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(mContext, R.style.AppDialogTheme);
			pd.setMessage("Creating your Video Story ");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			
			String tmppath = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ getResources().getString(R.string.app_name)
					+ "/"
					+ "tmp";
			Log.v("tmppath", tmppath);
			// getFileList(tmppath) lists the sorted frame_00* files and skips frame_00000.jpg, so
			// that file is never read as a slide.
			getFileList(tmppath);

			int length = fileList.size();

			// Two-pass decode: a bounds-only pass, a sample size for a screenwidth square target,
			// then the real decode. This keeps large photos from being loaded at full size.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileList.get(0), options);
			options.inSampleSize = GI_BitmapCompression.calculateInSampleSize(options,
					screenwidth, screenwidth);
			options.inJustDecodeBounds = false;

			GI_Utils.bitmap = BitmapFactory.decodeFile(fileList.get(0), options);
			// The drawing mode follows the two global selections: frame and filter, frame only,
			// filter only, or plain. A value of -1 in either means that item is not selected.
			if (GI_Utils.framePostion > -1 && GI_Utils.filterIndex > -1) {
				 GI_Utils.bitmap = createScaledImage(true, true);
			} else if (GI_Utils.framePostion > -1) {
				 GI_Utils.bitmap = createScaledImage(true, false);
				 Log.v("frame", "frame");
			} else if (GI_Utils.filterIndex > -1) {
				 GI_Utils.bitmap = createScaledImage(false, true);
			} else {
				 GI_Utils.bitmap = createScaledImage(false, false);
			}
			// The first slide is saved as frame_00000.jpg here, and the loop writes slide i as
			// frame_(i+1). The first slide therefore appears as both frame 0 and frame 1; three
			// slides give frame_00000 to frame_00003.
			saveImage(0, true);

			for (int i = 0; i < length; i++) {
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(fileList.get(i), options1);
				options1.inSampleSize = GI_BitmapCompression.calculateInSampleSize(
						options1, screenwidth, screenwidth);
				options1.inJustDecodeBounds = false;

				GI_Utils.bitmap = BitmapFactory.decodeFile(fileList.get(i), options1);
				if (GI_Utils.framePostion > -1 && GI_Utils.filterIndex > -1) {
					 GI_Utils.bitmap = createScaledImage(true, true);
				} else if (GI_Utils.framePostion > -1) {
					 GI_Utils.bitmap = createScaledImage(true, false);
				} else if (GI_Utils.filterIndex > -1) {
					 GI_Utils.bitmap = createScaledImage(false, true);
				} else {
					 GI_Utils.bitmap = createScaledImage(false, false);
				}
				saveImage(i + 1, true);
			}

			// onPostExecute ignores the result, so null is returned.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			new ProcessVideo().execute();
		}
	}


	/**
	 * True while the slide preview runs.
	 */
	Boolean isPlay = false;
	/**
	 * Toggles the preview. Pausing cancels the progress timer and calls animate with
	 * lastImageIndex, which takes the stop branch and shows the slide after the last one finished.
	 * Playing starts a 100 ms timer for sbVideo, starts animate at lastImageIndex + 1, and starts
	 * the music together with the slice observer.
	 */
	OnClickListener onclickPreview = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPlayer != null && mPlayer.isPlaying()) {
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.pause();
				if (mTimer != null) {
					mTimer.cancel();
				}
				Log.e("", " ==1==");
			}
			if (isPlay) {
				
				isPlay = false;
				if (mTimer != null) {
					mTimer.cancel();
				}
				if (bArr.size() > 0) {
					if (mTimer != null) {
						mTimer.cancel();
					}
					ivBtnPreview.setImageResource(R.drawable.play);
					animate(slide_0, lastImageIndex,false);
					if (mPlayer != null && mPlayer.isPlaying()) {
						if (mTimer != null) {
							mTimer.cancel();
						}
						mPlayer.pause();
					}
				}
				Log.e("", " == 2==");
			} else {
				Log.e("", " ===3==");
				Log.e("", "===number"+seekMusic.getLeftProgress());
				if (bArr.size() > 0) {		
					
					// Example: 15 Seconds gives seekval 15000, call 150 and seekaddval 100, so 150
					// ticks of 100 ms move the bar from 0 to the end.
					Float vMaxLength=Float.parseFloat(tvSlideDuration.getText().toString().replace(" Seconds",""));
					final int seekval =Math.round(vMaxLength*1000);	
					int call = (seekval/100);
					seekaddval = (seekval/call);
					sbVideo.setMax(seekval);

					// A preview that another control reset starts its time from zero again.
					if (lastImageIndex == -1) {
						seekindex = 0;
						sbVideo.setProgress(0);
					
					}
					isPlay = true;

					mTimer = new Timer();
					mTimer.scheduleAtFixedRate(new TimerTask() {

						@Override
						public void run() {

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									
									seekindex += seekaddval;
									sbVideo.setProgress(seekindex);
									try {
										tvStartVideo.setText(formatTimeUnit(seekindex));
									} catch (ParseException e) {
										e.printStackTrace();
									}										
								

									// The timer stops when seekindex lands exactly on seekval; the
									// bar and label are then rewound.
									if (seekindex == (seekval)) {
										sbVideo.setProgress(0);
										seekindex = 0;		
										tvStartVideo.setText("00:00");
										ivBtnPreview.setImageResource(R.drawable.play);
										
										if (mTimer != null) {
											mTimer.cancel();
										}
										

									}
								}
							});

						}
					}, 100, 100);
					isPlay = true;
					ivBtnPreview.setImageResource(R.drawable.pause);
					animate(slide_0, (lastImageIndex + 1), false);
					if (mPlayer != null) {
					// The music of a preview from the first slide starts at the left slice
					// thumb; a resumed preview goes on where it was paused.
					if (lastImageIndex == -1) {
						mPlayer.seekTo(seekMusic.getLeftProgress());
					}
						try {
							mPlayer.start();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						videoStateObserver.startVideoProgressObserving();
					}
				}
			}
		}
	};
	/**
	 * Milliseconds added to sbVideo on each timer tick, computed in onclickPreview.
	 */
	int seekaddval;

	/**
	 * Maps the tapped filter thumb to a filter. Position 0 is the none thumb from addDefaultThumb
	 * and sets filterIndex to -1. Position k sets filterIndex to k - 1 in fList; for example the
	 * thumb at k = 3 selects entry 2, the Hefe filter in addFilters order. The preview is stopped
	 * so the next play renders with the new filter.
	 */
	OnClickListener onclickFilterApply = new OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < ivFilterEffect.size(); i++) {
				if (v == ivFilterEffect.get(i)) {
					selectedFilter = i;
					for(int j=0;j<hsViewsFilterList.size();j++)
					{
					if(j==selectedFilter)
						hsViewsFilterList.get(j).setBackgroundResource(R.drawable.select2_frame);
					else
						hsViewsFilterList.get(j).setBackgroundResource(R.drawable.filter_border);
					}
					if (i == 0) {
						GI_Utils.filterIndex = -1; 
						lastImageIndex = -1;
			            animate(slide_0, lastImageIndex, false);
						ivBtnPreview.setVisibility(View.VISIBLE);
						isPlay = false;
					} else {
						GI_Utils.filterIndex = i - 1; 
						lastImageIndex = -1;
			            animate(slide_0, lastImageIndex, false);
						ivBtnPreview.setVisibility(View.VISIBLE);
						isPlay = false;
					}

					break;
				}
			}
		}
	};

	/**
	 * Lowers seconds per slide by one and keeps it at 1 or more. The label can hold a float
	 * string, so it is parsed as a float and truncated. Example: 3 with 4 slides becomes 2 and 8
	 * Seconds.
	 */
	OnClickListener onclickSlideDecrement = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isPlay) {
				lastImageIndex = -1;
	            animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
			}
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.seekTo(seekMusic.getLeftProgress());
			}
			int val = (int) Float.parseFloat(tvSlideCount.getText().toString());
			if (val <= 1) {
				Toast.makeText(mContext, "Minimum value Exceed.",
						Toast.LENGTH_SHORT).show();
			} else {
				val--;
				int noofslide = 0;
				if (bArr != null) {
					noofslide = bArr.size();
				}

				tvSlideCount.setText("" + val);
				tvNoofSlide.setText(noofslide + " Slides");
				tvSlideDuration.setText((val * noofslide) + " Seconds");
			}
		}
	};

	/**
	 * Raises seconds per slide by one up to 99: 98 becomes 99, and a further tap only shows the
	 * maximum toast.
	 */
	OnClickListener onclickSlideIncrement = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (isPlay) {
				lastImageIndex = -1;
	            animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
			}
			
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.seekTo(seekMusic.getLeftProgress());
			}
			

			int val = (int) Float.parseFloat(tvSlideCount.getText().toString());
			if (val >= 99) {
				Toast.makeText(mContext, "Maximum value Exceed.",
						Toast.LENGTH_SHORT).show();
			} else {
				val++;
				tvSlideCount.setText("" + val);
				int noofslide = 0;
				if (bArr != null) {
					noofslide = bArr.size();
				}

				tvSlideCount.setText("" + val);
				tvNoofSlide.setText(noofslide + " Slides");
				tvSlideDuration.setText((val * noofslide) + " Seconds");
			}
		}
	};

	// ***************************** Music Work *********************** //

	OnClickListener onclickAddMusic = new OnClickListener() {
		// Opens GI_AudioSelectActivity. The current player is stopped and released first, because
		// onActivityResult builds a new MediaPlayer for the picked track.
		@Override
		public void onClick(View v) {
			isFilterClicked = false;
			if (isPlay) {
				lastImageIndex = -1;
	            animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;
			}
			
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.release();
				mPlayer = null;
			}
			
			
			Intent intentmusic = new Intent(GI_VideostoryMakerActivity.this,
					GI_AudioSelectActivity.class);
			startActivityForResult(intentmusic, RESULT_FROM_MUSIC);

		}
	};

	/**
	 * Plays or pauses the music slice on its own. Starting seeks to the left thumb and starts
	 * StateObserver, which pauses at the right thumb. Pausing rewinds to the left thumb, so this
	 * button never resumes in the middle of the slice.
	 */
	OnClickListener onclickMusicPlay = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (isPlay) {
				lastImageIndex = -1;
	            animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
						mPlayer.seekTo(seekMusic.getLeftProgress());
						seekMusic.setSliceBlocked(false);
						seekMusic.removeVideoStatusThumb();
					}
				}
			}
			
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					seekMusic.setSliceBlocked(false);
					mPlayer.seekTo(seekMusic.getLeftProgress());
					seekMusic.removeVideoStatusThumb();
				} else {
					mPlayer.seekTo(seekMusic.getLeftProgress());
					mPlayer.start();
					ivBtnMusicPlay.setImageResource(R.drawable.pause);
					seekMusic.videoPlayingProgress(seekMusic.getLeftProgress());
					videoStateObserver.startVideoProgressObserving();
				}
			}

		}
	};

	/**
	 * Removes the music. It releases the player, hides the music row, shows the add button again
	 * and clears the isMusic preference. ProcessVideo and ProcessVideoAsync check that preference
	 * to leave out the audio input.
	 */
	public OnClickListener onclickMusicClear = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isPlay) {
				lastImageIndex = -1;
	            animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;
			}

			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.release();
				mPlayer = null;
			}

			
			llMusicView.setVisibility(View.GONE);
			ivBtnAddMusic.setVisibility(View.VISIBLE);
			GI_PreferenceManager.setisMusic(false);
		}
	};


	GI_VideoSliceSeekBar seekMusic;
	TextView tvSlideCountDesc,tvSlideCountDesc_Interval;
	SeekBar sbVideo;
	private static String Theme_Path;
	RecyclerView recyclerView;
	/**
	 * Handles the music picker and theme results; other request codes, and any result other than
	 * RESULT_OK, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_MUSIC:
				seekMusic.setSliceBlocked(false);
				seekMusic.removeVideoStatusThumb();
				ivBtnAddMusic.setVisibility(View.GONE);
				// The picker returns the track in the audiopath and audioname extras.
				audioPath = data.getStringExtra("audiopath");
				tvMusicTitle.setText("" + data.getStringExtra("audioname"));
				if (mPlayer != null) {
					mPlayer = null;
				}
				// A new player is created for the track, and prepare() runs synchronously. Errors
				// are only logged, which leaves the player unprepared.
				mPlayer = new MediaPlayer();
				try {
					mPlayer.setDataSource(audioPath);
					mPlayer.prepare();
					mPlayer.seekTo(0);

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A player state retained across a configuration change is reused; otherwise only
				// the file name is recorded.
				Object lastState = getLastNonConfigurationInstance();
				if (lastState != null) {
					videoPlayerState = (GI_VideoPlayerState) lastState;
				} else {
					videoPlayerState.setFilename(audioPath);
				}

				// Once the player is prepared, the slice bar spans the whole track, from 0 to its
				// duration in milliseconds. Its listener keeps the player position, the stored
				// slice and the two time labels in step with the thumbs.
				mPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {

						seekMusic
								.setSeekBarChangeListener(new GI_VideoSliceSeekBar.SeekBarChangeListener() {
									@Override
									public void SeekBarValueChanged(
											int leftThumb, int rightThumb) {
										int selected = seekMusic
												.getSelectedThumb();
										seekMusic.removeVideoStatusThumb();
										Log.e("", "Selected ==" + selected);
										// The left thumb moved, so the player seeks to the new
										// start.
										if (selected == GI_VideoSliceSeekBar.SELECT_LEFT)
											mPlayer.seekTo(seekMusic
													.getLeftProgress());
										seekMusic.videoPlayingProgress(seekMusic
												.getLeftProgress());
										seekMusic.removeVideoStatusThumb();
										videoPlayerState.setStart(leftThumb);
										videoPlayerState.setStop(rightThumb);
										try {
											tvSeekLeft
													.setText(""
															+ formatTimeUnit(leftThumb));
											tvSeekRight
													.setText(""
															+ formatTimeUnit(rightThumb));
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								});
						seekMusic.setMaxValue(mp.getDuration());
						seekMusic.setLeftProgress(0);
						seekMusic.setRightProgress(mp.getDuration());
					}
				});

				// At the end of the track, playback rewinds to the slice start and the button
				// returns to play.
				mPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mPlayer.seekTo(seekMusic.getLeftProgress());
						ivBtnMusicPlay.setImageResource(R.drawable.play);
					}
				});

				llMusicView.setVisibility(View.VISIBLE);

				// Marks that the export should include audio.
				GI_PreferenceManager.setisMusic(true);

				break;

			// Picks the prefix for the image mode (n for square, p for portrait, l otherwise) and
			// strips it from the theme file name to find Themes/<prefix>_thumb_<name>. For
			// example, prefix n and file n_abc.png look for Themes/n_thumb_abc.png. If that thumb
			// exists, the preview gets the effect at filterIndex, with 0 used when none is set.
			case RESULT_FROM_THEMES:
				String imgMode = GI_PreferenceManager.getImageMode();
				String prefixstr = "l";
				if (imgMode.equals("square")) {
					prefixstr = "n";
				} else if (imgMode.equals("portrait")) {
					prefixstr = "p";
				} else {
					prefixstr = "l";
				}
				File file = new File(GI_Utils.themeName.replace("file://", ""));
				String themename = file.getName().replace(prefixstr + "_", "");

				if (folderPath == null) {
					folderPath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/"
							+ getResources().getString(R.string.app_name);
				}
				File file1 = new File(folderPath + "/Themes/" + prefixstr
						+ "_thumb_" + themename);

				if (file1.exists()) {
					if (GI_Utils.filterIndex >= 0) {
						if (bArr != null && bArr.size() > 0) {
							photoThumb = new GI_PhotoThumb(mContext, bArr.get(0));
						}
						ivPreview.setImageBitmap(photoThumb
								.ApplyEfffectToImg(GI_Utils.filterIndex));
					} else {
						GI_Utils.filterIndex = 0;
						if (bArr != null && bArr.size() > 0) {
							photoThumb = new GI_PhotoThumb(mContext, bArr.get(0));
						}
						ivPreview.setImageBitmap(photoThumb
								.ApplyEfffectToImg(GI_Utils.filterIndex));
					}
				}

				break;

			default:
				break;
			}

		}
	}

	/**
	 * Releases what the screen holds: the keep-screen-on flag, the preview timer, pending
	 * StateObserver messages, the player, and the image loader's disk and memory caches.
	 */
	@Override
	protected void onDestroy() {
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		videoStateObserver.removeCallbacksAndMessages(null);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (imageLoader != null) {
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
		}
	}

	/**
	 * Frame items in thumb order: asset frames, then downloaded frames, then remote frames added
	 * by onlistLoaded.
	 */
	ArrayList<GI_HsItem> list = new ArrayList<GI_HsItem>();
	
	InterstitialAd entryInterstitialAd;

	/**
	 * Fills list and the frame strip. In the background it adds the asset frames, then each
	 * downloaded frame folder under filesDir/VideoFrame, then asks GI_PrefetchData for the remote
	 * list, whose names come back through onlistLoaded. Each thumb view is built on the UI thread
	 * in list order, so thumb position, list index and tag stay equal.
	 */
	private class addFrameThumbToHs extends
			AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			addEffectThumbsAsync = false;
			ivThumbEffect = new ArrayList<LinearLayout>();
			list.clear();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			names = getNames("frame");
			for (String path : names) {
				list.add(new GI_HsItem("assets://" + path, true));
			}
			File root = new File(getFilesDir() + "/" + "VideoFrame");
			if (!root.exists()) {
				root.mkdirs();
			}

			File[] localList = root.listFiles();
			int p = 0;
			// After a return from an online frame, the local folder whose path matches
			// onlineFramePath becomes the selection. With 12 asset frames and a match in the third
			// local folder (p = 2), selectedFrame and framePostion become 14.
			for (File path : localList) {
				if (GI_Utils.isFromOnlineFrame
						&& path.getAbsolutePath().equals(
								GI_Utils.onlineFramePath)) {
					selectedFrame = names.length + p;
					GI_Utils.framePostion = selectedFrame;
				}
				list.add(new GI_HsItem("file://"+path.getAbsolutePath()+"/frame.png", true));
				++p;
			}
			// setOfflineFrame applies that selection, and the flag is cleared so this happens only
			// once.
			if (GI_Utils.isFromOnlineFrame) {
				setOfflineFrame();
				GI_Utils.isFromOnlineFrame = false;
			}

			new GI_PrefetchData(GI_VideostoryMakerActivity.this, "frames")
					.execute();

			int len = list.size();
			for (int k = 0; k < len; k++) {
				// Cancelling the task stops further thumbs from being added.
				if (framesHsTask.isCancelled()) {
					break;
				} else {
					final int pos = k;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Start lay
							LinearLayout layout = new LinearLayout(
									getApplicationContext());
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							layout.setLayoutParams(lp);
							layout.setGravity(Gravity.CENTER);
							int hslaypadding = (int) getResources()
									.getDimension(R.dimen.effect_thumb_padding);
							int lhslaypadding = (int) getResources()
									.getDimension(
											R.dimen.effect_thumb_paddingleft);
							layout.setPadding(lhslaypadding, hslaypadding,
									lhslaypadding, hslaypadding);

							View child = getLayoutInflater().inflate(
									R.layout.gi_lay_thumb, null);
							LinearLayout fl = child.findViewById(R.id.llThumb);
							ImageView iv = child.findViewById(R.id.ivThumb);
							TextView tvEffect = child.findViewById(R.id.tvEffectName);
							tvEffect.setText("");
							tvEffect.setLayoutParams(new LinearLayout.LayoutParams(
									1, 1));

							GI_HsItem item = list.get(pos);
							
							imageLoader.displayImage(item.path, iv,
									optsThumb);

							// The tag holds the list index as a string; the highlight compares the
							// position with selectedFrame.
							fl.setTag("" + pos);
							fl.setOnClickListener(onclickFrameApply);
							ivThumbEffect.add(fl);
							layout.addView(child);
							llFrameList.addView(layout);
							hsViewsList.add((FrameLayout)iv.getParent());
							if(pos==selectedFrame)
			      				 ((FrameLayout)iv.getParent()).setBackgroundResource(R.drawable.select2_frame);
							// End lay
						}
					});
				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
		}
	}

	/**
	 * Builds the filter strip. The none thumb is added first on the UI thread. GPUImage then
	 * renders a 100x100 thumbnail of the first slide through each filter in fList and passes every
	 * result to response(). The interstitial ad is shown if one has loaded. bArr must hold at
	 * least one slide.
	 */
	private class addThumbToHs extends
			AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ivFilterEffect = new ArrayList<LinearLayout>();
			
			addEffectThumbsAsync = true;
			addDefaultThumb();
			if (entryInterstitialAd.isLoaded()) {
				entryInterstitialAd.show();
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			i = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail(bArr
							.get(0), 100, 100), fList,GI_VideostoryMakerActivity.this);

			return null;
		}

	}

	/**
	 * Reloads bArr in order: front cover, then the tmp frame_00* files sorted by name except
	 * frame_00000.jpg, then back cover. Each is decoded with the local calculateInSampleSize
	 * against the screen size. A cover is used only if a file with the same name exists in tmp.
	 * Any exception stops loading and leaves bArr with what was read so far.
	 */
	private void getSelectionListtoDisplay() {
		try {
			int screenheight = GI_Utils.getScreenHeight();
			int screenwidth = GI_Utils.getScreenWidth();
			String tmppath = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ getResources().getString(R.string.app_name)
					+ "/tmp";

			if (bArr != null && bArr.size() > 0) {
				bArr.clear();
			}

			if (GI_Utils.frontCover != null) {
				File inputFile = new File(GI_Utils.frontCover);
				File f = new File(tmppath + "/" + inputFile.getName());
				if (f.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(f.getAbsolutePath(), options);
					options.inSampleSize = calculateInSampleSize(options, screenwidth, screenheight);
					options.inJustDecodeBounds = false;
					bArr.add(BitmapFactory.decodeFile(f.getAbsolutePath(), options));
				}
			}

			File appimages = new File(tmppath);
			if (appimages.exists()) {
				File[] files = appimages.listFiles(new MyFileNameFilter());
				if (files != null) {
					// Arrays.sort on File orders by path, so zero-padded names such as frame_00002
					// come before frame_00010.
					Arrays.sort(files);
					int fileslength = files.length;
					if (fileslength > 0) {
						for (int i = 0; i < fileslength; i++) {
						    if (!files[i].getName().equals("frame_00000.jpg")) {
						        BitmapFactory.Options options = new BitmapFactory.Options();
						        options.inJustDecodeBounds = true;
						        BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
						        options.inSampleSize = calculateInSampleSize(options, screenwidth, screenheight);
						        options.inJustDecodeBounds = false;

						        bArr.add(BitmapFactory.decodeFile(files[i].getAbsolutePath(), options));
						       
						    }
						}
					}
				}
			}

			if (GI_Utils.backCover != null) {
				File inputFile = new File(GI_Utils.backCover);
				File fend = new File(tmppath + "/" + inputFile.getName());
				if (fend.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(fend.getAbsolutePath(), options);
					options.inSampleSize = calculateInSampleSize(options, screenwidth, screenheight);
					options.inJustDecodeBounds = false;
					bArr.add(BitmapFactory.decodeFile(fend.getAbsolutePath(), options));
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Seconds per slide as text for the encoder's -r 1/usersec input rate; 3 gives 1/3 frame per
	 * second, so each image lasts 3 s.
	 */
	String usersec = "" + GI_Utils.secondsPerSlide;

	/**
	 * Shows one slide and chains the next. The slide at imageIndex, with the current filter if
	 * any, appears at once, stays for seconds-per-slide × 1000 ms, then fades out over 1 ms. When
	 * that ends the next index is animated; after the last slide the music pauses and slide 0
	 * comes back. Calling it with imageIndex equal to lastImageIndex is the stop form: it cancels
	 * the timer and shows slide lastImageIndex + 1, which is slide 0 when both are -1.
	 */
	private void animate(final ImageView imageView, final int imageIndex,
			final boolean forever) {

		int fadeInDuration = 0; // Configure time values here
		int timeBetween;
		int fadeOutDuration = 1;

		if (usersec.equals("")) {
			usersec = "" + GI_Utils.secondsPerSlide;
		}

		// Example: a label of 3 gives timeBetween 3000 ms.
		Float vMaxLength = Float.parseFloat(tvSlideCount.getText().toString()) * 1000;
		timeBetween = (int) (float) vMaxLength;

		imageView.setVisibility(View.INVISIBLE);

		if (lastImageIndex != imageIndex) {
			if (bArr.size() > 0) {
				if (GI_Utils.filterIndex == -1) {
					imageView.setImageBitmap(bArr.get(imageIndex));
				} else {
					mGpuImage.setFilter(fList.get(GI_Utils.filterIndex));
					mGpuImage.setImage(bArr.get(imageIndex));
					imageView.setImageBitmap(mGpuImage
							.getBitmapWithFilterApplied());
				}
			}
		} else {
			// A stopped preview's timer stops with it.
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (bArr.size() > 0) {
				if (GI_Utils.filterIndex == -1) {
					imageView.setImageBitmap(bArr.get(imageIndex + 1));
				} else {
					mGpuImage.setFilter(fList.get(GI_Utils.filterIndex));
					mGpuImage.setImage(bArr.get(imageIndex + 1));
					imageView.setImageBitmap(mGpuImage
							.getBitmapWithFilterApplied());
				}
			}
		}

		// Fade in
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(fadeInDuration);

		// Fade out
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(fadeInDuration + timeBetween);
		fadeOut.setDuration(fadeOutDuration);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		imageView.setAnimation(animation);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Not the stop form: the show moves on while a slide remains. With 5 slides, index
				// 3 goes on to 4, and index 4 ends the run.
				if (lastImageIndex != imageIndex) {
					if (bArr.size() - 1 > imageIndex) {
						lastImageIndex = imageIndex;
						animate(imageView, (imageIndex + 1), forever);
					} else {
						// With forever set, the show restarts at slide 0; every call shown here
						// passes false.
						if (forever) {
							animate(imageView, 0, forever);
						}
						if (mPlayer != null) {
							mPlayer.pause();
						}
						lastImageIndex = -1;
						isPlay = false;
						slide_0.setVisibility(View.VISIBLE);
						if (bArr.size() > 0) {
							if (GI_Utils.filterIndex == -1) {
								slide_0.setImageBitmap(bArr.get(0));
							} else {
								mGpuImage.setFilter(fList
										.get(GI_Utils.filterIndex));
								mGpuImage.setImage(bArr.get(0));
								slide_0.setImageBitmap(mGpuImage
										.getBitmapWithFilterApplied());
							}
						}
					}
				} else {
					slide_0.setVisibility(View.VISIBLE);
					// isBackFromMusic forces the view back to slide 0.
					if (isBackFromMusic) {
						lastImageIndex = -1;
					}
					if (bArr.size() > 0) {
						if (GI_Utils.filterIndex == -1) {
							slide_0.setImageBitmap(bArr.get(lastImageIndex + 1));
						} else {
							mGpuImage.setFilter(fList
									.get(GI_Utils.filterIndex));
							mGpuImage.setImage(bArr
									.get((lastImageIndex + 1)));
							slide_0.setImageBitmap(mGpuImage
									.getBitmapWithFilterApplied());
						}
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Formats milliseconds as mm:ss; 75000 gives 01:15. Minutes are not capped at 60, so 3600000
	 * gives 60:00.
	 */
	@SuppressLint("NewApi")
	private String formatTimeUnit(long millis) throws ParseException {

		return String.format("%02d:%02d", TimeUnit.MILLISECONDS
				.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
						.toMinutes(millis)));
	}

	Handler handler = new Handler();
	/**
	 * Final step after encoding: closes the progress dialog, opens GI_VideoViewActivity with the
	 * output path and finishes this screen. ProcessVideo posts this twice, and the removeCallbacks
	 * call drops any copy still queued, so the viewer is started once.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			handler.removeCallbacks(runnable);
			Intent in = new Intent(GI_VideostoryMakerActivity.this, GI_VideoViewActivity.class);
			in.putExtra("videourl", outputPath);
			in.putExtra("fromactivity", "vmaker");
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			
			// The story screen ends once the viewer is started.
			finish();
			if (entryInterstitialAd.isLoaded()) {
				entryInterstitialAd.show();
			}
		}
	};


	/**
	 * The order must match thumbName, because filter thumbs are labelled from thumbName and
	 * GI_Utils.filterIndex indexes this list.
	 */
	private void addFilters() {
		fList.add(new GI_IF1977Filter(getApplicationContext()));

		fList.add(new GI_IFAmaroFilter(getApplicationContext()));

		fList.add(new GI_IFHefeFilter(getApplicationContext()));

		fList.add(new GI_IFHudsonFilter(getApplicationContext()));

		fList.add(new GI_IFInkwellFilter(getApplicationContext()));

		fList.add(new GI_IFLomoFilter(getApplicationContext()));

		fList.add(new GI_IFLordKelvinFilter(getApplicationContext()));

		fList.add(new GI_IFNashvilleFilter(getApplicationContext()));

		fList.add(new GI_IFRiseFilter(getApplicationContext()));

		fList.add(new GI_IFSierraFilter(getApplicationContext()));

		fList.add(new GI_IFToasterFilter(getApplicationContext()));

		fList.add(new GI_IFValenciaFilter(getApplicationContext()));

		fList.add(new GI_IFWaldenFilter(getApplicationContext()));

		fList.add(new GI_IFXprollFilter(getApplicationContext()));

		filterInit = 0;
	}

	/**
	 * Back first stops the preview and music. When backPage is 99 and a theme flag is set, it
	 * closes the theme recycler view or the slide-detail panel. With no flag set, it deletes the
	 * tmp jpg and png files except those whose names start with crop, clears the filter and theme,
	 * and finishes. Any other backPage value only clears the bottom panel. In every case the
	 * interstitial ad is shown if it has loaded.
	 */
	@Override
	public void onBackPressed() {
		if (isPlay) {
			lastImageIndex = -1;
            animate(slide_0, lastImageIndex, false);
			ivBtnPreview.setImageResource(R.drawable.play);
			isPlay = false;
		}
		if (backPage == 99) {
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					seekMusic.setSliceBlocked(false);
					mPlayer.seekTo(seekMusic.getLeftProgress());
					seekMusic.removeVideoStatusThumb();
				}
			}
			if (Theme_Status) {
				recyclerView.setVisibility(View.GONE);
				Theme_Status = false;
			} else if (Theme_Second) {
				llSlideDetail.setVisibility(View.GONE);
				Theme_Second = false;
			} else {
				folderPath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_name)
						+ "/tmp";
				removeFrameImageNoCrop(folderPath);
				GI_Utils.filterIndex = -1;
				GI_Utils.themeName = null;
				this.finish();
			}
		} else {
			Log.e("", "===yes ==");
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getLeftProgress());
				}
			}
			
			backPage = 99;
			if (llHSView.getChildCount() > 0) {
				llHSView.removeAllViews();
			}
			recyclerView.setVisibility(View.GONE);
		}
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}
	}

	/**
	 * Called for each filtered thumbnail, in fList order. Each bitmap gets the label thumbName[i]
	 * and, after the increment, tag and strip position i. The k-th filter result therefore sits at
	 * position k + 1, after the none thumb. The view work is posted to the main thread.
	 */
	@Override
	public void response(final Bitmap item) {
		if (addEffectThumbsAsync)
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Start lay
					LinearLayout layout = new LinearLayout(
							getApplicationContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(lp);
					layout.setGravity(Gravity.CENTER);
					int hslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_padding);
					int lhslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_paddingleft);
					layout.setPadding(lhslaypadding, hslaypadding,
							lhslaypadding, hslaypadding);

					View child = getLayoutInflater().inflate(
							R.layout.gi_lay_thumb, null);
					LinearLayout fl = child.findViewById(R.id.llThumb);
					ImageView iv = child.findViewById(R.id.ivThumb);
					iv.setImageBitmap(item);
					TextView tvEffect = child.findViewById(R.id.tvEffectName);
					tvEffect.setText(thumbName[i]);
					i++;
					
					fl.setTag(i);
					fl.setOnClickListener(onclickFilterApply);
					if (addEffectThumbsAsync) {
						ivFilterEffect.add(fl);
						layout.addView(child);
						hsViewsFilterList.add((FrameLayout)iv.getParent());
						linearLayoutFilter.addView(layout);
						if (i == selectedFilter){
							 ((FrameLayout)iv.getParent()).setBackgroundResource(R.drawable.select2_frame);
			      		}
												}
					// End lay
				}
			});
		
	}

	/**
	 * Adds the none thumb at position 0 of the filter strip, with tag 0 and the selection border;
	 * onclickFilterApply treats position 0 as no filter.
	 */
	public void addDefaultThumb(){
		// Start lay
		LinearLayout layout = new LinearLayout(
				getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		int hslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_padding);
		int lhslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);
		layout.setPadding(lhslaypadding, hslaypadding,
				lhslaypadding, hslaypadding);

		View child = getLayoutInflater().inflate(
				R.layout.gi_lay_thumb, null);
		LinearLayout fl = child.findViewById(R.id.llThumb);
		ImageView iv = child.findViewById(R.id.ivThumb);
		iv.setImageBitmap(ThumbnailUtils.extractThumbnail(
				BitmapFactory.decodeResource(getResources() , R.drawable.none_unpresed),
				100, 100));
		TextView tvEffect = child.findViewById(R.id.tvEffectName);
		tvEffect.setText("none");
		fl.setTag(0);
		fl.setOnClickListener(onclickFilterApply);
		ivFilterEffect.add(fl);
		layout.addView(child);
		hsViewsFilterList.add((FrameLayout)iv.getParent());
		linearLayoutFilter.addView(layout);
		((FrameLayout)iv.getParent()).setBackgroundResource(R.drawable.select2_frame);
		
	}

	/**
	 * Lists an asset folder and prefixes each entry with the folder name: folder frame and entry
	 * a.png give frame/a.png.
	 */
	private String[] getNames(String stringExtra) {
		String[] names = null;
		try {
			names = getAssets().list(stringExtra);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			names[i] = stringExtra + "/" + names[i];
		}
		return names;
	}

	/**
	 * Labels for the filter thumbs, one for each fList entry in the same order.
	 */
	String thumbName[] = {"1977", "Amaro", "Hefe", "Hadson", "Inkwell",
			"Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Toaster",
			"Valencia", "Walden", "Xp roll"};

	/**
	 * Polls music playback on the main thread. startVideoProgressObserving sends a message only if
	 * none is already pending. Each message moves the slice bar's play marker to the current
	 * position, then reposts after 50 ms while the player is playing and still before the right
	 * thumb. Otherwise it pauses the player and unblocks the slice; a right thumb at 30000 ms
	 * stops playback on the first poll at or past 30000.
	 */
	@SuppressLint("HandlerLeak")
	private class StateObserver extends Handler {
		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			alreadyStarted = false;
			if (mPlayer != null) {
				seekMusic.videoPlayingProgress(mPlayer.getCurrentPosition());
				if (mPlayer.isPlaying()
						&& mPlayer.getCurrentPosition() < seekMusic
								.getRightProgress()) {
					postDelayed(observerWork, 50);
				} else {
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
					}
					seekMusic.setSliceBlocked(false);
					seekMusic.removeVideoStatusThumb();
				}
			}
		}
	}

	/**
	 * Applies a downloaded frame. Its frame image (the item path with file: removed and thumb
	 * changed to frame) goes into slide_frame. The first line of the folder's dimen.txt is read as
	 * left, top, right and bottom percentages of frameWidth, and slide_0 is sized to that window
	 * with FIT_XY. Without a readable file, the window is GI_Utils.width by GI_Utils.height at
	 * 0,0. View changes go through runOnUiThread because addFrameThumbToHs calls this from the
	 * background.
	 */
	private void setOfflineFrame() {
		final GI_HsItem item = list.get(selectedFrame);
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d("word", "Utils w: "  + GI_Utils.width);
				Bitmap bmp = GI_BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("file:", "").replace("thumb", "frame"), GI_Utils.width, GI_Utils.width);
				slide_frame.setImageBitmap(bmp);
				
			}
		});
		

		File dirPath = new File(item.path);
		File parent = dirPath.getParentFile();
		String textFilePath = parent.getPath()+"/dimen.txt";
		textFilePath = textFilePath.replace("file:", "");

		GI_FramePointSet fps = new GI_FramePointSet();
		fps.left = 0;
		fps.top = 0;
		fps.width = GI_Utils.width;
		fps.height = GI_Utils.height;
		Log.d("word", "fps w: " + GI_Utils.width);

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(textFilePath)));

			int[] values = toIntArray(br.readLine());
			
			fps.left = frameWidth * values[0] / 100;
			fps.top = frameWidth * values[1] / 100;

			int right = frameWidth * values[2] / 100;
			int bottom = frameWidth * values[3] / 100;
			fps.width   = frameWidth - (fps.left + right);
			fps.height  = frameWidth - (fps.top + bottom);
			
			Log.d("word", "fps w: " + fps.width);

			br.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(fps.width, fps.height);
		params.setMargins(fps.left, fps.top, 0, 0);
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				slide_0.setLayoutParams(params);
				slide_0.setScaleType(ScaleType.FIT_XY);
			}
		});
		
	}

	/**
	 * Splits on single whitespace characters and parses each token; a token that is not an integer
	 * becomes -1. So 10 20 x 5 gives [10, 20, -1, 5], and a double space adds an extra -1.
	 */
	public int[] toIntArray(String stringFromFile) {
		String[] allStrings = stringFromFile.split("\\s");
		int[] intArray = new int[allStrings.length];
		for (int i=0; i<allStrings.length; i++) {
		    try {
		        intArray[i] = Integer.parseInt(allStrings[i]);
		    } catch (NumberFormatException e) {
		        // it is not an int
		        intArray[i] = -1;
		        e.printStackTrace();
		    }
		}
		return intArray;
	}

	/**
	 * Handles taps on thumbs that use the activity itself as listener. It records the position in
	 * Theme_Number, stops preview and music, and sets filterIndex to the position (0 for the
	 * first). ivPreview is then redrawn with GI_PhotoThumb's effect for that index applied to the
	 * first slide.
	 */
	@Override
	public void onClick(View view) {
		for (int i = 0; i < ivThumbEffect.size(); i++) {
			if (view == ivThumbEffect.get(i)) {
				Log.e("", "Original Selected Item" + i);
				
				 Theme_Number=i;
				if (llHSView.getChildCount() > 0) {
					llHSView.removeAllViews();
				}
				if (isPlay) {
					lastImageIndex = -1;
		            animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setImageResource(R.drawable.play);
					isPlay = false;
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getLeftProgress());
				}
				if (i == 0) {
					GI_Utils.filterIndex = 0;
				} else {
					GI_Utils.filterIndex = i;
				}
				if (GI_Utils.filterIndex >= 0) {
					if (bArr.size() > 0) {
						photoThumb = new GI_PhotoThumb(mContext, bArr.get(0));
						ivPreview.setImageBitmap(photoThumb.ApplyEfffectToImg(GI_Utils.filterIndex));							
					}
				} else {
					if (bArr.size() > 0) {
						ivPreview.setImageBitmap(bArr.get(0));
					}
				}													
				break;
			}
		}
	}

	/**
	 * Tag 1 swaps the horizontal bottom strip for the bottom panel; tag 0 only stops playback.
	 */
	OnClickListener onclickBottomView = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (isPlay) {
				lastImageIndex = -1;
	            animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;
			}
			
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.seekTo(seekMusic.getLeftProgress());
			}
			
			int positon = Integer.parseInt("" + view.getTag());
			if (positon == 0) 
			{
				
			}
			else if (positon == 1) 
			{

				hsBottomView.setVisibility(View.GONE);
				llBottomView.setVisibility(View.VISIBLE);
			}



		}
	};

	/**
	 * Tag 0 clears the theme and redraws the preview with the current filter; with no filter set,
	 * effect 0 is used for the redraw and -1 is restored. Tag 1 clears the filter, falling back to
	 * effect 0 while a theme is still set.
	 */
	OnClickListener onclickEffectClear = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (isPlay) {
				lastImageIndex = -1;
	            animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;
			}
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.seekTo(seekMusic.getLeftProgress());
			}
			int positon = Integer.parseInt("" + view.getTag());
			if (positon == 0) {// Theme
				GI_Utils.themeName = null;
				if (GI_Utils.filterIndex >= 0) {
					if (bArr != null && bArr.size() > 0) {
						photoThumb = new GI_PhotoThumb(mContext, bArr.get(0));
					}
					ivPreview.setImageBitmap(photoThumb.ApplyEfffectToImg(GI_Utils.filterIndex));
				} else {
					GI_Utils.filterIndex = 0;
					if (bArr != null && bArr.size() > 0) {
						photoThumb = new GI_PhotoThumb(mContext, bArr.get(0));
					}
					ivPreview.setImageBitmap(photoThumb.ApplyEfffectToImg(GI_Utils.filterIndex));
					GI_Utils.filterIndex = -1;
				}
			} else if (positon == 1) {// Filter
				if (GI_Utils.themeName == null) {
					GI_Utils.filterIndex = -1;
				} else {
					GI_Utils.filterIndex = 0;
				}
				if (GI_Utils.filterIndex >= 0) {
					if (bArr != null && bArr.size() > 0) {
						photoThumb = new GI_PhotoThumb(mContext, bArr.get(0));
					}
					ivPreview.setImageBitmap(photoThumb.ApplyEfffectToImg(GI_Utils.filterIndex));
				} else {
					if (bArr != null && bArr.size() > 0) {
						ivPreview.setImageBitmap(bArr.get(0));
					}
				}
			}

		}
	};

	/**
	 * Leaves the bottom panel: backPage goes back to 99, the strip is shown again and llHSView is
	 * emptied.
	 */
	OnClickListener onclickFilterCancel = new OnClickListener() {
		@Override
		public void onClick(View v) {
			backPage = 99;
			llBottomView.setVisibility(View.GONE);
			hsBottomView.setVisibility(View.VISIBLE);
			if (llHSView.getChildCount() > 0) {
				llHSView.removeAllViews();
			}
		}
	};

	/**
	 * Accepts names that start with frame_00 in any letter case, such as FRAME_00003.JPG; callers
	 * skip frame_00000.jpg themselves.
	 */
	public static class MyFileNameFilter implements FilenameFilter {

		@Override
		public boolean accept(File dir, String name) {
			return name.toLowerCase().startsWith("frame_00");
		}
	}

	/**
	 * Second export stage: runs the encoder on the frames in tmp, writes the mp4 into the app
	 * folder, then cleans up and hands over to runnable.
	 */
	public class ProcessVideo extends AsyncTask<Void, Integer, Void> {
		String inputpath;
		String[] args;

		@Override
		protected void onPreExecute() {
			Log.v("processvideo", "processvideo");
		}

		@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
		@Override
		protected Void doInBackground(Void... params) {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
			String formattedDate = df.format(c.getTime());
			// Both branches read the tmp frames that ProcessImage has just rewritten.
			if (GI_Utils.filterIndex > -1 || GI_Utils.framePostion > -1) {
				inputpath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_name) + "/tmp";
			} else {
				inputpath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_name) + "/tmp";
			}
 
			// The Landscape folder is created, but outputPath is then replaced by video_ plus a
			// dd_MM_yyyy_HH_mm_ss stamp and .mp4, directly in the app folder.
			outputPath = folderPath+"/Landscape";
			File file = new File(outputPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			outputPath = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/"
			+ getResources().getString(R.string.app_name)
			+ "/" +"video_" + formattedDate + ".mp4";


			// The music variant maps the video from input 0 and the audio from input 1, starting at
			// the left slice thumb in whole seconds, and uses -shortest.
			if (GI_PreferenceManager.getisMusic()) {
				// Worked example with usersec 3 and 5 frames: the 1/3 input rate gives a 15 s
				// video output at 2 frames per second. A left slice thumb at 12500 ms seeks the
				// audio to 12 s through integer division.
				args = new String[] {
						"ve",
						"-y",
						"-r",
						"1/" + usersec,
						"-i",
						inputpath + "/frame_%5d.jpg",
						"-ss",
						seekMusic.getLeftProgress() / 1000 + "",
						"-i",
						audioPath,
						"-map",
						"0:0",
						"-map",
						"1:0", "-vcodec", "mpeg4", "-acodec", "aac", "-r",
						"2", "-pix_fmt", "yuv420p", "-strict",
						"experimental", "-shortest", "-preset", "ultrafast",
						outputPath };
			} else {
				// Without music there is one input, encoded with libx264 at the same rates.
				args = new String[] {
						"ve",
						"-y",
						"-r",
						"1/" + usersec,
						"-i",
						inputpath + "/frame_%5d.jpg",
						"-vcodec",
						"libx264", "-r",
						"2", "-pix_fmt", "yuv420p", "-preset", "ultrafast",
						outputPath };
			}

			// The encoder call runs on this background thread.
			videomakingcallingclass.videomakingfunc(args);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Deletes jpg and png files from the app folder, tmp and edittmpzoom, keeping the mp4.
			// The media scanner is then told about the new file.
			removeFrameImage(folderPath);
			removeFrameImage(folderPath+"/tmp");
			removeFrameImage(folderPath+"/edittmpzoom");
			MediaScannerConnection.scanFile(GI_VideostoryMakerActivity.this,
					new String[] { outputPath }, new String[] { "mp4" }, null);
			handler.postDelayed(runnable, 2000);
			GI_PreferenceManager.setCounter(0);
			File f = new File(outputPath);
			MediaScannerConnection.scanFile(mContext, new String[] { f.getAbsolutePath() },
					new String[] { "mp4" }, null);
			handler.postDelayed(runnable, 2000);
			pd.dismiss();
		}
	}
	
	/**
	 * Copies frame_00001.jpg in folderPath to frame_00000.jpg at JPEG quality 70, so the numbered
	 * sequence starts at 0, then starts ProcessVideoAsync.
	 */
	class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean b;
			try {
				File file = null;
				File f = new File(folderPath);
				if (f.exists()) {
					file = new File(f, "frame_"
							+ String.format(Locale.US, "%05d", 0) + ".jpg");
				}

				try {
					FileOutputStream fos = new FileOutputStream(file);
					Bitmap bitmap = BitmapFactory.decodeFile(folderPath+"/frame_00001.jpg");
					bitmap.compress(CompressFormat.JPEG,
							COMPRESSED_IMAGE_QUALITY, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				b = true;
			} catch (Exception e) {
				b = false;
			}

			return b;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			new ProcessVideoAsync().execute();
		}
	}

	/**
	 * JPEG quality for the frames that prepareImage and SaveExtraBitmap write.
	 */
	private static final int COMPRESSED_IMAGE_QUALITY = 70;

	/**
	 * Encoder stage of the dialog path, reading frames from folderPath. With music, -shortest is
	 * used only when the track length (mDuration, in ms) is at least the slideshow length.
	 * Example: 6 slides at 3 s give 18000 ms, so a 12000 ms track is encoded without -shortest and
	 * the video keeps its full length. Afterwards the frames in folderPath are deleted and
	 * runnable is posted.
	 */
	class ProcessVideoAsync extends AsyncTask<Void, Void, Boolean> {
		String[] args = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
				if (!GI_PreferenceManager.getisMusic()) {
					args = new String[] { "ve", "-y", "-r",
							"1/" + usersec, "-i",
							folderPath + "/"+"frame_%5d.jpg", "-vcodec",
							"libx264", "-r", "2", "-pix_fmt", "yuv420p",
							"-preset", "ultrafast", outputPath };
					videomakingcallingclass.videomakingfunc(args);
				} else {

					// Slide count × seconds per slide in milliseconds, parsed back from the
					// Seconds label.
					Float duration =
					Float.parseFloat("" +tvSlideDuration.getText().toString().replace(" Seconds",""))
					* 1000;
					if (mDuration < duration) {
						args = new String[] { "ve", "-y", "-r",
								"1/" + usersec, "-i",
								folderPath + "/"+"frame_%5d.jpg", "-ss",
								seekMusic.getLeftProgress() / 1000 + "",
								"-i", audioPath, "-map", "0:0", "-map", "1:0",
								"-vcodec", "libx264", "-acodec", "aac", "-r",
								"2", "-pix_fmt", "yuv420p", "-strict",
								"experimental", "-preset", "ultrafast",
								outputPath };
						videomakingcallingclass.videomakingfunc(args);
					} else {
						args = new String[] { "ve", "-y", "-r",
								"1/" + usersec, "-i",
								folderPath + "/"+ "frame_%5d.jpg", "-ss",
								seekMusic.getLeftProgress() / 1000 + "",
								"-i", audioPath, "-map", "0:0", "-map", "1:0",
								"-vcodec", "libx264", "-acodec", "aac", "-r",
								"2", "-pix_fmt", "yuv420p", "-strict",
								"experimental", "-shortest", "-preset",
								"ultrafast", outputPath };
						videomakingcallingclass.videomakingfunc(args);
					}
				}
				return true;
			}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			removeFrameImage(folderPath);
			GI_PreferenceManager.setCounter(0);
			MediaScannerConnection.scanFile(GI_VideostoryMakerActivity.this,
					new String[] { outputPath }, new String[] { "mp4" }, null);
			handler.postDelayed(runnable, 2000);
		}
	}

	/**
	 * Builds fileList in slide order: front cover, then the sorted tmp frame_00* files except
	 * frame_00000.jpg, then back cover. A cover counts only if a file with the same name is in
	 * tmp.
	 */
	private void getFileList() {
		fileList = new ArrayList<String>();
		String tmppath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_name) + "/tmp";
		if (GI_Utils.frontCover != null) {
			File inputFile = new File(GI_Utils.frontCover);
			File file = new File(tmppath + "/" + inputFile.getName());
			if (file.exists()) {
				fileList.add(file.getAbsolutePath());
			}
		}

		File appimages = new File(tmppath);
		if (appimages.exists()) {
			File[] files = appimages.listFiles(new MyFileNameFilter());
			if (files != null) {
				Arrays.sort(files);
				int fileslength = files.length;
				if(fileslength>0){
					for (int i = 0; i < fileslength; i++) {
						if (!files[i].getName().equals("frame_00000.jpg")) {
							fileList.add(files[i].getAbsolutePath());
						}					
					}
				}
			}
		}

		if (GI_Utils.backCover != null) {
			File inputFile = new File(GI_Utils.backCover);
			File file = new File(tmppath + "/" + inputFile.getName());
			if (file.exists()) {
				fileList.add(file.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Same listing as getFileList() but for a given folder and without covers.
	 */
	private void getFileList(String tmppath) {
		fileList = new ArrayList<String>();

		File appimages = new File(tmppath);
		if (appimages.exists()) {
			File[] files = appimages.listFiles(new MyFileNameFilter());
			if (files != null) {
				Arrays.sort(files);
				int fileslength = files.length;
				if(fileslength>0){
					for (int i = 0; i < fileslength; i++) {
						if (!files[i].getName().equals("frame_00000.jpg")) {
							fileList.add(files[i].getAbsolutePath());
						}					
					}
				}
			}
		}
	}

	/**
	 * Draws GI_Utils.bitmap onto a new screenwidth square filled with black or white, following
	 * the background preference. With a frame, the photo (filtered first if isfilter) is stretched
	 * to a GI_Utils.width square at the origin. The frame image, scaled to the whole square, is
	 * drawn over it; the asset decode is tried first, and a local file is used if that throws
	 * IOException. Without a frame, the photo is resized by getResizedBitmap and centred.
	 */
	private Bitmap createScaledImage(boolean isframe, boolean isfilter) {

		Paint colorPaint = new Paint();
		if (GI_PreferenceManager.getBackgroundColor() == Color.BLACK) {
			colorPaint.setColor(Color.BLACK);
		} else {
			colorPaint.setColor(getResources().getColor(R.color.white));
		}		

		Bitmap overlay = Bitmap.createBitmap(screenwidth,
				screenwidth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.drawRect(0, 0, screenwidth, screenwidth, colorPaint);

		GI_FramePointSet point = null;
		GI_HsItem item = null;
		if (isframe) {
			// The frame item comes from list at framePostion, the thumb position chosen in
			// onclickFrameApply.
			item = list.get(GI_Utils.framePostion);
			point = new GI_FramePointSet(0, 0, GI_Utils.width, GI_Utils.width);
		}
		
		if (isfilter && isframe) {
			mGpuImage.setFilter(fList.get(GI_Utils.filterIndex));
			mGpuImage.setImage(GI_Utils.bitmap);
			GI_Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();
			if(point == null)
			{
				Bitmap resized = com.example.utill.GI_BitmapCompression.getResizedBitmap(GI_Utils.bitmap);

				// Centring example: a 1080 canvas and a 1080 by 810 resized photo give x 0 and y
				// 540 - 405 = 135.
				int x = canvas.getWidth() / 2 - resized.getWidth() / 2;
				int y = canvas.getHeight() / 2 - resized.getHeight() / 2;

				canvas.drawBitmap(resized, x, y, null);
			}
			else
			{
				canvas.drawBitmap(Bitmap.createScaledBitmap(GI_Utils.bitmap, point.width,
						point.height, false), point.left, point.top, null);
			}
			
			try{
				canvas.drawBitmap(
					Bitmap.createScaledBitmap(GI_BitmapCompression.decodeSampledBitmapFromAssets(mContext, item.path.replace("assets://", ""), GI_Utils.width, GI_Utils.width), screenwidth, screenwidth,
						false), 0, 0, null);
			}
			catch(IOException exp)
			{
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(GI_BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("thumb", "frame").replace("file://", ""), GI_Utils.width, GI_Utils.width), screenwidth, screenwidth,
							false), 0, 0, null);
				   exp.printStackTrace();
			}
		} else if (isfilter) {
			mGpuImage.setFilter(fList.get(GI_Utils.filterIndex));
			mGpuImage.setImage(GI_Utils.bitmap);
			GI_Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();

			Bitmap resized = com.example.utill.GI_BitmapCompression.getResizedBitmap(GI_Utils.bitmap);

			int x = canvas.getWidth() / 2 - resized.getWidth() / 2;

			int y = canvas.getHeight() / 2 - resized.getHeight() / 2;

			canvas.drawBitmap(resized, x, y, null);
		} else if(isframe){
			
			if(point == null)
			{
				Bitmap resized = com.example.utill.GI_BitmapCompression.getResizedBitmap(GI_Utils.bitmap);

				int x = canvas.getWidth() / 2 - resized.getWidth() / 2;
				int y = canvas.getHeight() / 2 - resized.getHeight() / 2;

				canvas.drawBitmap(resized, x, y, null);
			}
			else
			{
				
				canvas.drawBitmap(Bitmap.createScaledBitmap(GI_Utils.bitmap, point.width,
						point.height, false), point.left, point.top, null);
			}
			
			try{
				canvas.drawBitmap(
					Bitmap.createScaledBitmap(GI_BitmapCompression.decodeSampledBitmapFromAssets(mContext, item.path.replace("assets://", ""), GI_Utils.width, GI_Utils.width), screenwidth, screenwidth,
						false), 0, 0, null);
			}
			catch(IOException exp)
			{
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(GI_BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("thumb", "frame").replace("file://", ""), GI_Utils.width, GI_Utils.width), screenwidth, screenwidth,
							false), 0, 0, null);
				   exp.printStackTrace();
			}
		} else {
			Bitmap resized = com.example.utill.GI_BitmapCompression.getResizedBitmap(GI_Utils.bitmap);

			int x = canvas.getWidth() / 2 - resized.getWidth() / 2;
			int y = canvas.getHeight() / 2 - resized.getHeight() / 2;

			canvas.drawBitmap(resized, x, y, null);
		}

		return overlay;
	}

	/**
	 * Gives the photo window inside an area of the given size for the built-in frame at
	 * framePostion, as percentages of that size. Some positions return null, which means the whole
	 * area is used. Example for position 2 with 1000 by 800: left 150, top 200, right 100 and
	 * bottom 160, so width 750 and height 440.
	 */
	private GI_FramePointSet mapFrame(int swidth, int shieght) {

		GI_FramePointSet point = new GI_FramePointSet();
		switch (GI_Utils.framePostion) {
		case 0:
			point = null;
			break;
		case 1:
			point.left = 0;
			point.top = 0;
			int right = 0;
			int bottom = shieght * 10 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 2:
			point.left = swidth * 15 / 100;
			point.top = shieght * 25 / 100;
			right = swidth * 10 / 100;
			bottom = shieght * 20 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 3:
			point = null;
			break;
		case 4:
			point = null;
			break;
		case 5:
			point.left = swidth * 20 / 100;
			point.top = shieght * 15 /100 ;
			right = swidth * 20/ 100;
			bottom = shieght * 30 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 6:
			point.left = swidth * 5 / 100;
			point.top = shieght * 25 / 100;
			right = swidth * 30 / 100;
			bottom = shieght * 30 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 7:
			point.left = swidth * 5 / 100;
			point.top = shieght * 10 / 100;
			right = swidth * 5 / 100;
			bottom = shieght * 20 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 8:
			point.left = swidth * 12 / 100;
			point.top = shieght * 10 / 100;
			right = swidth * 12 / 100;
			bottom = shieght * 30 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 9:
			point.left = swidth * 17 / 100;
			point.top = shieght * 35 / 100;
			right = swidth * 17 / 100;
			bottom = shieght * 17/ 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;				
		case 10:
			point.left = swidth * 20 / 100;
			point.top = shieght * 19/ 100;
			right = swidth * 5 / 100;
			bottom = shieght * 22 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 11:
			point.left = swidth * 5 / 100;
			point.top = shieght * 15 / 100;
			right = swidth * 5 / 100;
			bottom = shieght * 15 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 12:
			point.left = swidth * 18 / 100;
			point.top = shieght * 30 / 100;
			right = swidth * 18 / 100;
			bottom = shieght * 20 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 13:
			point.left = swidth * 5 / 100;
			point.top = shieght * 12 / 100;
			right = swidth * 5 / 100;
			bottom = shieght * 12 / 100;
			point.width = swidth - (point.left + right);
			point.height = shieght - (point.top + bottom);
			break;
		case 14:
			point = null;
			break;
		case 16:
			point = null;
			break;
		default:
			point = null;
			break;
		}
		return point;
	}
	/**
	 * Reads a frame folder's dimen.txt like setOfflineFrame does, but measures the percentages
	 * against GI_Utils.width and returns the window without touching any views. Width and height
	 * are both derived from GI_Utils.width.
	 */
	private GI_FramePointSet getOfflineFramePoint(GI_HsItem item) {

		File dirPath = new File(item.path);
		File parent = dirPath.getParentFile();
		String textFilePath = parent.getPath()+"/dimen.txt";

		GI_FramePointSet fps = new GI_FramePointSet();
		fps.left = 0;
		fps.top = 0;
		fps.width = GI_Utils.width;
		fps.height = GI_Utils.height;

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(textFilePath.replace("file:", ""))));

			int[] values = toIntArray(br.readLine());
			
			fps.left = GI_Utils.width * values[0] / 100;
			fps.top = GI_Utils.width * values[1] / 100;

			int right = GI_Utils.width * values[2] / 100;
			int bottom = GI_Utils.width * values[3] / 100;
			fps.width   = GI_Utils.width - (fps.left + right);
			fps.height  = GI_Utils.width - (fps.top + bottom);
			
			br.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fps;
	}

	/**
	 * Formats milliseconds as h:mm:ss. Example: 3725000 ms gives hour 1, minutes 62 and seconds 5.
	 * Minutes are shown mod 60, so with two-digit padding the result is 01:02:05 and without it
	 * 1:2:05.
	 */
	public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
		int hour = timeInMills / 3600000;
		int minutes = timeInMills / 60000;
		int seconds = (timeInMills - minutes * 60 * 1000) / 1000;
		String result;
		if (display2DigitsInMinsSection && hour < 10) {
			result = "0";
		} else {
			result = "";
		}
		result = result + hour + ":";
		result = result + (display2DigitsInMinsSection && minutes % 60 < 10 ? "0" : "");
		result = result + (minutes % 60) + ":";
		if (seconds < 10) {
			result = result + "0" + seconds;
		} else {
			result = result + seconds;
		}
		return result;
	}

	/**
	 * Receives remote frame folder names from GI_PrefetchData and appends a thumb for each name
	 * with no local list item in a folder of that name. addItem ends false after a match, and true
	 * after a full pass over a non-empty list finds none. A new item gets a remote thumb path and
	 * is marked unavailable, so tapping it starts a download. It is tagged with its list index,
	 * counting up from the list size at entry.
	 */
	@Override
	public void onlistLoaded(String[] paths) {
		boolean addItem = false;
		int index = list.size();
		for (String st : paths) {
			if (!framesHsTask.isCancelled()) {
				for (GI_HsItem localItem : list) {
					if (new File(localItem.path).getParentFile().getName().equals(st)) {
						addItem = false;
						break;
					}
					addItem = true;
				}
				if (addItem) {
					st = "http://frames.example/psm/frames/" + st + "/thumb.png";
					list.add(new GI_HsItem(st, false));
					// Start lay
					LinearLayout layout = new LinearLayout(
							getApplicationContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(lp);
					layout.setGravity(Gravity.CENTER);
					int hslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_padding);
					int lhslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_paddingleft);
					layout.setPadding(lhslaypadding, hslaypadding,
							lhslaypadding, hslaypadding);

					View child = getLayoutInflater().inflate(
							R.layout.gi_lay_thumb, null);
					LinearLayout fl = child.findViewById(R.id.llThumb);
					ImageView iv = child.findViewById(R.id.ivThumb);
					TextView tvEffect = child.findViewById(R.id.tvEffectName);
					tvEffect.setText("");
					tvEffect.setLayoutParams(new LinearLayout.LayoutParams(
							1, 1));

					GI_HsItem item = list.get(index);
					if (item.isAvailable) {
						imageLoader.displayImage(item.path, iv, optsFull);
					} else {
						imageLoader.displayImage(item.path, iv, optsThumb);
					}

					fl.setTag("" + index);
					fl.setOnClickListener(onclickFrameApply);
					ivThumbEffect.add(fl);
					layout.addView(child);
					llFrameList.addView(layout);
					hsViewsList.add((FrameLayout)iv.getParent());
					index++;
					// End lay
				}
			}
		}
	}

	@Override
	public void isInternetAvailable(boolean isAvailble) {
	}

	/**
	 * Slide file paths for the current export, filled by getFileList.
	 */
	ArrayList<String> fileList;

	/**
	 * Processes fileList[processCnt] with GI_PhotoThumb's effect for framePostion and writes the
	 * result to the app folder as frame_<i>. A null result writes nothing and leaves i unchanged.
	 * callFurtherLoop then moves on; three files with i starting at 1 give frame_00001 to
	 * frame_00003.
	 */
	private void prepareImage() {

		Bitmap bitmap = BitmapFactory.decodeFile(fileList.get(processCnt));
		photoThumb = new GI_PhotoThumb(mContext, bitmap);
		bitmap = photoThumb.ApplyEfffectToImg(GI_Utils.framePostion);
		if(bitmap == null)
		{
			callFurtherLoop();
		}
		else{
				folderPath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_name);
				File f = new File(folderPath);
				if (!f.exists()) {
					f.mkdirs();
				}
				File file = new File(f, "frame_" + String.format(Locale.US, "%05d", i)
						+ ".jpg");
				i++;
				try {
		
					FileOutputStream fos = new FileOutputStream(file);
					bitmap.compress(CompressFormat.JPEG, COMPRESSED_IMAGE_QUALITY, fos);
					fos.flush();
					fos.close();
		
				} catch (Exception e) {
					e.printStackTrace();
				}
				callFurtherLoop();
			}
	}

	/**
	 * Drives the recursion: advances processCnt and processes the next file, or starts
	 * SaveExtraBitmap after the last one. With length 3, prepareImage runs for 0, 1 and 2.
	 */
	private void callFurtherLoop() {
		processCnt++;
		if (processCnt < length) {
			prepareImage();
		} else {
			new SaveExtraBitmap().execute();
		}
	}

	/**
	 * Deletes each file in tmp whose name starts with the given prefix.
	 */
	private void deleteCoverImage(String name) {
		String tmppath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_name) + "/tmp";
		File file = new File(tmppath);
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().startsWith(name)) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Deletes jpg and png files directly inside path; subfolders and other file types stay.
	 */
	private void removeFrameImage(String path) {
		File appimages = new File(path);
		if (appimages.exists()) {
			File[] files = appimages.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().endsWith(".jpg")
							|| f.getName().endsWith(".png")) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Same as removeFrameImage but keeps files whose names start with crop.
	 */
	private void removeFrameImageNoCrop(String path) {
		File appimages = new File(path);
		if (appimages.exists()) {
			File[] files = appimages.listFiles();
			if (files != null) {
				for (File f : files) {
					if ((f.getName().endsWith(".jpg") || f.getName().endsWith(
							".png"))
							&& !f.getName().startsWith("crop")) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Asks for a story name before processVideoCreate. The dialog is 320 dp wide on screens at
	 * least 720 px wide, otherwise full width with an 8 dp margin. Save refuses an empty name, or
	 * one whose mp4 already exists in the Square, Portrait or Landscape folder for the current
	 * image mode. If tmp/frame_00001.jpg is missing, onBackPressed runs.
	 */
	private void openStoryNameDialog() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.setContentView(R.layout.gi_dialog_story_caption);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		if (GI_Utils.getScreenWidth() >= 720) {
			lp.width = GI_Utils.dpToPx(320);
		} else {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.horizontalMargin = GI_Utils.dpToPx(8);
		}
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		final EditText edName = dialog.findViewById(R.id.edStoryName);
		long timeInMillis = System.currentTimeMillis();
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(timeInMillis);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy HH mm ss");
		String formattedDate = dateFormat.format(cal1.getTime());
		edName.setText(" Video Story " + formattedDate);
		edName.selectAll();
		edName.requestFocus();

		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		String filefolder = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_name) + "/tmp";
		ImageView ivStory = dialog.findViewById(R.id.ivStoryThumb);
		try {
			File file = new File(filefolder, "frame_00001.jpg");
			if (!file.exists()) {
				onBackPressed();
			}
			ivStory.setImageBitmap(BitmapFactory.decodeFile(filefolder
					+ "/frame_00001.jpg"));
		} catch (Exception e) {
		}

		TextView tvCancel = dialog.findViewById(R.id.tvCancel);
		TextView tvSave = dialog.findViewById(R.id.tvSave);

		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isContinue = true;
				String storyname = "" + edName.getText();
				if (storyname.equals("")) {
					Toast.makeText(mContext, "Please Enter Story Name.",
							Toast.LENGTH_SHORT).show();
					edName.setFocusable(true);
					edName.setSelected(true);
					isContinue = false;
				} else {
					File file;
					if (GI_PreferenceManager.getImageMode().equals("square")) {
						file = new File(folderPath + "/Square");
					} else if (GI_PreferenceManager.getImageMode().equals(
							"portrait")) {
						file = new File(folderPath + "/Portrait");
					} else {
						file = new File(folderPath + "/Landscape");
					}
					File file1 = new File(file, storyname + ".mp4");
					if (file1.exists()) {
						Toast.makeText(mContext, "Story Name Already Exist.",
								Toast.LENGTH_SHORT).show();
						edName.setFocusable(true);
						edName.setSelected(true);
						isContinue = false;
					}
				}

				if (isContinue) {
					dialog.dismiss();
					dialog.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					processVideoCreate(storyname);
				}
			}
		});

		dialog.show();
	}

	/**
	 * Second export path. The output goes to folderPath/<Square|Portrait|Landscape>/<name>.mp4 by
	 * image mode. The player is released after its length is stored in mDuration, and usersec is
	 * fixed from the label. With no filter, covers or theme, a selected frame runs prepareImage
	 * over fileList, and no frame sends the tmp frames straight to ProcessVideoAsync. Otherwise
	 * filterIndex defaults to 0 and prepareImage runs, writing frames from i = 1 and ending in
	 * SaveExtraBitmap.
	 */
	private void processVideoCreate(String storyname) {
		pd = new ProgressDialog(mContext);
		pd.setMessage("Creating Video");
		pd.setCancelable(false);
		pd.show();

		if (mPlayer != null) {
			mDuration = mPlayer.getDuration();
			mPlayer.release();
			mPlayer = null;
		}

		if (GI_PreferenceManager.getImageMode().equals("square")) {
			outputPath = folderPath + "/Square";
			File file = new File(outputPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			outputPath = file.getAbsolutePath() + "/" + storyname + ".mp4";
		} else if (GI_PreferenceManager.getImageMode().equals("portrait")) {
			outputPath = folderPath + "/Portrait";
			File file = new File(outputPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			outputPath = file.getAbsolutePath() + "/" + storyname + ".mp4";
		} else {
			outputPath = folderPath + "/Landscape";
			File file = new File(outputPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			outputPath = file.getAbsolutePath() + "/" + storyname + ".mp4";
		}

		length = 0;
		processCnt = 0;
		i = 1;
		// bArr is emptied and set to null here, which releases the preview bitmaps before
		// processing.
		if (bArr != null && bArr.size() > 0) {
			usersec = "" + tvSlideCount.getText();
			bArr.clear();
			bArr = null;
			
		}
		else{
			getFileList();
			length = fileList.size();
			usersec = "" + tvSlideCount.getText();
		}

		if (GI_Utils.filterIndex < 0 && GI_Utils.frontCover == null
				&& GI_Utils.backCover == null && GI_Utils.themeName == null) {
			if(GI_Utils.framePostion>-1)
			{	
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				getFileList();
				BitmapFactory.decodeFile(fileList.get(0), options);
				options.inSampleSize = GI_BitmapCompression.calculateInSampleSize(options,
						screenwidth, screenwidth);
				options.inJustDecodeBounds = false;
				getFileList();
				length = fileList.size();
					
					for (int i = 0; i < length; i++) {
						GI_Utils.bitmap = BitmapFactory.decodeFile(fileList.get(i), options);
					}
					if (length > 0) {
						prepareImage();
					}
				return;
			}
			folderPath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + getResources().getString(R.string.app_name) + "/tmp";
			new ProcessVideoAsync().execute();
		} else {
			if (GI_Utils.filterIndex == -1) {
				GI_Utils.filterIndex = 0;
			}
			getFileList();
			length = fileList.size();
			if (length > 0) {
				prepareImage();
			}
		}
	}

	/**
	 * Configures the global ImageLoader. optsFull keeps images unscaled in ARGB_8888 with a
	 * transparent placeholder. optsThumb scales exactly in ARGB_4444 and is the default. Both
	 * cache on disk, and the memory cache holds weak references.
	 */
	private void initImageLoader() {
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.trans)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb).memoryCache(
				new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();

	}

	public void callEditIntent(final String string) {
		if (isPlay) {
			lastImageIndex = -1;
            animate(slide_0, lastImageIndex, false);
			ivBtnPreview.setImageResource(R.drawable.play);
			isPlay = false;
		}
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			ivBtnMusicPlay.setImageResource(R.drawable.play);
			seekMusic.setSliceBlocked(false);
			mPlayer.seekTo(seekMusic.getLeftProgress());
			seekMusic.removeVideoStatusThumb();
		}
		GI_Utils.themeName = string;
		prefixstr = "n";
		File file = new File(GI_Utils.themeName.replace("file://", ""));
		String themename = file.getName().replace(prefixstr + "_", "");

		if (folderPath == null) {
			folderPath = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ getResources().getString(R.string.app_name);
		}
		File file1 = new File(folderPath + "/Themes/" + prefixstr
				+ "_thumb_" + themename);
		if (file1.exists()) {
			if (GI_Utils.filterIndex >= 0) {
				if (bArr != null && bArr.size() > 0) {
					photoThumb = new GI_PhotoThumb(mContext, bArr.get(0));
				}
				ivPreview.setImageBitmap(photoThumb.ApplyEfffectToImg(GI_Utils.filterIndex));
			} else {
				GI_Utils.filterIndex = 0;
				if (bArr != null && bArr.size() > 0) {
					photoThumb = new GI_PhotoThumb(mContext, bArr.get(0));
				}
				ivPreview.setImageBitmap(photoThumb.ApplyEfffectToImg(GI_Utils.filterIndex));
			}
		}

	}

	/**
	 * Starts at 2, so the result is never below 2, and doubles while both halved dimensions
	 * divided by it stay above the target. Example: a 4000 by 3000 image for 1080 by 1920 gives
	 * halves 2000 and 1500; 1500 / 2 = 750 is not above 1920, so the result is 2.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 2;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Writes GI_Utils.bitmap at quality 100 as frame_ plus pos padded to five digits; pos 7 gives
	 * frame_00007.jpg. The file goes into tmp when isoutputpath is true, otherwise into the app
	 * folder. Nothing is written if tmp does not exist, and write errors are only logged.
	 */
	private void saveImage(int pos, boolean isoutputpath) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_name) + "/tmp";

		File f = new File(path);
		if (f.exists()) {
			String outputpath;
			if (isoutputpath) {
				outputpath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_name)
						+ "/tmp";
			} else {
				outputpath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_name);
			}
			File file = new File(outputpath);
			if (!file.exists()) {
				file.mkdir();
			}
			File file1 = new File(outputpath, "frame_"
					+ String.format(Locale.US, "%05d", pos) + ".jpg");
			Log.v("file", "" + file1);

			try {
				FileOutputStream fos = new FileOutputStream(file1);
				GI_Utils.bitmap.compress(CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
