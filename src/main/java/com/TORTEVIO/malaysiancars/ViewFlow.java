package com.TORTEVIO.malaysiancars;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one page of an adapter at a time; a horizontal swipe moves one page and reports the new
 * position to DescriptionFlow.
 */
public class ViewFlow extends FrameLayout {

	Adapter adapter;
	int position;
	float downX;
	final int swipeSlop;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipeSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
	}

	public void setAdapter(Adapter adapter, int position) {
		this.adapter = adapter;
		show(position);
	}

	void show(int position) {
		View page = getChildCount() > 0 ? getChildAt(0) : null;
		removeAllViews();
		addView(adapter.getView(position, page, this));
		this.position = position;
	}

	protected void onPageChanged(int position) {
		DescriptionFlow.diplay(position);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		// Taps stay with the page; a horizontal move is taken as a swipe.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > swipeSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && adapter != null) {
			float dx = ev.getX() - downX;
			int next = dx < -swipeSlop ? position + 1 : dx > swipeSlop ? position - 1 : position;
			if (next != position && next >= 0 && next < adapter.getCount()) {
				show(next);
				onPageChanged(next);
			}
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
