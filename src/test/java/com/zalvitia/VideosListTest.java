/*
 * Robolectric tests for VideosListActivity and the cache it keeps through ZalviTiaDatabaseUtils.
 * Fakes supplies device videos and frames, open builds the activity and waits until loading ends,
 * rows renders the list as "title duration" strings, and cached reads the stored models back. The
 * tests cover listing with thumbnails, reuse of the cache, empty lists, search, refresh, menu
 * intents, row taps, deduplication and bitmap resizing. reset runs before each test.
 */
package com.zalvitia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.zalvitia.model.VideoModel;
import com.zalvitia.utils.SharedData;
import com.zalvitia.utils.VideoListItem;
import com.zalvitia.utils.ZalviTiaDatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosListTest {

	@Before
	public void reset() {
		// SharedData.sharedData is static, so clearing it keeps data from an earlier test's
		// activity out of the next one.
		SharedData.sharedData = null;
	}

	static VideosListActivity open() throws InterruptedException {
		VideosListActivity activity = Robolectric.buildActivity(VideosListActivity.class).setup().get();
		View progress = activity.findViewById(R.id.progress_videos_list_activity);
		// Loading ends after setup returns, so the test waits for the progress view to turn GONE
		// as the sign that the rows are filled.
		Fakes.waitFor(() -> progress.getVisibility() == View.GONE);
		return activity;
	}

	static List<String> rows(Activity activity) {
		LinearLayout block = activity.findViewById(R.id.block_layout_videos_list_activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < block.getChildCount(); i++) {
			VideoListItem item = (VideoListItem) block.getChildAt(i);
			// " round" marks a row whose icon holds a bitmap: a video with a frame gives "Beach
			// 1:05 round", one without gives "Party 1:05". Every icon must be a BitmapDrawable or
			// the cast throws.
			rows.add(item.getTitle().getText() + " " + item.getDuration().getText()
					+ (((BitmapDrawable) item.getIcon().getDrawable()).getBitmap() != null ? " round" : ""));
		}
		return rows;
	}

	static List<String> cached() {
		List<String> titles = new ArrayList<String>();
		// Each stored model becomes its title, plus " thumbnail" when a bitmap was saved with it.
		for (VideoModel model : ZalviTiaDatabaseUtils.getAllVideosFromContent(RuntimeEnvironment.getApplication()))
			titles.add(model.getVideoTitle() + (model.getVideoBitmap() != null ? " thumbnail" : ""));
		return titles;
	}

	@Test
	public void listsTheDeviceVideosWithThumbnailsAndCachesThem() throws Exception {
		Fakes.videos("Beach", "Party");
		// Only Beach gets a frame, so only Beach gets a round icon and a cached thumbnail.
		Fakes.frame("Beach");
		VideosListActivity activity = open();

		assertEquals(List.of("Beach 1:05 round", "Party 1:05"), rows(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_view_videos_list_activity).getVisibility());
		// Idling lets pending layout run, so the first row has a real on-screen rect when it is
		// measured.
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect(); // the first row is on screen, not squeezed out by the banner
		assertTrue(((LinearLayout) activity.findViewById(R.id.block_layout_videos_list_activity)).getChildAt(0)
				.getGlobalVisibleRect(shown) && shown.height() > 0);
		assertEquals(List.of("Beach thumbnail", "Party"), cached());

		// With no device videos left, a fresh activity still lists both rows, which shows the list
		// comes from the cache.
		Fakes.videos();
		assertEquals(List.of("Beach 1:05 round", "Party 1:05"), rows(open()));
	}

	@Test
	public void noVideosGiveAnEmptyListWithoutTheSpinner() throws Exception {
		Fakes.videos();
		VideosListActivity activity = open();
		assertEquals(List.of(), rows(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.loading_videos_text_videos_list_activity).getVisibility());
	}

	@Test
	public void searchFiltersByTitleAsTypedAndEmptyTextRestoresAll() throws Exception {
		Fakes.videos("Beach trip", "Party", "beach day");
		VideosListActivity activity = open();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

		// Lowercase "beach day" is not matched, so the filter is case-sensitive, and an empty
		// query brings back all three rows.
		searchView.setQuery("Beach", false);
		assertEquals(List.of("Beach trip 1:05"), rows(activity));
		searchView.setQuery("", false);
		assertEquals(3, rows(activity).size());
	}

	@Test
	public void refreshClearsTheCacheAndFetchesAgain() throws Exception {
		Fakes.videos("Beach");
		VideosListActivity activity = open();
		// The device list changes only after the first load; refresh must show the progress view
		// at once, then replace both the rows and the cache with the new videos.
		Fakes.videos("Party", "Concert");

		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		View progress = activity.findViewById(R.id.progress_videos_list_activity);
		assertEquals(View.VISIBLE, progress.getVisibility());
		Fakes.waitFor(() -> progress.getVisibility() == View.GONE);

		assertEquals(List.of("Party 1:05", "Concert 1:05"), rows(activity));
		assertEquals(List.of("Party", "Concert"), cached());
	}

	@Test
	public void helpShowsTheSlidesWithoutGetStarted() throws Exception {
		Fakes.videos();
		VideosListActivity activity = open();
		shadowOf(activity).clickMenuItem(R.id.action_help);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(SlideShowActivity2.class.getName(), help.getComponent().getClassName());

		// The help intent is run as a real SlideShowActivity2 to check that slide 4 hides the
		// get-started button and that pausing and resuming leaves exactly one view in the ad
		// container.
		ActivityController<SlideShowActivity2> slides = Robolectric.buildActivity(SlideShowActivity2.class, help).setup();
		SlideShowTest.settleOn(slides.get(), 4);
		assertEquals(View.GONE, slides.get().findViewById(R.id.get_started_btn_slide_show_activity).getVisibility());
		slides.pause().resume();
		assertEquals(1, ((ViewGroup) slides.get().findViewById(R.id.ad_view_slide_show_activity)).getChildCount());
	}

	@Test
	public void rateUsAndMoreAppsOpenTheMarket() throws Exception {
		Fakes.videos();
		VideosListActivity activity = open();
		shadowOf(activity).clickMenuItem(R.id.action_check_rate_us);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.zalvitia", rate.getDataString());

		shadowOf(activity).clickMenuItem(R.id.action_more_apps);
		assertEquals("market://search?q=pub:Example Studio", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void tappingARowOpensThePlayerWithThatVideo() throws Exception {
		Fakes.videos("Beach", "Party");
		Fakes.frame("Party");
		VideosListActivity activity = open();
		LinearLayout block = activity.findViewById(R.id.block_layout_videos_list_activity);
		((VideoListItem) block.getChildAt(1)).getMainLayout().performClick();
		// Rebuilding the list with an empty query must keep the thumbnail already shown on the
		// tapped row.
		activity.onQueryTextChange("");
		assertEquals(List.of("Beach 1:05", "Party 1:05 round"), rows(activity)); // the row keeps its thumbnail

		Intent play = shadowOf(activity).getNextStartedActivity();
		VideoModel model = (VideoModel) play.getSerializableExtra(MainActivity.VIDEO_MODEL);
		assertEquals("/sdcard/Party.mp4", model.getVideoPath());
		// The position is the zero-based index of the tapped row, the second one.
		assertEquals(1, model.getVideoListPosition());
	}

	@Test
	public void cacheKeepsOneRowAPathAndDeletesAll() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		VideoModel model = new VideoModel();
		model.setVideoPath("/sdcard/a.mp4");
		model.setVideoTitle("a");
		model.setVideoBitmap(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
		ZalviTiaDatabaseUtils.insertVideoToContent(context, model);
		// Inserting the same path twice must leave a single cached row.
		ZalviTiaDatabaseUtils.insertVideoToContent(context, model);
		assertEquals(List.of("a thumbnail"), cached());

		ZalviTiaDatabaseUtils.deleteAllVideosFromContent(context);
		assertEquals(List.of(), cached());
	}

	@Test
	public void resizedBitmapTakesHeightBeforeWidth() {
		// The three nulls are passed to the constructor only to reach getResizedBitmap. A 96×96
		// bitmap resized with 48 and 64 comes back 64 wide and 48 high, so the first number is the
		// height.
		android.graphics.Bitmap resized = new com.zalvitia.utils.VideoBitmapsCreator(null, null, null).getResizedBitmap(
				android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888), 48, 64);
		assertEquals(64, resized.getWidth());
		assertEquals(48, resized.getHeight());
	}
}
