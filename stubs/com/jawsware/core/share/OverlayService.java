/*
 * Stand-in for the overlay library's service, written from its caller SampleOverlayView: the
 * Service that an OverlayView belongs to. It is started, not bound.
 */
package com.jawsware.core.share;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class OverlayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
