/*
 * Runs a withdrawal screen: it shows the chosen bank card, keeps a live preview of the amount
 * after the fee, and submits the withdrawal in two chained background tasks. On start it reads a
 * card array and position from the intent, shows that card and requests the fee for 10.0 with task
 * 10122; the result sets strFee and mFeeInfo. Confirming checks the input locally, then sends task
 * 10037, and only a successful 10037 response sends task 10012, which carries mTakeCashInfo and
 * mTakeCashPwd. mTakeCashInfo gathers the bank id, fee info and 10037 data across these steps. The
 * two counters let responses to 10037 that arrive after the loading dialog was cancelled be
 * dropped.
 */
package com.mivevio.android.wealth88.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewClickListener;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.FeeInfo;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.TakeCashInfo;
import com.mivevio.android.wealth88.model.ValidTakeCashInfo;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class NewAccountTakeCashActivity extends BaseActivity {
    private static final String TAG = "NewAccountTakeCashActivity";

    private Context mContext;
    
    @ViewClickListener(R.id.rl_select_bank_card)
    private RelativeLayout mRlSelectBCard;

    @ViewInject(R.id.iv_bank)
    private ImageView mIvBank;

    @ViewInject(R.id.tv_bank_name)
    private TextView mTvBankName;

    @ViewInject(R.id.tv_bank_number)
    private TextView mTvBankCardNum;

    @ViewClickListener(R.id.tv_take_cash_fact_all)
    private TextView mTvTakeCashAll;

    @ViewInject(R.id.et_account_now_take_cash)
    private EditText mEtAccountTakeCashValue;
    
    @ViewInject(R.id.tv_take_cash_fact_money_time)
    private TextView mTvRestMoneyTime;

    @ViewInject(R.id.et_take_cash_pwd)
    private EditText mEtTakeCashPwd;

    @ViewClickListener(R.id.btn_forget_password)
    private TextView mTvForgetPwd;

    @ViewInject(R.id.tv_take_cash_fact_money)
    private TextView mTvTakeCashFactMoney;

    @ViewClickListener(R.id.btn_confirm_take_cash)
    private Button mBtnTakeCashNext;

    @ViewInject(R.id.tv_take_cash_fee)
    private TextView mTvTakeCashFee;

    @ViewClickListener(R.id.tv_right)
    private TextView mTvRight;
    
    /**
     * Filled in over several steps: bank id in showBankInfo, fee info from 10122, and valid-cash
     * data from 10037, so it must be complete before task 10012 runs.
     */
    private TakeCashInfo mTakeCashInfo;//用于保存本次提现信息

    private BankCardManage mBankCardManage;

    private BankCard mBankCard;

    private String mTakeCashPwd;

    private double mTakeCashValue;

    private Dialog mFeeDialog;

    private String strFee;

    /**
     * Shared with the text watcher, which writes the entered and net amounts into it, and passed
     * whole to the success screen after 10012.
     */
    private FeeInfo mFeeInfo;

    private int mPendingBalance = 0; // 未返回的余额请求数

    private int mCancelledBalance = 0; // 已取消的余额请求数

    /**
     * Kept as the raw array from the intent because it is passed on unchanged to the card-select
     * and card-setting screens.
     */
    private Object[] listBankCard;

    private List<BankCard> mListBankCard = new ArrayList<BankCard>();

    /**
     * Index of the current card in listBankCard; sent along with the array so other screens can
     * mark the same card.
     */
    private int nPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_take_money_new);
        initUI();
    }

    @Override
    protected void initUI() {
       View view = LayoutInflater.from(this).inflate(R.layout.account_take_money_new, null);
        setContentView(view);
        ViewInjectUtils.injectViews(NewAccountTakeCashActivity.class, this,
                view);
        ViewInjectUtils.injectViewsWithClickListener(
                NewAccountTakeCashActivity.class, this, view, this);

        mContext = this;
        mBankCardManage = new BankCardManage(mContext);
        mTakeCashInfo =  new TakeCashInfo();
        setCommonTitle(R.string.account_take_cash);
        mEtAccountTakeCashValue.addTextChangedListener(takeMoney);
        mTvRight.setText(R.string.account_take_cash_money_desc);
        mTvForgetPwd.setText(R.string.forget_trade_pwd);

        SpannableString tSS = new SpannableString(getString(R.string.account_cash_reach_time_info));
        // Colors two fixed character ranges of the string resource red, so these offsets must stay
        // within that resource's length in every translation.
        tSS.setSpan(new ForegroundColorSpan(Color.RED), 3, 8, 33);
        tSS.setSpan(new ForegroundColorSpan(Color.RED), 12, 15, 33);
        mTvRestMoneyTime.setText(tSS);
        mTvRestMoneyTime.setVisibility(View.GONE);
        mBtnTakeCashNext.setEnabled(true);
        listBankCard = (Object[]) getIntent().getSerializableExtra("listBankCard");
        
        int position = getIntent().getIntExtra("position", 0);
        nPosition = position;
        initData(position);

        Intent intent = getIntent();
        if (intent != null) {
            String strMessage = intent.getStringExtra("realNamePwdMsg");
            if (!AndroidUtils.isTextEmpty(strMessage)) {
                AndroidUtils.showTipDialog(this, strMessage, null).show();
            }

        }

        // Fetches the fee once for a fixed amount; the returned commission is then used for every
        // amount the user types.
        doConnection(10122, 10.0);

    }

    private void initData(int position) {
        // The position is used as an index with no range check, so callers must send a position
        // valid for the array they send.
        if (listBankCard != null && listBankCard.length > 0) {
            mBankCard = (BankCard) listBankCard[position];
            if (mBankCard != null) {
                showBankInfo(mBankCard);
            }
            // Clearing first keeps the list from doubling when onNewIntent calls this again with a
            // new array.
            mListBankCard.clear();
            for (int i = 0; i < listBankCard.length; i++) {
                mListBankCard.add((BankCard) listBankCard[i]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ILog.i(TAG, "onResume()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ILog.i(TAG, "onRestart()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card-select screen started with request code 201 and answering 202 updates the
        // card; other results leave it as it is.
        if (requestCode == 201 && resultCode == 202) {
            mBankCard = (BankCard) data.getSerializableExtra("BankCard");
            nPosition = data.getIntExtra("position", 0);
            showBankInfo(mBankCard);
            
            // Clears the typed amount so a value entered for the old card is not submitted against
            // the new card's balance.
            initTakeCashMoney();
        }
    }

    private void initTakeCashMoney(){
        //显示有效余额
        String strValue = String.format("%.2f", mBankCard.getTakeCashRestMoney());
        // Shows the card's withdrawable balance, formatted to two decimals, as the amount hint;
        // for example a balance of 1234.5 gives "1234.50" inside the string resource.
        String strRestMoneyDesc = getResources().getString(R.string.my_account_rest_balance_info, strValue);
        mEtAccountTakeCashValue.setText(null);
        mEtAccountTakeCashValue.setHint(strRestMoneyDesc);
        
        // The net-amount preview is reset because the text was cleared.
        mTvTakeCashFactMoney.setText("0.00");
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ILog.i(TAG, "onNewIntent()");
        listBankCard = (Object[]) intent.getSerializableExtra("listBankCard");
        nPosition = intent.getIntExtra("position", 0);
        initData(nPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confirm_take_cash:
            ConfirmTakeCash();
            break;
        case R.id.rl_select_bank_card://选择银行卡
            // The card list, current position and handletype 2 go to the select screen; its answer
            // returns through onActivityResult with request code 201.
            Intent intent1 = new Intent(
                    NewAccountTakeCashActivity.this,
                    SelectBankCardOneActivity.class);
            intent1.putExtra("listBankCard", listBankCard);
            intent1.putExtra("position", nPosition);
            intent1.putExtra("handletype", 2);
            startActivityForResult(intent1, 201);
            break;
        case R.id.tv_take_cash_fact_all://全部提现
            takeCashAllMoney();
            break;
        case R.id.tv_right:
            showTipFeeDialog();
            break;
        case R.id.btn_forget_password:
            Intent intent = new Intent(NewAccountTakeCashActivity.this,
                    FindTradePassword2Activity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    /**
     * Fills the amount with the whole withdrawable balance; the text watcher then updates the net
     * preview.
     */
    private void takeCashAllMoney(){
        //获取所有提现，马上可用余额
        String strValue = String.format("%.2f", mBankCard.getTakeCashRestMoney());
        mEtAccountTakeCashValue.setText(strValue);
        
        ILog.x("strValue.length() =" + strValue.length());
        // The cursor is moved to the end only when the text has at most 12 characters; for example
        // "1234567.89" has 10, so the cursor goes after the last digit.
        if(strValue.length()<=12){
            mEtAccountTakeCashValue.setSelection(strValue.length());
        }
    }

    private void showTipFeeDialog() {
        View view = getLayoutInflater()
                .inflate(R.layout.dialog_fee_tip, null);

        // The dialog is built once and reused on later taps; each tap still inflates a new view
        // and sets up listeners on it.
        if (mFeeDialog == null) {
            DialogManage dialogManage = new DialogManage();
            mFeeDialog = dialogManage.createCustomDialog(mContext, view);
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mFeeDialog.getWindow().getAttributes());
        // Makes the dialog span the full screen width and only as tall as its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFeeDialog.getWindow().setAttributes(lp);

        Button mBtnConfirm = (Button) view.findViewById(R.id.btn_fee_confirm);

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mFeeDialog.dismiss();
            }
        });

        // Tapping the semi-transparent area closes the dialog as the confirm button does.
        View view1 = view.findViewById(R.id.v_pop_semi_transparent);
        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mFeeDialog.dismiss();
            }
        });

        WebView mWebViewCashTip = (WebView) view
                .findViewById(R.id.webView_cash_tip);
        // JavaScript is turned on for the web view before the fee description page is loaded.
        mWebViewCashTip.getSettings().setJavaScriptEnabled(true);
        mWebViewCashTip
                .loadUrl("https://m.app-host.example/onlyapp/cash.html");

        // Not showing while the activity is finishing, or when the dialog is already open, avoids
        // showing it twice or on a closing window.
        if (!isFinishing() && !mFeeDialog.isShowing()) {
            mFeeDialog.show();
        }
    }

    /**
     * 确认提现
     */
    private void ConfirmTakeCash() {
        //校验金额和提现密码的准确性
        String strTakeCashValue = mEtAccountTakeCashValue.getText().toString();
        // Checks run in a fixed order and stop at the first failure: amount present, password
        // present, amount format, at least 1.0, six-character password, not above the card's
        // balance.
        if (TextUtils.isEmpty(strTakeCashValue)) {
            //请输入金额
            Commom.pubUpToastTip(R.string.account_take_cash_mount, this);
        } else {
            mTakeCashPwd = mEtTakeCashPwd.getText().toString();
            if (TextUtils.isEmpty(mTakeCashPwd)) {
                //请输入密码!
                Commom.pubUpToastTip(R.string.account_recharge_input_pwd, this);
            } else {
                
                //校验金额格式
                boolean bValue = Commom.verifyNumberAndCircle(strTakeCashValue);
                if(!bValue){
                    Commom.pubUpToastTip(R.string.take_cash_input_right_money, this);
                }else{
                    // Parsing is only reached after Commom.verifyNumberAndCircle accepted the
                    // text, so the format check guards this call.
                    double dValue = Double.parseDouble(strTakeCashValue);
                    boolean bFlag = validateCash(dValue);
                    if (bFlag) {
                        //检测密码是否是6位
                        if (6 != mTakeCashPwd.length()) {
                             Commom.pubUpToastTip(R.string.change_trade_password_num,
                                     this);
                        } else {
                            //判断提现的钱数是否大于余额
                            mTakeCashValue = Double.parseDouble(strTakeCashValue);
                            // The balance is turned into a string and parsed back into a double so
                            // it can be compared with the typed amount; for example 50.0 against
                            // an entry of 60 stops with a toast.
                            String strRestMoney = "" + mBankCard.getTakeCashRestMoney();
                            double dRestMoney = 0.0;
                            if(!TextUtils.isEmpty(strRestMoney)){
                                dRestMoney = Double.parseDouble(strRestMoney);
                            }
                            if(mTakeCashValue>dRestMoney){
                                Commom.pubUpToastTip(R.string.sub_take_cash_money_is_less,this);
                                return;
                            }
                            
                            showLoading();
                            
                            // Disabling the button before sending, and counting the request, lets
                            // the cancel handler and the 10037 callbacks keep the count of
                            // outstanding balance checks correct.
                            mBtnTakeCashNext.setEnabled(false);
                            mPendingBalance++;
                            // Only the balance check is sent here; the withdrawal itself starts
                            // from the 10037 branch of doProcessData.
                            doConnection(10037);
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void showLoading() {
            mDialog = AndroidUtils.showDialog(this, getString(R.string.common_loading));
            // Cancelling the loading dialog re-enables the button and keeps a pending 10037 from
            // going on to the withdrawal; it does not stop a request already sent.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {//设置dialog取消的事件

                @Override
                public void onCancel(DialogInterface arg0) {
                    ILog.i(TAG, "dialog onCancel()");
                    // Marks every outstanding balance check as cancelled; for example with two
                    // pending, both later responses are dropped one by one in doProcessData or
                    // doErrorData.
                    mCancelledBalance = mPendingBalance;
                    mBtnTakeCashNext.setEnabled(true);
                }
            });

    }

    /**
     * Recomputes the net amount on each edit: for an input of 100 and a fee of "2" it shows 98.00;
     * for an input of 1 and that fee the result is below zero, so it shows 0.00.
     */
    private TextWatcher takeMoney = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            String strValue = mEtAccountTakeCashValue.getText().toString()
                    .trim();

            // A trimmed value of exactly "0" or empty shows 0.00 and leaves mFeeInfo as it was.
            if ("0".equals(strValue) || TextUtils.isEmpty(strValue)) {
                mTvTakeCashFactMoney.setText("0.00");
            } else {
                //输入金额
                boolean bValue = Commom.verifyNumberAndCircle(strValue);
                if(bValue){
                    double dMoney = Double.parseDouble(strValue);
                    double dFee = 0;
                    // Before the 10122 response arrives strFee is still null, so the fee counts as
                    // 0 and the preview equals the typed amount.
                    if (!TextUtils.isEmpty(strFee)) {
                        dFee = Double.parseDouble(strFee);
                    }
                    String strFactMoney = String.format("%.2f", (dMoney - dFee));

                    if ((dMoney - dFee) < 0) {
                        mTvTakeCashFactMoney.setText("0.00");
                    } else {
                        mTvTakeCashFactMoney.setText(strFactMoney);
                    }

                    //输入的钱数
                    String strMoney = String.format("%.2f", dMoney);

                    // mFeeInfo stays null until the fee response, so edits before it only change
                    // the screen; the stored net amount is the difference before any clamp to
                    // zero.
                    if (mFeeInfo != null) {
                        mFeeInfo.setCashMoney(strMoney);
                        mFeeInfo.setMoney(strFactMoney);
                    }
                }

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
            case 10122://获取提现手续费
                // The first parameter passed to doConnection for 10122, the 10.0 amount from
                // initUI, is sent as text.
                String strCash = result.getParams()[0].toString();
                result = mBankCardManage.getCashFeeNew(strCash);
                break;
            case 10012://提现
                // Relies on mTakeCashInfo already holding the 10037 data and on mTakeCashPwd set
                // in ConfirmTakeCash.
                result = mBankCardManage.takeCashMoney(mTakeCashInfo,mTakeCashPwd);
                break;
            case 10037:
                result = mBankCardManage.getTakeCashReturnMoney(mBankCard);
                break;

            default:
                break;
        }

        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
            case 10122://获取提现手续费
                // The fee info goes both into mTakeCashInfo for the withdrawal and into mFeeInfo
                // for the preview and the success screen.
                mFeeInfo = (FeeInfo) result.getData();

                //添加数据封装一个提现对象，用来保存提现信息
                mTakeCashInfo.setFeeInfo(mFeeInfo);
                updateUI(mFeeInfo);
                break;
            case 10012://提现
                
                hideLoading();
                ILog.i(TAG, "take cash succ");
                mBtnTakeCashNext.setEnabled(true);
                // When the withdrawal returns a string, it is stored as the working-day text shown
                // on the success screen.
                if(mFeeInfo != null && result.getData() != null && result.getData() instanceof String){
                    mFeeInfo.setWorkingDay((String) result.getData());
                }
                Intent intentCash = new Intent(NewAccountTakeCashActivity.this, AccountTakeCashSuccActivity.class);
                intentCash.putExtra("feeInfo", mFeeInfo);     
                startActivity(intentCash);
                break;
            case 10037:   //获取手续费返回金额
                // Each response lowers the pending count; while cancelled responses remain, this
                // one is used up as one of them and the withdrawal is not sent.
                mPendingBalance--;
                if (mCancelledBalance > 0) {
                    mCancelledBalance--;
                    break;
                }
                ValidTakeCashInfo validTakeCash = (ValidTakeCashInfo) result.getData();
                mTakeCashInfo.setValid(validTakeCash);
                // Chaining here keeps the withdrawal from going out before the balance-check data
                // is stored in mTakeCashInfo.
                doConnection(10012);
                break;

            default:
                break;
        }

    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        // A failure of a cancelled balance check leaves the loading dialog and button as they are,
        // since the cancel handler already re-enabled the button.
        if (taskType == 10037 && mCancelledBalance > 0) {
            // 已取消的余额请求：按钮已在取消时恢复，界面不再变动
            mPendingBalance--;
            mCancelledBalance--;
            return;
        }
        // Every other error closes the loading dialog before the per-task handling below.
        hideLoading();
        switch (taskType) {
        case 10012://提现  
            mBtnTakeCashNext.setEnabled(true);
            super.doErrorData(result);
            break;

        case 10037:
            mPendingBalance--;
        	  // A result code of -2 opens the card setting screen with the same card list and
        	  // position instead of the base error handling.
        	  if(-2 == result.getResultCode()){
                  mBtnTakeCashNext.setEnabled(true);
                  Intent intent = new Intent(NewAccountTakeCashActivity.this, AccountTakeCashCardSettingActivity.class);
                  intent.putExtra("listBankCard", listBankCard);
                  intent.putExtra("position", nPosition);
                  
                  startActivity(intent);
              }else{
            	  mBtnTakeCashNext.setEnabled(true);
            	  super.doErrorData(result);
              }
            break;
            
        // A fee lookup failure only goes to the base handler; strFee stays unset and the preview
        // keeps treating the fee as 0.
        case 10122:
        	super.doErrorData(result);
        	break;
        	
        default:
       
            break;
        }
        
      
    }

    /**
     * 显示银行信息
     * 
     * @param bankCard
     */
    private void showBankInfo(BankCard bankCard) {

        // A null card opens the add-card screen instead of showing details, so the screen can stay
        // without a card.
        if (bankCard != null) {
        
            // Reads the id from mBankCard rather than the parameter; both callers pass mBankCard,
            // so they match.
            mTakeCashInfo.setBankId(""+mBankCard.getId());
            String strValue = String.format("%.2f", mBankCard.getTakeCashRestMoney());
            initTakeCashMoney();
            
            String bankAbbreviation = bankCard.getBank()
                    .getBankAbbreviation().toLowerCase();
            int bankId = Commom.getBankId(bankAbbreviation);
            mIvBank.setBackgroundResource(bankId);

            mTvBankName.setText(bankCard.getBank().getName());
            String strBankCardNum = bankCard.getCardNumber();
            String strValue1 = null;
            // Only the last four digits are shown after the prefix; for example a 16-digit number
            // ending in 2222 shows the prefix plus "2222", and a number of four or fewer
            // characters is shown whole.
            if (strBankCardNum.length() > 4) {
                String strmBankCardNumEnd = strBankCardNum.substring(
                        strBankCardNum.length() - 4, strBankCardNum.length());
                strValue1 = getString(R.string.account_phone_end)
                        + strmBankCardNumEnd;
            } else {
                strValue1 = getString(R.string.account_phone_end)
                        + strBankCardNum;
            }

            mTvBankCardNum.setText(strValue1);
        } else {
            Intent intent = new Intent(NewAccountTakeCashActivity.this,
                    AddTakeCashBankCardActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 进行本地验证
     * 
     * @param dCash
     * @return
     */
    private boolean validateCash(double dCash) {
        boolean bFlag = true;
        // Only the lower bound is checked here; for example 0.5 shows a toast and returns false,
        // while exactly 1.0 passes.
        if (dCash < 1.0) {
            Commom.pubUpToastTip(R.string.take_cash_money_more_than_two, mContext);
            bFlag = false;
        }
        return bFlag;
    }

    /**
     * 更新界面
     * 
     * @param fee
     */
    private void updateUI(FeeInfo fee) {
        // The commission string is kept for the text watcher, which parses it as the fee for every
        // amount.
        strFee = fee.getCommission();
        mTvTakeCashFee.setText(strFee);//手续费
        // Resets the preview and the stored amounts to zero, so any amount typed before the fee
        // arrived is dropped from mFeeInfo.
        mTvTakeCashFactMoney.setText("0.00");
        mFeeInfo.setCashMoney("0.00");
        mFeeInfo.setMoney("0.00");
    }

}
