package com.zalvitia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.zalvitia.model.VideoModel;
import com.zalvitia.utils.SharedData;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the device's videos, thumbnails, touches and waits. */
public class Fakes {

	/** Stands in for the device's "media" provider, answering from the rows given to videos(). */
	public static class Media extends ContentProvider {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++)
					values[i] = row[List.of(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED,
							MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION).indexOf(projection[i])];
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Puts videos titled as given on the device, /sdcard/&lt;title&gt;.mp4, each 65 s long. */
	static void videos(String... titles) {
		Media.rows.clear();
		for (String title : titles)
			Media.rows.add(new Object[] { "/sdcard/" + title + ".mp4", "1700000000", title, 65000 });
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** Gives a video a frame that its thumbnail is made from. */
	static void frame(String title) {
		String path = "/sdcard/" + title + ".mp4";
		ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "96");
		ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "96");
		ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
		// The thumbnail is the frame in the middle of the video, in microseconds.
		ShadowMediaMetadataRetriever.addFrame(path, 32500000, Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
	}

	/** The shared list of three videos, as the list screen leaves it, and the one given as the current one. */
	static VideoModel list(int current) {
		SharedData.sharedData = null;
		ArrayList<VideoModel> models = new ArrayList<VideoModel>();
		for (int i = 0; i < 3; i++) {
			VideoModel model = new VideoModel();
			model.setVideoPath("/sdcard/v" + i + ".mp4");
			model.setVideoTitle("v" + i);
			model.setVideoListPosition(i);
			models.add(model);
		}
		SharedData.getInstanse().setArrListVideos(models);
		SharedData.getInstanse().setVideoModel(models.get(current));
		return models.get(current);
	}

	static long time = 1000;

	/** Sends one touch to the view, at a time 50 ms after the one before. */
	static boolean touch(View view, int action, float x, float y) {
		time = Math.max(time + 50, SystemClock.uptimeMillis());
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		return view.dispatchTouchEvent(event);
	}

	/** Taps the view near its bottom left corner. */
	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 5, view.getHeight() - 5);
		touch(view, MotionEvent.ACTION_UP, 5, view.getHeight() - 5);
	}

	static void doubleTap(View view) {
		tap(view);
		tap(view);
	}

	/** Runs the main looper until the condition holds or 5 s have passed. */
	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
