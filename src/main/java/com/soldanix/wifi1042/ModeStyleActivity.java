package com.soldanix.wifi1042;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soldanix.base.ui.BaseActivity;

/**
 * Offers the four types of a default mode and hands the one chosen back as "mode_style".
 */
public class ModeStyleActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_style);
	}

	// The buttons' onClick: each button's tag is its type.
	public void choose(View v) {
		Intent data = new Intent();
		data.putExtra("mode_style", Integer.parseInt((String) v.getTag()));
		setResult(RESULT_OK, data);
		finish();
	}
}
