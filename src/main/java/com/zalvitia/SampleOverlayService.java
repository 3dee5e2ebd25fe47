/*
 * Keeps a SampleOverlayView on screen while the service runs and removes it when the service
 * stops.
 */
package com.zalvitia;

import com.dorrolor.SampleOverlayView;
import com.jawsware.core.share.OverlayService;

public class SampleOverlayService extends OverlayService {

	SampleOverlayView overlayView = null;

	@Override
	public void onCreate() {
		super.onCreate();
		overlayView = new SampleOverlayView(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (overlayView != null) {
			overlayView.destroy();
			overlayView = null;
		}
	}

}
