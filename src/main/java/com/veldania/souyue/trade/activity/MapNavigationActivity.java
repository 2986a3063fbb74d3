/*
 * Fills the three text views of trade_map_navigation from the intent's title, address, latitude
 * and longtitude string extras.
 */
package com.veldania.souyue.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.souyue.R;

/** A company's place: title, address and coordinates (no map is drawn). */
public class MapNavigationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_map_navigation);
		// Senders must use the key spelled longtitude; a missing extra comes back null, so the
		// coordinate line then reads "null, null".
		Intent i = getIntent();
		((TextView) findViewById(R.id.trade_map_title)).setText(i.getStringExtra("title"));
		((TextView) findViewById(R.id.trade_map_address)).setText(i.getStringExtra("address"));
		((TextView) findViewById(R.id.trade_map_location)).setText(
				i.getStringExtra("latitude") + ", " + i.getStringExtra("longtitude"));
	}
}
