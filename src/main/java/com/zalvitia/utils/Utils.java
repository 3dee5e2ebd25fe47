/*
 * Static helpers: network state, the device's videos from MediaStore, time labels, round
 * thumbnails and the PNG blobs that the content provider caches.
 */
package com.zalvitia.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import com.zalvitia.model.VideoModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Utils {

	/**
	 * Returns true only when there is an active network and it reports connected. No active
	 * network gives false.
	 */
	public static boolean isNetWorking(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The projection order fixes the column indices read below: 0 is the path, 1 the date added, 2
	 * the title and 3 the duration in ms. Any exception is printed, and the videos read before it
	 * are still returned. The cursor is closed in every case.
	 */
	public static ArrayList<VideoModel> fetchVideos(Context context) {
		ArrayList<VideoModel> arrayList = new ArrayList<VideoModel>();
		Cursor cursor = null;
		try {
			String[] projectionOfVideos = { MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DATE_ADDED,
					MediaStore.Video.Media.TITLE,
					MediaStore.Video.Media.DURATION };
			cursor = context.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					projectionOfVideos, null, null, null);
			// moveToFirst is false on an empty cursor, so the do-while never reads from a row that
			// does not exist. A null cursor or no videos gives an empty list.
			if (null != cursor && (cursor.moveToFirst())) {
				do {
					VideoModel videoModel = new VideoModel();
					videoModel.setVideoPath(cursor.getString(0));
					videoModel.setVideoDate(cursor.getString(1));
					videoModel.setVideoTitle(cursor.getString(2));
					videoModel.setVideoDuration(convertMillisToTime(cursor
							.getInt(3)));
					arrayList.add(videoModel);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return arrayList;
	}

	// 65000 ms gives "1:05".
	public static String convertMillisToTime(int millis) {
		// Integer division drops the leftover milliseconds, and minutes are never split into
		// hours: 3,725,000 ms is 3725 s, which gives "62:05".
		int seconds = millis / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	// Crops the middle square of the bitmap to a circle; null gives null.
	public static Bitmap getCircularBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first as the destination. Under SRC_IN, the bitmap drawn next keeps
		// its pixels only where the circle is.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The offsets are zero or negative and centre the longer side. For example, a 100x60
		// bitmap gives size 60 and is drawn at (-20, 0).
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f,
				(size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	public static byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	public static Bitmap getPhoto(byte[] image) {
		if (image == null) {
			return null;
		}
		// decodeByteArray returns null when the bytes are not a decodable image, so a null result
		// can come from either path.
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}

}
