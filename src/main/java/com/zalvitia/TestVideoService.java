/*
 * A bound service that plays a video URL in a draggable overlay window when clients ask for it
 * through a Messenger. MSG_PLAY_VIDEO carries a URL under KEY_VIDEO_URL, and MSG_VIDEO_LOOP_MODE
 * carries a boolean under KEY_VIDEO_LOOP_MODE. The play request creates the overlay window and its
 * zero-size top-left anchor on first use, then starts the video. The loop setting is applied when
 * a video is prepared. onTouch drags the window using the offset-and-anchor arithmetic, and
 * onDestroy removes both windows if they exist.
 */
package com.zalvitia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.zalvitia.utils.SharedData;

public class TestVideoService extends Service implements View.OnTouchListener {

	private static final String TAG = "TestVideoService";

	public static final int MSG_PLAY_VIDEO = 1;

	public static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";

	public static final int MSG_VIDEO_LOOP_MODE = 2;
	public static final String KEY_VIDEO_LOOP_MODE = "KEY_VIDEO_LOOP_MODE";

	/**
	 * The handler is created during service construction, so client messages are handled on the
	 * service's main thread.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());

	/**
	 * Looping defaults to on. The value is read in onPrepared, so a change affects the next video
	 * that is prepared, not one already prepared.
	 */
	private boolean mVideoLoop = true;

	private LinearLayout mOverlay;
	private VideoView mVideoView;

	WindowManager wm;

	private int originalYPos;
	private int originalXPos;

	private boolean moving;

	private float offsetX;
	private float offsetY;

	private View topLeftView;

	@Override
	public IBinder onBind(Intent arg0) {
		return mMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		SharedData.getInstanse();
		Log.d(TAG, "Service has started");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Serice destroyed");

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The overlay only exists once a video has been played
		if (mOverlay != null) {
			wm.removeView(mOverlay);
			wm.removeView(topLeftView);
		}
		mOverlay = null;
		topLeftView = null;
		mVideoView = null;
	}

	private void setVideoLoop(boolean value) {
		mVideoLoop = value;
	}

	/**
	 * Returns false and does nothing while an existing overlay is still playing. Otherwise it
	 * makes sure the overlay exists, reusing the window when it does, and starts the URL.
	 */
	private boolean play(String url) {
		boolean isSuccess = false;
		// Check if one videoView is already playing
		if (mOverlay != null && mVideoView.isPlaying()) {
			Log.w(TAG, "Cannot recreate video overlay");
			return isSuccess;
		}

		// Passing whether mOverlay already exists turns createOverlay into a no-op after the first
		// call, so the window is added only once.
		createOverlay(mOverlay != null);

		// Finally play some video
		if (!mVideoView.isPlaying()) {
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// Applies the current loop flag to each player as it becomes prepared.
					mp.setLooping(mVideoLoop);
				}
			});
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.requestFocus();
			mVideoView.start();
			isSuccess = true;
		}

		return isSuccess;
	}

	private void createOverlay(boolean isCreated) {
		// Create the overlay if it doesn't exist already
		if (!isCreated) {
			// Full width, 250 pixels tall, pinned to the top of the screen.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, 250,
					WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP;

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mOverlay = (LinearLayout) inflater.inflate(R.layout.player_test,
					null);
			mVideoView = (VideoView) mOverlay.findViewById(R.id.video_player);
			wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.addView(mOverlay, params);
			mOverlay.setOnTouchListener(this);

			// A zero-size window pinned at TOP|LEFT: its screen location gives onTouch the
			// origin of window coordinates.
			topLeftView = new View(this);
			WindowManager.LayoutParams topLeftParams = new WindowManager.LayoutParams(
					0, 0, WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT);
			topLeftParams.gravity = Gravity.TOP | Gravity.LEFT;
			wm.addView(topLeftView, topLeftParams);
		}
	}

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAY_VIDEO:
				String urlToPlay = msg.getData().getString(KEY_VIDEO_URL);
				play(urlToPlay);
				break;

			case MSG_VIDEO_LOOP_MODE:
				// getBoolean returns false when the key is absent, so a message without the key
				// turns looping off.
				boolean isLoop = msg.getData().getBoolean(KEY_VIDEO_LOOP_MODE);
				setVideoLoop(isLoop);
				break;

			// Any other message code goes to the default Handler behaviour.
			default:
				super.handleMessage(msg);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean retVal = false;

		int eventAction = event.getAction();

		if (eventAction == MotionEvent.ACTION_DOWN) {
			float rawX = event.getRawX();
			float rawY = event.getRawY();

			moving = false;

			int[] location = new int[2];
			mOverlay.getLocationOnScreen(location);

			originalXPos = location[0];
			originalYPos = location[1];

			// Window origin minus finger position at DOWN. Adding this to later raw positions
			// gives the new origin; e.g. an offset of (-50,-40) and a finger at (270,360) give
			// (220,320).
			offsetX = originalXPos - rawX;
			offsetY = originalYPos - rawY;

		} else if (eventAction == MotionEvent.ACTION_MOVE) {

			int[] topLeftLocationOnScreen = new int[2];
			topLeftView.getLocationOnScreen(topLeftLocationOnScreen);

			float rawX = event.getRawX();
			float rawY = event.getRawY();

			WindowManager.LayoutParams params = (WindowManager.LayoutParams) mOverlay.getLayoutParams();

			int newX = (int) (offsetX + rawX);
			int newY = (int) (offsetY + rawY);

			// A MOVE within one pixel of the DOWN position is ignored until the first real move;
			// after that, every MOVE repositions the window.
			if (Math.abs(newX - originalXPos) < 1
					&& Math.abs(newY - originalYPos) < 1 && !moving) {
				return false;
			}

			// The anchor's screen location is subtracted because window layout coordinates start
			// at its origin rather than at the screen's origin.
			params.x = newX - (topLeftLocationOnScreen[0]);
			params.y = newY - (topLeftLocationOnScreen[1]);

			// Uses the wm field set in createOverlay.
			wm.updateViewLayout(mOverlay, params);
			moving = true;
		} else if (eventAction == MotionEvent.ACTION_UP) {
			if (moving) {
				retVal = true;
			}
		}

		return retVal;
	}

}
