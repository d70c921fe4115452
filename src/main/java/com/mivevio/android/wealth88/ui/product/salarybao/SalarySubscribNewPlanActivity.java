/*
 * Runs the order screen for subscribing to a monthly plan product, either as a new plan or as a
 * numbered period of an existing one, chosen by the PERIOD_NUMBER extra. initUI picks the layout
 * and starts three loads: product detail, user balance, and either the plan record or the server
 * time. doFetchData turns each request type into a manager call. doProcessData applies the
 * resulting Result by type, and doErrorData resets the load so it can be reloaded. Three finish
 * flags decide when the loading view is dropped and which loads onReload repeats. The amount
 * field, the auto-invest checkbox and three dialogs share mSubMoney, mAutoInvestMoney,
 * isAutoInvest and the plan's period amounts, which both validators read before subscribe builds
 * mBill and fetches an order that opens the payment screen.
 */
package com.mivevio.android.wealth88.ui.product.salarybao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlanItem;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoSubscribRecord;
import com.mivevio.android.wealth88.type.ProgressNodeEnum;
import com.mivevio.android.wealth88.ui.abstractactivity.PendingSingleTaskActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.product.SubscribePaymentActivity;
import com.mivevio.android.wealth88.ui.uidialog.SalaryBaoAlterInvestDialog;
import com.mivevio.android.wealth88.ui.uidialog.SalaryBaoAutoInvestDialog;
import com.mivevio.android.wealth88.ui.uidialog.SalaryBaoAutoOpenCloseTipDialog;
import com.mivevio.android.wealth88.ui.widget.CustomSubDialog;
import com.mivevio.android.wealth88.ui.widget.NodeProgressView;
import com.mivevio.android.wealth88.ui.widget.subpwd.DialogPwdWidget;
import com.mivevio.android.wealth88.ui.widget.subpwd.PayPasswordView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ArithUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;
import java.util.List;

/**
 * Handles the auto-invest checkbox through onCheckedChanged; views registered with
 * setOnClickListener(this) are handled in onClick.
 */
