/*
 * Queries MediaStore for audio tracks sorted by title and builds the screen in code: a heading
 * above either a list of track names or a "No music found" message. Tapping a row returns that
 * track to the caller. loadAudio runs before the layout is built because the empty check reads the
 * lists it fills. titles and paths are parallel lists: index i in one matches index i in the
 * other, which is how a list position maps back to a file path.
 */
package com.evvivo.mxvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's audio tracks from MediaStore; tapping one returns RESULT_OK with extras
 * "audiopath" (file path) and "audioname" (title), then finishes.
 */
public class GI_AudioSelectActivity extends Activity {

    /**
     * Display names, one per kept row, at the same index as the matching entry in paths.
     */
    private final List<String> titles = new ArrayList<String>();
    private final List<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAudio();

        // Converts 16dp to pixels; at density 2.0 the padding is 32 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("Select Music");
        title.setTextSize(20);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (titles.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No music found");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, pad, pad, pad);
            // A height of 0 with weight 1 makes the message, or the list below, fill the space
            // left under the heading.
            root.addView(empty, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent result = new Intent();
                    // The adapter shows titles in list order and paths has the same order, so both
                    // extras describe the same track.
                    result.putExtra("audiopath", paths.get(position));
                    result.putExtra("audioname", titles.get(position));
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
            root.addView(list, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
    }

    private void loadAudio() {
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE
        };
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Audio.Media.TITLE);
            // query can return null; the lists then stay empty and the empty message is shown.
            if (cursor == null) {
                return;
            }
            int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            int titleCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataCol);
                // Rows without a file path are skipped before either list is touched, so the two
                // lists stay the same length.
                if (path == null) {
                    continue;
                }
                String name = cursor.getString(titleCol);
                paths.add(path);
                // A missing title falls back to the path, so every row has text.
                titles.add(name != null ? name : path);
            }
        } catch (RuntimeException e) {
            // No permission or no provider: show the empty state.
        } finally {
            // Closed in finally so the cursor is released even when getColumnIndexOrThrow throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
