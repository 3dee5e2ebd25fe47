/*
 * Drives TestVideoService through the Messenger returned by onBind, sending a loop-mode flag and
 * then play requests, and checks the overlay window the service opens. The VideoView takes the
 * first URL and plays, its prepared listener turns looping off, a second play request leaves the
 * URL unchanged, a drag moves the window, and destroying the service removes the window. The send
 * helper idles the main looper after each message so the service's handling has run before the
 * test asserts.
 */
package com.zalvitia;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestVideoServiceTest {

	/**
	 * Packs one value into the Bundle under key: a Boolean goes in with putBoolean, and anything
	 * else is cast to String, so any other non-null type throws ClassCastException.
	 */
	static void send(Messenger messenger, int what, String key, Object value) throws Exception {
		Message message = Message.obtain(null, what);
		Bundle data = new Bundle();
		if (value instanceof Boolean)
			data.putBoolean(key, (Boolean) value);
		else
			data.putString(key, (String) value);
		message.setData(data);
		messenger.send(message);
		// Idling the main looper runs whatever the message queued there, so the caller sees the
		// handled result as soon as send returns.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void playsAURLInADraggableOverlayThatGoesWithTheService() throws Exception {
		ServiceController<TestVideoService> controller = Robolectric.buildService(TestVideoService.class).create();
		Messenger messenger = new Messenger(controller.get().onBind(new Intent()));
		send(messenger, TestVideoService.MSG_VIDEO_LOOP_MODE, TestVideoService.KEY_VIDEO_LOOP_MODE, false);
		send(messenger, TestVideoService.MSG_PLAY_VIDEO, TestVideoService.KEY_VIDEO_URL, "http://localhost/a.mp4");

		View overlay = OverlayTest.windows().get(0);
		VideoView video = overlay.findViewById(R.id.video_player);
		assertEquals("http://localhost/a.mp4", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		// A fresh player is set to loop and handed to the prepared listener; because loop mode
		// false was sent first, the listener must clear looping.
		MediaPlayer player = new MediaPlayer();
		player.setLooping(true);
		shadowOf(video).getOnPreparedListener().onPrepared(player);
		assertFalse(player.isLooping());

		// A second play request while the overlay exists must not replace the video, so the URL
		// stays a.mp4.
		send(messenger, TestVideoService.MSG_PLAY_VIDEO, TestVideoService.KEY_VIDEO_URL, "http://localhost/b.mp4");
		assertEquals("http://localhost/a.mp4", shadowOf(video).getVideoURIString());

		Fakes.touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
		Fakes.touch(overlay, MotionEvent.ACTION_MOVE, 60, 90);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
		// The asserted 50 and 80 equal the drag deltas 60 − 10 and 90 − 10.
		assertEquals(50, params.x);
		assertEquals(80, params.y);

		controller.destroy();
		assertTrue(OverlayTest.windows().isEmpty());
	}
}
