/*
 * Builds a title bar by inflating a named layout into this LinearLayout and configuring it from
 * the cocosdk styleable attributes. title_type decides which of the back and close views are
 * visible, title_text fills the title, and title_logo picks the logo image. setType can change the
 * visibility later in code.
 */
package com.valnetec.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnetec.sdk.util.CCUtil;

public class CCPageTitle extends LinearLayout {

	View mBack;
	View mClose;
	private String mTitleType = "both";
	private String mTitleLogo = "default";

	public CCPageTitle(Context context) {
		this(context, null);
	}

	public CCPageTitle(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The layout is inflated with this view as parent and attached, so its views become
		// children and findViewById on this view finds them.
		int layoutId = context.getResources().getIdentifier("cc_widget_title",
				"layout", context.getPackageName());
		LayoutInflater.from(context).inflate(layoutId, this, true);

		int[] styleableIds = CCUtil.getStyleableArray(context, "cocosdk");
		TypedArray ta = context.obtainStyledAttributes(attrs, styleableIds);

		setWidgets(context, ta);

		// Recycled only after setWidgets has read every attribute; the array must not be used
		// after this.
		ta.recycle();
	}

	private void setWidgets(Context context, TypedArray ta) {

		int backId = context.getResources().getIdentifier("btn_back", "id",
				context.getPackageName());
		int closeId = context.getResources().getIdentifier("btn_close", "id",
				context.getPackageName());
		int titleId = context.getResources().getIdentifier("tv_title", "id",
				context.getPackageName());

		mBack = findViewById(backId);
		mClose = findViewById(closeId);
		TextView title = (TextView) findViewById(titleId);

		// A missing attribute reads as null, which keeps the field's default.
		int titleTypeIndex = CCUtil.getStyleableAttrIndex(context, "cocosdk", "title_type");
		String titleType = ta.getString(titleTypeIndex);

		if (titleType != null) {
			mTitleType = titleType;
		}

		// Here views are only hidden, never shown, so the layout's own visibility is the starting
		// point; any other value, including both, leaves both as inflated.
		if (mTitleType.equals("none")) {
			mBack.setVisibility(View.INVISIBLE);
			mClose.setVisibility(View.INVISIBLE);
		} else if (mTitleType.equals("only_back")) {
			mClose.setVisibility(View.INVISIBLE);
		} else if (mTitleType.equals("only_close")) {
			mBack.setVisibility(View.INVISIBLE);
		}

		int titleTextIndex = CCUtil.getStyleableAttrIndex(context, "cocosdk", "title_text");
		String titleText = ta.getString(titleTextIndex);
		title.setText(titleText);

		int titleLogoIndex = CCUtil.getStyleableAttrIndex(context, "cocosdk", "title_logo");
		String titleLogo = ta.getString(titleLogoIndex);
		if (titleLogo != null) {
			mTitleLogo = titleLogo;
		}
		ImageView logo = (ImageView)findViewById(context.getResources().getIdentifier("iv_log", "id", context.getPackageName())); 
		// none and any unknown value leave the image the layout declares.
		if (mTitleLogo.equals("default")) {
			logo.setImageResource(context.getResources().getIdentifier("cc_img_logo", "drawable", context.getPackageName()));
		} else if (mTitleLogo.equals("success")) {
			logo.setImageResource(context.getResources().getIdentifier("cc_img_logo_success", "drawable", context.getPackageName()));
		} else if (mTitleLogo.equals("none")) {
			
		}
	}

	public String getType() {
		return mTitleType;
	}

	/**
	 * Unlike the constructor, each branch sets both views, so switching from none back to both
	 * shows them again; an unknown value acts like both. titleType must not be null, since equals
	 * is called on it.
	 */
	public void setType(String titleType) {
		mTitleType = titleType;
		if (titleType.equals("none")) {
			mBack.setVisibility(View.INVISIBLE);
			mClose.setVisibility(View.INVISIBLE);
		} else if (titleType.equals("only_back")) {
			mBack.setVisibility(View.VISIBLE);
			mClose.setVisibility(View.INVISIBLE);
		} else if (titleType.equals("only_close")) {
			mBack.setVisibility(View.INVISIBLE);
			mClose.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.VISIBLE);
			mClose.setVisibility(View.VISIBLE);
		}
	}

}
