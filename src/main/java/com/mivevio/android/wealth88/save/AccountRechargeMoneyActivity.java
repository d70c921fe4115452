/*
 * Runs the account top-up screen, where the user pays into the account balance with a bank card
 * through one of two payment channels. The bank cards arrive serialized in the launching intent.
 * Each card is expanded into one selectable entry per supported channel, and the default-flagged
 * entry is preselected. Confirming validates the amount and trade password, then runs an order
 * request through doConnection, doFetchData and doProcessData. For the 'yilianpayconfig' channel,
 * a plug-in activity is opened and the result comes back as a broadcast. For the 'llpayconfig'
 * channel, MobileSecurePayer is called and the result comes back through mHandler. Both success
 * paths end in redirectSuccpage.
 */
package com.mivevio.android.wealth88.save;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.DetailInfo;
import com.mivevio.android.wealth88.model.PayInfo;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.account.AccountAddRechargeBankCardActivity;
import com.mivevio.android.wealth88.ui.account.AccountRechargeSuccActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;
import com.mivevio.android.wealth88.util.MobileSecurePayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户充值页面
 */
public class AccountRechargeMoneyActivity extends BaseActivity {

    private static final String TAG = "AccountRechargeMoneyActivity";

    /**
     * Holds one entry per card and channel pair built in getBakCardObj; the list dialog, its
     * adapter and the item-click handler all index straight into this list.
     */
    private ArrayList<BankCard> mListBankCardData = new ArrayList<BankCard>();
    private TextView mTvLimitMoneyInfo;
    private EditText mEtSecondRechargeMoney;
    private EditText mEtSecondRechargePwd;
    private Button mBtnAccountConfirmRecharge;
    /**
     * Currently selected entry, null until getBakCardObj or the list dialog picks one; the amount
     * is stored on it before it is handed to RechargeManage.
     */
    private BankCard mBankCard;
    /**
     * Parsed amount of the last submitted top-up, kept so redirectSuccpage can pass it to the
     * success screen.
     */
    private double dMoney ;
    private AccountManage mAccountManage;
    private RechargeManage mRechargeManage;
    private RelativeLayout mRlBankInfoItem;
    private TextView mTvAccountRestMoney; // 余额
    private Dialog mDialogBankList;
    private ImageView mIvBankLogo;
    private TextView mTvBankName;
    private TextView mTvBankNoEnd;
    private TextView mTvBankRechargeType;
    /**
     * Per-transaction maximum of the selected entry, checked by checkRechargeLimiteMoney; it keeps
     * its previous value when a newly selected entry has no detail info.
     */
    private String strPerMax;
    private ImageView mIvBottom;
    private ImageView mIvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private Context mContext;
    private ListView mLvBankCardInfo;
    private ImageView mIvTop;
    private Dialog mRechargeDialog;
    private String mMyMoney;
    private Object[] mListBankCard;
    /**
     * Read from the password field in rechargeSuccessPage, then sent with the order in
     * doFetchData.
     */
    private String mRechargePwd; // 交易密码


