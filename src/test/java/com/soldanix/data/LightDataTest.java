/*
 * Checks that LightData reads stored values from the three preference files and falls back to its
 * defaults elsewhere. Also checks the bit and percent helpers with worked values.
 */
package com.soldanix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.soldanix.base.util.UtilMath;
import com.soldanix.bean.LightDIY;
import com.soldanix.bean.LightStyle;
import com.soldanix.wifi1042.util.UtilBright;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightDataTest {
	@Test
	public void storedValuesComeBackAndDefaultsFillTheRest() {
		Context context = RuntimeEnvironment.getApplication();
		// Each file gets one key under a different prefix, and defRgb_0 is left untouched for the
		// defaults.
		context.getSharedPreferences("MODE_SPEED", Context.MODE_PRIVATE).edit().putInt("defRgbw_7", 9).commit();
		context.getSharedPreferences("MODE_BRIGHT", Context.MODE_PRIVATE).edit().putInt("cusRgb_3", 40).commit();
		context.getSharedPreferences("MODE_STYLE", Context.MODE_PRIVATE).edit().putInt("cusRgbw_11", 4).commit();
		LightData data = new LightData(context);
		LightStyle style = data.getRgbwStyles().get(7);
		assertEquals(9, style.getSpeed());
		// Only speed was stored for this mode, so brightness falls back to 255.
		assertEquals(255, style.getBright());
		assertEquals(40, data.getRgbDiys().get(3).getBright());
		LightDIY diy = data.getRgbwDiys().get(11);
		assertEquals(4, diy.getType());
		assertEquals(LightData.DEFAULT_SPEED, diy.getSpeed());
		LightStyle fresh = data.getRgbStyles().get(0);
		assertEquals(2, fresh.getType());
		assertTrue(fresh.isLoop());
		assertEquals(4, data.getZones().size());
		assertEquals(0, data.getZone(3).getWhite());
	}

	@Test
	public void bitsAndPercents() {
		assertEquals(0, UtilMath.getInt(new int[0]));
		// Elements 0, 2 and 7 are set, so the result is 1 + 4 + 128 = 133.
		assertEquals(0b1000_0101, UtilMath.getInt(new int[] { 1, 0, 1, 0, 0, 0, 0, 1 }));
		assertEquals(0, UtilBright.convert100(0));
		// 128 * 100 / 255 is about 50.2, which rounds to 50.
		assertEquals(50, UtilBright.convert100(128));
		assertEquals(100, UtilBright.convert100(255));
	}
}
