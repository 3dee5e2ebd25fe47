/*
 * Shows an introductory slide pager with a banner ad, and on later launches goes straight to
 * VideosListActivity. A flag in shared preferences records whether the intro has been completed.
 * onCreate reads the flag to decide whether to forward at once. The page listener shows the
 * get-started button only while the flag is unset and page index 4 is current, and the button
 * click clears the flag before moving on. onResume shows the ad only when the network check
 * passes.
 */
package com.zalvitia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvitia.utils.Constants;
import com.zalvitia.utils.Utils;

public class SlideShowActivity extends Activity implements View.OnClickListener {

	ViewPager viewPager = null;
	SlideShowAdapter adapter = null;

	private Button getStartedBtn;

	int currentPageNo = 0;

	SharedPreferences pref = null;

	AdView adView;

	private RelativeLayout adViewLayout;

	public final String tag = this.getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_show_activity);

		getActionBar().hide();

		pref = getSharedPreferences(Constants.ZP_PLAYER_PREFERENCES, MODE_PRIVATE);

		adViewLayout = (RelativeLayout) findViewById(R.id.ad_view_slide_show_activity);
		adViewLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		getStartedBtn = (Button) findViewById(R.id.get_started_btn_slide_show_activity);
		getStartedBtn.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		adapter = new SlideShowAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		// The default of true makes a missing key count as a first launch. Once the get-started
		// click has stored false, onCreate forwards and finishes.
		if (!pref.getBoolean(Constants.ZP_PLAYER_OPEN_FIRST_TIME, true)) {
			Intent explicitIntent = new Intent(this, VideosListActivity.class);
			startActivity(explicitIntent);
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The network is checked on every resume, so the banner is rebuilt or hidden each time the
		// activity returns to the foreground.
		if (Utils.isNetWorking(this)) {
			adViewLayout.setVisibility(View.VISIBLE);
			showAdds();
		} else {
			adViewLayout.setVisibility(View.GONE);
		}

	}

	public void showAdds() {
		// Create a banner ad. The ad size and ad unit ID must be set before
		// calling loadAd. The banner from an earlier resume is dropped first.
		if (adView != null) {
			adViewLayout.removeView(adView);
			adView.destroy();
		}
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Create an ad request. Optionally, you may specify a test device ID
		// to get test ads on your device.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		adView.loadAd(adRequest);

		adViewLayout.addView(adView);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.get_started_btn_slide_show_activity) {
			Intent explicitIntent = new Intent(this, VideosListActivity.class);
			startActivity(explicitIntent);
			// commit writes the flag synchronously, before the activity finishes.
			pref.edit().putBoolean(Constants.ZP_PLAYER_OPEN_FIRST_TIME, false)
					.commit();
			finish();
		}
	}

	/**
	 * currentPageNo is set when a page is selected and read when the scroll state changes.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			currentPageNo = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Any scrolling hides the button; it can reappear only after a scroll-state change.
			getStartedBtn.setVisibility(View.GONE);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			if (pref.getBoolean(Constants.ZP_PLAYER_OPEN_FIRST_TIME, true)) {
				// Example: when scrolling settles on position 4 (the fifth page) the button shows;
				// a swipe back to position 3 hides it again.
				if (currentPageNo == 4) {
					getStartedBtn.setVisibility(View.VISIBLE);
				} else {
					getStartedBtn.setVisibility(View.GONE);
				}

			}
		}
	};

}
