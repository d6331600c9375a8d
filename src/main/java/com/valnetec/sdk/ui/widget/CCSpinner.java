package com.valnetec.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The drop-down list of cached accounts. Picking the entry already selected is reported again, so
 * it refills the name field like picking any other.
 */
public class CCSpinner extends Spinner {

	public CCSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelection(int position) {
		// Checked before super.setSelection, which changes the selected position.
		boolean same = position == getSelectedItemPosition();
		super.setSelection(position);
		// Spinner does not report picking the item already selected, so that pick is reported
		// here.
		if (same && getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}
}
