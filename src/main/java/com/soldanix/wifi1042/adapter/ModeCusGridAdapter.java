/*
 * Binds grid cells to the custom modes; all behaviour comes from ModeGridAdapter.
 */
package com.soldanix.wifi1042.adapter;

import android.content.Context;

import com.soldanix.bean.LightDIY;

import java.util.List;

public class ModeCusGridAdapter extends ModeGridAdapter<LightDIY> {
	public ModeCusGridAdapter(Context context, List<LightDIY> diys) {
		super(context, diys);
	}
}
