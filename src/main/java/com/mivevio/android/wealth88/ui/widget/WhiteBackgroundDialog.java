/*
 * Dialog that uses the theme_customDialog style and shows the caller's view as its entire content.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mivevio.android.wealth88.R;

/**
 * 无标题、透明窗口的对话框，内容（白色背景的布局）由调用者传入，按钮事件也由调用者设置。
 */
public class WhiteBackgroundDialog extends Dialog {

	public WhiteBackgroundDialog(Context context, View contentView) {
		super(context, R.style.theme_customDialog);
		setContentView(contentView);
	}
}
