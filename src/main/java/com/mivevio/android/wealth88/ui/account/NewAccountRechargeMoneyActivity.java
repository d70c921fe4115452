/*
 * Runs a recharge screen: it loads the user's balance, expands the bank cards passed in the intent
 * into one entry per supported pay channel, shows the default entry, checks the amount and
 * six-digit trade password, then starts one of two payment flows chosen by the shown channel
 * label. Task 10016 fetches the balance, and 10124 and 10125 place orders; doFetchData makes each
 * request and doProcessData handles the Result for the same type. The 10124 order opens a plug-in
 * activity that answers through a broadcast to broadCastOrderReceiver, while the 10125 order goes
 * to MobileSecurePayer, which answers through mHandler with what 1. Both paths reach
 * redirectSuccpage on a success code, and mBankCard, mRechargePwd and dMoney carry the chosen
 * card, password and amount from the button click to the request and the success page.
 */
package com.mivevio.android.wealth88.ui.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewClickListener;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.DetailInfo;
import com.mivevio.android.wealth88.model.PayInfo;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;
import com.mivevio.android.wealth88.util.MobileSecurePayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAccountRechargeMoneyActivity extends BaseActivity{
    private final static String TAG = "NewAccountRechargeMoneyActivity";
    @ViewInject(R.id.iv_bank_logo)
    private ImageView mIvBankLogo;
    @ViewInject(R.id.et_second_recharge_money)
    private EditText mEtSecondRechargeMoney;
    @ViewInject(R.id.et_second_recharge_pwd)
    private EditText mEtSecondRechargePwd;
    @ViewInject(R.id.tv_second_rest_value)
    private TextView mTvAccountRestMoney;
    @ViewInject(R.id.tv_bank_name)
    private TextView mTvBankName;
    @ViewInject(R.id.tv_phone_end)
    private TextView mTvBankNoEnd;
    @ViewInject(R.id.tv_recharge_type)
    private TextView mTvBankRechargeType;
    @ViewInject(R.id.tv_center)
    private TextView mTvCenter;
    //充值按钮
    @ViewClickListener(R.id.btn_confirm_recharge)
    private Button mBtnAccountConfirmRecharge;
    @ViewClickListener(R.id.tv_right)
    private TextView mTvRight;
    @ViewInject(R.id.tv_limit_money_info)
    private TextView mTvLimitMoneyInfo;

    @ViewClickListener(R.id.iv_left)
    private ImageView mIvLeft;
    @ViewClickListener(R.id.btn_forget_password)
    private TextView mTvForgetPwd;

    @ViewClickListener(R.id.rl_bank_info_item)
    private RelativeLayout mRlBankInfoItem;

    private Context mContext;
    private AccountManage mAccountManage;
    private RechargeManage mRechargeManage;
    private Dialog mRechargeDialog,mDialogBankList;

    //获取网络数据变量
    private String mMyMoney,mRechargePwd;
    private BankCard mBankCard;
    /**
     * Raw card array from the intent, forwarded unchanged to the card selection screen;
     * mListBankCardData below holds the expanded per-channel entries built from it.
     */
    private Object[] mListBankCard;
    private double dMoney;
    /**
     * Index of the shown entry in mListBankCardData, sent to the selection screen so it can mark
     * the current card.
     */
    private int nPosition ;
    private ListView mLvBankCardInfo;
    /**
     * Per-transaction maximum from the shown entry's DetailInfo; it is only overwritten when a
     * DetailInfo exists and is handed to the limit check before any order.
     */
    private String strPerMax;
    private ArrayList<BankCard> mListBankCardData = new ArrayList<>();

    /**
     * 创建一个BroadcastReceiver对象
     */
    private BroadcastReceiver broadCastOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String strAction = paramIntent.getAction();
            ILog.e(TAG, "broadCastOrderReceiver onReceive intent.getAction()=" + strAction);
            if (!"com.yilian.sdk.broadcast".equals(strAction)) {
                ILog.e("test", "接收到广播，但与注册的名称不一致[" + strAction + "]");
            } else {
                String result = paramIntent.getExtras().getString("upPay.Rsp");
                ILog.e(TAG,"result="+result);
                try {
                    String strRespCode = Commom.parseJsonString(result).getString("respCode");
                    ILog.i(TAG, "broadCastOrderReceiver strRespCode=" + strRespCode);
                    if ("0000".equals(strRespCode)) {
                        redirectSuccpage();
                    } else {
                        Commom.pubUpToastTip(R.string.yi_recharge_fail,mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which initUI calls, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ILog.x("跑没跑？");
        // The receiver is registered before any order can be placed and stays registered until
        // onDestroy.
        registerOrderReceiver();
        initUI();
    }


    @Override
    protected void initUI() {
        //设置上下文参数
        mContext = this;
        mAccountManage = new AccountManage(this);
        mRechargeManage = new RechargeManage(this);
        View view = LayoutInflater.from(this).inflate(R.layout.account_recharge_money_new, null);
        setContentView(view);
        // Plain injection runs first and click binding second, both on the inflated view, after
        // setContentView so the views exist.
        ViewInjectUtils.injectViews(NewAccountRechargeMoneyActivity.class, this, view);
        ViewInjectUtils.injectViewsWithClickListener(NewAccountRechargeMoneyActivity.class, this, view, this);
        ILog.x("有进来这个吗？");
        //设置中间显示
        mTvCenter.setText(getResources().getString(R.string.my_recharge));
        mTvForgetPwd.setText(R.string.forget_trade_pwd);
        // 右侧显示添加银行卡图标
        Drawable da = getResources().getDrawable(R.drawable.add_bank_pic);
        // setCompoundDrawables draws with the bounds as given, so without setBounds the add-card
        // icon would have zero size.
        da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
        mTvRight.setCompoundDrawables(da,null,null,null);
        // 获取传过来的值
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            getBakCardObj(bundle);
        }
        //获取用户账户里面的钱
        doConnection(10016);
    }

    /**
     * 获取bankcard对象
     * @param bundle
     */
    private void getBakCardObj(Bundle bundle){
        // Expands every non-null card into one entry per PayInfo whose config is llpayconfig or
        // yilianpayconfig, setting the show type, the code from the PayInfo bank type and the
        // PayInfo itself; other configs are dropped. For example, a card with one PayInfo of each
        // config gives two entries, and a card with only an unknown config gives none.
        mListBankCard = (Object[])bundle.getSerializable("listBankCard");
        // With an empty array nothing is shown and mBankCard stays null, which rechargeSuccessPage
        // reports as no card selected.
        if (mListBankCard.length>0){
            mListBankCardData.clear();
            for (int i = 0; i < mListBankCard.length; i++) {
                BankCard bankCard = (BankCard) mListBankCard[i];
                if (bankCard==null) continue;
                PayInfo[] payInfos = bankCard.getPayInfos();
                for (int j = 0; j < payInfos.length; j++) {
                    PayInfo payInfo = payInfos[j];
                    BankCard bc = new BankCard(bankCard);
                    if ("llpayconfig".equalsIgnoreCase(payInfo.getConfig())){
                        bc.setShowType("连连支付");
                        bc.setCode(payInfo.getBankType());
                        bc.setPayInfo(payInfo);
                        mListBankCardData.add(bc);
                    }else if ("yilianpayconfig".equalsIgnoreCase(payInfo.getConfig())){
                        bc.setShowType("易联支付");
                        bc.setCode(payInfo.getBankType());
                        bc.setPayInfo(payInfo);
                        mListBankCardData.add(bc);
                    }
                }
            }
            //获取默认卡的位置
            int position = 0;
            for (int i= 0;i<mListBankCardData.size();i++){
                if ("1".equals(mListBankCardData.get(i).getIsDefault())){
                    position = i;
                    break;
                }
            }
            nPosition = position;
            // The list can still be empty when no PayInfo matched, so the shown card is only set
            // when an entry exists.
            if (!mListBankCardData.isEmpty()) {
                mBankCard = mListBankCardData.get(position);
                showBankInfo(mBankCard);
            }
        }
    }

    /**
     * 传递银行卡信息到页面
     * @param bc
     */
    private void showBankInfo(BankCard bc){
        // Derives the logo key from the picture path between the last "/" and the last "_",
        // lowercased; a path such as ".../abc_small.png" gives "abc". The path must contain "_"
        // after its last "/", otherwise substring throws.
        String strFilePath =  bc.getBank().getSmallPicture();
        int  nIndex = strFilePath.lastIndexOf("/");
        int  nIndex2 = strFilePath.lastIndexOf("_");
        String strbankAbbreviation = strFilePath.substring(nIndex + 1, nIndex2).toLowerCase();
        int  nBankId = Commom.getBankId(strbankAbbreviation);
        mIvBankLogo.setBackgroundResource(nBankId);
        mTvBankName.setText(bc.getBank().getName());
        // Label text followed by the card number as stored on the card.
        String strPhoneEnd = getString(R.string.account_phone_end) + bc.getCardNumber();
        mTvBankNoEnd.setText(strPhoneEnd);
        // This label is read back in rechargeSuccessPage to decide which payment task to run, so
        // it must match one of the two show types set in getBakCardObj.
        mTvBankRechargeType.setText(bc.getShowType());
        mBankCard.setCode(bc.getCode());
        ILog.i(TAG,"bankcode="+bc.getCode()+"bc.getShowType()="+bc.getShowType());
        PayInfo  payInfo = bc.getPayInfo();
        DetailInfo detailInfo = payInfo.getDetailInfo();
        // Without a DetailInfo the limit text and strPerMax keep the values of the previously
        // shown entry.
        if (detailInfo!=null){
            strPerMax = detailInfo.getMaxtrade();
            String strDayMax = detailInfo.getMaxday();
            String strLimitInfo  =  getResources().getString(R.string.recharge_limit_money_tip,strPerMax,strDayMax);
            mTvLimitMoneyInfo.setText(strLimitInfo);
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens card selection with the raw array and the current position; the pick returns
            // through onActivityResult with request code 101.
            case R.id.rl_bank_info_item :
                //去bankcardlist页面
                Intent intent2= new Intent(this, SelectBankCardOneActivity.class);
                intent2.putExtra("listBankCard",mListBankCard);
                intent2.putExtra("position",nPosition);
                intent2.putExtra("handletype",1);
                startActivityForResult(intent2,101);
                break;
            case R.id.btn_confirm_recharge:
                //充值
                rechargeSuccessPage();
                break;
            // The back icon asks for confirmation only when an amount has been typed; otherwise it
            // just finishes.
            case R.id.iv_left:
                String strRechargeMoney = mEtSecondRechargeMoney.getText().toString().trim();
                if (!TextUtils.isEmpty(strRechargeMoney)) {
                    showRechargeDialog(this);
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                // 去添加银行卡界面
                Intent intent = new Intent(this,AccountAddRechargeBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_forget_password:
                //找回交易密码
                Intent intent1 = new Intent(this, FindTradePassword2Activity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 102 for request 101 counts as a pick; the returned card and position
        // replace the current ones and showBankInfo also refreshes the channel label used for the
        // next recharge.
        if (requestCode==101&&resultCode==102){
            mBankCard = (BankCard) data.getSerializableExtra("BankCard");
            nPosition = data.getIntExtra("position",0);
            showBankInfo(mBankCard);
        }
    }
    /**
     * 点击充值按钮的效果
     */
    private void rechargeSuccessPage() {
        //获取输入框的内容
        String strRechargeMoney = mEtSecondRechargeMoney.getText().toString().trim();


        // Checks run in order: amount present, password present, password passes the six-digit
        // check, amount parses, amount at least 1, then the limit check. Input "abc" parses to 0
        // and "0.5" stays below 1, so both show the amount error toast.
        if (TextUtils.isEmpty(strRechargeMoney)) {
            Commom.pubUpToastTip(R.string.recharge_money_is_not_null, this);
        } else {
            mRechargePwd = mEtSecondRechargePwd.getText().toString().trim();
            if (TextUtils.isEmpty(mRechargePwd)) {
                Commom.pubUpToastTip(R.string.recharge_pwd_is_not_null, this);
            } else {
                //判断验证密码
                boolean bPwd = Commom.verifySixTradePassword(mRechargePwd);
                if (!bPwd) {
                    Commom.pubUpToastTip(R.string.recharge_pwd_is_six_num, this);
                } else {
                    try {
                        dMoney = Double.parseDouble(strRechargeMoney);
                    } catch (NumberFormatException e) {
                        dMoney = 0;
                    }
                    if (dMoney<1) {
                        Commom.pubUpToastTip(R.string.recharge_money_is_error, this);
                    } else{
                        // The order is placed only when checkRechargeLimiteMoney returns false and
                        // a card is selected; when it returns true this method does nothing more.
                        boolean bFlag = Commom.checkRechargeLimiteMoney(mContext,strPerMax,dMoney);
                        if (!bFlag && mBankCard == null) {
                            Commom.pubUpToastTip(R.string.no_select_bankcard, this);
                        } else if (!bFlag){
                            // The loading view is hidden again in doProcessData when the order
                            // reply arrives.
                            showLoading();
                            mBankCard.setMoney(dMoney);
                            // Label "连连支付" runs task 10125 and "易联支付" runs task 10124; any other
                            // label sends no request.
                            String strRechareType  = mTvBankRechargeType.getText().toString().trim();
                            if ("连连支付".equals(strRechareType)){
                                doConnection(10125);
                            }else if ("易联支付".equals(strRechareType)){
                                doConnection(10124);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理请求之前事物
     *
     * @param obj 事物类型，是一个Result对象
     */
    @Override
    public Result doFetchData(Object obj) throws Exception {
        // Switches on the task type carried by the Result; the three types are those this activity
        // passes to doConnection, and any other type returns the incoming Result unchanged.
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
            case 10016:
                result = mAccountManage.getUserInfo(null);
                break;
            case 10124 : //易联充值
                // Both order calls send mBankCard, which already holds the amount set in
                // rechargeSuccessPage, together with the trade password kept in mRechargePwd.
                result = mRechargeManage.recharge(mBankCard,mRechargePwd);
                break;
            case 10125://连连充值
                result = mRechargeManage.LlPay(mBankCard,mRechargePwd);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 处理完请求之后事物
     *
     * @param obj 事物类型，是一个Result对象
     */
    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();

        switch (taskType) {
            case 10016:
                User user = (User) result.getData();
                // Shows the balance with two decimals, so a stored value of "1234.5" is displayed
                // as "1234.50".
                mMyMoney = "" + String.format("%.2f", Double.valueOf(user.getMyMoney()));
                mTvAccountRestMoney.setText(mMyMoney);
                break;
            case 10124: //易联充值
                hideLoading();
                //获取易联的strValue
                String strValue = mRechargeManage.getOrderObject(result);
                String strCode = Commom.parseJsonString(strValue).getString("RetCode");
                String strRetMsg = Commom.parseJsonString(strValue).getString("RetMsg");
                if ("0000".equals(strCode)){
                    redirectYiLianPage(strValue);
                }else{
                    Commom.pubUpToastTip(strRetMsg, mContext);
                }
                ILog.i(TAG,"strCode="+strCode+"strRetMsg="+strRetMsg);
                break;
            case 10125: //连连充值
                hideLoading();
                String strLLValue = mRechargeManage.getOrderObject(result);
                //去连连充值
                MobileSecurePayer msp = new MobileSecurePayer();
                // The 1 passed here is the what value mHandler's case 1 handles; the returned flag
                // is only logged.
                boolean bRet = msp.pay(strLLValue, mHandler, 1, this,false);
                ILog.i(TAG,"bret="+String.valueOf(bRet));
                ILog.i(TAG,"--------------------strLLValue="+strLLValue);
                break;
            default:
                break;
        }
    }

    private void redirectYiLianPage(String strValue) {
        // The order string goes unchanged to the plug-in as "upPay.Req"; the broadcast name equals
        // the receiver's filter action, so the plug-in's answer comes back to
        // broadCastOrderReceiver, and "Environment" is passed as given.
        String upPayReqString = strValue;
        ILog.i("test", "请求易联支付插件，参数：" + upPayReqString);
        /** 调用易联支付插件 **/
        Intent intent = new Intent(this, BrinetecPluginLoadingActivity.class);
        intent.putExtra("upPay.Req", upPayReqString);
        //设置易联支付广播通知接口
        intent.putExtra("Broadcast", "com.yilian.sdk.broadcast");
        intent.putExtra("Environment", "01");
        startActivity(intent);
    }

    /**
     * 提示用户是否继续充值
     *
     * @param context
     */
    private void showRechargeDialog(Context context) {
        // Full-screen dialog: leaving dismisses it and closes the screen, continuing only
        // dismisses it and keeps the typed amount.
        View view = getLayoutInflater().inflate(R.layout.dialog_logout_recharge, null);
        new DialogManage();
        mRechargeDialog = DialogManage.createCustomDialog(context, view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mRechargeDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mRechargeDialog.getWindow().setAttributes(lp);
        Button btnLeave = (Button) view.findViewById(R.id.btn_leave);
        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRechargeDialog.dismiss();
                finish();
            }
        });
        Button btnContinueRecharge = (Button) view.findViewById(R.id.btn_continue_recharge);
        btnContinueRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRechargeDialog.dismiss();
            }
        });
        mRechargeDialog.show();
    }
    /**
     * 注册广播
     */
    private void registerOrderReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.yilian.sdk.broadcast");
        localIntentFilter.addCategory("android.intent.category.DEFAULT");
        // The plug-in answers from inside this app, so from API 33 the receiver takes no broadcast
        // from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(broadCastOrderReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(broadCastOrderReceiver, localIntentFilter);
        }
    }

    /**
     * 反注册广播
     */
    private void unRegisterOrderReceiver() {
        // Clears the reference after unregistering; registration happens once per onCreate and
        // this runs once per onDestroy.
        unregisterReceiver(broadCastOrderReceiver);
        broadCastOrderReceiver = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterOrderReceiver();
    }
    /**
     * 充值成功，跳转页面
     */
    private void redirectSuccpage(){
        // Passes dMoney, set in rechargeSuccessPage before the order was placed, and finishes so
        // back does not return to this form.
        Intent intentSu = new Intent(this,AccountRechargeSuccActivity.class);
        intentSu.putExtra("rechargeMoney",dMoney);
        startActivity(intentSu);
        finish();
    }

    /**
     * Parses the payer reply from msg.obj for ret_code, ret_msg and result_pay: "0000" with
     * result_pay SUCCESS opens the success page, "0000" with any other result shows ret_msg,
     * "2008" shows ret_msg only when result_pay is PROCESSING, and every other code shows ret_msg.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strRet = (String) msg.obj;

            ILog.i(TAG,"strRet=" + strRet);
            ILog.i(TAG,"msg.what=" + msg.what);


            switch (msg.what) {
                case 1: {
                    JSONObject objContent = Commom.string2JSON(strRet);
                    String retCode = objContent.optString("ret_code");
                    String retMsg = objContent.optString("ret_msg");
                    String resulPay = objContent.optString("result_pay");
                    if ("0000".equals(retCode)){
                        // 银行支付成功，请以后台通知或主动查询支付结果为准
                        if ("SUCCESS".equalsIgnoreCase(resulPay)) {

                            redirectSuccpage();

                        } else {
                            Commom.pubUpToastTip(retMsg, mContext);
                        }
                    }else if ("2008".equals(retCode)){
                        if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                            Commom.pubUpToastTip(retMsg, mContext);
                        }
                    }else{
                        Commom.pubUpToastTip(retMsg, mContext);
                    }

                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 显示银行卡详情
     * @param context
     */
    private void showDialogListBankCardInfo(Context context) {
        // The dialog is created once and reused, but its layout is inflated on every call, so the
        // list and buttons looked up below belong to a fresh view rather than the dialog's own
        // view after the first call.
        View view = getLayoutInflater().inflate(R.layout.listview_recharge_info, null);
        if (mDialogBankList==null){
            new DialogManage();
            mDialogBankList = DialogManage.createCustomDialog(context, view);
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialogBankList.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialogBankList.getWindow().setAttributes(lp);
        mLvBankCardInfo = (ListView) view.findViewById(R.id.lv_recharge_bank_list);
        mLvBankCardInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mDialogBankList.dismiss();
                // The tapped row index selects from mListBankCardData directly, so the list's rows
                // must be in the same order as that list.
                mBankCard = mListBankCardData.get(i);
                showBankInfo(mBankCard);
            }
        });

        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogBankList.dismiss();
            }
        });
        TextView tvCenter = (TextView) view.findViewById(R.id.tv_center);
        tvCenter.setText(getResources().getString(R.string.my_recharge));
    }
}
