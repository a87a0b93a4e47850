/*
 * Builds the app's whole light state once per construction: four Zone objects and four lists of 12
 * modes. Each mode's type, speed and brightness are read from the MODE_STYLE, MODE_SPEED and
 * MODE_BRIGHT preferences under a key made of a list prefix (defRgb_, defRgbw_, cusRgb_, cusRgbw_)
 * and the mode's index. A key that was never stored falls back to type 2, DEFAULT_SPEED and
 * brightness 255. The getters hand out the live lists, so a screen that changes a mode changes it
 * for every holder of this object.
 */
package com.soldanix.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldanix.bean.LightDIY;
import com.soldanix.bean.LightStyle;
import com.soldanix.bean.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's lights: 4 zones and 12 modes in each of four lists. Each mode is built from what
 * ModeActivity stored under MODE_SPEED, MODE_BRIGHT and MODE_STYLE, so a restarted app keeps them.
 */
public class LightData {
	/**
	 * Speed given to any mode whose speed was never stored.
	 */
	public static final int DEFAULT_SPEED = 4;
	private List<Zone> zones = new ArrayList<Zone>();
	private List<LightStyle> rgbStyles = new ArrayList<LightStyle>();
	private List<LightStyle> rgbwStyles = new ArrayList<LightStyle>();
	private List<LightDIY> rgbDiys = new ArrayList<LightDIY>();
	private List<LightDIY> rgbwDiys = new ArrayList<LightDIY>();

	public LightData(Context context) {
		SharedPreferences speed = context.getSharedPreferences("MODE_SPEED", Context.MODE_PRIVATE);
		SharedPreferences bright = context.getSharedPreferences("MODE_BRIGHT", Context.MODE_PRIVATE);
		SharedPreferences style = context.getSharedPreferences("MODE_STYLE", Context.MODE_PRIVATE);
		for (int i = 0; i < 4; i++) {
			zones.add(new Zone(i));
		}
		// Index i is both the mode's position and its key suffix; for example, i = 7 reads
		// defRgbw_7 for the RGBW default list.
		for (int i = 0; i < 12; i++) {
			rgbStyles.add(new LightStyle(i, style.getInt("defRgb_" + i, 2),
					speed.getInt("defRgb_" + i, DEFAULT_SPEED), bright.getInt("defRgb_" + i, 255)));
			rgbwStyles.add(new LightStyle(i, style.getInt("defRgbw_" + i, 2),
					speed.getInt("defRgbw_" + i, DEFAULT_SPEED), bright.getInt("defRgbw_" + i, 255)));
			rgbDiys.add(new LightDIY(i, style.getInt("cusRgb_" + i, 2),
					speed.getInt("cusRgb_" + i, DEFAULT_SPEED), bright.getInt("cusRgb_" + i, 255)));
			rgbwDiys.add(new LightDIY(i, style.getInt("cusRgbw_" + i, 2),
					speed.getInt("cusRgbw_" + i, DEFAULT_SPEED), bright.getInt("cusRgbw_" + i, 255)));
		}
	}

	public Zone getZone(int index) {
		return zones.get(index);
	}

	public List<Zone> getZones() {
		return zones;
	}

	public void setZone(int index, Zone zone) {
		zones.set(index, zone);
	}

	public List<LightStyle> getRgbStyles() {
		return rgbStyles;
	}

	public void setRgbStyles(List<LightStyle> rgbStyles) {
		this.rgbStyles = rgbStyles;
	}

	public List<LightStyle> getRgbwStyles() {
		return rgbwStyles;
	}

	public void setRgbwStyles(List<LightStyle> rgbwStyles) {
		this.rgbwStyles = rgbwStyles;
	}

	public List<LightDIY> getRgbDiys() {
		return rgbDiys;
	}

	public void setRgbDiys(List<LightDIY> rgbDiys) {
		this.rgbDiys = rgbDiys;
	}

	public List<LightDIY> getRgbwDiys() {
		return rgbwDiys;
	}

	public void setRgbwDiys(List<LightDIY> rgbwDiys) {
		this.rgbwDiys = rgbwDiys;
	}
}
