package com.mivevio.android.wealth88.ui.widget.subpwd;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mivevio.android.wealth88.R;

/**
 * 底部弹出、宽度撑满的交易密码对话框，内容为 {@link PayPasswordView#getView()}。
 */
public class DialogPwdWidget extends Dialog {

	public DialogPwdWidget(Context context, View contentView) {
		super(context, R.style.theme_customDialog);
		setContentView(contentView);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
