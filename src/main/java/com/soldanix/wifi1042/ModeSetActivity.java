/*
 * Shows one CheckBox per mode of the list picked by the mode_is_def and mode_is_rgb extras, and
 * writes each tick straight into that mode's loop flag. The modes are LightData's own objects, so
 * no result is handed back; later readers of the flags see the change.
 */
package com.soldanix.wifi1042;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.bean.LightStyle;
import com.soldanix.data.LightData;

import java.util.List;

/**
 * Ticks which of the 12 modes of a list take part in the loop, on LightData's own entries.
 */
public class ModeSetActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_set);
		LightData data = ((Wifi104Application) getApplicationContext()).getLightData();
		boolean isDef = getIntent().getBooleanExtra("mode_is_def", true);
		// Without the extra, falls back to the RGB choice last made on MainActivity.
		boolean isRgb = getIntent().getBooleanExtra("mode_is_rgb", MainActivity.isRgb);
		List<? extends LightStyle> modes;
		if (isDef) {
			modes = isRgb ? data.getRgbStyles() : data.getRgbwStyles();
		} else {
			modes = isRgb ? data.getRgbDiys() : data.getRgbwDiys();
		}
		LinearLayout list = (LinearLayout) findViewById(R.id.set_list);
		for (final LightStyle mode : modes) {
			CheckBox tick = new CheckBox(this);
			tick.setText(getString(R.string.mode_cell, mode.getPosition() + 1, mode.getType()));
			// Starts from the stored flag, which LightStyle's constructor sets to true.
			tick.setChecked(mode.isLoop());
			tick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mode.setLoop(isChecked);
				}
			});
			list.addView(tick);
		}
	}
}
