/*
 * Collects a six-character trade password twice, submits it through SafetyManage, then sends the
 * user on according to the class passed in the "forwardClass" extra. Requests run through task
 * codes: 10022 sets the password, and 10015 and 10011 load card lists. doFetchData makes the call
 * for each code and doProcessData handles its result. The 10022 result stores the server message
 * in strMsg and calls judgeActivity, which either starts a screen, sends a broadcast, or starts
 * another card-list request whose result opens the recharge or withdraw flow carrying the same
 * strMsg.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.account.NewAccountTakeCashActivity;
import com.mivevio.android.wealth88.save.InvestDescActivity;
import com.mivevio.android.wealth88.save.SubscribeMoneyActivity;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.account.NewAccountRechargeMoneyActivity;
import com.mivevio.android.wealth88.ui.bank.MyBankCardActivity;
import com.mivevio.android.wealth88.ui.eightcurrency.EightCurrencyActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialPlannerCenterActivity;
import com.mivevio.android.wealth88.ui.product.InvestDescTransferActivity;
import com.mivevio.android.wealth88.ui.product.OrderMoneyActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeDescActivity;
import com.mivevio.android.wealth88.ui.product.productdetail.NewProductDetailActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;
import com.mivevio.android.wealth88.util.RechargeWithdrawUtils;

import java.io.Serializable;

/**
 * 首次设置交易密码页面
 *
 */
public class AuthenticationConfirmTradePwdActivity extends BaseActivity{
	private final static String TAG = "AuthenticationConfirmTradePwdActivity";
	private EditText mEtPwd;
	private EditText mEtPwd2;
	/**
	 * Set by enterTradePwdPage just before doConnection(10022) and read back in doFetchData, so it
	 * must be assigned before that request starts.
	 */
	private String mPwd;
	private TextView mChangeVisibleTextView;//控制交易变量显示的开关

	private boolean isVisiblePassword;
	
