package com.mivevio.android.wealth88.ui.widget.subpwd;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

/**
 * 交易密码输入面板：显示支付金额（及使用的88币）、6位密码框和数字键盘。<br>
 * 输满6位时回调 {@link OnPayListener#onSurePay(String)}；面板由调用者放进 {@link DialogPwdWidget} 并负责关闭。
 */
public class PayPasswordView implements View.OnClickListener {

	/** 交易密码位数 */
	private static final int PWD_LENGTH = 6;
	private static final String KEY_DELETE = "delete";
	/** 键盘按键顺序，空串为占位键 */
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE };

	private Context mContext;
	private View mView;
	private TextView[] mPwdBoxes = new TextView[PWD_LENGTH];
	private StringBuilder mPassword = new StringBuilder();
	private OnPayListener mListener;

	/**
	 * @param moneyText 支付金额，如 "￥123.0"
	 * @param coinText 使用的88币，如 "10个"；为空时不显示此行
	 */
	public static PayPasswordView getInstance(String moneyText, String coinText, Context context,
			OnPayListener listener) {
		return new PayPasswordView(moneyText, coinText, context, listener);
	}

	private PayPasswordView(String moneyText, String coinText, Context context, OnPayListener listener) {
		mContext = context;
		mListener = listener;
		mView = LayoutInflater.from(context).inflate(R.layout.widget_pay_password, null);

		((TextView) mView.findViewById(R.id.tv_pay_money)).setText(moneyText);
		if (TextUtils.isEmpty(coinText)) {
			mView.findViewById(R.id.ll_pay_coins).setVisibility(View.GONE);
		} else {
			((TextView) mView.findViewById(R.id.tv_pay_coins)).setText(coinText);
		}
		mView.findViewById(R.id.tv_pay_cancel).setOnClickListener(this);
		mView.findViewById(R.id.tv_pay_forget_pwd).setOnClickListener(this);

		initPwdBoxes((LinearLayout) mView.findViewById(R.id.ll_pay_pwd_boxes));
		initKeyboard((LinearLayout) mView.findViewById(R.id.ll_pay_keyboard));
	}

	public View getView() {
		return mView;
	}

	private void initPwdBoxes(LinearLayout boxes) {
		int divider = dpToPx(1);
		for (int i = 0; i < PWD_LENGTH; i++) {
			if (i > 0) {
				View line = new View(mContext);
				line.setBackgroundColor(mContext.getResources().getColor(R.color.pay_key_divider));
				boxes.addView(line, new LinearLayout.LayoutParams(divider, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			TextView box = new TextView(mContext);
			box.setGravity(Gravity.CENTER);
			box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			box.setTextColor(mContext.getResources().getColor(R.color.pay_text_dark));
			boxes.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			mPwdBoxes[i] = box;
		}
	}

	private void initKeyboard(LinearLayout keyboard) {
		int gap = dpToPx(1);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(mContext);
				row.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(52));
				rowParams.topMargin = gap;
				keyboard.addView(row, rowParams);
			}
			TextView key = new TextView(mContext);
			key.setGravity(Gravity.CENTER);
			key.setTextColor(mContext.getResources().getColor(R.color.pay_text_dark));
			if (KEY_DELETE.equals(KEYS[i])) {
				key.setText(R.string.pay_key_delete);
				key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			} else {
				key.setText(KEYS[i]);
				key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			}
			if (KEYS[i].length() > 0) {
				key.setBackgroundResource(R.drawable.pay_key_bg);
				key.setTag(KEYS[i]);
				key.setOnClickListener(this);
			} else {
				key.setBackgroundColor(mContext.getResources().getColor(R.color.pay_panel_bg));
			}
			LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
			if (i % 3 != 0) {
				keyParams.leftMargin = gap;
			}
			row.addView(key, keyParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay_cancel:
			if (mListener != null) {
				mListener.onCancelPay();
			}
			return;
		case R.id.tv_pay_forget_pwd:
			if (mListener != null) {
				mListener.onForgetPwd();
			}
			return;
		}
		String key = (String) v.getTag();
		if (KEY_DELETE.equals(key)) {
			if (mPassword.length() > 0) {
				mPassword.deleteCharAt(mPassword.length() - 1);
			}
			updateBoxes();
		} else if (mPassword.length() < PWD_LENGTH) {
			mPassword.append(key);
			updateBoxes();
			if (mPassword.length() == PWD_LENGTH && mListener != null) {
				mListener.onSurePay(mPassword.toString());
			}
		}
	}

	/** 已输入的位显示为圆点 */
	private void updateBoxes() {
		for (int i = 0; i < PWD_LENGTH; i++) {
			mPwdBoxes[i].setText(i < mPassword.length() ? "●" : "");
		}
	}

	private int dpToPx(int dp) {
		return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public interface OnPayListener {
		/** 输满6位密码 */
		void onSurePay(String password);

		/** 点击取消 */
		void onCancelPay();

		/** 点击忘记密码 */
		void onForgetPwd();
	}
}
