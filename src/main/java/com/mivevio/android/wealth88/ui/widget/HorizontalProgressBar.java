/*
 * Progress bar that takes all its drawing from TxtBarProgressView; its three constructors only
 * pass the usual View arguments on.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向百分比进度条（投资进度），绘制与 {@link TxtBarProgressView} 相同。
 */
public class HorizontalProgressBar extends TxtBarProgressView {

	public HorizontalProgressBar(Context context) {
		super(context);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
