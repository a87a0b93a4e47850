/*
 * Holds a custom mode's own colour lists next to the LightStyle fields. rgbColor is the plain r,
 * g, b value that LightColor extends, and rgbwColor adds nothing to it; Manager packs getRgbColors
 * for DIY_RGB and getRgbwColors for DIY_RGBW.
 */
package com.soldanix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom mode: a LightStyle with its own colours, rgbColors for RGB and rgbwColors for RGBW.
 */
public class LightDIY extends LightStyle {
	/**
	 * Both lists start empty rather than null, so a mode that was never given colours packs as a
	 * colour count of 0.
	 */
	private List<rgbColor> rgbColors = new ArrayList<rgbColor>();
	private List<rgbwColor> rgbwColors = new ArrayList<rgbwColor>();

	public LightDIY(int position, int type, int speed, int bright) {
		super(position, type, speed, bright);
	}

	public List<rgbColor> getRgbColors() {
		return rgbColors;
	}

	/**
	 * Keeps the list it is given, not a copy, so the caller's later changes show here.
	 */
	public void setRgbColors(List<rgbColor> rgbColors) {
		this.rgbColors = rgbColors;
	}

	public List<rgbwColor> getRgbwColors() {
		return rgbwColors;
	}

	public void setRgbwColors(List<rgbwColor> rgbwColors) {
		this.rgbwColors = rgbwColors;
	}

	public static class rgbColor {
		private int r;
		private int g;
		private int b;

		public int getR() {
			return r;
		}

		public void setR(int r) {
			this.r = r;
		}

		public int getG() {
			return g;
		}

		public void setG(int g) {
			this.g = g;
		}

		public int getB() {
			return b;
		}

		public void setB(int b) {
			this.b = b;
		}
	}

	public static class rgbwColor extends rgbColor {
	}
}
