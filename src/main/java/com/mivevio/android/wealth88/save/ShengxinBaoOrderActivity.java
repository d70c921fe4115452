/*
 * Order form for buying a chosen number of shares of one product, identified by a positive product
 * id from the launching intent. The screen requests the product detail and the user balance, and
 * requests coin and voucher info once the detail response has arrived. Each request is keyed by an
 * int type constant given to doConnection, and doFetchData, doProcessData and doErrorData all
 * switch on the Result's type using those same constants. Editing the share count, the plus/minus
 * buttons, the voucher switch and voucher picks all recompute the shown investment (shares ×
 * starting amount) and expected interest (yield% × amount × days / 365). Confirming builds a Bill,
 * collects the trade password in a dialog and then submits the Bill; a password error opens a
 * retry or forgot-password dialog.
 */
package com.mivevio.android.wealth88.save;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.model.cafp.CoinsAndVoucherInfo;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.product.shengxinbao.SxbSubscribeSuccActivity;
import com.mivevio.android.wealth88.ui.widget.CustomSubDialog;
import com.mivevio.android.wealth88.ui.widget.subpwd.DialogPwdWidget;
import com.mivevio.android.wealth88.ui.widget.subpwd.PayPasswordView;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;

/**
 * Passes itself as the click listener for its own views in initUI, so every tap on those views
 * arrives in onClick below.
 */
public class ShengxinBaoOrderActivity extends CommomActivity {
    /*** 人民币符号*/
    private static final String RMB_SYMBOL = "\uffe5";
    /*** 金额为空时显示的文字*/
    private static final String ZERO_MONEY = "\uffe50.00\u5143";
    /*** 盛鑫宝购买请求*/
    private static final int BUY_SXB = 10006;
    /*** 88币和优惠券信息请求*/
    private static final int SUB_GET_88_COINS_INFO = 10271;
    /*** 交易密码错误的返回码*/
    private static final int SUB_FAILED_PWD_ERROR = -11;

    /*** 返回*/
    @ViewInject(R.id.iv_left)
    private ImageView mIvLeft;
    /*** 标题*/
    @ViewInject(R.id.tv_center)
    private TextView mTvCenter;
    /*** 充值*/
    @ViewInject(R.id.sxb_tv_recharge)
    private TextView mTvReCharge;
    /*** 产品名称*/
    @ViewInject(R.id.tv_product_name)
    private TextView mTvProductName;
    /*** 利息率*/
    @ViewInject(R.id.tv_yield)
    private TextView mTvYield;
    /*** 减少份数*/
    @ViewInject(R.id.sxb_text_down)
    private TextView mTvDown;
    /*** 增加份数*/
    @ViewInject(R.id.sxb_tv_up)
    private TextView mTvUp;
    /*** 优惠开关*/
    @ViewInject(R.id.sxb_iv_switch)
    private ImageView mIvSwitch;
    /*** 优惠券*/
    @ViewInject(R.id.tv_voucher)
    private TextView mTvVoucher;
    /*** 确认交易按钮*/
    @ViewInject(R.id.sxb_btn_subscribe)
    private Button mBtnSubscribe;
    /*** 账户余额*/
    @ViewInject(R.id.sxb_tv_account_balance)
    private TextView mTvAcBalance;
    /*** 投资金额*/
    @ViewInject(R.id.sxb_tv_invest_money)
    private TextView mTvInvestMoney;
    /*** 使用优惠券*/
    @ViewInject(R.id.sxb_ll_voucher)
    private LinearLayout mLlVoucher;
    /*** 使用优惠券*/
    @ViewInject(R.id.sxb_rl_voucher)
    private RelativeLayout mRlVoucher;
    /*** 投资时长*/
    @ViewInject(R.id.tv_invest_period)
    private TextView mTvInvestPeriod;

    /*** 投资份数*/
    @ViewInject(R.id.sxb_et_input)
    private EditText mEtInput;
    /*** 投资时长单位*/
    @ViewInject(R.id.tv_invest_period2)
    private TextView mTvInvestPeriod2;
    /**
     * Uses the same view id as mTvVoucher. Its text is set to the chosen voucher's label on a pick
     * and reset to the default label whenever the selection is cleared; taps on it go to
     * selectVoucher.
     */
    @ViewInject(R.id.tv_voucher)
    private TextView mTvUseVoucherInfo;// 选择优惠券地方
    @ViewInject(R.id.cb_use_88_coins)
    private CheckBox mCbUseCoins;// 使用债币
    /**
     * The shown code only ever hides this row, from isShow88CoinsAndVoucher, when there are no
     * vouchers or no coin/voucher info at all.
     */
    @ViewInject(R.id.sxb_rl_use_benefit)
    private RelativeLayout mRlbenefit;
    /**
     * Its listener is voucherChecked. The plus/minus buttons uncheck it after each count change,
     * which clears any picked voucher.
     */
    @ViewInject(R.id.cb_use_voucher)
    private CheckBox mCbUseVoucher;// 使用红包
    /**
     * confirmSubMoney parses this as a whole number. The value becomes the Bill's coin count and
     * is also added to the Bill's price. isShow88CoinsAndVoucher puts the maximum allowed coins
     * into the hint.
     */
    @ViewInject(R.id.et_input_88_coins)
    private EditText mEtInput88Coins;// 输入88债币
    @ViewInject(R.id.rl_88_coins_tip)
    private RelativeLayout mRl88TipInfo;// 88债币提示
    /**
     * Uses the same view id as mRlVoucher. isShow88CoinsAndVoucher shows it only when the voucher
     * array is non-null.
     */
    @ViewInject(R.id.sxb_rl_voucher)
    private RelativeLayout mRlVoucherTipInfo;// 优惠券提示

