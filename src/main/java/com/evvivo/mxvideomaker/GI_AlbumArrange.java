/*
 * Shows the images in the shared GI_Extend.Final_Selected_Image list as a reorderable grid where
 * the user can swap, remove, zoom-crop or edit entries and pick a seconds-per-slide value and a
 * frame mode, then renders every image into numbered JPEG frames and opens
 * GI_VideostoryMakerActivity. Grid actions write straight into that static list, and onResume,
 * callBucketDisplay and onActivityResult rebuild the CheeseDynamicAdapter from it. Export is a
 * callback chain: prepareImage loads one image, onLoadingComplete decodes and shapes it into the
 * shared bitmap field, saveImage writes it (directly, or after saveImageBackground letterboxes
 * it), and callIntent advances idx or hands off to SaveExtraBitmap. The static frameMode, set by
 * the option controls, decides both the shaping in that chain and the grid's scale type.
 */
package com.evvivo.mxvideomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.animoto.android.views.DraggableGridView;
import com.escrow.editorpack.ImageEditorActivity;
import com.example.adapter.GI_FontListAdapter;
import com.example.model.GI_Extend;
import com.example.utill.GI_BitmapCompression;
import com.example.utill.GI_PreferenceManager;
import com.example.utill.GI_SaveImageAsync;
import com.example.utill.GI_Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.askerov.dynamicgrid.GI_BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.GI_DynamicGridView;

/**
 * The static fields act, imageLoader, folderPath and frameMode are reached by the inner adapter,
 * the tasks and the static helpers. They hold values only after onCreate has run, so those helpers
 * need this activity to be created first.
 */
public class GI_AlbumArrange extends Activity {

