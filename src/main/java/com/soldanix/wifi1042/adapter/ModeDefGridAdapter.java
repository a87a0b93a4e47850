/*
 * Binds grid cells to the default modes; ModeGridAdapter does all of the work.
 */
package com.soldanix.wifi1042.adapter;

import android.content.Context;

import com.soldanix.bean.LightStyle;

import java.util.List;

public class ModeDefGridAdapter extends ModeGridAdapter<LightStyle> {
	public ModeDefGridAdapter(Context context, List<LightStyle> styles) {
		super(context, styles);
	}
}
