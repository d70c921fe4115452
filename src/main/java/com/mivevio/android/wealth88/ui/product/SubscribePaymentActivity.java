/*
 * Runs the payment step of a subscription order. It loads the order's payment details and the
 * user's bound bank cards, lets the user pay from the wallet balance or by bank card, and sends
 * the user to a success or failure screen. Each request starts with doConnection and a numeric
 * code; doFetchData makes the matching call, and doProcessData or doErrorData handles the Result
 * under the same code, often chaining the next request, as card binding (10123 or 10276) does into
 * 10275. The intent carries either a Product with its Bill, or only a Bill under "billInvest", and
 * most branches test mProduct to pick which one to read. Bank-card payment goes through one of two
 * channels keyed by the configs llpayconfig and yilianpayconfig: the first answers through
 * MobileSecurePayer and mHandler3, the second through a plug-in activity that replies by broadcast
 * to brinetecPayBroadcastReceiver.
 */
package com.mivevio.android.wealth88.ui.product;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.product.salarybao.SalarySubscribSuccessActivity;
import com.mivevio.android.wealth88.ui.widget.CustomSubDialog;
import com.mivevio.android.wealth88.ui.widget.MyListView;
import com.mivevio.android.wealth88.ui.widget.subpwd.DialogPwdWidget;
import com.mivevio.android.wealth88.ui.widget.subpwd.PayPasswordView;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;
import com.mivevio.android.wealth88.util.MobileSecurePayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribePaymentActivity extends CommomActivity {

    // 钱包余额支付
    @ViewInject(R.id.ll_money_remain_payment)
    private LinearLayout mLlMoneyRemainPay;
    // 银行卡支付
    @ViewInject(R.id.ll_bankcard_payment)
    private LinearLayout mLlBankCardPay;
    @ViewInject(R.id.rl_recharge)
    private RelativeLayout mRlRecharge;
    @ViewInject(R.id.tv_recharge)
    private TextView mTvRecharge;

    // 查看绑定银行卡
    @ViewInject(R.id.tv_info)
    private TextView mTvInfo;
    // 列表控件开始
    // 添加绑定的银行卡布局
    @ViewInject(R.id.ll_bind_bankcard)
    private LinearLayout mLlBindCard;
    // 自定义ListView控件
    @ViewInject(R.id.my_listview)
    private MyListView mMyListview;
    @ViewInject(R.id.tv_more)
    private TextView mTvMore;
    // 列表控件结束

    // 连连
    @ViewInject(R.id.rl_lianlian)
    private RelativeLayout mRlLianLian;
    // 易联
    @ViewInject(R.id.rl_yilian)
    private RelativeLayout mRlYiLian;

    // 连连支付两个一起突出
    @ViewInject(R.id.tv_lianlian_two)
    private TextView mTvLlianTwo;
    @ViewInject(R.id.rl_lianlian_two)
    private RelativeLayout mRlLlianTwo;
    @ViewInject(R.id.cb_lianlian_two)
    private CheckBox mCbLlianTwo;
    // 易联支付两个一起突出
    @ViewInject(R.id.tv_yilian_two)
    private TextView mTvYilianTwo;
    @ViewInject(R.id.rl_yilian_two)
    private RelativeLayout mRlYilianTwo;
    @ViewInject(R.id.cb_yilian_two)
    private CheckBox mCbYilianTwo;

    // 选择单选框
    @ViewInject(R.id.cb_bankcard_payment)
    private CheckBox mCbBankcardPay;
    @ViewInject(R.id.cb_money_remain)
    private CheckBox mCbMoneyRemain;

    @ViewInject(R.id.cb_lianlian)
    private CheckBox mCbLianlian;
    @ViewInject(R.id.cb_yilian)
    private CheckBox mCbYilian;

    // 按钮登录确认支付
    @ViewInject(R.id.loginButton)
    private Button mBtnLogin;

    // 加载条
    @ViewInject(R.id.pb_loading)
    private ProgressBar mPbLoading;

    // 输入控件
    @ViewInject(R.id.rl_input)
    private RelativeLayout mRlInput;
    @ViewInject(R.id.et_input)
    private EditText mEtInput;

    // 隐藏
    @ViewInject(R.id.tv_single_info)
    private TextView mTvSingleInfo;
    @ViewInject(R.id.tv_salary_bankcard_info)
    private TextView mTvSalaryInfo;
    // 银行卡支付图标
    @ViewInject(R.id.iv_bankcard)
    private ImageView mIvBankcard;
    // 银行卡支付textView
    @ViewInject(R.id.tv_bankcard_type)
    private TextView mTvBankcardType;

    @ViewInject(R.id.ll_payment_info)
    private LinearLayout mLlPaymentInfo;

    // 预计到账时间
    @ViewInject(R.id.tv_bankcard_pay_info)
    private TextView mTvBankcardPayInfo;
    // 提醒信息
    @ViewInject(R.id.tv_timeout_notice)
    private TextView mTvTimeoutNotice;

    @ViewInject(R.id.tv_payment_info)
    private TextView mTvPaymentInfo;

    // 订单号
    @ViewInject(R.id.tv_order_number)
    private TextView mTvOrderNumber;
    // 已支付金额
    @ViewInject(R.id.tv_payed_money)
    private TextView mTvPayedMoney;
    // 钱包余额
    @ViewInject(R.id.tv_account_money)
    private TextView mTvAccountMoney;

    // 中间文字
    @ViewInject(R.id.tv_center)
    private TextView mTvCenter;

    // 左上方图片
    @ViewInject(R.id.iv_left_logo2)
    private ImageView mIvLeft;

    // 连连文字
    @ViewInject(R.id.tv_lianlian)
    private TextView mTvLianlian;
    // 易联文字
    @ViewInject(R.id.tv_yilian)
    private TextView mTvYilian;

    /**
     * Remaining payment time in milliseconds, set by initTime from the order's daotime and lowered
     * by 1000 on each tick of runnable.
     */
    private int nCount;
    /**
     * Type passed to judgeRealNameType by the recharge link; the value 2 there means balance
     * payment.
     */
    private final int CHARGE_MONEY = 1;
    private Context mContext;
    /**
     * Typed card number with spaces removed, kept current by the text watcher and sent with
     * request 10168 to look up the channels for that number.
     */
    private String mBankCardNum = "";
    /**
     * Bound card chosen in the list; setZero clears it, and clickOnPay shows no_select_bankcard
     * while it is null.
     */
    private BankCard mCard;
    /**
     * Channels returned by request 10168 for a typed card number; index 0 feeds showLianlian, and
     * index 1 feeds showYilian when two come back.
     */
    private BankCard[] mBankCards;
    /**
     * Filled by displayBankcard with one channel label and one bank code for each entry of
     * mBankCards.
     */
    private String[] listReType = null;
    private String[] mListBankCode = null;
    /**
     * Channel entry chosen for a typed card; clickOnPay writes the card number into it and reads
     * its code and config to pick the request.
     */
    private BankCard mBankCard;
    private RechargeManage mRechargeManage;
    /**
     * mData holds the order details fetched by request 10272, and the payment requests and success
     * screens use it; mBill is the order passed in together with a product.
     */
    private Bill mData, mBill;
    private AccountManage mAccountManage;
    /**
     * Password dialog for balance payment; each callback of the pay view dismisses it and sets it
     * back to null.
     */
    private DialogPwdWidget mDialogPwd;
    private ProductManage mProductManage;
    private BankCardManage mBankCardManage;
    /**
     * Bound cards from request 10015, kept apart from mBankCards; its length decides between list
     * mode and typed-number mode throughout.
     */
    private BankCard[] mBankcards;
    /**
     * Card number sent with a payment request, taken either from the input box or from the
     * selected bound card.
     */
    private String mCardNum;
    private BindCardAdapter mAdapter;
    /**
     * Bank code for the payment request, from mBankCard.getCode() or from the selected card's
     * getLlbankcode().
     */
    private String mCode;
    private Product mProduct;
    /**
     * Card id read by request 10275, taken from the selected card or from the "id" of a binding
     * response.
     */
    private int mId;
    private Date mDate;
    private String mTime;
    private SimpleDateFormat mDateFormat;
    /**
     * Posts the countdown ticks that initTime starts.
     */
    private Handler mHandler2 = new Handler();
    /**
     * Order passed in without a product; read in place of mBill and mProduct whenever mProduct is
     * null.
     */
    private Bill mBillInvest;

    /**
     * Reads the serialized "bill", "product" and "billInvest" extras. Later code expects either a
     * product or billInvest to be present, since each branch falls back to mBillInvest when
     * mProduct is null. Always returns true.
     */
    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            mBill = (Bill) bundle.getSerializable("bill");
            mProduct = (Product) bundle.getSerializable("product");
            mBillInvest = (Bill) bundle.getSerializable("billInvest");
        }
        return true;
    }

    @Override
    protected void initUI() {
        // Listeners are attached only after injectViews, which fills the @ViewInject fields from
        // this inflated view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_subscribe_payment, null);
        setContentView(view);
        ViewInjectUtils.injectViews(SubscribePaymentActivity.class, this, view);
        mContext = this;
        mRechargeManage = new RechargeManage(this);
        mAccountManage = new AccountManage(this);
        mProductManage = new ProductManage(this);
        mBankCardManage = new BankCardManage(this);

        mIvLeft.setOnClickListener(this);
        mLlMoneyRemainPay.setOnClickListener(this);
        mLlBankCardPay.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvInfo.setOnClickListener(this);
        mRlLianLian.setOnClickListener(this);
        mRlYiLian.setOnClickListener(this);

        mRlLlianTwo.setOnClickListener(this);
        mRlYilianTwo.setOnClickListener(this);

        init();
        getProductInfo();

        mCbMoneyRemain.setOnCheckedChangeListener(mCbMoneyRemainChecked);
        // For a product whose name contains the salarybao string, getProductInfo has already
        // disabled the bank-card controls. No change listener is attached either, so checking that
        // box never opens the card views.
        if (mProduct != null) {
            if (!mProduct.getName().contains(getResources().getString(R.string.salarybao))) {
                mCbBankcardPay.setOnCheckedChangeListener(mCbBankcardPayChecked);
            }
        } else {
            if (!mBillInvest.getName().contains(getResources().getString(R.string.salarybao))) {
                mCbBankcardPay.setOnCheckedChangeListener(mCbBankcardPayChecked);
            }
        }
        mCbLianlian.setOnCheckedChangeListener(mCbLianLianChecked);
        mCbYilian.setOnCheckedChangeListener(mCbYilianChecked);
        mEtInput.addTextChangedListener(watcher);

        mCbLlianTwo.setOnCheckedChangeListener(mCbLlianTwoChecked);
        mCbYilianTwo.setOnCheckedChangeListener(mCbYilianTwoChecked);

        mTvCenter.setText("认购支付");

        // 获取订单支付信息
        doConnection(10272);
        // 获取绑定的银行卡
        doConnection(10015);

        // Shows the amount from the intent right away; updateUI overwrites it with the server's
        // price once request 10272 returns.
        if (mProduct != null) {
            mTvPayedMoney.setText(CharSequenceFormatUtils.formatWithTwoDicimal(mBill.getPrice()) + "元");
        } else {
            mTvPayedMoney.setText(CharSequenceFormatUtils.formatWithTwoDicimal(mBillInvest.getAccountMoney()) + "元");
        }

        // Registered at the end of setup so that the plug-in's result broadcast can reach
        // brinetecPayBroadcastReceiver while this activity lives; onDestroy unregisters it.
        registReceiver();
    }

    // 易联注册
    private void registReceiver() {
        // The action matches the "Broadcast" extra that redirectYiLianPage hands to the plug-in,
        // so replies to that launch arrive here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yilian.sdk.broadcast");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The plug-in answers from inside this app, so from API 33 the receiver takes no broadcast
        // from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(brinetecPayBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(brinetecPayBroadcastReceiver, filter);
        }
    }


    /**
     * The null check, and the nulling of the field afterwards, make a second call do nothing
     * instead of unregistering twice.
     */
    private void unRegisterBrinetecPayBroadcastReceiver() {
        if (brinetecPayBroadcastReceiver != null) {
            unregisterReceiver(brinetecPayBroadcastReceiver);
            brinetecPayBroadcastReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver is released together with the
        // activity.
        unRegisterBrinetecPayBroadcastReceiver();
        super.onDestroy();
    }

    private void init() {
        // Renders the payment_type_info string as HTML, so tags in that resource become styled
        // text.
        mTvPaymentInfo.setText(Html.fromHtml(getResources().getString(R.string.payment_type_info)));
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        int nRequestCode = result.getType();
        switch (nRequestCode) {
            // 订单支付信息
            case 10272:
                // The order number comes from mBill when a product was passed in, otherwise from
                // mBillInvest, which exposes it as getOrderNumber.
                if (mProduct != null) {
                    result = mProductManage.getOrderPay(mBill.getOrdernum());
                    break;
                }
                result = mProductManage.getOrderPay(mBillInvest.getOrderNumber());
                break;
            // 所有绑卡list
            case 1:
                result = mRechargeManage.getBankCardListNew();
                break;
            // 连连支付
            case 10274:
                // Reads mCardNum, mData and mCode, so request 10272 must have filled mData and
                // clickOnPay must have set the card fields before this runs.
                result = mRechargeManage.getLlorderpay(mCardNum, mData.getOrdernum(), mCode, (float) mData.getPrice());
                break;
            // 余额支付
            case 10273:
                // mData carries the password that onSurePay stored on it.
                result = mProductManage.getAccountRemainPay(mData);
                break;
            // 添加新的银行卡
            case 10123:
                // Binds the typed card held in mBankCard; the id in its response feeds request
                // 10275.
                result = mRechargeManage.addBankCard(mBankCard);
                break;
            // 易联支付
            case 10275:
                // mId is either the selected card's id or the id returned by a binding request
                // (10123 or 10276).
                result = mRechargeManage.getYlorderpay(mId, mCardNum, mData.getPrice(), mData.getOrdernum());
                break;
            // 根据卡号查询支付渠道
            case 10168:
                // Shows the progress bar before the lookup; doProcessData and doErrorData both
                // hide it again with message 2.
                mHandler.sendEmptyMessage(1);
                result = mRechargeManage.getFirstRechargeTypeByCardNum(mBankCardNum);
                break;
            // 绑定的银行卡
            case 10015:
                result = mRechargeManage.getBindBankcardsList();
                break;
            case 10276:
                // Binds the selected bound card (mCard) before 10275 when its getYlband() is 0.
                result = mRechargeManage.addBankCardTwo(mCard);
                break;
            default:
                break;
        }
        return result;
    }


    @Override
    public void doProcessData(Object obj) throws Exception {
        super.doProcessData(obj);
        Result result = (Result) obj;
        int nRequestCode = result.getType();
        switch (nRequestCode) {
            case 10276:
                // Both binding requests, 10276 for a listed card and 10123 for a typed one, return
                // the card id that 10275 needs; optInt gives 0 when the key is absent.
                mId = result.getJsonObject().optInt("id");
                doConnection(10275);
                break;
            case 10123:
                mId = result.getJsonObject().optInt("id");
                doConnection(10275);
                break;
            case 10272:
                // The order details from the server become mData, which all later payment requests
                // read.
                mData = (Bill) result.getData();
                updateUI(mData);
                break;
            case 10015:
                mBankcards = (BankCard[]) result.getData();
                // An empty list leaves the view in typed-number mode; bindBankCard checks the same
                // length.
                if (mBankcards.length > 0) {
                    updateBindBankCard(mBankcards);
                }
                break;
            case 10274:
                // The order string goes to MobileSecurePayer together with mHandler3 and the
                // message code 1 that mHandler3 handles.
                String strLLValue = mRechargeManage.getOrderObject(result);
                MobileSecurePayer msp = new MobileSecurePayer();
                msp.pay(strLLValue, mHandler3, 1, this, false);
                break;
            case 10168:
                mHandler.sendEmptyMessage(2);

                // The channels for the typed number replace mBankCards, and displayBankcard
                // redraws the channel rows from them.
                mBankCards = (BankCard[]) result.getData();

                displayBankcard();
                break;
            case 10275:
                hideLoading();
                String strValue = mRechargeManage.getOrderObject(result);

                // The plug-in starts only when RetCode is "0000"; any other code shows RetMsg as a
                // toast and stays on this screen.
                String strCode = Commom.parseJsonString(strValue).getString("RetCode");
                String strRetMsg = Commom.parseJsonString(strValue).getString("RetMsg");
                if ("0000".equals(strCode)) {
                    redirectYiLianPage(strValue);
                } else {
                    Commom.pubUpToastTip(strRetMsg, mContext);
                }
                break;
            case 10273:
                // Balance payment succeeded; redirectSubSucc picks the success screen.
                redirectSubSucc(mData);
                break;
            case 1:
                hideLoading();
                // Answer to the recharge request started from the recharge link; the cards go to
                // Commom.GetBanckCardsListLength with an empty string.
                BankCard[] cards = (BankCard[]) result.getData();
                Commom.GetBanckCardsListLength(cards, this, "");
                break;
            default:
                break;
        }
    }


    @Override
    public void doErrorData(Object obj) throws Exception {
        super.doErrorData(obj);
        Result result = (Result) obj;
        int nRequestCode = result.getType();
        switch (nRequestCode) {
            case 10168:
                mHandler.sendEmptyMessage(2);
                // A result code of -2 on a channel lookup is only logged.
                if (-2 == result.getResultCode()) {
                    ILog.m("result.getMsg()=" + result.getMsg());
                }
                break;
            case 1:
                Commom.pubUpToastTip(result.getMsg(), this);
                break;
            case 10273:
                // Result code -11 on balance payment opens the retry or forgot-password dialog.
                if (-11 == result.getResultCode()) {
                    showForgetPwdDilog();
                } else {
                    super.doErrorData(obj);
                }
                break;
            default:
                break;
        }
    }

    // 控制加载条显示与隐藏
    private Handler mHandler = new Handler() {
        // Shows the loading bar for what 1 and hides it for what 2; any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mPbLoading.setVisibility(View.VISIBLE);
            } else if (2 == msg.what) {
                mPbLoading.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Receives the channel result from MobileSecurePayer as a JSON string in msg.obj, and only
     * what 1 is handled. ret_code "0000" with result_pay SUCCESS opens the success page, while
     * "0000" with any other result_pay only toasts ret_msg. "2008" toasts only when result_pay is
     * PROCESSING. Every other code opens SubscribeFailedActivity with ret_msg.
     */
    private Handler mHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strRet = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    JSONObject objContent = Commom.string2JSON(strRet);
                    String retCode = objContent.optString("ret_code");
                    String retMsg = objContent.optString("ret_msg");
                    String resulPay = objContent.optString("result_pay");
                    if ("0000".equals(retCode)) {
                        // 支付成功，商户处理后同步返回给商户
                        if ("SUCCESS".equalsIgnoreCase(resulPay)) {
                            redirectSuccpage();
                        } else {
                            Commom.pubUpToastTip(retMsg, mContext);
                        }
                    } else if ("2008".equals(retCode)) {
                        // 交易状态未知
                        if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                            Commom.pubUpToastTip(retMsg, mContext);
                        }
                    } else {
                        // 其他错误
                        Intent intent=new Intent(SubscribePaymentActivity.this, SubscribeFailedActivity.class);
                        intent.putExtra("retMsg",retMsg);
                        startActivity(intent);
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            getDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                clickOnPay();
                break;
            case R.id.tv_recharge:
                // CHARGE_MONEY routes to requestCharge.
                judgeRealNameType(CHARGE_MONEY);
                break;
            case R.id.ll_money_remain_payment:
                // 余额支付布局监听
                clickOnMoneyRemain();
                break;
            case R.id.ll_bankcard_payment:
                // 银行卡支付布局监听
                clickOnBankcardPayment();
                break;
            case R.id.rl_lianlian:
                // 连连支付
                mCbLianlian.setChecked(true);
                break;
            case R.id.rl_yilian:
                // 易联支付
                mCbYilian.setChecked(true);
                break;
            case R.id.rl_lianlian_two:
                // 连连支付两个一起突出
                mCbLlianTwo.setChecked(true);
                break;
            case R.id.rl_yilian_two:
                // 易联支付两个一起突出
                mCbYilianTwo.setChecked(true);
                break;

            case R.id.tv_info:
                // 绑定或没绑定银行卡
                switchBindOrNoBind();
                break;
            case R.id.iv_left_logo2:
                // 提示退出
                getDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when exactly one of the two method boxes is checked. Balance payment opens the
     * password dialog only when getIsAmount() is 1; otherwise a balance below the price shows
     * pay_fail, and in any other case nothing happens. Bank-card payment reads the mTvInfo label
     * to tell typed-number mode (throw_bind_bankcard) from list mode (add_new_bankcard), and uses
     * the typed number directly when no cards are bound.
     */
    private void clickOnPay() {
        if (mCbMoneyRemain.isChecked() && !mCbBankcardPay.isChecked()) {
            // 余额支付
            if (mData.getIsAmount() == 1) {
                showPayPwdDialog();
            } else if (mData.getMyMoney() < mData.getPrice()) {
                Toast.makeText(SubscribePaymentActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (!mCbMoneyRemain.isChecked() && mCbBankcardPay.isChecked()) {
            // 银行卡支付方式
            if (mBankcards.length > 0) {
                if (mTvInfo.getText().equals(getResources().getString(R.string.throw_bind_bankcard))) {
                    // 拿到输入的卡号
                    mCardNum = mEtInput.getText().toString().trim();
                    if (!getRuturnError()) {
                        // Spaces inserted by the watcher are removed before the number is stored
                        // on the channel entry. A config other than the two known ones sends no
                        // request.
                        mCardNum = mCardNum.replace(" ", "");
                        mCode = mBankCard.getCode();
                        mBankCard.setCardNumber(mCardNum);
                        // 获取到输入银行卡号
                        mCardNum = mBankCard.getCardNumber();
                        if (mBankCard.getConfig().equals("llpayconfig")) {
                            doConnection(10274);
                        } else if (mBankCard.getConfig().equals("yilianpayconfig")) {
                            doConnection(10123);
                        }
                    }
                } else if (mTvInfo.getText().equals(getResources().getString(R.string.add_new_bankcard))) {
                    // In list mode the selected card supplies number, code and id, and the
                    // two-channel checkbox that getLianlianOrYilian set decides the request.
                    if (mCard != null) {
                        mCardNum = mCard.getAllCardNumber();
                        mCode = mCard.getLlbankcode();
                        mId = mCard.getId();
                        if (mCbLlianTwo.isChecked()) {
                            doConnection(10274);
                        } else if (mCbYilianTwo.isChecked()) {
                            // A card whose getYlband() is 0 is bound first with 10276, and the id
                            // in that response then starts 10275; otherwise 10275 runs directly.
                            if (mCard.getYlband() == 0) {
                                doConnection(10276);
                            } else {
                                doConnection(10275);
                            }
                        }
                    } else {
                        Toast.makeText(SubscribePaymentActivity.this, getResources().getString(R.string.no_select_bankcard), Toast
                                .LENGTH_SHORT).show();
                    }
                }
            } else {
                // 输入银行卡支付
                mCardNum = mEtInput.getText().toString().trim();
                // With no bound cards, the typed number is the only source for the payment.
                if (!getRuturnError()) {
                    // 去掉卡号中空格
                    mCardNum = mCardNum.replace(" ", "");
                    mCode = mBankCard.getCode();
                    mBankCard.setCardNumber(mCardNum);
                    // 获取到输入银行卡号
                    mCardNum = mBankCard.getCardNumber();
                    if (mBankCard.getConfig().equals("llpayconfig")) {
                        doConnection(10274);
                    } else if (mBankCard.getConfig().equals("yilianpayconfig")) {
                        doConnection(10123);
                    }
                }
            }
        }
    }

    // 卡号为空或未选支付渠道时提示并返回true
    private boolean getRuturnError() {
        boolean isError = true;
        // mCardNum is already trimmed, so input made only of spaces counts as empty.
        if (mCardNum.equals("")) {
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
        } else if (!mCbYilian.isChecked() && !mCbLianlian.isChecked()) {
            Toast.makeText(this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
        } else {
            isError = false;
        }
        return isError;
    }

    /**
     * Switches between the bound-card list and the typed-number box, and only when cards are
     * bound. The mTvInfo label is flipped to name the other mode, and clickOnPay reads that same
     * label, so both places must use the same two strings.
     */
    private void switchBindOrNoBind() {
        if (mBankcards.length > 0) {
            if (mTvInfo.getText().equals(getResources().getString(R.string.throw_bind_bankcard))) {
                mRlInput.setVisibility(View.GONE);
                mEtInput.setText("");

                // Resource 0 clears the background, removing the bank logo left by an earlier
                // lookup.
                mIvBankcard.setBackgroundResource(0);
                mTvBankcardType.setText("");

                mTvSingleInfo.setVisibility(View.GONE);
                // 添加并绑定银行卡布局
                mLlBindCard.setVisibility(View.VISIBLE);
                mRlLianLian.setVisibility(View.GONE);
                mRlYiLian.setVisibility(View.GONE);
                mLlPaymentInfo.setVisibility(View.GONE);

                mTvInfo.setVisibility(View.VISIBLE);
                mTvInfo.setText(getResources().getString(R.string.add_new_bankcard));
            } else {
                // Leaving list mode clears the selection, except for salary products, where
                // setNull leaves it.
                setNull();
                mRlInput.setVisibility(View.VISIBLE);
                mLlBindCard.setVisibility(View.GONE);
                mRlLianLian.setVisibility(View.GONE);
                mRlYiLian.setVisibility(View.GONE);
                mTvInfo.setVisibility(View.VISIBLE);
                mTvInfo.setText(getResources().getString(R.string.throw_bind_bankcard));

                mRlLlianTwo.setVisibility(View.GONE);
                mRlYilianTwo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Salary products ignore taps on the bank-card row, in line with the controls that
     * setWidgetStatus disabled.
     */
    private void clickOnBankcardPayment() {
        if (mProduct != null) {
            if (!mProduct.getName().contains(getResources().getString(R.string.salarybao))) {
                setStatus();
            }
        } else {
            if (!mBillInvest.getName().contains(getResources().getString(R.string.salarybao))) {
                setStatus();
            }
        }
    }

    private void setStatus() {
        mCbBankcardPay.setChecked(true);
    }

    private void clickOnMoneyRemain() {
        mCbMoneyRemain.setChecked(true);
    }

    // 选择了余额支付开始
    private CompoundButton.OnCheckedChangeListener mCbMoneyRemainChecked = new CompoundButton.OnCheckedChangeListener() {

        // Selecting balance disables its own box so a tap cannot uncheck it. It also unchecks and
        // re-enables the bank-card box, shows the recharge row, and resets the card views, the
        // typed number and any list selection.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mCbMoneyRemain.setEnabled(false);
                mLlBankCardPay.setEnabled(true);

                mRlRecharge.setVisibility(View.VISIBLE);

                mCbBankcardPay.setChecked(false);
                mCbBankcardPay.setEnabled(true);

                mRlInput.setVisibility(View.GONE);
                mEtInput.setText("");
                mIvBankcard.setBackgroundResource(0);
                mTvBankcardType.setText("");
                mLlBindCard.setVisibility(View.GONE);
                mTvInfo.setVisibility(View.GONE);

                // 隐藏
                mTvSingleInfo.setVisibility(View.GONE);
                mRlLianLian.setVisibility(View.GONE);
                mRlYiLian.setVisibility(View.GONE);
                mLlPaymentInfo.setVisibility(View.GONE);
                setZero();

                mRlLlianTwo.setVisibility(View.GONE);
                mRlYilianTwo.setVisibility(View.GONE);
            }
        }
    };

    // 选择了银行卡支付开始
    private CompoundButton.OnCheckedChangeListener mCbBankcardPayChecked = new CompoundButton.OnCheckedChangeListener() {

        // Mirrors the balance listener: it locks its own box and row, unchecks balance and hides
        // recharge, then bindBankCard chooses list or typed-number mode.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mCbBankcardPay.setEnabled(false);

                mCbMoneyRemain.setChecked(false);
                mCbMoneyRemain.setEnabled(true);
                mRlRecharge.setVisibility(View.GONE);
                mLlBankCardPay.setEnabled(false);

                bindBankCard();
            }
        }
    };

    /**
     * Same as setZero, except for products whose name contains the salarybao string, where the
     * selection is left as it is.
     */
    private void setNull() {
        if (mProduct != null) {
            if (!mProduct.getName().contains(getResources().getString(R.string.salarybao))) {
                setZero();
            }
        } else {
            if (!mBillInvest.getName().contains(getResources().getString(R.string.salarybao))) {
                setZero();
            }
        }
    }

    /**
     * Does nothing until an adapter exists, that is, until a card list has been shown. After that
     * it clears every listed card's isChecked, redraws the list and forgets mCard.
     */
    private void setZero() {
        if (mAdapter != null) {
            for (BankCard card : mListBankCard) {
                card.isChecked = false;
            }
            mAdapter.notifyDataSetChanged();
            mCard = null;
        }
    }

    private CompoundButton.OnCheckedChangeListener mCbBindBankcardChecked = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };

    // 选择了连连支付开始
    private CompoundButton.OnCheckedChangeListener mCbLianLianChecked = new CompoundButton.OnCheckedChangeListener() {

        // Each channel listener locks the box just checked and unchecks and unlocks the other, so
        // the pair acts like radio buttons; the two-row pair below follows the same pattern.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mCbLianlian.setEnabled(false);
                mCbYilian.setChecked(false);
                mCbYilian.setEnabled(true);
                // Points mBankCard at channel entry 0 and shows its bank and limits.
                showLianlian();
            }
        }
    };

    // 选择了连连支付两个一起突出开始
    private CompoundButton.OnCheckedChangeListener mCbLlianTwoChecked = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only checked states change here; clickOnPay reads these boxes when the user pays.
            if (isChecked) {
                mCbLlianTwo.setEnabled(false);
                mCbYilianTwo.setChecked(false);
                mCbYilianTwo.setEnabled(true);
            }
        }
    };

    // 选择了易联支付两个一起突出开始
    private CompoundButton.OnCheckedChangeListener mCbYilianTwoChecked = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mCbYilianTwo.setEnabled(false);
                mCbLlianTwo.setChecked(false);
                mCbLlianTwo.setEnabled(true);
            }
        }
    };


    // 选择了易联支付方式开始
    private CompoundButton.OnCheckedChangeListener mCbYilianChecked = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mCbYilian.setEnabled(false);
                mCbLianlian.setChecked(false);
                mCbLianlian.setEnabled(true);
                // showYilian changes mBankCard only when the lookup returned two channels.
                showYilian();
            }
        }
    };

    // 显示连连支付方式
    private void showLianlian() {
        // Needs at least one entry in mBankCards. The logo key is the part of the small-picture
        // path between the last '/' and the last '_', lower-cased: a path ending in
        // "/abc_small.png" gives "abc", which Commom.getBankId turns into the resource id set as
        // the background.
        mBankCard = mBankCards[0];
        mBankCard.setBank(mBankCards[0].getBank());
        mTvBankcardType.setText(mBankCards[0].getBank().getName());

        String strSmallValue = mBankCards[0].getBank().getSmallPicture();
        int nIndex = strSmallValue.lastIndexOf("/");
        int nIndex1 = strSmallValue.lastIndexOf("_");

        String strAbb = strSmallValue.substring(nIndex + 1, nIndex1).toLowerCase();

        int nLogoIndex = Commom.getBankId(strAbb);
        mIvBankcard.setBackgroundResource(nLogoIndex);

        mTvSingleInfo.setVisibility(View.VISIBLE);
        // Fills the single_once_single_day template with getMaxTrade() and getMaxDay() of entry 0.
        mTvSingleInfo.setText(String.format(getResources().getString(R.string.single_once_single_day), mBankCards[0].getMaxTrade(), mBankCards[0].getMaxDay()));
    }

    // 选择易联支付方式
    private void showYilian() {
        // Acts only when the lookup returned exactly two channels; entry 1 then supplies the card,
        // name, logo and limits, as entry 0 does in showLianlian.
        if (mBankCards.length == 2) {
            mBankCard = mBankCards[1];
            mBankCard.setBank(mBankCards[1].getBank());
            mTvBankcardType.setText(mBankCards[1].getBank().getName());

            String strSmallValue = mBankCards[1].getBank().getSmallPicture();
            int nIndex = strSmallValue.lastIndexOf("/");
            int nIndex1 = strSmallValue.lastIndexOf("_");

            String strAbb = strSmallValue.substring(nIndex + 1, nIndex1).toLowerCase();

            int nLogoIndex = Commom.getBankId(strAbb);
            mIvBankcard.setBackgroundResource(nLogoIndex);

            mTvSingleInfo.setVisibility(View.VISIBLE);
            mTvSingleInfo.setText(String.format(getResources().getString(R.string.single_once_single_day), mBankCards[1].getMaxTrade(), mBankCards[1].getMaxDay()));
        }
    }

    // 输入卡号时每4位插入一个空格，并按卡号查询支付渠道
    private TextWatcher watcher = new TextWatcher() {
        private char[] tempChar;
        // 新设置变量存仅存储beforeTextLength变量的值
        int beforeTextLength = 0;
        // 新设置变量存仅存储onTextLength变量的值
        int onTextLength = 0;
        // True from the moment onTextChanged decides to reformat until the end of
        // afterTextChanged.
        boolean isChanged = false;
        int location = 0;
        // 新建一个字符串对象
        private StringBuffer buffer = new StringBuffer();
        // Spaces present before the edit; afterTextChanged compares this with the count after
        // reformatting to move the cursor.
        int konggeNumberB = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The buffer is emptied here so that onTextChanged can append only the new text.
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    konggeNumberB++;
                }
            }
        }

        @Override
        // 当成功插入或删除一个字符后获取到的字符串
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // Nothing happens until the text is longer than three characters, and a change that
            // keeps the length, such as replacing one digit, is skipped.
            if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                isChanged = true;
                mBankCardNum = mEtInput.getText().toString().trim();
                if (mBankCardNum.contains(" ")) {
                    mBankCardNum = mBankCardNum.replace(" ", "");
                }
                // A number of 16 to 19 digits starts a channel lookup on each such edit. Below 16
                // the bank name and logo are cleared, and above 19 nothing changes.
                if (mBankCardNum.length() >= 16 && mBankCardNum.length() <= 19) {
                    doConnection(10168);
                } else if (mBankCardNum.length() < 16) {
                    mTvBankcardType.setText("");
                    mIvBankcard.setBackgroundResource(0);
                }
            } else {
                isChanged = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                // 光标位置等于输入框选中字符串结束位置
                location = mEtInput.getSelectionEnd();
                int index = 0;
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }
                // Puts a space at each fifth position, giving groups of four: "123456789" becomes
                // "1234 5678 9", with two spaces inserted.
                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    if ((index + 1) % 5 == 0) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }
                // Example: typing the fifth digit into "1234" gives "12345", with no spaces before
                // and one after, so the cursor at 5 moves to 6, just after the "5" in "1234 5".
                if (konggeNumberC > konggeNumberB) {
                    // 新增空格时光标随之后移
                    location += (konggeNumberC - konggeNumberB);
                }
                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                if (location > str.length()) {
                    // 光标位置等于输出内容
                    location = str.length();
                } else if (location < 0) {
                    // 光标位置0
                    location = 0;
                }
                // setText fires this watcher again while isChanged is still true. The nested
                // onTextChanged clears the flag instead of acting, so the text is not reformatted
                // twice and no second lookup starts.
                mEtInput.setText(str);
                Editable etable = mEtInput.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }
        }
    };

    /**
     * Leave-confirmation dialog used by the back key and the top-left image. Only the positive
     * button finishes the activity; cancel just closes the dialog.
     */
    private void getDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(SubscribePaymentActivity.this);
        dialog.setTitle("支付提醒");
        dialog.setMessage("你正在退出认购支付,在规定时间内可以到投资记录继续进行支付");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // 响应事件
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * With bound cards, shows the list and labels mTvInfo add_new_bankcard, which clickOnPay reads
     * as list mode. With none, shows the input box and hides the label, so clickOnPay takes the
     * typed-number path.
     */
    private void bindBankCard() {
        if (mBankcards.length > 0) {
            mLlBindCard.setVisibility(View.VISIBLE);
            mRlLianLian.setVisibility(View.GONE);
            mRlYiLian.setVisibility(View.GONE);
            mTvInfo.setVisibility(View.VISIBLE);
            mTvInfo.setText(getResources().getString(R.string.add_new_bankcard));
            mRlInput.setVisibility(View.GONE);
            mTvSingleInfo.setVisibility(View.GONE);
            mLlPaymentInfo.setVisibility(View.GONE);
        } else {
            if (mCbBankcardPay.isChecked()) {
                mLlBankCardPay.setEnabled(false);
            }
            mRlInput.setVisibility(View.VISIBLE);
            mLlBindCard.setVisibility(View.GONE);
            mTvSingleInfo.setVisibility(View.GONE);
            mRlLianLian.setVisibility(View.GONE);
            mRlYiLian.setVisibility(View.GONE);
            mTvInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Lists mListBankCard with a logo, bank name and card number on each row. Each row's checkbox
     * shows the card's isChecked, and both select paths leave one card checked at a time.
     */
    private class BindCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListBankCard == null ? 0 : mListBankCard.size();
        }

        @Override
        public Object getItem(int position) {
            return mListBankCard == null ? 0 : mListBankCard.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder;
            // Rows are recycled through the HolderView tag, so findViewById runs once per inflated
            // row.
            if (convertView == null) {
                holder = new HolderView();
                convertView = getLayoutInflater().inflate(R.layout.bind_bankcard_item, null);
                holder.rlBindBankcard = (RelativeLayout) convertView.findViewById(R.id.rl_bind_bankcard);
                holder.ivBankCardLogo = (ImageView) convertView.findViewById(R.id.iv_bankcard_logo);
                holder.tvBankCardName = (TextView) convertView.findViewById(R.id.tv_bankcard_name);
                holder.cbBindBankcard = (CheckBox) convertView.findViewById(R.id.cb_bind_bankcard);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            final BankCard data = mListBankCard.get(position);
            String bankAbbreviation = data.getBank().getBankAbbreviation();
            int bankId = Commom.getBankId(bankAbbreviation);
            holder.ivBankCardLogo.setImageResource(bankId);
            holder.tvBankCardName.setText(data.getBank().getName() + "(" + data.getCardNumber() + ")");
            // A new listener is set on each bind and captures this position; tapping the checkbox
            // selects the card exactly as the list item click does.
            holder.cbBindBankcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCard = mListBankCard.get(position);
                    getLianlianOrYilian();
                    for (int i = 0; i < mListBankCard.size(); i++) {
                        BankCard bc = mListBankCard.get(i);
                        if (i == position) {
                            bc.isChecked = true;
                        } else {
                            bc.isChecked = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // Set after the listener so that a recycled row shows this card's state; setChecked
            // does not fire an OnClickListener.
            holder.cbBindBankcard.setChecked(data.isChecked);
            return convertView;
        }
    }

    /**
     * Holds the row views looked up once for each inflated row.
     */
    private class HolderView {
        private RelativeLayout rlBindBankcard;
        private ImageView ivBankCardLogo;
        private TextView tvBankCardName;
        private CheckBox cbBindBankcard;
    }

    /**
     * Cards currently shown in the list, in display order; adapter positions and item clicks index
     * into it.
     */
    private List<BankCard> mListBankCard = new ArrayList<>();

    /**
     * Shows all cards when there are fewer than five. With five or more, only the first three
     * appear, and mTvMore toggles between "更多", which appends the rest, and "收起", which rebuilds
     * the first three and hides the two channel rows. Example: six cards show cards 0 to 2, and
     * expanding adds 3 to 5. length is a one-element array so that the click listener can change
     * it.
     */
    private void updateBindBankCard(final BankCard[] bankcards) {
        mListBankCard.clear();
        final int[] length = {0};
        if (bankcards.length < 5) {
            length[0] = bankcards.length;
            mTvMore.setVisibility(View.GONE);
        } else {
            length[0] = 3;
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setText("更多");
            mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTvMore.getText().toString().trim().equals("更多")) {
                        mTvMore.setText("收起");
                        length[0] = bankcards.length;
                        displayBankcardsMore(bankcards, length[0]);
                    } else if (mTvMore.getText().toString().trim().equals("收起")) {
                        mListBankCard.clear();
                        mTvMore.setText("更多");

                        mRlYilianTwo.setVisibility(View.GONE);
                        mRlLlianTwo.setVisibility(View.GONE);

                        length[0] = 3;
                        displayBankcards(bankcards, length[0]);
                    }
                }
            });
        }

        displayBankcards(bankcards, length[0]);

        // An item click selects the tapped card, updates the channel rows through
        // getLianlianOrYilian, and leaves isChecked true for that card only.
        mMyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mCard = mListBankCard.get(position);
                getLianlianOrYilian();
                for (int i = 0; i < mListBankCard.size(); i++) {
                    BankCard bc = mListBankCard.get(i);
                    if (i == position) {
                        bc.isChecked = true;
                    } else {
                        bc.isChecked = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    // 展开时追加前3张之后的银行卡
    private void displayBankcardsMore(BankCard[] bankcards, int length) {
        // Starts at index 3 because the first three cards are already in mListBankCard; null
        // entries are skipped and a new adapter is set.
        for (int x = 3; x < length; x++) {
            BankCard card = bankcards[x];
            if (card != null) {
                card.isChecked = false;
                mListBankCard.add(card);
            }
        }

        mAdapter = new BindCardAdapter();
        mMyListview.setAdapter(mAdapter);
    }

    /**
     * Appends cards 0 to length-1 onto whatever mListBankCard holds, skipping nulls and clearing
     * their isChecked; the callers clear the list first.
     */
    private void displayBankcards(BankCard[] bankcards, int length) {
        for (int i = 0; i < length; i++) {
            BankCard card = bankcards[i];
            if (card != null) {
                card.isChecked = false;
                mListBankCard.add(card);
            }
        }

        mAdapter = new BindCardAdapter();
        mMyListview.setAdapter(mAdapter);
    }

    /**
     * Rebuilds the channel views after a lookup for the typed number. With two channels both rows
     * show and the first is preselected; with one, only that channel's row shows.
     */
    private void displayBankcard() {
        if (mBankCards != null) {

            listReType = new String[mBankCards.length];
            mListBankCode = new String[mBankCards.length];
            for (int i = 0; i < mBankCards.length; i++) {
                BankCard bCard = mBankCards[i];
                mListBankCode[i] = mBankCards[i].getCode();
                if ("llpayconfig".equalsIgnoreCase(bCard.getConfig())) {
                    listReType[i] = "连连支付";
                } else if ("yilianpayconfig".equalsIgnoreCase(bCard.getConfig())) {
                    listReType[i] = "易联支付";
                }
            }

            if (mBankCards.length == 2) {

                showLianlian();

                mRlLianLian.setVisibility(View.VISIBLE);
                mRlYiLian.setVisibility(View.VISIBLE);

                mRlLianLian.setEnabled(true);
                mRlYiLian.setEnabled(true);

                mCbLianlian.setEnabled(true);
                mCbYilian.setEnabled(true);

                // Checking yilian first makes its listener uncheck lianlian. The next call
                // therefore really changes lianlian's state, so its listener runs and leaves
                // mBankCard at entry 0 with lianlian selected, and the last call then changes
                // nothing.
                mCbYilian.setChecked(true);
                mCbLianlian.setChecked(true);
                mCbYilian.setChecked(false);

                mLlPaymentInfo.setVisibility(View.VISIBLE);
            } else if (mBankCards.length == 1) {
                if (mBankCards[0].getConfig().equals("llpayconfig")) {

                    showLianlian();

                    mRlLianLian.setVisibility(View.VISIBLE);
                    mRlYiLian.setVisibility(View.GONE);

                    mRlLianLian.setEnabled(true);
                    mRlYiLian.setEnabled(true);

                    mCbLianlian.setEnabled(true);
                    mCbYilian.setEnabled(true);

                    // Same order as above, so the listener of the lianlian box runs even if that
                    // box was checked before.
                    mCbYilian.setChecked(true);
                    mCbLianlian.setChecked(true);

                    mLlPaymentInfo.setVisibility(View.GONE);
                } else if (mBankCards[0].getConfig().equals("yilianpayconfig")) {

                    showLianlian();

                    mRlLianLian.setVisibility(View.GONE);
                    mRlYiLian.setVisibility(View.VISIBLE);

                    mRlLianLian.setEnabled(true);
                    mRlYiLian.setEnabled(true);

                    mCbLianlian.setEnabled(true);
                    mCbYilian.setEnabled(true);

                    mCbYilian.setChecked(true);
                    mCbYilian.setChecked(true);

                    mLlPaymentInfo.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Opens the success screen with the server order and closes this one.
     */
    private void redirectSuccpage() {
        Intent intent = new Intent(this, SubscribeSuccActivity.class);
        intent.putExtra("bill", mData);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a new dialog around the pay view on each call, and shows it unless it is already
     * showing or the activity is finishing.
     */
    private void showPayPwdDialog() {
        mDialogPwd = new DialogPwdWidget(this, getDecorViewDialog());
        if (!(mDialogPwd == null || mDialogPwd.isShowing() || isFinishing())) {
            mDialogPwd.show();
        }
    }

    private CustomSubDialog mSubRetryDialog;

    /**
     * Reuses one dialog but sets both listeners on each call. Retry reopens the password dialog;
     * the other button opens FindTradePassword2Activity.
     */
    private void showForgetPwdDilog() {
        if (mSubRetryDialog == null) {
            mSubRetryDialog = new CustomSubDialog(this);
        }
        mSubRetryDialog.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSubRetryDialog != null) {
                    mSubRetryDialog.dismiss();
                }
                showPayPwdDialog();
            }
        });
        mSubRetryDialog.setForgetPwdListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSubRetryDialog != null) {
                    mSubRetryDialog.dismiss();
                }
                ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class, SubscribePaymentActivity.this, null);
            }
        });
        if (!(mSubRetryDialog == null || isFinishing() || mSubRetryDialog.isShowing())) {
            mSubRetryDialog.show();
        }
    }

    /**
     * Type 1 (CHARGE_MONEY) starts the recharge request and type 2 the balance payment; other
     * values do nothing.
     */
    private void judgeRealNameType(int type) {
        if (type == CHARGE_MONEY) {
            requestCharge();
        } else if (type == 2) {
            // 余额支付
            doConnection(10273);
        }
    }

    private void requestCharge() {
        showLoading();
        doConnection(1);
    }

    /**
     * The pay view shows the price with a ￥ prefix. Confirming stores the password on mData before
     * request 10273, which sends mData.
     */
    protected View getDecorViewDialog() {
        final PayPasswordView payView = PayPasswordView.getInstance("￥" + mData.getPrice(), "",
                this, new PayPasswordView.OnPayListener() {

                    @Override
                    public void onSurePay(String password) {
                        if (!(isFinishing() || mDialogPwd == null)) {
                            mDialogPwd.dismiss();
                            mDialogPwd = null;
                        }
                        mData.setPassword(password);
                        showLoading(false);
                        judgeRealNameType(2);
                    }

                    @Override
                    public void onCancelPay() {
                        if (!(isFinishing() || mDialogPwd == null)) {
                            mDialogPwd.dismiss();
                            mDialogPwd = null;
                        }
                    }

                    @Override
                    public void onForgetPwd() {
                        if (!(isFinishing() || mDialogPwd == null)) {
                            mDialogPwd.dismiss();
                            mDialogPwd = null;
                        }
                        ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class, SubscribePaymentActivity.this, null);
                    }
                });
        return payView.getView();
    }

    /**
     * A null bill keeps the user here with a toast. Products whose name contains 薪资宝 go to
     * SalarySubscribSuccessActivity with the period item and number; others go to
     * SubscribeSuccActivity with the bill. This activity then finishes.
     */
    private void redirectSubSucc(Bill bill) {
        hideLoading();
        if (bill == null) {
            Commom.pubUpToastTip(getResources().getString(R.string.sub_get_bill_failed), this);
            return;
        }
        Intent intent;
        if (mProduct != null) {
            if (mProduct.getName().contains("薪资宝")) {
                intent = new Intent(this, SalarySubscribSuccessActivity.class);
                intent.putExtra("PRODUCT_ID", mData.getPeriod_item());
                intent.putExtra("PERIOD_NUMBER", mData.getPeriod_number());
            } else {
                intent = new Intent(this, SubscribeSuccActivity.class);
                intent.putExtra("bill", bill);
            }
        } else {
            if (mBillInvest.getName().contains("薪资宝")) {
                intent = new Intent(this, SalarySubscribSuccessActivity.class);
                intent.putExtra("PRODUCT_ID", mBillInvest.getPeriod_item());
                intent.putExtra("PERIOD_NUMBER", mBillInvest.getPeriod_number());
            } else {
                intent = new Intent(this, SubscribeSuccActivity.class);
                intent.putExtra("bill", bill);
            }
        }
        startActivity(intent);
        finish();
    }

    /**
     * Shows the last formatted time and schedules itself again one second later while nCount is
     * not negative. It disables and greys the pay button on reaching zero, then prepares the next
     * text. Example: daotime 2 gives 2000 ms, so the ticks show 00分02秒, 00分01秒 and 00分00秒, the
     * button is disabled on the last of these, and nCount then becomes -1000 and the loop stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (nCount >= 0) {
                mTvTimeoutNotice.setText(mTime);
                mHandler2.postDelayed(this, 1000);
            }
            if (nCount == 0) {
                mBtnLogin.setEnabled(false);
                mBtnLogin.setBackgroundResource(R.color.init_button_color);
            }
            nCount = nCount - 1000;
            //重新构造时间
            mDate = new Date(nCount);
            mDateFormat = new SimpleDateFormat("mm分ss秒");
            //格式化
            mTime = mDateFormat.format(mDate);
        }
    };


    /**
     * Turns the order's daotime seconds into milliseconds and posts the first tick at once. The
     * pattern keeps only minutes and seconds, so 900 seconds shows as 15分00秒.
     */
    private void initTime(Bill bill) {
        nCount = bill.getDaotime() * 1000;
        mDate = new Date(nCount);
        mDateFormat = new SimpleDateFormat("mm分ss秒");
        mTime = mDateFormat.format(mDate);
        mHandler2.post(runnable);
    }

    @Override
    protected void endOnCreate() {

    }

    @Override
    protected void onReload() {

    }

    /**
     * Applies the salary-product limits when the product's name, or the invest bill's name when no
     * product was passed, contains the salarybao string.
     */
    private void getProductInfo() {
        if (mProduct != null) {
            if (mProduct.getName().contains(getResources().getString(R.string.salarybao))) {
                setWidgetStatus();
            }
        } else {
            if (mBillInvest.getName().contains(getResources().getString(R.string.salarybao))) {
                setWidgetStatus();
            }
        }

    }

    /**
     * Shows the salary info text, recolours the card payment info, and disables the bank-card box
     * and row, which leaves balance as the only method.
     */
    private void setWidgetStatus() {
        mTvSalaryInfo.setVisibility(View.VISIBLE);
        mTvBankcardPayInfo.setTextColor(getResources().getColor(R.color.my_bottom_normal));
        mCbBankcardPay.setEnabled(false);
        mLlBankCardPay.setEnabled(false);
    }

    /**
     * Fills in the order number, the price with two decimals and the wallet balance from the
     * fetched order, then starts the countdown.
     */
    private void updateUI(Bill bill) {
        mTvOrderNumber.setText(bill.getOrdernum());
        mTvPayedMoney.setText(CharSequenceFormatUtils.formatWithTwoDicimal(bill.getPrice()) + "元");
        mTvAccountMoney.setText(bill.getMyMoney() + "元");
        initTime(bill);
    }


    /**
     * Sets the two channel rows from the selected card's flags. getLlpay 1 with getYlpay 0 checks
     * only the first row and locks both; 0 with 1 checks only the second; 1 with 1 unlocks both
     * for the user to choose. Any other pair leaves the rows as they were, and the text colours
     * mark which channels the card supports.
     */
    private void getLianlianOrYilian() {
        if ((mCard.getLlpay()) == 1 && (mCard.getYlpay()) == 0) {
            mRlLlianTwo.setVisibility(View.VISIBLE);
            mRlYilianTwo.setVisibility(View.VISIBLE);

            mRlLlianTwo.setEnabled(false);
            mCbLlianTwo.setEnabled(false);
            mCbLlianTwo.setChecked(true);
            mRlYilianTwo.setEnabled(false);
            mCbYilianTwo.setEnabled(false);
            mCbYilianTwo.setChecked(false);

            mTvLlianTwo.setTextColor(getResources().getColor(R.color.order_number_text));
            mTvYilianTwo.setTextColor(getResources().getColor(R.color.bankcard_pay_info));
            //llpay=0,ylpay=1是易联支付
        } else if ((mCard.getLlpay()) == 0 && (mCard.getYlpay()) == 1) {
            mRlLlianTwo.setVisibility(View.VISIBLE);
            mRlYilianTwo.setVisibility(View.VISIBLE);

            mRlLlianTwo.setEnabled(false);
            mCbLlianTwo.setEnabled(false);
            mCbLlianTwo.setChecked(false);
            mRlYilianTwo.setEnabled(false);
            mCbYilianTwo.setEnabled(false);
            mCbYilianTwo.setChecked(true);

            mTvYilianTwo.setTextColor(getResources().getColor(R.color.order_number_text));
            mTvLlianTwo.setTextColor(getResources().getColor(R.color.bankcard_pay_info));
        } else if ((mCard.getLlpay()) == 1 && (mCard.getYlpay()) == 1) {
            mRlLlianTwo.setVisibility(View.VISIBLE);
            mRlYilianTwo.setVisibility(View.VISIBLE);
            mRlLlianTwo.setEnabled(true);
            mRlYilianTwo.setEnabled(true);
            mCbYilianTwo.setEnabled(true);
            mCbLlianTwo.setEnabled(true);

            mTvYilianTwo.setTextColor(getResources().getColor(R.color.order_number_text));
            mTvLlianTwo.setTextColor(getResources().getColor(R.color.order_number_text));
        }

    }
    /**
     * Starts BrinetecPluginLoadingActivity with the order response under "upPay.Req" and the
     * action it broadcasts back on, which is the action registReceiver listens for.
     */
    private void redirectYiLianPage(String strValue) {
        String upPayReqString = strValue;

        Intent intent = new Intent(this, BrinetecPluginLoadingActivity.class);
        intent.putExtra("upPay.Req", upPayReqString);
        intent.putExtra("Broadcast", "com.yilian.sdk.broadcast");
        intent.putExtra("Environment", "01");
        startActivity(intent);
    }

    /**
     * Reads the plug-in's JSON reply from "upPay.Rsp". respCode "0000" opens the success screen
     * with mData; any other code opens SubscribeFailedActivity with respDesc. This activity stays
     * open in both cases, and a reply that fails JSON parsing is only printed.
     */
    private BroadcastReceiver brinetecPayBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.yilian.sdk.broadcast".equals(action)) {
                String result = intent.getExtras().getString("upPay.Rsp");
                try {
                    JSONObject jo = new JSONObject(result);

                    String respDesc = (String) jo.get("respDesc");
                    String respCode = (String) jo.get("respCode");
                    if (respCode.equals("0000")) {
                        Intent intent1 = new Intent(SubscribePaymentActivity.this, SubscribeSuccActivity.class);
                        intent1.putExtra("bill", mData);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(SubscribePaymentActivity.this, SubscribeFailedActivity.class);
                        intent1.putExtra("retMsg", respDesc);
                        startActivity(intent1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ILog.m("接收到广播，但与注册的名称不一致" + action);
            }
        }
    };
}
