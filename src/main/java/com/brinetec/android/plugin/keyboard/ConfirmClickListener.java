/*
 * Handles the confirm key. It reads the typed value from the password display button's text and
 * checks it against the keyboard's minLength. A value that is too short turns the edit area red
 * where the drawable exists, shows a toast and sets pinTooShort. Otherwise it dismisses the
 * keyboard and passes the value to the callback.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.brinetec.android.plugin.util.PluginUtils;

final class ConfirmClickListener implements View.OnClickListener {
	final PasswordKeyboard keyboard;
	private final Button button;

	ConfirmClickListener(final PasswordKeyboard keyboard, final Button button) {
		this.keyboard = keyboard;
		this.button = button;
	}

	public final void onClick(final View view) {
		String value = button.getText().toString();
		// With minLength 6, the value "1234" (length 4) is rejected and "123456" is accepted.
		if (value.length() < keyboard.minLength) {
			String hint = "密码位数不宜小于" + keyboard.minLength + "位";
			int red_bg = PluginUtils.getResourceId(keyboard.context, "brinetec_keyboard_red_bg","drawable");
			// getResourceId yields a positive id only when the drawable is found; without it, the
			// background is left as it is and the toast is still shown.
			if(red_bg>0){
				if(keyboard.digitEditLayout!=null){
					keyboard.digitEditLayout.setBackgroundResource(red_bg);
				}
			}
			Toast.makeText(keyboard.context, hint, Toast.LENGTH_LONG).show();
			keyboard.pinTooShort = true;
		} else {
			// dismiss runs before the callback and clears the static instance, so the callback can
			// open a new keyboard with PasswordKeyboard.show.
			keyboard.dismiss();
			if (keyboard.callback != null) {
				keyboard.callback.onPasswordEntered(value);
			}
		}
	}
}
