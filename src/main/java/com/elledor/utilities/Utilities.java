/*
 * Shows a modal alert with a message and one button, and returns the dialog, which is already on
 * screen.
 */
package com.elledor.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

public class Utilities {

	public static Dialog callAlert(final String msg, final Context context,
			String buttonText, final View.OnClickListener listener) {
		// A null or empty label falls back to "Ok".
		if (buttonText == null || buttonText.isEmpty())
			buttonText = "Ok";
		final Dialog dialog;
		DialogInterface.OnClickListener oclistener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The caller's listener runs after the dismiss and receives null, not a view.
				if (listener != null)
					listener.onClick(null);

			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setNegativeButton(buttonText, oclistener);
		dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the dialog do not close it, so the button is the intended way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