    /**
     * 易联支付广播接收器
     */
    private BroadcastReceiver broadCastOrderReceiver = new BroadcastReceiver() {
        // Receives the result of the plug-in started in redirectYiLianPage, which is told to
        // broadcast this same action. The JSON under "upPay.Rsp" is parsed, and respCode "0000"
        // opens the success screen. Any other code shows a failure toast, while a JSON parse error
        // is only printed and the user sees nothing.
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            ILog.e(TAG, "broadCastOrderReceiver onReceive intent.getAction()=" + strAction);

            if ("com.yilian.sdk.broadcast".equals(strAction)) {

                String result = intent.getExtras().getString("upPay.Rsp");
                ILog.e(TAG, "result=" + result);
                try {
                    String strRespCode = Commom.parseJsonString(result).getString("respCode");
                    ILog.i(TAG, "broadCastOrderReceiver strRespCode=" + strRespCode);
                    if ("0000".equals(strRespCode)) {
                        redirectSuccpage();
                    } else {
                        Commom.pubUpToastTip(R.string.yi_recharge_fail , mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ILog.e("test", "接收到广播，但与注册的名称不一致[" + strAction + "]");
            }
        }
    };
    /**
     * Receives the MobileSecurePayer reply; case 1 matches the value passed to pay() in
     * doProcessData, and msg.obj carries the reply as a JSON string.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String strRet = (String) msg.obj;
            ILog.i(TAG, "strRet=" + strRet);
            ILog.i(TAG, "msg.what=" + msg.what);

            switch (msg.what) {
                case 1: {
                    // With ret_code "0000" and result_pay "SUCCESS", the success screen opens;
                    // with "0000" and any other result_pay, ret_msg is toasted.
                    JSONObject objContent = Commom.string2JSON(strRet);
                    String retCode = objContent.optString("ret_code");
                    String retMsg = objContent.optString("ret_msg");
                    String resulPay = objContent.optString("result_pay");

                    if ("0000".equals(retCode)) {
                        if ("SUCCESS".equalsIgnoreCase(resulPay)) {
                            redirectSuccpage();
                        } else {
                            Commom.pubUpToastTip(retMsg , mContext);
                        }
                    } else {

                        // Code "2008" toasts ret_msg only while result_pay is "PROCESSING" and
                        // otherwise stays silent; every other code toasts ret_msg.
                        if ("2008".equals(retCode)) {
                            if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                                Commom.pubUpToastTip(retMsg , mContext);
                            }
                        } else {
                            Commom.pubUpToastTip(retMsg , mContext);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除自带标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载主页面布局文件
        setContentView(R.layout.account_recharge_money_new);

        ILog.x("谁让你跑过来的？");
		// The receiver is registered before any order can be placed and is unregistered in
		// onDestroy, so it lives for the whole screen.
		registerOrderReceiver();
        initUI();
    }

    /**
     * Sets mContext and the two API managers first, because the click handlers, adapter and result
     * callbacks all rely on them. It then binds views and loads the cards from the intent, and
     * ends by requesting account info, whose result fills the balance in doProcessData.
     */
    protected void initUI() {

        mContext = this;
        mAccountManage = new AccountManage(this);
        mRechargeManage = new RechargeManage(this);

        mIvLeft = (ImageView) this.findViewById(R.id.iv_left);
        mIvLeft.setOnClickListener(this);

        mTvCenter = (TextView)findViewById(R.id.tv_center);
        mTvCenter.setText(getResources().getString(R.string.my_recharge));

        mTvRight = (TextView)findViewById(R.id.tv_right);
        Drawable da = getResources().getDrawable(R.drawable.add_bank_pic);
        da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
        mTvRight.setCompoundDrawables(da,null,null,null);
        mTvRight.setOnClickListener(this);

        mEtSecondRechargeMoney = (EditText)findViewById(R.id.et_second_recharge_money);
        mEtSecondRechargePwd = (EditText)findViewById(R.id.et_second_recharge_pwd);

        mBtnAccountConfirmRecharge = (Button)findViewById(R.id.btn_confirm_recharge);
        mBtnAccountConfirmRecharge.setOnClickListener(this);

        // 银行卡信息
        mRlBankInfoItem = (RelativeLayout)findViewById(R.id.rl_bank_info_item);
        mRlBankInfoItem.setOnClickListener(this);

        mTvAccountRestMoney = (TextView)findViewById(R.id.tv_second_rest_value);
        mIvBankLogo = (ImageView)findViewById(R.id.iv_bank_logo);
        mTvBankName = (TextView)findViewById(R.id.tv_bank_name);
        mTvBankNoEnd = (TextView)findViewById(R.id.tv_phone_end);
        mTvBankRechargeType = (TextView)findViewById(R.id.tv_recharge_type);
        mTvLimitMoneyInfo = (TextView)findViewById(R.id.tv_limit_money_info);


        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The extras must hold an Object[] of BankCard under "listBankCard"; getBakCardObj
            // reads its length without a null check.
            getBakCardObj(bundle);
        }

        /** 查询账户信息 */ 
        doConnection(10016);
    }

    /**
     * Expands each card into one entry per PayInfo whose config is 'llpayconfig' or
     * 'yilianpayconfig', ignoring other configs and null cards. For example, two cards, the first
     * with both configs and the second with only 'llpayconfig', yield three entries. The first
     * entry whose isDefault is "1" is selected, or else entry 0; with no entries, mBankCard stays
     * null.
     */
    private void getBakCardObj(Bundle bundle) {
        mListBankCard = (Object[])bundle.getSerializable("listBankCard");

        if (mListBankCard.length > 0) {
            mListBankCardData.clear();
            for (int i = 0; i < mListBankCard.length; i++) {
                BankCard bankCard = (BankCard)mListBankCard[i];
                if (bankCard != null) {
                    PayInfo[] payInfos = bankCard.getPayInfos();
                    for (int j = 0; j < payInfos.length; j++) {
                        PayInfo payInfo = payInfos[j];

                        // A copy per PayInfo lets each entry carry its own show type, code and
                        // PayInfo without changing the card from the extras.
                        BankCard bc = new BankCard(bankCard);
                        if ("llpayconfig".equalsIgnoreCase(payInfo.getConfig())) {
                            bc.setShowType("连连支付");
                            bc.setCode(payInfo.getBankType());
                            bc.setPayInfo(payInfo);
                            mListBankCardData.add(bc);
                        } else if ("yilianpayconfig".equalsIgnoreCase(payInfo.getConfig())) {
                            bc.setShowType("易联支付");
                            bc.setCode(payInfo.getBankType());
                            bc.setPayInfo(payInfo);
                            mListBankCardData.add(bc);
                        }
                    }
                }
            }

            int position = 0;
            for (int i = 0; i < mListBankCardData.size(); i++) {
                if ("1".equals(mListBankCardData.get(i).getIsDefault())) {
                    position = i;
                    break;
                }
            }
            if (!mListBankCardData.isEmpty()) {
                mBankCard = mListBankCardData.get(position);
                showBankInfo(mBankCard);
            }
        }
    }

    /**
     * Finds the logo from the card's small-picture path: the text between the last "/" and the
     * last "_" is lowercased and mapped by Commom.getBankId. For example, "img/ABC_s.png" gives
     * "abc". The path must have a "_" after its last "/", or substring throws.
     */
    private void showBankInfo(BankCard bc) {
        String strFilePath = bc.getBank().getSmallPicture();
        int nIndex = strFilePath.lastIndexOf("/");
        int nIndex2 = strFilePath.lastIndexOf("_");
        String strbankAbbreviation = strFilePath.substring(nIndex + 1, nIndex2).toLowerCase();
        int nBankId = Commom.getBankId(strbankAbbreviation);
        mIvBankLogo.setBackgroundResource(nBankId);

        mTvBankName.setText(bc.getBank().getName());

        String strPhoneEnd = getString(R.string.account_phone_end) + bc.getCardNumber();
        mTvBankNoEnd.setText(strPhoneEnd);
        // This label is the channel selector as well: rechargeSuccessPage reads it back to choose
        // which order request to send.
        mTvBankRechargeType.setText(bc.getShowType());

        mBankCard.setCode(bc.getCode());
        ILog.i(TAG , "bankcode=" + bc.getCode() + "bc.getShowType()=" + bc.getShowType());

        PayInfo payInfo = bc.getPayInfo();
        DetailInfo detailInfo = payInfo.getDetailInfo();

        // Without detail info, neither strPerMax nor the limit text changes, so the previous
        // entry's limit stays in force.
        if (detailInfo != null) {
            strPerMax = detailInfo.getMaxtrade();
            String strDayMax = detailInfo.getMaxday();

            String strLimitInfo = getResources().getString(R.string.recharge_limit_money_tip, strPerMax, strDayMax);
            mTvLimitMoneyInfo.setText(strLimitInfo);
        }
    }


    /**
     * Routes the screen's clicks. Tapping the bank row opens the card list, confirm starts
     * validation, and the right title item opens the add-card screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bank_info_item:
            case R.id.iv_bottom:
                showDialogListBankCardInfo(mContext);
                break;

            case R.id.btn_confirm_recharge:
                rechargeSuccessPage();
            	break; 

            case R.id.iv_left:
                // Leaving with an amount already typed asks for confirmation first; an empty
                // amount field closes the screen at once.
                String strRechargeMoney = mEtSecondRechargeMoney.getText().toString().trim();
                if (!TextUtils.isEmpty(strRechargeMoney)) {
                    showRechargeDialog(AccountRechargeMoneyActivity.this);
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this ,AccountAddRechargeBankCardActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Validates in a fixed order, stopping at the first failure with a toast. The checks are:
     * amount present, password present, password passing verifySixTradePassword, then amount of at
     * least 1.0. For example, "abc" parses to 0 and "0.5" is below 1.0, so both get the
     * amount-error toast. Only after these does the limit check run.
     */
    private void rechargeSuccessPage() {
        String strRechargeMoney = mEtSecondRechargeMoney.getText().toString().trim();
        if (TextUtils.isEmpty(strRechargeMoney)) {
            Commom.pubUpToastTip(R.string.recharge_money_is_not_null , this);
        } else {
            mRechargePwd = mEtSecondRechargePwd.getText().toString().trim();
            if (TextUtils.isEmpty(mRechargePwd)) {
                Commom.pubUpToastTip(R.string.recharge_pwd_is_not_null , this);
            } else {
                boolean bPwd = Commom.verifySixTradePassword(mRechargePwd);
                if (!bPwd) {
                    Commom.pubUpToastTip(R.string.recharge_pwd_is_six_num, this);
                } else {
                    try {
                        // Non-numeric input becomes 0 so that the minimum check below rejects it
                        // rather than throwing.
                        dMoney = Double.parseDouble(strRechargeMoney);
                    } catch (NumberFormatException e) {
                        dMoney = 0;
                    }

                    if (dMoney < 1.0) {
                        Commom.pubUpToastTip(R.string.recharge_money_is_error , this);
                    } else {

                        // Only a false result lets the order go ahead; on true, this method does
                        // nothing further.
                        boolean bFlag = Commom.checkRechargeLimiteMoney(mContext , strPerMax , dMoney);

                        if (!bFlag && mBankCard == null) {
                            Commom.pubUpToastTip(R.string.no_select_bankcard, this);
                        } else if (!bFlag) {
                            // The loading indicator is hidden in doProcessData for both order task
                            // types.
                            showLoading();

                            mBankCard.setMoney(dMoney);
                            // The channel is chosen from the label set in showBankInfo; any other
                            // label sends no request.
                            String strRechareType = mTvBankRechargeType.getText().toString().trim();
                            if ("连连支付".equals(strRechareType)) {
                                doConnection(10125);
                            }  else if ("易联支付".equals(strRechareType)) {
                                doConnection(10124);
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
            /** 查询账户信息接口 */
            case 10016:
                result = mAccountManage.getUserInfo(null);
                break;
            /** 易联支付 */
            case 10124:
                result = mRechargeManage.recharge(mBankCard, mRechargePwd);
                break;
            /** 连连支付 */
            case 10125:
                result = mRechargeManage.LlPay(mBankCard,mRechargePwd);
                break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {

            case 10016:
                User user = (User)result.getData();
                mMyMoney = "" + String.format("%.2f" , Double.valueOf(user.getMyMoney()));
                mTvAccountRestMoney.setText(mMyMoney);
                break;
            /** 易联支付 */
            case 10124:
                hideLoading();

                // The order string is JSON carrying RetCode and RetMsg; "0000" hands the whole
                // string to the plug-in, and any other code toasts RetMsg.
                String strValue = mRechargeManage.getOrderObject(result);
                String strCode = Commom.parseJsonString(strValue).getString("RetCode");
                String strRetMsg = Commom.parseJsonString(strValue).getString("RetMsg");
                if ("0000".equals(strCode)) {
                    redirectYiLianPage(strValue);
                } else {
                    Commom.pubUpToastTip(strRetMsg, mContext);
                }
                ILog.i(TAG , "strCode=" + strCode + "strRetMsg=" + strRetMsg);
                break;

            /** 连连支付 */
            case 10125: {
                hideLoading();
                String strLLValue = mRechargeManage.getOrderObject(result);

                // The reply arrives in mHandler, whose only handled message type is 1, the same
                // value passed here.
                MobileSecurePayer msp = new MobileSecurePayer();
                boolean bRet = msp.pay(strLLValue, mHandler, 1, this, false);
                ILog.i(TAG, "bret=" + String.valueOf(bRet));
                ILog.i(TAG, "--------------------strLLValue=" + strLLValue);
                break;
            }
        }
    }

    /**
     * The "Broadcast" extra equals the action registered in registerOrderReceiver, so the
     * plug-in's answer reaches broadCastOrderReceiver.
     */
    private void redirectYiLianPage(String strValue) {
         String upPayReqString = strValue;
        ILog.i("test", "请求易联支付插件，参数：" + upPayReqString);

        Intent intent = new Intent(this, BrinetecPluginLoadingActivity.class);
        intent.putExtra("upPay.Req", upPayReqString);
        intent.putExtra("Broadcast", "com.yilian.sdk.broadcast");
        intent.putExtra("Environment", "01");
        startActivity(intent);
    }

    /**
     * Builds a new full-screen dialog on each call. "Leave" dismisses it and closes the screen,
     * discarding the typed amount, while "continue" only dismisses it.
     */
    private void showRechargeDialog(Context context) {
        View view = getLayoutInflater().inflate(R.layout.dialog_logout_recharge , null);
        DialogManage dm = new DialogManage();
        mRechargeDialog = dm.createCustomDialog(context, view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mRechargeDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mRechargeDialog.getWindow().setAttributes(lp);

        Button btnLeave = (Button)view.findViewById(R.id.btn_leave);
        btnLeave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mRechargeDialog.dismiss();
                finish();
            }
        });

        Button btnContinueRecharge = (Button)view.findViewById(R.id.btn_continue_recharge);
        btnContinueRecharge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mRechargeDialog.dismiss();
            }
        });
        mRechargeDialog.show();
    }

    /**
     * Listens for the action named in redirectYiLianPage, in the default category.
     */
    private void registerOrderReceiver() {
        //广播接收支付结果
        IntentFilter intentFilter = new IntentFilter();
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

    private void unRegisterOrderReceiver() {
        unregisterReceiver(broadCastOrderReceiver);
        broadCastOrderReceiver = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate; the receiver field is set to null
        // afterwards.
        unRegisterOrderReceiver();
    }

    /**
     * Both channels reach this on success. It passes dMoney as the double extra "rechargeMoney"
     * and finishes this screen, so Back does not return to the completed form.
     */
    private void redirectSuccpage() {
        Intent intentSu = new Intent(this ,AccountRechargeSuccActivity.class);
        intentSu.putExtra("rechargeMoney", dMoney);
        startActivity(intentSu);
        finish();
    }


    /**
     * Creates the card-list dialog only on the first call and reuses it afterwards, sized full
     * width and content height. Each call inflates the list layout and wires its list, adapter and
     * close controls.
     */
    private void showDialogListBankCardInfo(Context context) {
        View view = getLayoutInflater().inflate(R.layout.listview_recharge_info , null);
        if (mDialogBankList == null) {
            DialogManage dm = new DialogManage();
            mDialogBankList = dm.createCustomDialog(context, view);
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialogBankList.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialogBankList.getWindow().setAttributes(lp);

        mLvBankCardInfo = (ListView)view.findViewById(R.id.lv_recharge_bank_list);
        mLvBankCardInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                mDialogBankList.dismiss();
                // Row index i maps directly to mListBankCardData, since the adapter serves that
                // list in order; the picked entry becomes mBankCard.
                mBankCard = mListBankCardData.get(i);
                showBankInfo(mBankCard);
            }  
        });


        ListViewBankAdapter adapter = new ListViewBankAdapter();
        mLvBankCardInfo.setAdapter(adapter);

        ImageView ivBack = (ImageView)view.findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogBankList.dismiss();
            }
        });

        TextView tvCenter = (TextView)view.findViewById(R.id.tv_center);
        tvCenter.setText(getResources().getString(R.string.my_recharge));
        mIvTop = (ImageView)view.findViewById(R.id.iv_top);
        mIvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogBankList.dismiss();
            }
        });
        // Keeps the dialog from showing over an activity that is already closing.
        if (!isFinishing()) {
            mDialogBankList.show();
        }
    }




    /**
     * Serves mListBankCardData as list rows, reusing recycled row views through the ListViewItem
     * stored in each view's tag.
     */
    private class ListViewBankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListBankCardData == null ? 0: mListBankCardData.size();
        }

        @Override
        public Object getItem(int i) {
            return mListBankCardData == null ? null: mListBankCardData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ListViewItem listViewItem = null;
            // A new row view is inflated only when none is recycled; otherwise its cached subviews
            // come from the tag.
            if (view == null){
                listViewItem = new ListViewItem();
                view = getLayoutInflater().inflate(R.layout.layout_recharge_top, null);
                listViewItem.ivLog = (ImageView) view.findViewById(R.id.iv_bank_logo);
                listViewItem.tvName = (TextView) view.findViewById(R.id.tv_bank_name);
                listViewItem.tvNum = (TextView) view.findViewById(R.id.tv_phone_end);
                listViewItem.tvPName = (TextView) view.findViewById(R.id.tv_person_name);
                listViewItem.tvType = (TextView) view.findViewById(R.id.tv_recharge_type);
                listViewItem.tvLimitMoneyInfo = (TextView) view.findViewById(R.id.tv_limit_money_info);
                view.setTag(listViewItem);
            }else{
                listViewItem =(ListViewItem)view.getTag();
            }
            BankCard bankCard = mListBankCardData.get(position);
            if (bankCard != null) {
                // Same logo lookup as showBankInfo, with the same need for a "_" after the last
                // "/".
                String strFilePath = bankCard.getBank().getSmallPicture();
                int nIndex = strFilePath.lastIndexOf("/");
                int nIndex2 = strFilePath.lastIndexOf("_");
                String strbankAbbreviation = strFilePath.substring(nIndex + 1, nIndex2).toLowerCase();
                int nBankId = Commom.getBankId(strbankAbbreviation);
                listViewItem.ivLog.setImageResource(nBankId);
                listViewItem.tvName.setText(bankCard.getBank().getName());
                String mCardNum = bankCard.getCardNumber();
                String  mcardNumEnd  =getString(R.string.account_phone_end) + mCardNum;
                listViewItem.tvNum.setText(mcardNumEnd);
                listViewItem.tvPName.setText(bankCard.getUserName());
                listViewItem.tvType.setText(bankCard.getShowType());

                PayInfo payInfo = bankCard.getPayInfo();
                DetailInfo detailInfo = payInfo.getDetailInfo();

                if (detailInfo != null) {
                    String strPerMax = detailInfo.getMaxtrade();
                    String strDayMax = detailInfo.getMaxday();

                    String strLimitInfo = getResources().getString(R.string.recharge_limit_money_tip, strPerMax, strDayMax);
                    listViewItem.tvLimitMoneyInfo.setText(strLimitInfo);
                }
            }
            return view;
        }
    }

    /**
     * Caches a row's subviews in the view's tag, so recycled rows skip findViewById.
     */
    private class ListViewItem{
        private ImageView ivLog;
        private TextView tvName;
        private TextView tvNum;
        private TextView tvPName;
        private TextView tvType;
        private TextView tvLimitMoneyInfo;
    }
}
