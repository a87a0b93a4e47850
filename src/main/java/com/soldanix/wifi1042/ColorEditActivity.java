/*
 * Takes a custom mode's colours from the ITEM_COLORS extra and lets the user grow or shrink the
 * list with the three bars. The ColorShower is redrawn after each change, and Done hands the list
 * back as a RESULT_OK result.
 */
package com.soldanix.wifi1042;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.wifi1042.view.ColorShower;

import java.util.ArrayList;

/**
 * Edits the colours of a custom mode: adds the colour made from the red, green and blue bars,
 * removes the last one, and hands the list back as "colors".
 */
public class ColorEditActivity extends BaseActivity {
	private ArrayList<Integer> colors;
	private ColorShower colorShower;
	private SeekBar red;
	private SeekBar green;
	private SeekBar blue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_edit);
		// Copies the extra, so edits stay local until Done; without the extra, this constructor
		// fails.
		colors = new ArrayList<Integer>(getIntent().getIntegerArrayListExtra(ModeActivity.ITEM_COLORS));
		colorShower = (ColorShower) findViewById(R.id.edit_colorShower);
		colorShower.initColor(colors);
		red = (SeekBar) findViewById(R.id.edit_red);
		green = (SeekBar) findViewById(R.id.edit_green);
		blue = (SeekBar) findViewById(R.id.edit_blue);
		findViewById(R.id.edit_add).setOnClickListener(clickListener);
		findViewById(R.id.edit_remove).setOnClickListener(clickListener);
		findViewById(R.id.edit_done).setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.edit_add) {
				// Each bar's progress is one channel; for example, 10, 20 and 30 give
				// Color.rgb(10, 20, 30).
				colors.add(Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress()));
			} else if (v.getId() == R.id.edit_remove) {
				// Remove on an empty list does nothing instead of throwing.
				if (!colors.isEmpty()) {
					colors.remove(colors.size() - 1);
				}
			} else {
				Intent data = new Intent();
				data.putIntegerArrayListExtra("colors", colors);
				setResult(RESULT_OK, data);
				finish();
			}
			// Runs for all three buttons, Done included.
			colorShower.initColor(colors);
		}
	};
}
