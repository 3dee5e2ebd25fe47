/*
 * Plays the video held by the SharedData singleton inside an overlay that the OverlayService-based
 * parent shows, and lets the user drag the video view around. The constructor passes the layout
 * resource to the superclass. The superclass is expected to call onInflateView, which finds the
 * video view, loads the stored path, starts playback at the stored seek position and attaches the
 * drag listener. That listener keeps the press point and the view's start position between touch
 * events, so each MOVE shifts the view by the finger's distance from the press point.
 */
package com.dorrolor;

import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jawsware.core.share.OverlayService;
import com.jawsware.core.share.OverlayView;
import com.zalvitia.R;
import com.zalvitia.utils.SharedData;

public class SampleOverlayView extends OverlayView {

	/**
	 * Layout resource handed to the superclass constructor.
	 */
	static int res = R.layout.overlay;

	private VideoView videoViewOverlay;
	ViewGroup _root;
	private int _xDelta;
	private int _yDelta;
	SharedData sharedData = null;

	/**
	 * Pins the overlay to the top-right corner.
	 */
	public int getGravity() {
		return Gravity.TOP | Gravity.RIGHT;
	}

	public SampleOverlayView(OverlayService parent) {

		super(parent, res, 1);

	}

	@Override
	protected void onInflateView() {
		try {
			// The lookups and playback setup share one try, so any exception here is printed
			// rather than thrown to the caller. Playback starts at the seek position stored in
			// SharedData, not at zero.
			videoViewOverlay = (VideoView) findViewById(R.id.video_view_overlay);
			_root = (ViewGroup) findViewById(R.id.root);
			if (videoViewOverlay != null) {
				sharedData = SharedData.getInstanse();
				videoViewOverlay.setVideoPath(sharedData.getVideoModel().getVideoPath());
				videoViewOverlay.requestFocus();
				videoViewOverlay.seekTo(sharedData.getVideoSeekPosition());
				videoViewOverlay.start();
			}

			videoViewOverlay.setOnTouchListener(onTouchListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void onTouchEvent_Up(MotionEvent event) {
		Log.i("", "onTouchEvent_Up");
	}

	@Override
	protected void onTouchEvent_Move(MotionEvent event) {
		Log.i("", "onTouchEvent_Move =========================== ");
		if (videoViewOverlay != null) {
			Log.e("", "videoViewOverlay =========================== ");
		}
		videoViewOverlay.setOnTouchListener(onTouchListener);
	}

	@Override
	protected void onTouchEvent_Press(MotionEvent event) {
		Log.i("", "onTouchEvent_Press");
	}

	public boolean onTouchEvent_LongPress() {
		return true;
	}

	/**
	 * Mutable point holder that the drag listener uses for the press point and the start position.
	 */
	public class PointF {
		public float x = 0;
		public float y = 0;

		public PointF() {
		}

		public PointF(float _x, float _y) {
			x = _x;
			y = _y;
		}
	}

	/**
	 * On DOWN this records the touch point and the view's current x/y. On MOVE it sets x/y to that
	 * start position plus the touch's distance from the press point, then stores the result as the
	 * next start. Example: press at (50,40) with the view at (100,0); a MOVE at (60,45) gives a
	 * distance of (10,5) and moves the view to (110,5).
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		PointF DownPT = new PointF(); // Record Mouse Position When Pressed
		// Down
		PointF StartPT = new PointF(); // Record Start Position of the video view

		public boolean onTouch(View v, MotionEvent event) {
			Log.e("", "onTouch() ------------------------------------- ");

			int eid = event.getAction();
			switch (eid) {
			case MotionEvent.ACTION_MOVE:
				PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
						- DownPT.y);
				videoViewOverlay.setX((int) (StartPT.x + mv.x));
				videoViewOverlay.setY((int) (StartPT.y + mv.y));
				StartPT = new PointF(videoViewOverlay.getX(),
						videoViewOverlay.getY());
				break;
			case MotionEvent.ACTION_DOWN:
				DownPT.x = event.getX();
				DownPT.y = event.getY();
				StartPT = new PointF(videoViewOverlay.getX(),
						videoViewOverlay.getY());
				break;
			case MotionEvent.ACTION_UP:
				// Do Nothing
				break;
			}
			// Returning true for every action consumes the gesture, so its later events keep
			// coming to this listener.
			return true;
		}
	};
}
