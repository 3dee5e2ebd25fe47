/*
 * Robolectric tests of the player activity. play() opens it as a list row does, with the
 * three-video shared list from Fakes.list, a current index and a start position in ms. field()
 * reads its private views and handlers by name. Tests cover seeking, play and pause, forward and
 * rewind up to the list's ends, and moving on at completion. They also cover orientation, zoom by
 * bar, double tap and pinch, the upright volume bar, the controls' fade, and that tearing the
 * activity down stops the position polling.
 */
package com.zalvitia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvitia.utils.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/** Opens the player as a row tap does, on the list's video at that index. */
	static MainActivity play(int index, int position) {
		// For example, play(1, 0) opens /sdcard/v1.mp4 at 0 ms.
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(MainActivity.VIDEO_MODEL, Fakes.list(index))
				.putExtra(MainActivity.VIDEO_SEEKING_POSITION, position);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static <T> T field(MainActivity activity, String name) {
		// The lookup is by name at run time, so renaming a field in MainActivity breaks these
		// tests when they run, not when they compile.
		return ReflectionHelpers.getField(activity, name);
	}

	static String playing(MainActivity activity) {
		return shadowOf(activity.vv).getVideoPath();
	}

	@Test
	public void playsFromThePositionAndTheControlsWork() {
		MainActivity activity = play(1, 65000);
		ShadowVideoView video = shadowOf(activity.vv);
		assertEquals("/sdcard/v1.mp4", video.getVideoPath());
		assertEquals(65000, activity.vv.getCurrentPosition());
		assertTrue(activity.vv.isPlaying());

		// The duration is given only after start. Idling 300 ms then lets the position poll move
		// the seek bar to 65000 and its label to 1:05.
		video.setDuration(120000);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		SeekBar seekBar = field(activity, "seekBar");
		assertEquals(65000, seekBar.getProgress());
		assertEquals("1:05", ((TextView) field(activity, "currentVideoPositionTextView")).getText().toString());

		seekBar.setProgress(30000);
		// Called by hand, as the end of a drag would call it, so that the bar's new progress is
		// applied to the video.
		activity.onSeekBarChangeListener.onStopTrackingTouch(seekBar);
		assertEquals(30000, activity.vv.getCurrentPosition());

		TextView toggle = field(activity, "toggleButton");
		toggle.performClick();
		assertFalse(activity.vv.isPlaying());
		assertEquals("i", toggle.getText().toString());
		toggle.performClick();
		assertTrue(activity.vv.isPlaying());
		assertEquals("j", toggle.getText().toString());

		((View) field(activity, "forwardButton")).performClick();
		assertEquals("/sdcard/v2.mp4", playing(activity));
		((View) field(activity, "rewindButton")).performClick();
		assertEquals("/sdcard/v1.mp4", playing(activity));
		// Completion moves on to the next video, as forward does.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals("/sdcard/v2.mp4", playing(activity));

		View orientation = field(activity, "orientationButton");
		orientation.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// Each click flips between portrait and landscape.
		orientation.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void zoomBarPinchAndDoubleTapStretchTheVideo() {
		MainActivity activity = play(0, 0);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		shadowOf(Looper.getMainLooper()).idle();
		// The width the video was laid out at, read after the looper idles. The last double tap
		// must restore it.
		int shownWidth = activity.vv.getWidth();
		((View) field(activity, "toggleButton")).performClick();
		VerticalSeekBar zoom = field(activity, "zoomSeekBar");
		zoom.setProgress(3);
		// The video was paused by the toggle just before, so this checks that a zoom does not
		// resume it.
		assertFalse(activity.vv.isPlaying()); // a zoom leaves a paused video paused
		// Zoom progress 3 gives the screen width plus 300 px.
		assertEquals(width + 300, activity.vv.getLayoutParams().width);
		assertEquals(View.VISIBLE, activity.zoomOverlayRelativeLayout.getVisibility());
		assertEquals("3.0", activity.zoomCurrentTextView.getText().toString());

		Fakes.doubleTap(activity.vv);
		// A double tap from zoom 3 jumps to the screen width plus 1000 px.
		assertEquals(width + 1000, activity.vv.getLayoutParams().width);

		pinch(activity.vv, 400, 1200);
		// Spreading the fingers from 400 to 1200 px apart brings the width back to plus 300 and
		// moves the zoom bar to 3.
		assertEquals(width + 300, activity.vv.getLayoutParams().width);
		assertEquals(3, zoom.getProgress());
		Fakes.doubleTap(activity.vv);
		assertEquals(shownWidth, activity.vv.getLayoutParams().width); // back to the size it was shown at
	}

	/** Two fingers on a line, spread from one distance apart to the other. */
	static void pinch(View view, float from, float to) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		long time = android.os.SystemClock.uptimeMillis();
		// Finger gap for each event. For pinch(400, 1200), x goes from 1000 alone, to 900 and
		// 1100, to 800 and 1200, to 400 and 1600, and the second finger then lifts at 400 and
		// 1600.
		float[] spans = { 0, from / 2, from, to, to };
		// Pointer index 1 shifted into the action marks the second finger as the one going down or
		// up.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) };
		for (int i = 0; i < spans.length; i++) {
			MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			coords[0].x = 1000 - spans[i] / 2;
			coords[1].x = 1000 + spans[i] / 2;
			// Event i comes 50 ms after the down. The first event carries one pointer and the rest
			// carry two. After coords come meta state 0, button state 0, x and y precision 1,
			// device 0, edge flags 0, the touchscreen source and flags 0.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * i, actions[i], i == 0 ? 1 : 2, ids, coords,
					0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
		}
	}

	@Test
	public void forwardAndRewindStopAtTheEndsAndCompletionOnTheLastStays() {
		MainActivity activity = play(0, 0);
		((View) field(activity, "rewindButton")).performClick();
		// Rewind on the first video stays on it.
		assertEquals("/sdcard/v0.mp4", playing(activity));

		activity = play(2, 0);
		((View) field(activity, "forwardButton")).performClick();
		shadowOf(activity.vv).getOnCompletionListener().onCompletion(null);
		// Forward on the last video stays on it, and completion there does not move on either.
		assertEquals("/sdcard/v2.mp4", playing(activity));
	}

	@Test
	public void closingThePlayerStopsPollingThePosition() {
		Intent intent = new Intent().putExtra(MainActivity.VIDEO_MODEL, Fakes.list(0));
		ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class, intent).setup();
		Handler handler = field(player.get(), "seekBarHandler");
		Runnable poll = field(player.get(), "updateTimeTask");
		// The position task is queued while the player is open, and is gone once pause, stop and
		// destroy have run.
		assertTrue(handler.hasCallbacks(poll));
		player.pause().stop().destroy();
		assertFalse(handler.hasCallbacks(poll));
	}

	@Test
	public void aTouchOnTheVolumeBarSetsTheStreamFromTheBottomUp() {
		MainActivity activity = play(0, 0);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		VerticalSeekBar volume = field(activity, "volumeSeekBar");
		// A press at y = height is the bar's bottom, and the press alone sets progress 0.
		Fakes.touch(volume, MotionEvent.ACTION_DOWN, 5, volume.getHeight());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Fakes.touch(volume, MotionEvent.ACTION_MOVE, 5, volume.getHeight() / 4f);
		// At y = height / 4 the bar sets max - (int) (max / 4). With max 15 that is 15 - 3 = 12.
		assertEquals(max - max / 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aTapShowsTheControlsAndTheyFade() throws Exception {
		MainActivity activity = play(0, 0);
		View controls = field(activity, "controllerRelativeLayout");
		Fakes.tap(activity.vv);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Two seconds after the first tap, the controls are hidden.
		assertEquals(View.GONE, controls.getVisibility());

		Fakes.tap(activity.vv);
		assertEquals(View.VISIBLE, controls.getVisibility());
		Thread.sleep(6500);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The second tap shows them, and after 6.5 s of wall time and 2 s of looper time they are
		// hidden again.
		assertEquals(View.GONE, controls.getVisibility());
	}
}