    @ViewInject(R.id.sxb_tv_invest)
    private TextView mTvInvest;
    /*** 预期收益*/
    @ViewInject(R.id.sxb_tv_benefit_money)
    private TextView mTvBenefitMoney;
    @ViewInject(R.id.sxb_tv_benefit)
    private TextView mTvBenefit;
    /*** 获取购买的产品id*/
    private int mProductId;
    /*** 产品信息*/
    private Product mProduct;

    /*** 产品管理*/
    private ProductManage mProductManage;
    /*** 个人账户管理*/
    private AccountManage mAccountManage;
    // 充值管理
    private RechargeManage mRechargeManage;

    /*** 请求类型*/
    private final int GET_USER_BALANCE = 1;
    /**
     * These request types share one switch with BUY_SXB and SUB_GET_88_COINS_INFO in each handler,
     * so all five values must stay distinct.
     */
    private final int GET_PRODUCT_DETAIL_INFO = 2;
    private final int CHARGE_MONEY = 3;

    /**
     * Each flag is cleared when its request starts or fails and set by updateUserInfo or
     * updateProduct. Every amount recomputation and confirmSubMoney check
     * isFinishRequestProductInfo before reading mProduct's money fields.
     */
    private boolean isFinishRequestUserInfo = false;
    private boolean isFinishRequestProductInfo = false;

    /**
     * Preselected row in the voucher dialog. It is updated on each pick and kept when the list is
     * rebuilt.
     */
    private int nIndex = 0;// 标记listpopu 选中项
    /**
     * Voucher id copied into the Bill by confirmSubMoney. It is 0 when no voucher is picked, and
     * it is reset to 0 each time the voucher box changes state.
     */
    private int nVocherId;
    /** 订单 */
    private Bill mBill;

    /**
     * Switch state: false means off with the voucher area hidden. switchStatus flips it after each
     * successful toggle.
     */
    private boolean isChanged = false;
    boolean changed = false;

    /** 错误弹出框提示 */
    private CustomSubDialog mSubRetryDialog;

    /**
     * Set from the coin/voucher response. It is read when building the voucher list and when
     * looking up the picked voucher's price.
     */
    private CoinsAndVoucherInfo mCvInfo;// 债币和红包信息类
    private AlertDialog.Builder mVouchersDialog;
    /** 密码支付弹出框 */
    private DialogPwdWidget mDialogPwd;
    /**
     * listpopu 数据
     */
    private ArrayList<String> liststr;// 数组
    /**
     * Parallel to liststr: index i of both lists describes the same voucher, which is how a dialog
     * row maps back to its id.
     */
    private ArrayList<Integer> mListVoucherId;// id数组
    private long mSubMoney;// 投资金额
    private String strSubMoney;

    /**
     * Succeeds only when the intent carries a PRODUCT_ID above 0. A missing extra defaults to 0
     * and so fails. The id is stored as a string on a stub Product, e.g. 42 becomes "42", which
     * getShengxinbaoDetail later fills in.
     */
    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        boolean blRetVal = false;
        if (intent != null) {
            mProductId = intent.getIntExtra("PRODUCT_ID", 0);
            if (mProductId > 0) {
                mProduct = new Product();
                mProduct.setId("" + mProductId);
                blRetVal = true;
            }
        }

