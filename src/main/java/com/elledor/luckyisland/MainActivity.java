package com.elledor.luckyisland;

import android.app.Activity;
import android.os.Bundle;

import com.elledor.models.MainApp;

/**
 * The launcher: shows the three reels, the spin button and the hidden jackpot image, and hands
 * them to MainApp, which wires every button and rule.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The layout must be set first; before setContentView, findViewById finds none of these
		// views.
		new MainApp(findViewById(R.id.reel1), findViewById(R.id.reel2),
				findViewById(R.id.reel3), findViewById(R.id.button_spin), this);
	}
}
