/*
 * Shows the device's videos as rows with a round thumbnail, title and duration, and opens
 * MainActivity with the tapped video. onCreate reads cached rows from the content provider. If
 * there are none, it fetches the videos and lets VideoBitmapsCreator build the thumbnails on
 * background threads. Its listener stores the result in SharedData and posts message 1, so
 * videosHandler rebuilds the rows on the main thread. Refresh clears the cache and repeats that
 * path, and search text filters arrayListVideos by title.
 */
package com.zalvitia;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvitia.model.VideoModel;
import com.zalvitia.utils.Constants;
import com.zalvitia.utils.SharedData;
import com.zalvitia.utils.Utils;
import com.zalvitia.utils.VideoBitmapsCreator;
import com.zalvitia.utils.VideoListItem;
import com.zalvitia.utils.ZalviTiaDatabaseUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class VideosListActivity extends Activity implements SearchView.OnQueryTextListener {
	ArrayList<VideoModel> arrayListVideos = null;
	private ScrollView scrollView;
	private LinearLayout blockLayout;
	private RelativeLayout adViewLayout;
	private ProgressBar progressBar;
	private TextView loadingTextView;
	SharedData sharedData = null;
	public final String tag = getClass().getSimpleName();
	AdView adView;
	private SearchView mSearchView;

	/**
	 * Runs on the worker thread that finished the last thumbnail, or directly in
	 * recursiveFuncVideo when the list is empty, so it only stores the list and leaves the view
	 * work to videosHandler.
	 */
	VideoBitmapsCreator.VideoImagesListener videoImagesListener = new VideoBitmapsCreator.VideoImagesListener() {

		@Override
		public void videoImages(ArrayList<VideoModel> arrList) {
			sharedData.setArrListVideos(arrList);
			videosHandler.sendEmptyMessage(1);
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and handleMessage may touch views. Only message 1 is used, and it reads back the list
	 * the listener stored just before sending.
	 */
	Handler videosHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				arrayListVideos = sharedData.getArrListVideos();
				populateVideosList(arrayListVideos);
			}
				break;
			default:
				break;

			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_list_activity);
		stopService(new Intent(this, OverlayShowingService.class));
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ff8800")));
		getOverflowMenu();

		SharedData.getInstanse().setVideosListActivity(this);

		sharedData = SharedData.getInstanse();

		progressBar = (ProgressBar) findViewById(R.id.progress_videos_list_activity);
		loadingTextView = (TextView) findViewById(R.id.loading_videos_text_videos_list_activity);
		scrollView = (ScrollView) findViewById(R.id.scroll_view_videos_list_activity);
		blockLayout = (LinearLayout) findViewById(R.id.block_layout_videos_list_activity);
		adViewLayout = (RelativeLayout) findViewById(R.id.ad_view_videos_list_activity);
		adViewLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		arrayListVideos = ZalviTiaDatabaseUtils
				.getAllVideosFromContent(this);

		if (arrayListVideos.size() > 0) {
			sharedData.setArrListVideos(arrayListVideos);
			populateVideosList(arrayListVideos);
		} else {
			// Nothing is cached yet, so the rows appear only after every thumbnail is built and
			// the listener fires; the progress bar and loading text stay visible until then.
			ArrayList<VideoModel> arrListVideos = Utils.fetchVideos(VideosListActivity.this);
			VideoBitmapsCreator videoBitmapsCreator = new VideoBitmapsCreator(
					VideosListActivity.this, arrListVideos,
					videoImagesListener);
			videoBitmapsCreator.recursiveFuncVideo();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Utils.isNetWorking(this)) {
			adViewLayout.setVisibility(View.VISIBLE);
			showAdds();
		} else {
			adViewLayout.setVisibility(View.GONE);
		}

	}

	public void showAdds() {
		// Drop the banner from an earlier resume before adding a new one.
		if (adView != null) {
			adViewLayout.removeView(adView);
			adView.destroy();
		}
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Constants.ZP_PLAYER_AD_UNIT_ID);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		adViewLayout.addView(adView);

	}

	/**
	 * Rebuilds every row from scratch for the given list, which may be the full list or a search
	 * result. Each row's main layout carries its VideoModel as tag so the one click listener can
	 * recover it. Exceptions are only printed, so a failure partway keeps the rows built so far
	 * and may leave the loading views showing.
	 */
	public void populateVideosList(ArrayList<VideoModel> videoslist) {
		try {
			blockLayout.removeAllViews();
			if (videoslist.size() > 0) {
				for (int i = 0; i < videoslist.size(); i++) {
					VideoModel videoModel = videoslist.get(i);
					VideoListItem item = new VideoListItem(
							VideosListActivity.this);
					item.getIcon().setImageBitmap(
							Utils.getCircularBitmap(videoModel
									.getVideoBitmap()));
					item.getTitle().setText(videoModel.getVideoTitle());
					item.getDuration().setText(videoModel.getVideoDuration());
					item.getMainLayout().setTag(videoModel);
					item.getMainLayout().setOnClickListener(onClickListener);

					// The index is within this list, so after a search it refers to the filtered
					// rows; the third match gets 2 whatever its place in the full list.
					videoModel.setVideoListPosition(i);
					blockLayout.addView(item);
				}
			}

			// Also runs for an empty list, so an empty search result shows an empty scroll view
			// rather than the spinner.
			progressBar.setVisibility(View.GONE);
			loadingTextView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			blockLayout.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			VideoModel videoModel = (VideoModel) v.getTag();
			// VideoModel is Serializable but android Bitmap is not, so the bitmap is cleared
			// while the Intent extra is serialized, which startActivity does; otherwise
			// serializing the extra would throw. The row's model gets its thumbnail back after.
			Bitmap videoBitmap = videoModel.getVideoBitmap();
			videoModel.setVideoBitmap(null);
			Intent explicitIntent = new Intent(VideosListActivity.this,
					MainActivity.class);
			explicitIntent.putExtra(MainActivity.VIDEO_MODEL, videoModel);
			startActivity(explicitIntent);
			videoModel.setVideoBitmap(videoBitmap);

		}
	};

	// Forces the overflow menu to show on devices with a hardware menu key.
	private void getOverflowMenu() {

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			// getDeclaredField throws NoSuchFieldException rather than returning null, so a device
			// without this private field goes to the catch block and keeps its default menu
			// behaviour.
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		final MenuItem searchItem = menu.findItem(R.id.action_search);

		mSearchView = (SearchView) searchItem.getActionView();
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		if (null != searchManager) {
			SearchableInfo info = searchManager
					.getSearchableInfo(getComponentName());
			mSearchView.setSearchableInfo(info);
			mSearchView.setIconifiedByDefault(true);
		}
		mSearchView.setOnQueryTextListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status = true;

		switch (item.getItemId()) {
		case R.id.action_refresh: {
			// Rows are cleared and the loading views shown at once; populateVideosList hides them
			// again when the listener delivers the rebuilt list. The cache is emptied first so
			// that afterwards it holds only the videos fetched now, each inserted by its worker.
			blockLayout.removeAllViews();
			progressBar.setVisibility(View.VISIBLE);
			loadingTextView.setVisibility(View.VISIBLE);
			ZalviTiaDatabaseUtils.deleteAllVideosFromContent(this);
			ArrayList<VideoModel> arrListVideos = Utils.fetchVideos(VideosListActivity.this);
			VideoBitmapsCreator videoBitmapsCreator = new VideoBitmapsCreator(
					VideosListActivity.this, arrListVideos,
					videoImagesListener);
			videoBitmapsCreator.recursiveFuncVideo();
		}
			break;

		case R.id.action_help: {
			Intent explicitIntent = new Intent(VideosListActivity.this,
					SlideShowActivity2.class);
			startActivity(explicitIntent);
		}
			break;
		case R.id.action_check_rate_us: {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.zalvitia"));
			startActivity(intent);
		}
			break;
		case R.id.action_more_apps: {
			String url = "market://search?q=pub:Example Studio";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
			break;

		default:
			status = super.onOptionsItemSelected(item);
			break;

		}
		return status;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to SearchView's default handling; filtering already
		// happens as the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filters the full list, not the rows on screen, so deleting characters widens the result
		// again. String.contains is case sensitive: "Beach" matches "Beach trip" but not "beach
		// trip". Empty text restores the full list.
		ArrayList<VideoModel> arrayList = new ArrayList<VideoModel>();
		if (newText.length() != 0) {
			for (int i = 0; i < arrayListVideos.size(); i++) {
				VideoModel videoModel = arrayListVideos.get(i);
				if (videoModel.getVideoTitle().contains(newText)) {
					arrayList.add(videoModel);
				}
			}
			populateVideosList(arrayList);

		} else if (newText.length() == 0) {
			populateVideosList(arrayListVideos);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			if (adView != null)
				adView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
