package com.elledor.models;

import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Drives one reel: each run() flips the flipper once and reschedules itself every delay ms until
 * doneSpinning is set. Must be created on a thread with a Looper, since it creates a Handler.
 */
public class FruitScreen implements Runnable {

	private ViewFlipper viewflipper;
	private int delay;
	private boolean doneSpinning = false;
	private int mSpeed;
	private Handler handler = new Handler();

	public int getmSpeed() {
		return mSpeed;
	}

	public void setmSpeed(int mSpeed) {
		this.mSpeed = mSpeed;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public ViewFlipper getViewflipper() {
		return viewflipper;
	}

	public void setViewflipper(ViewFlipper viewflipper) {
		this.viewflipper = viewflipper;
	}

	public boolean isDoneSpinning() {
		return doneSpinning;
	}

	public void setDoneSpinning(boolean doneSpinning) {
		this.doneSpinning = doneSpinning;
	}

	@Override
	public void run() {
		// Reschedules itself and flips once per call until spinning is stopped
		if (!isDoneSpinning()) {
			// Scheduled before flipping, so the next tick is queued even while this flip animates;
			// setting doneSpinning stops it at the next tick, not instantly. A tick still queued from
			// an earlier spin is dropped, so a restart runs one loop only.
			handler.removeCallbacks(this);
			handler.postDelayed(this, delay);
			flip();
		}

	}

	private void flip() {
		Animation inFromBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0f);

		inFromBottom.setInterpolator(new AccelerateInterpolator());
		// Animation length equals mSpeed; with the defaults of 80 ms each, a flip ends about when
		// the next one starts.
		inFromBottom.setDuration(mSpeed);

		Animation outToTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				-1f);
		outToTop.setInterpolator(new AccelerateInterpolator());
		outToTop.setDuration(mSpeed);

		viewflipper.clearAnimation();
		viewflipper.setInAnimation(inFromBottom);
		viewflipper.setOutAnimation(outToTop);

		// Moves backwards through the children, wrapping from 0 to 2, so the flipper is assumed to
		// hold exactly three children.
		if (viewflipper.getDisplayedChild() == 0) {
			viewflipper.setDisplayedChild(2);
		} else {
			viewflipper.showPrevious();
		}
	}

}
