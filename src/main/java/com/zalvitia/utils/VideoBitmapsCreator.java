/*
 * Builds a thumbnail for each video in turn, caches each in the content provider, then hands the
 * processed list to the listener. Each VideoWorker calls notifyMe when done, which advances
 * counter and starts the next worker from that same thread, so one runs at a time. With three
 * videos, workers 0, 1, 2 run in order, counter reaches 3, and the listener gets all three on the
 * last worker's thread.
 */
package com.zalvitia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.zalvitia.model.VideoModel;

import java.util.ArrayList;

public class VideoBitmapsCreator {

	Context context = null;
	ArrayList<VideoModel> arrListVideos = null;
	VideoImagesListener videoImagesListener = null;
	ArrayList<VideoModel> arrayList = null;
	int counter = 0;

	public interface VideoImagesListener {
		public void videoImages(ArrayList<VideoModel> arrayList);
	}

	public VideoBitmapsCreator(Context context,
			ArrayList<VideoModel> arrListVideos,
			VideoImagesListener videoImagesListener) {
		this.context = context;
		this.arrListVideos = arrListVideos;
		this.videoImagesListener = videoImagesListener;
		arrayList = new ArrayList<VideoModel>();
	}

	// Creates thumbnails one video at a time, then reports the whole list.
	public void recursiveFuncVideo() {
		if ((arrListVideos.size() > 0) && (counter < arrListVideos.size())) {
			VideoModel videoModel = arrListVideos.get(counter);
			new VideoWorker(videoModel).start();
		} else {
			if (videoImagesListener != null)
				videoImagesListener.videoImages(arrayList);
		}
	}

	public void notifyMe(VideoModel videoModel) {
		arrayList.add(videoModel);
		counter++;
		recursiveFuncVideo();
	}

	class VideoWorker extends Thread {
		VideoModel videoModel = null;

		public VideoWorker(VideoModel videoModel) {
			this.videoModel = videoModel;
		}

		public void run() {

			try {
				Bitmap imageBitmap = ThumbnailUtils.createVideoThumbnail(
						videoModel.getVideoPath(), MediaStore.Video.Thumbnails.MINI_KIND);
				videoModel.setVideoBitmap(imageBitmap);
				ZalviTiaDatabaseUtils.insertVideoToContent(context,
						videoModel);
				notifyMe(videoModel);

			} catch (Exception e) {
				e.printStackTrace();
				// A failed thumbnail or insert still reports the video, so the chain moves on and
				// the video is listed without its image.
				notifyMe(videoModel);
			}
		}
	}

	/**
	 * Height comes before width in the parameters: a 96x96 bitmap with newHeight 48 and newWidth
	 * 64 gets scales 0.667 by 0.5, giving 64x48.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

}
