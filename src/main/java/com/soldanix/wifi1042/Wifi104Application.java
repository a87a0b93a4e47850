/*
 * Builds the single LightData when the process starts and hands it to the screens that cast the
 * application context.
 */
package com.soldanix.wifi1042;

import android.app.Application;

import com.soldanix.data.LightData;

public class Wifi104Application extends Application {
	private LightData lightData;

	@Override
	public void onCreate() {
		super.onCreate();
		lightData = new LightData(this);
	}

	public LightData getLightData() {
		return lightData;
	}
}
