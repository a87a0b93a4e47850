package com.soldanix.bean;

/**
 * A fixed colour: r, g and b as a DIY colour has them, plus its brightness and white level.
 */
public class LightColor extends LightDIY.rgbColor {
	private int bright;
	private int w;

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}
}