    /**
     * Request code passed by callEditIntent to startActivityForResult; onActivityResult applies
     * the edited file only when the result carries this code together with RESULT_OK.
     */
    private static final int RESULT_FROM_EDITOR = 99;
    private static final String TAG = GI_AlbumArrange.class.getName();
    /**
     * Set in onCreate; pxFromDp and getRealPathFromURI reach resources and the content resolver
     * through it, so both need onCreate to have run.
     */
    public static Activity act;
    /**
     * Assigned in initImageLoader from the library's process-wide singleton; the adapter fetches
     * the same instance, so SaveExtraBitmap clearing these caches also drops the grid's cached
     * thumbnails.
     */
    public static ImageLoader imageLoader;
    /**
     * Base folder for exported frames and edit crops, set in onCreate to the external storage root
     * plus the app name; saveImage and SaveExtraBitmap rebuild it the same way if it is still
     * null.
     */
    private static String folderPath = null;
    /**
     * 0 keeps the whole image letterboxed on a square, 1 crops to a square, 2 keeps the decoded
     * image as it is. The option controls set it, prepareImage reads it during export, and
     * onCreate resets it to 1.
     */
    public static int frameMode;
    public static int old_PO, new_PO;
    public static DraggableGridView dragGridView;
    CheeseDynamicAdapter adapter;
    /**
     * True while the grid wobbles after a btn_swap press, so the next press stops edit mode
     * instead; a long press clears it.
     */
    boolean animationflag;
    ImageView btn_delete;
    ImageView btn_moreimage;
    Button btn_options;
    ImageView btn_swap;
    ImageView btn_time;
    Dialog dialogzoomnew;
    ImageButton imagbtn_fill;
    ImageButton imgbtn_original;
    ImageButton imgbtn_sqaure;
    ImageView ivBtnAdd;
    ImageView ivBtnBack;
    ImageView ivBtnNext;
    LinearLayout lnr_fill;
    LinearLayout lnr_original;
    LinearLayout lnr_square;
    GI_FontListAdapter timeListAdapter;
    Context mContext;
    Uri mImageUri;
    ProgressDialog pdProcess;
    RelativeLayout relativetime;
    GI_HorizontalListView1 time_listView;
    TextView toolbarTitle;
    /**
     * Path of the last crop written by saveImage(Bitmap), read by callEditIntentpop. It is
     * assigned before the file is opened, so a write that throws still leaves the new path here.
     */
    String _outputpath = "";
    /**
     * Stays null in the code here, which sends frames to folderPath/tmp and makes SaveExtraBitmap
     * open the video screen; a non-null name sends frames to that subfolder and skips the launch.
     */
    String saveFolder = null;
    /**
     * Snapshot of the list size taken when Next is pressed; callIntent compares idx against it and
     * divides by it for the progress value, so the list must not shrink while export runs.
     */
    int loopcount = 0;
    /**
     * Index of the image being exported; reset to 0 on Next and again when SaveExtraBitmap
     * finishes.
     */
    int idx = 0;
    /**
     * Toggled by btn_delete; each CheeseViewHolder.build reads it to show or hide its row's remove
     * icon, so a toggle appears only after the rows are rebound.
     */
    boolean deleteflag = false;
    /**
     * Labels for the slide-duration list, filled in onCreate; the clicked index goes to
     * GI_Utils.selectedTimePosition and its parsed number to GI_Utils.secondsPerSlide.
     */
    ArrayList<String> timeLabels = null;
    private GI_DynamicGridView gridView;
    private PopupWindow pwindo;
    /**
     * Shared by ivBtnBack and ivBtnAdd (see FindByID), so both follow onBackPressed, where the
     * first press may only end grid edit mode.
     */
    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    /**
     * Zero and one selected images get the same toast. Two or more start the export, which runs
     * asynchronously after this handler returns.
     */
    View.OnClickListener onclickNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loopcount = GI_Extend.Final_Selected_Image.size();
            if (loopcount == 0) {
                Toast.makeText(mContext, "Select At Least 2 Images ..", Toast.LENGTH_SHORT).show();
            } else {
                if (loopcount == 1) {
                    Toast.makeText(mContext, "Select At Least 2 Images..", Toast.LENGTH_SHORT).show();
                } else {
                    // idx and frameNumber are reset so each run starts with the first image and
                    // frame_00001.
                    idx = 0;
                    // Max 100 matches the percentage computed in callIntent; it is not cancelable,
                    // so the user cannot dismiss it while the frame chain is still running.
                    pdProcess = new ProgressDialog(mContext, R.style.AppDialogTheme);
                    pdProcess.setMax(100);
                    pdProcess.setProgress(0);
                    pdProcess.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pdProcess.setCancelable(false);
                    pdProcess.show();
                    // Height and gravity are applied after show(), copying the window's current
                    // attributes first so only these two fields change: 120 dp tall, centred.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = pdProcess.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.height = GI_Utils.dpToPx(120);
                    lp.gravity = Gravity.CENTER;
                    window.setAttributes(lp);
                    frameNumber = 1;
                    // Starts the chain at image 0. Nothing after this in the handler waits for it,
                    // because each later step is started from the loader callback or from a task's
                    // onPostExecute.
                    prepareImage(idx);
                }
            }
        }
    };
    /**
     * Dismisses pwindo, which is assigned only by initiatePopupWindow.
     */
    private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pwindo.dismiss();
        }
    };
    /**
     * Holds the current frame as it passes from onLoadingComplete through saveImageBackground to
     * saveImage; SaveExtraBitmap later reuses it for the frame-zero copy and recycles it.
     */
    Bitmap bitmap = null;
    /**
     * Set by getView just before it calls build, so build's showRemoveIcon or hideRemoveIcon call
     * acts on the row being bound.
     */
    CheeseDynamicAdapter.CheeseViewHolder holder;
    /**
     * Number for the next frame file; the Next handler sets it to 1 and saveImage increments it
     * after naming each file.
     */
    int frameNumber = 1;

    /**
     * Paired with activityStop in onStop so the analytics tracker records this screen's visible
     * period.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gi_activity_albumarrage);
        // Keeps the display on while this screen is visible, which includes the export run behind
        // the progress dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = this;

        initImageLoader();

        // Creates VideoMaker/temp under external storage; this path does not depend on folderPath,
        // which holds the frames.
        createFolderProject("temp");

        Display display = getWindowManager().getDefaultDisplay();
        // Stores the screen width, read through the deprecated Display.getWidth, for other
        // classes; the export itself asks GI_Utils.getScreenWidth.
        GI_Utils.width = display.getWidth();

        FindByID();
        act = this;

        gridView = findViewById(R.id.dynamic_grid);

        timeLabels = new ArrayList<String>();

        // Ten labels at indexes 0 to 9. The time list's click position indexes this list directly,
        // so the adapter built on btn_time must come from the same list.
        timeLabels.add("0.1s");
        timeLabels.add("0.5s");
        timeLabels.add("1s");
        timeLabels.add("1.5s");
        timeLabels.add("2s");
        timeLabels.add("2.5s");
        timeLabels.add("3s");
        timeLabels.add("4s");
        timeLabels.add("5s");
        timeLabels.add("10s");

        // Frames land in folderPath/tmp, and edit crops in folderPath/edittmp and
        // folderPath/edittmpzoom.
        folderPath =
                Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);

        time_listView = findViewById(R.id.timelist_View);

        relativetime = findViewById(R.id.relativetime);

        // Each new instance starts in square mode whatever mode an earlier instance used, even
        // though the field is static.
        frameMode = 1;

        // Each reported position change swaps the two entries in the shared list rather than
        // shifting the ones between. For [A, B, C] with oldPosition 0 and newPosition 1 the list
        // becomes [B, A, C].
        gridView.setOnDragListener(new GI_DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
                Log.d(TAG, "drag started at position " + position);
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                Log.d(TAG, String.format("drag item position changed from %d to %d", oldPosition, newPosition));

                Log.e("", "size of array" + GI_Extend.Final_Selected_Image.size());
                Log.e("", "Old Position " + oldPosition);
                Log.e("", "new Position " + newPosition);

                // Both URLs are read before either set, so neither value is overwritten before it
                // is placed.
                String oldposition_url = GI_Extend.Final_Selected_Image.get(oldPosition);
                String newPosition_url = GI_Extend.Final_Selected_Image.get(newPosition);

                GI_Extend.Final_Selected_Image.set(oldPosition, newPosition_url);
                GI_Extend.Final_Selected_Image.set(newPosition, oldposition_url);

                // Edit mode ends after the first change, so a further move needs a new long press,
                // which calls startEditMode again.
                gridView.stopEditMode();
            }
        });

        time_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                GI_Utils.selectedTimePosition = position;

                timeListAdapter.notifyDataSetChanged();

                // Labels are parsed by dropping the "s", so "2.5s" gives 2.5f. Every label in
                // timeLabels must be a number followed by "s".
                GI_Utils.secondsPerSlide = Float.parseFloat(timeLabels.get(position).replace("s", ""));

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                gridView.startEditMode(position);
                animationflag = false;
                return true;
            }
        });

        btn_swap = findViewById(R.id.btn_swap);
        btn_delete = findViewById(R.id.btn_delete);
        btn_time = findViewById(R.id.btn_time);
        btn_moreimage = findViewById(R.id.btn_moreimage);

        btn_moreimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // llalbumGrid is a static view of the album screen; when it exists it is shown
                // again with the current count before this screen finishes, so the user goes back
                // to picking more images.
                if (GI_AlbumNew.llalbumGrid != null) {
                    GI_AlbumNew.llalbumGrid.setVisibility(View.VISIBLE);
                    GI_AlbumNew.textViewselected.setText("" + GI_Extend.Final_Selected_Image.size());
                }
                finish();
            }
        });

        btn_swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press after creation starts the wobble because animationflag starts
                // out false.
                if (animationflag) {
                    animationflag = false;
                    gridView.stopEditMode();
                } else {
                    animationflag = true;
                    gridView.startWobbleAnimation();
                }
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call notifyDataSetChanged so every visible row is rebound and
                // reads the new deleteflag.
                if (deleteflag) {
                    deleteflag = false;
                    adapter.notifyDataSetChanged();
                } else {
                    deleteflag = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // time_listView has no items until this runs. The notifyDataSetChanged on item
                // click therefore always finds timeListAdapter set.
                timeListAdapter = new GI_FontListAdapter(getApplicationContext(), timeLabels);
                time_listView.setAdapter(timeListAdapter);

                // Each press rebuilds the list adapter and then flips the panel between VISIBLE
                // and GONE; any state other than GONE is hidden.
                if (relativetime.getVisibility() == View.GONE) {

                    relativetime.setVisibility(View.VISIBLE);

                } else {
                    relativetime.setVisibility(View.GONE);
                }

            }
        });

        btn_options = findViewById(R.id.btn_options);

        btn_options.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup offers two choices. Original sets mode 0 with CENTER_INSIDE and passes
                // false to the save task; crop sets mode 1 with FIT_XY and passes true, so its
                // cells look stretched while the square checkbox, which also sets mode 1,
                // centre-crops them.
                final PopupWindow pWindow = new PopupWindow(GI_AlbumArrange.act);

                final View view = getLayoutInflater().inflate(R.layout.gi_screen_popup, null);

                pWindow.setContentView(view);

                // A background drawable together with outside-touchable and focusable lets a touch
                // outside the popup, or the back key, dismiss it.
                pWindow.setBackgroundDrawable(new BitmapDrawable());
                pWindow.setOutsideTouchable(true);
                pWindow.setFocusable(true);

                view.findViewById(R.id.txt_original).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("", "Original");

                        frameMode = 0;

                        pWindow.dismiss();

                        adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, false);
                        saveTask.execute();

                        saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                            @Override
                            public void onBitmapSaved() {

                                adapter.notifyDataSetInvalidated();
                            }
                        });

                    }
                });


                view.findViewById(R.id.txt_crop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("", "Crop");

                        frameMode = 1;

                        adapter.setScaleType(ImageView.ScaleType.FIT_XY);

                        GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, true);

                        saveTask.execute();

                        saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                            @Override
                            public void onBitmapSaved() {
                                adapter.notifyDataSetInvalidated();
                            }
                        });

                        pWindow.dismiss();
                    }
                });

                // Width is 160 dp converted through pxFromDp, while height is a raw 200 pixels, so
                // the height in dp varies with screen density; the popup opens below btn_options
                // shifted 5 px left and 5 px down.
                pWindow.setWidth((int) pxFromDp(160));
                pWindow.setHeight(200);
                pWindow.showAsDropDown(btn_options, -5, 5);
            }
        });

        lnr_original = findViewById(R.id.lnr_original);
        lnr_square = findViewById(R.id.lnr_square);
        lnr_fill = findViewById(R.id.lnr_fill);

        imgbtn_original = findViewById(R.id.imgbtn_original);
        imgbtn_sqaure = findViewById(R.id.imgbtn_sqaure);
        imagbtn_fill = findViewById(R.id.imagbtn_fill);

        // Each of these six choice listeners marks its own box and outlines the other two. It sets
        // frameMode and the grid scale type, and starts GI_SaveImageAsync with false for original
        // and true otherwise. The grid is invalidated when the task reports onBitmapSaved.
        imgbtn_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox);
                imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                frameMode = 0;

                adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, false);
                saveTask.execute();

                saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {

                        adapter.notifyDataSetInvalidated();
                    }
                });
            }
        });
        imgbtn_sqaure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox);
                frameMode = 1;

                adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);

                GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, true);
                saveTask.execute();

                saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {
                        adapter.notifyDataSetInvalidated();
                    }
                });

            }
        });
        lnr_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox);
                imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                frameMode = 0;

                adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, false);
                saveTask.execute();

                saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {

                        adapter.notifyDataSetInvalidated();
                    }
                });
            }
        });
        lnr_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox);
                frameMode = 1;

                adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);

                GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, true);
                saveTask.execute();

                saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {

                        adapter.notifyDataSetInvalidated();
                    }
                });

            }
        });

        lnr_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox);
                frameMode = 2;

                adapter.setScaleType(ImageView.ScaleType.FIT_XY);

                GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, true);
                saveTask.execute();

                saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {
                        adapter.notifyDataSetInvalidated();
                    }
                });

            }
        });
        imagbtn_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox_outline);
                imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox);
                frameMode = 2;

                adapter.setScaleType(ImageView.ScaleType.FIT_XY);

                GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, true);
                saveTask.execute();

                saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {
                        adapter.notifyDataSetInvalidated();
                    }
                });

            }
        });

    }

    /**
     * Writes a zoom-dialog crop as a JPEG of quality 70 to
     * folderPath/edittmpzoom/crop_<millis>.jpg and records that path in _outputpath and a file URI
     * in mImageUri. Any exception is printed and swallowed, so the caller goes on regardless.
     */
    private void saveImage(Bitmap b1) {

        try {

            File file1 = new File(folderPath, "/edittmpzoom");

            if (!file1.exists()) {
                file1.mkdirs();
            }

            // The millisecond timestamp keeps successive crops from overwriting each other unless
            // two are saved within the same millisecond.
            _outputpath =
                    file1.getAbsolutePath() + "/crop_" + System.currentTimeMillis() + ".jpg";

            File file = new File(_outputpath);

            mImageUri = Uri.parse("file://" + file.getPath());

            FileOutputStream fos = new FileOutputStream(file);
            b1.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Multiplies by the display density: 160 dp at density 2.0 gives 320 px. Needs act, which
     * onCreate sets.
     */
    public static float pxFromDp(final float dp) {
        return dp * act.getResources().getDisplayMetrics().density;
    }

    /**
     * Inflates the options layout into a 300 by 370 pixel non-focusable popup shown 150 px up from
     * the bottom of the screen, and stores it in pwindo for cancel_button_click_listener;
     * exceptions are only printed.
     */
    private void initiatePopupWindow() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout;

            layout = inflater.inflate(R.layout.gi_screen_popup, findViewById(R.id.popup_element));

            pwindo = new PopupWindow(layout, 300, 370, false);

            pwindo.setFocusable(false);
            pwindo.setOutsideTouchable(true);
            pwindo.showAtLocation(layout, Gravity.BOTTOM, 0, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the toolbar title and wires back, next and add; add reuses the back listener.
     */
    private void FindByID() {

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("" + getResources().getString(R.string.editphoto_title));

        ivBtnBack = findViewById(R.id.ivBtnBack);
        ivBtnBack.setOnClickListener(onclickBack);

        ivBtnNext = findViewById(R.id.ivBtnNext);
        ivBtnNext.setOnClickListener(onclickNext);

        ivBtnAdd = findViewById(R.id.ivBtnAdd);
        ivBtnAdd.setOnClickListener(onclickBack);

    }

    /**
     * Configures the shared loader on each onCreate: memory and disk caching, RGB_565 bitmaps at
     * two bytes per pixel, a 400 ms fade-in and a weakly referenced memory cache. The adapter
     * passes its own display options, so these defaults govern calls made without options, such as
     * loadImage in prepareImage.
     */
    @SuppressWarnings("deprecation")
    private void initImageLoader() {

        DisplayImageOptions defaultOptions =
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        // During edit mode back only leaves edit mode; otherwise the activity closes normally.
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        } else {

            super.onBackPressed();

        }
    }

    /**
     * Rebuilds the grid from the shared list and reapplies the current mode. Any frameMode outside 0
     * to 2 keeps the adapter's CENTER_INSIDE default.
     */
    public void callBucketDisplay() {

         Log.e("", "===Size of Array " + GI_Extend.Final_Selected_Image.size());
        Log.e("", "Original i value " + frameMode);

        // A new adapter starts at CENTER_INSIDE, so the branches below set the scale type for
        // frameMode. Mode 1 gets CENTER_CROP here but FIT_XY in onResume.
        adapter =
                new CheeseDynamicAdapter(this, GI_Extend.Final_Selected_Image,
                        getResources().getInteger(R.integer.column_count));
        gridView.setAdapter(adapter);

        if (frameMode == 0) {
            //Normal
            adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Mode 0 passes false to GI_SaveImageAsync and modes 1 and 2 pass true, as the
            // checkbox handlers do; each completion invalidates the grid so its rows rebind.
            GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, false);
            saveTask.execute();

            saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {

                    adapter.notifyDataSetInvalidated();
                }
            });

        } else if (frameMode == 1) {
            //Square
            adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, true);
            saveTask.execute();

            saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });

        } else if (frameMode == 2) {
            //Fill
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);

            GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, true);
            saveTask.execute();

            saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });

        }
    }

    /**
     * Loads entry index of the shared list asynchronously, so the index must be below the list
     * size. A failed load calls callIntent at once and a successful one reaches it after the save,
     * and callIntent either calls this again with the next index or ends the chain. A cancelled
     * load calls nothing further.
     */
    private void prepareImage(int index) {

        Log.e("", "====prepare image ===Size" + GI_Extend.Final_Selected_Image.size());

        String url = GI_Extend.Final_Selected_Image.get(index);

        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("", "==== image  1 ==");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("", "=== image 2 ==");
                // A photo that can't be loaded is skipped, so the chain goes on to the next one.
                callIntent();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                Log.e("", "===  image  3==");

                Log.e("Path =====(((=", imageUri + view);

                // Target edge for both dimensions: the sample size is picked for a width-by-width
                // box, and mode 1 crops to that same square.
                int width = GI_Utils.getScreenWidth();

                // The loader reports a content URI, but BitmapFactory and the orientation step
                // need a file path. getRealPathFromURI returns null when the URI has no row; the
                // loader's own bitmap is used then.
                String realPath = getRealPathFromURI(Uri.parse(imageUri));

                // The first decode only fills in the dimensions in opts; the second decodes the
                // pixels at the chosen sample size, so large photos are not decoded at full size.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(realPath, opts);
                opts.inSampleSize = GI_BitmapCompression.calculateInSampleSize(opts, width, width);
                opts.inJustDecodeBounds = false;

                bitmap = BitmapFactory.decodeFile(realPath, opts);

                // Without a file path the loader's bitmap is used unchanged; otherwise the sampled
                // decode is passed with its file to adjustImageOrientation.
                bitmap = realPath == null ? bmp : GI_BitmapCompression.adjustImageOrientation(new File(realPath), bitmap);

                // Only mode 1 is reshaped here; mode 2 keeps the decoded aspect ratio, and mode 0
                // is reshaped in saveImageBackground.
                if (frameMode == 1) {
                    Log.e("", "=== Size " + frameMode);
                    bitmap = GI_BitmapCompression.scaleCenterCrop(bitmap, width, width);
                }

                // Mode 0 goes through letterboxing on a background thread, which calls saveImage
                // when done. Modes 1 and 2 are saved directly on the callback thread.
                if (frameMode == 0) {
                    new saveImageBackground().execute();
                } else {
                    saveImage();
                }


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Writes the shared bitmap as the next numbered frame at JPEG quality 70 into folderPath/tmp,
     * or into folderPath/saveFolder when that is set. A failed write is only printed; the number
     * still advances and callIntent still runs, so export carries on past it.
     */
    private void saveImage() {

        if (folderPath == null) {
            folderPath =
                    Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
        }

        File f;

        if (saveFolder == null) {
            f = new File(folderPath + "/tmp");

        } else {
            f = new File(folderPath + "/" + saveFolder);
        }

        if (!f.exists()) {
            f.mkdirs();
        }

        // frameNumber starts at 1 and is padded to five digits with US digits, so the seventh frame
        // is frame_00007.jpg. Names sort in frame order up to 99999 frames. Index 0 is left for
        // SaveExtraBitmap.
        File file = new File(f, "frame_" + String.format(Locale.US, "%05d", frameNumber) + ".jpg");
        Log.e("", "File name ====>>" + file);
        // The number advances before the write, so a failed write leaves a gap in the numbering
        // rather than reusing the name.
        frameNumber = frameNumber + 1;

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        callIntent();
    }

    void callIntent() {

        // Progress uses idx before it advances: with four images the bar shows 0, 25, 50 and 75
        // percent, and integer division gives 0, 33 and 66 for three. SaveExtraBitmap then
        // dismisses the dialog without it reaching 100.
        int dl_progress = ((idx * 100) / loopcount);
        pdProcess.setProgress(dl_progress);

        idx = idx + 1;

        // Once idx reaches loopcount each image has been attempted, and SaveExtraBitmap writes
        // frame zero and ends the run.
        if (idx < loopcount) {
            prepareImage(idx);
        } else {
            new SaveExtraBitmap().execute();
        }
    }

    /**
     * Makes VideoMaker/name under external storage if it is absent; mkdirs also creates missing
     * parents, and its result is not checked.
     */
    void createFolderProject(String name) {

        String imgpath =
                Environment.getExternalStorageDirectory().getPath() + "/VideoMaker/" + name;
        File f = new File(imgpath);

        if (!f.exists()) {
            f.mkdirs();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed editor results fall through and leave the shared list as it was.
        if (resultCode == RESULT_OK) {
            Log.e("", "=== OK === ");

            if (requestCode == RESULT_FROM_EDITOR) {

                Log.e("", "====Call");
                for (int i = 0; i < GI_Extend.Final_Selected_Image.size(); i++) {
                    Log.e("", "==Above==" + GI_Extend.Final_Selected_Image.get(i));
                }

                Log.e("", "File Path=======AAAAA" + getImageContentUri(mContext, new File(GI_Extend.Temp_URL)));

                // The edited file in Temp_URL is stored as a MediaStore content URI, the same form
                // as the other entries, at the position saved by callEditIntent.
                GI_Extend.Final_Selected_Image.set(GI_Extend.Temp_Position,
                        getImageContentUri(mContext, new File(GI_Extend.Temp_URL)).toString());
                // Asks the media scanner to index the new file once its row has been found or
                // created.
                scanFile(GI_Extend.Temp_URL);

                for (int i = 0; i < GI_Extend.Final_Selected_Image.size(); i++) {
                    Log.e("", "==Below==" + GI_Extend.Final_Selected_Image.get(i));
                }

                // Rebuilds the grid; onResume, which runs after this callback, rebuilds it once
                // more.
                callBucketDisplay();

            }
        }

    }

    @Override
    protected void onResume() {
        // Rebuilds the grid every time the screen returns, so changes made to the shared list
        // while it was away show up. Here modes 1 and 2 both use FIT_XY.
        super.onResume();

        Log.e("", "=== OK call=== ");

        for (int i = 0; i < GI_Extend.Final_Selected_Image.size(); i++) {
            Log.e("", "Value of url on Resume " + GI_Extend.Final_Selected_Image.get(i));
        }

        adapter =
                new CheeseDynamicAdapter(this, GI_Extend.Final_Selected_Image,
                        getResources().getInteger(R.integer.column_count));
        // Mode 0 sets CENTER_INSIDE again below and modes 1 and 2 replace it with FIT_XY; any
        // other mode value keeps it.
        adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        gridView.setAdapter(adapter);

        if (frameMode == 0) {
            //Normal
            adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, false);
            saveTask.execute();

            saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {

                    adapter.notifyDataSetInvalidated();
                }
            });

        } else if (frameMode == 1 || frameMode == 2) {
            //Square and fill
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);

            GI_SaveImageAsync saveTask = new GI_SaveImageAsync(GI_AlbumArrange.this, true);
            saveTask.execute();

            saveTask.onUpdateListener(new GI_SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });

        }

    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with that row's id appended. With no row it inserts one for an existing
     * file and returns the new row's URI, or returns null when the file does not exist.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor =
                context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath},
                        null);
        if (cursor != null && cursor.moveToFirst()) {
            // The cursor is closed on each path before returning.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_MOUNTED with a file URI for the path; the scanning is left to
     * whatever handles that broadcast.
     */
    private void scanMedia(String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
        sendBroadcast(scanFileIntent);
        Log.e("", "Scan File Path" + path);
    }

    private void scanFile(String path) {

        // The MIME type is left null for the scanner to work out; completion is only logged.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("TAG", "Finished scanning " + path);
            }
        });
    }

    /**
     * Called from the zoom dialog after saveImage(Bitmap) has written the crop. It takes
     * _outputpath as the new file, puts it into the shared list at position as a content URI,
     * scans it and rebuilds the grid, so the change applies at once without an activity result.
     */
    public void callEditIntentpop(int position) {

        GI_Extend.Temp_URL = _outputpath;
        GI_Extend.Temp_Position = position;

        Log.e("", "=== File Path ===" + _outputpath);

        for (int i = 0; i < GI_Extend.Final_Selected_Image.size(); i++) {
            Log.e("", "==Above==" + GI_Extend.Final_Selected_Image.get(i));
        }

        Log.e("", "File Path=======AAAAA" + getImageContentUri(mContext, new File(GI_Extend.Temp_URL)));

        GI_Extend.Final_Selected_Image.set(GI_Extend.Temp_Position,
                getImageContentUri(mContext, new File(GI_Extend.Temp_URL)).toString());
        scanFile(GI_Extend.Temp_URL);

        callBucketDisplay();

    }

    /**
     * Hands the entry's URI string to ImageEditorActivity as "imguri" and a fresh destination
     * under folderPath/edittmp as "output". Temp_URL and Temp_Position are kept in GI_Extend
     * statics so onActivityResult can find the file and the entry when the editor returns.
     */
    public void callEditIntent(int position) {

        Intent in = new Intent(mContext, ImageEditorActivity.class);
        in.putExtra("imguri", GI_Extend.Final_Selected_Image.get(position));

        File file = new File(folderPath, "/edittmp");

        if (!file.exists()) {
            file.mkdirs();
        }

        String output_Path =
                file.getAbsolutePath() + "/crop_" + System.currentTimeMillis() + ".jpg";

        GI_Extend.Temp_URL = output_Path;
        GI_Extend.Temp_Position = position;

        Log.e("", "=== File Path ===" + output_Path);

        in.putExtra("output", output_Path);

        startActivityForResult(in, RESULT_FROM_EDITOR);

    }

    /**
     * Reads the DATA column of the first row for a content URI through act's resolver and returns
     * null when there are no rows; prepareImage uses it to get a file path to decode.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = act.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    /**
     * Logs each entry of GI_Extend.Final_POS.
     */
    public void display_Array() {
        for (int i = 0; i < GI_Extend.Final_POS.size(); i++) {
            Log.e("", "after POS" + GI_Extend.Final_POS.get(i));

        }
    }

    public void display_Array2() {
        for (int i = 0; i < GI_Extend.Final_Selected_Image.size(); i++) {
            Log.e("", "before path" + GI_Extend.Final_Selected_Image.get(i));


        }
    }

    /**
     * Moves the entry at from to to, shifting the entries between by one place. For [A, B, C, D],
     * from 3 to 1 gives [A, D, B, C] and from 1 to 3 gives [A, C, D, B]; equal indexes return at
     * once.
     */
    void draggableRearrangeAdapter(int from, int to) {
        if (from == to) {
            return;
        }
        if (from > to) {
            ArrayList<String> temp = new ArrayList<String>();
            temp.add(GI_Extend.Final_Selected_Image.get(from));

            // Walking down copies each left neighbour one place right, overwriting the moved entry
            // first, so temp keeps it for the final set.
            for (int i = from; i > to; i--) {
                GI_Extend.Final_Selected_Image.set(i, GI_Extend.Final_Selected_Image.get(i - 1));
            }

            GI_Extend.Final_Selected_Image.set(to, temp.get(0));
        }

        else {

            ArrayList<String> temp = new ArrayList<String>();
            temp.add(GI_Extend.Final_Selected_Image.get(from));

            // Walking up copies each right neighbour one place left, and the moved entry then
            // fills the freed slot at to.
            for (int i = from; i < to; i++) {
                GI_Extend.Final_Selected_Image.set(i, GI_Extend.Final_Selected_Image.get(i + 1));
            }

            GI_Extend.Final_Selected_Image.set(to, temp.get(0));
        }
    }


    /**
     * Writes the bitmap as a PNG named share_image_<millis>.png in the public Downloads folder and
     * returns its file URI, or null if writing throws IOException. PNG is lossless, so the quality
     * value 90 has no effect.
     */
    public static Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // Creates Downloads if it is missing; the mkdirs result is not checked.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Does the mode 0 shaping off the main thread: scales the shared bitmap to fit a 640 by 640
     * square, paints the chosen background colour around it and stores the result back in bitmap.
     * onPostExecute, on the main thread, then saves the frame or skips to the next image.
     */
    class saveImageBackground extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... arg0) {

            final Paint colorPaint;

            colorPaint = new Paint();

            Log.e("", "=====Get Color " + GI_PreferenceManager.getBackgroundColor());

            // Each branch sets the colour it compared against, except Color.GREEN, which is
            // painted as #008000; a stored colour that matches no branch is used as it is by the
            // last else.
            if (GI_PreferenceManager.getBackgroundColor() == Color.BLACK) {

                colorPaint.setColor(Color.parseColor("#000000"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.WHITE) {

                colorPaint.setColor(Color.parseColor("#FFFFFF"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.BLUE) {

                colorPaint.setColor(Color.parseColor("#0000FF"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.RED) {

                colorPaint.setColor(Color.parseColor("#ff0000"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.GREEN) {

                colorPaint.setColor(Color.parseColor("#008000"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#800080")) {

                colorPaint.setColor(Color.parseColor("#800080"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#ffa500")) {

                colorPaint.setColor(Color.parseColor("#ffa500"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#ffff00")) {

                colorPaint.setColor(Color.parseColor("#ffff00"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#FF69B4")) {

                colorPaint.setColor(Color.parseColor("#FF69B4"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#EE82EE")) {

                colorPaint.setColor(Color.parseColor("#EE82EE"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#FA8072")) {

                colorPaint.setColor(Color.parseColor("#FA8072"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#F0E68C")) {

                colorPaint.setColor(Color.parseColor("#F0E68C"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#9ACD32")) {

                colorPaint.setColor(Color.parseColor("#9ACD32"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#20B2AA")) {

                colorPaint.setColor(Color.parseColor("#20B2AA"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#F0E68C")) {

                colorPaint.setColor(Color.parseColor("#F0E68C"));

            } else if (GI_PreferenceManager.getBackgroundColor() == Color.parseColor("#8B4513")) {

                colorPaint.setColor(Color.parseColor("#8B4513"));

            } else {

                colorPaint.setColor(GI_PreferenceManager.getBackgroundColor());

            }

            int newwidth;
            int newheight;

            int x = 0;
            int y = 0;

            int imgwidth = bitmap.getWidth();
            int imgheight = bitmap.getHeight();
            int width = GI_Utils.getScreenWidth();

            Log.e("", "");

            Log.e("", "width" + imgwidth);
            Log.e("", "width" + imgheight);

            // Landscape images get width 640 and a centred vertical position: 1600 by 1200 scales
            // to 640 by 480 with y = (640 - 480) / 2 = 80.
            if (imgwidth > imgheight) {
                Log.e("", "case1");
                newwidth = 640;

                newheight = (imgheight * newwidth) / imgwidth;

                // newwidth was just set to 640, so x stays 0.
                if (newwidth == 640) {
                    x = 0;
                } else {
                    x = x / 2;
                }
                y = (newwidth - newheight) / 2;

                Log.e("", "imgheight" + imgheight);
                Log.e("", "imgwidth" + imgwidth);
                Log.e("", "device width" + width);
                Log.e("", "final height" + newheight);
                Log.e("", "new Width" + newwidth);

            } else {
                // Portrait and square images get height 640 and a centred horizontal position: 900
                // by 1200 scales to 480 by 640 with x = (640 - 480) / 2 = 80, while a square gives
                // 640 by 640 with x = 0.
                Log.e("", "case2");
                newheight = 640;

                // Multiplying before dividing keeps integer precision: 900 * 640 / 1200 is 480,
                // whereas 900 / 1200 * 640 would be 0.
                newwidth = (imgwidth * newheight) / imgheight;

                if (newheight == 640) {
                    y = 0;

                } else {
                    y = y / 2;
                }
                x = (newheight - newwidth) / 2;
                Log.e("", "X POS" + x);
                Log.e("", "Y POS" + y);
                Log.e("", "width" + newwidth);
                Log.e("", "height" + newheight);
            }

            // Letterbox the scaled image on a 640x640 square filled with the background colour
            Bitmap overlay = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);

            // Filling the whole canvas first gives the bands their colour before the scaled image
            // is drawn over the middle.
            Canvas canvas = new Canvas(overlay);
            canvas.drawRect(0, 0, 640, 640, colorPaint);

            // Filtering is off, so scaling takes the nearest pixels.
            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, newwidth, newheight, false), x, y, null);

            // From here bitmap is the 640 by 640 overlay, which saveImage then writes.
            bitmap = overlay;

            if (bitmap != null) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // True goes on to saveImage, which also advances the chain; false skips this image by
            // calling callIntent directly.
            if (result) {
                saveImage();
            } else {
                callIntent();
            }

        }
    }

    /**
     * Binds each entry of the shared list to a grid cell holding the thumbnail plus remove and
     * edit buttons. Cells are rebound through CheeseViewHolder.build, which applies the current
     * scaleType and deleteflag, so a change to either shows only after the rows rebind.
     */
    public class CheeseDynamicAdapter extends GI_BaseDynamicGridAdapter {

        /**
         * The same singleton the activity stores in its static imageLoader.
         */
        public ImageLoader imageLoader = ImageLoader.getInstance();
        Context mContext;
        /**
         * Each new adapter starts at CENTER_INSIDE; setScaleType changes what later build calls
         * apply.
         */
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        /**
         * Shadows the activity's static folderPath inside the adapter; saveImage(Bitmap), called
         * from a cell, is the activity's method and writes under the static one.
         */
        private String folderPath = null;
        /**
         * EXACTLY_STRETCHED scales the decoded image to the target view size, considerExifParams
         * lets the loader apply the photo's EXIF rotation, and RGB_565 uses half the memory of
         * ARGB_8888.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(
                true).build();

        public CheeseDynamicAdapter(Context context, List<?> items, int columnCount) {
            super(context, items, columnCount);
            mContext = context;

            folderPath =
                    Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getString(R.string.app_name);


        }

        /**
         * Takes effect on the next bind; callers follow it with a save task whose completion
         * invalidates the grid.
         */
        public void setScaleType(ImageView.ScaleType st) {
            scaleType = st;
        }

        /**
         * Reuses the holder kept in a recycled view's tag and creates one only for a new view,
         * then rebinds it to the entry at position.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gi_item_grid, null);

                holder = new CheeseViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (CheeseViewHolder) convertView.getTag();
            }

            // The item goes in as its string form, the URI string stored in the shared list.
            holder.build(getItem(position).toString(), position);

            return convertView;
        }

        public void showRemoveIcon(CheeseViewHolder holder) {
            // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
            holder.img_remove.setVisibility(View.VISIBLE);
        }

        public void hideRemoveIcon(CheeseViewHolder holder) {
            holder.img_remove.setVisibility(View.GONE);
        }

        /**
         * Converts dp to pixels with the display metrics and truncates: 8 dp at density 1.5 gives
         * 12.
         */
        private int dp2px(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
        }

        /**
         * Deletes the file only if it exists; the delete result is ignored.
         */
        protected void deleteImage(String path) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }

        /**
         * Same lookup as the activity's getRealPathFromURI, but through the adapter's context.
         */
        public String getRealPathFromURI(Uri contentUri) {
            String path = null;
            String[] proj = {MediaStore.MediaColumns.DATA};
            Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                path = cursor.getString(column_index);
            }
            cursor.close();
            return path;
        }

        /**
         * This reads the first row, or gives null when there is none. The cursor is closed in
         * finally even when the lookup throws.
         */
        public String getRealPathFromURI(Context context, Uri contentUri) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.moveToFirst() ? cursor.getString(column_index) : null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Keeps the three views of one cell so rebinding skips findViewById.
         */
        private class CheeseViewHolder {
            private ImageView image;
            ImageView img_remove, img_edit;

            private CheeseViewHolder(View convertView) {
                image = convertView.findViewById(R.id.item_img);
                img_remove = convertView.findViewById(R.id.img_remove);
                img_edit = convertView.findViewById(R.id.img_edit);
            }

            /**
             * Binds one cell to the entry at position: applies scaleType, loads the thumbnail and
             * sets the zoom, remove and edit handlers, each capturing this position.
             */
            void build(String mUri, final int position) {

                image.setScaleType(scaleType);

                final Uri uri = Uri.parse("file://" + getRealPathFromURI(mContext, Uri.parse(mUri)));

                imageLoader.displayImage(uri.toString(), image, options);

                // Opens a zoom dialog on the full image. Its OK button copies what imagelayout
                // shows into a bitmap, puts it in the cell, writes a share copy to Downloads and a
                // crop to edittmpzoom, and then has the activity put that crop into the list.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogzoomnew = new Dialog(mContext);
                        dialogzoomnew.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogzoomnew.setContentView(R.layout.gi_custom_delete);
                        dialogzoomnew.setCancelable(true);
                        dialogzoomnew.show();
                        GI_CustomImageView imageViewZoom = dialogzoomnew.findViewById(R.id.ImageViewZoom);
                        ImageView btn_ok = dialogzoomnew.findViewById(R.id.btn_ok);
                        final RelativeLayout imagelayout = dialogzoomnew.findViewById(R.id.imagelayout);
                        Bitmap bitmapzoom = null;


                        try {
                            // Load errors are printed and leave bitmapzoom null, so the zoom view
                            // shows no image.
                            bitmapzoom = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        imageViewZoom.setImageBitmap(bitmapzoom);
                        btn_ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // The layout's drawing cache is enabled and built so its current
                                // contents can be copied into bmap.
                                imagelayout.postInvalidate();
                                imagelayout.setDrawingCacheEnabled(true);
                                imagelayout.buildDrawingCache();
                                Bitmap bmap = Bitmap.createBitmap(imagelayout.getDrawingCache());
                                image.setImageBitmap(bmap);

                                getLocalBitmapUri(bmap);

                                // Must come before callEditIntentpop, which reads the _outputpath
                                // set here.
                                saveImage(bmap);

                                imagelayout.destroyDrawingCache();

                                dialogzoomnew.dismiss();

                                ((GI_AlbumArrange) mContext).callEditIntentpop(position);

                            }
                        });

                    }
                });

                // Asks for confirmation. Yes removes the entry at the captured position from the
                // shared list and rebuilds the grid; No only closes the dialog. The captured
                // positions stay current because each removal builds a fresh adapter.
                img_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("", "Remove");

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        GI_Extend.Final_Selected_Image.remove(position);

                                        ((GI_AlbumArrange) mContext).callBucketDisplay();

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Are you sure You want to delete?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();

                    }
                });

                // Opens the external editor for this entry through callEditIntent; its result is
                // applied in onActivityResult.
                img_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GI_AlbumArrange) mContext).callEditIntent(position);

                    }
                });

                // Uses the shared holder, which getView set to this row just before calling build.
                if (deleteflag) {
                    showRemoveIcon(holder);
                } else {
                    hideRemoveIcon(holder);
                }
            }
        }

    }

    /**
     * Runs after the last image: writes frame_00000.jpg beside the other frames as a copy of
     * frame_00001.jpg. Then, on the main thread, it closes the progress dialog, frees the bitmap,
     * clears the loader caches and, when saveFolder is null, opens GI_VideostoryMakerActivity.
     */
    class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {

        @SuppressWarnings("resource")
        @Override
        protected Boolean doInBackground(Void... arg0) {

            File file = null;

            try {

                // Same folder rule as saveImage, so frame zero lands next to the frames the chain
                // wrote.
                if (folderPath == null) {
                    folderPath =
                            Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
                }

                File f;

                if (saveFolder == null) {
                    f = new File(folderPath + "/tmp");

                } else {
                    f = new File(folderPath + "/" + saveFolder);
                }

                if (!f.exists()) {
                    f.mkdirs();
                }

                file = new File(f, "frame_" + String.format(Locale.US, "%05d", 0) + ".jpg");

            } catch (Exception e) {
                // Returns false here, though onPostExecute handles both results the same way.
                return false;
            }

            // Copy the first frame to frame_00000
            try {
                FileOutputStream fos = new FileOutputStream(file);

                // The source is always folderPath/tmp/frame_00001.jpg, whatever saveFolder holds;
                // a decode or write failure is printed and the method still returns true.
                bitmap = BitmapFactory.decodeFile(folderPath + "/tmp/frame_00001.jpg");

                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Resets idx for the next run; the Next handler resets it too.
            idx = 0;

            if (pdProcess != null && pdProcess.isShowing()) {
                pdProcess.dismiss();
            }

            try {
                if (bitmap != null) {
                    // bitmap now holds the frame-one copy decoded above; recycling frees its
                    // pixels, and any error from it is ignored.
                    bitmap.recycle();
                }
            } catch (Exception e) {
            }

            // Clears both caches of the shared loader, so grid thumbnails load from their sources
            // again.
            if (imageLoader != null) {
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
            }

            if (saveFolder != null) {

                Log.e("", "===Main Activity");

            } else {
                Log.e("", "===Video Maker");

                Intent intent = new Intent(GI_AlbumArrange.this, GI_VideostoryMakerActivity.class);
                // CLEAR_TOP with NEW_TASK brings an existing GI_VideostoryMakerActivity in the
                // task to the front and closes the activities above it; this activity is not
                // finished here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        }
    }
}
