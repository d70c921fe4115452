/*
 * Activity for binding a bank card and recharging it in one screen. As the user types a card
 * number, MyWatcher regroups the digits in fours and, from 16 digits on, asks the server for the
 * recharge types that card allows; doProcessData fills the parallel arrays mBankCards, listReType
 * and mListBankCode and shows limits, bank name and logo for entry 0. The wheel dialog lets the
 * user pick another entry. On "next", AddRecharegeBankCardInfo validates the form and starts one
 * of two chains: 10123 then 10124 then a plugin activity whose answer arrives by broadcast, or
 * 10125 whose answer arrives in mHandlerMessage.
 */
package com.mivevio.android.wealth88.ui.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.RechargeTypeWheelAdapter;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;
import com.mivevio.android.wealth88.util.MobileSecurePayer;

import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <h1>绑定银行卡并添加充值</h1>
 * <br>
 * <p>添加充值银行卡</p>
 * <br>
 */
public class AccountAddRechargeBankCardActivity extends BaseActivity {

    //日志输出标志
    private static final String TAG = "AccountAddRechargeBankCardActivity";

    private ImageView mIvLeft;

    /**
     * Hidden in initUI; its click handler opens AccountLimitMoneyDesc.
     */
    private TextView mTvRight;

    /**
     * Shows the card number with a space after every four digits; mBankCardNum holds the same
     * number with spaces removed.
     */
    private EditText mEtBankCardNum;
    /**添加充值银行卡号*/
    private String mBankCardNum;

    private EditText mEtRechargeMoney;
    /**添加充值金额*/
    private String mRechareMoney;

    private CheckBox mCbRechargeProtocol;

    private TextView mTvRechargeProtocol;

    private EditText mEtSecondRechargePwd;
    /**第二次充值密码*/
    private String mRechargePwd;

    private TextView mTvRechargeType;

    private TextView mTvRechargeTypeDesc;

    private TextView mTvBankName;

    private TextView mTvLimitMoneyInfo;

    private ImageView mIvBankLogo;

    /**
     * Created in initUI with zero sizes and no extra options, then used only to load the bank's
     * small picture into mIvBankLogo.
     */
    private IImageLoader mImageLoder;

    private ProgressBar mPbLoading;

    private Button mBtnAccountRechargeNext;

    /**
     * Performs every server call; each task number in doFetchData maps to one of its methods.
     */
    private RechargeManage mRechargeManage;

    /**
     * Card sent to the server; set to mBankCards[0] after a card-number lookup, then given amount,
     * card number and, for one recharge type, a bank code before submission.
     */
    private BankCard mBankCard;

    private Context mContext;

    /**
     * Labels for the recharge types, index-aligned with mBankCards and mListBankCode; null until a
     * lookup succeeds, which also gates the type dialog in onClick.
     */
    private String[] listReType = null;
    private BankCard[] mBankCards;
    private String[] mListBankCode = null;
    /**
     * Bank code of the currently chosen type, copied into mBankCard only on the 10123 path.
     */
    private String mBankCode = "";

    private RelativeLayout mRlDesc;

    private TextView mTvSupportBank;

    /**
     * Parsed recharge amount; also passed to the success page as "rechargeMoney".
     */
    private double dMoney;
    /**
     * Clicking it opens FindTradePassword2Activity.
     */
    private RelativeLayout mRlForgetPwd;

    private String strPerMax = ""; // 单笔限额

    /**每种充值方式的弹出框*/
    private Dialog mRechargeTypeDialog;
    /**充值方式轮训控件*/
    private WheelView mRechargeTypeWheelView;

    /**提示对话框*/
    private Dialog mRechargeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //没有Title的TitleBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_add_recharge_bank_card);

