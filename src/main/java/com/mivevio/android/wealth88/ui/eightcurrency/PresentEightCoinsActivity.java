/*
 * Screen where the user sets a packet count and a coin amount. The entries are checked against a
 * 200-packet cap, a one-coin-per-packet floor, a zero count and the coin balance, and the send
 * button is enabled or greyed out to match. Sending runs request 10018, and the Currency88 it
 * returns opens a share dialog for that gift id. getResult then runs 10019, whose success deducts
 * the total locally; a broadcast with a non-zero result runs 10020, whose success refunds that
 * deduction. Network work happens in doFetchData and UI changes in doProcessData or doErrorData,
 * keyed by request type, while two TextWatchers and the mode toggle share input1, input2, shareNum
 * and the give_coin_* fields.
 */
package com.mivevio.android.wealth88.ui.eightcurrency;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.Currency88Manage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Currency88;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;

/**
 * 赠送88币界面
 */
public class PresentEightCoinsActivity extends BaseActivity {
	/**
	 * True while the amount field holds the total to give; false while the total is packet count
	 * times amount. Only the tv_nomal_to_shouqi click flips it.
	 */
	private boolean isNormal = true;
	private RelativeLayout mRlBack;
	private TextView mTvNumber;
	private EditText mEtPresentNumber;
	private EditText mEtCoinsNumber;
	private TextView mTvCoins;
	private Button mBtnLogin;
	private TextView mTvntoshouqi;
	private TextView mTvntoshouqiLater;
	private TextView mTvSingle;
	private ImageView mIvpinshouqi;
	private Dialog shareDlg;
	private View shareDlgView;
	private DialogManage mShareDlgManager;
	private ImageView mIvLeft;
	private RelativeLayout mRlLibao;
	private LinearLayout mLlNotice;
	private TextView mTvNotice;
	private RelativeLayout mRlTitle;
	private PopupWindow mWindow;
	private View view;
	/**
	 * Trimmed text of the count and amount fields, refreshed by watcher1 and watcher2; null until
	 * that field is first edited, which several checks test for.
	 */
	private String input1;
	private String input2;
	/**
	 * Balance on screen, read from the eightCurrencyNum extra (-1 if absent), lowered by update
	 * and raised again by a refund.
	 */
	private int eightCurrencyNum;
	/**
	 * Amounts sent with request 10018: in isNormal mode give_coin_nums holds the amount and
	 * give_coin_user is 0, in the other mode the reverse; the mode toggle swaps them.
	 */
	private int give_coin_nums;
	private int give_coin_user;
	/**
	 * Total coins the current entries would give away; update subtracts it from the balance once
	 * request 10019 succeeds.
	 */
	private int shareNum;
	/** Coins taken off by the last gift whose deduction succeeded; given back if it is cancelled. */
	private int pendingGiftNum;
	/**
	 * Id of the gift last shown in the share dialog, used as the key when a non-zero broadcast
	 * cancels it.
	 */
	private String give_id;
	private Currency88Manage mCurrencyManage;
	/**
	 * Packet count parsed by watcher1 and sent with request 10018.
	 */
	private int copys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_88_coins);
		// init must run before initUI, which writes eightCurrencyNum into mTvNumber.
		init();
		initUI();
		initData();
		initDialogView();
		// initDialogView runs twice; the second call reassigns view, mLlNotice and mTvNotice, so
		// the notice text belongs to the view this popup actually shows.
		initDialog(initDialogView());
		registReceiver();
	}

	/**
	 * Any result other than 0, including a missing extra read as -1, is handled as a failed share
	 * and cancels the gift with id give_id.
	 */
	private BroadcastReceiver currencyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int result = intent.getIntExtra("result",
					-1);
			if (result != 0) {
				doConnection(10020, give_id);
			}

		}
	};

	private void registReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.mivevio.android.wealth88.ACTION_CURRENCY_CALLBACK");
		this.registerReceiver(currencyReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Nulling the receiver after unregistering keeps a repeated onDestroy from unregistering
		// it twice.
		if (currencyReceiver != null) {
			this.unregisterReceiver(currencyReceiver);
			currencyReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化view
	 */
	private View initDialogView() {
		view = getLayoutInflater().inflate(R.layout.notice_libao, null);
		mLlNotice = (LinearLayout) view.findViewById(R.id.ll_libao_notice);
		mTvNotice = (TextView) view.findViewById(R.id.tv_libao_notice);
		return view;
	}

	/**
	 * 初始化popupwindow
	 * 
	 * @param view
	 */
	private void initDialog(View view) {
		mWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 获取88币数量
	 */
	private void init() {
		// With no intent the balance stays 0; with no extra it becomes -1, which the balance
		// checks then compare against.
		Intent intent = getIntent();
		if (intent != null) {
			eightCurrencyNum = intent.getIntExtra("eightCurrencyNum", -1);
		}
	}

	/**
	 * 回调
	 * 
	 * @param idCode
	 */
	public void getResult(String idCode) {
		// Reports the gift as shared; when this request succeeds, doProcessData deducts shareNum.
		ILog.x("idCode=" + idCode);
		doConnection(10019, idCode);
	}

	/**
	 * 子线程中执行同步的网络操作
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	@Override
	public Result doFetchData(Object data) throws Exception {
		// Each case replaces the incoming request Result with the one the manager returns, and an
		// unknown type is returned unchanged. Ids travel as the first params entry and become null
		// if that entry is missing or not a String.
		Result result = (Result) data;
		switch (result.getType()) {
		case 10018:
			// Sends the packet count plus both amount fields, of which at most one is non-zero,
			// set by the current mode.
			result = mCurrencyManage.getCurrencyId(copys,
					give_coin_nums, give_coin_user);
			break;
		case 10019:
			String id = null;
			Object[] params = result.getParams();
			if (params != null && params.length >= 1
					&& params[0] instanceof String) {
				id = (String) params[0];
			}
			result = mCurrencyManage.getSuccessBack(id);
			break;
		case 10020:
			String sid = null;
			Object[] cparams = result.getParams();
			if (cparams != null && cparams.length >= 1
					&& cparams[0] instanceof String) {
				sid = (String) cparams[0];
			}
			result = mCurrencyManage.cancelCurrency(sid);
			break;
		}
		return result;
	}

	/**
	 * 执行成功后对UI更新的处理
	 * 
	 * @Param data
	 */
	@Override
	public void doProcessData(Object data) throws Exception {
		super.doProcessData(data);
		Result result = (Result) data;
		switch (result.getType()) {
		case 10018:// 获取88币的口令和id
			// shareDialog copes with a null Currency88 by only preparing the dialog.
			Currency88 cy = (Currency88) result.getData();
			shareDialog(cy);
			break;
		case 10019:
			ILog.m("扣88币");
			update();
			break;
		case 10020:
			// Refunds what the last successful deduction took. Example: balance 100 and a gift of
			// 30 leave 70 with pendingGiftNum 30; the cancel brings it back to 100 and zeroes
			// pendingGiftNum, so a repeat cancel refunds nothing.
			eightCurrencyNum = eightCurrencyNum + pendingGiftNum;
			pendingGiftNum = 0;
			mTvNumber.setText(eightCurrencyNum + "");
			break;
		}
	}

	/**
	 * 执行失败后对UI更新的处理
	 */
	@Override
	public void doErrorData(Object data) throws Exception {
		super.doErrorData(data);
		Result result = (Result) data;
		switch (result.getType()) {
		case 10018:
			Currency88 data2 = (Currency88) result.getData();
			break;
		case 10019:
			// A failed deduction leaves the balance as it was, shows the server message and closes
			// the share dialog.
			Commom.pubUpToastTip(result.getMsg(), PresentEightCoinsActivity.this);
			mShareDlgManager.dismissSharedDlg(shareDlg);
			break;
		}

	}

	/**
	 * 更新88币的数量及界面
	 */
	private void update() {
		// Deducts locally without re-reading the balance, and records the amount so a later cancel
		// can refund it.
		eightCurrencyNum = eightCurrencyNum - shareNum;
		pendingGiftNum = shareNum;
		mTvNumber.setText(eightCurrencyNum + "");
		// Clearing both fields fires both watchers, which reset input1 and input2 to empty and
		// grey out the send button, so the gift needs fresh input to send again.
		mTvCoins.setText("0");
		mEtCoinsNumber.setText("");
		mEtPresentNumber.setText("");
	}

	/**
	 * 初始化UI
	 */
	@Override
	protected void initUI() {
		// Built before any listener is attached, since the watchers, click handlers and network
		// callbacks all use these managers.
		mShareDlgManager = new DialogManage();
		mCurrencyManage = new Currency88Manage(PresentEightCoinsActivity.this);
		this.setCommonTitle(getResources().getString(R.string.eight_coins_present_title));
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setOnClickListener(this);
		mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		mTvNumber = (TextView) findViewById(R.id.tv_88_coins_number);
		mTvNumber.setText(eightCurrencyNum + "");
		mEtPresentNumber = (EditText) findViewById(R.id.et_present_number);
		mEtPresentNumber.addTextChangedListener(watcher1);
		mEtCoinsNumber = (EditText) findViewById(R.id.et_88_coins_number);
		mEtCoinsNumber.addTextChangedListener(watcher2);
		mTvntoshouqi = (TextView) findViewById(R.id.tv_normal_present_shouqi);
		mTvSingle = (TextView) findViewById(R.id.tv_single);
		mIvpinshouqi = (ImageView) findViewById(R.id.iv_pinshouqi);
		mTvntoshouqiLater = (TextView) findViewById(R.id.tv_nomal_to_shouqi);
		mTvntoshouqiLater.setOnClickListener(this);
		mTvCoins = (TextView) findViewById(R.id.tv_88_coins);
		mBtnLogin = (Button) findViewById(R.id.logoutButton);
		mBtnLogin.setBackgroundColor(getResources().getColor(
				R.color.init_button_color));
		// Starts disabled; only the watchers and changeState enable it once the entries pass their
		// checks.
		mBtnLogin.setEnabled(false);
		mBtnLogin.setOnClickListener(this);
		// 增加当输入框另外区域点击，输入框获得焦点，并弹出软键盘
		mRlLibao = (RelativeLayout) findViewById(R.id.rl_libao);
		mRlLibao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEtPresentNumber.setFocusable(true);
				mEtPresentNumber.setFocusableInTouchMode(true);
				mEtPresentNumber.requestFocus();
				mEtPresentNumber.requestFocusFromTouch();
				InputMethodManager inputManager = (InputMethodManager) mEtPresentNumber
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtPresentNumber,
						0);
			}
		});
		// Same focus-and-keyboard behaviour as the count row, for the amount field.
		RelativeLayout rl_88_num = (RelativeLayout) findViewById(R.id.rl_88_num);
		rl_88_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEtCoinsNumber.setFocusable(true);
				mEtCoinsNumber.setFocusableInTouchMode(true);
				mEtCoinsNumber.requestFocus();
				mEtCoinsNumber.requestFocusFromTouch();
				InputMethodManager inputManager = (InputMethodManager) mEtCoinsNumber
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtCoinsNumber,
						0);
			}
		});
		mRlBack = (RelativeLayout) findViewById(R.id.rl_back_account);
		mRlBack.setOnClickListener(this);
	}

	/**
	 * 监听输入了赠送的拼手气红包个数
	 */
	private TextWatcher watcher1 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field itself, trimmed, so input1 always mirrors what is typed.
			input1 = mEtPresentNumber.getText().toString().trim();
			if (input1 != null && input1.length() > 0) {
				// copys changes only while the field is non-empty, so clearing the field keeps the
				// last count.
				copys = Integer.valueOf(s + "");
				ILog.m("copys=" + copys);
				// In this mode the total is count times amount. Example: 4 packets of 25 coins
				// give shareNum 100, and sending stays enabled only if the balance is at least
				// 100.
				if (!isNormal) {// 如果是拼手气红包类型的
					// A count above 200 shows the most_libao_number notice and disables sending,
					// whatever the amount.
					if (Integer.valueOf(input1) > 200) {
						ILog.m("不能超过200份");
						showPopupWindow();
						mTvNotice.setText(getResources().getString(
								R.string.most_libao_number));
						mBtnLogin.setEnabled(false);
						mBtnLogin.setBackgroundColor(getResources().getColor(
								R.color.init_button_color));
					} else if (Integer.valueOf(input1) <= 200) {
						if (mWindow.isShowing()) {
							mWindow.dismiss();
						}
						isZero();
						if (input2 != null && input2.length() > 0) {
							shareNum = Integer.valueOf(input1)
									* Integer.valueOf(input2);
							mTvCoins.setText(shareNum + "");
							changeState();
							// isZero runs again because changeState may enable the button for a
							// count of 0 (0 is not above any amount); this second call disables
							// it.
							isZero();
							// Called for its effect: a total above the balance disables sending
							// and shows the currency_number_less_than notice.
							if (isMorethanCurrencyNormal()) {// 大于了88币总数
							}
						} else {
							mTvCoins.setText("0");
							mBtnLogin.setEnabled(false);
							mBtnLogin.setBackgroundColor(getResources()
									.getColor(R.color.init_button_color));
						}

					}

				} else {
					// In isNormal mode the amount is the total, so the checks are: count at most
					// 200, count not zero, amount not above the balance, count not above the
					// amount.
					if (Integer.valueOf(input1) > 200) {
						ILog.m("不能超过200份");
						showPopupWindow();
						mTvNotice.setText(getResources().getString(
								R.string.most_libao_number));
						mBtnLogin.setEnabled(false);
						mBtnLogin.setBackgroundColor(getResources().getColor(
								R.color.init_button_color));
					} else if (Integer.valueOf(input1) <= 200) {
						if (mWindow.isShowing()) {
							mWindow.dismiss();
						}
						isZero();
						if (input2 != null && input2.length() > 0) {
							changeState();
							isZero();
							if (isMorethanCurrency()) {// 大于了88币总数
							} else {
								// Each packet needs at least one coin, so 5 packets with 3 coins
								// fail here, disable sending and show
								// one_libao_no_less_than_one_88_currency.
								if (Integer.valueOf(input1) > Integer
										.valueOf(input2)) {
									mBtnLogin.setEnabled(false);
									mBtnLogin
											.setBackgroundColor(getResources()
													.getColor(
															R.color.init_button_color));
									mWindow.showAsDropDown(mRlTitle);
									mTvNotice
											.setText(getResources()
													.getString(
															R.string.one_libao_no_less_than_one_88_currency));
									if (Integer.valueOf(input1) > 200) {
										mTvNotice
												.setText(getResources()
														.getString(
																R.string.most_libao_number));
									}
								}
								// In this mode shareNum is the amount itself, set even when the
								// count check above fails.
								shareNum = Integer.valueOf(input2);
								mTvCoins.setText(shareNum + "");
							}
						} else {
							mBtnLogin.setEnabled(false);
							mBtnLogin.setBackgroundColor(getResources()
									.getColor(R.color.init_button_color));
						}
					}

				}
			} else {
				// With the count cleared, isNormal mode still keeps a leading-zero amount as the
				// total, e.g. "05" gives 5, and returns before the button is touched.
				if (!isNormal) {
					mTvCoins.setText("0");
				} else {
					if (input2 != null && input2.length() > 1
							&& input2.substring(0, 1).equals("0")) {
						shareNum = Integer.valueOf(input2.substring(1));
						mTvCoins.setText(shareNum + "");
						return;
					}
				}
				mBtnLogin.setEnabled(false);
				mBtnLogin.setBackgroundColor(getResources().getColor(
						R.color.init_button_color));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 监听输入了88币的数量
	 */
	private TextWatcher watcher2 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// input2 mirrors the trimmed field before any parsing.
			input2 = mEtCoinsNumber.getText().toString().trim();
			if (input2 != null && input2.length() > 0) {
				// A single leading zero is dropped: "05" gives 5 and "007" gives 7, while a lone
				// "0" leaves shareNum as it was.
				if (input2.substring(0, 1).equals("0")) {
					if (input2.length() > 1) {
						shareNum = Integer.valueOf(input2.substring(1));
						mTvCoins.setText(shareNum + "");
					}
				} else {
					shareNum = Integer.valueOf(input2);
					mTvCoins.setText(shareNum + "");
				}
				if (!isNormal) { // 拼手气红包状态
					give_coin_nums = 0;
					// The amount goes to give_coin_user in this mode and to give_coin_nums in the
					// other.
					give_coin_user = Integer.valueOf(input2);
					isZero();
					if (input1 != null && input1.length() > 0) {
						shareNum = Integer.valueOf(input1)
								* Integer.valueOf(input2);
						mTvCoins.setText(shareNum + "");
						// The button is enabled first and the isZero and balance checks after it
						// can disable it again, so the later checks win. Example: 3 packets of 50
						// against a balance of 100 gives 150, which isMorethanCurrencyNormal
						// rejects.
						if (Integer.valueOf(input1) <= 200) {
							mBtnLogin.setEnabled(true);
							mBtnLogin.setBackgroundResource(R.drawable.red_button_selector);
						}
						isZero();
						if (isMorethanCurrencyNormal()) {// 大于了88币总数
						}
					} else {
						mTvCoins.setText("0");
					}
				} else {// 普通红包状态
					give_coin_user = 0;
					give_coin_nums = Integer.valueOf(input2);
					// An amount above the balance stops here with the notice already shown; the
					// count checks run only otherwise.
					if (!isMorethanCurrency()) {
						if (input1 != null && input1.length() > 0) {
							changeState();
							isZero();
							if (Integer.valueOf(input1) > Integer
									.valueOf(input2)) {
								mBtnLogin.setEnabled(false);
								mBtnLogin
										.setBackgroundColor(getResources()
												.getColor(
														R.color.init_button_color));
								mWindow.showAsDropDown(mRlTitle);
								mTvNotice
										.setText(getResources()
												.getString(
														R.string.one_libao_no_less_than_one_88_currency));
								if (Integer.valueOf(input1) > 200) {
									mTvNotice
											.setText(getResources()
													.getString(
															R.string.most_libao_number));
								}
							} else {
								// The popup is dismissed only when the count fits within the
								// amount, clearing any earlier notice.
								if (mWindow.isShowing()) {
									mWindow.dismiss();
								}
							}
						} else {
							mBtnLogin.setEnabled(false);
							mBtnLogin
									.setBackgroundColor(getResources()
											.getColor(R.color.init_button_color));
						}
					}
				}
			} else {
				// An empty amount means nothing to send in either mode.
				mTvCoins.setText("0");
				mBtnLogin.setEnabled(false);
				mBtnLogin.setBackgroundColor(getResources().getColor(
						R.color.init_button_color));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 初始化data
	 */
	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.tv_nomal_to_shouqi:
			// Switching to count-times-amount keeps the typed amount and moves it over to
			// give_coin_user.
			if (isNormal) {// 转化为拼手气红包
				mTvntoshouqi.setText(getResources().getString(
						R.string.normal_present_shouqi));
				mTvntoshouqiLater.setText(getResources().getString(
						R.string.normal_present_shouqi_later));
				mTvSingle.setText(getResources().getString(
						R.string.coins_88_number));
				mEtCoinsNumber.setHint(getResources().getString(
						R.string.input_88_coins_number));
				mIvpinshouqi.setVisibility(View.INVISIBLE);
				give_coin_user = give_coin_nums;
				give_coin_nums = 0;
				// The total is recomputed only when both fields hold text; every other null or
				// empty combination shows 0.
				if (input1 != null && input1.length() <= 0 && input2 != null) {
					mTvCoins.setText("0");
				} else if (input1 != null && input2 != null
						&& input2.length() <= 0) {
					mTvCoins.setText("0");
				} else if (input1 == null && input2 == null) {
					mTvCoins.setText("0");
				} else if (input1 == null && input2 != null) {
					mTvCoins.setText("0");
				} else if (input1 != null && input2 == null) {
					mTvCoins.setText("0");
				} else {
					shareNum = Integer.valueOf(input1) * Integer.valueOf(input2);
					mTvCoins.setText(shareNum + "");
				}
			} else {// 转换为普通红包
				mTvntoshouqi.setText(getResources().getString(
						R.string.shouqi_present_normal));
				mTvntoshouqiLater.setText(getResources().getString(
						R.string.shouqi_present_normal_later));
				mTvSingle.setText(getResources().getString(
						R.string.present_all_number));
				mEtCoinsNumber.setHint(getResources().getString(
						R.string.input_88_coins_number_two));
				mIvpinshouqi.setVisibility(View.VISIBLE);
				// Clearing the amount runs watcher2 at once, which leaves input2 empty, shows 0
				// and disables sending.
				mEtCoinsNumber.setText("");
				give_coin_nums = give_coin_user;
				give_coin_user = 0;
				if (input2 != null && input2.length() > 0) {
					if (input2.substring(0, 1).equals("0")) {
						if (input2.length() > 1) {
							shareNum = Integer.valueOf(input2.substring(1));
							mTvCoins.setText(shareNum + "");
						}
					} else {
						shareNum = Integer.valueOf(input2);
						mTvCoins.setText(input2 + "");
					}
				} else {
					shareNum = 0;
					mTvCoins.setText("0");
				}

			}
			// The flag flips last because both branches above test its old value.
			isNormal = !isNormal ? true : false;
			break;
		case R.id.logoutButton:
			// Asks for a gift id with the current count and amounts; the share dialog opens when
			// the reply arrives.
			doConnection(10018);

			break;
		case R.id.rl_back_account:
			ActivitySwitcher.getInstance().gotoActivity(MainActivity.class,
					this, null);
			break;
		}
	}

	/**
	 * 只有输入的个数不大于88币的数量的时候才可让按钮变亮，并且每份红包里最少有一个88币
	 */
	private void changeState() {
		// Only enables; a count above the amount leaves the button as it was, so callers disable
		// it themselves. Example: count 3 with amount 10 enables, while count 201 disables and
		// resets the total shown to 0.
		if (Integer.valueOf(input1) <= Integer.valueOf(input2)
				&& Integer.valueOf(input1) <= 200) {
			mBtnLogin.setEnabled(true);
			mBtnLogin.setBackgroundResource(R.drawable.red_button_selector);
		}
		if (Integer.valueOf(input1) > 200) {
			mTvCoins.setText("0");
			mBtnLogin.setEnabled(false);
			mBtnLogin
					.setBackgroundColor(getResources().getColor(R.color.init_button_color));
		}
	}

	/**
	 * 显示popupWindow
	 */
	private void showPopupWindow() {
		// Skips showing while the activity is finishing or while the popup is already up.
		if (!PresentEightCoinsActivity.this.isFinishing() && mWindow != null
				&& !mWindow.isShowing()) {
			mWindow.showAsDropDown(mRlTitle);
		}
	}

	/**
	 * 等于0时，让按钮变灰
	 */
	private void isZero() {
		// An empty count is left to the callers and changes nothing here.
		if (AndroidUtils.isTextEmpty(input1)){
			return;
		}
		// A count of 0 disables sending and shows input_libao_number; a positive count only
		// dismisses the popup, which also hides any other notice on it.
		if (Integer.valueOf(input1) == 0) {
			mBtnLogin.setEnabled(false);
			mBtnLogin.setBackgroundColor(getResources().getColor(
					R.color.init_button_color));
			mWindow.showAsDropDown(mRlTitle);
			mTvNotice
					.setText(getResources().getString(R.string.input_libao_number));
		} else if (Integer.valueOf(input1) > 0) {
			if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
		}
	}

	/**
	 * 当输入的88币个数大于账号内的88币总数的时候弹出提示
	 */
	private boolean isMorethanCurrency() {
		boolean overLimit = false;
		// Used in isNormal mode, where the amount is the total. Example: balance 20 and amount 25
		// return true and disable sending; otherwise the popup is dismissed.
		if (Integer.valueOf(input2) > eightCurrencyNum) {
			mBtnLogin.setEnabled(false);
			mBtnLogin.setBackgroundColor(getResources().getColor(
					R.color.init_button_color));
			mWindow.showAsDropDown(mRlTitle);
			mTvNotice
					.setText(getResources().getString(R.string.currency_number_less_than));
			overLimit = true;
		} else {
			if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
		}
		return overLimit;
	}

	/**
	 * 当赠送个数乘以每份红包的88币大于账号的88币个数时弹出提示
	 */
	private boolean isMorethanCurrencyNormal() {
		boolean overLimit = false;
		// Used in the other mode, comparing count times amount with the balance. Example: 10
		// packets of 3 coins give 30, above a balance of 25, so it returns true.
		if (Integer.valueOf(input2) * Integer.valueOf(input1) > eightCurrencyNum) {
			mBtnLogin.setEnabled(false);
			mBtnLogin.setBackgroundColor(getResources().getColor(
					R.color.init_button_color));
			mWindow.showAsDropDown(mRlTitle);
			mTvNotice
					.setText(getResources().getString(R.string.currency_number_less_than));
			overLimit = true;
		} else {
			if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
		}
		return overLimit;
	}

	/**
	 * 初始化小视窗
	 */
	private void initShareDialog() {
		// DialogManage returns the dialog's view with the Dialog stored as its tag.
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog) shareDlgView.getTag();
	}

	/**
	 * 分享
	 */
	private void shareDialog(Currency88 cy) {
		// 初始化小视窗
		if (shareDlg == null || cy == null) {
			initShareDialog();
		}
		if (cy == null) {
			return;
		}
		this.give_id = cy.getId();
		// A new gift has nothing to refund until its own deduction succeeds.
		pendingGiftNum = 0;
		String url = "http://m.coinshare.example/#market_share-coins$";
		// The share link is a fixed base followed by the gift id.
		url = url + this.give_id;
		String title = getResources().getString(R.string.eight_coins_present_share_title);
		String text = getResources().getString(R.string.eight_coins_present_share_description);
		byte[] thumb = Commom.bmpToByteArray(BitmapFactory.decodeResource(
				getResources(), R.drawable.hongbao), true);
		// codeId carries the gift id again alongside the link, title, description and thumbnail
		// bytes.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("webUrl", url);
		hash.put("title", title);
		hash.put("description", text);
		hash.put("thumb", thumb);
		hash.put("requestName", "88Coins");
		hash.put("codeId", cy.getId());
		mShareDlgManager.showShare88Dlg(this, shareDlg, shareDlgView, hash);
	}
}
