package com.soldanix.bean;

/**
 * One of the 12 modes of a list: its position, type 1 to 4, speed, brightness and white
 * brightness (0 to 255), whether it takes part in the loop, and whether it is playing.
 */
public class LightStyle {
	private int position;
	private int type;
	private int speed;
	private int bright;
	private int whiteBright;
	private boolean loop;
	private boolean status;

	public LightStyle(int position, int type, int speed, int bright) {
		this.position = position;
		this.type = type;
		this.speed = speed;
		this.bright = bright;
		this.loop = true;
	}

	public int getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}

	public int getWhiteBright() {
		return whiteBright;
	}

	public void setWhiteBright(int whiteBright) {
		this.whiteBright = whiteBright;
	}

	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
