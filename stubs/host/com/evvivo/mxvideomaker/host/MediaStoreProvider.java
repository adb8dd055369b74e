/*
 * Holds media rows in two in-memory lists, chosen by an "audio" path segment; insert appends rows
 * with a rising id, query filters and sorts them, and openFile opens a row's file read-only.
 */
package com.evvivo.mxvideomaker.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's MediaStore, which the test host (Robolectric) lacks: images and audio
 * kept in memory as rows of _id, _data and title. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

	private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
			MediaStore.MediaColumns.TITLE};
	private final List<Object[]> images = new ArrayList<Object[]>();
	private final List<Object[]> audio = new ArrayList<Object[]>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	private List<Object[]> table(Uri uri) {
		return uri.getPathSegments().contains("audio") ? audio : images;
	}

	private Object[] row(Uri uri) {
		String id = uri.getLastPathSegment();
		for (Object[] row : table(uri)) {
			if (String.valueOf(row[0]).equals(id)) {
				return row;
			}
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : COLUMNS;
		List<Object[]> rows = new ArrayList<Object[]>();
		Object[] one = row(uri);
		if (one != null) {
			rows.add(one);
		} else if (!uri.getLastPathSegment().matches("\\d+")) {
			rows.addAll(table(uri));
		}
		if (selection != null) {
			// Only "<column> = ?" is understood, which is all the app asks.
			int column = indexOf(selection.replace("=", "").replace("?", "").trim());
			for (int i = rows.size() - 1; i >= 0; i--) {
				if (!String.valueOf(rows.get(i)[column]).equals(selectionArgs[0])) {
					rows.remove(i);
				}
			}
		}
		// Values are compared as text, so id 10 sorts before 2, unlike MediaStore, which orders
		// _id numerically.
		if (sortOrder != null) {
			final int column = indexOf(sortOrder.split(" ")[0]);
			Collections.sort(rows, new Comparator<Object[]>() {
				@Override
				public int compare(Object[] a, Object[] b) {
					return String.valueOf(a[column]).compareTo(String.valueOf(b[column]));
				}
			});
		}
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : rows) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row[indexOf(columns[i])];
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	private static int indexOf(String column) {
		for (int i = 0; i < COLUMNS.length; i++) {
			if (COLUMNS[i].equalsIgnoreCase(column)) {
				return i;
			}
		}
		throw new IllegalArgumentException("no column " + column);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String data = values.getAsString(MediaStore.MediaColumns.DATA);
		String title = values.containsKey(MediaStore.MediaColumns.TITLE)
				? values.getAsString(MediaStore.MediaColumns.TITLE) : new File(data).getName();
		long id = nextId++;
		table(uri).add(new Object[]{id, data, title});
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Object[] row = row(uri);
		if (row == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return table(uri) == audio ? "audio/mpeg" : "image/jpeg";
	}

	/**
	 * Delete and update change nothing and return 0, unlike MediaStore, which applies them to
	 * matching rows.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
