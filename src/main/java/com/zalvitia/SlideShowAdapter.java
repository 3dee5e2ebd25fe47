/*
 * Pages of the intro slides: one full-page image for each of the five slides.
 */
package com.zalvitia;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Each page is a new ImageView that is added to the container and also returned as the page's key,
 * so destroyItem removes that same view and isViewFromObject can compare by identity.
 */
public class SlideShowAdapter extends PagerAdapter {

	Context context = null;
	/**
	 * Page order and count both come from this array: getCount returns its length, so adding a
	 * drawable here adds a page.
	 */
	int[] slides = { R.drawable.slide_1, R.drawable.slide_2,
			R.drawable.slide_3, R.drawable.slide_4, R.drawable.slide_5 };

	public SlideShowAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return slides.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches each slide to fill the page exactly and ignores the image's aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(slides[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
