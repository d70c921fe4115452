/*
 * Shows a title and content notice as a full-screen overlay. The overlay is added straight to the
 * system WindowManager rather than to an Activity's view tree, so it can appear over any screen
 * from any Context. Tapping anywhere on it removes it.
 */
package com.mivevio.android.wealth88.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

public class WindowsUtils {

    public void showPushTxtWindow(Context cx, String title, String content) {
        final WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
        final View mWindowView = LayoutInflater.from(cx).inflate(R.layout.dialog_notice, null);
        // TYPE_SYSTEM_ERROR is a system overlay window type, which Android allows only with the
        // system-alert-window permission. FLAG_ALT_FOCUSABLE_IM together with a transparent pixel
        // format lets the layout's own background decide what shows through.
        WindowManager.LayoutParams mWinLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.TRANSPARENT);
        mWinLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeViewImmediate detaches the window at once, inside the click, instead of
                // waiting for the next frame.
                wm.removeViewImmediate(mWindowView);
            }
        });
        
        TextView mContextView = (TextView) mWindowView.findViewById(R.id.tv_dialog_notice_content);
        TextView mTitleView = (TextView) mWindowView.findViewById(R.id.tv_dialog_notice_title);
        mContextView.setText(content);
        mTitleView.setText(title);
        wm.addView(mWindowView,mWinLayoutParams);
    }
}
