/*
 * Gives a grid one TextView per entry of its list, labelled with the entry's number counted from 1
 * and its type. The cell at selectedPosition gets the playing colour only while its mode's status
 * is also true. Both must be set before the grid redraws for the highlight to show.
 */
package com.soldanix.wifi1042.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldanix.bean.LightStyle;
import com.soldanix.wifi1042.R;

import java.util.List;

/**
 * The part the mode grids share: one cell for each of the modes, showing its number and type. The
 * selected cell shows apart while it plays.
 */
public class ModeGridAdapter<T extends LightStyle> extends BaseAdapter {
	private final Context context;
	private final List<T> items;
	/**
	 * -1 matches no cell, so nothing shows as playing until a position is set.
	 */
	private int selectedPosition = -1;

	public ModeGridAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, so both text and background are set on every call.
		TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
		T item = items.get(position);
		cell.setText(context.getString(R.string.mode_cell, position + 1, item.getType()));
		boolean playing = position == selectedPosition && item.isStatus();
		cell.setBackgroundResource(playing ? R.color.cell_playing : R.color.cell);
		return cell;
	}
}
