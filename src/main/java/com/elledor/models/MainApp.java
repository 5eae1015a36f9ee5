/*
 * Connects three reels to one button and checks for a win once the last reel stops. Button presses
 * step through a four-state cycle: the first press starts all reels, the next three stop reels
 * one, two and three in order, and the last of these checks the result. On a win, a sound plays,
 * the jackpot image appears and the button is disabled until the image is tapped. The reels and
 * checkResult create Handlers, so this class must be built on a thread with a Looper, such as the
 * UI thread.
 */
package com.elledor.models;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.elledor.luckyisland.R;

import java.io.IOException;

public class MainApp {

	private Activity activity;
	private Button spinButton;
	private ImageView jackpotImage;
	private MusicState musicState;
	private MusicState winningState;
	private FruitScreen fruitScreen1 = new FruitScreen();
	private FruitScreen fruitScreen2 = new FruitScreen();
	private FruitScreen fruitScreen3 = new FruitScreen();
	/**
	 * Both values are 80 ms, so each reel flips every 80 ms with an 80 ms slide, and one flip ends
	 * about when the next begins.
	 */
	private int mSpeed = 80;
	private int delay = 80;
	private State currentState;

	private enum MusicState {
		START, STOP
	}

	private enum State {
		START, FIRST_SPIN, SECOND_SPIN, THIRD_SPIN
	}

	public MainApp(ViewFlipper mViewFlipper1, ViewFlipper mViewFlipper2,
			ViewFlipper mViewFlipper3, Button mButton, Activity mActivity) {
		this.activity = mActivity;
		this.jackpotImage = activity.findViewById(R.id.image_jackpot);
		winningState = MusicState.START;
		currentState = State.START;
		fruitScreen1.setmSpeed(mSpeed);
		fruitScreen1.setDelay(delay);

		fruitScreen2.setmSpeed(mSpeed);
		fruitScreen2.setDelay(delay);

		fruitScreen3.setmSpeed(mSpeed);
		fruitScreen3.setDelay(delay);

		fruitScreen1.setViewflipper(mViewFlipper1);
		fruitScreen2.setViewflipper(mViewFlipper2);
		fruitScreen3.setViewflipper(mViewFlipper3);

		spinButton = mButton;
		spinButton.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// Each press moves the state one step, and THIRD_SPIN leads back to START, so four
				// presses make one full round.
				switch (currentState) {
				case START:
					spinButton.setBackground(activity.getResources()
							.getDrawable(R.drawable.img_button_onclick));

					// The flags are cleared before run(), because run() does nothing while
					// doneSpinning is true, so reels stopped in the last round would not restart.
					fruitScreen1.setDoneSpinning(false);
					fruitScreen2.setDoneSpinning(false);
					fruitScreen3.setDoneSpinning(false);
					fruitScreen1.run();
					fruitScreen2.run();
					fruitScreen3.run();
					currentState = State.FIRST_SPIN;
					break;
				case FIRST_SPIN:
					// The reel stops at its next tick rather than at once, so it may flip one more
					// time after the press.
					fruitScreen1.setDoneSpinning(true);
					currentState = State.SECOND_SPIN;
					break;
				case SECOND_SPIN:
					fruitScreen2.setDoneSpinning(true);
					currentState = State.THIRD_SPIN;
					break;
				case THIRD_SPIN:
					fruitScreen3.setDoneSpinning(true);
					// Once reel three's flag is set, its queued tick returns without flipping, so
					// the children read here are final.
					checkResult();
					spinButton.setBackground(activity.getResources()
							.getDrawable(R.drawable.img_button));
					currentState = State.START;
					break;

				default:
					break;
				}
			}
		});

		jackpotImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when a win has disabled the button; otherwise a tap does nothing.
				if (!spinButton.isEnabled()) {
					spinButton.setEnabled(true);
					jackpotImage.setVisibility(View.GONE);
				}

			}
		});
	}

	private void checkResult() {
		int result1 = fruitScreen1.getViewflipper().getDisplayedChild();
		int result2 = fruitScreen2.getViewflipper().getDisplayedChild();
		int result3 = fruitScreen3.getViewflipper().getDisplayedChild();

		// Compares child indices, so a win means all three reels show the same position: for
		// example, 2, 2, 2 wins and 2, 2, 0 does not.
		if (result1 == result2 && result2 == result3) {
			final MediaPlayer winningSound = MediaPlayer.create(activity,
					R.raw.win);
			winningSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each player is released when its sound finishes.
					mp.release();
				}
			});
			if (winningState == MusicState.START) {
				// The sound, the image and disabling the button are held back 200 ms after the
				// last press.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						winningSound.start();
						jackpotImage.setVisibility(View.VISIBLE);
						spinButton.setEnabled(false);
					}
				}, 200);
			} else {
				if (winningState == MusicState.STOP) {
					try {
						winningSound.prepare();
						winningSound.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
