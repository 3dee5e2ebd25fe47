/*
 * Caches the listed videos in one SQLite table, one row a video path, for ZalviTiaDatabaseUtils.
 * Inserting a path that is already cached throws, which the caller logs as already present.
 */
package com.zalvitia.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Every call works on the one videos table. Query, delete and update ignore the uri, and insert
 * uses it only to build its return value, so callers choose rows only through selection,
 * selectionArgs and values.
 */
public class ZalviTiaContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.zalvitia.content";
	static final String TABLE_VIDEOS = "videos";

	public static final class VideosList {
		/**
		 * This is the only uri built here. Insert returns it with the new row id appended as the
		 * last path segment.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_VIDEOS);
	}

	DatabaseHelper databaseHelper = null;

	static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Schema version 1. onCreate below runs only when the database file does not exist
			// yet, and onUpgrade is empty.
			super(context, "zalvitia.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The UNIQUE constraint on video_path makes a second insert of the same path fail
			// inside insertOrThrow with a constraint exception. video_bitmap holds the PNG bytes
			// from Utils.getBytesFromBitmap.
			db.execSQL("CREATE TABLE " + TABLE_VIDEOS
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " video_path TEXT NOT NULL UNIQUE, video_date TEXT,"
					+ " video_title TEXT, video_duration TEXT, video_bitmap BLOB)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// This only builds the helper. The database file is opened or created on the first
		// getReadableDatabase or getWritableDatabase call.
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return databaseHelper.getReadableDatabase().query(TABLE_VIDEOS,
				projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insertOrThrow throws on a failed insert, so the method never returns a uri built from an
		// error id.
		long id = databaseHelper.getWritableDatabase().insertOrThrow(
				TABLE_VIDEOS, null, values);
		return ContentUris.withAppendedId(VideosList.CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return databaseHelper.getWritableDatabase().delete(TABLE_VIDEOS,
				selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return databaseHelper.getWritableDatabase().update(TABLE_VIDEOS,
				values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

}