public class SalarySubscribNewPlanActivity extends PendingSingleTaskActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request type codes carried by Result.getType() and switched on in doFetchData, doProcessData
     * and doErrorData; the order request uses the literal 10006, which is not among them.
     */
    private final int GET_USER_BALANCE = 1;
    private final int GET_PRODUCT_DETAIL_INFO = 2;
    private final int SUBSCRIB_SALARY_PRODUCT = 3;
    private final int CHARGE_MONEY = 4;
    private final int GET_XZBLIT = 5;
    private final int GET_EMPTY_XZBLIT = 6;
    private final int OPEN_CLOSE_AUTOINVEST = 7;

    /**
     * Help icon; its click opens the auto-invest help page in a web activity.
     */
    @ViewInject(R.id.iv_auto_invest_icon)
    private ImageView mIvHelp;
    @ViewInject(R.id.tv_expected_benefit)
    private TextView mTvExpectedBenefit;

    @ViewInject(R.id.tv_charge)
    private TextView mTvCharge;

    @ViewInject(R.id.tv_invest_total_money)
    private TextView mTvInvestTotalMoney;
    @ViewInject(R.id.tv_auto_invest_money)
    private TextView mTvAutoInvestMoney;
    @ViewInject(R.id.tv_subscribe)
    private TextView mTvSubscirb;

    @ViewInject(R.id.et_invest_capital)
    private EditText mEtInvestCapital;
    @ViewInject(R.id.cb_use)
    private CheckBox mCbUse;
    @ViewInject(R.id.tv_account_balance)
    private TextView mTvAccountBalance;

    /** 当前计划行 */
    @ViewInject(R.id.tv_product_name)
    private TextView mTvProductName;
    @ViewInject(R.id.tv_invest_period)
    private TextView mTvInvestPeriod;
    @ViewInject(R.id.tv_yield)
    private TextView mTvYield;
    /** 说明行 */
    @ViewInject(R.id.tv_one_left)
    private TextView mTvOneLeft;
    @ViewInject(R.id.tv_one_right)
    private TextView mTvOneRight;
    @ViewInject(R.id.tv_two_left)
    private TextView mTvTwoLeft;
    @ViewInject(R.id.tv_two_right)
    private TextView mTvTwoRight;
    @ViewInject(R.id.tv_three_left)
    private TextView mTvThreeLeft;
    @ViewInject(R.id.tv_three_right)
    private TextView mTvThreeRight;

    /** 信中宝进度控件 */
    @ViewInject(R.id.npv_progress)
    private NodeProgressView mNPVprogress;
    /** 密码 */
    private DialogPwdWidget mDialogPwd;
    /**
     * Created lazily and shared by showErroeInfoDialog and showForgetPwdDilog.
     */
    private CustomSubDialog mSubRetryDialog;
    /** 自动投资对话框 */
    private SalaryBaoAutoInvestDialog mSalaryBaoAutoInvestDialog;
    /**
     * Edits an auto-invest amount that was already accepted; shown by clicking the amount view.
     */
    private SalaryBaoAlterInvestDialog mSalaryBaoAlterInvestDialog;
    /**
     * Shown when the user unchecks the box while auto-invest is on; its two buttons decide the
     * final state.
     */
    private SalaryBaoAutoOpenCloseTipDialog mSalaryBaoAutoOpenCloseTipDialog;

    /**
     * Managers used in doFetchData for balance, product and plan data, and bank cards.
     */
    private ProductManage mProductManage;
    private AccountManage mAccountManage;
    private RechargeManage mRechargeManage;
    /** 当前选购的产品ID */
    private int mProductId;
    /** 当前正在续投计划期次 */
    private int mPeriodNum = -1;

    /**
     * Starts as a placeholder holding only the id from initData and is replaced by the loaded
     * detail in doProcessData; mBill is built by confirmSubMoney and receives the password before
     * the subscribe request.
     */
    private Product mProduct;
    private Bill mBill;

    /**
     * Finish flags: each is cleared when its request is sent or fails and set once its data is
     * applied; bg_disLoading waits for all three and onReload repeats whichever are false.
     */
    private boolean isFinishRequestUserInfo = false;
    /** 是否完成产品信息请求 */
    private boolean isFinishRequestProductInfo = false;
    /** 是否完成星中抱情况请求 */
    private boolean isFinishRequestXzbList = false;

    /** 是否自动投资 */
    private boolean isAutoInvest = false;

    /** 信中保投资金额 */
    private double mSubMoney = 0;
    /** 首期投资金额 */
    private double mFirstPeriodMoney = 0;
    /** 尾期投资金额 */
    private double mLastPeriodMoney = 0;
    /** 信中保自动投资金额 */
    private double mAutoInvestMoney = 0;
    /** 信中宝目前投资的金额 */
    private double mCurrentMoney = -1;
    /** 投资金额大于三倍时，提示条件 */
    private int mProgressCurentPeriodNum = 0;

    /**
     * Cleared when the open/close auto-invest request fails and set again by updateAutoInvest.
     */
    private boolean isFinishAutoInvest = true;

    /**
     * Returns true only for a positive product id, building a placeholder Product with just that
     * id for the detail request. A period number that is absent (-1) or 0 selects the new-plan
     * path everywhere, since every branch tests mPeriodNum > 0.
     */
    @Override
    protected boolean initData() {
        ILog.m("initData");
        Intent intent = getIntent();
        if (intent != null) {
            mProductId = intent.getIntExtra("PRODUCT_ID", 0);
            mPeriodNum = intent.getIntExtra("PERIOD_NUMBER", -1);
            ILog.m("mProductId=" + mProductId);
            ILog.m("mPeriodNum=" + mPeriodNum);
            if (mProductId > 0) {
                mProduct = new Product();
                mProduct.setId(mProductId + "");
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initUI() {
        ILog.m("initUI");

        // A positive period selects the continue-plan layout, otherwise the new-plan one; the
        // title below follows the same test.
        View contentView = null;
        if (mPeriodNum > 0) {
            contentView = LayoutInflater.from(SalarySubscribNewPlanActivity.this).inflate(R.layout.activity_salarysubscribcontinueoldplan,
                    null);
        } else {
            contentView = LayoutInflater.from(SalarySubscribNewPlanActivity.this).inflate(R.layout.activity_salarysubscribnewplan, null);
        }

        setContentView(contentView);
        // Injection fills the @ViewInject fields from contentView, so it must come before the
        // listener calls below that use them.
        ViewInjectUtils.injectViews(SalarySubscribNewPlanActivity.class, this, contentView);
        mIvHelp.setOnClickListener(this);
        mTvCharge.setOnClickListener(this);
        mTvSubscirb.setOnClickListener(this);
        // Every edit of the amount recomputes mSubMoney, the total and the expected benefit
        // through updateInvestMoneyAndRate.
        mEtInvestCapital.addTextChangedListener(mSubMoneyChanged);
        initLoadingTookit();

        mProductManage = new ProductManage(this);
        mAccountManage = new AccountManage(this);
        mRechargeManage = new RechargeManage(this);
        mCbUse.setOnCheckedChangeListener(this);
        if (mPeriodNum > 0) {
            setCommonTitle(getString(R.string.salary_plan_x_confirm_order, mPeriodNum + ""));
        } else {
            setCommonTitle(R.string.salary_confirm_order);
        }

        // Auto-invest dialog flow: the checkbox opens it, onShow clears isAutoInvest, OK sets it
        // again only when the amount validates, and onDismiss unchecks the box if it is still
        // false, so cancelling or dismissing without OK leaves auto-invest off.
        mSalaryBaoAutoInvestDialog = new SalaryBaoAutoInvestDialog(SalarySubscribNewPlanActivity.this, false);
        mSalaryBaoAutoInvestDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryBaoAutoInvestDialog.dimissDialog();
                isAutoInvest = false;
            }
        });
        mSalaryBaoAutoInvestDialog.setOnOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double subMoneyLimit;
                double beginMoney = Double.valueOf(mProduct.getBeginMoneyNew());
                double autoInvestMoney = mSalaryBaoAutoInvestDialog.getInputMoney();
                // The cap base is the plan's first-period amount when it has one, else the amount
                // typed on this screen; for example, a first period of 1000 allows up to 3000 even
                // when 500 is typed now.
                if (mFirstPeriodMoney > 0) {
                    subMoneyLimit = mFirstPeriodMoney;
                } else {
                    subMoneyLimit = mSubMoney;
                }
                // The dialog stays open while validation fails so the amount can be corrected; the
                // validator shows the toast.
                if (confirmAutoInvestMoney(subMoneyLimit, autoInvestMoney, beginMoney, mProduct.getAdditionalMoney(), mCurrentMoney)) {
                    isAutoInvest = true;
                    mAutoInvestMoney = autoInvestMoney;
                    mSalaryBaoAutoInvestDialog.dimissDialog();
                }
                hideKeyboard();
            }
        });

        mSalaryBaoAutoInvestDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EditText et = mSalaryBaoAutoInvestDialog.getInputMoneyEditText();
                if (et != null) {
                    // Prefill prefers the last-period amount from the plan record, otherwise the
                    // last accepted auto amount, truncated to whole units; a zero amount leaves
                    // the field empty.
                    if (mLastPeriodMoney > 0) {
                        et.setText((mLastPeriodMoney > 0) ? (int) mLastPeriodMoney + "" : "");
                    } else {
                        et.setText((mAutoInvestMoney > 0) ? ((int) mAutoInvestMoney) + "" : "");
                    }

                    et.setSelection(et.getText().length());
                    String tmp;
                    // The hint shows the allowed range, from the product minimum to three times
                    // the cap base; for example, 2000 typed and no first period gives an upper
                    // bound of 6000.
                    if (mFirstPeriodMoney > 0) {
                        tmp = getString(R.string.salary_auto_invest_region, mProduct.getBeginMoneyNew(), (int) (mFirstPeriodMoney * 3) + "");
                    } else {
                        tmp = getString(R.string.salary_auto_invest_region, mProduct.getBeginMoneyNew(), (int) (mSubMoney * 3) + "");
                    }
                    et.setHint(tmp);

                    // Cleared on each showing so onDismiss can tell whether OK succeeded this
                    // time.
                    isAutoInvest = false;
                }
                ILog.x("金额：" + mAutoInvestMoney);
            }
        });

        mSalaryBaoAutoInvestDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unchecking here re-enters onCheckedChanged with isAutoInvest false, so it takes
                // the last branch and no tip dialog appears.
                if (!isAutoInvest) {
                    mCbUse.setChecked(false);
                    mTvAutoInvestMoney.setVisibility(View.GONE);
                } else {
                    mTvAutoInvestMoney.setVisibility(View.VISIBLE);
                    mTvAutoInvestMoney.setText((int) (mAutoInvestMoney) + "");
                    // The amount view becomes clickable so the amount can be changed through the
                    // alter dialog.
                    mTvAutoInvestMoney.setOnClickListener(SalarySubscribNewPlanActivity.this);
                }
                hideKeyboard();
            }
        });

        // The three loads start together; the third depends on the mode: the plan record for a
        // continued period, the server time for a new plan.
        requestGetProductDetail();
        requestGetUserInfo();
        if (mPeriodNum > 0) {
            requestGetXzBlit();
        } else {
            requestEmptyXzBlit();
        }
        setSalaryBaoAlterInvestDialog();
        mSalaryBaoAutoOpenCloseTipDialog = new SalaryBaoAutoOpenCloseTipDialog(SalarySubscribNewPlanActivity.this, false);
        // Close leaves auto-invest off; setChecked(false) only fires the listener if the box
        // actually changes state.
        mSalaryBaoAutoOpenCloseTipDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryBaoAutoOpenCloseTipDialog.dimissDialog();
                if (isAutoInvest) {
                    isAutoInvest = false;
                }
                mCbUse.setChecked(false);
            }
        });
        // Setting isAutoInvest before re-checking makes onCheckedChanged take its second branch,
        // which only shows the amount view instead of reopening the auto-invest dialog; the
        // earlier uncheck cleared the flag but kept mAutoInvestMoney.
        mSalaryBaoAutoOpenCloseTipDialog.setOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryBaoAutoOpenCloseTipDialog.dimissDialog();
                isAutoInvest = true;
                mCbUse.setChecked(true);
            }
        });
        mSalaryBaoAutoOpenCloseTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /** 设置递增投资对话框 */
    private void setSalaryBaoAlterInvestDialog() {
        // Cancel only closes this dialog, leaving isAutoInvest and mAutoInvestMoney as they were.
        mSalaryBaoAlterInvestDialog = new SalaryBaoAlterInvestDialog(SalarySubscribNewPlanActivity.this, false);
        mSalaryBaoAlterInvestDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryBaoAlterInvestDialog.dimissDialog();
            }
        });
        mSalaryBaoAlterInvestDialog.setOnOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double subMoneyLimit;
                // Validation here uses a fixed minimum of 500; confirmSubMoney checks the stored
                // amount again against the product's begin money before ordering.
                double beginMoney = 500;
                double autoInvestMoney = mSalaryBaoAlterInvestDialog.getInputMoney();
                ILog.x("投资金额:" + autoInvestMoney);
                if (mFirstPeriodMoney > 0) {
                    subMoneyLimit = mFirstPeriodMoney;
                } else {
                    subMoneyLimit = mSubMoney;
                }
                if (confirmAutoInvestMoney(subMoneyLimit, autoInvestMoney, beginMoney, mProduct.getAdditionalMoney(), mCurrentMoney)) {
                    isAutoInvest = true;
                    mAutoInvestMoney = autoInvestMoney;
                    mSalaryBaoAlterInvestDialog.dimissDialog();
                }
                hideKeyboard();
            }
        });
        mSalaryBaoAlterInvestDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EditText et = mSalaryBaoAlterInvestDialog.getInputMoneyEditText();

                // Prefilled from the visible amount text, which the dismiss handlers keep equal to
                // mAutoInvestMoney.
                et.setText(mTvAutoInvestMoney.getText());
                et.setSelection(et.getText().length());
                String tmp;
                if (mFirstPeriodMoney > 0) {
                    tmp = getString(R.string.salary_auto_invest_region, mProduct.getBeginMoneyNew(), (int) (mFirstPeriodMoney * 3) + "");
                } else {
                    tmp = getString(R.string.salary_auto_invest_region, mProduct.getBeginMoneyNew(), (int) (mSubMoney * 3) + "");
                }
                et.setHint(tmp);
            }
        });
        mSalaryBaoAlterInvestDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unlike the auto-invest dialog, dismissing this one never turns auto-invest off;
                // the view shows mAutoInvestMoney, which changes only when OK validated.
                mTvAutoInvestMoney.setVisibility(View.VISIBLE);
                mTvAutoInvestMoney.setText((int) (mAutoInvestMoney) + "");
                hideKeyboard();
            }
        });

    }

    @Override
    protected void endOnCreate() {
    }

    /**
     * Maps each request type to one manager call and returns its Result; doProcessData and
     * doErrorData switch on the same type from that Result. An unknown type returns the incoming
     * object unchanged.
     */
    @Override
    public Result doFetchData(Object object) throws Exception {
        ILog.m("doFetchData");
        Result mResult = (Result) object;
        switch (mResult.getType()) {
        case GET_USER_BALANCE:
            ILog.m("doFetchData GET_USER_BALANCE");
            mResult = mAccountManage.getUserBalance();
            break;
        case GET_PRODUCT_DETAIL_INFO:
            ILog.m("doFetchData GET_PRODUCT_DETAIL_INFO");
            mResult = mProductManage.getFuliAndOtherDetailNew(mProduct);
            break;
        case SUBSCRIB_SALARY_PRODUCT:
            ILog.m("doFetchData SUBSCRIB_SALARY_PRODUCT");
            mResult = mProductManage.buySalaryBao(mBill);
            break;
        case CHARGE_MONEY:
            ILog.m("doFetchData CHARGE_MONEY");
            mResult = mRechargeManage.getBankCardListNew();
            break;
        case GET_XZBLIT:
            // Fetches the plan record for this period and product; a new plan only asks for the
            // server time under GET_EMPTY_XZBLIT.
            mResult = mProductManage.getSalaryBaoProductPlan(mPeriodNum, mProductId);
            break;
        case GET_EMPTY_XZBLIT:
            mResult = mProductManage.getSalarySystemTime();
            break;
        case OPEN_CLOSE_AUTOINVEST:
            // Sends the period, the auto amount truncated to an int, and 1 for on or 0 for off.
            mResult = mProductManage.setSalaryBaoProductPlanAutoInvest(mPeriodNum, (int) mAutoInvestMoney, isAutoInvest == true ? 1 : 0);
            break;
        // Order request raised by confirmSubMoney through doConnection(10006), using the mBill
        // built there.
        case 10006:
            mResult = mProductManage.getXzbOrder(mBill, mPeriodNum);
            break;
        }
        return mResult;
    }

    /**
     * Applies each successful Result by its type, then calls bg_disLoading, which drops the
     * loading view only once all three initial loads are done.
     */
    @Override
    public void doProcessData(Object object) throws Exception {
        ILog.m("doProcessData");
        Result mResult = (Result) object;

        switch (mResult.getType()) {

        case GET_USER_BALANCE:
            ILog.m("doProcessData  GET_USER_BALANCE");
            User user = (User) mResult.getData();
            updateUserInfo(user);
            break;
        case GET_PRODUCT_DETAIL_INFO:
            ILog.m("doProcessData  GET_PRODUCT_DETAIL_INFO");
            mProduct = (Product) mResult.getData();
            updateProduct(mProduct);
            break;
        case SUBSCRIB_SALARY_PRODUCT:
            ILog.m("doProcessData  SUBSCRIB_SALARY_PRODUCT");
            // Subscribe and charge use the foreground loading view from showLoading, so they hide
            // it here directly.
            hideLoading();
            updateSubscribResult((Bill) mResult.getData());
            break;
        case CHARGE_MONEY:
            ILog.m("doProcessData  CHARGE_MONEY");
            hideLoading();
            BankCard[] bankCardList = (BankCard[]) mResult.getData();
            Commom.GetBanckCardsListLength(bankCardList, this, "");
            break;
        case GET_XZBLIT:
            ILog.m("doProcessData  GET_XZBLIT");
            SalaryBaoSubscribRecord record = (SalaryBaoSubscribRecord) mResult.getData();
            updateXzbList(record);
            break;
        case GET_EMPTY_XZBLIT:
            ILog.m("doProcessData  get empty xzblit");
            String time = (String) mResult.getData();
            updateEmptyList(time);
            break;
        case OPEN_CLOSE_AUTOINVEST:
            updateAutoInvest(isAutoInvest);
            break;

        case 10006:
            Bill bill = (Bill) mResult.getData();
            // A null bill shows a toast and returns early, skipping bg_disLoading and
            // super.doProcessData.
            if (bill == null) {
                Commom.pubUpToastTip(getResources().getString(R.string.sub_get_bill_failed), this);
                return;
            }

            // On success, the bill and the loaded product go to the payment screen as serializable
            // extras keyed bill and product.
            Intent intent = new Intent(SalarySubscribNewPlanActivity.this, SubscribePaymentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bill", bill);
            bundle.putSerializable("product", mProduct);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        }

        bg_disLoading();
        super.doProcessData(object);
    }

    /**
     * Resets the finish flag of a failed load so onReload requests it again; every path reaches
     * super.doErrorData, either inside a case or after the switch.
     */
    @Override
    public void doErrorData(Object object) throws Exception {
        ILog.m("doErrorData");
        Result mResult = (Result) object;

        switch (mResult.getType()) {
        case GET_USER_BALANCE:
            isFinishRequestUserInfo = false;
            break;
        case GET_PRODUCT_DETAIL_INFO:
            isFinishRequestProductInfo = false;
            break;
        case SUBSCRIB_SALARY_PRODUCT:
            // Result code -11 on subscribe opens the retry dialog; retry reopens the password pad
            // and the other action opens trade password recovery.
            if (mResult.getResultCode() == -11) {
                showForgetPwdDilog();
            }
            super.doErrorData(object);
            return;
        case CHARGE_MONEY:
            super.doErrorData(object);
            return;
        case GET_XZBLIT:
            isFinishRequestXzbList = false;
            super.doErrorData(object);
            return;
        case GET_EMPTY_XZBLIT:
            ILog.m("doProcessData  get empty xzblist");
            isFinishRequestXzbList = false;
            super.doErrorData(object);
            return;
        case OPEN_CLOSE_AUTOINVEST:
            isFinishAutoInvest = false;
            super.doErrorData(object);
            return;
        }

        super.doErrorData(object);
    }

    /**
     * Repeats only the loads whose flag is still false, showing the background loading view for
     * each; the mode test picks the same third request as initUI.
     */
    @Override
    protected void onReload() {
        if (!isFinishRequestProductInfo) {
            requestGetProductDetail();
            bg_showLoading(getString(R.string.loading_data));
        }
        if (!isFinishRequestUserInfo) {
            requestGetUserInfo();
            bg_showLoading(getString(R.string.loading_data));
        }
        if (!isFinishRequestXzbList) {
            if (mPeriodNum > 0) {
                requestGetXzBlit();
            } else {
                requestEmptyXzBlit();
            }
            bg_showLoading(getString(R.string.loading_data));
        }
    }

    /**
     * The amount view reaches this handler only after auto-invest has been turned on, because its
     * listener is set at that point.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_auto_invest_icon:
            ActivitySwitcher.getInstance().gotoWebActivity(this, getString(R.string.salary_auto_invest),
                    "http://m.invest.example/new/index.html#market_autoinvest-help", false, null, null);
            break;

        case R.id.tv_auto_invest_money:
            mSalaryBaoAlterInvestDialog.showDialog();
            break;

        case R.id.tv_subscribe:
            confirmSubMoney();
            break;
        case R.id.tv_charge:
            showLoading();
            // judgeRealNameType with CHARGE_MONEY calls requestCharge, which shows loading again
            // and sends the bank card request.
            judgeRealNameType(CHARGE_MONEY);
            break;
        default:
            break;
        }

    };

    /**
     * Three cases by isAutoInvest and the new checked state. Off and checked validates the typed
     * amount and opens the auto-invest dialog or reverts the box. On and checked only shows the
     * amount view. Any other case clears the flag, first opening the tip dialog when the user
     * unchecks while it was on.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ILog.m("onCheckedChanged isChecked=" + isChecked + " isAutoInvest=" + isAutoInvest);
        // Until details load, mProduct is the placeholder, so getBeginMoneyNew may be null;
        // beginMoney then stays 0 and confirmInputMoney returns false with no toast.
        if (!isAutoInvest && isChecked && mProduct != null) {

            double beginMoney = 0;
            if (mProduct.getBeginMoneyNew() != null) {
                beginMoney = Double.valueOf(mProduct.getBeginMoneyNew());
            }
            double addtionalMoney = mProduct.getAdditionalMoney();
            if (confirmInputMoney(mSubMoney, beginMoney, addtionalMoney, mCurrentMoney, mFirstPeriodMoney, mProgressCurentPeriodNum)) {
                mSalaryBaoAutoInvestDialog.showDialog();
            } else {
                // Reverting the box fires this listener again with isChecked false; isAutoInvest
                // is still false, so it lands in the last branch and only hides the amount view.
                buttonView.setChecked(false);
            }

        } else if (isAutoInvest && isChecked) {
            // Checking the box with auto-invest on keeps the state and shows the amount view.
            mTvAutoInvestMoney.setVisibility(View.VISIBLE);
        } else {
            if (isAutoInvest && !isChecked) {
                // The tip dialog's open action restores the flag that the next lines clear; its
                // close action leaves it cleared.
                mSalaryBaoAutoOpenCloseTipDialog.showDialog();
            }
            // The remaining paths clear the auto-invest state and hide the amount view.
            isAutoInvest = false;
            mTvAutoInvestMoney.setVisibility(View.GONE);
        }
    };

    /**
     * Ignores calls until the product, balance and plan loads are all marked finished, so the
     * first responses do not drop the loading view.
     */
    @Override
    protected void bg_disLoading() {
        if (isFinishRequestProductInfo && isFinishRequestUserInfo && isFinishRequestXzbList) {
            super.bg_disLoading();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the auto-invest dialog is dismissed here.
        destroyDialog();
    }

    /** 请求订单 */
    private void requestSubscrib() {
        // Reached from judgeRealNameType after the password pad has stored the password on mBill.
        ILog.m("requestSubscrib");
        showLoading(false);
        request(SUBSCRIB_SALARY_PRODUCT);
    }

    private void requestCharge() {
        showLoading();
        request(CHARGE_MONEY);
    };

    /** 请求开通/关闭自动投资 */
    private void requestAutoInvest() {
        showLoading();
        request(OPEN_CLOSE_AUTOINVEST);
    };

    /** 更新开通/关闭自动投资 */
    private void updateAutoInvest(boolean isAutoInvest) {
        // Sets the box to the requested state; isAutoInvest must already match, because
        // onCheckedChanged reads it when the box changes.
        mCbUse.setChecked(isAutoInvest);
        isFinishAutoInvest = true;
    }

    private void requestGetUserInfo() {

        ILog.m("requestGetUserInfo");
        // The flag is cleared before sending so that bg_disLoading waits and onReload can retry.
        isFinishRequestUserInfo = false;
        request(GET_USER_BALANCE);
    }

    private void requestGetProductDetail() {
        ILog.m("requestGetProductDetail");
        isFinishRequestProductInfo = false;
        request(GET_PRODUCT_DETAIL_INFO);
    }

    /** 获取信中宝新增计划请求 */
    private void requestGetXzBlit() {
        ILog.m("requestGetXzBlist");
        isFinishRequestXzbList = false;
        request(GET_XZBLIT);
    };

    private void requestEmptyXzBlit() {
        ILog.m("requestEmptyXzBlit");
        isFinishRequestXzbList = false;
        request(GET_EMPTY_XZBLIT);
    }

    /**
     * Writes the product name, plus yield and period only for a new plan, then marks the product
     * loaded and recalculates with the real hope rate.
     */
    private void updateProduct(Product product) {
        ILog.m("updateProduct");
        String hopeRate = product.getHopeRate();
        mTvProductName.setText(product.getName());
        if (mPeriodNum <= 0) {
            mTvYield.setText(hopeRate);
            mTvInvestPeriod.setText(product.getInvestTime());
        }
        isFinishRequestProductInfo = true;
        updateInvestMoneyAndRate();
    }

    /**
     * Applies the plan record: auto-invest state and amount, the amounts the validators use, the
     * progress nodes and three info rows. A null record leaves isFinishRequestXzbList false, so
     * the loading view stays and onReload requests the record again.
     */
    private void updateXzbList(SalaryBaoSubscribRecord list) {
        ILog.m("updateXzbList");
        if (list != null) {
            double invmoney = list.getInvmoney();
            int invState = list.getInvstatus();
            ILog.m("invmoney = " + invmoney);
            mAutoInvestMoney = invmoney;
            // A status of 1 turns auto-invest on; the flag is set before setChecked so
            // onCheckedChanged takes its show-only branch instead of opening the dialog. Any other
            // status clears both the flag and the amount.
            if (1 == invState) {
                isAutoInvest = true;
                mCbUse.setChecked(true);
                mTvAutoInvestMoney.setVisibility(View.VISIBLE);
                mTvAutoInvestMoney.setText((int) (mAutoInvestMoney) + "");
                mTvAutoInvestMoney.setOnClickListener(this);
            } else {
                isAutoInvest = false;
                mCbUse.setChecked(false);
                mAutoInvestMoney = 0;
            }

            // These amounts change validation: a positive current money skips the minimum check
            // and is added to the total, and a positive first-period amount caps later totals at
            // three times it.
            mCurrentMoney = list.getCurrent_money();
            mFirstPeriodMoney = list.getProgressFirstPeriodMoney();
            mLastPeriodMoney = list.getProgresslastPeriodMoney();
            mProgressCurentPeriodNum = list.getProgressCurrentPeriodNum();
            updateInvestMoneyAndRate();
            updateProgress(list.getData());

            // Principal and interest strings must parse as doubles; they are shown as prices with
            // a currency sign.
            mTvOneLeft.setText("￥" + CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(), Double.valueOf(list.getMoneyBj())));
            mTvOneRight.setText(list.getInDate());
            mTvTwoLeft.setText("￥" + CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(), Double.valueOf(list.getMoneyLx())));
            mTvTwoRight.setText(list.getYll());
            mTvThreeLeft.setText(list.getPlan_status());
            mTvThreeRight.setText(list.getStatus());

            isFinishRequestXzbList = true;
        }
    }

    /**
     * For a new plan, builds 12 progress nodes, the first current but unstarted and the rest
     * undue, labels them with the server time, and marks the third load finished.
     */
    private void updateEmptyList(String time) {
        ILog.m("updateEmptyList time=" + time);
        ProgressNodeEnum[] list = new ProgressNodeEnum[12];
        list[0] = ProgressNodeEnum.CURRENT_UNSTART;
        for (int i = 1; i < list.length; i++) {
            list[i] = ProgressNodeEnum.UNDUE;
        }
        mNPVprogress.setCurrentProgressText(time);
        mNPVprogress.setNodeList(list);
        isFinishRequestXzbList = true;
    }

    /**
     * 进度显示
     * 
     * @param list
     */
    private void updateProgress(List<SalaryBaoPlanItem> list) {
        ILog.m("updateProgress");
        mNPVprogress.setNodeList(list);
    }

    /**
     * 用户信息
     * 
     * @param user
     */
    private void updateUserInfo(User user) {
        ILog.m("updateUserInfo");
        // A null user leaves the balance load unfinished, which keeps the loading view up.
        if (user != null) {
            mTvAccountBalance.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(user.getMyMoney()));
            isFinishRequestUserInfo = true;
        }
    }

    /** 更新投资金额信息 */
    private void updateInvestMoneyAndRate() {
        // Guarded because the watcher can fire before views or product are ready. hopeRate must
        // contain %, and the part before it must parse as a double: 6.5% gives 6.5, then 0.065.
        // The field text must parse as a long, and empty counts as 0.
        if (mProduct != null && mEtInvestCapital != null) {
            /** 年利率 */
            String rate = mProduct.getHopeRate();
            rate = rate.substring(0, rate.indexOf("%"));
            String money = mEtInvestCapital.getText().toString();
            long investMoney = 0;
            if (!AndroidUtils.isTextEmpty(money)) {
                investMoney = Long.valueOf(money);
            }
            // Keeps mSubMoney in step with the field, so the validators and the password pad read
            // the latest amount.
            mSubMoney = investMoney;
            updateInvestMoney(investMoney, Double.valueOf(rate) * 0.01);
            // With money already invested, the hint asks for increments only and puts the
            // additional amount in both slots; otherwise it shows the minimum and the increment.
            if (mCurrentMoney > 0) {
                updateInvestHint(mProduct.getAdditionalMoney() + "", mProduct.getAdditionalMoney() + "");
            } else {
                updateInvestHint(mProduct.getBeginMoneyNew() + "", mProduct.getAdditionalMoney() + "");
            }
        }
    }

    /**
     * 更新hint提示内容
     * 
     * @param beginMoney
     */
    private void updateInvestHint(String beginMoney, String additionalMoney) {
        String tmp = getString(R.string.sub_begin_money, beginMoney + "", additionalMoney);
        mEtInvestCapital.setHint(tmp);
    }

    /**
     * 更新最新收益信息
     * 
     * @param investmoney
     * @param rate
     */
    private void updateInvestMoney(double investmoney, double rate) {
        ILog.m("updateInvestMoney investmoney=" + investmoney + " rate=" + rate);
        double expectedBenefit;
        // Existing money is added to the new amount before the estimate, which is one month of
        // simple interest: total times annual rate divided by 12, so 12000 at 0.06 gives 60.
        if (mCurrentMoney > 0) {
            investmoney = investmoney + mCurrentMoney;
        }
        expectedBenefit = ArithUtils.div(ArithUtils.mul(investmoney, rate), 12);
        mTvInvestTotalMoney.setText(CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(), Double.valueOf(investmoney)));
        mTvExpectedBenefit.setText(CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(), Double.valueOf(expectedBenefit)));

    }

    /**
     * 更新交易结果
     * 
     * @param bill
     */
    private void updateSubscribResult(Bill bill) {
        // Opens the success screen with the product id and the period number returned on the bill,
        // then finishes this screen.
        ILog.m("updateSubscribResutl period_number=" + bill.getPeriod_number());
        bill.getPrice();
        bill.getTotalLx();

        ActivitySwitcher.getInstance().gotoSalarySubscribNewPlanSuccessActivity(SalarySubscribNewPlanActivity.this, mProductId, bill.getPeriod_number(),
                null);
        finish();
    }

    /**
     * 按请求类型发起充值或认购请求
     * 
     * @param realNameType
     */
    private void judgeRealNameType(int realNameType) {
        ILog.m("judgeRealNameType");
        // Any other type value does nothing.
        if (CHARGE_MONEY == realNameType) {
            requestCharge();
        } else if (SUBSCRIB_SALARY_PRODUCT == realNameType) {
            ILog.m("judgeRealNameType SUBSCRIB_SALARY_PRODUCT");
            requestSubscrib();
        }
    }

    /** 弹出密码框 */
    private void showPayPwdDialog() {
        // A new widget is created on each call around the pad from getDecorViewDialog, and it is
        // shown only while the activity is not finishing.
        mDialogPwd = new DialogPwdWidget(SalarySubscribNewPlanActivity.this, getDecorViewDialog());
        if (mDialogPwd != null && !mDialogPwd.isShowing() && !isFinishing()) {
            mDialogPwd.show();
        }
    }

    private void showErroeInfoDialog(String data) {
        if (mSubRetryDialog == null) {
            mSubRetryDialog = new CustomSubDialog(this);
        }
        mSubRetryDialog.showInfo(data);
    }

    private void showForgetPwdDilog() {
        if (mSubRetryDialog == null) {
            mSubRetryDialog = new CustomSubDialog(this);
        }
        // Listeners are set again on each call, replacing any earlier ones on the shared dialog.
        mSubRetryDialog.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重试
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
                ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class, SalarySubscribNewPlanActivity.this, null);
            }
        });
        if (mSubRetryDialog != null && !isFinishing() && !mSubRetryDialog.isShowing()) {
            mSubRetryDialog.show();
        }
    }

    /**
     * 密码框
     * 
     * @return
     */
    protected View getDecorViewDialog() {
        // The pad shows mSubMoney as the amount to pay.
        return PayPasswordView.getInstance("￥" + mSubMoney, "", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // Each exit path dismisses and drops the widget, so showPayPwdDialog builds a
                // fresh one next time.
                if (!isFinishing() && mDialogPwd != null) {
                    mDialogPwd.dismiss();
                    mDialogPwd = null;
                }
                // mBill must already have been built by confirmSubMoney; the password is stored on
                // it before the subscribe request, and then an analytics event records product
                // name, term, amount and rate.
                mBill.setPassword(password);
                judgeRealNameType(SUBSCRIB_SALARY_PRODUCT);

                // 确认购买统计
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("product_name", mBill.getName());
                params.put("invest_time", mBill.getInvestTime() + "");
                params.put("subscribe_money", mSubMoney + "");
                params.put("year_rate", mBill.getAnnualInterestRateStr());
                onEvent("comfirm_buy_product", params);
            }

            @Override
            public void onCancelPay() {
                if (!isFinishing() && mDialogPwd != null) {
                    mDialogPwd.dismiss();
                    mDialogPwd = null;
                }
            }

            @Override
            public void onForgetPwd() {
                if (!isFinishing() && mDialogPwd != null) {
                    mDialogPwd.dismiss();
                    mDialogPwd = null;
                }

                ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class, SalarySubscribNewPlanActivity.this, null);
            }
        }).getView();
    }

    /**
     * 确认投资金额是否匹配
     */
    private void confirmSubMoney() {
        // Validates the typed amount and checks a stored auto amount again against the product
        // minimum, then builds mBill and requests the order; each failed check stops here, with a
        // toast except for bad product values.
        ILog.m("confirmSubMoney");
        if (mProduct != null) {

            double nBeginMoney = 0;
            String strBeginMoney = mProduct.getBeginMoneyNew();
            if (!TextUtils.isEmpty(strBeginMoney)) {
                nBeginMoney = Double.parseDouble(strBeginMoney);
            }
            // The additional amount is converted to a double through its string form.
            double nValue = Double.parseDouble(mProduct.getAdditionalMoney() + "");

            if (confirmInputMoney(mSubMoney, nBeginMoney, nValue, mCurrentMoney, mFirstPeriodMoney, mProgressCurentPeriodNum)) {
                // For example, a first period of 1000 with a stored auto amount of 3500 fails,
                // since 3500 is more than 3 × 1000.
                if (isAutoInvest) {
                    double subMoneyLimit;
                    if (mFirstPeriodMoney > 0) {
                        subMoneyLimit = mFirstPeriodMoney;
                    } else {
                        subMoneyLimit = mSubMoney;
                    }
                    if (!confirmAutoInvestMoney(subMoneyLimit, mAutoInvestMoney, nBeginMoney, nValue, mCurrentMoney)) {
                        Commom.pubUpToastTip(R.string.sub_money_error, this);
                        return;
                    }
                }
                mBill = new Bill();
                mBill.setPrice(mSubMoney);
                // The auto amount is sent, truncated, only when auto-invest is on, and 0
                // otherwise.
                mBill.setAutoInvestMoney(isAutoInvest ? (int) mAutoInvestMoney : 0);
                mBill.setProductId(mProduct.getId());
                mBill.setpType(mProduct.getpType());
                if (mPeriodNum > 0) {
                    mBill.setPeriod_number(mPeriodNum);
                }
                // Drops the last character of hopeRate, which must be %, so 8% becomes 0.08,
                // stored as a string.
                String substring = mProduct.getHopeRate().substring(0, mProduct.getHopeRate().length() - 1);
                double yll = Double.valueOf(substring) * 0.01;
                mBill.setHopeRate(yll + "");
                doConnection(10006);
            }
        }
    }

    /**
     * 判断投资金额是否符合
     * 
     * @param investMoney
     * @return
     */
    private boolean confirmInputMoney(double investMoney, double beginMoney, double addtionalMoney, double currentMoney, double firstPeriodMoney,
            int progressCurrentPeriodNum) {
        // Checks run in order and the first failure returns false: the product minimum and
        // increment must be positive (no toast), the amount must be positive, and then either
        // existing money is added to it or, for a first buy, it must reach the minimum.
        ILog.m("confirmInputMoney investMoney=" + investMoney + " beginMoney=" + beginMoney + " addtionalMoney=" + addtionalMoney + " currentMoney="
                + currentMoney);
        double tmpInvestMoney = investMoney;
        if (beginMoney <= 0) {
            // 起投金额有误
            return false;
        } else if (addtionalMoney <= 0) {
            // 递增金额有误
            return false;
        } else if (tmpInvestMoney <= 0) {
            Commom.pubUpToastTip(getResources().getString(R.string.sub_money_is_not_null), this);
            return false;
        } else if (currentMoney > 0) {
            tmpInvestMoney = tmpInvestMoney + currentMoney;
        } else if (tmpInvestMoney < beginMoney) {
            Commom.pubUpToastTip(getString(R.string.sub_money_less) + "（￥" + (int) beginMoney + "）", this);
            return false;
        }

        // The cap applies only from progress period 2 on with a known first period, and it uses
        // the total including existing money: a first period of 1000, existing 2000 and 1500 typed
        // gives 3500, more than 3000, so it is rejected.
        if (firstPeriodMoney > 0 && progressCurrentPeriodNum >= 2 && tmpInvestMoney > 3 * firstPeriodMoney) {
            Commom.pubUpToastTip(
                    getString(R.string.sub_money_larger_3_times) + "\n" + getString(R.string.sub_first_period_invest_money) + "￥" + firstPeriodMoney,
                    this);
            return false;
        }

        // The increment check uses the typed amount alone, not the total: with an increment of
        // 100, 1500 passes, while 1550 leaves 50 and fails.
        if (0d != investMoney % addtionalMoney) {
            Commom.pubUpToastTip(R.string.sub_money_error, this);
            return false;
        }
        return true;
    }

    /**
     * 判断自动投资金额是否符合
     * 
     * @param investMoney
     * @param autoInvestMoney
     * @param beginMoney
     * @param additionalMoney
     * @param currentMoney
     * @return
     */
    private boolean confirmAutoInvestMoney(double investMoney, double autoInvestMoney, double beginMoney, double additionalMoney, double currentMoney) {
        // investMoney here is the cap base, either the first period or the typed amount. Checks in
        // order: product values positive; base positive; base at least the minimum unless money is
        // already invested; auto amount positive and at least the minimum; at most three times the
        // base; and a multiple of the increment. With minimum 1000, base 1000 and increment 100:
        // 3000 passes, 3100 fails the cap, 1050 fails the multiple.
        ILog.m("confirmAutoInvestMoney investMoney=" + investMoney + " autoInvestMoney=" + autoInvestMoney + " beginMoney=" + beginMoney
                + " addtionalMoney=" + additionalMoney);
        if (beginMoney <= 0) {
            // 起投金额有误
            return false;
        } else if (additionalMoney <= 0) {
            // 递增金额有误
            return false;
        } else if (investMoney <= 0) {
            // 投资金额有误
            Commom.pubUpToastTip(getResources().getString(R.string.sub_money_is_not_null), this);
            return false;
        } else if (currentMoney <= 0 && investMoney < beginMoney) {
            // 起投金额有误
            Commom.pubUpToastTip(getString(R.string.sub_money_less) + "（￥" + (int) beginMoney + "）", this);
            return false;
        } else if (autoInvestMoney <= 0) {
            // 投资金额有误
            Commom.pubUpToastTip(getResources().getString(R.string.sub_money_is_not_null), this);
            return false;
        } else if (autoInvestMoney < beginMoney) {
            // 起投金额有误
            Commom.pubUpToastTip(getString(R.string.sub_money_less) + "（￥" + (int) beginMoney + "）", this);
            return false;
        } else if (autoInvestMoney > 3 * investMoney) {
            // 自投金额大于投资金额3倍
            Commom.pubUpToastTip(R.string.salary_dialog_info_two, this);
            return false;
        }

        if (0d != autoInvestMoney % additionalMoney) {
            Commom.pubUpToastTip(R.string.sub_money_error, this);
            return false;
        }
        return true;
    }

    private void destroyDialog() {
        // Called from onDestroy; the dialog is built in initUI, so this depends on initUI having
        // run.
        mSalaryBaoAutoInvestDialog.dimissDialog();
    }

    private void hideKeyboard() {
        // Hides the keyboard for the dialog's field at once and for the amount field 500 ms later;
        // the delayed run checks that the field is still set.
        if (mSalaryBaoAutoInvestDialog.getInputMoneyEditText() != null) {
            AndroidUtils.hideKeyboard(getApplicationContext(), mSalaryBaoAutoInvestDialog.getInputMoneyEditText().getWindowToken());

            mEtInvestCapital.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEtInvestCapital != null) {
                        AndroidUtils.hideKeyboard(getApplicationContext(), mEtInvestCapital.getWindowToken());
                    }
                }
            }, 500);
        }
    }

    /**
     * Only onTextChanged acts, recomputing on each change; the amount is read from the field, not
     * from s.
     */
    private TextWatcher mSubMoneyChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateInvestMoneyAndRate();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

}
