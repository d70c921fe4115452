/*
 * Tapping the password display button clears its hint text, so the typed digits show without the
 * placeholder.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;
import android.widget.Button;

final class PasswordHintClearListener implements View.OnClickListener {
	final PasswordKeyboard keyboard;
	private final Button button;

	PasswordHintClearListener(final PasswordKeyboard keyboard,
			final Button button) {
		this.keyboard = keyboard;
		this.button = button;
	}

	public final void onClick(final View view) {
		button.setHint("");
	}
}
