/*
 * Drives the order-confirmation screen for a product passed in the intent as "product". It shows
 * the product's name, rate and term and the user's balance, and lets the user enter an amount,
 * spend 88 coins and pick an experience voucher or an interest coupon. Text watchers and the
 * coupon checkbox share the fields strSubMoney, str88Coins, dRate, nValue, ntype and nVocherId,
 * and redraw the total and expected income through showMoneyAndIncome. Network work is chosen by
 * task numbers passed to doConnection: 10005 loads the balance, 10271 the coin and coupon info,
 * 10015 the bank cards, and 10006 places the order, whose result opens the payment screen.
 */
package com.mivevio.android.wealth88.ui.product;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.model.cafp.CoinsAndVoucherInfo;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.UsePresentAdapter;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.widget.CustomSubDialog;
import com.mivevio.android.wealth88.ui.widget.WrapGroup;
import com.mivevio.android.wealth88.ui.widget.subpwd.DialogPwdWidget;
import com.mivevio.android.wealth88.ui.widget.subpwd.PayPasswordView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

/**
 * 新的购买界面
 * 理财投资界面,新版投资界面
 */
public class NewSubscribeMoneyActivity extends BaseActivity {
    private static final String TAG = "SubscribeMoneyActivity";
    private Context mContext;
    //产品
    private Product mProduct;
    //账户相关
    private AccountManage mAccountManage;
    private ProductManage mProductManager;
    private RechargeManage mRechargeManage;
    private SafetyManage mSafetyManage;

    //TextView
    private TextView mTvAccountRestMoney; // 账户余额
    private TextView mTvSubProductName;// 产品名称
    private TextView mTvSubYearIncome;// 年化收益
    private TextView mTvSubTime;// 投资期限
    private TextView mTvInterestIncome;//加息收益
    private TextView mTvFuliInfo;//产品名称下的福利提示；
    private TextView mTvRecharge;//充值

    private TextView mTvInvestTotal;// 投资总额
    private TextView mTvExpectIncome;// 预期收益

    private EditText mEtSubMoney;//投资金额
    private EditText mEtInput88Coins;//88币

    private LinearLayout mLl88TipInfo;//88币整体布局
    private TextView mTv88Total;//总88币数额
    private TextView mTvNowuse;//立即使用
    private CheckBox mCbUsePresent;// 使用体验券、加息券
    private LinearLayout mLlUsePresent;//使用体验券，加息券整体布局
    private TextView mTvPresentInfo;//体验券，加息券选择信息
    private Button mBtnConfirmSubMoney;// 确认投资

    private DialogPwdWidget mDialogPwd; // 交易密码对话框


    /**
     * Order being built: filled by the confirm methods and later given the trade password in the
     * pay dialog callback before task 10006 sends it, so it must be set before that dialog is
     * confirmed.
     */
    private Bill mBill;

    //投资相关字段
    private String strSubMoney; // 投资金额
    /**
     * Last trimmed text of the coin field; getDecorViewDialog uses this cached value rather than
     * rereading the field.
     */
    private String str88Coins; // 88币个数


    /**
     * Id of the chosen voucher or coupon; unchecking the coupon box puts it back to 0, and it goes
     * into mBill as the selected id.
     */
    private int nVocherId;// 体验券的id

    /**
     * Which request judgeRealNameType last chose: 1 for recharge (bank cards), 2 for placing the
     * order.
     */
    private int nRealNameType;

    private String tmpStr;

    private CustomSubDialog mSubRetryDialog;

    //福利对话框
    private Dialog mFuliDialog;

    //体验券、加息券对话框
    private Dialog mDmUsePresent;
    private TextView mTvVoucher;
    private TextView mTvInterset;
    private View mLeftLine;
    private View mRightLine;
    private ImageView mDialogClose;
    private ListView mLvPresetList;
    private UsePresentAdapter mVoucherAdapter;
    private UsePresentAdapter mInterestAdapter;
    /**
     * Also the type sent with the order; closing the coupon dialog resets it to 1.
     */
    private int ntype = 1;//ntype: 1体验劵，2加息劵
    /**
     * Investment amount as a long, taken from strSubMoney when the coupon list opens and passed to
     * both adapters.
     */
    private long nValue = 0;
    private WrapGroup vgView;
    /**
     * Spendable coin count from the 10271 response; coinsNumChanged caps typed coins at this
     * value.
     */
    private int nMax88Coins;//88币数量
    /**
     * Coin and coupon info from task 10271; null until that response arrives, and nowUse88coins
     * reads it without a check.
     */
    private CoinsAndVoucherInfo mCvInfo;
    /**
     * Minimum amount as an int, used by nowUse88coins; the confirm methods compare against
     * dBeginMoney instead.
     */
    private int nBeginMoney;

    private double dBeginMoney;
    private double dMoney;
    /**
     * Annual rate as a fraction, e.g. 0.08 for "8%"; interest coupons raise it and unchecking
     * restores the base value.
     */
    private double dRate;
    /**
     * Term in days, used as the day count in the income formula.
     */
    private int day;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData because initData writes into the views it finds; initNum
        // comes after both because it reads mProduct and the amount field.
        super.onCreate(savedInstanceState);
        ILog.a(this, "Subscrib onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_subscribe_order_new);
        initUI();
        initData();
        initNum();
        // Paired with the unregister in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerMoneyReceiver();

    }