        return blRetVal;
    }

    /**
     * Runs the manager call for the request type and returns its Result in place of the incoming
     * one; an unknown type returns the input unchanged. BUY_SXB sends mBill as built in
     * confirmSubMoney, with the password added in onSurePay.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public Result doFetchData(Object data) throws Exception {
        ILog.m("doFetchData");
        Result result = (Result) data;
        switch (result.getType()) {
        /** 用户余额信息 */
            case GET_USER_BALANCE:
                result = mAccountManage.getUserBalance();
                break;
            /** 通过产品id获取产品详情 */
            case GET_PRODUCT_DETAIL_INFO:
                result = mProductManage.getShengxinbaoDetail(mProduct);
                ILog.m("coId=" + mProduct.getCoId());
                break;
            /** 充值 */
            case CHARGE_MONEY:
                result = mRechargeManage.getBankCardListNew();

                break;
            /**
             * 盛鑫宝购买
             */
            case BUY_SXB:
                result = mProductManage.buysxb(mBill);
                ILog.m("认购");
                break;
            case SUB_GET_88_COINS_INFO:
                // Needs the coId that only the product detail response supplies, which is why
                // doProcessData issues this request only after the detail arrives.
                result = mProductManage.get88CoinsAndVoucherInfo(mProduct.getCoId());
                ILog.m("result88币=" + result);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Dispatches each successful Result by its type to the UI update for that request.
     */
    @Override
    public void doProcessData(Object data) throws Exception {
        super.doProcessData(data);

        Result result = (Result) data;
        switch (result.getType()) {
        /** 用户信息 */
            case GET_USER_BALANCE:
                User user = (User) result.getData();
                updateUserInfo(user);
                break;
            /** 根据产品ID获取产品详情 */
            case GET_PRODUCT_DETAIL_INFO:
                mProduct = (Product) result.getData();
                updateProduct(mProduct);
                // Chains the coin/voucher request here so that mProduct already holds the coId it
                // needs.
                doConnection(SUB_GET_88_COINS_INFO);
                ILog.m("Constant.SUB_GET_88_COINS_INFO");
                break;
            /** 充值 */
            case CHARGE_MONEY:
                // Balances the showLoading calls made when recharge was tapped.
                hideLoading();
                BankCard[] bank = (BankCard[]) result.getData();
                Commom.GetBanckCardsListLength(bank, ShengxinBaoOrderActivity.this, "");
                break;
            /** 购买的返回 */
            case BUY_SXB:
                Bill bill = (Bill) result.getData();
                // A null bill is handled inside redirectSubSucc with a toast.
                redirectSubSucc(bill);
                ILog.m("bill.getPrice=" + bill.getPrice());
                break;
            /**
             * 返回的88债币和红包信息
             */
            case SUB_GET_88_COINS_INFO:
                mCvInfo = (CoinsAndVoucherInfo) result.getData();
                ILog.m("mCvInfo=" + mCvInfo);
                isShow88CoinsAndVoucher(mCvInfo);
                break;
            default:
                break;
        }

    }

    /**
     * 跳转到购买成功页面
     *
     * @param bill
     */
    private void redirectSubSucc(Bill bill) {
        ILog.m("redirectSubSucc");
        hideLoading();
        if (bill == null) {
            Commom.pubUpToastTip(getResources().getString(R.string.sub_get_bill_failed), ShengxinBaoOrderActivity.this);
            return;
        }
        Intent intent = new Intent(this, SxbSubscribeSuccActivity.class);
        intent.putExtra("bill", bill);
        startActivity(intent);
        finish();
    }

    /**
     * Per-type failure handling. For the two startup requests it only keeps the ready flags false,
     * which leaves the recomputations and the confirm button inert.
     */
    @Override
    public void doErrorData(Object data) throws Exception {

        super.doErrorData(data);

        Result result = (Result) data;
        switch (result.getType()) {
        /** 用户信息 */
            case GET_USER_BALANCE:
                isFinishRequestUserInfo = false;
                break;
            /** 通过产品id获取产品详情 */
            case GET_PRODUCT_DETAIL_INFO:
                isFinishRequestProductInfo = false;
                break;
            /** *充值 */
            case CHARGE_MONEY:
                Commom.pubUpToastTip(result.getMsg(), ShengxinBaoOrderActivity.this);
                break;
            /**
             * 88币
             */
            case SUB_GET_88_COINS_INFO:
                ILog.m("接口参数有问题");
                break;
            /**
             * 认购失败
             */
            case BUY_SXB:
                // Result code -11 opens the retry/forgot-password dialog. Any other purchase
                // failure goes to the default handling.
                if (SUB_FAILED_PWD_ERROR == result.getResultCode()) {
                    // 显示错误提示
                    showForgetPwdDilog();
                } else {
                    super.doErrorData(data);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 更新用户信息
     *
     * @param user
     */
    private void updateUserInfo(User user) {
        if (user != null) {
            ILog.m("updateUserInfo");
            mTvAcBalance.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(user.getMyMoney()) + getString(R.string.yuan));
            isFinishRequestUserInfo = true;
        }

    }

    /**
     * @param product 初始化产品信息
     */
    private void updateProduct(Product product) {
        mTvProductName.setText(product.getName());
        mTvYield.setText(product.getHopeRate());
        String str = product.getInvestTime();
        // Assumes investTime has at least two characters and splits off its last two as the unit
        // text. For example, a five-character value shows its first three characters in the period
        // field and its last two in the unit field.
        String str1 = str.substring(0, str.length() - 2);
        String str2 = str.substring(str.length() - 2);
        mTvInvestPeriod2.setVisibility(View.VISIBLE);
        mTvInvestPeriod.setText(str1);
        mTvInvestPeriod2.setText(str2);
        String strRate = product.getTopYield();
        int nDays = product.getInvestTimeDay();// 投资天数
        ILog.m("topYield=" + strRate);
        /**投资金额*/
        double lMoney = Double.valueOf(mEtInput.getText().toString())
                * Double.valueOf(product.getBeginMoneyNew());
        /**投资利息*/
        double dRetVal = (Double.valueOf(strRate) * lMoney * 0.01 * nDays) / 365.0;
        // Example: 2 shares with a starting amount of 1000, topYield "6" and 90 days gives an
        // amount of 2000 and interest of 6 × 2000 × 0.01 × 90 / 365 = 29.589…, which is shown as
        // 29.59.
        mTvInvestMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(lMoney) + getString(R.string.yuan));
        mTvBenefitMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(dRetVal) + getString(R.string.yuan));
        isFinishRequestProductInfo = true;

    }

    /**
     * Views must be injected before the listeners are attached. The text watcher is added after
     * the initial "1" is set, so setting that default does not run a recomputation before the
     * product is known.
     */
    @Override
    protected void initUI() {
        View v = LayoutInflater.from(this).inflate(R.layout.activity_shengxinbaoorder, null);
        this.setContentView(v);
        // Fills the @ViewInject fields from the inflated layout by their ids.
        ViewInjectUtils.injectViews(ShengxinBaoOrderActivity.class, this, v);
        mIvLeft.setOnClickListener(this);
        mTvReCharge.setOnClickListener(this);
        mTvDown.setOnClickListener(this);
        mTvUp.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
        mRlVoucher.setOnClickListener(this);
        mBtnSubscribe.setOnClickListener(this);
        mTvUseVoucherInfo.setOnClickListener(this);
        mCbUseVoucher.setOnCheckedChangeListener(voucherChecked);

        mProductManage = new ProductManage(this);
        mAccountManage = new AccountManage(this);
        // 充值管理类
        mRechargeManage = new RechargeManage(this);

        // The count starts at 1, and the cursor is placed at the end of the text.
        String strnum = "1";
        mEtInput.setText(strnum);
        mEtInput.setSelection(strnum.length());
        mEtInput.addTextChangedListener(moneyChanged);
        setCommonTitle(getString(R.string.integral_confirm_order));
        requestGetProductDetail();
        requestGetUserInfo();
        // The product detail and balance requests run independently, and the coin/voucher request
        // follows the product detail response. Code reading mProduct fields must allow for details
        // not having arrived yet.
    }

    /**
     * 获取产品详情
     */
    private void requestGetProductDetail() {
        ILog.m("requestGetProductDetail");
        isFinishRequestProductInfo = false;
        doConnection(GET_PRODUCT_DETAIL_INFO);
    }

    /**
     * 获取用户信息
     */
    private void requestGetUserInfo() {

        ILog.m("requestGetUserInfo");
        isFinishRequestUserInfo = false;
        doConnection(GET_USER_BALANCE);
    }

    /**
     * mRlVoucher is registered as a listener but has no case of its own, so its taps fall to
     * default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_left:

                finish();
                break;
            case R.id.sxb_tv_recharge:
                showLoading();
                // Goes through judgeRealNameType, which for CHARGE_MONEY requests the bank card
                // list.
                judgeRealNameType(CHARGE_MONEY);


                break;
            case R.id.sxb_text_down:
                reduce();
                break;
            case R.id.sxb_tv_up:
                increse();
                break;
            case R.id.sxb_iv_switch:
                ILog.m("sxb_iv_switch");
                switchStatus();
                break;
            case R.id.tv_voucher:
                ILog.m("tv_voucher");
                selectVoucher();
                break;
            case R.id.sxb_btn_subscribe:
                confirmSubMoney();
                break;
            default:
                break;

        }
    }

    /***
     * 交易确认
     */
    private void confirmSubMoney() {
        ILog.m("confirmSubMoney");
        String strInput = mEtInput.getText().toString().trim();
        double dMoney = 0.0;
        if (strInput != null && strInput.length() > 0) {// 金额 = 份数 * 起投金额
            // The amount is computed only once product details have loaded.
            if (mProduct != null && isFinishRequestProductInfo) {
                // Amount = shares × starting amount, e.g. 3 × 1000 = 3000.
                dMoney = Double.valueOf(strInput) * Double.valueOf(mProduct.getBeginMoneyNew());
                // 输入的份数为零或者超过200份，就弹出提示的消息
                if (Double.valueOf(mEtInput.getText().toString()) == 0) {
                    Commom.pubUpToastTip(getResources().getString(R.string.sub_money_less), this);
                    return;
                } else if (Integer.valueOf(mEtInput.getText().toString()) > 200) {
                    Commom.pubUpToastTip(getResources().getString(R.string.sxb_input_invest_amount), this);
                    return;
                }
                // An empty coin field counts as 0 coins. Integer.parseInt needs a whole number
                // here.
                String str88Coins = mEtInput88Coins.getText().toString().trim();
                int n88Coins = 0;
                double d88Coins = 0;
                if (!TextUtils.isEmpty(str88Coins)) {
                    n88Coins = Integer.parseInt(str88Coins);
                    d88Coins = Double.parseDouble(str88Coins);

                }

                // The Bill's price adds the coins to the share amount, e.g. 3000 + 50 coins =
                // 3050. The password dialog's label shows only the 3000. A picked voucher is sent
                // by id only and is not added to the price.
                double dTotalMoney = dMoney + d88Coins;

                // 组装要购买的Bill
                mBill = new Bill();

                mBill.setPrice(dTotalMoney);
                ILog.m("mBill.getPrice=+++++" + mBill.getPrice());
                mBill.setProductId(mProduct.getId());
                ILog.m("mBill.getProductId=" + mBill.getProductId());
                mBill.setCoinsNum(n88Coins);
                mBill.setCount(Integer.valueOf(mEtInput.getText().toString()));
                // No day factor is applied here. With topYield "6" and a total of 3050, this
                // stores String.valueOf(183.0), i.e. "183.0".
                mBill.setTotalInterest(String.valueOf(Double.valueOf(mProduct.getTopYield()) * dTotalMoney * 0.01));
                ILog.m("mBill.getTotalInterest=" + mBill.getTotalInterest());
                mBill.setSelectedVID(nVocherId);
                ILog.m("mBill.getSelectedVID=" + mBill.getSelectedVID());
                mBill.setpType(mProduct.getpType());
                // mBill must be fully built before this call, because onSurePay adds only the
                // password before sending it.
                showPayPwdDialog();
            }
        } else {
            Commom.pubUpToastTip(getResources().getString(R.string.sub_money_is_not_null), this);
        }
    }

    /**
     * 显示支付密码框
     */
    private void showPayPwdDialog() {
        // A new dialog is built on each call, so its amount label reflects the current count. It
        // is shown only when the activity is not finishing.
        mDialogPwd = new DialogPwdWidget(this, getDecorViewDialog());
        if (mDialogPwd != null && !mDialogPwd.isShowing() && !isFinishing()) {
            mDialogPwd.show();
        }
    }

    /**
     * 显示错误提示
     */
    private void showForgetPwdDilog() {
        // The dialog is created once and reused. Its listeners are set again on each call.
        if (mSubRetryDialog == null) {
            mSubRetryDialog = new CustomSubDialog(this);
        }

        // Retry reopens the password dialog for the same mBill; the next onSurePay replaces the
        // stored password.
        mSubRetryDialog.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSubRetryDialog != null) {
                    mSubRetryDialog.dismiss();
                }
                // 重新显示输入交易密码的框
                showPayPwdDialog();
            }
        });

        // Dismisses the dialog and opens the trade-password recovery screen; the order form stays
        // underneath.
        mSubRetryDialog.setForgetPwdListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSubRetryDialog != null) {
                    mSubRetryDialog.dismiss();
                }
                ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class, ShengxinBaoOrderActivity.this, null);
            }
        });

        if (mSubRetryDialog != null && !isFinishing() && !mSubRetryDialog.isShowing()) {
            mSubRetryDialog.show();
        }
    }

    /**
     * 输入交易密码的view
     *
     * @return
     */
    private View getDecorViewDialog() {
        // Builds the password pad view with an amount label and three callbacks. Each callback
        // dismisses the dialog and nulls mDialogPwd, so showPayPwdDialog always starts from a
        // fresh dialog.
        String dSubMoney = null;
        if (!TextUtils.isEmpty(mEtInput.getText().toString())) {
            if (mProduct != null) {
                // Label = shares × starting amount, formatted to two decimals. Coins are not
                // included.
                dSubMoney = CharSequenceFormatUtils.formatWithTwoDicimal(Double.valueOf(mEtInput.getText().toString())*Double.valueOf(mProduct.getBeginMoneyNew()));
            }
        }
        final PayPasswordView payPasswordView = PayPasswordView.getInstance(RMB_SYMBOL +dSubMoney, "",ShengxinBaoOrderActivity
                .this,
                new PayPasswordView.OnPayListener() {

                    @Override
                    public void onCancelPay() {

                        if (!isFinishing()) {
                            if (mDialogPwd != null) {
                                mDialogPwd.dismiss();
                                mDialogPwd = null;
                            }
                        }
                    }

                    @Override
                    public void onSurePay(String strPwd) {
                        if (!isFinishing()) {
                            if (mDialogPwd != null) {
                                mDialogPwd.dismiss();
                                mDialogPwd = null;
                            }
                        }
                        mBill.setPassword(strPwd);
                        // The false argument is passed on to the base showLoading; redirectSubSucc
                        // hides the loading indicator when the bill comes back.
                        showLoading(false);
                        judgeRealNameType(BUY_SXB);
                    }

                    @Override
                    public void onForgetPwd() {
                        if (!isFinishing()) {
                            if (mDialogPwd != null) {
                                mDialogPwd.dismiss();
                                mDialogPwd = null;
                            }
                        }
                        ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class, ShengxinBaoOrderActivity.this, null);
                    }
                });
        View decorView = payPasswordView.getView();

        return decorView;
    }

    /**
     * 查看红包
     */
    private void selectVoucher() {
        if (!mCbUseVoucher.isChecked()) {
            Commom.pubUpToastTip(R.string.select_voucher_tip, ShengxinBaoOrderActivity.this);
            return;
        }
        // 查询优惠券
        if (liststr != null && liststr.size() > 0) {
            ILog.m("lister");

            ILog.m("liststr=====++++++" + liststr);
            pubUpVoucherList(liststr);
        }
    }

    /**
     * 弹出优惠券
     *
     * @param listVoucher
     */

    private void pubUpVoucherList(final ArrayList<String> listVoucher) {
        // The dialog is rebuilt on each call from the current list, with row nIndex preselected.
        if (listVoucher.size() > 0) {
            mVouchersDialog = new AlertDialog.Builder(this);
            mVouchersDialog.setSingleChoiceItems(listVoucher.toArray(new String[listVoucher.size()]), nIndex, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mTvUseVoucherInfo.setText(listVoucher.get(which));
                    nIndex = which;
                    // The row index maps to a voucher id through the parallel id list, and the id
                    // is then looked up in mCvInfo to get the price that choseVoucher adds to the
                    // shown amount.
                    nVocherId = mListVoucherId.get(nIndex);// 选择的id
                    ILog.x("mListVoucherId:" + String.valueOf(mListVoucherId));
                    ILog.x("listVoucher: " + listVoucher.get(which) + " nIndex: " + nIndex + " nVocherId :" + nVocherId);
                    // 拿到具体红包数据
                    Voucher v = mCvInfo.getVoucher(nVocherId);
                    choseVoucher(v.getPrice());

                }
            });
            if (!isFinishing()) {
                mVouchersDialog.show();
            }
        }
    }

    /**
     * Guards on the count: empty or 0 shows a toast and unchecks the box, and above 200 changes
     * nothing. Otherwise, checking builds the eligible voucher list, and unchecking restores the
     * plain amounts without a voucher.
     */
    private CompoundButton.OnCheckedChangeListener voucherChecked = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ILog.m("DJQ onCheckedChanged");
            if (TextUtils.isEmpty(mEtInput.getText().toString())) {
                Commom.pubUpToastTip(R.string.sxb_input_number, ShengxinBaoOrderActivity
                        .this);
                mCbUseVoucher.setChecked(false);
                return;
            } else if (Integer.valueOf(mEtInput.getText().toString()) == 0) {
                Commom.pubUpToastTip(R.string.sub_input_money_less, ShengxinBaoOrderActivity.this);
                mCbUseVoucher.setChecked(false);
                return;
            } else if (Integer.valueOf(mEtInput.getText().toString()) > 200) {
                // 超过200份时不处理
            } else {
                // In both branches the label and nVocherId are reset at the end, so a voucher
                // counts only after it is picked from the dialog.
                if (isChecked) {
                    ILog.m("icChecked");
                    mTvUseVoucherInfo.setVisibility(View.VISIBLE);
                    // This also sets nVocherId to the last eligible voucher, but the reset below
                    // clears it again.
                    showVoucherByMiniValue(mCvInfo);
                } else {
                    ILog.m("!icChecked");
                    String strNotUseVacher = getResources().getString(R.string.sub_select_vocher_name);
                    mTvUseVoucherInfo.setText(strNotUseVacher);
                    nVocherId = 0;
                    // Recomputes the plain amount and interest with the same formula as
                    // updateProduct. A previously picked voucher's price is removed from the
                    // display this way.
                    if (mProduct != null && isFinishRequestProductInfo) {

                        if (mEtInput != null) {
                            String strRate = mProduct.getTopYield();
                            int nDays = mProduct.getInvestTimeDay();// 投资天数
                            double lMoney = Double.valueOf(mEtInput.getText().toString())
                                    * Double.valueOf(mProduct.getBeginMoneyNew());
                            double dInferest = (Double.valueOf(strRate) * lMoney * 0.01 * nDays) / 365.0;
                            mTvInvestMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(lMoney) + getString(R.string.yuan));
                            mTvBenefitMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(dInferest) + getString(R.string.yuan));

                        }
                    }
                    mCbUseVoucher.setChecked(false);
                    mTvVoucher.setText(getResources().getString(R.string.sub_select_vocher_name));
                }
                // 重置选中的优惠券
                ILog.m("nVocherId");
                String strNotUseVacher = getResources().getString(R.string.sub_select_vocher_name);
                mTvUseVoucherInfo.setText(strNotUseVacher);
                nVocherId = 0;
            }
        }
    };


    /**
     * Toggles the voucher area. Turning it off also restores the plain amounts and unchecks the
     * voucher box, which clears any picked voucher. An empty count shows a toast and leaves the
     * switch as it is.
     */
    private void switchStatus() {
        String str = mEtInput.getText().toString();
        ILog.m("switchStatus");
        if (str != null && str.length() > 0) {
            //判断是否改变状态
            if (isChanged) {
                mIvSwitch.setImageDrawable(this.getResources().getDrawable(R.drawable.slip_off));
                mLlVoucher.setVisibility(View.GONE);
                if (mProduct != null && isFinishRequestProductInfo && mEtInput != null) {
                    String strRate = mProduct.getTopYield();
                    int nDays = mProduct.getInvestTimeDay();// 投资天数
                    double lMoney = Double.valueOf(mEtInput.getText().toString()) * Double.valueOf(mProduct.getBeginMoneyNew());
                    double dRetVal = (Double.valueOf(strRate) * lMoney * 0.01 * nDays) / 365.0;


                    mTvInvestMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(lMoney) + getString(R.string.yuan));
                    mTvBenefitMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(dRetVal) + getString(R.string.yuan));
                }

                mCbUseVoucher.setChecked(false);
                mTvVoucher.setText(getResources().getString(R.string.sub_select_vocher_name));
            } else {
                mIvSwitch.setImageDrawable(this.getResources().getDrawable(R.drawable.slip_on));
                mLlVoucher.setVisibility(View.VISIBLE);

            }
            // The flip happens only after a successful toggle, so the image and visibility always
            // match isChanged.
            isChanged = !isChanged;
        } else {
            Commom.pubUpToastTip(getResources().getString(R.string.sub_number_is_not_null), this);
        }
    }

    /**
     * 份数加一
     */
    private void increse() {

        // Raises the count by one, up to 200: 199 becomes 200, while at 200 only a toast appears.
        // An empty field does nothing.
        String str = mEtInput.getText().toString();
        if (str != null && str.length() > 0) {
            int num = Integer.valueOf(mEtInput.getText().toString());


            if (num > 199) {
                Commom.pubUpToastTip(getResources().getString(R.string.sxb_input_invest_amount), ShengxinBaoOrderActivity.this);

            } else {
                num++;
                // setText also fires moneyChanged, which recomputes once; the block below
                // recomputes again and then unchecks the voucher box.
                mEtInput.setText(Integer.toString(num));
                mEtInput.setSelection(Integer.toString(num).length());
                if (mProduct != null && isFinishRequestProductInfo) {
                    String strRate = mProduct.getTopYield();
                    int nDays = mProduct.getInvestTimeDay();// 投资天数

                    double lMoney = Double.valueOf(mEtInput.getText().toString()) * Double.valueOf(mProduct.getBeginMoneyNew());
                    double dRetVal = (Double.valueOf(strRate) * lMoney * 0.01 * nDays) / 365.0;
                    mTvInvestMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(lMoney) + getString(R.string.yuan));
                    mTvBenefitMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(dRetVal) + getString(R.string.yuan));
                    mCbUseVoucher.setChecked(false);
                }
            }
        }
    }

    /**
     * 份数减一
     */
    private void reduce() {
        // Lowers the count by one, down to 1; at 1 nothing happens and no message is shown.
        String str = mEtInput.getText().toString();
        if (str != null && str.length() > 0) {
            int num = Integer.valueOf(mEtInput.getText().toString());
            if (num >= 2) {
                num--;
                mEtInput.setText(Integer.toString(num));
                mEtInput.setSelection(Integer.toString(num).length());
                if (mProduct != null && isFinishRequestProductInfo) {
                    String strRate = mProduct.getTopYield();
                    int nDays = mProduct.getInvestTimeDay();// 投资天数

                    double lMoney = Double.valueOf(mEtInput.getText().toString()) * Double.valueOf(mProduct.getBeginMoneyNew());
                    double dRetVal = (Double.valueOf(strRate) * lMoney * 0.01 * nDays) / 365.0;
                    mTvInvestMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(lMoney) + getString(R.string.yuan));

                    mTvBenefitMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(dRetVal) + getString(R.string.yuan));
                    // Unchecking resets the picked voucher through voucherChecked, because its
                    // price was tied to the old count.
                    mCbUseVoucher.setChecked(false);
                }
            }
        }
    }

    /**
     * 判断实名认证类型
     *
     * @param requestCode
     */
    private void judgeRealNameType(int requestCode) {
        // Dispatches by request code. Only CHARGE_MONEY and BUY_SXB trigger anything.
        ILog.m("judgeRealNameType");
        if (requestCode == CHARGE_MONEY) {
            requestCharge();
        } else if (requestCode == BUY_SXB) {

            doConnection(BUY_SXB);
        }

    }

    /**
     * 请求银行卡列表用于充值
     */
    private void requestCharge() {
        // Its loading indicator is hidden again when the bank card list response is handled.
        showLoading();
        doConnection(CHARGE_MONEY);
    }

    /**
     * Recomputes the amounts on every edit of the count field. Unlike the plus/minus buttons, it
     * does not uncheck the voucher box.
     */
    private TextWatcher moneyChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = mEtInput.getText().toString();
            if (str != null && str.length() > 0) {
                // A count above 200 shows a toast and drops focus, but the amounts are still
                // computed for the typed value.
                if (Integer.valueOf(str)>200){
                    Commom.pubUpToastTip(getResources().getString(R.string.sxb_input_invest_amount), ShengxinBaoOrderActivity
                            .this);
                    mEtInput.setCursorVisible(true);// 再次点击时，输入框有光标;
                    mEtInput.setFocusableInTouchMode(true);
                    mEtInput.clearFocus();
                }
                if (mProduct != null && isFinishRequestProductInfo && mEtInput != null) {
                    String strRate = mProduct.getTopYield();
                    int nDays = mProduct.getInvestTimeDay();// 投资天数

                    double lMoney = Double.valueOf(mEtInput.getText().toString()) * Double.valueOf(mProduct.getBeginMoneyNew());
                    double dRetVal = (Double.valueOf(strRate) * lMoney * 0.01 * nDays) / 365.0;


                    mTvInvestMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(lMoney) + getString(R.string.yuan));
                    mTvBenefitMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(dRetVal) + getString(R.string.yuan));
                }
            } else {
                // An empty field shows the zero-money text for both the amount and the interest.
                mTvInvestMoney.setText(ZERO_MONEY);
                mTvBenefitMoney.setText(ZERO_MONEY);


            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void endOnCreate() {
    }


    @Override
    protected void onReload() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * 是否显示优惠券和88币
     *
     * @param cvInfo
     */
    private void isShow88CoinsAndVoucher(CoinsAndVoucherInfo cvInfo) {
        // With info present, the coin row is shown only when coin info exists, and the voucher row
        // only when the voucher array is non-null. Null info hides the coin, voucher and benefit
        // rows.
        ILog.m("isShow88CoinsAndVoucher");
        if (cvInfo != null) {
            // 判断是否显示债币
            if (cvInfo.getCoinsInfo() != null) {
                mRl88TipInfo.setVisibility(View.VISIBLE);
                String strMaxCoins = cvInfo.getCoinsInfo().getMaxCoins();
                // The hint embeds the server's maximum coin count through a formatted string
                // resource.
                String str88Info = getResources().getString(R.string.sub_88_coins_one, strMaxCoins);
                mEtInput88Coins.setHint(str88Info);
            } else {
                mRl88TipInfo.setVisibility(View.GONE);
            }

            if (cvInfo.getVouchers() != null) {
                mRlVoucherTipInfo.setVisibility(View.VISIBLE);
            } else {
                mRlVoucherTipInfo.setVisibility(View.GONE);
                // Only this branch and the null-info branch touch the benefit row, and both hide
                // it.
                mRlbenefit.setVisibility(View.GONE);
            }
        } else {
            mRl88TipInfo.setVisibility(View.GONE);
            mRlVoucherTipInfo.setVisibility(View.GONE);
            mRlbenefit.setVisibility(View.GONE);
        }
    }

    /**
     * 适用的优惠券列表
     *
     * @param cv
     */
    private void showVoucherByMiniValue(CoinsAndVoucherInfo cv) {
        // Rebuilds both parallel lists from the vouchers whose minimum order price is no more than
        // the current investment amount. With null info or a null array, the previous lists are
        // kept.
        ILog.m("showVoucherByMiniValue");
        // This default is used only when the input or product is null or details have not loaded,
        // so only vouchers with a minimum of 0.01 or less would qualify.
        double money = 0.01;
        // 投资总额

        if (mEtInput != null && mProduct != null && isFinishRequestProductInfo) {
            // Example: 3 shares × 1000 = 3000. Vouchers with minimums of 1000 and 5000 then yield
            // only the first.
            money = Double.valueOf(mEtInput.getText().toString()) * Double.valueOf(mProduct.getBeginMoneyNew());
        }
        Voucher[] vouchers = cv != null ? cv.getVouchers() : null;
        if (vouchers != null) {
            liststr = new ArrayList<String>();
            mListVoucherId = new ArrayList<Integer>();

            for (int i = 0; i < vouchers.length; i++) {
                // The comparison is inclusive, so a voucher whose minimum exactly equals the
                // amount qualifies.
                if (money >= vouchers[i].getMinOrderPrice()) {
                    String strValueName = getResources().getString(R.string.my_yuan) + getResources().getString(R.string.valid_date);
                    // Row text = price + the yuan and valid-date resource strings + the end time.
                    liststr.add(vouchers[i].getPrice() + strValueName + vouchers[i].getUseEndTime());
                    mListVoucherId.add(Integer.valueOf(vouchers[i].getId()));
                    nVocherId = mListVoucherId.get(mListVoucherId.size() - 1);// 选择的id

                }
            }
            ILog.x("mListVoucherId:" + String.valueOf(mListVoucherId));
            mTvUseVoucherInfo.setText(getResources().getString(R.string.sub_select_vocher_name));
        }
    }

    /**
     * 选中的优惠券信息
     *
     * @param value
     */
    private void choseVoucher(String value) {
        // An empty price returns at once, and a null product changes nothing. An empty count
        // clears the selection and shows zero amounts.
        ILog.m("choseVoucher value=" + value);
        if (value.length() == 0) {
            return;
        }
        if (mProduct != null) {

            if (TextUtils.isEmpty(mEtInput.getText().toString())) {
                String strNotUseVacher = getResources().getString(R.string.sub_select_vocher_name);
                mTvUseVoucherInfo.setText(strNotUseVacher);
                nVocherId = 0;
                mTvInvestMoney.setText(ZERO_MONEY);
                mTvBenefitMoney.setText(ZERO_MONEY);
            } else {
                double lNumber = Double.valueOf(mEtInput.getText().toString()) * Double.valueOf(mProduct.getBeginMoneyNew());
                double dValue = Double.valueOf(value);
                double dRetVal = 0;
                // The shown amount includes the voucher price: 2 × 1000 + 50 = 2050.
                double lMoney = lNumber + dValue;

                /** 投资利息 nDays 投资天数 strRate 年利率 dRetVal 返回结果 */
                String strRate = mProduct.getTopYield();
                int nDays = mProduct.getInvestTimeDay();
                ILog.m("choseVoucher strRate=" + strRate);
                // A trailing "%" is stripped before parsing. For example, "6%" with 2050 over 90
                // days gives 2050 × 0.06 × 90 / 365 = 30.328…, which is shown as 30.33.
                if (strRate.contains("%")) {
                    // This local nIndex is the position of "%" in the rate text, not the dialog's
                    // selected row held in the field of the same name.
                    int nIndex = strRate.indexOf("%");
                    double dYeasRate = Double.parseDouble(strRate.substring(0, nIndex)) / 100;
                    dRetVal = (lMoney * dYeasRate * nDays) / 365.0;
                } else {
                    double dYeasRate = Double.parseDouble(strRate) / 100;
                    dRetVal = (lMoney * dYeasRate * nDays) / 365.0;
                }

                mTvInvestMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(Double.valueOf(lMoney)) + getString(R.string.yuan));
                mTvBenefitMoney.setText(RMB_SYMBOL + CharSequenceFormatUtils.formatWithTwoDicimal(dRetVal) + getString(R.string.yuan));
            }

        }
    }

}