        initUI();
    }

    @Override
    protected void initUI() {
        // mContext is kept so the anonymous handlers and receiver can show toasts with this
        // activity.
        mImageLoder=ImageBase.getInstance(this).createImageLoader(0, 0, 0, null);
        mContext=this;
        mRechargeManage=new RechargeManage(this);
        setCommonTitle(R.string.my_recharge);
        // 点击查看支持的银行列表
        mTvSupportBank = (TextView)findViewById(R.id.tv_support_bank);
        mTvSupportBank.setOnClickListener(this);
        // btn正文“下一步”
        mBtnAccountRechargeNext = (Button)findViewById(R.id.btn_account_recharge_next);
        mBtnAccountRechargeNext.setText(getString(R.string.reg_next_step));
        mBtnAccountRechargeNext.setOnClickListener(this);
        mIvLeft = (ImageView)findViewById(R.id.iv_left);
        mIvLeft.setOnClickListener(this);
        mTvRight = (TextView)findViewById(R.id.tv_right);
        mTvRight.setText(getString(R.string.bank_limit_money_desc));
        mTvRight.setOnClickListener(this);
        mTvRight.setVisibility(View.GONE);

        // 输入银行卡号
        mEtBankCardNum = (EditText) this.findViewById(R.id.et_recharge_bank_card_num);

        // One watcher instance keeps its own length, space count and buffer across callbacks, so
        // it must not be shared with another field.
        MyWatcher myWatch= new MyWatcher();
        mEtBankCardNum.addTextChangedListener(myWatch); // 格式银行卡号

        mEtRechargeMoney = (EditText) this.findViewById(R.id.et_recharge_money);
        mCbRechargeProtocol = (CheckBox) this.findViewById(R.id.cb_recharge_protocol);
        // TextView正文“《充值相关协议》”
        mTvRechargeProtocol = (TextView) this.findViewById(R.id.tv_recharege_protocol);
        mTvRechargeProtocol.setOnClickListener(this);
        mEtSecondRechargePwd = (EditText) this.findViewById(R.id.et_second_recharge_pwd);
        mTvRechargeType = (TextView) this.findViewById(R.id.tv_recharge_type);
        mTvRechargeType.setOnClickListener(this);

        mTvBankName = (TextView) this.findViewById(R.id.tv_show_bank_name);
        mIvBankLogo = (ImageView) this.findViewById(R.id.iv_bank_logo);
        mTvRechargeTypeDesc = (TextView) this.findViewById(R.id.tv_recharge_type_desc);
        mTvLimitMoneyInfo = (TextView) this.findViewById(R.id.tv_limit_money_info);
        mPbLoading = (ProgressBar) this.findViewById(R.id.pb_loading);
        mRlDesc = (RelativeLayout) this.findViewById(R.id.rl_recharge_type_desc);
        mRlForgetPwd = (RelativeLayout) this.findViewById(R.id.rl_recharge_forget_pwd);
        mRlForgetPwd.setOnClickListener(this);

        // A non-empty "realNamePwdMsg" extra is shown at once as a tip dialog; after that the
        // broadcast receiver is registered and task 10018 loads card information.
        Intent intent = getIntent();
        if(null != intent) {
            String strMessage = intent.getStringExtra("realNamePwdMsg");
            if(!AndroidUtils.isTextEmpty(strMessage)) {
                AndroidUtils.showTipDialog(this, strMessage, null).show();
            }
        }

        //注册广播
        registerOrderReceiver();
        //获取银行卡信息
        doConnection(10018);
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initUI plus the outside area of the type dialog,
        // which has no case here and falls to default.
        switch(v.getId()) {
            // 支持的银行列表
            case R.id.tv_support_bank:
                Intent intentBank = new Intent(this, AccountRechargeBankListActivity.class);
                startActivity(intentBank);
                break;
            // 充值方式
            case R.id.tv_recharge_type:
                // The type dialog is created only after a successful 10168 lookup, so the click is
                // ignored until listReType exists.
                if(listReType != null) {
                    showRechargeTypeDialog();
                }
                break;
            case R.id.rl_recharge_forget_pwd:
                Intent intentPwd = new Intent(this, FindTradePassword2Activity.class);
                startActivity(intentPwd);
                break;
            //充值相关协议
            case R.id.tv_recharege_protocol:
                Intent intent =new Intent(this,AgreementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.agreement_title));
                bundle.putString("url", "file:///android_asset/pay_agreement.html");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //提交充值卡号信息
            case R.id.btn_account_recharge_next:
                AddRecharegeBankCardInfo();
                break;
            case R.id.iv_left:
                // Leaving with a typed card number first asks for confirmation through
                // showRechargeDialog; an empty field closes the screen directly.
                String strBankCardNum = mEtBankCardNum.getText().toString().trim();
                if(!TextUtils.isEmpty(strBankCardNum)) {
                    showRechargeDialog(this);
                } else {
                    finish();
                }
                break;
            // 右上角点击
            case R.id.tv_right:
                Intent intent1 = new Intent(this, AccountLimitMoneyDesc.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 显示充值方式对话框
     */
    private void showRechargeTypeDialog() {
        // Guards against showing a dialog on a finishing activity and against a second show of a
        // visible one.
        if (!isFinishing() && !mRechargeTypeDialog.isShowing()) {
            mRechargeTypeDialog.show();
        }
    }

    /**
     * 关闭充值方式对话框
     */
    private void dismissRechargeTypeDialog() {
        if (mRechargeTypeDialog != null && mRechargeTypeDialog.isShowing() && !isFinishing()) {
            mRechargeTypeDialog.dismiss();
        }
    }

    /**
     * 初始化充值方式对话框
     */
    private Dialog initRechargeTypeDialog(){
        // Built afresh after every successful lookup so the wheel reflects the current listReType.
        View mDialogContentView = LayoutInflater.from(AccountAddRechargeBankCardActivity.this).inflate(R.layout.dialog_recharge_type_layout, null);
        DialogManage mDialogManage = new DialogManage();
        Dialog mBaseDialog = mDialogManage.createCustomDialog(AccountAddRechargeBankCardActivity.this, mDialogContentView);
        // The window attributes are copied, then widened to fill the screen in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mBaseDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mBaseDialog.getWindow().setAttributes(lp);

        View mOutsideView = mDialogContentView.findViewById(R.id.outsideView);
        mOutsideView.setOnClickListener(this);


        // Three rows are visible at once; the adapter is filled from listReType before the buttons
        // are wired.
        mRechargeTypeWheelView = (WheelView)mDialogContentView.findViewById(R.id.recharge_type_wheel_view);
        mRechargeTypeWheelView.setVisibleItems(3);
        resetRechargeTypeWheelViews(mRechargeTypeWheelView);

        TextView mCancelTextView = (TextView)mDialogContentView.findViewById(R.id.tv_recharge_type_cancel);
        mCancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissRechargeTypeDialog();
            }
        });

        TextView mTvConfirm = (TextView)mDialogContentView.findViewById(R.id.tv_recharge_type_ok);
        // The wheel position indexes all three parallel arrays, so they must have equal length;
        // the choice updates the type label, its description, the limit text, strPerMax and
        // mBankCode.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EDIT RECHARGE TYPE INFO
                int nIndex = mRechargeTypeWheelView.getCurrentItem();
                // replace mTvRechargeType
                mTvRechargeType.setText(listReType[nIndex]);
                // replace mTvRechargeTypeDesc
                mTvRechargeTypeDesc.setText(mBankCards[nIndex].getTypeDesc());
                mRlDesc.setVisibility(View.VISIBLE);
                mTvLimitMoneyInfo.setVisibility(View.VISIBLE);
                getLimitMoneyInfo(mBankCards[nIndex]);
                mBankCode = mListBankCode[nIndex];
                dismissRechargeTypeDialog();
            }
        });

        return mBaseDialog;
    }

    private void resetRechargeTypeWheelViews(WheelView rechargeWheelView) {
        // Logs the current type count; listReType must be non-null here, as it always is when
        // called from the 10168 branch.
        ILog.i(TAG, "resetRechargeTypeWheelViews()listReType.length=" + listReType.length);
        // Reset rechargeTypeWheelView
        int typeMinValue = 0;
        // With three types the wheel range is 0..2 and it starts on entry 0, matching the default
        // picked in doProcessData.
        int typeMaxValue = listReType.length - 1;
        int currentTypeValue = 0;
        RechargeTypeWheelAdapter mTypeeAdapter = new RechargeTypeWheelAdapter(this, typeMinValue, typeMaxValue, currentTypeValue, listReType);
        rechargeWheelView.setViewAdapter(mTypeeAdapter);
        rechargeWheelView.setCurrentItem(currentTypeValue);
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        // Builds the Result for the task type carried by obj; an unknown type returns obj
        // unchanged.
        Result result=(Result)obj;
        int taskType=result.getType();
        switch (taskType) {
            //获取银行卡信息
            case 10018:
                // Loads the account's card information with a null argument.
                result=mRechargeManage.getBankCardInfo(null);
                break;
            case 10123:
                // Registers mBankCard with the server; the returned id is read in doProcessData.
                result=mRechargeManage.addBankCard(mBankCard);
                break;
            case 10124:
                // mId must already hold the id from the 10123 response, so 10124 is only started
                // from that branch.
                mBankCard.setId(mId);
                result=mRechargeManage.recharge(mBankCard, mRechargePwd);
                break;
            case 10125:
                // Requests the order for the other recharge type directly with the trade password,
                // without registering the card first.
                result=mRechargeManage.LlPay(mBankCard, mRechargePwd);
                break;
            case 10168:
                // Message 1 makes mHandler show the spinner before the lookup by the digit-only
                // card number.
                mHandler.sendEmptyMessage(1);
                result=mRechargeManage.getFirstRechargeTypeByCardNum(mBankCardNum);
                break;
            default:
                break;
        }
        return result;
    }
    @Override
    public void doProcessData(Object obj) throws Exception {
        // Handles successful Results by task type; 10123 chains into 10124 so the two run in a
        // fixed order.
        Result result=(Result)obj;
        int taskType=result.getType();
        switch (taskType) {
            // 获取银行卡信息
            case 10018:
                BankCard bankCard=(BankCard)result.getData();
                loadBankCardInfo(bankCard);
                break;
            case 10123:
                // Saves the new card's id for the 10124 recharge call.
                mId = result.getJsonObject().optInt("id");
                doConnection(10124);
                ILog.e(TAG, "mId=" + mId);
                break;
            case 10124:
                hideLoading();
				// The order data taken from the Result is passed as the request string to the
				// plugin activity.
				String strValue = mRechargeManage.getOrderObject(result);
				redirectYiLianPage(strValue);
                break;
            case 10125:
                hideLoading();
				String strLLValue = mRechargeManage.getOrderObject(result);
				// pay gets mHandlerMessage and the value 1, the same message type that handler
				// reacts to.
				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(strLLValue, mHandlerMessage, 1, this, false);
                ILog.i(TAG, "bret=" + String.valueOf(bRet));
                break;
            case 10168:
                mHandler.sendEmptyMessage(2);
                // Message 2 hides the spinner; a null array leaves every view and field unchanged.
                mBankCards = (BankCard[])result.getData();
                if(mBankCards != null) {
                    ILog.i(TAG, "++++++++++++++mBankCards.length=" + mBankCards.length);
                    // Each config value is matched without case; a config matching neither known
                    // value leaves its label null.
                    listReType = new String[mBankCards.length];
                    mListBankCode = new String[mBankCards.length];
                    for(int i = 0; i < mBankCards.length; i++ ) {
                        BankCard bCard = mBankCards[i];
                        mListBankCode[i] = mBankCards[i].getCode();
                        if ("llpayconfig".equalsIgnoreCase(bCard.getConfig())) {
                            listReType[i] = "连连支付";
                        } else if ("yilianpayconfig".equalsIgnoreCase(bCard.getConfig())) {
                            listReType[i] = "易联支付";
                        }
                    }
                    // default value
                    mBankCard = mBankCards[0];
                    // Entry 0 becomes the default choice until the user confirms another row in
                    // the wheel dialog.
                    mTvRechargeType.setText(listReType[0]);
                    mRlDesc.setVisibility(View.VISIBLE);
                    mTvRechargeTypeDesc.setText(mBankCards[0].getTypeDesc());
                    mTvLimitMoneyInfo.setVisibility(View.VISIBLE);
                    getLimitMoneyInfo(mBankCards[0]);
                    // Keeps mBankCode in step with the default entry, as the dialog's confirm
                    // button does for later picks.
                    mBankCode = mBankCards[0].getCode();
                    mTvBankName.setText(mBankCards[0].getBank().getName());

                    // 银行小图标
                    String strSmallValue = mBankCards[0].getBank().getSmallPicture();
                    // The text between the last "/" and the last "_" is lowercased and logged; for
                    // ".../abc_s.png" it would be "abc".
                    int nIndex = strSmallValue.lastIndexOf("/");
                    int nIndex1 = strSmallValue.lastIndexOf("_");
                    String strAbb = strSmallValue.substring(nIndex + 1, nIndex1).toLowerCase();
                    ILog.i(TAG, "strAbb=" + strAbb);
                    mIvBankLogo.setVisibility(View.VISIBLE);

                    // The full picture path is loaded, not the extracted part.
                    mImageLoder.showImageView(mBankCards[0].getBank().getSmallPicture(), mIvBankLogo,true);
                    // The dialog is rebuilt so its wheel lists the types just received.
                    mRechargeTypeDialog = initRechargeTypeDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        // Most failures use the base class handling; 10124 and 10168 get their own.
        Result result=(Result)obj;
        switch (result.getType()) {
            // 获取银行卡信息
            case 10018:
                super.doErrorData(obj);
                break;
            case 10123:
                super.doErrorData(obj);
                break;
            case 10125:
                super.doErrorData(obj);
                break;
            case 10124:
                // Result code -10 hides the loading view and shows a short recharge-failed toast;
                // any other code goes to the base handling.
                if (result.getResultCode() == -10) {
                    hideLoading();
                    Toast.makeText(this, R.string.recharge_fail, Toast.LENGTH_SHORT).show();
                }else{
                    super.doErrorData(obj);
                }
                break;
            case 10168:
                ILog.i(TAG, "doErrorData bankcode");
                // A failed lookup clears the limit text and hides it, and message 2 stops the
                // spinner.
                mTvLimitMoneyInfo.setVisibility(View.GONE);
                mTvLimitMoneyInfo.setText("");
                mHandler.sendEmptyMessage(2);
                if (-2 == result.getResultCode()) {
                }
                break;
            default:
                break;
        }
    }

    /*******************************************************************
     *                  private helper methods
     ******************************************************************/
    /*
     * 显示银行卡单笔 单日限额
     */
    private void getLimitMoneyInfo(BankCard bankCard) {
        // strPerMax is kept for the single-payment limit check in AddRecharegeBankCardInfo.
        strPerMax = bankCard.getMaxTrade();
        String strDayMax = bankCard.getMaxDay();
        // Both limits are placed into one formatted resource string.
        String strLimitInfo = getResources().getString(R.string.recharge_limit_money_tip,strPerMax,strDayMax);

        mTvLimitMoneyInfo.setText(strLimitInfo);
    }

    /**
     * 添加充值银行卡信息
     */
    private void AddRecharegeBankCardInfo() {

        // Reads the form, checks card number, agreement, type, amount and password in that order,
        // and shows one toast for the first failure.
        mRechareMoney = mEtRechargeMoney.getText().toString().trim();
        mRechargePwd = mEtSecondRechargePwd.getText().toString().trim();
        String strRechargeType = mTvRechargeType.getText().toString().trim();

        // mBankCardNum comes from the watcher with spaces removed, so a number like "1234 5"
        // counts as five digits and is rejected.
        if(TextUtils.isEmpty(mBankCardNum)) { // 充值银行卡不能为空
            Commom.pubUpToastTip(R.string.recharge_num_is_not_null,this);
        } else if(6 > mBankCardNum.length()) { // 充值银行卡不能小于6位
            Commom.pubUpToastTip(R.string.recharge_num_is_error,this);
        } else {
            // The agreement check only runs after the card number passes.
            final boolean bCheckProtocol = mCbRechargeProtocol.isChecked();
            if(!bCheckProtocol) {
                Commom.pubUpToastTip(R.string.recharge_protocol_is_not_checked,this);
            } else if(TextUtils.isEmpty(strRechargeType)) { // 充值类型不能为空
                Commom.pubUpToastTip(R.string.recharge_money_select_type,this);
            } else if(TextUtils.isEmpty(mRechareMoney)) {
                Commom.pubUpToastTip(R.string.recharge_money_is_not_null,this);
            } else if(TextUtils.isEmpty(mRechargePwd)) { // 充值交易密码不能为空
                Commom.pubUpToastTip(R.string.recharge_pwd_is_not_null,this);
            } else {
                // Input such as "12.5" parses to 12.5; text that is not a number shows the
                // empty-amount toast and stops.
                try {
                    dMoney = Double.parseDouble(mRechareMoney);
                } catch (NumberFormatException e) {
                    Commom.pubUpToastTip(R.string.recharge_money_is_not_null,this);
                    return;
                }
                // set recharge money
                mBankCard.setMoney(dMoney);
                // A true result from the limit check against strPerMax means nothing is submitted.
                boolean bFlag = Commom.checkRechargeLimiteMoney(mContext, strPerMax, dMoney);
                // 大于单笔限额 无事件执行
                if(!bFlag) {
                    // The loading view shown here is hidden in doProcessData for 10124 and 10125,
                    // or on the -10 error.
                    showLoading();

                    // The same digit-only number fills both card number fields before either chain
                    // starts.
                    mBankCard.setAllCardNumber(mBankCardNum);
                    mBankCard.setCardNumber(mBankCardNum);
                    // The label text set from listReType decides the path; the first label goes
                    // straight to 10125.
                    if("连连支付".equals(strRechargeType)) {
                        doConnection(10125);
                    } else if("易联支付".equals(strRechargeType)) {
                        // set bank code
                        mBankCard.setCode(mBankCode);
                        // The second path first adds the card (10123), which then starts 10124
                        // with the returned id.
                        doConnection(10123);
                    }
                }
            }
        }
    }

    /**
     * 加载充值银行卡信息
     */
    private void loadBankCardInfo(BankCard bankCard){
        // The intro string is formatted with the holder's name only when card information arrived.
        if(bankCard!=null) {
            getResources().getString(R.string.account_recharge_bank_intro, bankCard.getUserName());
        }
    }

    /**
     * 充值时的提示对话框
     */
    private void showRechargeDialog(Context context) {
        // A new full-screen dialog is inflated on each call and kept in mRechargeDialog so the
        // button handlers can dismiss it.
        View view = getLayoutInflater().inflate(R.layout.dialog_logout_recharge, null);
        DialogManage mDialogManage = new DialogManage();
        mRechargeDialog = mDialogManage.createCustomDialog(context, view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mRechargeDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mRechargeDialog.getWindow().setAttributes(lp);

        Button btnLeave = (Button) view.findViewById(R.id.btn_leave);
        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving dismisses the dialog before finishing so it is not left attached to a
                // closed activity.
                mRechargeDialog.dismiss();
                AccountAddRechargeBankCardActivity.this.finish();
            }
        });

        Button btnContinueRecharge = (Button) view.findViewById(R.id.btn_continue_recharge);
        btnContinueRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing only closes the dialog and keeps the entered data.
                mRechargeDialog.dismiss();
            }
        });
        mRechargeDialog.show();
    }

    // 跳转易联支付插件
    private void redirectYiLianPage(String strValue) {
        String upPayReqString = strValue;
        ILog.i("test", "请求易联支付插件，参数：" + upPayReqString);
        Intent intent = new Intent(this, BrinetecPluginLoadingActivity.class);
        // The order string travels under the "upPay.Req" key.
        intent.putExtra("upPay.Req", upPayReqString);
        // This action name matches the filter in registerOrderReceiver, so the plugin's answer
        // reaches broadCastOrderReceiver.
        intent.putExtra("Broadcast", "com.yilian.sdk.broadcast"); //广播接收器接收交易结果通知
        // A fixed environment value is sent to the plugin.
        intent.putExtra("Environment", "01");
        startActivity(intent);
    }

    // 跳转支付成功页面
    private void redirectSuccPage() {
        // Used by both payment paths once they report success; carries the amount from dMoney.
        Intent intentSu = new Intent(this, AccountRechargeSuccActivity.class);
        intentSu.putExtra("rechargeMoney",dMoney);
        startActivity(intentSu);
    }

    // 注册广播
    private void registerOrderReceiver(){
        // 动态注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // The default category is added along with the action the plugin is told to broadcast.
        intentFilter.addAction("com.yilian.sdk.broadcast");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // The plug-in answers from inside this app, so from API 33 the receiver takes no broadcast
        // from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadCastOrderReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadCastOrderReceiver, intentFilter);
        }
    }

    // 注销广播
    private void unRegisterOrderReceiver(){
        // Called from onDestroy to pair with the registration in initUI; the field is then
        // cleared.
        unregisterReceiver(broadCastOrderReceiver);
        broadCastOrderReceiver = null;
    }
    /*******************************************************************
     *              private helper methods end
     ******************************************************************/

    /******************************************************************
     *                 inner class
     *****************************************************************/
    // 格式化银行卡号：每四位插入一个空格
    class MyWatcher implements TextWatcher {

        /**
         * Text length seen in beforeTextChanged, compared with the new length to detect insertions
         * and deletions.
         */
        int beforeTextLength = 0;

        int onTextLength = 0;

        /**
         * Set while this watcher rewrites the field itself, so the nested callbacks from setText
         * do not reformat again.
         */
        boolean isChanged = false;
        int location = 0;
        private char[] tempChar;
        /**
         * Holds the new text from onTextChanged, then the regrouped text built in
         * afterTextChanged.
         */
        private StringBuffer buffer = new StringBuffer();
        /**
         * Spaces counted before the edit, used to move the cursor past spaces added by regrouping.
         */
        int konggeNumberB = 0;

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // The new text is copied into the buffer emptied by beforeTextChanged.
            onTextLength = text.length();
            buffer.append(text.toString());
            // Reformatting starts only when the length changed, the text is longer than three
            // characters and no rewrite is in progress; replacing one character with one other
            // skips it.
            if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                isChanged = true;
                // Spaces are stripped so the server call and validation see digits only.
                mBankCardNum = mEtBankCardNum.getText().toString().trim();
                if(mBankCardNum.contains(" ")) {
                    mBankCardNum = mBankCardNum.replace(" ", "");
                }
                // From 16 digits on, every further length change sends a new 10168 lookup.
                if(mBankCardNum.length() >= 16) {
                    // 根据卡号获取充值方式
                    doConnection(10168);
                } else if(mBankCardNum.length() < 16) {
                    // Bank name
                    mTvBankName.setText("");
                    // Fewer than 16 digits clears the bank, type, description and limit views
                    // filled by an earlier lookup.
                    mIvBankLogo.setVisibility(View.GONE);
                    mTvRechargeType.setText("");
                    mTvRechargeTypeDesc.setText("");
                    mRlDesc.setVisibility(View.GONE);
                    mTvLimitMoneyInfo.setText("");
                    mTvLimitMoneyInfo.setVisibility(View.GONE);
                }
            } else {
                // Reached during the setText in afterTextChanged; clearing the flag here lets that
                // nested afterTextChanged do nothing.
                isChanged = false;
            }

        }

        /**
         * 记录变化前的长度和空格数
         */
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            // Records the old length and resets the buffer and space count for this edit.
            beforeTextLength = text.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == ' ') {
                    konggeNumberB++;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Typing "12345" over "1234" gives buffer "12345"; spaces are removed, then one is
            // inserted at index 4, giving "1234 5" with one new space.
            if (isChanged) {
                // Cursor position before regrouping; it is shifted by the number of added spaces.
                location = mEtBankCardNum.getSelectionEnd();
                int index = 0;
                // Removes every space so regrouping starts from bare digits.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    // Spaces go at indexes 4, 9, 14 and so on, producing groups of four such as
                    // "1234 5678 9012 3456".
                    if ((index + 1) % 5 == 0) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // In the "12345" example one space was added and none existed before, so a cursor
                // at 5 moves to 6, after the "5".
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }
                // Copies the buffer into tempChar, which is not read afterwards.
                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // Keeps the cursor within 0 and the new text length before it is applied.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                // setText triggers this watcher again; isChanged is still true then, so the nested
                // pass only clears the flag.
                mEtBankCardNum.setText(str);
                Editable etable = mEtBankCardNum.getText();
                Selection.setSelection(etable, location);
                // Cleared again after the nested callbacks so the next user edit is handled.
                isChanged = false;
            }
        }
    }

    // handle
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Message 1 shows the lookup spinner, message 2 hides it; other values are ignored.
            if(msg.what == 1){
                mPbLoading.setVisibility(View.VISIBLE);
            }else if(2 == msg.what){
                mPbLoading.setVisibility(View.GONE);
            }
        }

    };

    // 连连支付返回结果
    private Handler mHandlerMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is expected to be the payer's JSON result string.
            String strRet = (String) msg.obj;
            ILog.i(TAG, "strRet=" + strRet);
            ILog.i(TAG,"msg.what="+msg.what);
            switch (msg.what) {
                case 1:
                    // The JSON fields ret_code, ret_msg and result_pay are read with empty
                    // defaults when absent.
                    JSONObject objContent = Commom.string2JSON(strRet);
                    String retCode = objContent.optString("ret_code");
                    String retMsg = objContent.optString("ret_msg");
                    String resulPay = objContent.optString("result_pay");

                    // "0000" with result_pay "SUCCESS" opens the success page; "0000" with any
                    // other result_pay shows ret_msg.
                    if ("0000".equals(retCode)) { // 成功
                        if ("SUCCESS".equalsIgnoreCase(resulPay)) { // 支付成功
                            redirectSuccPage();
                        } else {
                            Commom.pubUpToastTip(retMsg, mContext);
                        }
                    } else if ("2008".equals(retCode)) {
                        // Code "2008" shows ret_msg only while result_pay is "PROCESSING"; other
                        // result_pay values under this code show nothing.
                        if ("PROCESSING".equalsIgnoreCase(resulPay)) { // 处理中
                            Commom.pubUpToastTip(retMsg, mContext);
                        }
                    } else { // 失败
                        // Any other code shows the server's message as a toast.
                        Commom.pubUpToastTip(retMsg, mContext);
                    }

                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    // 添加充值对象
    private int mId;

    // 广播接收器
    private BroadcastReceiver broadCastOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            // 这上面可以收到广播，打印个日志
            ILog.e(TAG,"broadCastOrderReceiver onReceive intent.getAction()="+strAction);
            /**
             * 当接收到广播时action与注册的不一致需要单独处理
             */
            if(!"com.yilian.sdk.broadcast".equals(strAction)){
                // Only logs an unexpected action; nothing else happens for it.
                ILog.e("test","接收到广播，但与注册的名称不一致["+strAction+"]");
            }else{
                // The plugin's JSON reply is read from the "upPay.Rsp" extra.
                String result = intent.getExtras().getString("upPay.Rsp");
                ILog.i(TAG, "result=" + result);
                try {
                    // 获取易联返回respCode码 0000表示成功
                    String strRespCode = Commom.parseJsonString(result).getString("respCode");
                    ILog.i(TAG, "broadCastOrderReceiver strRespCode=" +strRespCode);

                    // respCode "0000" opens the success page; any other value shows the
                    // recharge-failed toast.
                    if("0000".equals(strRespCode)) {
                        redirectSuccPage();
                    } else {
                        Commom.pubUpToastTip(R.string.yi_recharge_fail, mContext);
                    }
                } catch (JSONException e) {
                    // A reply without respCode or with bad JSON is only logged, so the user sees
                    // no message.
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in initUI is removed here on every destroy.
        unRegisterOrderReceiver();
    }

    /******************************************************************
     *                 end inner class
     *****************************************************************/
}
