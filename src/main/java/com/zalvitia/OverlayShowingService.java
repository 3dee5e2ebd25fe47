/*
 * Plays the video held by SharedData in a floating system-alert window that can be dragged, tapped
 * and double-tapped. onCreate inflates the player layout and adds it to the WindowManager,
 * together with a zero-size anchor view at the top-left, then starts playback from the stored seek
 * position. onTouch passes each touch to a GestureDetector and moves the window. A single tap
 * shows or hides the cross button and pauses or resumes playback. The cross button removes both
 * windows and stops the service. A double tap first hands the video and its position to
 * MainActivity, then does the same.
 */
package com.zalvitia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.zalvitia.model.VideoModel;
import com.zalvitia.utils.SharedData;

public class OverlayShowingService extends Service implements View.OnTouchListener,
		View.OnClickListener {

	String videoPath = null;
	private GestureDetector gestureDetectorMyVideoView;
	private VideoView mVideoView;

	private WindowManager wm;

	LinearLayout parentLinearLayout;
	Button crossButton;
	/**
	 * Tracks whether the cross button is shown; the tap handlers always change this flag and the
	 * button's visibility together.
	 */
	boolean crossVisible = false;

	/**
	 * Screen position of the window recorded at the last ACTION_DOWN.
	 */
	private int originalYPos;
	private int originalXPos;

	private boolean moving;

	/**
	 * Window origin minus finger position at ACTION_DOWN; adding it to later finger positions
	 * keeps the window from jumping under the finger.
	 */
	private float offsetX;
	private float offsetY;

	/**
	 * Zero-size window at TOP|LEFT whose screen location gives the origin for converting screen
	 * coordinates into layout coordinates.
	 */
	private View topLeftView;

	/**
	 * Returning null means clients can start this service but cannot bind to it.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// All setup is in one try, so a failure is printed and the service keeps whatever was set
		// up before that point.
		try {

			wm = (WindowManager) getSystemService(WINDOW_SERVICE);

			SharedData sharedData = SharedData.getInstanse();

			videoPath = sharedData.getVideoModel().getVideoPath();

			gestureDetectorMyVideoView = new GestureDetector(this,new GestureListenerOfMyVideoView());
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			parentLinearLayout = (LinearLayout) mInflater.inflate(
					R.layout.player_test, null);
			mVideoView = (VideoView) parentLinearLayout
					.findViewById(R.id.video_player);
			crossButton = (Button) parentLinearLayout
					.findViewById(R.id.cross_btn);

			crossButton.setOnClickListener(crossButtonClickListener);

			parentLinearLayout.setOnTouchListener(this);

			// FLAG_NOT_FOCUSABLE leaves key input with the app behind, and FLAG_NOT_TOUCH_MODAL
			// lets touches outside this window reach the windows behind it.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.RGB_888);

			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.x = 0;
			params.y = 0;

			wm.addView(parentLinearLayout, params);

			topLeftView = new View(this);
			WindowManager.LayoutParams topLeftParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.RGB_888);
			topLeftParams.gravity = Gravity.TOP | Gravity.LEFT;
			topLeftParams.x = 0;
			topLeftParams.y = 0;
			// Setting width and height to zero after the WRAP_CONTENT constructor arguments makes
			// this anchor window take no area.
			topLeftParams.width = 0;
			topLeftParams.height = 0;
			wm.addView(topLeftView, topLeftParams);

			if (mVideoView != null) {
				mVideoView.setVideoPath(videoPath);
				mVideoView.requestFocus();
				mVideoView.seekTo(sharedData.getVideoSeekPosition());
				mVideoView.start();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			Log.i("",
					"onStartCommand -------------------------------------------------- ");
			if (intent != null) {
				Log.i("",
						"onStartCommand -------------------------------------- intent != null ");
			}
		} catch (Throwable t) {

		}
		// START_STICKY asks the system to recreate the service if its process is killed; in that
		// case the redelivered intent is null.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check makes sure the windows are removed at most once, because the cross button
		// and the double tap clear these fields after removing them.
		if (parentLinearLayout != null) {
			wm.removeView(parentLinearLayout);
			wm.removeView(topLeftView);
			parentLinearLayout = null;
			topLeftView = null;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		boolean retVal = false;
		// Every event reaches the gesture detector first, so taps and double taps are still
		// recognised when the drag logic below returns false.
		gestureDetectorMyVideoView.onTouchEvent(event);

		try {
			int eventAction = event.getAction();

			if (eventAction == MotionEvent.ACTION_DOWN) {
				float rawX = event.getRawX();
				float rawY = event.getRawY();

				moving = false;

				int[] location = new int[2];
				parentLinearLayout.getLocationOnScreen(location);

				originalXPos = location[0];
				originalYPos = location[1];

				// Example: with the window at (200,300) and the finger at (250,340), the offset is
				// (-50,-40). A later finger position of (270,360) then gives a new origin of
				// (220,320).
				offsetX = originalXPos - rawX;
				offsetY = originalYPos - rawY;

			} else if (eventAction == MotionEvent.ACTION_MOVE) {

				int[] topLeftLocationOnScreen = new int[2];
				topLeftView.getLocationOnScreen(topLeftLocationOnScreen);

				float rawX = event.getRawX();
				float rawY = event.getRawY();

				WindowManager.LayoutParams params = (WindowManager.LayoutParams) parentLinearLayout
						.getLayoutParams();

				int newX = (int) (offsetX + rawX);
				int newY = (int) (offsetY + rawY);

				// Before the first real move, a MOVE whose computed origin stays within one pixel
				// of the DOWN position returns false and leaves the layout unchanged. Once moving
				// is set, every MOVE updates the layout.
				if (Math.abs(newX - originalXPos) < 1
						&& Math.abs(newY - originalYPos) < 1 && !moving) {
					return false;
				}

				// Layout coordinates are relative to the window area, so the anchor's screen
				// position is subtracted. With the anchor at (0,24), an origin of (220,320)
				// becomes params (220,296).
				params.x = newX - (topLeftLocationOnScreen[0]);
				params.y = newY - (topLeftLocationOnScreen[1]);

				wm.updateViewLayout(parentLinearLayout, params);
				moving = true;

			} else if (eventAction == MotionEvent.ACTION_UP) {
				// On UP the event counts as consumed only after a drag; a plain tap returns false.
				if (moving) {
					retVal = true;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Toggles the cross button in the same way as a single tap, but leaves playback alone.
	 */
	public void onClick(View v) {
		if (!crossVisible) {
			crossButton.setVisibility(View.VISIBLE);
			crossVisible = true;

		} else if (crossVisible) {
			crossButton.setVisibility(View.GONE);
			crossVisible = false;

		}
	}

	/**
	 * Removes both windows and clears the fields so that onDestroy does not remove them again,
	 * then stops this service through the context stored in SharedData.
	 */
	View.OnClickListener crossButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (parentLinearLayout != null) {
				wm.removeView(parentLinearLayout);
				wm.removeView(topLeftView);
				parentLinearLayout = null;
				topLeftView = null;

				SharedData.getInstanse()
						.getContext()
						.stopService(
								new Intent(SharedData.getInstanse()
										.getContext(),
										OverlayShowingService.class));
			}

		}
	};

	class GestureListenerOfMyVideoView extends
			GestureDetector.SimpleOnGestureListener {

		/**
		 * Returning true from onDown keeps the detector tracking the gesture, so it can report
		 * taps and double taps.
		 */
		@Override
		public boolean onDown(MotionEvent ev) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {

			// The first tap shows the cross and pauses; the next tap hides it and resumes.
			// Playback is therefore paused only while the cross is visible.
			if (!crossVisible) {
				crossButton.setVisibility(View.VISIBLE);
				crossVisible = true;
				if(mVideoView.isPlaying())
				{
					mVideoView.pause();
				}
				

			} else if (crossVisible) {
				crossButton.setVisibility(View.GONE);
				crossVisible = false;
				if (mVideoView != null) {
					mVideoView.start();
				}

			}

			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float scrollX,
				float scrollY) {

			return true;
		}

		@Override
		public void onLongPress(MotionEvent ev) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			
			// The current position is read while mVideoView is still in place, so MainActivity can
			// continue from the same point. The overlay is then removed and the service stopped.
			// As in the list, the model's Bitmap, which is not Serializable, is left out while
			// startActivity serializes the extra, and put back after.
			VideoModel videoModel = SharedData.getInstanse().getVideoModel();
			Bitmap videoBitmap = videoModel.getVideoBitmap();
			videoModel.setVideoBitmap(null);
			Intent explicitIntent = new Intent(SharedData.getInstanse()
					.getContext(), MainActivity.class);
			explicitIntent.putExtra(MainActivity.VIDEO_MODEL, videoModel);
			explicitIntent.putExtra(MainActivity.VIDEO_SEEKING_POSITION,
					mVideoView.getCurrentPosition());
			
			SharedData.getInstanse().getContext().startActivity(explicitIntent);
			videoModel.setVideoBitmap(videoBitmap);
			
			// Same cleanup as the cross button, run after MainActivity has been started.
			if (parentLinearLayout != null) {
				wm.removeView(parentLinearLayout);
				wm.removeView(topLeftView);
				parentLinearLayout = null;
				topLeftView = null;

				SharedData.getInstanse()
						.getContext()
						.stopService(
								new Intent(SharedData.getInstanse()
										.getContext(),
										OverlayShowingService.class));
			}

			return true;
		}

	}
}
