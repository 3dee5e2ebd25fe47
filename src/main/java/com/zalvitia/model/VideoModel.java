/*
 * Serializable data holder for one video: path, date, title, duration, thumbnail, and the index of
 * the row that last showed it, filled from the content provider cache or by Utils.fetchVideos.
 */
package com.zalvitia.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoModel implements Serializable{

	private long videoId;
	private String videoPath;
	private String videoDate;
	private String videoTitle;
	/**
	 * Bitmap is not Serializable, so this must be null before the model is serialized, as the list
	 * click handler sets it before putting the model in an Intent.
	 */
	private Bitmap videoBitmap;
	private String videoDuration;
	private int videoListPosition;

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoDate() {
		return videoDate;
	}

	public void setVideoDate(String videoDate) {
		this.videoDate = videoDate;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public Bitmap getVideoBitmap() {
		return videoBitmap;
	}

	public void setVideoBitmap(Bitmap videoBitmap) {
		this.videoBitmap = videoBitmap;
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	public int getVideoListPosition() {
		return videoListPosition;
	}

	public void setVideoListPosition(int videoListPosition) {
		this.videoListPosition = videoListPosition;
	}

}
