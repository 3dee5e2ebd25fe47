/*
 * Robolectric tests of the intro slides and their banner. On a first launch the pager has five
 * pages, and the Get Started button shows only on the last one. Pressing it opens the video list,
 * stores that the first launch is over and finishes the slides, so a later launch goes straight to
 * the list. The banner container holds one AdView when a network is active, still holds one after
 * pause and resume, and is hidden when there is no network. settleOn runs the pager's smooth
 * scroll to its end, so the checks see the settled page.
 */
package com.zalvitia;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.zalvitia.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

	/** Scrolls the pager to the page and lets the scroll settle. */
	static void settleOn(Activity activity, int page) {
		ViewPager pager = activity.findViewById(R.id.view_pager);
		// The true argument asks for a smooth scroll, so the page does not change at once.
		pager.setCurrentItem(page, true);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		pager.computeScroll(); // the scroll reaches the page
		pager.computeScroll(); // and settles
	}

	@Test
	public void firstLaunchShowsFiveSlidesAndGetStartedOpensTheList() {
		SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class).setup().get();
		// The adapter count must match the five slides.
		assertEquals(5, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
		View getStarted = activity.findViewById(R.id.get_started_btn_slide_show_activity);

		settleOn(activity, 3);
		// Page 3, the fourth slide, still hides the button. Page 4, the last, shows it.
		assertEquals(View.GONE, getStarted.getVisibility());
		settleOn(activity, 4);
		assertEquals(View.VISIBLE, getStarted.getVisibility());
		// Idling lets layout run, so the now visible button gets a real height.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(getStarted.getHeight() > 0); // the banner stand-in leaves it room

		getStarted.performClick();
		assertEquals(VideosListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The flag is read with a default of true, so false here can only mean the button stored
		// it.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(Constants.ZP_PLAYER_PREFERENCES, 0)
				.getBoolean(Constants.ZP_PLAYER_OPEN_FIRST_TIME, true));
		assertTrue(activity.isFinishing());

		// A second launch in the same test reads the stored flag and skips the slides.
		SlideShowActivity later = Robolectric.buildActivity(SlideShowActivity.class).setup().get();
		assertEquals(VideosListActivity.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		assertTrue(later.isFinishing());
	}

	@Test
	public void theBannerShowsWithANetworkAndHidesWithout() {
		ActivityController<SlideShowActivity> slides = Robolectric.buildActivity(SlideShowActivity.class).setup();
		ViewGroup banner = slides.get().findViewById(R.id.ad_view_slide_show_activity);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		slides.pause().resume();
		assertEquals(1, banner.getChildCount()); // one banner, not one a resume

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network for activities built after this.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// A new activity is set up so that it meets the missing network.
		banner = Robolectric.buildActivity(SlideShowActivity.class).setup().get()
				.findViewById(R.id.ad_view_slide_show_activity);
		assertEquals(View.GONE, banner.getVisibility());
	}
}
