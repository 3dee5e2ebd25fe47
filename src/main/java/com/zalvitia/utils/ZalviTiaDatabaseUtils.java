/*
 * Static helpers that cache videos in the ZalviTiaContentProvider videos table: insert one
 * model, read all rows back as models, or delete every row. Thumbnails are stored as a blob made
 * by Utils.getBytesFromBitmap and turned back into bitmaps by Utils.getPhoto. Failures are caught
 * and logged, never thrown to the caller.
 */
package com.zalvitia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.zalvitia.content.ZalviTiaContentProvider;
import com.zalvitia.model.VideoModel;

import java.util.ArrayList;

public class ZalviTiaDatabaseUtils {

	public static String tag = ZalviTiaDatabaseUtils.class.getSimpleName();

	public static void insertVideoToContent(Context context,
			VideoModel videoModel) {

		int count = 0;
		try {
			byte[] image = null;
			// A missing thumbnail stores a null blob instead of failing.
			if (videoModel.getVideoBitmap() != null) {
				image = Utils.getBytesFromBitmap(videoModel.getVideoBitmap());
			}
			ContentValues values = new ContentValues();
			values.put("video_path", videoModel.getVideoPath());
			values.put("video_date", videoModel.getVideoDate());
			values.put("video_title", videoModel.getVideoTitle());
			values.put("video_duration", videoModel.getVideoDuration());
			values.put("video_bitmap", image);

			Uri uri = context.getContentResolver().insert(
					ZalviTiaContentProvider.VideosList.CONTENT_URI, values);
			// count only feeds the log: 1 when the provider returned a row URI, 0 when it returned
			// null.
			if (uri != null) {
				count = 1;
			}
			Log.i(tag, "Video Inserted : " + count);
		} catch (Exception e) {
			Log.i(tag, "Video Already Present in DataTable ");
		}
	}

	public static ArrayList<VideoModel> getAllVideosFromContent(Context context) {
		ArrayList<VideoModel> arrayList = new ArrayList<VideoModel>();
		Cursor cursor = null;
		try {
			String[] projectionOfVideos = { "_id",
					"video_path", "video_date",
					"video_title", "video_bitmap",
					"video_duration"

			};
			// No selection or sort order, so every cached row comes back in the provider's default
			// order.
			cursor = context.getContentResolver().query(
					ZalviTiaContentProvider.VideosList.CONTENT_URI,
					projectionOfVideos, null, null, null);
			if (null != cursor && (cursor.moveToFirst())) {
				do {
					VideoModel videoModel = new VideoModel();
					videoModel.setVideoPath(cursor.getString(cursor
							.getColumnIndex("video_path")));
					videoModel.setVideoDate(cursor.getString(cursor
							.getColumnIndex("video_date")));
					videoModel.setVideoTitle(cursor.getString(cursor
							.getColumnIndex("video_title")));
					videoModel.setVideoDuration(cursor.getString(cursor
							.getColumnIndex("video_duration")));

					byte[] blob = cursor.getBlob(cursor
							.getColumnIndex("video_bitmap"));
					videoModel.setVideoBitmap(Utils.getPhoto(blob));

					arrayList.add(videoModel);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// After an error the rows read so far are still returned, and finally always closes
			// the cursor.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return arrayList;
	}
	
	public static void deleteAllVideosFromContent(Context context){
		try {
			// Null selection and arguments select every row; count is the number of rows removed.
			int count = context.getContentResolver().delete(
					ZalviTiaContentProvider.VideosList.CONTENT_URI,
					null, null);
			Log.i(tag, "Deleted All Videos : " + count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