    /**
     * 初始化数据
     */
    private void initNum() {

        // Accepts the rate with or without a percent sign: "8%" and "8" both become 0.08.
        dRate = 0;
        String strRate = mProduct.getHopeRate();
        if (strRate.contains("%")) {
            int index = strRate.indexOf("%");
            String strValue = strRate.substring(0, index);
            dRate = Double.parseDouble(strValue) / 100.0;
        } else {
            dRate = Double.parseDouble(strRate) / 100.0;
        }

        day = mProduct.getInvestTimeDay();

        String strBeginMoney = mProduct.getBeginMoneyNew();
        // Stays 0 when the product gives no minimum; Integer.parseInt here requires the text to be
        // a whole number.
        nBeginMoney = 0;
        if (!AndroidUtils.isTextEmpty(strBeginMoney)) {
            nBeginMoney = Integer.parseInt(strBeginMoney);
            dBeginMoney = Double.parseDouble(strBeginMoney);
        }

        // At creation the field is normally empty, so dMoney keeps its default unless text was
        // already present.
        strSubMoney = mEtSubMoney.getText().toString().trim();
        if (!AndroidUtils.isTextEmpty(strSubMoney)) {
            dMoney = Double.parseDouble(strSubMoney);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances registerMoneyReceiver from onCreate so the receiver does not outlive the
        // activity.
        unRegisterMoneyReceiver();
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void initUI() {
        ILog.m("initUI");
        mContext = this;
        mAccountManage = new AccountManage(this);
        mProductManager = new ProductManage(this);
        mSafetyManage = new SafetyManage(this);
        mRechargeManage = new RechargeManage(this);
        //账户余额
        mTvAccountRestMoney = (TextView) findViewById(R.id.tv_account_rest_money);
        //产品名称、年化收益、投资期限
        mTvSubProductName = (TextView) findViewById(R.id.tv_sub_product_name);
        mTvSubYearIncome = (TextView) findViewById(R.id.tv_sub_year_income);
        mTvSubTime = (TextView) findViewById(R.id.tv_sub_time);

        mTvInterestIncome = (TextView) findViewById(R.id.tv_sub_interest_income);
        //福利提示和充值
        mTvFuliInfo = (TextView) findViewById(R.id.tv_fuli_info);

        mTvRecharge = (TextView) findViewById(R.id.tv_recharge);
        // The activity is the click listener for these views; onClick dispatches on the view id.
        mTvRecharge.setOnClickListener(this);

        //投资金额
        mEtSubMoney = (EditText) findViewById(R.id.et_sub_money);
        // Every keystroke in the amount field resets coins and coupons and redraws the totals
        // through subMoneyChanged.
        mEtSubMoney.addTextChangedListener(subMoneyChanged);

        //88币、88币数	、立即使用
        mLl88TipInfo = (LinearLayout) findViewById(R.id.ll_use_88_conis);
        mTv88Total = (TextView) findViewById(R.id.tv_88_conis_info);
        mTvNowuse = (TextView) findViewById(R.id.tv_now_use);
        mTvNowuse.setOnClickListener(this);
        mEtInput88Coins = (EditText) findViewById(R.id.et_input_88_coins);
        mEtInput88Coins.addTextChangedListener(coinsNumChanged);
        mEtInput88Coins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change, gained or lost, re-enables the coin field.
                mEtInput88Coins.setEnabled(true);
            }
        });

        //使用体验券、加息券
        mCbUsePresent = (CheckBox) findViewById(R.id.cb_use_present);
        // Checking opens the coupon dialog; unchecking clears the coupon and recomputes the totals
        // at the base rate.
        mCbUsePresent.setOnCheckedChangeListener(usePresentChecked);
        mTvPresentInfo = (TextView) findViewById(R.id.tv_present_content);
        //使用体验券，加息券布局
        mLlUsePresent = (LinearLayout) findViewById(R.id.ll_use_present);
        mLlUsePresent.setOnClickListener(this);


        //确认投资
        mBtnConfirmSubMoney = (Button) findViewById(R.id.btn_sub_confirm);
        mBtnConfirmSubMoney.setOnClickListener(this);

