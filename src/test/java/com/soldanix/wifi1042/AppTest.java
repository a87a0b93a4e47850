package com.soldanix.wifi1042;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.data.LightData;
import com.soldanix.data.base.Manager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each job started from MainActivity as a user would, checked by the datagrams that reach the
 * controller's port on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private DatagramSocket controller;
	private MainActivity main;
	private Intent modeIntent;

	@Before
	public void listen() throws Exception {
		// Bound before each test and closed after it, so the port is free for the next test;
		// binding fails if the port is already taken.
		controller = new DatagramSocket(Manager.PORT, InetAddress.getByName("127.0.0.1"));
		// The timeout is how received() learns that the sends have stopped; without it, receive
		// would block forever.
		controller.setSoTimeout(400);
	}

	@After
	public void close() {
		controller.close();
	}

	private void openMain(String ip, boolean rgbw, int... zones) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.main_ip)).setText(ip);
		if (rgbw) {
			// Only RGBW is clicked; RGB gets no click because the helper relies on it being
			// checked when the screen opens.
			main.findViewById(R.id.main_rgbw).performClick();
		}
		LinearLayout ticks = (LinearLayout) main.findViewById(R.id.main_zones);
		for (int zone : zones) {
			// A click toggles a box, so each zone should be listed only once.
			ticks.getChildAt(zone).performClick();
		}
		main.findViewById(R.id.main_open).performClick();
		// Null when MainActivity refused to open, which mainOpensNothingWithoutAnIpOrAZone relies
		// on.
		modeIntent = shadowOf(main).getNextStartedActivity();
	}

	private ModeActivity start(boolean rgbw, int... zones) throws Exception {
		openMain("127.0.0.1", rgbw, zones);
		ModeActivity mode = Robolectric.buildActivity(ModeActivity.class, modeIntent).setup().get();
		// Drains whatever ModeActivity sent while opening, so later last() calls see only the
		// test's own steps.
		received();
		return mode;
	}

	/** Every datagram until the controller falls silent, each byte unsigned. */
	private List<int[]> received() throws Exception {
		List<int[]> all = new ArrayList<int[]>();
		// 256 bytes is more than any datagram these tests expect; a longer one would be truncated
		// to it.
		byte[] buffer = new byte[256];
		try {
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				controller.receive(packet);
				int[] data = new int[packet.getLength()];
				for (int i = 0; i < data.length; i++) {
					// Java bytes are signed, so & 0xFF turns a received -1 back into the 255 that
					// was sent.
					data[i] = buffer[i] & 0xFF;
				}
				all.add(data);
			}
		} catch (SocketTimeoutException e) {
			// The timeout is the normal exit; an empty list means nothing arrived within 400 ms.
			return all;
		}
	}

	private int[] last() throws Exception {
		List<int[]> all = received();
		// Fails with an index error if no datagram arrived, so a step that sends nothing fails the
		// test.
		return all.get(all.size() - 1);
	}

	/**
	 * Clicks a grid cell by position through the grid's item listener, passing no view.
	 */
	private static void tap(Activity activity, int position) {
		((GridView) activity.findViewById(R.id.mode_grid)).performItemClick(null, position, 0);
	}

	private static SeekBar bar(Activity activity, int id) {
		return (SeekBar) activity.findViewById(id);
	}

	private static int stored(String file, String key) {
		// -1 marks a key that was never stored, telling it apart from a stored 0.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
	}

	private static LightData lightData() {
		return ((Wifi104Application) RuntimeEnvironment.getApplication()).getLightData();
	}

	/** Hands the result of the activity that started for a result back to the one that started it. */
	private static <T extends Activity> T answer(Activity caller, Class<T> screen) {
		// Takes the next Intent started for a result, so calls must come in the order the screens
		// were started.
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		// Stops the test from answering the wrong screen.
		assertEquals(screen.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(screen, request).setup().get();
	}

	/**
	 * Feeds the screen's result code and Intent to the caller's onActivityResult, with the
	 * screen's own Intent passed as the request.
	 */
	private static void deliver(Activity caller, Activity screen) {
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	@Test
	public void mainOpensTheModeScreenWithItsExtras() {
		// Zones 1 and 3 ticked with RGBW should give mode_rgb false and codes {1, 3}.
		openMain("127.0.0.1", true, 1, 3);
		assertEquals(ModeActivity.class.getName(), modeIntent.getComponent().getClassName());
		assertEquals("127.0.0.1", modeIntent.getStringExtra(ModeActivity.IP));
		assertFalse(modeIntent.getBooleanExtra("mode_rgb", true));
		assertArrayEquals(new int[] { 1, 3 }, modeIntent.getIntArrayExtra("mode_code"));
	}

	@Test
	public void mainOpensNothingWithoutAnIpOrAZone() {
		// An empty address is refused even with zone 0 ticked.
		openMain("", false, 0);
		assertNull(modeIntent);
		assertEquals(main.getString(R.string.no_ip), ShadowToast.getTextOfLatestToast());
		// A fresh MainActivity with an address but no ticks is refused for lack of a zone.
		openMain("127.0.0.1", false);
		assertNull(modeIntent);
		assertEquals(main.getString(R.string.no_zone), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openHidesWhiteForRgbAndShowsTheFirstZonesWhiteForRgbw() throws Exception {
		ModeActivity rgb = start(false, 0);
		assertEquals(View.GONE, rgb.findViewById(R.id.wLayout).getVisibility());
		// Set before the RGBW screen opens; that screen reads the white of the first chosen zone,
		// which is 2 here, not zone 0.
		lightData().getZone(2).setWhite(128);
		ModeActivity rgbw = start(true, 2, 3);
		assertEquals(View.VISIBLE, rgbw.findViewById(R.id.wLayout).getVisibility());
		assertEquals(128, bar(rgbw, R.id.mode_whitebrightbar).getProgress());
		// A white level of 128 out of 255 shows as 50%.
		assertEquals("50%", ((TextView) rgbw.findViewById(R.id.mode_whitebright_text)).getText().toString());
	}

	@Test
	public void tapOnADefaultModeSendsItsStyleOrFixedColour() throws Exception {
		ModeActivity rgb = start(false, 1);
		// In RGB mode the first four entries are styles too.
		tap(rgb, 0);
		// Zone 1 alone gives mask 0b10; then come position 0 and the default type 2, speed and
		// brightness.
		assertArrayEquals(new int[] { Manager.STYLE_RGB, 0b10, 0, 2, LightData.DEFAULT_SPEED, 255 }, last());
		// Cells 4 and 5 are tapped in turn; afterwards only cell 5 gets the playing colour and
		// cell 4 the plain one.
		tap(rgb, 4);
		tap(rgb, 5);
		assertArrayEquals(new int[] { Manager.STYLE_RGB, 0b10, 5, 2, LightData.DEFAULT_SPEED, 255 }, last());
		ListAdapter cells = ((GridView) rgb.findViewById(R.id.mode_grid)).getAdapter();
		assertEquals(rgb.getColor(R.color.cell_playing), ((ColorDrawable) cells.getView(5, null, null).getBackground()).getColor());
		assertEquals(rgb.getColor(R.color.cell), ((ColorDrawable) cells.getView(4, null, null).getBackground()).getColor());
		ModeActivity rgbw = start(true, 0, 2);
		tap(rgbw, 1);
		// In RGBW, cell 1 sends a fixed colour: r, g, b, brightness and white follow mask 0b101
		// for zones 0 and 2.
		assertArrayEquals(new int[] { Manager.COLOR_RGBW, 0b101, 0, 165, 255, 255, 54 }, last());
	}

	@Test
	public void tapOnACustomModeSendsItsColours() throws Exception {
		ModeActivity mode = start(false, 0);
		mode.findViewById(R.id.mode_custom).performClick();
		// Custom mode 2 sends the default type, speed and brightness, then a colour count of 2 and
		// each colour's r, g and b.
		tap(mode, 2);
		assertArrayEquals(new int[] { Manager.DIY_RGB, 1, 2, 2, LightData.DEFAULT_SPEED, 255, 2, 0, 0, 255, 255,
				255, 255 }, last());
	}

	@Test
	public void speedAndBrightnessBarsSendAndStore() throws Exception {
		ModeActivity mode = start(false, 0);
		tap(mode, 6);
		// Drains the tap's datagram, so last() returns the one the bar sends.
		received();
		bar(mode, R.id.mode_speedbar).setProgress(7);
		assertArrayEquals(new int[] { Manager.STYLE_RGB, 1, 6, 2, 7, 255 }, last());
		assertEquals(7, stored("MODE_SPEED", "defRgb_6"));
		// Below 12 the brightness sent is 12, while the bar's own value is stored.
		bar(mode, R.id.mode_brightbar).setProgress(5);
		assertArrayEquals(new int[] { Manager.STYLE_RGB, 1, 6, 2, 7, 12 }, last());
		assertEquals(5, stored("MODE_BRIGHT", "defRgb_6"));
	}

	@Test
	public void whiteBarChangesEveryChosenZone() throws Exception {
		ModeActivity mode = start(true, 0, 2);
		tap(mode, 5);
		received();
		// The datagram carries mask 0b101 for zones 0 and 2, with 200 last as the white brightness
		// byte.
		bar(mode, R.id.mode_whitebrightbar).setProgress(200);
		assertArrayEquals(new int[] { Manager.STYLE_RGBW, 0b101, 5, 2, LightData.DEFAULT_SPEED, 255, 200 }, last());
		assertEquals(200, lightData().getZone(0).getWhite());
		// Zone 1 was not chosen, so it keeps its 0.
		assertEquals(0, lightData().getZone(1).getWhite());
		assertEquals(200, lightData().getZone(2).getWhite());
	}

	@Test
	public void playSendsTheLoopMasks() throws Exception {
		ModeActivity rgb = start(false, 3);
		rgb.findViewById(R.id.mode_play).performClick();
		// Zone 3 gives mask 0b1000 and type 1 for the default list. With all 12 modes looping,
		// mask1 0xFF covers modes 0 to 7 and mask2 0x0F covers modes 8 to 11.
		assertArrayEquals(new int[] { Manager.LOOP_RGB, 0b1000, 1, 0xFF, 0x0F }, last());
		ModeActivity rgbw = start(true, 0, 1);
		rgbw.findViewById(R.id.mode_custom).performClick();
		rgbw.findViewById(R.id.mode_play).performClick();
		// The custom list gives type 2, and zones 0 and 1 give mask 0b11.
		assertArrayEquals(new int[] { Manager.LOOP_DIY_RGBW, 0b11, 2, 0xFF, 0x0F }, last());
	}

	@Test
	public void backStoresTheSelectionAndReopeningSendsItAgain() throws Exception {
		ModeActivity mode = start(true, 0);
		mode.findViewById(R.id.mode_custom).performClick();
		tap(mode, 3);
		bar(mode, R.id.mode_whitebrightbar).setProgress(51);
		received();
		mode.findViewById(R.id.mode_back).performClick();
		assertTrue(mode.isFinishing());
		// The selection is stored as cus@3 under MODE_SELECT, and mode 3's colour list goes to the
		// mode file under colorSize-3 and colorItem-3-n keys.
		assertEquals("cus@3", mode.getSharedPreferences("MODE_SELECT", Context.MODE_PRIVATE).getString("MODE_SELECT", null));
		assertEquals(2, stored("mode", "colorSize-3"));
		assertEquals(Color.rgb(255, 255, 0), stored("mode", "colorItem-3-1"));
		deliver(main, mode);
		// 51 * 100 / 255 = 20, so the returned white reads 20%.
		assertEquals(main.getString(R.string.white_level, 20), ((TextView) main.findViewById(R.id.main_white)).getText().toString());
		// Reopening with the same Intent restores the custom list and resends mode 3 with white 51
		// kept.
		ModeActivity again = Robolectric.buildActivity(ModeActivity.class, modeIntent).setup().get();
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.mode_custom)).isChecked());
		assertArrayEquals(new int[] { Manager.DIY_RGBW, 1, 3, 2, LightData.DEFAULT_SPEED, 255, 51, 2, 255, 0, 0, 255,
				255, 0 }, last());
	}

	@Test
	public void chosenStyleChangesTheModeStoresAndSendsIt() throws Exception {
		ModeActivity mode = start(false, 0);
		tap(mode, 8);
		received();
		GridView grid = (GridView) mode.findViewById(R.id.mode_grid);
		// A long press on cell 8 opens the type chooser.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 8, 8);
		ModeStyleActivity style = answer(mode, ModeStyleActivity.class);
		// The button tagged "3" picks type 3.
		style.findViewById(android.R.id.content).findViewWithTag("3").performClick();
		assertTrue(style.isFinishing());
		deliver(mode, style);
		// The chosen type reaches the shared LightData, the MODE_STYLE file under defRgb_8, and
		// the controller.
		assertEquals(3, lightData().getRgbStyles().get(8).getType());
		assertEquals(3, stored("MODE_STYLE", "defRgb_8"));
		assertArrayEquals(new int[] { Manager.STYLE_RGB, 1, 8, 3, LightData.DEFAULT_SPEED, 255 }, last());
	}

	@Test
	public void untickedModeLeavesThePlayMasks() throws Exception {
		ModeActivity mode = start(false, 0);
		mode.findViewById(R.id.mode_custom).performClick();
		mode.findViewById(R.id.mode_set).performClick();
		ModeSetActivity set = answer(mode, ModeSetActivity.class);
		LinearLayout list = (LinearLayout) set.findViewById(R.id.set_list);
		// One box for each mode of the custom RGB list.
		assertEquals(12, list.getChildCount());
		// The ticks change LightData's modes directly, so Play sees them without any result being
		// delivered.
		list.getChildAt(0).performClick();
		list.getChildAt(9).performClick();
		mode.findViewById(R.id.mode_play).performClick();
		// Unticking modes 0 and 9 clears bit 0 of mask1 (0xFF to 0xFE) and bit 1 of mask2 (0x0F to
		// 0x0D).
		assertArrayEquals(new int[] { Manager.LOOP_DIY_RGB, 1, 2, 0xFE, 0x0D }, last());
	}

	@Test
	public void editedColoursAreSentAndStored() throws Exception {
		ModeActivity mode = start(false, 0);
		mode.findViewById(R.id.mode_custom).performClick();
		tap(mode, 0);
		mode.findViewById(R.id.mode_edit).performClick();
		ColorEditActivity edit = answer(mode, ColorEditActivity.class);
		// Remove drops the second of the mode's two colours, and add appends the colour 10, 20,
		// 30.
		edit.findViewById(R.id.edit_remove).performClick();
		bar(edit, R.id.edit_red).setProgress(10);
		bar(edit, R.id.edit_green).setProgress(20);
		bar(edit, R.id.edit_blue).setProgress(30);
		edit.findViewById(R.id.edit_add).performClick();
		edit.findViewById(R.id.edit_done).performClick();
		received();
		// The edited list comes back through deliver, and ModeActivity resends mode 0 with both
		// colours.
		deliver(mode, edit);
		assertArrayEquals(new int[] { Manager.DIY_RGB, 1, 0, 2, LightData.DEFAULT_SPEED, 255, 2, 255, 0, 0, 10, 20,
				30 }, last());
		mode.findViewById(R.id.mode_back).performClick();
		// Back writes the edited list, so item 1 holds the added colour.
		assertEquals(Color.rgb(10, 20, 30), stored("mode", "colorItem-0-1"));
	}
}
