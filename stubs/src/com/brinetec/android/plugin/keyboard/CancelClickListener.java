/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: the cancel key of PasswordKeyboard, which closes the keyboard without a callback.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final PasswordKeyboard keyboard;

	CancelClickListener(final PasswordKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public final void onClick(final View view) {
		keyboard.dismiss();
	}
}
