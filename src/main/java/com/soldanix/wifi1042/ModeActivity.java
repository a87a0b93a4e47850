/*
 * Drives a lighting-mode screen where the user picks a preset style or an editable color sequence
 * for the zones and ip passed in the launching Intent, and pushes every choice through Manager.
 * The radio group swaps the grid between the default and custom adapters. Grid clicks and the
 * three seek bars change the chosen LightStyle or LightDIY and resend it, and the play toggle
 * sends a loop command built from each item's loop flag. defIndex, cusIndex and isTouch are shared
 * by all listeners and decide which item a bar change targets and what selection is saved. Custom
 * palettes and the last selection persist in SharedPreferences, and onBackPressed writes them and
 * the edited lists back to the application's light data before finishing.
 */
package com.soldanix.wifi1042;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.base.util.UtilMath;
import com.soldanix.bean.LightColor;
import com.soldanix.bean.LightDIY;
import com.soldanix.bean.LightStyle;
import com.soldanix.bean.ModeColor;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;
import com.soldanix.wifi1042.adapter.ModeCusGridAdapter;
import com.soldanix.wifi1042.adapter.ModeDefGridAdapter;
import com.soldanix.wifi1042.util.UtilBright;
import com.soldanix.wifi1042.view.ColorShower;

import java.util.ArrayList;
import java.util.List;

public class ModeActivity extends BaseActivity {
	/**
	 * Extra keys read by ColorEditActivity: ITEM_COLORS, EDITITEM and ISRGB carry the palette, its
	 * index and the mode, and IP carries the address.
	 */
	public static final String ITEM_COLORS = "item_colors";
	public static final String EDITITEM = "item";
	public static final String ISRGB = "isrgb";
	public static final String IP = "ip";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int REQ_STYLE = 1;
	private static final int REQ_SET = 2;
	private final int REQ_EDIT = 3;
	// 文字内容
	private TextView speedText;
	private TextView brightText;
	private TextView wBrightText;

	/**
	 * Live bars the user drags; their listeners push each new value to the item selected in the
	 * active tab.
	 */
	private SeekBar speed;
	private SeekBar bright;
	private SeekBar wBright;

	// 文字内容2
	private TextView speedText2;
	private TextView brightText2;
	private TextView wBrightText2;

	/**
	 * Read-only mirrors of the live bars, shown before any item is clicked and while looping;
	 * seekBarSwitch(false) copies the live values into them.
	 */
	private SeekBar speed2;
	private SeekBar bright2;
	private SeekBar wBright2;

	/**
	 * Only one of these two rows is visible at a time, switched by seekBarSwitch.
	 */
	private LinearLayout seekBarLayout;
	private LinearLayout seekBarLayout2;

	private LinearLayout wLayout;
	private LinearLayout wLayout2;

	private TextView number;
	private Button edit;
	
	/**
	 * Reassigned to whichever preferences file the current method uses (MODE_SELECT, mode or
	 * MODE_STYLE), so it is read only right after such an assignment.
	 */
	private SharedPreferences preferences;

	private List<LightStyle> lightStyles;
	private List<LightDIY> lightDIYs;

	private ColorShower colorShower;
	private ToggleButton play;
	private RadioGroup radioGroup;
	private RadioButton defaultRbt;
	private RadioButton customRbt;
	private GridView gridView;

	/**
	 * Chosen once in onCreate; it picks the RGB or RGBW lists, commands and layout for the whole
	 * screen.
	 */
	private Boolean isRgb;
	private List<ModeColor> defColors;
	private List<ModeColor> cusColors;

	/**
	 * Positions last clicked in the default and custom grids; every bar listener, modeZoneSwitch
	 * and onBackPressed act on the item at these indexes.
	 */
	private int defIndex;
	private int cusIndex;
	/**
	 * Position of the last long-pressed item, kept so requestStyle knows which item the style
	 * picker's result belongs to.
	 */
	private int longIndex;

