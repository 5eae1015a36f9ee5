/*
 * Checks the alert helper on a plain Robolectric activity. callAlert must show a dialog with the
 * given message, and its negative button must close it and call the listener once with a null
 * view. A null or empty label must fall back to Ok, and no listener is needed.
 */
package com.elledor.utilities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Clicks the negative button and idles the main looper so the dismissal runs, then returns the
	 * label the button had.
	 */
	private String pressButton(AlertDialog dialog) {
		String text = dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return text;
	}

	@Test
	public void alertShowsTheMessageAndItsButtonDismissesAndCallsTheListenerOnce() {
		List<View> calls = new ArrayList<>();
		AlertDialog dialog = (AlertDialog) Utilities.callAlert("Out of coins", activity, "Retry", calls::add);
		assertTrue(dialog.isShowing());
		assertEquals("Out of coins", shadowOf(dialog).getMessage());
		assertEquals("Retry", pressButton(dialog));
		assertEquals(1, calls.size());
		assertNull(calls.get(0));
	}

	@Test
	public void missingButtonTextBecomesOkAndNoListenerIsNeeded() {
		assertEquals("Ok", pressButton((AlertDialog) Utilities.callAlert("a", activity, null, null)));
		assertEquals("Ok", pressButton((AlertDialog) Utilities.callAlert("b", activity, "", null)));
	}
}
