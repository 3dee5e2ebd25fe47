/*
 * Robolectric tests of the floating video windows. split() opens the player on the second shared
 * video, seeks it to 42 s, presses the split button and builds OverlayShowingService from the
 * intent that the press started. Tests then drag the window, tap it to pause and resume, close it
 * with the cross, and double-tap it to reopen the player at the same position. They also check
 * that Main hands off to the same service and that SampleOverlayService shows its own overlay and
 * removes it on destroy. windows() lists the views held by the shadow window manager, which is how
 * each test sees whether a window is shown.
 */
package com.zalvitia;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.dorrolor.SampleOverlayView;
import com.zalvitia.utils.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

	static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** The player's split button, then the service it starts, as the app joins them. */
	static OverlayShowingService split() {
		// Only built, never set up. The test needs only its identity, to check that the split
		// button finishes it.
		VideosListActivity list = Robolectric.buildActivity(VideosListActivity.class).get();
		MainActivity player = PlayerTest.play(1, 0);
		// This must come after play(), because play calls Fakes.list, which resets SharedData.
		SharedData.getInstanse().setVideosListActivity(list);
		player.vv.seekTo(42000);
		((View) PlayerTest.field(player, "splitVideoButton")).performClick();
		assertTrue(player.isFinishing());
		assertTrue(list.isFinishing());
		Intent started = shadowOf(player).getNextStartedService();
		assertEquals(OverlayShowingService.class.getName(), started.getComponent().getClassName());
		// Start flags 0 and start id 1.
		return Robolectric.buildService(OverlayShowingService.class, started).create().startCommand(0, 1).get();
	}

	@Test
	public void splitShowsTheVideoInADraggableWindowAndDoubleTapReopensThePlayer() {
		OverlayShowingService service = split();
		View window = service.parentLinearLayout;
		assertTrue(windows().contains(window));
		VideoView video = window.findViewById(R.id.video_player);
		assertEquals("/sdcard/v1.mp4", shadowOf(video).getVideoPath());
		assertEquals(42000, video.getCurrentPosition());

		Fakes.touch(window, MotionEvent.ACTION_DOWN, 10, 10);
		Fakes.touch(window, MotionEvent.ACTION_MOVE, 60, 90);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		// A move from (10, 10) to (60, 90) shifts the window by the pointer's deltas, 80 - 30 = 50
		// across and 90 - 10 = 80 down.
		assertEquals(50, params.x);
		assertEquals(80, params.y);
		Fakes.touch(window, MotionEvent.ACTION_UP, 60, 90);

		// Advancing the clock a second also moves the event times in Fakes.touch, which takes the
		// later of the last time plus 50 ms and uptime. So the double tap below starts a second
		// after the drag's up.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// the current video carries its thumbnail, as the list's models do after a forward, and the
		// intent is written out when started, as a device does, which throws on a Bitmap
		SharedData.getInstanse().getVideoModel().setVideoBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Set as the shared context, so the double tap's startActivity call goes through this
		// override.
		SharedData.getInstanse().setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public void startActivity(Intent intent) {
				intent.writeToParcel(Parcel.obtain(), 0);
				super.startActivity(intent);
			}
		});
		Fakes.doubleTap(window);
		Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
		// The reopened player gets the 42000 ms position that the split seeked to.
		assertEquals(42000, player.getIntExtra(MainActivity.VIDEO_SEEKING_POSITION, 0));
		assertFalse(windows().contains(window));
	}

	@Test
	public void aTapPausesTheNextResumesAndTheCrossClosesTheWindow() {
		OverlayShowingService service = split();
		View window = service.parentLinearLayout;
		VideoView video = window.findViewById(R.id.video_player);
		View cross = window.findViewById(R.id.cross_btn);

		Fakes.tap(window);
		assertEquals(View.VISIBLE, cross.getVisibility());
		assertFalse(video.isPlaying());
		// Without this one-second gap, the two taps would be 50 ms apart, the same timing as
		// Fakes.doubleTap, which reopens the player instead.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		Fakes.tap(window);
		assertEquals(View.GONE, cross.getVisibility());
		assertTrue(video.isPlaying());

		// The cross both removes the window and stops the service.
		cross.performClick();
		assertFalse(windows().contains(window));
		assertEquals(OverlayShowingService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void mainStoresItselfAndStartsTheOverlayForTheCurrentVideo() {
		// Marks the third video, index 2, as current before Main starts.
		Fakes.list(2);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertSame(main, SharedData.getInstanse().getContext());
		assertEquals(OverlayShowingService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertTrue(main.isFinishing());

		// Built with no intent, so the v2 path can only come from the shared current model that
		// Fakes.list set.
		OverlayShowingService service = Robolectric.buildService(OverlayShowingService.class).create().get();
		VideoView video = service.parentLinearLayout.findViewById(R.id.video_player);
		assertEquals("/sdcard/v2.mp4", shadowOf(video).getVideoPath());
	}

	@Test
	public void sampleOverlayShowsTheCurrentVideoTopRightAndItsVideoDrags() {
		MainActivity player = PlayerTest.play(1, 0);
		player.vv.seekTo(42000);
		player.showVideoViewOverlay();
		// Showing the overlay also starts the home screen, which is seen as an activity start with
		// CATEGORY_HOME.
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		Intent started = shadowOf(player).getNextStartedService();
		assertEquals(SampleOverlayService.class.getName(), started.getComponent().getClassName());

		// The controller is kept so the service can be destroyed at the end of the test.
		ServiceController<SampleOverlayService> service = Robolectric.buildService(SampleOverlayService.class, started).create();
		// The overlay is the last window added.
		SampleOverlayView overlay = (SampleOverlayView) windows().get(windows().size() - 1);
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((WindowManager.LayoutParams) overlay.getLayoutParams()).gravity);
		VideoView video = overlay.findViewById(R.id.video_view_overlay);
		assertEquals("/sdcard/v1.mp4", shadowOf(video).getVideoPath());
		assertEquals(42000, video.getCurrentPosition());

		Fakes.touch(overlay, MotionEvent.ACTION_DOWN, 300, 190);
		Fakes.touch(overlay, MotionEvent.ACTION_MOVE, 300, 180);
		Fakes.touch(overlay, MotionEvent.ACTION_UP, 300, 180);
		Fakes.touch(video, MotionEvent.ACTION_DOWN, 10, 10);
		Fakes.touch(video, MotionEvent.ACTION_MOVE, 30, 15);
		// Dragging the video from (10, 10) to (30, 15) moves it inside the overlay by the deltas,
		// to x 20 and y 5.
		assertEquals(20, video.getX(), 0);
		assertEquals(5, video.getY(), 0);

		service.destroy();
		assertFalse(windows().contains(overlay));
	}
}