        //投资总和，预计收益
        setIncomeColum();
    }

    /**
     * 投资总额，预计收益
     */
    private void setIncomeColum() {
        // Adds label, value, label, value in that order so the wrapping group shows each label
        // before its figure; only the two value views are kept in fields for later updates.
        vgView = (WrapGroup) findViewById(R.id.vg_invest_money);
        //数据
        mTvInvestTotal = new TextView(this);
        mTvInvestTotal.setTextAppearance(this, R.style.invest_record_right_text_style);

        mTvExpectIncome = new TextView(this);
        mTvExpectIncome.setTextAppearance(this, R.style.invest_record_right_text_style);

        //标签
        TextView tvInvestTotal = new TextView(this);
        tvInvestTotal.setTextAppearance(this, R.style.invest_record_right_text_style);
        tvInvestTotal.setText(R.string.salarybao_invest_amount);

        TextView tvIncome = new TextView(this);
        tvIncome.setTextAppearance(this, R.style.invest_record_right_text_style);
        tvIncome.setText(R.string.sub_expect_income);

        mTvInvestTotal.setTextColor(getResources().getColor(R.color.orange_color));
        mTvExpectIncome.setTextColor(getResources().getColor(R.color.orange_color));

        mTvInvestTotal.setText("￥0.0");
        mTvExpectIncome.setText("￥0.0");

        vgView.addView(tvInvestTotal);
        vgView.addView(mTvInvestTotal);
        vgView.addView(tvIncome);
        vgView.addView(mTvExpectIncome);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        ILog.m("initData");
        // Product arrives serialized under the "product" key; both requests below run only when it
        // is present.
        mProduct = (Product) getIntent().getSerializableExtra("product");
        if (mProduct != null) {
            setCommonTitle(R.string.integral_confirm_order);
            // 10005 fetches the user so doProcessData can show the balance.
            doConnection(10005);
            mTvSubProductName.setText(mProduct.getName());

            String strBeginMoney = mProduct.getBeginMoneyNew();
            String strMoneyText = getResources().getString(R.string.sub_begin_money, strBeginMoney,
                    mProduct.getAdditionalMoney());
            // The hint is built from the minimum amount and the step amount of this product.
            mEtSubMoney.setHint(strMoneyText);

            mTvSubYearIncome.setText(mProduct.getHopeRate());
            mTvSubTime.setText(mProduct.getInvestTime());
            // 10271 loads coins and coupons; the coin row and coupon row stay as laid out until
            // its response arrives.
            doConnection(10271);

        }
        //初始化福利提示
        if (mProduct.getpType() > 20) {
            mTvFuliInfo.setVisibility(View.VISIBLE);
            mTvSubProductName.setOnClickListener(this);
            mTvFuliInfo.setOnClickListener(this);
        } else {
            mTvFuliInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ILog.x("onClick");
        switch (v.getId()) {
            case R.id.ll_use_present://加息券使用
                // Validates the amount and, when it is a multiple of the step, opens the dialog
                // and checks the box.
                showUsePresentList();
                // This runs after the dialog opens even when showUsePresentList rejected the
                // amount. It is skipped until mVoucherAdapter and mCvInfo are set, and loads the
                // list that matches ntype, so it agrees with the highlighted tab.
                if (mVoucherAdapter != null && mCvInfo != null) {
                    if (ntype == 2) {
                        mInterestAdapter.setList(mCvInfo.getInterestList(), nValue, ntype, false, nVocherId);
                    } else {
                        mVoucherAdapter.setList(mCvInfo.getVoucherList(), nValue, ntype, false, nVocherId);
                    }
                }
                break;
            case R.id.tv_sub_product_name:
            case R.id.tv_fuli_info://点击福利提示，显示福利弹窗
                showFuliDialog();
                break;
            case R.id.tv_recharge://去充值
                // Loading stays up until the 10015 response or error calls hideLoading.
                showLoading();
                judgeRealNameType(1);
                break;
            case R.id.tv_now_use://立即使用
                nowUse88coins();
                break;
            case R.id.btn_sub_confirm://确认投资
                // Click path for buying: validates and sends the order without asking for a
                // password here.
                ConfirmSubMoney2();
                break;
            default:
                break;
        }
    }

    /**
     * 点击购买行为，不用输入密码。
     */
    private void ConfirmSubMoney2() {
        // Rereads the field instead of trusting strSubMoney, so the order uses exactly what is on
        // screen.
        strSubMoney = mEtSubMoney.getText().toString().trim();
        if (TextUtils.isEmpty(strSubMoney)) {
            Commom.pubUpToastTip(getResources().getString(R.string.sub_money_is_not_null), this);
            return;
        }


        if (mProduct != null) {
            //购买的最小单位
            double dValue = Double.parseDouble(mProduct.getAdditionalMoney() + "");
            if (dValue <= 0) {
                ILog.e(TAG, "Additional Money=" + dValue);
                return;
            }
            //投资金额
            double lMoney = Double.parseDouble(strSubMoney);
            int n88Coins = 0;
            double d88Coins = 0;
            str88Coins = mEtInput88Coins.getText().toString().trim();
            if (!TextUtils.isEmpty(str88Coins)) {
                // Integer.parseInt needs a whole coin count; the double copy is used for the
                // arithmetic below.
                n88Coins = Integer.parseInt(str88Coins);  //88币使用金额
                d88Coins = Double.parseDouble(str88Coins);
            }

            // Cash part of the payment; with 1500 entered and 20 coins it is 1480.
            double dTotalMoney = lMoney - d88Coins;
            // Rejects amounts below the minimum and any case where coins cover the whole amount,
            // e.g. 100 entered with 100 coins gives 0.
            if (lMoney < dBeginMoney || dTotalMoney <= 0) {
                //最小起投并且金额比88币多
                Commom.pubUpToastTip(R.string.sub_money_less, this);
                return;
            }



            // Example with a step of 100: 1500 % 100 is 0 and passes, 1550 % 100 is 50 and is
            // rejected.
            if (0 != lMoney % dValue) {
                Commom.pubUpToastTip(R.string.sub_money_error, this);
                return;
            }
            ILog.e(TAG, "n88Coins=" + n88Coins + "nVocherId=" + nVocherId + "lMoney=" + lMoney);

            mBill = new Bill();
            mBill.setPrice(lMoney); //投资金额
            ILog.m("mBill.getPrice=" + mBill.getPrice());
            mBill.setProductId(mProduct.getId()); //产品id
            mBill.setCoinsNum(n88Coins);

            //选择的体验券、加息券的id
            mBill.setSelectedVID(nVocherId);

            //判断购买使用体验券还是加息券
            mBill.setSelectedVType(ntype);

            //判断购买使用是否是优惠产品 帐号里面的优惠区分
            mBill.setpType(mProduct.getpType());

            //获取产品年化收益率
            //1.去掉%号 2.转化为double类型
            String substring = mProduct.getHopeRate().substring(0, mProduct.getHopeRate().length() - 1);
            double yll = Double.valueOf(substring) * 0.01;
            mBill.setHopeRate(yll+""); //都使用小数点

            // Sends the order; doProcessData opens the payment screen with the returned bill and
            // the product.
            doConnection(10006);

        }
    }


    /**
     * 显示福利弹窗
     */
    public void showFuliDialog() {
        // The dialog is built once and reused on later clicks.
        if (null == mFuliDialog) {
            initFuliDialog();
        }
        if (!isFinishing() && !mFuliDialog.isShowing()) {
            mFuliDialog.show();
        }
    }

    private void initFuliDialog() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View mContentView = mLayoutInflater.inflate(R.layout.dialog_fuli_info, null);
        DialogManage manage = new DialogManage();
        mFuliDialog = manage.createCustomDialog(this, mContentView);
        // Tapping anywhere on the content closes the dialog.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFuliDialog.dismiss();
            }
        });
        // Copies the current window attributes so only width and height change, making the dialog
        // fill the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mFuliDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mFuliDialog.getWindow().setAttributes(lp);
    }

    /**
     * 立即使用
     */
    private void nowUse88coins() {
        // This tip is shown on every call, also when the amount turns out to be empty or too
        // small.
        Commom.pubUpToastTip(R.string.sub_input_88conis_one, mContext);
        String use88coins = mCvInfo.getCoinsInfo().getValidCoins();
        String etMoney = mEtSubMoney.getText().toString();

        if (!TextUtils.isEmpty(etMoney)) {
            // Both values must be whole numbers; the amount field and the valid coin count are
            // parsed with Integer.parseInt.
            int coins = Integer.parseInt(use88coins);
            int money = Integer.parseInt(etMoney);
            // Leaves at least 1 paid in cash, capped by available coins: amount 1000 with 50 coins
            // gives 50; amount 30 with 50 coins gives 29.
            int tmp = money - 1;
            if (tmp > coins) {
                tmp = coins;
            }
            if (money < nBeginMoney) {
                Commom.pubUpToastTip(getResources().getString(R.string.sub_money_less), this);
            } else {

                // Setting the text fires coinsNumChanged with the capped value, which passes its
                // checks and redraws the totals before the explicit redraw below.
                mEtInput88Coins.setText("" + tmp);

                showMoneyAndIncome(etMoney, "" + tmp);
            }

        } else {
            Commom.pubUpToastTip(getResources().getString(R.string.sub_money_is_not_null), this);
        }
    }

    /**
     * 确认投资金额
     */
    private void confirmSubMoney() {
        // Same checks and bill building as ConfirmSubMoney2, but ends by asking for the trade
        // password instead of requesting the order.
        ILog.m("confirmSubMoney");
        strSubMoney = mEtSubMoney.getText().toString().trim();
        if (TextUtils.isEmpty(strSubMoney)) {
            Commom.pubUpToastTip(getResources().getString(R.string.sub_money_is_not_null), this);
            return;
        }

        if (mProduct != null) {
            //购买的最小单位
            double dValue = Double.parseDouble(mProduct.getAdditionalMoney() + "");
            if (dValue <= 0) {
                ILog.e(TAG, "Additional Money=" + dValue);
                return;
            }
            //投资金额
            double lMoney = Double.parseDouble(strSubMoney);
            int n88Coins = 0;
            double d88Coins = 0;
            str88Coins = mEtInput88Coins.getText().toString().trim();
            if (!TextUtils.isEmpty(str88Coins)) {
                n88Coins = Integer.parseInt(str88Coins);  //88币使用金额
                d88Coins = Double.parseDouble(str88Coins);
            }

            double dTotalMoney = lMoney - d88Coins;
            if (lMoney < dBeginMoney || dTotalMoney <= 0) {
                //最小起投并且金额比88币多
                Commom.pubUpToastTip(R.string.sub_money_less, this);
                return;
            }

            if (0 != lMoney % dValue) {
                Commom.pubUpToastTip(R.string.sub_money_error, this);
                return;
            }
            ILog.e(TAG, "n88Coins=" + n88Coins + "nVocherId=" + nVocherId + "lMoney=" + lMoney);

            mBill = new Bill();
            mBill.setPrice(lMoney); //投资金额
            ILog.m("mBill.getPrice=" + mBill.getPrice());
            mBill.setProductId(mProduct.getId()); //产品id
            mBill.setCoinsNum(n88Coins);

            //选择的体验券、加息券的id
            mBill.setSelectedVID(nVocherId);
            ILog.m("mBill.getSelectedVID=" + mBill.getSelectedVID());
            //判断购买使用体验券还是加息券
            mBill.setSelectedVType(ntype);
            ILog.m("mBill.getSelectedVType=" + mBill.getSelectedVType());
            //判断购买使用是否是优惠产品 帐号里面的优惠区分
            mBill.setpType(mProduct.getpType());
            ILog.m("mBill.getpType=" + mBill.getpType());

            // The password dialog's confirm callback stores the password in mBill and then
            // requests 10006.
            showPayPwdDialog();
        }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        ILog.m("doFetchData");
        Result result = (Result) obj;
        // The task number picks the request; an unknown type returns the incoming result
        // unchanged.
        switch (result.getType()) {
            case 10005: // 用户信息 主要是获取用户余额
                result = mAccountManage.getUserInfo(null);
                break;

            case 10006: // 下单
                result = mProductManager.getNewOrder(mBill);
                break;

            case 10015:
                //我的银行卡
                result = mRechargeManage.getBankCardListNew();
                break;
            case 10271:
                // Needs mProduct, so 10271 is only requested from initData after the product was
                // read.
                result = mProductManager.get88CoinsAndVoucherInfo(mProduct.getId());
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        ILog.m("doProcessData");
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
            case 10005: // 用户信息 主要是获取用户余额
                User user = (User) result.getData();
                // Balance is formatted by decimalDoubleValueOne and prefixed with the yuan sign.
                String strMoney = "￥" + Commom.decimalDoubleValueOne(user.getMyMoney());
                mTvAccountRestMoney.setText(strMoney);
                break;

            case 10006: // 下单
                Bill bill = (Bill) result.getData();
                // A null bill means the order was not created; the screen stays so the user can
                // retry.
                if (bill == null) {
                    //交易失败
                    Commom.pubUpToastTip(getResources().getString(R.string.sub_get_bill_failed), this);
                    return;
                }
                //跳转到支付页面
                Intent intent = new Intent(NewSubscribeMoneyActivity.this, SubscribePaymentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bill", bill);
                bundle.putSerializable("product", mProduct);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 10015:
                hideLoading();
                BankCard[] bankCards = (BankCard[]) result.getData();
                //判断银行卡张数，如果是多张就列表显示，如果是单张，直接去充值，View层判断
                Commom.GetBanckCardsListLength(bankCards, NewSubscribeMoneyActivity.this, "");
                break;

            case 10271:
                // Stored for later use by the coin button and the coupon dialog, then used to show
                // or hide those rows.
                mCvInfo = (CoinsAndVoucherInfo) result.getData();
                ILog.m("mCvInfo=");
                isShow88CoinsAndVoucher(mCvInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        ILog.m("doErrorData");
        // Hides any loading view first, since requests such as 10015 and the password path started
        // one.
        hideLoading();
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
            case 10006:
                // Result code -11 on an order opens the retry dialog instead of the base error
                // handling.
                if (-11 == result.getResultCode()) { // 密码错误
                    showForgetPwdDilog();
                    return;
                }
                super.doErrorData(obj);
                break;
            case 10015:
                super.doErrorData(obj);
                break;

            // Errors of the other tasks, such as 10005 and 10271, are ignored here.
            default:
                break;
        }
    }

    /**
     * 显示支付密码框
     * 在方法里初始化对话框
     */
    private void showPayPwdDialog() {
        // A new dialog and view are built on each call, so the amount shown reflects the fields at
        // this moment.
        mDialogPwd = new DialogPwdWidget(this, getDecorViewDialog());
        if (mDialogPwd != null && !mDialogPwd.isShowing() && !isFinishing()) {
            mDialogPwd.show();
        }
    }

    /**
     * 密码输入错误后，提示用户接下来如何操作
     */
    private void showForgetPwdDilog() {
        if (mSubRetryDialog == null) {
            // Created once; its two listeners are set again on every call.
            mSubRetryDialog = new CustomSubDialog(this);
        }
        mSubRetryDialog.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSubRetryDialog != null) {
                    mSubRetryDialog.dismiss();
                }
                // Retry reopens the password dialog; its confirm path reuses the existing mBill.
                showPayPwdDialog();
            }
        });
        mSubRetryDialog.setForgetPwdListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSubRetryDialog != null) {
                    mSubRetryDialog.dismiss();
                }
                ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class, NewSubscribeMoneyActivity.this, null);
            }
        });
        if (mSubRetryDialog != null && !isFinishing() && !mSubRetryDialog.isShowing()) {
            mSubRetryDialog.show();
        }
    }


    /**
     * 交易成功，跳转页面
     *
     * @param bill
     */
    private void redirectSubSucc(Bill bill) {
        ILog.m("redirectSubSucc");
        hideLoading();
        // A null bill shows the failure tip and keeps this screen; otherwise the success screen
        // opens and this one finishes.
        if (bill == null) {
            Commom.pubUpToastTip(getResources().getString(R.string.sub_get_bill_failed), this);
        } else {
            Intent intent = new Intent(NewSubscribeMoneyActivity.this, SubscribeSuccActivity.class);
            intent.putExtra("bill",bill);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 判断实名认证类型
     */
    private void judgeRealNameType(int nameType) {
        ILog.m("judgeRealNameType");
        nRealNameType = nameType;
        //nRealNameType 认证的实名类型    1去充值     2 去购买
        if (1 == nRealNameType) {
            doConnection(10015);
        } else if (2 == nRealNameType) {
            doConnection(10006);
        }
    }


    /**
     * 接收投资回调消息并提示
     */
    private BroadcastReceiver mSubMoneyCallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows a tip dialog only when the "SubRealNamePwdMsg" extra holds non-empty text.
            if (intent != null) {
                String strMessage = intent.getStringExtra("SubRealNamePwdMsg");
                ILog.i(TAG, "strMessage=" + strMessage);
                if (!AndroidUtils.isTextEmpty(strMessage)) {
                    AndroidUtils.showTipDialog(context, strMessage, null).show();
                }
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerMoneyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        intentFilter.addAction("com.mivevio.android.wealth88.SUB_ACTION_COINS_CALLBACK");
        registerReceiver(mSubMoneyCallbackReceiver, intentFilter);
    }

    /**
     * 取消广播
     */
    private void unRegisterMoneyReceiver() {
        unregisterReceiver(mSubMoneyCallbackReceiver);
    }

    /**
     * 使用体验券和加息券
     * 选中状态改变监听
     */
    private CompoundButton.OnCheckedChangeListener usePresentChecked = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ILog.m("DJQ onCheckedChanged");
            // Checking with no amount is undone at once, and the setChecked(false) call re-enters
            // this listener with isChecked false.
            if (TextUtils.isEmpty(strSubMoney)) {
                Commom.pubUpToastTip(R.string.sub_input_money_one, mContext);
                mCbUsePresent.setChecked(false);
            } else {
                // Long.parseLong expects a whole amount; the remainder against the step decides
                // validity as in the confirm methods.
                nValue = Long.parseLong(strSubMoney);
                double z = Double.parseDouble(mProduct.getAdditionalMoney() + "");

                if (0 != nValue % z) {
                    Commom.pubUpToastTip(R.string.sub_money_error, mContext);
                } else {
                    if (isChecked) {
                        // Opening resets the dialog to the voucher tab (ntype 1), highlights it
                        // and loads the voucher list for the current amount.
                        showUsePresentDialog();
                        ntype = 1;
                        if (mCvInfo != null) {
                            mVoucherAdapter.setList(mCvInfo.getVoucherList(), nValue, ntype, false, nVocherId);
                        }
                        mTvVoucher.setTextColor(getResources().getColor(R.color.red_unselect_color));
                        mTvInterset.setTextColor(getResources().getColor(R.color.text_transfer));
                        mLeftLine.setVisibility(View.VISIBLE);
                        mRightLine.setVisibility(View.GONE);
                        mVoucherAdapter.notifyDataSetChanged();

                    } else {
                        if (mDmUsePresent != null) {
                            mDmUsePresent.dismiss();
                        }
                        // Unchecking removes the coupon: hides its info, clears the selected id
                        // and restores the base rate before redrawing.
                        mTvInterestIncome.setVisibility(View.GONE);
                        mTvPresentInfo.setVisibility(View.GONE);
                        nVocherId = 0;

                        if (mProduct != null && mEtSubMoney != null) {
                            strSubMoney = mEtSubMoney.getText().toString().trim();
                            if (TextUtils.isEmpty(strSubMoney)) {
                                mTvInvestTotal.setText("￥0.0");
                                mTvExpectIncome.setText("￥0.0");
                            } else {
                                dRate = 0;
                                String strRate = mProduct.getHopeRate();
                                if (strRate.contains("%")) {
                                    int index = strRate.indexOf("%");
                                    String strValue = strRate.substring(0, index);
                                    dRate = Double.parseDouble(strValue) / 100.0;
                                } else {
                                    dRate = Double.parseDouble(strRate) / 100.0;
                                }

                                // Redraws with the current coin text so a coin discount survives
                                // removing the coupon.
                                showMoneyAndIncome(strSubMoney, str88Coins);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 监听投资金额输入框的变化
     */
    private TextWatcher subMoneyChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are reread here because either may have changed since the last event.
            strSubMoney = mEtSubMoney.getText().toString().trim();
            str88Coins = mEtInput88Coins.getText().toString().trim();

            // If the box was checked this fires usePresentChecked; for a non-empty amount that
            // fits the step it clears nVocherId and the coupon views, since a new amount
            // invalidates the chosen coupon.
            mCbUsePresent.setChecked(false);

            mTvPresentInfo.setVisibility(View.GONE);
            mTvInterestIncome.setVisibility(View.GONE);
            if (TextUtils.isEmpty(strSubMoney)) {
                mTvInvestTotal.setText("￥0.0");
                mTvExpectIncome.setText("￥0.0");
                return;
            }
            if (!TextUtils.isEmpty(str88Coins)) {
                // Clearing the coin field fires coinsNumChanged, which sets str88Coins to "" and
                // redraws; the call below then reads that empty field, so totals show no coins.
                mEtInput88Coins.setText("");
            }

            if (!TextUtils.isEmpty(strSubMoney)) {
                double dSubMoney = Double.parseDouble(strSubMoney);
            }
            // Income uses the base dRate here, as any coupon has just been removed.
            showMoneyAndIncome(strSubMoney, str88Coins);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 监听88币个数输入框的变化
     */
    private TextWatcher coinsNumChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every coin edit, including text set by nowUse88coins and by subMoneyChanged.
            strSubMoney = mEtSubMoney.getText().toString().trim();
            str88Coins = mEtInput88Coins.getText().toString().trim();

            double d88Coins = 0;
            if (!AndroidUtils.isTextEmpty(str88Coins)) {
                d88Coins = Double.parseDouble(str88Coins);
            }

            // Coins cannot be entered before an amount; the tip is shown and nothing is redrawn.
            if (TextUtils.isEmpty(strSubMoney)) {
                Commom.pubUpToastTip(R.string.sub_input_money_one, mContext);
                return;
            } else {
                double dMoney = Double.parseDouble(strSubMoney);
                if (dMoney <= 0) {
                    Commom.pubUpToastTip(R.string.sub_input_money_one, mContext);
                } else {
                    // Coins equal to or above the amount, or above the spendable count, are
                    // replaced by nowUse88coins with the allowed maximum; e.g. amount 100, 30
                    // spendable, typed 150 becomes 30, and the re-entered watcher then reaches the
                    // redraw branch.
                    if (d88Coins >= dMoney) {
                        Commom.pubUpToastTip(R.string.sub_input_88conis_one, mContext);
                        nowUse88coins();
                    } else if (d88Coins > nMax88Coins) {
                        Commom.pubUpToastTip(getString(R.string.sub_input_88conis_two, nMax88Coins), mContext);
                        nowUse88coins();
                    } else {
                        showMoneyAndIncome(strSubMoney, str88Coins);
                    }

                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Builds the password view showing the cash to pay and the coins used; with 1500 entered and
     * str88Coins "20" it shows "￥1480.0" and "20个".
     */
    protected View getDecorViewDialog() {
        //产生支付布局
        String tmp88 ;
        strSubMoney = mEtSubMoney.getText().toString().trim();
        // When the field is empty dMoney keeps its previous value.
        if (!AndroidUtils.isTextEmpty(strSubMoney)) {
            dMoney = Double.parseDouble(strSubMoney);
        }
        if (AndroidUtils.isTextEmpty(str88Coins)) {
            tmp88 = "";
        } else {
            tmp88 = str88Coins + "个";
            double d88 = Double.parseDouble(str88Coins);
            dMoney -= d88;
        }

        return PayPasswordView.getInstance("￥" + dMoney, tmp88, NewSubscribeMoneyActivity.this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                // Each callback closes and drops the dialog first so showPayPwdDialog can build a
                // fresh one next time.
                if ((!isFinishing()) && (mDialogPwd != null)) {
                    mDialogPwd.dismiss();
                    mDialogPwd = null;
                }

                // Relies on mBill having been built by the confirm step that opened this dialog.
                mBill.setPassword(password);
                showLoading(false);
                judgeRealNameType(2);
            }

            @Override
            public void onCancelPay() {
                //点击取消
                if ((!isFinishing()) && (mDialogPwd != null)) {
                    mDialogPwd.dismiss();
                    mDialogPwd = null;
                }
            }

            @Override
            public void onForgetPwd() {
                if ((!isFinishing()) && (mDialogPwd != null)) {
                    mDialogPwd.dismiss();
                    mDialogPwd = null;
                }
                ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class, NewSubscribeMoneyActivity.this, null);

            }
        }).getView();
    }


    /**
     * 是否显示88币，加息券，体验券  以及是否使用
     *
     * @param cvInfo
     */
    private void isShow88CoinsAndVoucher(CoinsAndVoucherInfo cvInfo) {
        ILog.m("isShow88CoinsAndVoucher!!!!!!!!!!!!!!!");
        //88币是否显示
        if (cvInfo != null) {
            // The coin row appears only when coin info is present; the label shows the total coins
            // and the hint and cap use the spendable count.
            if (cvInfo.getCoinsInfo() != null) {
                mLl88TipInfo.setVisibility(View.VISIBLE);
                //可用
                String strTotalCoins = cvInfo.getCoinsInfo().getMaxCoins();
                String total = getResources().getString(R.string.sub_88_coins_total, strTotalCoins);
                mTv88Total.setText(total);

                String strMaxCoins = cvInfo.getCoinsInfo().getValidCoins();
                String str88Info = getResources().getString(R.string.sub_88_coins_one, strMaxCoins);

                // Integer.valueOf requires the spendable count to be numeric text.
                nMax88Coins = Integer.valueOf(strMaxCoins);
                mEtInput88Coins.setHint(str88Info);
            } else {
                mLl88TipInfo.setVisibility(View.GONE);
            }

            //加息券，体验券是否显示
            if (cvInfo.getInterestList() == null && cvInfo.getVoucherList() == null) {
                mLlUsePresent.setVisibility(View.GONE);
            } else {
                mLlUsePresent.setVisibility(View.VISIBLE);
            }
        } else {
            mLl88TipInfo.setVisibility(View.GONE);
        }
    }


    /**
     * 使用加息券、体验券
     */
    private void showUsePresentList() {
        // Reads the cached strSubMoney, which the amount watcher keeps current.
        if (TextUtils.isEmpty(strSubMoney)) {
            Commom.pubUpToastTip(R.string.sub_input_money_one, mContext);
        } else {
            nValue = Long.parseLong(strSubMoney);
            double z = Double.parseDouble(mProduct.getAdditionalMoney() + "");

            // A long compared against a double step: 1500 with step 100 opens the dialog, 1550
            // only shows the error tip.
            if (0 != nValue % z) {
                Commom.pubUpToastTip(R.string.sub_money_error, mContext);
            } else {
                showUsePresentDialog();
                // Checking the box fires usePresentChecked, which shows the dialog again (a no-op
                // when open) and selects the voucher tab.
                mCbUsePresent.setChecked(true);
            }
        }
    }

    /**
     * 显示使用加息券、体验券对话框
     */
    public void showUsePresentDialog() {
        if (null == mDmUsePresent) {
            initUsePresentDialog();
        }
        // Tab listeners are reattached on each show; they capture nothing that changes, so
        // rebinding keeps the same behaviour.
        mTvVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the voucher tab sets ntype 1 and loads vouchers with the current amount
                // and selected id.
                ntype = 1;
                if (mCvInfo != null) {
                    mVoucherAdapter.setList(mCvInfo.getVoucherList(), nValue, ntype, false, nVocherId);
                }
                mTvVoucher.setTextColor(getResources().getColor(R.color.red_unselect_color));
                mTvInterset.setTextColor(getResources().getColor(R.color.text_transfer));
                mLeftLine.setVisibility(View.VISIBLE);
                mRightLine.setVisibility(View.GONE);
            }
        });
        mTvInterset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interest tab sets ntype 2, so an item picked now is treated as a rate
                // increase by handleUsePresent.
                ntype = 2;
                if (mCvInfo != null) {
                    mInterestAdapter.setList(mCvInfo.getInterestList(), nValue, ntype, false, nVocherId);
                }
                mTvVoucher.setTextColor(getResources().getColor(R.color.text_transfer));
                mTvInterset.setTextColor(getResources().getColor(R.color.red_unselect_color));
                mLeftLine.setVisibility(View.GONE);
                mRightLine.setVisibility(View.VISIBLE);
            }
        });
        mDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing unchecks the box, which clears any chosen coupon through
                // usePresentChecked, and resets the type to vouchers.
                mCbUsePresent.setChecked(false);
                mDmUsePresent.dismiss();
                ntype = 1;//ntype: 1体验券，2加息券
            }
        });
        if (!isFinishing() && !mDmUsePresent.isShowing()) {
            mDmUsePresent.show();
        }
    }


    /**
     * 初始化对话框
     */
    private void initUsePresentDialog() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View mContentView = mLayoutInflater.inflate(R.layout.pop_use_present, null);
        View v = mContentView.findViewById(R.id.v_pop_semi_transparent);
        DialogManage manage = new DialogManage();
        // Built once; the first call to showUsePresentDialog creates it and later calls reuse it.
        mDmUsePresent = manage.createCustomDialog(this, mContentView);
        // Tapping the semi-transparent backdrop behaves like the close button.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbUsePresent.setChecked(false);
                mDmUsePresent.dismiss();
                ntype = 1;
            }
        });

        mTvVoucher = (TextView) mContentView.findViewById(R.id.tv_left);
        mTvInterset = (TextView) mContentView.findViewById(R.id.tv_right);

        mLeftLine = mContentView.findViewById(R.id.leftLineView);
        mRightLine = mContentView.findViewById(R.id.rightLineView);

        mDialogClose = (ImageView) mContentView.findViewById(R.id.ibtn_close);
        mLvPresetList = (ListView) mContentView.findViewById(R.id.lv_present_list);

        mVoucherAdapter = new UsePresentAdapter(this, mLvPresetList);
        // Both adapters are bound to the same ListView, with ntype deciding which one is loaded.
        mInterestAdapter = new UsePresentAdapter(this, mLvPresetList);

        // The dialog covers the whole screen so the backdrop view can catch outside taps.
        AndroidUtils.setFullScreen(mDmUsePresent);
    }

    /**
     * 使用体验券和加息券
     */
    private void handleUsePresent(Voucher vc) {

        // Requires a non-empty numeric amount field, as Double.parseDouble throws otherwise.
        String strInvestTotal = mEtSubMoney.getText().toString().trim();
        double lMoney = Double.parseDouble(strInvestTotal);

        // A voucher keeps the base rate and adds its value to the invested amount: 1000 plus a 50
        // voucher gives income on 1050.
        if (ntype == 1) {
            mTvInterestIncome.setVisibility(View.GONE);

            dRate = 0;
            String strRate = mProduct.getHopeRate();
            if (strRate.contains("%")) {
                int index = strRate.indexOf("%");
                String strValue = strRate.substring(0, index);
                dRate = Double.parseDouble(strValue) / 100.0;
            } else {
                dRate = Double.parseDouble(strRate) / 100.0;
            }

            lMoney += Double.parseDouble(vc.getPrice());
        }

        if (ntype == 2) {
            mTvInterestIncome.setVisibility(View.VISIBLE);
            mTvInterestIncome.setText("+" + vc.getPrice() + "%");
            // An interest coupon adds to the product's base rate, which initNum sets again first,
            // so a second coupon replaces the first. For example, 8% plus a 1% coupon gives 0.09.
            initNum();
            dRate += Double.parseDouble(vc.getPrice()) / 100.0;
            ILog.x("计算结果dRate ：" + dRate);
        }

        // Passing null coins makes the total line show only the amount, without a coin part.
        showMoneyAndIncome(lMoney + "", null);


    }


    /**
     * 投资总额，预期收益内容填充
     */
    private void showMoneyAndIncome(String money, String conins) {


        // Income is computed before any coins are subtracted, so it is based on the full amount
        // entered.
        double lMoney = Double.parseDouble(money);
        // Simple daily interest: 90 days on 10000 at 0.08 gives 90 × 10000 × 0.08 / 365, about
        // 197.26 before formatting.
        String income = "￥" + Commom.decimalDoubleValue(day * lMoney * dRate / 365);
        String total = "￥" + Commom.decimalDoubleValue(lMoney);
        ILog.x("day=" + day + "dRate=" + dRate + "money=" + lMoney);
        if (AndroidUtils.isTextEmpty(conins)) {
            mTvInvestTotal.setText(total);
        } else {
            //如果输入了88币
            double n = Double.parseDouble(conins);
            // Coins reduce only the cash figure in the total: 1500 with "20" shows 1480 plus 20
            // coins; "0" shows the plain total.
            lMoney -= n;
            if (n > 0) {
                mTvInvestTotal.setText("￥" + Commom.decimalDoubleValue(lMoney) + "+" + conins + "个88币");
                ILog.x("day=" + day + "dRate=" + dRate + "money=" + lMoney + "conins=" + conins);
            } else {
                mTvInvestTotal.setText(total);
            }
        }
        mTvExpectIncome.setText(income);
    }

    public void showVoucher(Voucher v) {
        // Records the choice first so a later order or list reload carries this id.
        nVocherId = v.getId();
        ILog.x("nVoucherId=" + nVocherId);


        mDmUsePresent.dismiss();
        mTvPresentInfo.setVisibility(View.VISIBLE);

        // Totals are recalculated before the label is built, using the current ntype to decide
        // voucher or coupon handling.
        handleUsePresent(v);

        if (ntype == 1) {
            // A voucher label shows its yuan value and end date, e.g. "￥50-有效期:" followed by the
            // end time.
            tmpStr = "￥" + v.getPrice() + "-有效期:" + v.getUseEndTime();
            mTvPresentInfo.setText(tmpStr);
            Drawable d1 = mContext.getResources().getDrawable(R.drawable.icon_voucher_m);

            mTvPresentInfo.setTextColor(getResources().getColor(R.color.orange_color));
            mTvPresentInfo.setCompoundDrawablesWithIntrinsicBounds(d1, null, null, null);
        }
        if (ntype == 2) {
            // An interest coupon label shows the added rate, e.g. "+1%-有效期:" followed by the end
            // time.
            tmpStr = "+" + v.getPrice() + "%-有效期:" + v.getUseEndTime();
            mTvPresentInfo.setText(tmpStr);
            Drawable d2 = mContext.getResources().getDrawable(R.drawable.icon_interest_m);

            mTvPresentInfo.setTextColor(getResources().getColor(R.color.financial_condition));
            mTvPresentInfo.setCompoundDrawablesWithIntrinsicBounds(d2, null, null, null);
        }

    }
}
