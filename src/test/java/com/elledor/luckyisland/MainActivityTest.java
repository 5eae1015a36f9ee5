/*
 * Plays the slot machine through Robolectric as a player would: it launches the activity, presses
 * Spin and the jackpot image, and moves the main looper's clock on in 80 ms ticks to watch the
 * reels. Each test starts from open, which registers the win sound's media info and records every
 * MediaPlayer the app creates, so win tests can check both that a sound was made and whether it is
 * playing. Reel faces are read as displayed-child indices.
 */
package com.elledor.luckyisland;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Opens the app as its launcher does and plays it; run alone, it is the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Every MediaPlayer the app creates, in order; it stays empty when no win sound is made.
	 */
	private final List<MediaPlayer> sounds = new ArrayList<>();
	private ViewFlipper[] reels;
	private Button spin;
	private ImageView jackpot;

	@Before
	public void open() {
		// Robolectric plays no files: the win sound needs media info, else MediaPlayer.create gives null
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elledor.luckyisland/" + R.raw.win),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		// Registered before the activity is built, so a player made during setup is recorded too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		reels = new ViewFlipper[] { activity.findViewById(R.id.reel1), activity.findViewById(R.id.reel2),
				activity.findViewById(R.id.reel3) };
		spin = activity.findViewById(R.id.button_spin);
		jackpot = activity.findViewById(R.id.image_jackpot);
	}

	/**
	 * One tick is 80 ms of main-looper time, the step the reels move by; ticks(3) is 240 ms.
	 */
	private void ticks(int count) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(80L * count));
	}

	private int[] faces() {
		return new int[] { reels[0].getDisplayedChild(), reels[1].getDisplayedChild(), reels[2].getDisplayedChild() };
	}

	private int background() {
		return shadowOf(spin.getBackground()).getCreatedFromResId();
	}

	/** Presses Spin, then stops the reels one by one with the given ticks between the stops. */
	private void play(int ticksBeforeSecondStop, int ticksBeforeThirdStop) {
		// The first press starts all reels and ticks(1) turns them from 2 to 1, so the first stop
		// lands on 1. Each later press stops the next reel. With play(3,3), the second and third
		// reels each step three more times, 1 to 0 to 2 to 1, so all three match.
		spin.performClick();
		ticks(1);
		spin.performClick();
		ticks(ticksBeforeSecondStop);
		spin.performClick();
		ticks(ticksBeforeThirdStop);
		spin.performClick();
	}

	@Test
	public void startShowsThreeReelsOfThreeFacesAndHidesTheJackpot() {
		for (ViewFlipper reel : reels)
			assertEquals(3, reel.getChildCount());
		assertTrue(spin.isEnabled());
		assertEquals(R.drawable.img_button, background());
		assertEquals(View.GONE, jackpot.getVisibility());
	}

	@Test
	public void spinTurnsEveryReelOneFaceBackEachTick() {
		spin.performClick();
		assertEquals(R.drawable.img_button_onclick, background());
		assertArrayEquals(new int[] { 2, 2, 2 }, faces());
		// 79 ms is one short of a tick, so the faces must not have moved yet.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(79));
		assertArrayEquals(new int[] { 2, 2, 2 }, faces());
		ticks(1);
		assertArrayEquals(new int[] { 1, 1, 1 }, faces());
		ticks(1);
		assertArrayEquals(new int[] { 0, 0, 0 }, faces());
		ticks(1);
		assertArrayEquals(new int[] { 2, 2, 2 }, faces());
	}

	@Test
	public void pressesStopReelsOneByOneThenSpinAgain() {
		spin.performClick();
		spin.performClick();
		ticks(1);
		assertArrayEquals(new int[] { 2, 1, 1 }, faces());
		spin.performClick();
		ticks(1);
		assertArrayEquals(new int[] { 2, 1, 0 }, faces());
		spin.performClick();
		assertEquals(R.drawable.img_button, background());
		ticks(5);
		assertArrayEquals(new int[] { 2, 1, 0 }, faces());
		spin.performClick();
		assertEquals(R.drawable.img_button_onclick, background());
		// A new spin steps each reel back one face at once, from 2,1,0 to 1,0,2.
		assertArrayEquals(new int[] { 1, 0, 2 }, faces());
		ticks(1);
		assertArrayEquals(new int[] { 0, 2, 1 }, faces());
	}

	@Test
	public void equalFacesPlayTheWinShowTheJackpotAndLockSpin() {
		play(3, 3);
		assertArrayEquals(new int[] { 1, 1, 1 }, faces());
		// At 100 ms the win is not yet shown, though its player already exists. By 200 ms it
		// plays, the jackpot shows and Spin is locked.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, jackpot.getVisibility());
		assertTrue(spin.isEnabled());
		assertFalse(sounds.get(0).isPlaying());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, sounds.size());
		assertTrue(sounds.get(0).isPlaying());
		assertEquals(View.VISIBLE, jackpot.getVisibility());
		assertFalse(spin.isEnabled());
	}

	@Test
	public void differentFacesWinNothing() {
		// The third reel gets one tick instead of three, so it stops on 0 against 1 and 1.
		play(3, 1);
		assertArrayEquals(new int[] { 1, 1, 0 }, faces());
		ticks(10);
		assertTrue(sounds.isEmpty());
		assertEquals(View.GONE, jackpot.getVisibility());
		assertTrue(spin.isEnabled());
	}

	@Test
	public void tappingTheJackpotUnlocksSpinOnlyWhileItIsLocked() {
		// With no ticks between stops, all reels stay on 1, a win. Three ticks (240 ms) pass the
		// delay that locks Spin.
		play(0, 0);
		ticks(3);
		jackpot.performClick();
		assertTrue(spin.isEnabled());
		assertEquals(View.GONE, jackpot.getVisibility());

		// Shown by hand while Spin is enabled, the jackpot ignores a tap.
		jackpot.setVisibility(View.VISIBLE);
		jackpot.performClick();
		assertEquals(View.VISIBLE, jackpot.getVisibility());
	}
}
