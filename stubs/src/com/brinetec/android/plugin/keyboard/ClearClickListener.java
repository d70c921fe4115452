/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: the clear key of PasswordKeyboard, which empties the entry button.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;
import android.widget.Button;

final class ClearClickListener implements View.OnClickListener {
	final PasswordKeyboard keyboard;
	private final Button button;

	ClearClickListener(final PasswordKeyboard keyboard, final Button button) {
		this.keyboard = keyboard;
		this.button = button;
	}

	public final void onClick(final View view) {
		keyboard.pinTooShort = false;
		button.setText("");
	}
}
