/*
 * Shows a logged-in member's asset summary and checks identity and trade password before opening
 * the recharge, withdrawal, bank card and coin pages. Requests are sent by integer tag through
 * doConnection: doFetchData maps each tag to an API call, doProcessData handles the returned data
 * by tag, and doErrorData handles failures by tag. A tap on a checked entry stores its target in
 * realNameType. It then runs tag 10008 (real-name check), then 10009 (pay password), and for
 * withdrawal also 10011 (bank card); a failed check sends the user to a setup page with a
 * forwardClass extra naming the page to reach afterwards. A broadcast receiver registered in
 * onCreate and removed in onDestroy shows tip messages carried by broadcasts with the registered
 * action.
 */
package com.mivevio.android.wealth88.ui.member;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.PrizeTip;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.save.AccountRechargeMoneyActivity;
import com.mivevio.android.wealth88.save.AccountTakeCashActivity;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.WebActivity;
import com.mivevio.android.wealth88.ui.account.AccountMoneyDetailActivity;
import com.mivevio.android.wealth88.ui.account.AddTakeCashBankCardActivity;
import com.mivevio.android.wealth88.ui.bank.MyBankCardActivity;
import com.mivevio.android.wealth88.ui.commission.CommissionDescActivity;
import com.mivevio.android.wealth88.ui.eightcurrency.EightCurrencyActivity;
import com.mivevio.android.wealth88.ui.score.MyScoreActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

public class AssetActivity extends BaseActivity {
	private static final String TAG = "AssetActivity";

	// 充值、提现、88币界面需要实名制
	private AccountManage mAccountManage;

	private BankCardManage mBankCardManage;

	private SafetyManage mSafetyManage;

	private RechargeManage mRechargeManage;

	// 分享的Dialog管理类
	private DialogManage mShareDlgManager;

	// 我的资产页面所有控件
	private RelativeLayout mRlRecharge, mRlWithdraw, mRlBankCard, mRl88Coins,
			mRlVoucher;
	private LinearLayout mLlBrokerage;
	private TextView mTvAccountBalance, mTvAccountFreeze, mTvTotalcommission,
			mTvTotalBankCard, mTvTotal88Coins, mTvVoncherMoney,
			mTvWaitCommision, mTvTitle, mTotalScoreTextView;

	// 记录实名制跳转界面 2 为提现界面 1 为充值界面 3 为银行卡界面 4 为88币界面
	private int realNameType;

	/**
	 * One loading dialog is shared across the request chain; onCreate and judgeRealNameType show
	 * it, and the handlers hide it at the step where the chain ends.
	 */
	private ProgressDialog mDialog;

	/**
	 * Stays null until a 10016 request succeeds, so the score entry does nothing before then.
	 */
	private User mUser;
	/**
	 * Taken from the user info in UpdateUI and sent as the coinsNum extra to the coin page; it is
	 * 0 until that first update.
	 */
	private int mCoinsNum = 0;
	private String strVoncherMoney;

