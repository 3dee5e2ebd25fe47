package com.zalvitia;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvitia.utils.Utils;

/**
 * Shows the same slides as SlideShowActivity but with no first-run check and no page listener, so
 * the Get Started button never appears.
 */
public class SlideShowActivity2 extends Activity {

	ViewPager viewPager = null;
	SlideShowAdapter adapter = null;
	
	private Button getStartedBtn;
	
	int currentPageNo = 0;
	
	AdView adView;
	
	private RelativeLayout adViewLayout;
	
	public final String tag = this.getClass().getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_show_activity);
		
		getActionBar().hide();
		
		adViewLayout = (RelativeLayout) findViewById(R.id.ad_view_slide_show_activity);
		adViewLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		getStartedBtn = (Button) findViewById(R.id.get_started_btn_slide_show_activity);
		// Nothing in this activity handles the button, so it stays hidden for good.
		getStartedBtn.setVisibility(View.GONE);
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		adapter = new SlideShowAdapter(this);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The banner loads only when a network is available; otherwise the ad container is hidden.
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

}
