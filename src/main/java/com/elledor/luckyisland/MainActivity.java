package com.elledor.luckyisland;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ViewFlipper;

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
		new MainApp((ViewFlipper) findViewById(R.id.reel1),
				(ViewFlipper) findViewById(R.id.reel2),
				(ViewFlipper) findViewById(R.id.reel3),
				(Button) findViewById(R.id.button_spin), this);
	}
}
