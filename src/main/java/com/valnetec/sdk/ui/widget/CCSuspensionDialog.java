/*
 * Shows a floating status panel by adding an inflated layout straight to the window manager
 * instead of using a Dialog. The constructor inflates the views, works out a centered position,
 * builds window params and adds the view hidden; show makes it visible and setStep sets images and
 * texts, both returning this for chaining. hide removes the view from the window once, and
 * timerClose schedules that removal from a Timer thread by way of the handler.
 */
package com.valnetec.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CCSuspensionDialog {
	/**
	 * True while the view is in the window manager; hide checks and clears it under a lock so the
	 * view is removed at most once.
	 */
	private boolean mAttachWindow;
	private WindowManager.LayoutParams mLayoutParams;
	private Context context;
	public static final int STEP_LOADING = 1;
	public static final int STEP_SUCCESS = 2;
	public static final int STEP_FAILED = 3;
	public final static int STEP_HIDE = 4;
	private WindowManager mWm;
	private View loadingContainer;
	private ImageView image1;
	private ImageView image2;
	private TextView tvMsg1;
	private TextView tvMsg2;
	private TextView tvMsg3;
	private Button btn;
	private View.OnClickListener clickListener;
	private Rect rect;
	private View mContainer;
	private Timer timer;
	private TimerTask task;

	public CCSuspensionDialog(Context act) {
		// context must be set before initContainer, which reads it, and mWm before initRect;
		// initParameters then needs the rect that initRect builds.
		context = act;
		mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		initContainer(act);
		initRect(act);
		initParameters();

		mWm.addView(mContainer, mLayoutParams);

		// Added hidden so show only has to flip visibility.
		mContainer.setVisibility(View.GONE);
		mAttachWindow = true;
	}

	private void initContainer(Context act) {
		int layoutID = act.getResources().getIdentifier("cc_loading_content",
				"layout", act.getPackageName());
		mContainer = LayoutInflater.from(act).inflate(layoutID, null);
		loadingContainer = mContainer.findViewById(context.getResources()
				.getIdentifier("loading_container", "id",
						context.getPackageName()));
		image1 = (ImageView) mContainer.findViewById(context.getResources()
				.getIdentifier("img_1", "id", context.getPackageName()));
		image2 = (ImageView) mContainer.findViewById(context.getResources()
				.getIdentifier("img_2", "id", context.getPackageName()));
		tvMsg1 = (TextView) mContainer.findViewById(context.getResources()
				.getIdentifier("tv_msg1", "id", context.getPackageName()));
		tvMsg2 = (TextView) mContainer.findViewById(context.getResources()
				.getIdentifier("tv_msg2", "id", context.getPackageName()));
		tvMsg3 = (TextView) mContainer.findViewById(context.getResources()
				.getIdentifier("tv_msg3", "id", context.getPackageName()));
		btn = (Button) mContainer.findViewById(context.getResources()
				.getIdentifier("ed_loginbutn", "id", context.getPackageName()));
	}

	// Horizontally centered strip below the top offset, 200px high.
	private void initRect(Context act) {
		DisplayMetrics dm = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int window_width = act.getResources().getDimensionPixelSize(act.getResources().getIdentifier("cc_window_width", "dimen", act.getPackageName()));
		int margin_50 = act.getResources().getDimensionPixelSize(act.getResources().getIdentifier("cc_margin_50", "dimen", act.getPackageName()));
		int height_80 = act.getResources().getDimensionPixelSize(act.getResources().getIdentifier("cc_height_80", "dimen", act.getPackageName()));
		// For example a 1080 px screen, window_width 900 and margin_50 50 give width 800 and left
		// (1080 - 800) / 2 = 140, so the rect spans x 140 to 940 starting at height_80 from the
		// top.
		int width = (window_width-2*margin_50);
		int left = (screenWidth - width ) / 2;
		int height = 200;
		rect = new Rect(left, height_80, left + width, height_80+height);
	}

	private void initParameters() {
		mLayoutParams = new WindowManager.LayoutParams();
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// The window takes no focus and no touches, so key and touch input go to the windows below
		// it.
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

		// Only the rect's left, top and width are used; the height is left to the content.
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		mLayoutParams.x = rect.left;
		mLayoutParams.y = rect.top;
		mLayoutParams.windowAnimations = 0;
		mLayoutParams.width = rect.width();
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.format = PixelFormat.TRANSPARENT;
		mLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
	}

	public CCSuspensionDialog show() {
		// After hide has removed the view this only changes visibility on a detached view; nothing
		// in this class adds it back, so a hidden panel needs a new instance to be seen again.
		mContainer.setVisibility(View.VISIBLE);
		return this;
	}

	public CCSuspensionDialog hide() {
		// Synchronized so two callers, such as the handler-driven hide and destroy, cannot both
		// pass the check and remove the view twice.
		synchronized (this) {
			if (mAttachWindow) {
				mWm.removeView(mContainer);
				mAttachWindow = false;
			}
			return this;
		}
	}

	public void destroy() {
		hide();
	}

	/**
	 * The step picks images, then each string hides its view when empty and shows it otherwise;
	 * for instance success passes STEP_SUCCESS with two empty strings, so the button and first
	 * line are hidden and its two messages fill the other lines.
	 */
	public CCSuspensionDialog setStep(int step, String buttonText,
			String msg1, String msg2, String msg3) {
		switch (step) {
		case STEP_LOADING:
			image1.setImageResource(context
					.getResources()
					.getIdentifier("cc_loading_start", "drawable",
							context.getPackageName()));

			image2.setImageResource(context.getResources().getIdentifier(
					"cc_loading_logo", "drawable", context.getPackageName()));

			Animation refreshButtonAnimation = AnimationUtils.loadAnimation(
					context,
					context.getResources().getIdentifier("cc_bind_load_anim",
							"anim", context.getPackageName()));

			image1.startAnimation(refreshButtonAnimation);
			break;
		case STEP_SUCCESS:
			image1.clearAnimation();
			image1.setImageResource(context
					.getResources()
					.getIdentifier("cc_loading_complate", "drawable",
							context.getPackageName()));
			image2.setImageResource(context.getResources().getIdentifier(
					"cc_loading_suc", "drawable", context.getPackageName()));
			break;
		case STEP_FAILED:
			image1.setImageResource(context.getResources().getIdentifier(
					"cc_icon_failed", "drawable", context.getPackageName()));
			image1.clearAnimation();
			break;
		case STEP_HIDE:
			if (loadingContainer != null) {
				loadingContainer.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

		// A null string is not equal to the empty string, so it shows its view.
		if ("".equalsIgnoreCase(buttonText)) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setVisibility(View.VISIBLE);
			btn.setText(buttonText);
		}
		if ("".equalsIgnoreCase(msg1)) {
			tvMsg1.setVisibility(View.GONE);
		} else {
			tvMsg1.setVisibility(View.VISIBLE);
			tvMsg1.setText(msg1);
		}
		if ("".equalsIgnoreCase(msg2)) {
			tvMsg2.setVisibility(View.GONE);
		} else {
			tvMsg2.setVisibility(View.VISIBLE);
			tvMsg2.setText(msg2);
		}
		if ("".equalsIgnoreCase(msg3)) {
			tvMsg3.setVisibility(View.GONE);
		} else {
			tvMsg3.setVisibility(View.VISIBLE);
			tvMsg3.setText(msg3);
		}
		return this;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Created with the no-argument constructor, so hide runs on the looper of the thread that
	 * built this panel, not on the Timer thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 20144221) {
				hide();
			}
		}
	};


	/**
	 * Each call starts a new Timer thread, which ends after its one task; delay is in
	 * milliseconds, and a second call also schedules a hide that hide() makes harmless.
	 */
	public void timerClose(long delay) {
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				Message message = handler.obtainMessage(20144221);
				handler.sendMessage(message);
				timer.cancel();
			}
		};
		timer.schedule(task, delay);
	}
}
