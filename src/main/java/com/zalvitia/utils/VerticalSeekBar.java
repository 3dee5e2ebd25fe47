/*
 * A SeekBar turned upright: drawn rotated, measured with width and height swapped, and dragged
 * with the bottom at 0 and the top at max.
 */
package com.zalvitia.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

	OnSeekBarChangeListener onSeekBarChangeListener = null;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		onSeekBarChangeListener = listener;
		super.setOnSeekBarChangeListener(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Places the thumb again for the rotated drawing.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (onSeekBarChangeListener != null)
				onSeekBarChangeListener.onStartTrackingTouch(this);
			// fall through: the press itself sets the progress
		case MotionEvent.ACTION_MOVE:
			// y = height is the bottom, progress 0; y = 0 is the top, max;
			// setProgress keeps the value in that range.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (onSeekBarChangeListener != null)
				onSeekBarChangeListener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}

}
