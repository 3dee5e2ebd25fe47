/*
 * Holds state shared between screens in one static instance: the video list, the current video
 * with its path and seek position, a context and the list activity. getInstanse creates the
 * instance on its first call and returns that same one afterwards.
 */
package com.zalvitia.utils;

import android.content.Context;

import com.zalvitia.VideosListActivity;
import com.zalvitia.model.VideoModel;

import java.util.ArrayList;

public class SharedData {

	Context context = null;
	String videoPath = null;
	VideoModel videoModel = null;
	VideosListActivity videosListActivity = null;
	/**
	 * The constructor starts this as an empty list, so it is non-null until a caller sets null.
	 */
	ArrayList<VideoModel> arrListVideos = null;
	int videoSeekPosition;
	/**
	 * Public and assignable, so code can also replace the instance directly without going through
	 * getInstanse.
	 */
	public static SharedData sharedData = null;

	public static SharedData getInstanse() {
		if (sharedData == null) {
			sharedData = new SharedData();
		}
		return sharedData;
	}

	public SharedData() {
		arrListVideos = new ArrayList<VideoModel>();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public VideoModel getVideoModel() {
		return videoModel;
	}

	public void setVideoModel(VideoModel videoModel) {
		this.videoModel = videoModel;
	}

	public int getVideoSeekPosition() {
		return videoSeekPosition;
	}

	public void setVideoSeekPosition(int videoSeekPosition) {
		this.videoSeekPosition = videoSeekPosition;
	}

	public ArrayList<VideoModel> getArrListVideos() {
		return arrListVideos;
	}

	public void setArrListVideos(ArrayList<VideoModel> arrListVideos) {
		this.arrListVideos = arrListVideos;
	}

	public VideosListActivity getVideosListActivity() {
		return videosListActivity;
	}

	public void setVideosListActivity(VideosListActivity videosListActivity) {
		this.videosListActivity = videosListActivity;
	}

}
