/*
 * Keeps a mode's colours as colour ints in a list this object owns.
 */
package com.soldanix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The colours a mode shows, as colour ints.
 */
public class ModeColor {
	private ArrayList<Integer> colors;

	public ModeColor() {
		colors = new ArrayList<Integer>();
	}

	public ModeColor(List<Integer> colors) {
		setColors(colors);
	}

	public void addColor(int color) {
		colors.add(color);
	}

	public List<Integer> getColors() {
		return colors;
	}

	/**
	 * Copies the list, so the caller's later changes don't reach it; a null list fails here.
	 */
	public void setColors(List<Integer> colors) {
		this.colors = new ArrayList<Integer>(colors);
	}
}
