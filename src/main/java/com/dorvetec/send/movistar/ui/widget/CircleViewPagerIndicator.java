/*
 * Custom view that draws a centred row of dots and fills the one for a ViewPager's current page.
 * setViewPager registers a page-change listener that updates the selected index. setIndicatorCount
 * sets how many dots there are and asks for a new layout. onMeasure and onDraw use the same
 * row-width formula, so the drawn row matches the measured size.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dorvetec.send.telefonica.R;

/**
 * Row of dots under a pager, one per item, with the current item's dot filled. The pager may
 * loop over its items, so the current dot is the pager position modulo the indicator count.
 */
public class CircleViewPagerIndicator extends View {

	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius and gap are fixed at 3 and 8 density-independent units, turned into pixels by the
	 * screen density in the constructor.
	 */
	private final float radius;
	private final float spacing;

	private ViewPager viewPager;
	private int indicatorCount;
	private int selected;

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setSelected(position);
		}
	};

	public CircleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public CircleViewPagerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 8 * density;
		selectedPaint.setColor(ContextCompat.getColor(context, R.color.newlightblue));
		unselectedPaint.setColor(ContextCompat.getColor(context, R.color.gray_light));
	}

	/**
	 * Follows the given pager's page changes; a pager set earlier is no longer followed.
	 */
	public void setViewPager(ViewPager pager) {
		if (viewPager != null) {
			// The listener object is shared, so it is removed from the old pager before being
			// added to the new one, and an old pager no longer moves the dots.
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(pageChangeListener);
		setSelected(pager.getCurrentItem());
	}

	public void setIndicatorCount(int count) {
		indicatorCount = count;
		if (viewPager != null) {
			// The modulo is reapplied with the new count, so the selected index stays within range
			// when the count shrinks.
			setSelected(viewPager.getCurrentItem());
		}
		requestLayout();
		invalidate();
	}

	private void setSelected(int position) {
		// For example, with 4 dots and a looping pager at position 9, dot 9 % 4 = 1 is filled. A
		// count of 0 selects 0 and avoids dividing by zero.
		selected = indicatorCount > 0 ? position % indicatorCount : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is count dots of diameter 2r plus count−1 gaps. With 4 dots at density 2 (r =
		// 6 px, gap = 16 px) that is 48 + 48 = 96 px, plus padding. Math.max keeps the gap term at
		// 0 when there are no dots.
		int width = (int) Math.ceil(indicatorCount * 2 * radius + Math.max(0, indicatorCount - 1) * spacing)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowWidth = indicatorCount * 2 * radius + Math.max(0, indicatorCount - 1) * spacing;
		// Half the leftover width plus one radius centres the row in the view and puts x at the
		// first dot's centre; each pass then steps one diameter plus one gap.
		float x = (getWidth() - rowWidth) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < indicatorCount; i++) {
			canvas.drawCircle(x, y, radius, i == selected ? selectedPaint : unselectedPaint);
			x += 2 * radius + spacing;
		}
	}
}
