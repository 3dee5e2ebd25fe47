/*
 * Plays a playlist video in a full-screen landscape activity whose view tree is built entirely in
 * code: a black root layout holding the video view, a centred zoom readout, a bottom transport
 * bar, a right-hand volume panel and a left-hand zoom panel. onCreate reads the starting
 * VideoModel and seek offset from the intent extras, builds the views, then only sets the source;
 * playback is started from MyVideoView.onMeasure whenever the play flag is set. A tap shows the
 * panels and arms a Timer whose task posts message 1 to controlsWatcherHandler, which fades them
 * out. Pinch, double tap and the zoom slider all resize the video through stretchController. A
 * Handler loop polls the player every 100 ms to move the progress bar, while the previous/next
 * buttons and the completion callback walk the playlist by the model's list position.
 */
package com.zalvitia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalvitia.model.VideoModel;
import com.zalvitia.utils.SharedData;
import com.zalvitia.utils.Utils;
import com.zalvitia.utils.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is the main activity of the application which is responsible for
 * playing and controlling the video playing operations.
 * 
 */
public class MainActivity extends Activity {

	/**
	 * Intent extra key whose Serializable value is the VideoModel to play first; onCreate reads it
	 * with getSerializable.
	 */
	public static final String VIDEO_MODEL = "video_model";
	/**
	 * Intent extra key for the start offset in milliseconds; a missing key yields 0, which
	 * setSourceAndStartPlay treats as no seek.
	 */
	public static final String VIDEO_SEEKING_POSITION = "video_se_position";

	private TextView splitVideoButton;
	private TextView rewindButton, toggleButton, forwardButton;
	private TextView orientationButton;

	/**
	 * Bottom transport bar, right-hand volume panel and left-hand zoom panel; onSingleTapUp shows
	 * all three together and message 1 fades them out.
	 */
	private RelativeLayout controllerRelativeLayout,
			volumeControlRelativeLayout, zoomControlRelativeLayout;
	private SeekBar seekBar;
	private VerticalSeekBar volumeSeekBar, zoomSeekBar;
	private TextView currentVideoPositionTextView;
	/**
	 * Both detectors are fed from imageOnTouchListener, so pinch and tap gestures are read from
	 * the same event stream.
	 */
	private GestureDetector gestureDetectorMyVideoView;
	ScaleGestureDetector scaleGestureDetector;
	private InterstitialAd interstitial;
	AudioManager audioManager;
	/**
	 * Root of the content view; zoomOverlayRelativeLayout is the centred readout shown while the
	 * zoom slider moves.
	 */
	RelativeLayout parentRelativeLayout,zoomOverlayRelativeLayout;
	TextView zoomCurrentTextView;
	FrameLayout fl;
	/**
	 * The single video view; stretchController resizes it, and its onMeasure starts playback.
	 */
	MyVideoView vv;
	/**
	 * Current playlist entry; its getVideoListPosition() is used as its index into
	 * arrayListVideoModel by next, previous and completion handling.
	 */
	VideoModel videoModel = null;
	int videoSeekPosition = 0;
	ArrayList<VideoModel> arrayListVideoModel = null;
	/**
	 * Armed by onSingleTapUp and cancelled by message 1, which also nulls the task reference, so
	 * null means no hide is pending.
	 */
	ControlsWatcherTimerTask controlsWatcherTimerTask = null;
	Timer controlsWatcherTimer = null;
	/**
	 * Size recorded by MyVideoView.onMeasure on the first measure; stretchController(0) restores
	 * the video to it. Both stay 0 until that measure.
	 */
	int defaultVideoViewWidth = 0;
	int defaultVideoViewHeight = 0;
	SharedData sharedData = null;
	Bundle b;
	/**
	 * Created during field initialisation, so it binds to the thread constructing the activity,
	 * the main thread, where updateTimeTask touches views.
	 */
	private Handler seekBarHandler = new Handler();
	/**
	 * Running pinch factor, multiplied by each scale step and clamped to 0.1–15 in ScaleListener.
	 */
	private float scale = 1f;
	/**
	 * Double-tap toggle: false means the next double tap zooms to step 10, true means it returns
	 * to step 0.
	 */
	boolean lastStretchDone = false;
	int scaleValue = 0;
	// 1: the next orientation button tap requests portrait, 0: it requests landscape
	int screenOrientation = 1;

	Typeface typeFace = null, typeFace2 = null;
	/**
	 * True until the first VideoView-driven measure records the default size.
	 */
	boolean firstTimePlay = true;
	/**
	 * True while playing. playPauseOnClickListener flips it, and every onMeasure branch calls
	 * start() only when it is true, so a resize does not unpause a paused video.
	 */
	public boolean toggleButtonClicked = true;

	/**
	 * Log tag; the simple class name of this activity.
	 */
	public final String tag = getClass().getSimpleName();

