/*
 * Formats typed text into space-separated digit groups as it changes. init makes this view its own
 * focus listener and adds a TextWatcher whose onTextChanged calls show. show first runs
 * inputSelect, which sets showType, showMobileType and the input type from the current text. When
 * showType is set, show strips all spaces and rebuilds the text in groups, 3-4-4 for the mobile
 * case and fours otherwise. The rebuild calls setText, which fires the watcher again, so the isRun
 * flag makes that nested pass return at once.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义输入框,每四位隔一个空格
 */
public class AddSpaceEditText extends EditText implements
		android.view.View.OnFocusChangeListener {
	/** 删除按钮的引用 */
	private Drawable mClearDrawable;
	/** 控件是否有焦点 */
	private boolean hasFoucs;
	/**
	 * Turns on space insertion in show; inputSelect rewrites it on text changes, so a value set
	 * from outside can be overwritten on the next edit.
	 */
	public boolean showType = false;
	/**
	 * Selects 3-4-4 grouping instead of plain groups of four; it is set and cleared together with
	 * showType.
	 */
	public boolean showMobileType = false;


	public AddSpaceEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AddSpaceEditText(Context context) {
		this(context, null);
	}

	public AddSpaceEditText(Context context, AttributeSet attrs) {
		// 这里构造方法也很重要，不加这个很多属性不能在XML里面定义
		this(context, attrs, android.R.attr.editTextStyle);
	}


	private void init() {
		this.setOnFocusChangeListener(this);
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int count,
					int after) {

				// The clear icon is only toggled while focused; hasFoucs is kept by onFocusChange,
				// which runs only while this view stays its own focus listener.
				if (hasFoucs) {
					// 设置清除按钮的显现与隐藏
					setClearIconVisible(s.length() > 0);
				}
				show(s);
			}
			

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
			
		});

	}

	/**
	 * Set before the rebuilt text is written back, so the nested onTextChanged caused by setText
	 * returns early; that nested call clears it again, ready for the next real edit.
	 */
	private boolean isRun = false; // 是否需要继续执行
	private String inputStr = "";

	// 根据输入内容决定输入类型及是否插入空格
	private void inputSelect() {
		String txt = getText().toString();
		Pattern p = Pattern.compile("[0-9]*");
		p.matcher(txt);
		// The three checks run in order, so later matches override earlier ones: empty text resets
		// to plain text input, text accepted by Commom.isMobileBefore3 switches to number input
		// with 3-4-4 grouping, and letter text turns grouping off but keeps whatever input type
		// was set.
		if(AndroidUtils.isTextEmpty(txt)){
			showType = false;
			showMobileType = false;
			this.setInputType(InputType.TYPE_CLASS_TEXT);
		} 
		if(Commom.isMobileBefore3(txt)){
			showType = true;
			showMobileType = true;
			this.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// Matches the whole text as at most one leading digit followed by one or more ASCII
		// letters, e.g. "a" or "5ab" but not "12ab".
		Pattern pattern2 = Pattern//匹配上数字或字母
				.compile("(\\d)?+[a-zA-Z]+");
		Matcher matcher2 = pattern2.matcher(txt);
		if(matcher2.matches()){
			showType = false;
			showMobileType = false;
		}
		
	}

	// 控制插入空格操作
	private void show(CharSequence s) {
		inputSelect();

		if (showType) {
			if (isRun) {
				isRun = false;
				return;
			} else {
				isRun = true;
				inputStr = "";
				String newStr = s.toString().replace(" ", "");// 每次均把空格去除,后面再重新拼
				int index = 0;// 拼接的下标;
				/*
				 * 先拼前几,规则如下: 手机:"138 0000 0000" 正则:3-4-4
				 * 其他信用卡等皆为4-4-4-4
				 */

				if (showMobileType && 3 < newStr.length()) {
					// Example: "13800000000" (11 digits) gives "138 " and index 3; the loop adds
					// "0000 " once, since 7 < 11 fails next; the tail adds "0000", giving "138
					// 0000 0000". The strict < keeps a trailing space off when the length fits the
					// groups exactly.
					inputStr += newStr.substring(index, 3) + " ";
					index += 3;
				}

				while ((index + 4) < newStr.length()) {
					inputStr += newStr.substring(index, index + 4) + " ";
					index += 4;
				}
				// 拼后面
				inputStr += newStr.substring(index, newStr.length());
				// setText这个过程会重新调用一次显示，别忘了将flag置false

				setText(inputStr);
				// The cursor always moves to the end, including after an edit in the middle of the
				// text.
				setSelection(inputStr.length());
			}
		}
	}

	/**
	 * 记录控件是否有焦点
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;

	}

	/*
	 * 设置清除图标的显示与隐藏
	 */
	protected void setClearIconVisible(boolean visible) {
		

	}

	/**
	 * 点击右侧图标区域时清空文本
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Index 2 is the right drawable. The tap counts when x lies between the start of the
			// total right padding, which includes the drawable, and the inner edge of the plain
			// padding, i.e. over the drawable; the event still goes to super.
			if (getCompoundDrawables()[2] != null) {

				boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (isInnerWidth) {
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);

	}

	public void showDeleteIcon(boolean isShow) {
		// 获取EditText的DrawableRight,因为只可能拉右边或者不拉,所以固定为2
		if (isShow) {
			// Uses the right drawable from XML if present, else loads delete_text_button, and
			// sizes it to its intrinsic bounds; passing false does nothing.
			mClearDrawable = getCompoundDrawables()[2];
			if (mClearDrawable == null) {
				mClearDrawable = getResources().getDrawable(
						R.drawable.delete_text_button);
			}
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
					mClearDrawable.getIntrinsicHeight());
			setClearIconVisible(false);
		}
	}


	/**
	 * True only if every char passes Character.isDigit, which includes non-ASCII digits; an empty
	 * string returns true and null throws NullPointerException.
	 */
	public static boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

}
