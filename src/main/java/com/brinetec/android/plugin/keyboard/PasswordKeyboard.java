/*
 * A full-screen popup numeric password keyboard whose digit keys are shuffled each time it is
 * built. show inflates a portrait or landscape layout and creates the single instance only when
 * none exists. It shows the popup at the bottom of the parent view and stores the callback. init
 * looks up buttons by resource name and attaches listeners. The listeners share the package fields
 * context, digitEditLayout, minLength, pinTooShort and callback. dismiss clears the static
 * instance, so the next show builds a fresh keyboard.
 */
package com.brinetec.android.plugin.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brinetec.android.plugin.util.PluginUtils;

import java.security.SecureRandom;

@SuppressLint("ViewConstructor")
public final class PasswordKeyboard extends PopupWindow {
    /**
     * Holds the keyboard that is currently shown; it is null again once dismiss runs.
     */
    private static PasswordKeyboard instance;//只允许有一个实例
    LinearLayout digitEditLayout;
    KeyboardCallback callback;
    Context context;
    boolean pinTooShort;
    int maxLength = 0;
    int minLength = 0;
    private View keyboardView;
    private int orientation=0;//1：竖屏，其他：横屏

    private PasswordKeyboard(View keyboardView, Context context, int minLength,
                             int maxLength, int orientation) {
        // The popup fills its parent in both directions and is created with focusable set to
        // false.
        super(keyboardView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, false);
        this.context = context;
        this.keyboardView = keyboardView;
        this.maxLength = maxLength;
        this.minLength = minLength;
        this.orientation = orientation;
        init();
    }
    
    private View findView(String id){
    	return PluginUtils.findViewByName(keyboardView, context, id);
    }
    
    /**
     * 显示密码键盘，已有实例时直接返回该实例
     */
    public static PasswordKeyboard show(Context context, View parentView,int minLength,int maxLength,int orientation,KeyboardCallback callback) {
    	// The layout is inflated on every call, but it is only used when a new instance is created
    	// below.
    	View keyboardView;
    	if(orientation==1){
    		keyboardView = PluginUtils.inflateLayout(context, "brinetec_plugin_keyboard");
    	}else{
    		keyboardView = PluginUtils.inflateLayout(context, "brinetec_plugin_keyboard_land");
    	}
        // While a keyboard exists, the new arguments, including the callback, are ignored and the
        // existing keyboard is returned.
        if (instance == null) {
            instance = new PasswordKeyboard(keyboardView, context,minLength,maxLength,
            		orientation
            		);
            instance.setBackgroundDrawable(new BitmapDrawable());
            instance.update();
            // The popup is anchored at the bottom of the window that holds parentView, with no
            // offset.
            instance.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            instance.callback = callback;
        }
        return instance;
    }

    private void init() {
    	findView("brinetec_digitBodyLayout").setVisibility(View.VISIBLE);
    	digitEditLayout = (LinearLayout)findView("brinetec_keyboard_editText");
        Button oneOne = (Button)findView("brinetec_keyboard_password");
        oneOne.setTextColor(Color.BLACK);
    	oneOne.setOnClickListener(new PasswordHintClearListener(this,oneOne));
        int[] digits = new int[10];
        int[] _digits = new int[10];
        // Fills _digits with 0..9 as the pool that the shuffle draws from.
        for (int i = 0; i < 10; i++) {
            _digits[i] = i;
        }
        // 随机打乱数字键的顺序
        SecureRandom random = new SecureRandom();
        // A Fisher-Yates draw: each pass picks a random slot among the 10-i still in the pool,
        // takes its digit, and moves the pool's last digit into that slot. For example, with i=0
        // and index=3, digits[0]=3 and _digits[3] becomes 9. Each digit 0-9 ends up on exactly one
        // key.
        for (int i = 0; i < 10; i++) {
            int index = random.nextInt(10 - i);
            digits[i] = _digits[index];
            _digits[index] = _digits[10 - 1 - i];
        }
        for (int i = 0; i < 10; i++) {
            // Needs layout buttons named brinetec_digit_0 to brinetec_digit_9; a missing id gives a
            // null button and a NullPointerException here.
            Button digit = (Button)findView("brinetec_digit_" + i);
            digit.setText(String.valueOf(digits[i]));
            // Every digit key shares the single display button, oneOne, with the clear and confirm
            // listeners.
            digit.setOnClickListener(new DigitClickListener(this,oneOne));
        }
        Button digitClear = (Button)findView("brinetec_digit_clear");
        digitClear.setOnClickListener(new ClearClickListener(this,oneOne));
        
        Button keyboardCancel = (Button)findView("brinetec_keyborad_cancel");
        keyboardCancel.setOnClickListener(new CancelClickListener(this));
        
        Button confirmButton = (Button)findView("brinetec_confirm_keyboard");
        confirmButton.setOnClickListener(new ConfirmClickListener(this,oneOne));
    }

    @Override
    public final void dismiss() {
        // The static reference is cleared after the window closes; this lets show create a
        // keyboard again.
        super.dismiss();
        instance = null;
    }

}