	private SafetyManage mSafetyManage;
	private RechargeManage mRechargeManage;
	private Context mContext;
	/**
	 * Target screen read from the "forwardClass" extra; it stays null when the extra is absent,
	 * and then judgeActivity takes its final MainActivity branch.
	 */
	private Class mClassActivity;
	/**
	 * Message from the password-set result, kept so the later card-list steps and the started
	 * screens can all receive it.
	 */
	private String strMsg;
	/**
	 * Bundle.getInt gives 0 when "coinsNum" is missing; the value is only passed on to
	 * EightCurrencyActivity.
	 */
	private int nCoinsNums; //八大币种
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_confirm_trade_password);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.security_add_trade_password);
		
		mContext = this;
		
		mSafetyManage = new SafetyManage(AuthenticationConfirmTradePwdActivity.this);
		
		mRechargeManage = new RechargeManage (AuthenticationConfirmTradePwdActivity.this);
						
		mEtPwd = (EditText) findViewById(R.id.et_trade_password_new);
		mEtPwd2 = (EditText) findViewById(R.id.et_trade_password_new2);
		Button mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		
		// The cast assumes the extra, when present, holds a Class object.
		Serializable _obj = getIntent().getSerializableExtra("forwardClass");
		if (_obj!=null){
			mClassActivity = (Class)_obj;
		}
		

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			nCoinsNums = extras.getInt("coinsNum");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okButton:
			enterTradePwdPage();
			break;
		case R.id.changeVisibleTextView:
			// When the password is hidden, plain number input makes the digits visible; otherwise
			// the password variation masks them again. The flag flips only after the input type
			// has changed.
			if (!isVisiblePassword) {
				mChangeVisibleTextView.setText(R.string.gone);
				mEtPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				mChangeVisibleTextView.setText(R.string.visible);
				mEtPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			}
			
			isVisiblePassword = !isVisiblePassword;
			break;
		default:
			break;
		}
	}
	
	private void enterTradePwdPage() {
		mPwd = mEtPwd.getText().toString().trim();
		String password2 =  mEtPwd2.getText().toString().trim();		
		// Checks run in order: both fields non-empty, both exactly 6 characters after trimming,
		// then equal. For example, "12345" twice fails the length check, and "123456" with
		// "123465" fails the match check.
		if (TextUtils.isEmpty(mPwd) || TextUtils.isEmpty(password2)) {
			Commom.pubUpToastTip("密码不能为空",this);
			return;
		}
		if (!(mPwd.length() == 6 && password2.length() == 6)) {
			Commom.pubUpToastTip(getString(R.string.change_trade_password_num),
					this);
			return;
		}
		
		if(!mPwd.equals(password2)){
			Commom.pubUpToastTip("交易密码输入不一致",this);
			return;
		} else {
			// Only a matching six-character pair reaches the server request.
			doConnection(10022);
		}
	}
	
	
	@Override
	public Result doFetchData(Object _obj) throws Exception {
		// Codes not listed below fall to default and return the incoming object unchanged.
		Result _ret = (Result)_obj;
		int _type = _ret.getType();
		ILog.i(TAG, "doProcessData() taskType=" + _type);
		
		switch (_type) {
		case 10015: //我的银行卡列表
			_ret = mRechargeManage.getBankCardList();						
			break;
			
		case 10022: //设置交易密码			
			_ret = mSafetyManage.setPayPassword(mPwd);
			break;

		case 10011: //提现银行卡列表
			_ret = new BankCardManage(this).getAllBankList(0);
			break;
						
		default:
			break;
		}		
		
		return _ret;
	}
	
	@Override
	public void doProcessData(Object _obj) throws Exception {
		ILog.i(TAG, "doProcessData");
		Result _ret = (Result)_obj;
		int _type = _ret.getType();
		ILog.i(TAG, "doProcessData() taskType=" + _type);
		
		switch (_type) {
		case 10015: //我的银行卡列表	
			// The card array and the stored message go to a Commom helper that chooses the next
			// screen, and this page then closes.
			BankCard[] _cards = (BankCard[]) _ret.getData();
			//判断银行卡,跳转
			Commom.GetBanckCardsListLength(_cards,mContext,strMsg);
			finish();
			break;
			
		case 10022:
			// Stored in the field so that the 10015 or 10011 request started next can still pass
			// it on.
			strMsg = _ret.getMsg();
			ILog.i(TAG, "strMsg="+strMsg);
			//设置交易密码成功后,进入原页面自动判断
			judgeActivity(strMsg);			
			break;

		case 10011: //提现银行卡列表
			// The withdraw screen is opened by RechargeWithdrawUtils from the loaded cards, after
			// which this page closes.
			RechargeWithdrawUtils.openTakeCash((BankCard[]) _ret.getData(), mContext, strMsg);
			finish();
			break;

		default:
			break;
		}
	
	}

	
	/**
	 * 跳转到原页面
	 */
	private void judgeActivity(String strMsg)
	{		
		// Each branch compares the stored class by identity with a screen class.
		if (mClassActivity !=null)
		{
			if (mClassActivity==NewAccountTakeCashActivity.class) //提现
			{
				// Like recharge, withdraw first loads its card list; the 10011 result opens the screen.
				doConnection(10011);
			}
			else if (mClassActivity==NewAccountRechargeMoneyActivity.class)  //充值
			{
				ILog.x("进入渠道2");
				doConnection(10015);
			}
			else if (mClassActivity==MyBankCardActivity.class) //银行卡
			{
				// The bank-card screen is started again, with the message as "realNamePwdMsg".
				Intent takeIntent2 = new Intent(this,MyBankCardActivity.class);
				takeIntent2.putExtra("realNamePwdMsg", strMsg);
				startActivity(takeIntent2);
				finish();
			}
			else if (mClassActivity==SubscribeMoneyActivity.class || mClassActivity==SubscribeDescActivity.class) //认购顺序
			{
				// The two subscription screens get the message through a broadcast with the
				// "SubRealNamePwdMsg" extra, not through a new activity start.
				Intent intent = new Intent();  
			    intent.setAction("com.mivevio.android.wealth88.SUB_ACTION_COINS_CALLBACK");
			    intent.putExtra("SubRealNamePwdMsg", strMsg);
			    sendBroadcast(intent);
				finish();
			}
			else if (mClassActivity==EightCurrencyActivity.class) //八大币种
			{
				Intent takeIntent3 = new Intent(this,EightCurrencyActivity.class);				
				Bundle bundle = new Bundle();
				// The coins number received at start is handed back so the currency screen can
				// restore its state.
				bundle.putInt("coinsNum", nCoinsNums);				
				bundle.putString("realNamePwdMsg", strMsg);
				takeIntent3.putExtras(bundle);
				startActivity(takeIntent3);
				finish();
			}	
			else if (mClassActivity==SecuritySettingsActivity.class) //安全
			{
				Intent takeIntent4 = new Intent(this,SecuritySettingsActivity.class);
				takeIntent4.putExtra("realNamePwdMsg", strMsg);				
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and closes the
				// activities above it.
				takeIntent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(takeIntent4);
				finish();
			}
			else if (mClassActivity==OrderMoneyActivity.class) //认购列表
			{
				Intent takeIntent5 = new Intent(this,OrderMoneyActivity.class);
				takeIntent5.putExtra("realNamePwdMsg", strMsg);				
				takeIntent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(takeIntent5);
				finish();
			}
			else if (mClassActivity==FinancialPlannerCenterActivity.class) //金融家
			{
				Intent takeIntent6 = new Intent(this,MainActivity.class);     				
				
				Bundle financialBundle = new Bundle();
				financialBundle.putString("accountInfo", "1101");		
				takeIntent6.putExtras(financialBundle);				
				
				takeIntent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				
				finish();
			}			
			else if (mClassActivity==InvestDescActivity.class || mClassActivity==NewProductDetailActivity.class || mClassActivity==InvestDescTransferActivity.class) //产品详情/受让详情
			{
				// Starts whichever of the three detail classes was passed in.
				Intent takeIntent7 = new Intent(this,mClassActivity);
				takeIntent7.putExtra("realNamePwdMsg", strMsg);				
				takeIntent7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(takeIntent7);
				finish();
			}
			
		}
		else  //账户
		{
			// Without a forward class, the user goes to MainActivity with "accountInfo" set to
			// "1101" and the message.
			Intent intent = new Intent(this, MainActivity.class);
			Bundle mbundle = new Bundle();
			mbundle.putString("accountInfo", "1101");			
			mbundle.putString("realNamePwdMsg", strMsg);
			intent.putExtras(mbundle);
			startActivity(intent);
			finish();		
		}

	}

}
