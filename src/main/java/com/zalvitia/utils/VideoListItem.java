/*
 * One list row as a LinearLayout that inflates video_list_item into itself and keeps its main
 * layout, icon, title and duration views for callers to fill through the getters.
 */
package com.zalvitia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvitia.R;

public class VideoListItem extends LinearLayout {
	
	private ImageView icon;
	private TextView title;
	private TextView duration;
	private LinearLayout mainLayout;

	public VideoListItem(Context context) {
		super(context);

		// attachToRoot true makes the inflated views children of this row, which the findViewById
		// calls below rely on.
		LayoutInflater.from(context).inflate(R.layout.video_list_item, this, true);

		mainLayout = (LinearLayout)findViewById(R.id.main_layout_video_list_item);
		icon = (ImageView)findViewById(R.id.image_view_video_list_item);
		title = (TextView) findViewById(R.id.video_title_video_list_item);
		duration = (TextView) findViewById(R.id.duration_video_list_item);
	}

	public LinearLayout getMainLayout() {
		return mainLayout;
	}

	public ImageView getIcon() {
		return icon;
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getDuration() {
		return duration;
	}

	
	
}
