/*
 * Stand-in for the overlay library's view, written from its caller SampleOverlayView: it inflates
 * a layout into itself, shows itself as a system-alert window placed by getGravity, calls
 * onInflateView then refreshViews, hands its touches to the onTouchEvent_ hooks, and destroy
 * removes the window.
 */
package com.jawsware.core.share;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class OverlayView extends FrameLayout {

	WindowManager windowManager;

	public OverlayView(OverlayService service, int layoutResId, int id) {
		super(service);
		LayoutInflater.from(service).inflate(layoutResId, this, true);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		params.gravity = getGravity();
		windowManager = (WindowManager) service
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(this, params);
		onInflateView();
		refreshViews();
	}

	public int getGravity() {
		return Gravity.CENTER;
	}

	protected void onInflateView() {
	}

	protected void refreshViews() {
	}

	protected void onTouchEvent_Press(MotionEvent event) {
	}

	protected void onTouchEvent_Move(MotionEvent event) {
	}

	protected void onTouchEvent_Up(MotionEvent event) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchEvent_Press(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchEvent_Move(event);
			break;
		case MotionEvent.ACTION_UP:
			onTouchEvent_Up(event);
			break;
		}
		return true;
	}

	public void destroy() {
		windowManager.removeView(this);
	}
}
