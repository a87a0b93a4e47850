package com.soldanix.data.base;

import android.content.Context;
import android.util.Log;

import com.soldanix.bean.LightColor;
import com.soldanix.bean.LightDIY;
import com.soldanix.bean.LightStyle;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each call to the controller at ip as one UDP datagram on PORT, from one background thread,
 * so the UI thread never blocks and commands keep their order. A send that fails is logged and
 * dropped.
 * <p>
 * A datagram is a command byte, the zones as a bit mask (zone i is bit i), then the call's values,
 * one byte each:
 * <ul>
 * <li>STYLE_RGB, STYLE_RGBW: position, type, speed, brightness (and white brightness for RGBW);</li>
 * <li>DIY_RGB, DIY_RGBW: the same, then the colour count and r, g, b of each colour;</li>
 * <li>COLOR_RGBW: r, g, b, brightness, white;</li>
 * <li>LOOP_RGB, LOOP_DIY_RGB, LOOP_RGBW, LOOP_DIY_RGBW: type (1 default, 2 custom), mask1, mask2.</li>
 * </ul>
 */
public class Manager {
	public static final int PORT = 8899;
	public static final int STYLE_RGB = 1;
	public static final int STYLE_RGBW = 2;
	public static final int DIY_RGB = 3;
	public static final int DIY_RGBW = 4;
	public static final int COLOR_RGBW = 5;
	public static final int LOOP_RGB = 6;
	public static final int LOOP_DIY_RGB = 7;
	public static final int LOOP_RGBW = 8;
	public static final int LOOP_DIY_RGBW = 9;
	private static Manager instance;
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	public static synchronized Manager getInstance(Context context) {
		if (instance == null) {
			instance = new Manager();
		}
		return instance;
	}

	public void setStyleRGB(int[] zones, LightStyle style, String ip) {
		send(ip, STYLE_RGB, zones, style.getPosition(), style.getType(), style.getSpeed(), style.getBright());
	}

	public void setStyleRGBW(int[] zones, LightStyle style, String ip) {
		send(ip, STYLE_RGBW, zones, style.getPosition(), style.getType(), style.getSpeed(), style.getBright(),
				style.getWhiteBright());
	}

	public void setDiyRGB(int[] zones, LightDIY diy, String ip) {
		send(ip, DIY_RGB, zones, colors(diy.getRgbColors(), diy.getPosition(), diy.getType(), diy.getSpeed(),
				diy.getBright()));
	}

	public void setDiyRGBW(int[] zones, LightDIY diy, String ip) {
		send(ip, DIY_RGBW, zones, colors(diy.getRgbwColors(), diy.getPosition(), diy.getType(), diy.getSpeed(),
				diy.getBright(), diy.getWhiteBright()));
	}

	public void setColorRGBW(int[] zones, LightColor color, String ip) {
		send(ip, COLOR_RGBW, zones, color.getR(), color.getG(), color.getB(), color.getBright(), color.getW());
	}

	public void loopPlayRgb(int zone, int type, int mask1, int mask2, String ip) {
		send(ip, LOOP_RGB, new int[] { zone }, type, mask1, mask2);
	}

	public void loopPlayDiyRgb(int zone, int type, int mask1, int mask2, String ip) {
		send(ip, LOOP_DIY_RGB, new int[] { zone }, type, mask1, mask2);
	}

	public void loopPlayRgbw(int[] zones, int type, int mask1, int mask2, String ip) {
		send(ip, LOOP_RGBW, zones, type, mask1, mask2);
	}

	public void loopPlayDiyRgbw(int[] zones, int type, int mask1, int mask2, String ip) {
		send(ip, LOOP_DIY_RGBW, zones, type, mask1, mask2);
	}

	private static int[] colors(List<? extends LightDIY.rgbColor> colors, int... values) {
		int[] all = new int[values.length + 1 + colors.size() * 3];
		System.arraycopy(values, 0, all, 0, values.length);
		int i = values.length;
		all[i++] = colors.size();
		for (LightDIY.rgbColor color : colors) {
			all[i++] = color.getR();
			all[i++] = color.getG();
			all[i++] = color.getB();
		}
		return all;
	}

	private void send(final String ip, int command, int[] zones, int... values) {
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(command);
		int mask = 0;
		for (int zone : zones) {
			mask |= 1 << zone;
		}
		data.write(mask);
		for (int value : values) {
			data.write(value);
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try (DatagramSocket socket = new DatagramSocket()) {
					socket.send(new DatagramPacket(data.toByteArray(), data.size(), InetAddress.getByName(ip), PORT));
				} catch (Exception e) {
					Log.w("Manager", "command to " + ip + " dropped", e);
				}
			}
		});
	}
}
