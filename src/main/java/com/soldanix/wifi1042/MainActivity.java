/*
 * Collects the controller's address, RGB or RGBW, and the ticked zones, then starts ModeActivity
 * for a result with them as extras. One CheckBox is made per Zone in the application's LightData,
 * so child i of the zones layout stands for zone i. When ModeActivity returns RESULT_OK, its
 * mode_white extra, a 0 to 255 level, is shown as a percent.
 */
package com.soldanix.wifi1042;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.bean.Zone;
import com.soldanix.wifi1042.util.UtilBright;

import java.util.Arrays;

/**
 * The start of the app: the controller's IP address, RGB or RGBW, and the zones to drive.
 */
public class MainActivity extends BaseActivity {
	private static final int REQ_MODE = 1;
	/**
	 * Static, so other screens read the last choice, as ModeSetActivity does for its fallback; it
	 * changes only when Open passes both checks.
	 */
	public static boolean isRgb = true;
	private EditText ip;
	private RadioButton rgb;
	private LinearLayout zones;
	private TextView white;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ip = (EditText) findViewById(R.id.main_ip);
		rgb = (RadioButton) findViewById(R.id.main_rgb);
		zones = (LinearLayout) findViewById(R.id.main_zones);
		white = (TextView) findViewById(R.id.main_white);
		Wifi104Application app = (Wifi104Application) getApplicationContext();
		for (Zone zone : app.getLightData().getZones()) {
			CheckBox tick = new CheckBox(this);
			tick.setText(getString(R.string.zone, zone.getIndex() + 1));
			zones.addView(tick);
		}
		findViewById(R.id.main_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go2Mode();
			}
		});
	}

	private void go2Mode() {
		String address = ip.getText().toString().trim();
		// Sized for every box, but only the first count entries hold ticked zone indices. For
		// example, ticks on boxes 1 and 3 give {1, 3, 0, 0} with count 2, which copyOf trims to
		// {1, 3}.
		int[] codes = new int[zones.getChildCount()];
		int count = 0;
		for (int i = 0; i < codes.length; i++) {
			if (((CheckBox) zones.getChildAt(i)).isChecked()) {
				codes[count++] = i;
			}
		}
		// The address is checked before the zones, so with neither given only the no_ip message
		// shows.
		if (address.isEmpty()) {
			Toast.makeText(this, R.string.no_ip, Toast.LENGTH_SHORT).show();
		} else if (count == 0) {
			Toast.makeText(this, R.string.no_zone, Toast.LENGTH_SHORT).show();
		} else {
			isRgb = rgb.isChecked();
			Intent intent = new Intent(this, ModeActivity.class);
			intent.putExtra(ModeActivity.IP, address);
			intent.putExtra("mode_rgb", isRgb);
			intent.putExtra("mode_code", Arrays.copyOf(codes, count));
			startActivityForResult(intent, REQ_MODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_MODE && resultCode == RESULT_OK) {
			white.setText(getString(R.string.white_level, UtilBright.convert100(data.getIntExtra("mode_white", 0))));
		}
	}
}
