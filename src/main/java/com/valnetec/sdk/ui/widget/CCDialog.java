/*
 * Shows a modal loading or message dialog whose layout, views, images and animation are looked up
 * by resource name at runtime. Builder.create inflates the loading layout, keeps its views and
 * stores the new dialog in a static field, which show, close and the timed close then act on;
 * setStep changes images and texts between those calls. The static Build method instead wires
 * listed view ids to dismiss the dialog and forward the click. Either way the content view is
 * attached only in onCreate, where the key handling follows the flag last passed to setCancelable.
 */
package com.valnetec.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CCDialog extends Dialog {
	/**
	 * Holds the views of one inflated loading layout; create must run before setStep, show or
	 * close, since those use the views and the static dialog it fills in.
	 */
	public static class Builder {
		public static final int STEP_LOADING = 1;
		public static final int STEP_SUCCESS = 2;
		public static final int STEP_FAILED = 3;
		public final static int STEP_HIDE = 4;
		private Context context;
		private boolean cancelable = false;
		private View loadingContainer;
		private ImageView image1;

		private ImageView image2;
		private TextView tvMsg1;
		private TextView tvMsg2;
		private TextView tvMsg3;
		private Button btn;
		private View.OnClickListener clickListener;
		
		private Timer timer;
		private TimerTask task;

		public Builder(Context context) {
			this.context = context;
		}
		
		public boolean isCancelable() {
			return cancelable;
		}

		public void setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
		}

		public View.OnClickListener getClickListener() {
			return clickListener;
		}

		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}
		
		/**
		 * Built with the no-argument Handler constructor, so handleMessage runs on the looper of
		 * the thread that creates the Builder; messages with any other what code are ignored.
		 */
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what == 20144221){
					mCCDialogLoading.cancel();
				}
			}
		};
		/**
		 * Cancels the shared dialog about 1000 ms later: the Timer thread only posts a message,
		 * and the cancel itself runs on the handler's thread. Each call makes a new Timer, which
		 * the task cancels after its single run.
		 */
		public void timerClose (){
			timer = new Timer();
			task = new TimerTask(){
				public void run(){
					Message message = handler.obtainMessage(20144221);
					handler.sendMessage(message);
					timer.cancel();
				}
			};
			timer.schedule(task, 1000);
		}
		
		/**
		 * Static, so every Builder shares it and the most recent create replaces it; show and
		 * close act on whichever dialog that was.
		 */
		public static CCDialog mCCDialogLoading ;
		public void show(){
			mCCDialogLoading.show();
		}
		public void close(){
			mCCDialogLoading.cancel();
		}

		/**
		 * The step picks the images, and any other value leaves them alone; then each text and the
		 * button is hidden when its string is empty and shown with that string otherwise. For
		 * example setStep(STEP_LOADING, "", "", "Wait", "") spins the first image and shows only
		 * the second message line.
		 */
		public void setStep(int step, String buttonText, String msg1,
				String msg2, String msg3) {
			switch (step) {
			case STEP_LOADING:
					image1.setImageResource(context
							.getResources()
							.getIdentifier("cc_loading_start", "drawable",
									context.getPackageName()));

					image2.setImageResource(context.getResources()
							.getIdentifier("cc_loading_logo", "drawable",
									context.getPackageName()));

					Animation refreshButtonAnimation = AnimationUtils
							.loadAnimation(
									context,
									context.getResources().getIdentifier(
											"cc_bind_load_anim", "anim",
											context.getPackageName()));

					image1.startAnimation(refreshButtonAnimation);
				break;
			case STEP_SUCCESS:
				image1.clearAnimation();
				image1.setImageResource(context
						.getResources()
						.getIdentifier("cc_loading_complate", "drawable",
								context.getPackageName()));
				image2.setImageResource(context.getResources()
						.getIdentifier("cc_loading_suc", "drawable",
								context.getPackageName()));
				break;
			case STEP_FAILED:
				image1.setImageResource(context.getResources()
						.getIdentifier("cc_icon_failed", "drawable",
								context.getPackageName()));
				image1.clearAnimation();
				break;
			case STEP_HIDE:
				if(loadingContainer != null){
					loadingContainer.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}

			// equalsIgnoreCase returns false for null, so a null string counts as non-empty and
			// makes its view visible.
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
		}

		public CCDialog create(Context context) {
			CCDialog dialog = new CCDialog(context);
			// Every layout and id here is found by name in the resources of this context's
			// package; getIdentifier returns 0 for an unknown name.
			int layoutID = context.getResources().getIdentifier(
					"cc_dialog_loading", "layout", context.getPackageName());
			RelativeLayout contentView = (RelativeLayout) LayoutInflater
					.from(context).inflate(layoutID, null);
			 loadingContainer = contentView
					.findViewById(context.getResources().getIdentifier(
							"loading_container", "id", context.getPackageName()));
			
			image1 = (ImageView) contentView.findViewById(context
					.getResources().getIdentifier("img_1", "id",
							context.getPackageName()));
			image2 = (ImageView) contentView.findViewById(context
					.getResources().getIdentifier("img_2", "id",
							context.getPackageName()));
			tvMsg1 = (TextView) contentView.findViewById(context
					.getResources().getIdentifier("tv_msg1", "id",
							context.getPackageName()));
			tvMsg2 = (TextView) contentView.findViewById(context
					.getResources().getIdentifier("tv_msg2", "id",
							context.getPackageName()));
			tvMsg3 = (TextView) contentView.findViewById(context
					.getResources().getIdentifier("tv_msg3", "id",
							context.getPackageName()));
			btn = (Button) contentView.findViewById(context.getResources()
					.getIdentifier("ed_loginbutn", "id",
							context.getPackageName()));
			// The button forwards to whatever clickListener holds at click time, so a listener set
			// after create still takes effect.
			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (clickListener != null) {
							clickListener.onClick(v);
						}
					}
				});
			}

			dialog.setCCDialogContent(contentView);
			// Goes through the overridden setCancelable, so the dialog gets the listener that only
			// swallows the search key and back does not close it.
			dialog.setCancelable(false);
			 mCCDialogLoading = dialog;

			return dialog;
		}
	}

	RelativeLayout mContentView;
	boolean cancelable = false;

	public CCDialog(Context context) {
		super(
				context,
				context.getResources().getIdentifier("DialogCustom", "style",
						context.getPackageName()));
	}

	public CCDialog(Context context, int theme) {
		super(context, theme);
	}

	public CCDialog(Context context, boolean isFullscreen) {
		this(context);
	}

	public void setCCDialogContent(RelativeLayout contentView) {
		this.mContentView = contentView;
	}
	
	// The flag is only remembered; the back key is handled by the key listener set in onCreate.
	@Override
	public void setCancelable(boolean cancelable) {

		this.cancelable = cancelable;
		super.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addContentView(mContentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Window dialogWindow = getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.3f;
		dialogWindow.setAttributes(lp);
		// onCreate runs once, on the first show, so the listener is chosen from the flag at that
		// moment; later setCancelable calls do not swap it.
		if (cancelable) {
			this.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean handled = false;
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
						handled = true;
					}
					return handled;
				}
			});
		} else {
			this.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Only search is consumed; back returns false and falls to the default
					// handling, which does not close the dialog because super was told it is not
					// cancelable.
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Listeners are wired only when ids, the inflated view and the click listener are all
	 * non-null; otherwise the layout shows with no handlers. Each matching view dismisses the
	 * dialog before the caller's listener runs, and an id missing from the layout is skipped.
	 */
	public static CCDialog Build(final Context context,
			final View.OnClickListener clickListener, String[] ids) {
		final CCDialog dialog = new CCDialog(context);

		int layoutID = context.getResources().getIdentifier("cc_dialog_base",
				"layout", context.getPackageName());
		RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(
				context).inflate(layoutID, null);
		if (ids != null && contentView != null && clickListener != null) {
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					clickListener.onClick(v);
				}
			};
			for (int i = 0, len = ids.length; i < len; i++) {
				View v = contentView.findViewById(context.getResources()
						.getIdentifier(ids[i], "id", context.getPackageName()));
				if (v != null) {
					v.setOnClickListener(listener);
				}
			}
		}
		dialog.setCCDialogContent(contentView);
		// True here, so back presses dismiss this dialog through the key listener set in onCreate.
		dialog.setCancelable(true);
		return dialog;
	}
}
