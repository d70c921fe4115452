/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: the callback PasswordKeyboard gives the confirmed password to.
 */
package com.brinetec.android.plugin.keyboard;

public interface KeyboardCallback {

	/** 用户确认输入的密码 */
	void onPasswordEntered(String password);
}