	/**
	 * It is to show and hide the controllers.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {

			return gestureDetectorMyVideoView.onTouchEvent(event);
		}
	};

	/**
	 * This function handles the messages sent from timertask. It cancels all
	 * the shown controllers by using simple animation if no any input is got
	 * from user touch within 6 seconds.
	 */
	Handler controlsWatcherHandler = new Handler() {
		// Message 1 fades each panel from alpha 1 to 0 over 1 s and sets it GONE when its
		// animation ends. Only panels currently shown are animated, except the bottom bar, which
		// always is. After the fades, the pending timer task and its Timer are cancelled so it
		// cannot fire again.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					AlphaAnimation anim = new AlphaAnimation(1, 0);
					anim.setDuration(1000);
					anim.setRepeatMode(Animation.REVERSE);
					controllerRelativeLayout.startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							// Without GONE the panel would reappear at full opacity once the
							// animation ends, because AlphaAnimation does not keep its end state
							// by default.
							controllerRelativeLayout.setVisibility(View.GONE);
						}
					});
					// isShown also requires every ancestor to be visible; panels already hidden
					// are left alone instead of being faded again.
					if (volumeControlRelativeLayout.isShown()) {

						AlphaAnimation anim2 = new AlphaAnimation(1, 0);
						anim2.setDuration(1000);
						anim2.setRepeatMode(Animation.REVERSE);
						volumeControlRelativeLayout.startAnimation(anim2);
						anim2.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								volumeControlRelativeLayout
										.setVisibility(View.GONE);
							}
						});
					}
					if (zoomControlRelativeLayout.isShown()) {

						AlphaAnimation anim3 = new AlphaAnimation(1, 0);
						anim3.setDuration(1000);
						anim3.setRepeatMode(Animation.REVERSE);
						zoomControlRelativeLayout.startAnimation(anim3);
						anim3.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								zoomControlRelativeLayout
										.setVisibility(View.GONE);
							}
						});
					}
					if (zoomOverlayRelativeLayout.isShown()) {

						AlphaAnimation anim4 = new AlphaAnimation(1, 0);
						anim4.setDuration(1000);
						anim4.setRepeatMode(Animation.REVERSE);
						zoomOverlayRelativeLayout.startAnimation(anim4);
						anim4.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								zoomOverlayRelativeLayout.setVisibility(View.GONE);
							}
						});
					}
					// Guarded because the panels start out visible with no timer armed, so the
					// first tap that hides them finds no task to cancel.
					if (controlsWatcherTimerTask != null) {
						controlsWatcherTimerTask.cancel();
						controlsWatcherTimer.cancel();
						controlsWatcherTimerTask = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * Executed onCreate. Creates the views, extracts extras from the calling
	 * activity, assigns data to variables and starts playing the video.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView below; window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainActivity.this
				.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Starts in landscape, matching screenOrientation's initial 1, so the first orientation
		// tap requests portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Icon fonts: the control buttons show single letters drawn as glyphs from these faces,
		// typeFace for the two zoom panel icons and typeFace2 for the rest.
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/icomoon.ttf");
		typeFace2 = Typeface
				.createFromAsset(getAssets(), "fonts/icomoon2.ttf");
		// getExtras() returns null when the intent carries no extras, so this activity must be
		// started with VIDEO_MODEL set.
		b = getIntent().getExtras();
		videoModel = (VideoModel) b.getSerializable(VIDEO_MODEL);
		// getInt returns 0 for a missing key; the try only prints anything thrown.
		try {
			videoSeekPosition = b.getInt(VIDEO_SEEKING_POSITION);
		} catch (Exception e) {
			e.printStackTrace();
		}

		arrayListVideoModel = SharedData.getInstanse().getArrListVideos();
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// SharedData receives this activity as its context here, and later the current model and
		// seek position.
		sharedData = SharedData.getInstanse();
		sharedData.setContext(MainActivity.this);
		// Created before the video view gets its touch listener, since imageOnTouchListener
		// forwards every event to it.
		scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
		// Starts loading the interstitial at launch; it shows itself from the load callback
		// whenever that arrives, over the video.
		showFullScreenAds();
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parentRelativeLayout = new RelativeLayout(this);
		parentRelativeLayout.setBackgroundColor(Color.parseColor("#000000"));
		parentRelativeLayout.setLayoutParams(rlp);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The video sits centred in a full-size FrameLayout so stretchController can make it
		// larger than the screen and have it overflow evenly on each side.
		fl = new FrameLayout(this);
		fl.setLayoutParams(lp);
		vv = new MyVideoView(this);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp2.gravity = Gravity.CENTER;
		vv.setLayoutParams(lp2);
		gestureDetectorMyVideoView = new GestureDetector(this,
				new GestureListenerOfMyVideoView());
		// onTouchListener above is a separate listener that feeds only the tap detector; this one
		// feeds both detectors.
		vv.setOnTouchListener(imageOnTouchListener);
		vv.setOnCompletionListener(onCompletionListener);
		fl.addView(vv);
		parentRelativeLayout.addView(fl);
		// addView order is drawing order: the zoom readout and the panels are added after the
		// video frame so they draw on top of it.
		setZoomGradient();
		setControllerViews();
		setContentView(parentRelativeLayout);
		// Only sets the source and the poll; playback starts when the view is measured.
		setSourceAndStartPlay();
	}

	/**
	 * Builds the 180×180 px circle centred over the video that shows the current zoom step, e.g.
	 * "4.0": a caption above a one-pixel line, the number below it. It is created visible and is
	 * hidden by message 1 or when the zoom slider is released.
	 */
	public void setZoomGradient(){
		zoomOverlayRelativeLayout = new RelativeLayout(this);
		zoomOverlayRelativeLayout.setBackground(getResources().getDrawable(
				R.drawable.circle));
		RelativeLayout.LayoutParams layController = new RelativeLayout.LayoutParams(180, 180);
		layController.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		TextView zoomTextView = new TextView(this);
		zoomTextView.setText("zoom");
		zoomTextView.setTextColor(Color.parseColor("#ff8800"));
		zoomTextView.setTypeface(Typeface.DEFAULT_BOLD);
		zoomTextView.setTextSize(20);
		RelativeLayout.LayoutParams layZoomTextView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layZoomTextView.setMargins(0, 20, 0, 0);
		// -1 is RelativeLayout.TRUE, the value used for rules that take no anchor view.
		layZoomTextView.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		zoomOverlayRelativeLayout.addView(zoomTextView, layZoomTextView);
		
		View lineView = new View(this);
		lineView.setBackgroundColor(Color.parseColor("#ffffff"));
		RelativeLayout.LayoutParams layLineTextView = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		layLineTextView.setMargins(18, 80, 18, 0);
		zoomOverlayRelativeLayout.addView(lineView, layLineTextView);
		
		zoomCurrentTextView = new TextView(this);
		zoomCurrentTextView.setText("0.0");
		zoomCurrentTextView.setTextColor(Color.parseColor("#dddddd"));
		zoomCurrentTextView.setTypeface(Typeface.DEFAULT_BOLD);
		zoomCurrentTextView.setTextSize(26);
		RelativeLayout.LayoutParams layZoomCurrentTextView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layZoomCurrentTextView.setMargins(0, 90, 0, 0);
		layZoomCurrentTextView.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		zoomOverlayRelativeLayout.addView(zoomCurrentTextView, layZoomCurrentTextView);
		
		parentRelativeLayout.addView(zoomOverlayRelativeLayout, layController);
	}

	/**
	 * Create and set the views for controllers.
	 */
	public void setControllerViews() {
		controllerRelativeLayout = new RelativeLayout(this);
		controllerRelativeLayout.setBackground(getResources().getDrawable(
				R.drawable.product_overlay));
		// The bar is a fixed 140 px high, not scaled for density; every size and margin in this
		// method is in raw pixels.
		RelativeLayout.LayoutParams layController = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 140);
		layController.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		TextView zeroTextView = new TextView(this);
		zeroTextView.setText("0:00");
		zeroTextView.setTextColor(Color.parseColor("#ffffff"));
		zeroTextView.setTypeface(Typeface.DEFAULT_BOLD);
		zeroTextView.setTextSize(14);
		RelativeLayout.LayoutParams layZeroTextView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layZeroTextView.setMargins(10, 15, 0, 0);
		controllerRelativeLayout.addView(zeroTextView, layZeroTextView);

		// Max and progress are in milliseconds, both set from the player by setSeekBarProgress, so
		// a dragged position maps straight to a seekTo offset.
		seekBar = new SeekBar(this);
		RelativeLayout.LayoutParams laySeekBar = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		laySeekBar.setMargins(50, 15, 95, 0);
		seekBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.greenprogress));
		seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_drawable));
		laySeekBar.addRule(RelativeLayout.RIGHT_OF, zeroTextView.getId());
		seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		controllerRelativeLayout.addView(seekBar, laySeekBar);

		currentVideoPositionTextView = new TextView(this);
		currentVideoPositionTextView.setText("0:00");
		currentVideoPositionTextView.setTextColor(Color.parseColor("#ffffff"));
		currentVideoPositionTextView.setTypeface(Typeface.DEFAULT_BOLD);
		currentVideoPositionTextView.setTextSize(14);
		RelativeLayout.LayoutParams layCurrentVideoPositionTextView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layCurrentVideoPositionTextView.setMargins(0, 15, 10, 0);
		layCurrentVideoPositionTextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		controllerRelativeLayout.addView(currentVideoPositionTextView,
				layCurrentVideoPositionTextView);

		splitVideoButton = new TextView(this);
		splitVideoButton.setText("e");
		splitVideoButton.setTextColor(Color.parseColor("#ffffff"));
		splitVideoButton.setTextSize(24);
		splitVideoButton.setTypeface(typeFace2);
		splitVideoButton.setPadding(0, 20, 0, 0);
		// Split button; splitButtonClickListener hands playback over to the overlay service.
		splitVideoButton.setId(5);
		RelativeLayout.LayoutParams laySpliter = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		splitVideoButton.setLayoutParams(laySpliter);
		laySpliter.setMargins(20, 30, 0, 0);
		laySpliter.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		splitVideoButton.setOnClickListener(splitButtonClickListener);
		controllerRelativeLayout.addView(splitVideoButton, laySpliter);
		
		orientationButton = new TextView(this);
		orientationButton.setText("f");
		orientationButton.setTextColor(Color.parseColor("#ffffff"));
		orientationButton.setTextSize(24);
		orientationButton.setTypeface(typeFace2);
		orientationButton.setPadding(0, 20, 0, 0);
		RelativeLayout.LayoutParams layOrientationButton = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orientationButton.setLayoutParams(layOrientationButton);
		layOrientationButton.setMargins(0, 30, 20, 0);
		layOrientationButton.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		layOrientationButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		// Orientation, rewind and forward share controllerOnClickListener, which tells them apart
		// by comparing view references.
		orientationButton.setOnClickListener(controllerOnClickListener);
		controllerRelativeLayout.addView(orientationButton, layOrientationButton);
		
		toggleButton = new TextView(this);
		toggleButton.setText("j");
		toggleButton.setTextColor(Color.parseColor("#ffffff"));
		toggleButton.setTextSize(24);
		toggleButton.setTypeface(typeFace2);
		toggleButton.setPadding(0, 20, 0, 0);
		// Explicit ids are needed because RelativeLayout rules anchor on ids: rewind is placed
		// LEFT_OF and forward RIGHT_OF id 2, this button.
		toggleButton.setId(2);
		// Its initial text pairs with toggleButtonClicked being true; playPauseOnClickListener
		// swaps the text together with the flag.
		toggleButton.setOnClickListener(playPauseOnClickListener);
		RelativeLayout.LayoutParams layToggle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layToggle.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		layToggle.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		layToggle.setMargins(0, 20, 20, 0);

		controllerRelativeLayout.addView(toggleButton, layToggle);

		rewindButton = new TextView(this);
		rewindButton.setText("d");
		rewindButton.setTextColor(Color.parseColor("#ffffff"));
		rewindButton.setTextSize(24);
		rewindButton.setTypeface(typeFace2);
		rewindButton.setPadding(0, 20, 0, 0);
		rewindButton.setId(1);
		rewindButton.setOnClickListener(controllerOnClickListener);
		RelativeLayout.LayoutParams layRewind = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layRewind.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		layRewind.addRule(RelativeLayout.LEFT_OF, toggleButton.getId());
		layRewind.setMargins(0, 20, 20, 0);

		controllerRelativeLayout.addView(rewindButton, layRewind);

		forwardButton = new TextView(this);
		forwardButton.setText("c");
		forwardButton.setTextColor(Color.parseColor("#ffffff"));
		forwardButton.setTextSize(24);
		forwardButton.setTypeface(typeFace2);
		forwardButton.setPadding(0, 20, 0, 0);
		forwardButton.setId(3);
		forwardButton.setOnClickListener(controllerOnClickListener);
		RelativeLayout.LayoutParams layForward = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layForward.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		layForward.addRule(RelativeLayout.RIGHT_OF, toggleButton.getId());
		layForward.setMargins(20, 20, 0, 0);

		controllerRelativeLayout.addView(forwardButton, layForward);
		parentRelativeLayout.addView(controllerRelativeLayout, layController);

		// Right-hand panel, 60×300 px: an icon at the top, a vertical slider filling the middle
		// with 30 px margins, and an icon at the bottom.
		volumeControlRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layVolumeController = new RelativeLayout.LayoutParams(
				60, 300);
		layVolumeController.setMargins(0, 20, 30, 20);
		layVolumeController.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView volumeMaxButton = new TextView(this);
		volumeMaxButton.setText("h");
		volumeMaxButton.setTextColor(Color.parseColor("#ffffff"));
		volumeMaxButton.setTextSize(24);
		volumeMaxButton.setTypeface(typeFace2);
		volumeMaxButton.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams layVolumeMaxButton = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layVolumeMaxButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
		volumeControlRelativeLayout.addView(volumeMaxButton,
				layVolumeMaxButton);
		
		volumeSeekBar = new VerticalSeekBar(this);
		RelativeLayout.LayoutParams layVolumeSeekBar = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layVolumeSeekBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
		volumeSeekBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.greenprogress));
		volumeSeekBar.setThumb(getResources().getDrawable(
				R.drawable.thumb_drawable));
		layVolumeSeekBar.addRule(RelativeLayout.ALIGN_BOTTOM, volumeMaxButton.getId());
		layVolumeSeekBar.setMargins(0, 30, 0, 30);
		volumeControlRelativeLayout.addView(volumeSeekBar, layVolumeSeekBar);

		TextView volumeMinButton = new TextView(this);
		volumeMinButton.setText("g");
		volumeMinButton.setTextColor(Color.parseColor("#ffffff"));
		volumeMinButton.setTextSize(24);
		volumeMinButton.setTypeface(typeFace2);
		volumeMinButton.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams layVolumeMinusButton = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layVolumeMinusButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layVolumeMinusButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		volumeControlRelativeLayout.addView(volumeMinButton,
				layVolumeMinusButton);

		// The slider is scaled to the music stream's own step count, so one slider step is one
		// volume step.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setMax(maxVolume);
		volumeSeekBar.setProgress(curVolume);

		volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				Log.i(tag, "Volume Level ----------------------- " + progress);
				// Flag 0 changes the volume without showing the system volume UI. Reading max and
				// current back re-syncs the slider in case the stored level differs from the
				// requested one.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				int maxVolume = audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int curVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeSeekBar.setMax(maxVolume);
				volumeSeekBar.setProgress(curVolume);
			}
		});
		
		parentRelativeLayout.addView(volumeControlRelativeLayout,
				layVolumeController);
		
		/*
		 * Zooming controller;
		 */
		
		zoomControlRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layZoomController = new RelativeLayout.LayoutParams(
				60, 300);
		layZoomController.setMargins(30, 20, 0, 20);
		layZoomController.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView plusButton = new TextView(this);
		plusButton.setText("b");
		plusButton.setTextColor(Color.parseColor("#ffffff"));
		plusButton.setTextSize(24);
		plusButton.setTypeface(typeFace);
		plusButton.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams layPlusButton = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layPlusButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
		zoomControlRelativeLayout.addView(plusButton,
				layPlusButton);
		
		zoomSeekBar = new VerticalSeekBar(this);
		RelativeLayout.LayoutParams layZoomSeekBar = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layZoomSeekBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
		zoomSeekBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.greenprogress));
		zoomSeekBar.setThumb(getResources().getDrawable(
				R.drawable.thumb_drawable));
		layZoomSeekBar.addRule(RelativeLayout.ALIGN_BOTTOM, plusButton.getId());
		layZoomSeekBar.setMargins(0, 30, 0, 30);
		zoomControlRelativeLayout.addView(zoomSeekBar, layZoomSeekBar);

		TextView minusButton = new TextView(this);
		minusButton.setText("a");
		minusButton.setTextColor(Color.parseColor("#ffffff"));
		minusButton.setTextSize(24);
		minusButton.setTypeface(typeFace);
		minusButton.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams layMinusButton = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layMinusButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layMinusButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomControlRelativeLayout.addView(minusButton,
				layMinusButton);

		// Sixteen positions, 0 to 15, one for each step stretchController handles.
		zoomSeekBar.setMax(15);
		zoomSeekBar.setProgress(0);

		zoomSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// Hides the readout as soon as the finger lifts from the zoom slider.
				zoomOverlayRelativeLayout.setVisibility(View.GONE);
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				Log.i(tag, "Volume Level ----------------------- " + progress);
				zoomSeekBar.setMax(15);
				zoomSeekBar.setProgress(progress);
				zoomOverlayRelativeLayout.setVisibility(View.VISIBLE);
				// Shows the integer step with a ".0" suffix; progress 4 displays "4.0".
				zoomCurrentTextView.setText(progress + ".0");
				stretchController(progress);
			}
		});
		parentRelativeLayout.addView(zoomControlRelativeLayout,
				layZoomController);
	}

	/**
	 * Loads videoModel into the video view and starts the progress poll. Nothing here calls
	 * start(): setVideoAspect(false) leaves the view on VideoView's own measuring, and
	 * MyVideoView.onMeasure starts playback when the view is measured. Any exception is printed
	 * and otherwise ignored.
	 */
	public void setSourceAndStartPlay() {
		try {
			vv.setVisibility(View.VISIBLE);
			Log.i(tag, "myInternalFile.getAbsolutePath() ================================== "
					+ videoModel
					.getVideoPath());
			vv.setVideoPath(videoModel.getVideoPath());
			vv.requestFocus();
			// VideoView keeps a seek requested before the player is prepared and applies it once
			// preparation finishes, so seeking right after setVideoPath works. 0 means start from
			// the beginning.
			if (videoSeekPosition != 0) {
				vv.seekTo(videoSeekPosition);
			}
			sharedData.setVideoModel(videoModel);
			vv.setVideoAspect(false);
			updateSeekBar();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resizes the video view for a zoom step from 0 to 15. Step 0 restores the first-measured
	 * size; steps 1 to 15 take a 4:3 box as wide as the screen and add 100 px per step to both
	 * sides. Example: a 1280 px wide display gives a 1280×960 base, so step 3 yields 1580×1260.
	 * Any other value keeps the base box unchanged.
	 */
	public void stretchController(int stretchValue) {
		WindowManager wm = getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Height is three quarters of the screen width, so the base box is 4:3 whatever the
		// screen's own shape.
		int height = (int) ((metrics.widthPixels * 3) / 4f);
		int width = metrics.widthPixels;
		if (stretchValue == 0) {
			height = defaultVideoViewHeight;
			width = defaultVideoViewWidth;
		} else if (stretchValue == 1) {
			height = height + 100;
			width = width + 100;
		} else if (stretchValue == 2) {
			height = height + 200;
			width = width + 200;
		} else if (stretchValue == 3) {
			height = height + 300;
			width = width + 300;
		} else if (stretchValue == 4) {
			height = height + 400;
			width = width + 400;
		} else if (stretchValue == 5) {
			height = height + 500;
			width = width + 500;
		} else if (stretchValue == 6) {
			height = height + 600;
			width = width + 600;
		} else if (stretchValue == 7) {
			height = height + 700;
			width = width + 700;
		} else if (stretchValue == 8) {
			height = height + 800;
			width = width + 800;
		} else if (stretchValue == 9) {
			height = height + 900;
			width = width + 900;
		} else if (stretchValue == 10) {
			height = height + 1000;
			width = width + 1000;
		} else if (stretchValue == 11) {
			height = height + 1100;
			width = width + 1100;
		} else if (stretchValue == 12) {
			height = height + 1200;
			width = width + 1200;
		} else if (stretchValue == 13) {
			height = height + 1300;
			width = width + 1300;
		} else if (stretchValue == 14) {
			height = height + 1400;
			width = width + 1400;
		} else if (stretchValue == 15) {
			height = height + 1500;
			width = width + 1500;
		}
		// These params carry no gravity; they are replaced below with centred ones once
		// setVideoAspect has run, so the enlarged view overflows equally on each side of the
		// FrameLayout.
		vv.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// Stores the size and calls onMeasure directly with it, which also restarts playback
		// unless the user has paused.
		vv.setVideoAspect(width, height, false);
		Log.i(tag,
				"stretchController() stretch value ============================= "
						+ stretchValue);
		Log.i(tag,
				"stretchController() video width ============================= "
						+ width);
		Log.i(tag,
				"stretchController() video height ============================ "
						+ height);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
				height);
		lp.gravity = Gravity.CENTER;
		vv.setLayoutParams(lp);
	}

	/**
	 * Saves the playback position into SharedData, sends the user to the home screen, starts
	 * SampleOverlayService and closes this activity; the position is stored first, while the
	 * player still holds it.
	 */
	public void showVideoViewOverlay() {
		try {
			sharedData.setVideoSeekPosition(vv.getCurrentPosition());
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			// FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
			// application context rather than from an activity.
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(startMain);
			startService(new Intent(MainActivity.this,
					SampleOverlayService.class));
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When a video ends, advances to the next playlist entry by list position; at the last entry
	 * it stops with no message. The toast appears only when the playlist is empty. Example: with
	 * three entries, position 1 loads entry 2, and position 2 does nothing.
	 */
	OnCompletionListener onCompletionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {

			if (arrayListVideoModel.size() > 0) {
				int indexOfCurrentVideoModel = videoModel.getVideoListPosition();
				if (indexOfCurrentVideoModel < arrayListVideoModel
						.size() - 1) {
					videoModel = arrayListVideoModel
							.get(indexOfCurrentVideoModel + 1);
					vv.setVideoPath(videoModel
							.getVideoPath());
					vv.requestFocus();
					sharedData.setVideoModel(videoModel);
					// No start() call here; the start in MyVideoView.onMeasure resumes playback
					// when the view is measured again for the new source.
					updateSeekBar();
				}
			} else {
				Toast.makeText(MainActivity.this,
						"There are no more songs in the list.", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};
	/**
	 * Forward and rewind step through arrayListVideoModel by the current model's list position and
	 * stop at either end with no wrap-around; each loads the new path, publishes it to SharedData
	 * and posts the progress poll again.
	 */
	OnClickListener controllerOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == orientationButton) {
				// This button toggles orientation between portrait and landscape.
				// screenOrientation records which orientation the next tap will request.
				if (screenOrientation == 1) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					screenOrientation = 0;
				} else if (screenOrientation == 0) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					screenOrientation = 1;
				}
			} else if (v == forwardButton) {
				int indexOfCurrentVideoModel = videoModel.getVideoListPosition();
				if (indexOfCurrentVideoModel < arrayListVideoModel
						.size() - 1) {
					videoModel = arrayListVideoModel
							.get(indexOfCurrentVideoModel + 1);
					vv.setVideoPath(videoModel
							.getVideoPath());
					vv.requestFocus();
					sharedData.setVideoModel(videoModel);
					updateSeekBar();
				}
			} else if (v == rewindButton) {
				int indexOfCurrentVideoModel = videoModel.getVideoListPosition();
				// Position 0 is the first entry, so rewind there does nothing.
				if (indexOfCurrentVideoModel > 0) {
					videoModel = arrayListVideoModel
							.get(indexOfCurrentVideoModel - 1);
					vv.setVideoPath(videoModel
							.getVideoPath());
					vv.requestFocus();
					sharedData.setVideoModel(videoModel);
					updateSeekBar();
				}
			}
		}
	};

	/**
	 * Records the current position in SharedData, starts OverlayShowingService, then closes the
	 * video list activity, if SharedData holds one, and finally this activity.
	 */
	OnClickListener splitButtonClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v == splitVideoButton) {
				try {
					sharedData.setVideoSeekPosition(vv.getCurrentPosition());
					startService(new Intent(MainActivity.this,
							OverlayShowingService.class));
					if (SharedData.getInstanse().getVideosListActivity() != null) {
						SharedData.getInstanse().getVideosListActivity()
								.finish();
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	};

	/**
	 * A tap while playing pauses and shows the paused glyph; the next tap starts playback and
	 * restores the playing glyph, keeping the text and toggleButtonClicked in step.
	 */
	OnClickListener playPauseOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v == toggleButton) {
				if (toggleButtonClicked) {
					vv.pause();
					toggleButton.setText("i");
					toggleButton.setTextColor(Color.parseColor("#ffffff"));
					toggleButton.setTextSize(24);
					toggleButton.setTypeface(typeFace2);
					toggleButtonClicked = false;
				} else if(!toggleButtonClicked) {
					vv.start();
					toggleButton.setText("j");
					toggleButton.setTextColor(Color.parseColor("#ffffff"));
					toggleButton.setTextSize(24);
					toggleButton.setTypeface(typeFace2);
					toggleButtonClicked = true;
				}

			}
		}

	};

	OnCheckedChangeListener controllerOnCheckedChangeListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				vv.start();
				toggleButton.setBackgroundResource(R.drawable.pause_btn);
			} else {
				vv.pause();
				toggleButton.setBackgroundResource(R.drawable.play_btn);
				if (Utils.isNetWorking(MainActivity.this)) {
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
					interstitial.setAdListener(new AdListener() {
						public void onAdLoaded() {
							displayInterstitial();
						}
					});
				}
			}
		}
	};

	/**
	 * Schedules the first poll 100 ms from now; updateTimeTask then re-posts itself every 100 ms
	 * until removed.
	 */
	private void updateSeekBar() {
		seekBarHandler.postDelayed(updateTimeTask, 100);
	}

	/**
	 * When setSeekBarProgress moves the bar, onProgressChanged's removeCallbacks runs before this
	 * re-post, so the loop keeps going; only a user drag, which changes progress between ticks,
	 * leaves it stopped until the drag ends.
	 */
	private Runnable updateTimeTask = new Runnable() {
		public void run() {
			setSeekBarProgress();
			seekBarHandler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the polling loop, which would otherwise keep re-posting after the player closes.
		seekBarHandler.removeCallbacks(updateTimeTask);
	}

	/**
	 * Copies the player's position and duration, both in milliseconds, into the bar and formats
	 * the position for the label with Utils.convertMillisToTime. It does nothing while the player
	 * is paused or stopped, so the bar holds its last value.
	 */
	public void setSeekBarProgress(){
		try {
			if (vv != null && vv.isPlaying()) {
				seekBar.setProgress(vv.getCurrentPosition());
				seekBar.setMax(vv.getDuration());
				currentVideoPositionTextView.setText(Utils
						.convertMillisToTime(vv.getCurrentPosition()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * During a drag each progress change removes the pending poll so the bar does not jump back
	 * under the finger; on release the player seeks to the dropped position and polling restarts.
	 */
	OnSeekBarChangeListener onSeekBarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
			seekBarHandler.removeCallbacks(updateTimeTask);
			// Reads the field seekBar, the only bar with this listener, so it is the same view as
			// the parameter.
			vv.seekTo(seekBar.getProgress());
			updateSeekBar();
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			seekBarHandler.removeCallbacks(updateTimeTask);
		}
	};

	/**
	 * Feeds every touch on the video to both detectors and always returns true, consuming the
	 * event.
	 */
	View.OnTouchListener imageOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			scaleGestureDetector.onTouchEvent(event);
			gestureDetectorMyVideoView.onTouchEvent(event);
			return true;
		}
	};

	/**
	 * Pinch zoom: the running factor is multiplied by each step's factor, clamped to 0.1–15, then
	 * truncated to a zoom step. Example: from 1, pinching out by 1.5 and then 2 gives 3.0, step 3;
	 * a factor below 1 truncates to 0, which restores the default size. The zoom slider is moved
	 * to the same step so both controls agree.
	 */
	public class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			scale = Math.max(0.1f, Math.min(scale, 15.0f));
			int value = (int) scale;
			Log.e("", "Value =============================== " + value);
			stretchController(value);
			zoomSeekBar.setProgress(value);
			zoomSeekBar.setMax(15);
			return true;

		}
	}

	/**
	 * Runs on the Timer's background thread, so it only posts message 1; controlsWatcherHandler
	 * does the view work on the main thread.
	 */
	class ControlsWatcherTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				controlsWatcherHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class GestureListenerOfMyVideoView extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent ev) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			// When the bar is visible the tap hides everything at once through message 1 instead
			// of waiting for the timer; otherwise it shows the three panels, but not the zoom
			// readout, and arms the hide timer.
			if (controllerRelativeLayout.isShown()) {
				controlsWatcherHandler.sendEmptyMessage(1);
			} else if (!controllerRelativeLayout.isShown()) {
				controllerRelativeLayout.setVisibility(View.VISIBLE);
				zoomControlRelativeLayout.setVisibility(View.VISIBLE);
				volumeControlRelativeLayout.setVisibility(View.VISIBLE);
				controlsWatcherTimer = new Timer();
				controlsWatcherTimerTask = new ControlsWatcherTimerTask();
				// The first run fires after 6 s. The handler cancels the task on that run, so the
				// 6,000,000 ms period is never reached. A new Timer is created on every show and
				// cancelled, ending its thread, when the controls hide.
				controlsWatcherTimer.schedule(controlsWatcherTimerTask, 6000, 6000000);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent ev) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Example on a 1280 px wide screen: the first double tap gives 2280×1960, the 4:3 base
			// plus 1000 px, and the second returns to the first-measured size.
			if (lastStretchDone == false) {
				stretchController(10);
				lastStretchDone = true;
			} else if (lastStretchDone == true) {
				stretchController(0);
				lastStretchDone = false;
			}
			return true;
		}
	}

	/**
	 * VideoView whose measuring can be pinned to a remembered default size and which calls start()
	 * on each measure unless paused. It reads and writes the activity's defaultVideoViewWidth,
	 * defaultVideoViewHeight, firstTimePlay and toggleButtonClicked directly.
	 */
	class MyVideoView extends VideoView {
		/**
		 * Last width and height passed to setVideoAspect(int, int, boolean).
		 */
		int wVideo;
		int hVideo;
		boolean defaultSizeRequired = false;

		public MyVideoView(Context context) {
			super(context);
		}

		public void setVideoAspect(int w, int h,
				boolean defaultSizeRequired) {
			wVideo = w;
			hVideo = h;
			this.defaultSizeRequired = defaultSizeRequired;
			// This calls onMeasure directly with pixel sizes rather than MeasureSpecs. With
			// defaultSizeRequired false, it goes to VideoView's measuring and then calls
			// vv.start() unless the user paused it.
			this.onMeasure(w, h);
		}

		/**
		 * Only changes the mode; the next measure applies it. setSourceAndStartPlay passes false.
		 */
		public void setVideoAspect(boolean defaultSizeRequired) {
			this.defaultSizeRequired = defaultSizeRequired;
		}

		/**
		 * Two sizing modes, chosen by defaultSizeRequired. When true, the view is pinned to the
		 * remembered default size, which is captured from the first measure if neither dimension
		 * is stored yet. When false, VideoView's own measuring runs. Every branch ends by starting
		 * playback unless the user paused it, so a re-measure or zoom step keeps a paused video
		 * paused.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			if (defaultSizeRequired) {
				// Both zero means no default has been recorded yet, so this measure's size becomes
				// the default.
				if (defaultVideoViewWidth == 0 && defaultVideoViewHeight == 0) {
					// getDefaultSize with a suggested size of 0 returns the spec's size for
					// EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
					int width = getDefaultSize(0, widthMeasureSpec);
					int height = getDefaultSize(0, heightMeasureSpec);

					setMeasuredDimension(width, height);
					defaultVideoViewWidth = width;
					defaultVideoViewHeight = height;
					if (toggleButtonClicked)
						vv.start();
				} else {

					setMeasuredDimension(defaultVideoViewWidth,
							defaultVideoViewHeight);
					if (toggleButtonClicked)
						vv.start();
				}
			} else {

				// VideoView's own measuring fits the video's aspect ratio inside the given specs.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);

				if (firstTimePlay) {
					// The first measured size is the default that stretchController(0) later
					// passes to FrameLayout.LayoutParams as width and height. The capture happens
					// only on the first measure, guarded by firstTimePlay.
					defaultVideoViewWidth = getMeasuredWidth();
					defaultVideoViewHeight = getMeasuredHeight();
					firstTimePlay = false;
				}
				if (toggleButtonClicked)
					vv.start();
			}
		}
	}

	/**
	 * Creates the interstitial, starts a load and shows the ad as soon as it has loaded; onCreate
	 * calls this once, before any view exists.
	 */
	public void showFullScreenAds() {
		// Create the interstitial.
		interstitial = new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading the interstitial.
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}

	/**
	 * Shows the ad only once it has loaded; a call before that does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
