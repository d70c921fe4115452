/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: a digit key of PasswordKeyboard. It appends the key's digit to the entry button, up to
 * maxLength digits when maxLength is above 0.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;
import android.widget.Button;

final class DigitClickListener implements View.OnClickListener {
	final PasswordKeyboard keyboard;
	private final Button button;

	DigitClickListener(final PasswordKeyboard keyboard, final Button button) {
		this.keyboard = keyboard;
		this.button = button;
	}

	public final void onClick(final View view) {
		CharSequence value = button.getText();
		if (keyboard.maxLength > 0 && value.length() >= keyboard.maxLength) {
			return;
		}
		keyboard.pinTooShort = false;
		button.setText(value.toString() + ((Button) view).getText());
	}
}
