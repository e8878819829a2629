package com.TORTEVIO.malaysiancars;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ViewFlow of the buyers' requests: a swipe reports the new position to MessageDescription.
 */
public class ViewFlowMessage extends ViewFlow {

	public ViewFlowMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPageChanged(int position) {
		MessageDescription.diplay(position);
	}
}