	private ModeDefGridAdapter defAdapter;
	private ModeCusGridAdapter cusAdapter;
	private Wifi104Application app;
	private String ip;
	private int[] zones;
	/**
	 * Set when the user clicks an item or toggles play, cleared on a tab change; onBackPressed
	 * saves the selection only while it is true.
	 */
	private boolean isTouch;
	/**
	 * Fixed color sent for RGBW default positions 0 to 3; it is only assigned by an item click on
	 * one of those positions.
	 */
	LightColor lightColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_new);
		Intent intent = getIntent();
		ip = intent.getStringExtra(IP);
		// Falls back to MainActivity.isRgb when the Intent has no mode_rgb extra.
		isRgb = intent.getBooleanExtra("mode_rgb", MainActivity.isRgb);
		// zones goes to every Manager call; RGBW mode reads zones[0] below, so there it needs at
		// least one entry.
		zones=intent.getIntArrayExtra("mode_code");
		app = (Wifi104Application) getApplicationContext();
		gridView = (GridView) findViewById(R.id.mode_grid);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemLongClickListener(longClickListener);
		colorShower = (ColorShower) findViewById(R.id.mode_colorShower);
		radioGroup = (RadioGroup) findViewById(R.id.mode_radioGroup);
		radioGroup.setOnCheckedChangeListener(radioChangeListener);
		defaultRbt = (RadioButton) findViewById(R.id.mode_default);
		customRbt = (RadioButton) findViewById(R.id.mode_custom);
		play = (ToggleButton) findViewById(R.id.mode_play);
		play.setOnCheckedChangeListener(playChangeListener); // 开始播放

		speedText = (TextView) findViewById(R.id.mode_speed_text);
		brightText = (TextView) findViewById(R.id.mode_bright_text);
		wBrightText = (TextView) findViewById(R.id.mode_whitebright_text);

		speed = (SeekBar) findViewById(R.id.mode_speedbar);
		bright = (SeekBar) findViewById(R.id.mode_brightbar);
		wBright = (SeekBar) findViewById(R.id.mode_whitebrightbar);
		speed.setOnSeekBarChangeListener(speedBarChangeListener);
		bright.setOnSeekBarChangeListener(brightBarChangeListener);

		speedText2 = (TextView) findViewById(R.id.mode_speed_text_copy);
		brightText2 = (TextView) findViewById(R.id.mode_bright_text_copy);
		wBrightText2 = (TextView) findViewById(R.id.mode_whitebright_text_copy);

		speed2 = (SeekBar) findViewById(R.id.mode_speedbar_copy);
		bright2 = (SeekBar) findViewById(R.id.mode_brightbar_copy);
		wBright2 = (SeekBar) findViewById(R.id.mode_whitebrightbar_copy);
		// Touches on the copy bars are consumed by touchListener, so their positions change only
		// through seekBarSwitch and the white listener.
		speed2.setFocusable(false);
		speed2.setOnTouchListener(touchListener);
		bright2.setOnTouchListener(touchListener);
		wBright2.setOnTouchListener(touchListener);
		seekBarLayout = (LinearLayout) findViewById(R.id.mode_seekbar_control);
		seekBarLayout2 = (LinearLayout) findViewById(R.id.mode_seekbar_control_copy);
		number = (TextView) findViewById(R.id.mode_num);
		edit = (Button) findViewById(R.id.mode_edit);
		edit.setOnClickListener(clickListener);
		findViewById(R.id.mode_back).setOnClickListener(clickListener);
		findViewById(R.id.mode_set).setOnClickListener(clickListener);
		// In RGBW mode the white bars start at the first zone's stored white level; the listener
		// is attached only after setProgress, so this start-up value is not sent back as a
		// command.
		if (!isRgb) {
			Zone zone = app.getLightData().getZone(zones[0]);
			wBrightText.setText(UtilBright.convert100(zone.getWhite()) + "%");
			wBrightText2.setText(UtilBright.convert100(zone.getWhite()) + "%");
			wBright.setProgress(zone.getWhite());
			wBright2.setProgress(zone.getWhite());
			wBright.setOnSeekBarChangeListener(wBrightBarChangeListener);
		} else {
			// RGB lights have no white row, so both white rows are hidden and wBright never gets a
			// listener.
			wLayout = (LinearLayout) findViewById(R.id.wLayout);
			wLayout2=(LinearLayout)findViewById(R.id.wLayout_copy);
			wLayout.setVisibility(View.GONE);
			wLayout2.setVisibility(View.GONE);
		}
		// The read-only bars stay visible until an item is clicked.
		seekBarSwitch(false);
		defColors = new ArrayList<ModeColor>();
		cusColors = new ArrayList<ModeColor>();
		
		// initSelect may replay a click, so it runs last, after every view, listener and list
		// above exists.
		initSelect();
	}

	// 恢复上次的选择，格式为 "def@序号" 或 "cus@序号"，序号12表示循环播放
	private void initSelect(){
		// Example: a stored "cus@5" splits into tag cus and index 5, loads the custom adapter and
		// palettes, then replays a click on position 5. With no stored value the default grid is
		// shown and position 0's colors are previewed without sending any command.
		preferences=getSharedPreferences("MODE_SELECT", MODE_PRIVATE);
		String data=preferences.getString("MODE_SELECT", null);
		if(data!=null){
			String[] buf=data.split("@");
			String radioTag=buf[0];
			int gridIndex=Integer.valueOf(buf[1]);
			if("def".equals(radioTag)){
				setDefData();
				defaultRbt.setChecked(true);
				if(gridIndex==12){
					// performClick toggles play on, so playChangeListener sends the loop command
					// and sets isTouch.
					play.performClick();
					colorShower.initColor(getDefColor(0));
				}else{
					// Replays the grid click with a null view; itemClickListener uses only the
					// position, so this resends the saved item.
					gridView.performItemClick(null, gridIndex, 0);
					colorShower.initColor(getDefColor(gridIndex));
				}
				edit.setSelected(true);
				edit.setClickable(false);
			}else if("cus".equals(radioTag)){
				setCusData();
				initCustomItem();
				// Checking customRbt runs radioChangeListener if it was not already checked, which
				// clears the stored selection and reloads the custom palettes.
				customRbt.setChecked(true);
				if(gridIndex==12){
					play.performClick();
					initCustomColor();
					colorShower.initColor(cusColors.get(0).getColors());
				}else{
					// cusIndex is set before the saved palettes are loaded and before the replayed
					// click, so the preview and the click both use the restored item.
					cusIndex=gridIndex;
					initCustomColor();
					colorShower.initColor(cusColors.get(cusIndex).getColors());
					gridView.performItemClick(null, gridIndex, 0);
				}
			}
		}else{
			setDefData();
			edit.setSelected(true);
			edit.setClickable(false);
			colorShower.initColor(getDefColor(0));
			initCustomItem();
			initCustomColor();
		}
	}
	// 初始化自定义的颜色
	private void initCustomColor() {
		// Overlays saved palettes onto cusColors by index: key colorSize-i holds the count and
		// colorItem-i-j each color. Example: colorSize-2 = 3 loads colorItem-2-0 to colorItem-2-2
		// into entry 2. A missing count reads -1, so the inner loop never runs and the built-in
		// palette stays. It only visits entries already in the list, so initCustomItem must run
		// first.
		preferences = getSharedPreferences("mode", MODE_PRIVATE);
		for (int i = 0; i < cusColors.size(); i++) {
			ModeColor item = cusColors.get(i);
			int colorSize = preferences.getInt("colorSize-"+i, -1);
			List<Integer> cs=new ArrayList<Integer>();
			for (int j = 0; j < colorSize; j++) {
				int colorItem = preferences.getInt("colorItem-" + i + "-" + j, Color.BLACK);
				cs.add(colorItem);
			}
			// A stored count of zero also keeps the built-in palette, so an empty saved list is
			// never applied.
			if (colorSize > 0) {
				item.setColors(cs);
				cusColors.set(i, new ModeColor(cs));
			}
		}
	}

	// 保存自定义的颜色
	private void saveCustomColor() {
		// Writes the same colorSize-i and colorItem-i-j keys that initCustomColor reads, for every
		// entry in cusColors, in a single commit.
		preferences = getSharedPreferences("mode", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < cusColors.size(); i++) {
			ModeColor item = cusColors.get(i);
			List<Integer> colors = item.getColors();
			editor.putInt("colorSize-"+i, colors.size());
			for (int j = 0; j < colors.size(); j++) {
				editor.putInt("colorItem-" + i + "-" + j, colors.get(j));
			}
		}
		editor.commit();
	}

	/**
	 * Builds the default adapter once from the RGB or RGBW style list in the app's light data,
	 * then reuses it, so selection state held in the adapter survives tab switches.
	 */
	private void setDefData() {
		if (defAdapter == null) {
			if (isRgb) {
				lightStyles = app.getLightData().getRgbStyles();
			} else {
				lightStyles = app.getLightData().getRgbwStyles();
			}
			defAdapter = new ModeDefGridAdapter(this, lightStyles);
			gridView.setAdapter(defAdapter);
		} else {
			gridView.setAdapter(defAdapter);
		}
		defAdapter.notifyDataSetChanged();
	}

	/**
	 * Same as setDefData for the custom items: the adapter is built once from the RGB or RGBW DIY
	 * list and reused afterwards.
	 */
	private void setCusData() {
		if (cusAdapter == null) {
			if (isRgb) {
				lightDIYs = app.getLightData().getRgbDiys();
			} else {
				lightDIYs = app.getLightData().getRgbwDiys();
			}
			cusAdapter = new ModeCusGridAdapter(this, lightDIYs);
			gridView.setAdapter(cusAdapter);
		} else {
			gridView.setAdapter(cusAdapter);
		}
		cusAdapter.notifyDataSetChanged();
	}

	/**
	 * Splits packed color ints into per-channel values for the custom item at cusIndex, stores the
	 * list in cusColors and on that item in the app's light data, and sends it with setDiyRGB or
	 * setDiyRGBW. Example: Color.rgb(255, 97, 0) becomes R 255, G 97, B 0, and alpha is dropped.
	 * An empty list does nothing.
	 */
	private void setCustomItemColor(List<Integer> colors) {
		if (colors.size() != 0) {
			if (isRgb) {
				List<LightDIY.rgbColor> cs = new ArrayList<LightDIY.rgbColor>();
				for (Integer i : colors) {
					LightDIY.rgbColor color = new LightDIY.rgbColor();
					color.setR(Color.red(i));
					color.setG(Color.green(i));
					color.setB(Color.blue(i));
					cs.add(color);
				}
				cusColors.set(cusIndex, new ModeColor(colors));
				List<LightDIY> rgbDiy = app.getLightData().getRgbDiys();
				LightDIY lightDIY = rgbDiy.get(cusIndex);
				lightDIY.setRgbColors(cs);
				Manager.getInstance(app).setDiyRGB(zones, lightDIY,ip);
			} else {
				// Only R, G and B are set on each rgbwColor; this loop gives no white value.
				List<LightDIY.rgbwColor> cs = new ArrayList<LightDIY.rgbwColor>();
				for (Integer i : colors) {
					LightDIY.rgbwColor color = new LightDIY.rgbwColor();
					color.setR(Color.red(i));
					color.setG(Color.green(i));
					color.setB(Color.blue(i));
					cs.add(color);
				}
				cusColors.set(cusIndex, new ModeColor(colors));
				List<LightDIY> diys = app.getLightData().getRgbwDiys();
				LightDIY diy = diys.get(cusIndex);
				diy.setRgbwColors(cs);
				Manager.getInstance(app).setDiyRGBW(zones, diy,ip);
			}
		}
	}

	// 第一个控制条的内容
	private SeekBar.OnSeekBarChangeListener speedBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// Shows progress + 1, so bar 0 reads 1. The speed goes to the item selected in the active
		// tab, is saved in MODE_SPEED under a key such as defRgb_5 or cusRgbw_2, and the item is
		// resent. It also runs on the setProgress calls in defPlay and cusPlay, so loading an
		// item's speed can send it again.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			speedText.setText(String.valueOf((progress + 1)));
			SharedPreferences speedPf = getSharedPreferences("MODE_SPEED",
					MODE_PRIVATE);
			if (defaultRbt.isChecked()) {
				LightStyle lightStyle = lightStyles.get(defIndex);
				lightStyle.setSpeed(speed.getProgress());
				if (isRgb) {
					speedPf.edit()
							.putInt("defRgb_" + defIndex, speed.getProgress())
							.commit();
					Manager.getInstance(app).setStyleRGB(zones, lightStyle,ip);
				} else {
					// RGBW default positions 0 to 3 are fixed colors, so no speed is saved and the
					// current lightColor is resent instead of the style.
					if (defIndex > 3) {
						speedPf.edit()
								.putInt("defRgbw_" + defIndex,
										speed.getProgress()).commit();
						Manager.getInstance(app).setStyleRGBW(zones, lightStyle,ip);
					} else {
						Manager.getInstance(getApplicationContext()).setColorRGBW(zones, lightColor, ip);
					}
				}
				defAdapter.notifyDataSetChanged();
			} else {
				LightDIY lightDIY = lightDIYs.get(cusIndex);
				lightDIY.setSpeed(speed.getProgress());
				if (isRgb) {
					speedPf.edit()
							.putInt("cusRgb_" + cusIndex, speed.getProgress())
							.commit();
					Manager.getInstance(app).setDiyRGB(zones, lightDIY,ip);
				} else {
					speedPf.edit()
							.putInt("cusRgbw_" + cusIndex, speed.getProgress())
							.commit();
					Manager.getInstance(app).setDiyRGBW(zones, lightDIY,ip);
				}
				cusAdapter.notifyDataSetChanged();
			}
		}
	};

	// 第二个控制条的内容
	private SeekBar.OnSeekBarChangeListener brightBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// Progress below 12 is raised to 12 before use, so bar 5 sends brightness 12. Preference
		// keys follow the speed bar's pattern but are kept in MODE_BRIGHT.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (progress < 12) {
				progress = 12;
			}
			brightText.setText(UtilBright.convert100(progress) + "%");
			SharedPreferences brightPf = getSharedPreferences("MODE_BRIGHT",
					MODE_PRIVATE);
			if (defaultRbt.isChecked()) {// 设置默认的模式
				LightStyle lightStyle = lightStyles.get(defIndex);
				lightStyle.setBright(progress);
				if (isRgb) {
					brightPf.edit()
							.putInt("defRgb_" + defIndex, bright.getProgress())
							.commit();

					Manager.getInstance(app).setStyleRGB(zones, lightStyle,ip);
				} else {
					if (defIndex > 3) {
						brightPf.edit()
								.putInt("defRgbw_" + defIndex,
										bright.getProgress()).commit();
						Manager.getInstance(app).setStyleRGBW(zones, lightStyle,ip);
					} else {
						// For a fixed color the clamped brightness is written into lightColor, and
						// that color is resent.
						lightColor.setBright(progress);
						Manager.getInstance(getApplicationContext()).setColorRGBW(zones, lightColor, ip);
					}
				}
				defAdapter.notifyDataSetChanged();
			} else {// 设置自定义的模式

				LightDIY lightDIY = lightDIYs.get(cusIndex);
				lightDIY.setBright(progress);
				if (isRgb) {
					brightPf.edit()
							.putInt("cusRgb_" + cusIndex, bright.getProgress())
							.commit();
					Manager.getInstance(app).setDiyRGB(zones, lightDIY,ip);
				} else {
					brightPf.edit()
							.putInt("cusRgbw_" + cusIndex,
									bright.getProgress()).commit();
					Manager.getInstance(app).setDiyRGBW(zones, lightDIY,ip);
				}
				cusAdapter.notifyDataSetChanged();
			}
		}
	};

	// 第三个控制条的内容，设置白光的亮度
	private SeekBar.OnSeekBarChangeListener wBrightBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// Mirrors the value into the copy bar and both labels, stores it as the white level of
		// each selected zone in the app's light data, then applies it to the current default
		// style, fixed color or custom item and resends. With neither tab checked only the zone
		// data changes.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			wBrightText.setText(UtilBright.convert100(progress) + "%");
			wBrightText2.setText(UtilBright.convert100(progress) + "%");
			wBright2.setProgress(progress);
			for(int i=0;i<zones.length;i++){
				// zones holds indexes into getZones(); each zone is written back under its own
				// getIndex().
				Zone zone=app.getLightData().getZones().get(zones[i]);
				zone.setWhite(progress);
				app.getLightData().setZone(zone.getIndex(), zone);
			}
			if (defaultRbt.isChecked()) {
				if (defIndex > 3) {
					LightStyle lightStyle = lightStyles.get(defIndex);
					lightStyle.setWhiteBright(progress);
					Manager.getInstance(app).setStyleRGBW(zones, lightStyle,ip);
				} else {
					lightColor.setW(progress);
					Manager.getInstance(getApplicationContext()).setColorRGBW(zones, lightColor, ip);
				}
				defAdapter.notifyDataSetChanged();
			} else if (customRbt.isChecked()) {
				LightDIY lightDIY = lightDIYs.get(cusIndex);
				lightDIY.setWhiteBright(progress);
				Manager.getInstance(app).setDiyRGBW(zones, lightDIY,ip);
				cusAdapter.notifyDataSetChanged();
			}
		}
	};

	// 屏蔽只读控制条的触摸
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Returning true consumes every touch, so the copy bars cannot be dragged.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	/**
	 * Checking play shows the read-only bars, clears the current item's status and sends the loop
	 * command for the active tab and mode; play then stops being clickable, so it is turned off
	 * only from code, by an item click or a tab change. Unchecking restores the live bars and the
	 * item's status.
	 */
	private CompoundButton.OnCheckedChangeListener playChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Set on both check and uncheck, which is why radioChangeListener resets it after
			// unchecking play.
			isTouch = true;
			if (isChecked) {
				modeZoneSwitch(false);
				seekBarSwitch(false);
				if (defaultRbt.isChecked()) {
					if (isRgb) {// 循环播放默认的RGB
						sendDefRgbCmd();
					} else {// 循环播放默认的RGBW
						sendDefRgbwCmd();
					}
				} else {
					if (isRgb) {// 循环播放自定义的RGB
						sendCusRgbCmd();
					} else {
						sendCusRgbwCmd();
					}
				}
				edit.setSelected(true);
				play.setClickable(false);
			} else {
				seekBarSwitch(true);
				modeZoneSwitch(true);
				play.setClickable(true);
			}
		}
	};

	// 选择默认还是自定义的RadioButton
	private RadioGroup.OnCheckedChangeListener radioChangeListener = new RadioGroup.OnCheckedChangeListener() {

		// Clearing MODE_SELECT and isTouch means a tab switch with no later click saves no
		// selection on back. The new tab shows its remembered index, clears that item's status,
		// reloads the preview and returns to the read-only bars.
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			isTouch=false;
			preferences=getSharedPreferences("MODE_SELECT", MODE_PRIVATE);
			preferences.edit().putString("MODE_SELECT", null).commit();
			if (checkedId == R.id.mode_default) {
				number.setText((defIndex + 1) + "");
				edit.setSelected(true);
				edit.setClickable(false);
				setDefData();
				lightStyles.get(defIndex).setStatus(false);
				colorShower.initColor(getDefColor(defIndex));
				seekBarSwitch(false);
				defAdapter.notifyDataSetInvalidated();
			} else if (checkedId == R.id.mode_custom) {
				number.setText((cusIndex + 1) + "");
				edit.setSelected(false);
				edit.setClickable(true);
				setCusData();
				lightDIYs.get(cusIndex).setStatus(false);
				// Custom palettes are rebuilt and the saved ones applied before the preview reads
				// cusColors.get(cusIndex).
				initCustomItem();
				initCustomColor();
				if(cusColors.get(cusIndex).getColors()!=null){
					colorShower.initColor(cusColors.get(cusIndex).getColors());
				}
				seekBarSwitch(false);
				cusAdapter.notifyDataSetInvalidated();
			}
			// Unchecking play fires playChangeListener, which sets isTouch back to true; the next
			// line undoes that.
			if(play.isChecked()){
				play.setChecked(false);
				isTouch=false;
			}
		}
	};

	// 点击item
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// A click shows the live bars, stops any loop and records the position as this tab's
		// index. Default clicks then preview getDefColor(position); custom clicks send the item's
		// style through cusPlay and then its palette through setCustomItemColor.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			seekBarSwitch(true);
			isTouch = true;
			number.setText((position + 1) + "");
			// setChecked(false) runs playChangeListener only when play was on, restoring the bars
			// and the item's status.
			play.setChecked(false);
			if (defaultRbt.isChecked()) {
				defIndex = position;
				// In RGB mode, and above 3 in RGBW mode, positions are styles sent with their own
				// speed and brightness. In RGBW mode positions 0 to 3 send a fixed color, with its
				// white level, through setColorRGBW.
				if (position > 3 || isRgb) {
					defPlay();
				} else {
					defAdapter.setSelectedPosition(defIndex);
					lightStyles.get(defIndex).setStatus(true);
					defAdapter.notifyDataSetChanged();
					// The white bar's listener is removed while a preset moves the bar, so
					// setProgress neither writes the preset into the zones nor sends an extra
					// command; it is attached again after the switch.
					wBright.setOnSeekBarChangeListener(null);
					switch (position) {
					case 0:
						// The four presets match the first four getDefColor entries; e.g. position
						// 1 is R 0, G 165, B 255 with white 54, the sky blue shown in the preview.
						lightColor=new LightColor();
						lightColor.setR(0);
						lightColor.setG(170);
						lightColor.setB(0);
						lightColor.setBright(255);
						lightColor.setW(90);
						wBright.setOnSeekBarChangeListener(null);
						wBright.setProgress(90);
						wBright.setOnSeekBarChangeListener(wBrightBarChangeListener);
						wBrightText.setText(UtilBright.convert100(wBright.getProgress()) + "%");
						break;
					case 1:
						lightColor=new LightColor();
						lightColor.setR(0);
						lightColor.setG(165);
						lightColor.setB(255);
						lightColor.setBright(255);
						lightColor.setW(54);
						wBright.setOnSeekBarChangeListener(null);
						wBright.setProgress(54);
						wBright.setOnSeekBarChangeListener(wBrightBarChangeListener);
						wBrightText.setText(UtilBright.convert100(wBright.getProgress()) + "%");
						break;
					case 2:
						lightColor=new LightColor();
						lightColor.setR(255);
						lightColor.setG(25);
						lightColor.setB(0);
						lightColor.setBright(255);
						lightColor.setW(190);
						wBright.setOnSeekBarChangeListener(null);
						wBright.setProgress(190);
						wBright.setOnSeekBarChangeListener(wBrightBarChangeListener);
						wBrightText.setText(UtilBright.convert100(wBright.getProgress()) + "%");
						break;
					case 3:
						lightColor=new LightColor();
						bright.setOnSeekBarChangeListener(brightBarChangeListener);
						lightColor.setR(255);
						lightColor.setG(0);
						lightColor.setB(0);
						lightColor.setBright(255);
						lightColor.setW(0);
						wBright.setOnSeekBarChangeListener(null);
						wBright.setProgress(0);
						wBright.setOnSeekBarChangeListener(wBrightBarChangeListener);
						wBrightText.setText(UtilBright.convert100(wBright.getProgress()) + "%");
						break;
					}
					wBright.setOnSeekBarChangeListener(wBrightBarChangeListener);
					// One setColorRGBW call sends the chosen preset to all the zones.
					Manager.getInstance(getApplicationContext()).setColorRGBW(zones, lightColor, ip);
				}
				colorShower.initColor(getDefColor(position));
			} else if (customRbt.isChecked()) {
				edit.setSelected(false);
				edit.setClickable(true);
				cusIndex = position;
				cusPlay();
				colorShower.initColor(cusColors.get(position).getColors());
				setCustomItemColor(cusColors.get(position).getColors());
			}
		}
	};

	// 长按item
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		// In either tab only positions 4 and up open ModeStyleActivity. Returning true consumes
		// the long press, so no item click follows it.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (position >= 4) {
				longIndex = position;
				Intent intent = new Intent(ModeActivity.this,
						ModeStyleActivity.class);
				intent.putExtra("mode_style", position);
				startActivityForResult(intent, REQ_STYLE);
			}
			return true;
		}
	};

	/**
	 * true shows the draggable bars; false first copies the speed and brightness values and labels
	 * into the read-only copies, then shows those. The white copy is kept in step by
	 * wBrightBarChangeListener.
	 */
	private void seekBarSwitch(boolean live) {
		if (live) {
			seekBarLayout.setVisibility(View.VISIBLE);
			seekBarLayout2.setVisibility(View.GONE);
		} else {
			speedText2.setText(speedText.getText().toString());
			brightText2.setText(brightText.getText().toString());
			speed2.setProgress(speed.getProgress());
			bright2.setProgress(bright.getProgress());
			seekBarLayout.setVisibility(View.GONE);
			seekBarLayout2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the status flag of the current item in the active tab, skipping indexes of 12 or more,
	 * then refreshes that tab's grid.
	 */
	private void modeZoneSwitch(boolean status) {
		if (defaultRbt.isChecked()) {
			if (defIndex < 12) {
				lightStyles.get(defIndex).setStatus(status);
			}
			defAdapter.notifyDataSetChanged();
		} else if (customRbt.isChecked()) {
			if (cusIndex < 12) {
				lightDIYs.get(cusIndex).setStatus(status);
			}
			cusAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Marks the style selected, loads its speed and brightness into the live bars and sends it.
	 * Those setProgress calls fire the bar listeners when the value changes, and they send the
	 * style too; the RGBW branch copies the current white bar value into the style first.
	 */
	private void defPlay() {
		defAdapter.setSelectedPosition(defIndex);
		lightStyles.get(defIndex).setStatus(true);
		LightStyle lightStyle = lightStyles.get(defIndex);
		speed.setProgress(lightStyle.getSpeed());
		bright.setProgress(lightStyle.getBright());
		if (isRgb) {
			Manager.getInstance(app).setStyleRGB(zones, lightStyle,ip);
		} else {
			lightStyle.setWhiteBright(wBright.getProgress());
			Manager.getInstance(app).setStyleRGBW(zones, lightStyle,ip);
		}
		defAdapter.notifyDataSetChanged();
	}

	/**
	 * Same steps as defPlay for the custom item at cusIndex.
	 */
	private void cusPlay() {
		cusAdapter.setSelectedPosition(cusIndex);
		lightDIYs.get(cusIndex).setStatus(true);
		LightDIY lightDIY = lightDIYs.get(cusIndex);
		speed.setProgress(lightDIY.getSpeed());
		bright.setProgress(lightDIY.getBright());
		if (isRgb) {
			Manager.getInstance(app).setDiyRGB(zones, lightDIY,ip);
		} else {
			lightDIY.setWhiteBright(wBright.getProgress());
			Manager.getInstance(app).setDiyRGBW(zones, lightDIY,ip);
		}
		cusAdapter.notifyDataSetChanged();
	}

	/**
	 * Saves custom palettes, writes the active tab's list back to the light data, records the
	 * selection string, returns the white level as mode_white with RESULT_OK and finishes.
	 * Example: after a click in the default tab on index 3 with play off it stores def@3; with
	 * play on it stores def@12 whatever the index.
	 */
	@Override
	public void onBackPressed() {
		saveCustomColor();
		if (defaultRbt.isChecked()) {
			if (isRgb) {
				app.getLightData().setRgbStyles(lightStyles);
			} else {
				app.getLightData().setRgbwStyles(lightStyles);
			}
		} else if (customRbt.isChecked()) {
			if (isRgb) {
				app.getLightData().setRgbDiys(lightDIYs);
			} else {
				app.getLightData().setRgbwDiys(lightDIYs);
			}
		}
		preferences=getSharedPreferences("MODE_SELECT", MODE_PRIVATE);
		if(isTouch){
			if(play.isChecked()){
				if(defaultRbt.isChecked()){
					preferences.edit().putString("MODE_SELECT", "def@12").commit();
				}else if(customRbt.isChecked()){
					preferences.edit().putString("MODE_SELECT", "cus@12").commit();
				}
			}else if(defaultRbt.isChecked()){
				preferences.edit().putString("MODE_SELECT", "def@"+defIndex).commit();
			}else if(customRbt.isChecked()){
				preferences.edit().putString("MODE_SELECT", "cus@"+cusIndex).commit();
			}
		}else{
			preferences.edit().putString("MODE_SELECT", null).commit();
		}
		Intent i=new Intent();
		i.putExtra("mode_white", wBright.getProgress());
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Tells ModeSetActivity which tab and mode are active; with neither radio checked no extras
	 * are added.
	 */
	private void go2ModeSet() {
		Intent intent = new Intent(ModeActivity.this, ModeSetActivity.class);
		if (defaultRbt.isChecked()) {
			intent.putExtra("mode_is_def", true);
			intent.putExtra("mode_is_rgb", isRgb);
		} else if (customRbt.isChecked()) {
			intent.putExtra("mode_is_def", false);
			intent.putExtra("mode_is_rgb", isRgb);
		}
		startActivityForResult(intent, REQ_SET);
	}

	/**
	 * Passes the current custom palette, its index, the mode, zones and ip; the cast requires
	 * getColors() to return an ArrayList. The edited list comes back through onActivityResult
	 * under REQ_EDIT.
	 */
	private void go2ColorEdit() {
		Intent intent = new Intent(ModeActivity.this, ColorEditActivity.class);
		intent.putExtra(IP, ip);
		intent.putIntegerArrayListExtra(ITEM_COLORS,
				(ArrayList<Integer>) cusColors.get(cusIndex).getColors());
		intent.putExtra(EDITITEM, cusIndex);
		intent.putExtra(ISRGB, isRgb);
		intent.putExtra("zones", zones);
		startActivityForResult(intent, REQ_EDIT);
	}

	/**
	 * Cancelled results are ignored. For REQ_EDIT the returned colors replace the current custom
	 * palette, then are sent and previewed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_STYLE:
				requestStyle(data);
				break;
			case REQ_EDIT:
				ArrayList<Integer> colors = data
						.getIntegerArrayListExtra("colors");
				cusColors.get(cusIndex).setColors(colors);
				setCustomItemColor(colors);
				colorShower.initColor(cusColors.get(cusIndex).getColors());
				break;
			}
		}
	}

	/**
	 * Applies the picked type to the long-pressed item in the active tab. The type defaults to 2
	 * when the extra is absent; values 1 to 4 become the item's type, while any other value leaves
	 * it unchanged but is still saved in MODE_STYLE under a key such as defRgbw_7. The item is
	 * resent only when it is also the selected one, so restyling another item sends nothing.
	 */
	private void requestStyle(Intent data) {
		preferences = getSharedPreferences("MODE_STYLE", MODE_PRIVATE);
		int style = data.getIntExtra("mode_style", 2);
		if (defaultRbt.isChecked()) {
			LightStyle lightStyle = lightStyles.get(longIndex);
			if (style == 2) {
				lightStyle.setType(2);
			} else if (style == 1) {
				lightStyle.setType(1);
			} else if (style == 3) {
				lightStyle.setType(3);
			} else if (style == 4) {
				lightStyle.setType(4);
			}
			if (isRgb) {
				preferences.edit().putInt("defRgb_" + longIndex, style)
						.commit();
				if (longIndex == defIndex) {
					Manager.getInstance(app).setStyleRGB(zones, lightStyle,ip);
				}
			} else {
				preferences.edit().putInt("defRgbw_" + longIndex, style)
						.commit();
				if (longIndex == defIndex) {
					// Each RGBW resend here sets the white brightness to 0 before sending.
					lightStyle.setWhiteBright(0);
					Manager.getInstance(app).setStyleRGBW(zones, lightStyle,ip);
				}
			}
			defAdapter.notifyDataSetChanged();
		} else if (customRbt.isChecked()) {
			LightDIY lightDIY = lightDIYs.get(longIndex);
			if (style == 2) {
				lightDIY.setType(2);
			} else if (style == 1) {
				lightDIY.setType(1);
			} else if (style == 3) {
				lightDIY.setType(3);
			} else if (style == 4) {
				lightDIY.setType(4);
			}
			if (isRgb) {
				preferences.edit().putInt("cusRgb_" + longIndex, style)
						.commit();
				if (longIndex == cusIndex) {
					Manager.getInstance(app).setDiyRGB(zones, lightDIY,ip);
				}
			} else {
				preferences.edit().putInt("cusRgbw_" + longIndex, style)
						.commit();
				if (longIndex == cusIndex) {
					lightDIY.setWhiteBright(0);
					Manager.getInstance(app).setDiyRGBW(zones, lightDIY,ip);
				}
			}
			cusAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the preview colors for a default position: entries 0 to 6 hold one color each, 7 to
	 * 9 two, 10 three and 11 all seven. Example: position 8 gives sky blue then orange red.
	 */
	private List<Integer> getDefColor(int colorNum) {
		int green = Color.rgb(0, 170, 0);
		int skyBlue = Color.rgb(0, 165, 255);
		int orangeRed = Color.rgb(255, 25, 0);
		int red = Color.rgb(255, 0, 0);
		int purple = Color.rgb(255, 0, 255);
		int cyan = Color.rgb(0, 255, 255);
		int white = Color.rgb(255, 255, 255);

		ModeColor color1 = new ModeColor();
		color1.addColor(green);
		defColors.add(color1);

		ModeColor color2 = new ModeColor();
		color2.addColor(skyBlue);
		defColors.add(color2);

		ModeColor color3 = new ModeColor();
		color3.addColor(orangeRed);
		defColors.add(color3);

		ModeColor color4 = new ModeColor();
		color4.addColor(red);
		defColors.add(color4);

		ModeColor color5 = new ModeColor();
		color5.addColor(purple);
		defColors.add(color5);

		ModeColor color6 = new ModeColor();
		color6.addColor(cyan);
		defColors.add(color6);

		ModeColor color7 = new ModeColor();
		color7.addColor(white);
		defColors.add(color7);

		ModeColor color8 = new ModeColor();
		color8.addColor(green);
		color8.addColor(skyBlue);
		defColors.add(color8);

		ModeColor color9 = new ModeColor();
		color9.addColor(skyBlue);
		color9.addColor(orangeRed);
		defColors.add(color9);

		ModeColor color10 = new ModeColor();
		color10.addColor(orangeRed);
		color10.addColor(green);
		defColors.add(color10);

		ModeColor color11 = new ModeColor();
		color11.addColor(green);
		color11.addColor(skyBlue);
		color11.addColor(orangeRed);
		defColors.add(color11);

		ModeColor color12 = new ModeColor();
		color12.addColor(green);
		color12.addColor(skyBlue);
		color12.addColor(orangeRed);
		color12.addColor(red);
		color12.addColor(purple);
		color12.addColor(cyan);
		color12.addColor(white);
		defColors.add(color12);

		return defColors.get(colorNum).getColors();
	}

	/**
	 * Appends the twelve built-in custom palettes of two to eight colors each; initCustomColor
	 * overlays saved palettes by index, so the order here fixes which default each grid position
	 * gets.
	 */
	private void initCustomItem() {
		int red = Color.rgb(255, 0, 0);
		int green = Color.rgb(0, 255, 0);
		int blue = Color.rgb(0, 0, 255);
		int yellow = Color.rgb(255, 255, 0);
		int purple = Color.rgb(255, 0, 255);
		int cyan = Color.rgb(0, 255, 255);
		int white = Color.rgb(255, 255, 255);
		int orange = Color.rgb(255, 97, 0);

		ModeColor color1 = new ModeColor();
		color1.addColor(red);
		color1.addColor(white);
		cusColors.add(color1);

		ModeColor color2 = new ModeColor();
		color2.addColor(green);
		color2.addColor(white);
		cusColors.add(color2);

		ModeColor color3 = new ModeColor();
		color3.addColor(blue);
		color3.addColor(white);
		cusColors.add(color3);

		ModeColor color4 = new ModeColor();
		color4.addColor(red);
		color4.addColor(yellow);
		cusColors.add(color4);

		ModeColor color5 = new ModeColor();
		color5.addColor(red);
		color5.addColor(purple);
		cusColors.add(color5);

		ModeColor color6 = new ModeColor();
		color6.addColor(green);
		color6.addColor(yellow);
		cusColors.add(color6);

		ModeColor color7 = new ModeColor();
		color7.addColor(green);
		color7.addColor(cyan);
		cusColors.add(color7);

		ModeColor color8 = new ModeColor();
		color8.addColor(blue);
		color8.addColor(purple);
		cusColors.add(color8);

		ModeColor color9 = new ModeColor();
		color9.addColor(blue);
		color9.addColor(cyan);
		cusColors.add(color9);

		ModeColor color10 = new ModeColor();
		color10.addColor(yellow);
		color10.addColor(purple);
		color10.addColor(cyan);
		cusColors.add(color10);

		ModeColor color11 = new ModeColor();
		color11.addColor(red);
		color11.addColor(purple);
		color11.addColor(blue);
		color11.addColor(cyan);
		color11.addColor(green);
		color11.addColor(yellow);
		cusColors.add(color11);

		ModeColor color12 = new ModeColor();
		color12.addColor(red);
		color12.addColor(orange);
		color12.addColor(yellow);
		color12.addColor(green);
		color12.addColor(cyan);
		color12.addColor(blue);
		color12.addColor(purple);
		color12.addColor(white);
		cusColors.add(color12);
	}

	/**
	 * Back goes through onBackPressed, so the button saves state the same way as the system back
	 * key.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.mode_back) {
				onBackPressed();
			} else if (v.getId() == R.id.mode_set) {
				go2ModeSet();
			} else if (v.getId() == R.id.mode_edit) {
				go2ColorEdit();
			}
		}
	};

	/**
	 * Builds the same loop masks as sendDefRgbCmd and sends the same loopPlayRgb command.
	 */
	private void test() {
		int[] mask1 = new int[8];
		int[] mask2 = new int[4];
		for (int i = 0; i < 8; i++) {
			if (lightStyles.get(i).isLoop()) {
				mask1[i] = 1;
			} else {
				mask1[i] = 0;
			}
		}

		for (int i = 0; i < 4; i++) {
			if (lightStyles.get(i + 8).isLoop()) {
				mask2[i] = 1;
			} else {
				mask2[i] = 0;
			}
		}
		int value1 = UtilMath.getInt(mask1);
		int value2 = UtilMath.getInt(mask2);
		Manager.getInstance(app).loopPlayRgb(zones[0], 1, value1, value2,ip);
	}

	// 循环播放默认的RGB
	private void sendDefRgbCmd() {
		// Packs the loop flags of items 0 to 7 into mask1 and of items 8 to 11 into mask2, one 0
		// or 1 per item, converts each with UtilMath.getInt and sends them with the value 1 to
		// zones[0] only. Example: looping items 0 and 9 give mask1 {1,0,0,0,0,0,0,0} and mask2
		// {0,1,0,0}. The list needs at least twelve items.
		int[] mask1 = new int[8];
		int[] mask2 = new int[4];
		for (int i = 0; i < 8; i++) {
			if (lightStyles.get(i).isLoop()) {
				mask1[i] = 1;
			} else {
				mask1[i] = 0;
			}
		}

		for (int i = 0; i < 4; i++) {
			if (lightStyles.get(i + 8).isLoop()) {
				mask2[i] = 1;
			} else {
				mask2[i] = 0;
			}
		}
		int value1 = UtilMath.getInt(mask1);
		int value2 = UtilMath.getInt(mask2);
		Manager.getInstance(app).loopPlayRgb(zones[0], 1, value1, value2,ip);
	}

	// 循环播放默认的RGBW
	private void sendDefRgbwCmd() {
		// Same masks as sendDefRgbCmd, but loopPlayRgbw receives the whole zones array.
		int[] mask1 = new int[8];
		int[] mask2 = new int[4];
		for (int i = 0; i < 8; i++) {
			if (lightStyles.get(i).isLoop()) {
				mask1[i] = 1;
			} else {
				mask1[i] = 0;
			}
		}

		for (int i = 0; i < 4; i++) {
			if (lightStyles.get(i + 8).isLoop()) {
				mask2[i] = 1;
			} else {
				mask2[i] = 0;
			}
		}
		int value1 = UtilMath.getInt(mask1);
		int value2 = UtilMath.getInt(mask2);
		Manager.getInstance(app).loopPlayRgbw(zones, 1, value1, value2,ip);
	}

	// 循环播放自定义的RGB
	private void sendCusRgbCmd() {
		// Builds the masks from the custom items' loop flags and passes 2 instead of 1, to
		// zones[0] only.
		int[] mask1 = new int[8];
		int[] mask2 = new int[4];
		for (int i = 0; i < 8; i++) {
			if (lightDIYs.get(i).isLoop()) {
				mask1[i] = 1;
			} else {
				mask1[i] = 0;
			}
		}

		for (int i = 0; i < 4; i++) {
			if (lightDIYs.get(i + 8).isLoop()) {
				mask2[i] = 1;
			} else {
				mask2[i] = 0;
			}
		}
		int value1 = UtilMath.getInt(mask1);
		int value2 = UtilMath.getInt(mask2);
		Manager.getInstance(app).loopPlayDiyRgb(zones[0], 2, value1, value2,ip);
	}

	// 循环播放自定义的RGBW
	private void sendCusRgbwCmd() {
		// Custom RGBW loop: same masks as sendCusRgbCmd and the value 2, sent with every zone in
		// zones.
		int[] mask1 = new int[8];
		int[] mask2 = new int[4];
		for (int i = 0; i < 8; i++) {
			if (lightDIYs.get(i).isLoop()) {
				mask1[i] = 1;
			} else {
				mask1[i] = 0;
			}
		}

		for (int i = 0; i < 4; i++) {
			if (lightDIYs.get(i + 8).isLoop()) {
				mask2[i] = 1;
			} else {
				mask2[i] = 0;
			}
		}
		int value1 = UtilMath.getInt(mask1);
		int value2 = UtilMath.getInt(mask2);
		Manager.getInstance(app).loopPlayDiyRgbw(zones, 2, value1, value2,ip);
	}
}
