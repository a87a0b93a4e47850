/*
 * Draws its colour list as equal vertical stripes across its width, redrawn whenever a new list is
 * set.
 */
package com.soldanix.wifi1042.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of colours side by side.
 */
public class ColorShower extends View {
	private List<Integer> colors = new ArrayList<Integer>();
	private final Paint paint = new Paint();

	public ColorShower(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initColor(List<Integer> colors) {
		// Keeps the caller's list itself, so later changes to it show at the next draw.
		this.colors = colors;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// max(1, ...) stops an empty list from dividing by zero; for example, 3 colours on 300 px
		// give 100 px stripes.
		float width = (float) getWidth() / Math.max(1, colors.size());
		for (int i = 0; i < colors.size(); i++) {
			paint.setColor(colors.get(i));
			canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
		}
	}
}
