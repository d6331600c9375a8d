/*
 * A compound view for one payment-type tab. The constructor inflates a layout, looked up by name,
 * into the view itself, makes the view clickable and focusable, and then caches the icon and text
 * child views. A later setProperty call fills those children, shrinks the text on very large
 * screens and can make the tab visible. All resource IDs are resolved by name against the host
 * package at run time, so the named layout, IDs and drawables must exist in the app's resources.
 */
package com.valnetec.sdk.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnetec.sdk.ui.CCActivity;

/**
 * 支付方式标签按钮控件
 * 
 */
public class CCTypeButton extends RelativeLayout {
	private static final String TAG = "CCTypeButton";

	ImageView _icon = null;
	TextView _text = null;

	Context _context = null;

	public CCTypeButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		_context = context;

		// getIdentifier returns 0 when no layout of this name exists in the package, and the
		// inflate call below then fails.
		int layoutid = context.getResources().getIdentifier("cc_pay_widget_select4", "layout", context.getPackageName());

		// With attachToRoot set to true, the inflated children are added directly under this
		// RelativeLayout, so findViewById on this view can reach them.
		LayoutInflater.from(context).inflate(layoutid, this, true);
		// 可点击属性
		this.setClickable(true);
		// 获取焦点属性
		this.setFocusable(true);

		// This must run after the inflate, because the lookups search the children that were just
		// added.
		setWidgets(context);
	}

	private void setWidgets(Context context) {
		int iconId = context.getResources().getIdentifier("cc_pay_select_icon", "id", context.getPackageName());

		int textId = context.getResources().getIdentifier("cc_pay_select_text", "id", context.getPackageName());

		_icon = (ImageView) findViewById(iconId);
		_text = (TextView) findViewById(textId);
	}

	/**
	 * The icon argument is a drawable name, such as one returned by CCPayUtils.getIcon. When
	 * visibe is false the visibility is left as it was, not set to hidden.
	 */
	public void setProperty(String icon, String typename, boolean visibe) {
		int idd = _context.getResources().getIdentifier(icon, "drawable", _context.getPackageName());

		_icon.setImageResource(idd);
		_text.setText(typename);

		setTextSize();

		if (visibe) {
			this.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置文字大小
	 */
	private void setTextSize() {
		DisplayMetrics dm = new DisplayMetrics();
		// This needs a current CCActivity. The metrics are read from that activity's default
		// display, not from this view.
		CCActivity.getCurrent().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float w = dm.widthPixels, h = dm.heightPixels;
		// If either side is over 1920 px, the size is forced to 11 sp. For example, a 1080x2160
		// screen gets 11 sp, while a 1080x1920 screen keeps the size from the layout.
		if (w > 1920 || h > 1920) {
			_text.setTextSize(11);
		}
	}
}
