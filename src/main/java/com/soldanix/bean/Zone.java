package com.soldanix.bean;

/**
 * A zone of lights and its white level (0 to 255).
 */
public class Zone {
	private int index;
	private int white;

	public Zone(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public int getWhite() {
		return white;
	}

	public void setWhite(int white) {
		this.white = white;
	}
}