	/***
	 * 邀请分享
	 **/
	private Dialog shareDlg;
	private View shareDlgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_assets);
		mAccountManage = new AccountManage(getApplicationContext());
		mBankCardManage = new BankCardManage(getApplicationContext());
		mSafetyManage = new SafetyManage(getApplicationContext());
		mRechargeManage = new RechargeManage(getApplicationContext());
		mShareDlgManager = new DialogManage();
		initUI();
		// 注册回调广播
		registerRechargeReceiver();
		// When logged out, no request is made, so the amount fields keep their layout text and
		// mUser stays null.
		if (UserManage.isLogin()) {
			// This dialog is hidden by the 10016 or 10028 success handler, or by doErrorData.
			mDialog = AndroidUtils.showDialog(this,
					getString(R.string.common_loading));
			doConnection(10016);

			doConnection(10016);

			// 十周年有奖活动
			doConnection(10028);
		}
	}

	/**
	 * 初始化UI
	 */
	@Override
	protected void initUI() {
		// 页面入口控件初始化
		RelativeLayout balanceLayout = (RelativeLayout) findViewById(R.id.rl_account_balance);
		mRlRecharge = (RelativeLayout) findViewById(R.id.rl_recharge);
		mRlWithdraw = (RelativeLayout) findViewById(R.id.rl_withdraw);
		mRlBankCard = (RelativeLayout) findViewById(R.id.rl_bank_card);
		mRl88Coins = (RelativeLayout) findViewById(R.id.rl_88_coins);
		mRlVoucher = (RelativeLayout) findViewById(R.id.rl_voucher);
		mLlBrokerage = (LinearLayout) findViewById(R.id.ll_leijiyongjin);
		View mMyScoreLayout = findViewById(R.id.myScoreLayout);

		// 设置控件的数字钱数 初始化
		mTvAccountBalance = (TextView) findViewById(R.id.tv_account_balance);
		mTvAccountFreeze = (TextView) findViewById(R.id.tv_account_freeze);
		mTvTotalcommission = (TextView) findViewById(R.id.tv_total_commission);
		mTvTotal88Coins = (TextView) findViewById(R.id.tv_88_coins_total);
		mTvTotalBankCard = (TextView) findViewById(R.id.tv_bank_card_total);
		mTvVoncherMoney = (TextView) findViewById(R.id.tv_voncher_money);
		mTvWaitCommision = (TextView) findViewById(R.id.tv_wait_commision);

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTotalScoreTextView = (TextView) findViewById(R.id.totalScoreTextView);

		// 设置点击事件
		balanceLayout.setOnClickListener(this);
		mRlRecharge.setOnClickListener(this);
		mRlWithdraw.setOnClickListener(this);
		mRlBankCard.setOnClickListener(this);
		mRl88Coins.setOnClickListener(this);
		mRlVoucher.setOnClickListener(this);
		mLlBrokerage.setOnClickListener(this);
		// The title closes the screen through the base class's goBackListener rather than through
		// onClick.
		mTvTitle.setOnClickListener(goBackListener);
		mMyScoreLayout.setOnClickListener(this);

		// 分享
		TextView shared = (TextView) findViewById(R.id.tv_shared);
		shared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Asks for the asset data again when the user returns to this screen, for example from the
		// recharge page, without showing the loading dialog.
		if (UserManage.isLogin()) {
			// 重新请求我的资产数据
			doConnection(10016);

			// 重新请求我的user 数据
			doConnection(10016);

			// 十周年有奖活动
			doConnection(10028);
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		int tagType = result.getType();
		switch (tagType) {
		case 10016:
			result = mAccountManage.getUserInfo(null);
			break;
		case 10015:

			result = mRechargeManage.getBankCardList();
			break;

		case 10011:
			result = mBankCardManage.getBankCard();

			break;
		case 10008:
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009:
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		// 十周年活动提示
		case 10028:
			result = mAccountManage.getDecennialTip();
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		int tagType = result.getType();
		switch (tagType) {
		case 10016:
			// 隐藏Dialog
			AndroidUtils.hideDialog(this, mDialog);

			// 更新UI
			mUser = (User) result.getData();

			// UpdateUI does nothing if the returned user is null.
			UpdateUI(mUser);
			break;

		case 10015:
			// 隐藏Dialog
			AndroidUtils.hideDialog(this, mDialog);

			// The cast assumes the data for tag 10015 is a BankCard array.
			BankCard[] listBankCard = (BankCard[]) result.getData();
			Commom.GetBanckCardsListLength(listBankCard, this,
					"");
			break;

		case 10011:

			AndroidUtils.hideDialog(this, mDialog);
			BankCard bankCard = (BankCard) result.getData();

			// The withdrawal page gets the card loaded by 10011, so it is only reached once a card
			// exists.
			Intent intentTakeCash = new Intent(this,
					AccountTakeCashActivity.class);
			intentTakeCash.putExtra("bankCard", bankCard);
			startActivity(intentTakeCash);

			break;
		case 10008:
			User user = (User) result.getData();
			// If the user is authenticated, the loading dialog stays open because the chain goes
			// on to the pay-password request.
			boolean bAuth = user.isAuthentication();
			judgeAuthentication(bAuth);

			break;
		case 10009:
			User user1 = (User) result.getData();
			boolean bPwd = user1.isPayPasswordExist();
			redirectSuccOrPwdPage(bPwd);
			break;
		case 10028:
			AndroidUtils.hideDialog(this, mDialog);
			// The tip array may be null; showPrizeTipDialog then shows nothing.
			PrizeTip[] pts = (PrizeTip[]) result.getData();
			showPrizeTipDialog(pts);
			break;
		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		// The dialog is hidden before the switch, so every failing request ends the chain with the
		// spinner gone.
		AndroidUtils.hideDialog(this, mDialog);
		Result result = (Result) obj;
		int resultCode = result.getResultCode();
		int tagType = result.getType();
		switch (tagType) {
		case 10016:

			// 处理返回错误信息
			handleResult(result);

			break;
		case 10015:
			// 处理返回错误信息
			handleResult(result);

			break;

		// A failed bank card lookup means no withdrawal card, so the user is sent to add one.
		case 10011:

			// 跳转添加银行卡界面
			Intent intentTake = new Intent(this,
					AddTakeCashBankCardActivity.class);
			startActivity(intentTake);

			break;
		case 10008:
			// Codes above -101 open the real-name page, as an unauthenticated result would: -100
			// opens it, while -101 or lower only shows the server message in a toast.
			if (resultCode > -101) {

				Intent intent = new Intent(this,
						RealNameAuthenticationActivity.class);
				// 认证信息界面跳转类处理
				if (2 == realNameType) {
					intent.putExtra("forwardClass", AccountTakeCashActivity.class);
				} else if (1 == realNameType) {
					intent.putExtra("forwardClass", AccountRechargeMoneyActivity.class);
				} else if (3 == realNameType) {
					intent.putExtra("forwardClass", MyBankCardActivity.class);
				} else if (4 == realNameType) {
					intent.putExtra("forwardClass", EightCurrencyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("coinsNum", mCoinsNum);
					intent.putExtras(bundle);
				}

				startActivity(intent);
			} else {
				// 出错
				Commom.pubUpToastTip(result.getMsg(), this);
			}
			break;
		case 10009:

			// Uses the same -101 threshold as the 10008 case, but opens the trade-password page
			// instead.
			if (resultCode > -101) {

				Intent intentPwd = new Intent(this,
						AuthenticationConfirmTradePwdActivity.class);
				// 交易密码东东跳转类处理
				if (2 == realNameType) {
					intentPwd.putExtra("forwardClass", AccountTakeCashActivity.class);
				} else if (1 == realNameType) {
					intentPwd.putExtra("forwardClass", AccountRechargeMoneyActivity.class);
				} else if (3 == realNameType) {
					intentPwd.putExtra("forwardClass", MyBankCardActivity.class);
				} else if (4 == realNameType) {
					intentPwd.putExtra("forwardClass", EightCurrencyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("coinsNum", mCoinsNum);
					intentPwd.putExtras(bundle);
				}
				startActivity(intentPwd);

			} else {
				// 出错
				Commom.pubUpToastTip(result.getMsg(), this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intentMoney;
		switch (v.getId()) {

		// 充值, 先进行实名制认证, 然后判断交易密码, 最后跳转到充值界面
		case R.id.rl_recharge:
			judgeRealNameType(1);
			break;

		// 账户余额
		case R.id.rl_account_balance:

			intentMoney = new Intent(this, AccountMoneyDetailActivity.class);
			startActivity(intentMoney);
			break;

		// 累计佣金
		case R.id.ll_leijiyongjin:

			intentMoney = new Intent(this, CommissionDescActivity.class);
			startActivity(intentMoney);

			break;

		// 提现
		case R.id.rl_withdraw:
			judgeRealNameType(2);
			break;

		case R.id.rl_88_coins:
			judgeRealNameType(4);
			break;

		case R.id.myScoreLayout:
			// Ignores the tap until user data has loaded, since the score comes from mUser.
			if (mUser == null) {
				return;
			}
			Intent scoreIntent = new Intent(this, MyScoreActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("score", mUser.getPoint());
			scoreIntent.putExtras(bundle);
			startActivity(scoreIntent);
			break;

		// 银行卡
		case R.id.rl_bank_card:
			// Each checked entry passes its realNameType code: 1 recharge, 2 withdraw, 3 bank
			// card, 4 coins.
			judgeRealNameType(3);
			break;

		default:
			break;
		}
	}

	/**
	 * 更新UI数据信息
	 * 
	 * @param userInfo
	 */
	private void UpdateUI(User userInfo) {
		// A null user leaves all fields as they were.
		if (userInfo != null) {

			// 账户信息
			String strAccountBalance = Commom.decimalDoubleValue(userInfo
					.getMyMoney());
			mTvAccountBalance.setText(strAccountBalance);

			String strAccountFreeze = Commom.decimalDoubleValue(userInfo
					.getFreezeMoney());
			mTvAccountFreeze.setText(strAccountFreeze);

			// 累计佣金
			double dTotalCommission = Double.parseDouble(userInfo.getYyjTotal());
			// The commission total is parsed from a string. A null value throws
			// NullPointerException and a non-numeric one throws NumberFormatException, which stops
			// doProcessData before the later fields are set.
			String strTotalcommission = Commom.decimalDoubleValue(dTotalCommission);
			mTvTotalcommission.setText(strTotalcommission);

			// 银行卡
			String nBankcard;
			// A count of 3 shows "3" plus the my_zhang unit; zero or a negative count shows "0"
			// plus the unit.
			if (userInfo.getBankCardSheets() > 0) {
				nBankcard = String.valueOf(userInfo.getBankCardSheets())
						+ getResources().getString(R.string.my_zhang).toString();
			} else {
				nBankcard = "0" + getResources().getString(R.string.my_zhang).toString();
			}
			mTvTotalBankCard.setText(nBankcard);

			// 88币
			mCoinsNum = userInfo.getCoinsNum();
			String str88Coins;
			// Same pattern as the bank card count: 5 coins shows "5" plus the my_ge unit, and
			// anything not above zero shows "0".
			if (mCoinsNum > 0) {
				str88Coins = String.valueOf(mCoinsNum)
						+ getResources().getString(R.string.my_ge).toString();
			} else {
				str88Coins = "0" + getResources().getString(R.string.my_ge).toString();
			}
			mTvTotal88Coins.setText(str88Coins);

			// 体验金
			strVoncherMoney = Commom.decimalDoubleValue(userInfo
					.getVoucherAmount())
					+ getResources().getString(R.string.my_yuan).toString();
			// The stored text includes the my_yuan unit after the formatted amount.
			mTvVoncherMoney.setText(strVoncherMoney);

			// 待收佣金
			double dWaitcommision = Double.parseDouble(userInfo.getDyjTotal());
			// Parsed the same way as the commission total above, with the same exceptions on null
			// or non-numeric text.
			String strWaitCommision = Commom.decimalDoubleValue(dWaitcommision);
			mTvWaitCommision.setText(strWaitCommision);

			// total_score is a format string that takes the points value as its single string
			// argument.
			String totalScore = getString(R.string.total_score);
			mTotalScoreTextView.setText(String.format(totalScore,
					String.valueOf(userInfo.getPoint())));

		}
	}

	/**
	 * 重置信息
	 */
	public void resetInfo() {
		// Clears only the seven amount fields; the score text and mUser keep their values.
		mTvAccountBalance.setText("");
		mTvAccountFreeze.setText("");
		mTvTotalcommission.setText("");
		mTvTotalBankCard.setText("");
		mTvTotal88Coins.setText("");
		mTvVoncherMoney.setText("");
		mTvWaitCommision.setText("");

	}

	// 注册回调广播
	private void registerRechargeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_COINS_CALLBACK");
		// Paired with unRegisterRechargeReceiver in onDestroy, so the receiver is active for the
		// whole life of this activity.
		registerReceiver(mAssetCallbackReceiver, intentFilter);
	}

	// 使用注册广播的来接回调数据广播
	private BroadcastReceiver mAssetCallbackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {

				String strMessage = intent
						.getStringExtra("realNamePwdMsg");
				// 回调信息
				if (!AndroidUtils.isTextEmpty(strMessage)) {
					// A tip dialog opens only when the realNamePwdMsg extra is present and not
					// empty.
					AndroidUtils.showTipDialog(context, strMessage, null).show();
				}
			}
		};
	};

	// 取消注册回调广播
	private void unRegisterRechargeReceiver() {
		// Must only run after registerRechargeReceiver, because unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(mAssetCallbackReceiver);
	}

	// 实名制判断
	public void judgeRealNameType(int num) {
		// The code set here decides every later redirect in judgeAuthentication,
		// redirectSuccOrPwdPage and doErrorData. With a value outside 1–4, the checks still run,
		// but no forwardClass is added and a passing check opens no page.
		realNameType = num;
		mDialog = AndroidUtils
				.showDialog(this, getString(R.string.common_loading));
		doConnection(10008);
	}

	/**
	 * 十周年活动Dialog
	 * 
	 */
	private void showPrizeTipDialog(PrizeTip[] pts) {
		// No dialogs are shown once the activity is finishing, which avoids attaching windows to a
		// closing activity.
		if (pts != null && !isFinishing()) {
			for (int i = 0; i < pts.length; i++) {
				// Each dialog's click listener captures its own final tip, so every button opens
				// the URL of its own tip.
				final PrizeTip pt = pts[i];
				AndroidUtils.showTipDialog(this,
						pt.getTitle(),
						pt.getMessage(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(AssetActivity.this,
										WebActivity.class);
								intent.putExtra("URL",
										pt.getUrl());
								intent.putExtra("TITLE",
										getString(R.string.jingcaihuodong));
								intent.putExtra(
										"SHARE", true);
								startActivity(intent);
							}
						}).show();
			}
		}
	}

	/**
	 * 处理返回结果
	 * 
	 */
	public void handleResult(Object obj) {
		// A null result falls back to the generic server-error string.
		Result result = (Result) obj;
		if (result != null) {
			Commom.pubUpToastTip(result.getMsg(), this);
		} else {
			Commom.pubUpToastTip(R.string.common_server_error, this);
		}
	}

	/**
	 * 判断是否实名制
	 * 
	 * @param bFlag
	 */
	private void judgeAuthentication(boolean bFlag) {
		// An authenticated user goes on to the pay-password check; otherwise the chain stops here
		// and the real-name page gets a forwardClass so it can continue to the chosen target.
		if (bFlag) {
			doConnection(10009);
		} else {
			AndroidUtils.hideDialog(this, mDialog);
			Intent intent = new Intent(this,
					RealNameAuthenticationActivity.class);
			// 认证信息界面跳转类处理
			if (2 == realNameType) {
				intent.putExtra("forwardClass", AccountTakeCashActivity.class);
			} else if (1 == realNameType) {
				intent.putExtra("forwardClass", AccountRechargeMoneyActivity.class);
			} else if (3 == realNameType) {
				intent.putExtra("forwardClass", MyBankCardActivity.class);
			} else if (4 == realNameType) {
				intent.putExtra("forwardClass", EightCurrencyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("coinsNum", mCoinsNum);
				intent.putExtras(bundle);
			}

			startActivity(intent);
		}
	}

	/**
	 * 
	 * 判断跳转添加成功或者交易密码界面
	 * 
	 * @param bFlag
	 */
	private void redirectSuccOrPwdPage(boolean bFlag) {
		if (bFlag) {

			// Withdrawal needs one more request to get a bank card before any page opens; the
			// other targets open at once.
			if (2 == realNameType) {
				// 去请求银行卡是否存在界面跳转处理
				doConnection(10011);
			} else if (1 == realNameType) {
				Intent intentRe = new Intent(this, AccountRechargeMoneyActivity.class);
				startActivity(intentRe);
			} else if (3 == realNameType) {
				AndroidUtils.hideDialog(this, mDialog);
				Intent intentBank = new Intent(this, MyBankCardActivity.class);
				startActivity(intentBank);
			} else if (4 == realNameType) {
				AndroidUtils.hideDialog(this, mDialog);
				Intent intentCoins = new Intent(this, EightCurrencyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("coinsNum", mCoinsNum);

				intentCoins.putExtras(bundle);

				startActivity(intentCoins);

			}

		} else {
			// With no pay password, the chain stops and the password page receives the same
			// forwardClass mapping used for the real-name page.
			AndroidUtils.hideDialog(this, mDialog);
			Intent intentPwd = new Intent(this,
					AuthenticationConfirmTradePwdActivity.class);
			// 交易密码东东跳转类处理
			if (2 == realNameType) {
				intentPwd.putExtra("forwardClass", AccountTakeCashActivity.class);
			} else if (1 == realNameType) {
				intentPwd.putExtra("forwardClass", AccountRechargeMoneyActivity.class);
			} else if (3 == realNameType) {
				intentPwd.putExtra("forwardClass", MyBankCardActivity.class);
			} else if (4 == realNameType) {
				intentPwd.putExtra("forwardClass", EightCurrencyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("coinsNum", mCoinsNum);

				intentPwd.putExtras(bundle);
			}

			startActivity(intentPwd);

		}

	}

	/**
	 * 邀请分享初始化分享Dialog
	 */
	private void initShareDialog() {
		// The dialog is read from the view's tag, as DialogManage provides it.
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog) shareDlgView.getTag();
	}

	/**
	 * 分享，弹出Dialog方法
	 * 
	 */
	private void showShareDialog() {
		// The share dialog is built once and reused on later taps.
		if (shareDlg == null) {
			initShareDialog();
		}

		HashMap<String, Object> hash = new HashMap<String, Object>();
		String text = getResources().getString(R.string.sms_content_inactive);
		// The share text uses the member's invitation link only when logged in and Commom.invUrl
		// is set; otherwise it uses Commom.DEFAULT_URL.
		if (UserManage.isLogin() && Commom.invUrl != null) {
			text = String.format(text, Commom.invUrl);
			hash.put("text", text);
		} else {
			text = String.format(text, Commom.DEFAULT_URL);
			hash.put("text", text);
		}
		mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
	}

	/**
	 * 分享，Dialog消失
	 * 
	 */
	private void dismissShareDlg() {
		mShareDlgManager.dismissSharedDlg(shareDlg);
	}

	@Override
	public void onDestroy() {
		// Removes the broadcast receiver registered in onCreate.
		super.onDestroy();
		unRegisterRechargeReceiver();
	}
}
