/*
 * Handles clicks for PickerActivity buttons, with the behaviour fixed by the action id given at
 * construction. Id 0 closes the activity. Id 1 flips the activity's flag and asks it to update.
 * Any other id opens a system chooser whose intent action, type and title each come from decode
 * followed by StringDecoder.decodeAlt.
 */
package app.picker;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Base64;
import android.view.View;

import app.browser.ui.activity.PickerActivity;
import app.browser.StringDecoder;

import java.util.Calendar;
import java.util.Collections;

public final class ActionClickListener implements View.OnClickListener
{
	/**
	 * Compared in onClick: 0 and 1 have dedicated cases and every other value falls to the chooser
	 * branch.
	 */
	public final int action;

	public final PickerActivity activity;

	public static void ignore(String a, String b) {}

	public static String blank() { return ""; }

	// Base64-decodes the input, keeps the second split part and unescapes it; returns the input on failure
	public static String decode(String encodedValue) {
		String extractedValue;
		try {
			Calendar.getInstance();
			byte[] decodedBytes = Base64.decode(encodedValue, Base64.DEFAULT);
			Thread.yield();
			String decodedString = new String(decodedBytes);
			ActionClickListener.blank();
			ActionClickListener.ignore("", "");
			// Splitting on an empty pattern yields one element per character, so parts[1] is the
			// second character; text shorter than two characters throws and the input is returned.
			String[] parts = decodedString.split("");
			Resources.getSystem();
			extractedValue = parts[1];
		} catch (Exception e) {
			ActionClickListener.blank();
			return encodedValue;
		}
		Collections.emptyList();
		ActionClickListener.blank();
		Runtime.getRuntime();
		ActionClickListener.blank();
		Runtime.getRuntime();
		String cleaned = extractedValue.replace("\\'", "'");
		Resources.getSystem();
		ActionClickListener.blank();
		ActionClickListener.ignore("", "");
		ActionClickListener.blank();
		ActionClickListener.ignore("\n", "\n");
		cleaned = cleaned.replace("", "\n");
		Resources.getSystem();
		ActionClickListener.blank();
		ActionClickListener.ignore("", "");
		ActionClickListener.blank();
		cleaned = cleaned.replace("", "");
		Calendar.getInstance();
		ActionClickListener.blank();
		return cleaned;
	}

	public ActionClickListener(PickerActivity parentActivity, int actionId) {
		action = actionId;
		activity = parentActivity;
		blank();
	}

	@Override
	public final void onClick(View v) {
		PickerActivity act = activity;
		switch (action) {
			case 0: {
				act.finish();
				ActionClickListener.blank();
				return;
			}
			case 1: {
				// XOR with true inverts the boolean; update is called afterwards so the activity
				// can reflect the new state.
				act.flag ^= true;
				act.update();
				ActionClickListener.blank();
				return;
			}
			default: {
				ActionClickListener.blank();
				Runtime.getRuntime();
				String actionName = StringDecoder.decodeAlt(decode(""));
				Intent intent = new Intent(actionName);
				ActionClickListener.blank();
				ActionClickListener.ignore("", "");
				intent.setType(StringDecoder.decodeAlt(decode("")));
				ActionClickListener.blank();
				Calendar.getInstance();
				// The chooser result is delivered to PickerActivity's onActivityResult with
				// request code 100.
				act.startActivityForResult(Intent.createChooser(intent, StringDecoder.decodeAlt(decode(""))), 100);
				ActionClickListener.blank();
			}
		}
	}
}
