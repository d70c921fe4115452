/*
 * Shows one salary-plan investment record and lets the user turn automatic investing on or off, or
 * change its amount. The record is loaded for the period number and item passed in the intent,
 * then fills the header fields, a node progress view and one row per period. Each server call goes
 * through request() with a type code; doFetchData calls ProductManage for that code, and
 * doProcessData or doErrorData applies the result. The checkbox, three dialogs and the
 * isAutoInvest flag work together: the flag is set before the box changes, so onCheckedChanged,
 * which acts only when box and flag disagree, stays quiet for programmatic updates. Two finish
 * flags gate the loading overlay and tell onReload which request to resend.
 */
package com.mivevio.android.wealth88.ui.product.salarybao;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlanItem;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoSubscribRecord;
import com.mivevio.android.wealth88.ui.abstractactivity.PendingSingleTaskActivity;
import com.mivevio.android.wealth88.ui.adapter.linearLayoutAdapter.SimpleLinearLayoutAdapter;
import com.mivevio.android.wealth88.ui.uidialog.SalaryBaoAlterInvestDialog;
import com.mivevio.android.wealth88.ui.uidialog.SalaryBaoAutoInvestDialog;
import com.mivevio.android.wealth88.ui.uidialog.SalaryBaoAutoOpenCloseTipDialog;
import com.mivevio.android.wealth88.ui.widget.NodeProgressView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

/**
 * Listens to the auto-invest checkbox itself; clicks from the other views arrive in onClick, which
 * is registered with this activity as listener.
 */
public class SalaryInvestRecordDetailActivity extends PendingSingleTaskActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.ll_container)
    private LinearLayout mLlContainer;
    @ViewInject(R.id.iv_auto_invest_icon)
    private ImageView mIvHelp;
    @ViewInject(R.id.tv_header_title)
    private TextView mTvHeaderTitle;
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
    @ViewInject(R.id.npv_progress)
    private NodeProgressView mNPVprogress;
    @ViewInject(R.id.cb_use)
    private CheckBox mCbUse;
    @ViewInject(R.id.tv_auto_invest_money)
    private TextView mTvAutoInvestMoney;
    @ViewInject(R.id.tv_subscribe)
    private TextView mTvSubscribe;
    @ViewInject(R.id.tv_look_contract)
    private TextView mTvContract;

    private ProductManage mProductManage;
    private SimpleLinearLayoutAdapter mItemAdapter;
    private SalaryBaoAutoInvestDialog mSalaryBaoAutoInvestDialog;
    private SalaryBaoAlterInvestDialog mSalaryBaoAlterInvestDialog;
    private SalaryBaoAutoOpenCloseTipDialog mSalaryBaoAutoOpenCloseTipDialog;
    /**
     * Request type codes, passed to request() and read back through Result.getType() in
     * doFetchData, doProcessData and doErrorData.
     */
    private final int GET_SALARY_LIST = 1;
    private final int OPEN_CLOSE_AUTOINVEST = 2;
    private final int GET_CONTRACT_URL = 3;
    /**
     * Product id from the loaded record; it stays -1 until a record arrives, and the subscribe
     * click refuses any value not above zero.
     */
    private int mPdid = -1;
    private int mPeriodNum; // 产品期数（传入参数)
    private int mPeriodItem; // 用来选择投了 第几次（传入参数）
    /**
     * True when automatic investing is on or being switched on; it is the value sent by
     * OPEN_CLOSE_AUTOINVEST, and code sets it before touching the checkbox so onCheckedChanged
     * opens no dialog.
     */
    private boolean isAutoInvest = false;
    /**
     * Amount sent to the server, cut to whole units when sent.
     */
    private double mAutoInvestMoney = 0.00;
    /**
     * Limit for the allowed range, which runs from 500 up to three times this value; like the
     * last-period amount below it is set only in updateItemRecord and stays 0 when the record has
     * no periods.
     */
    private double mFirstPeriodMoney = 0.00;
    private double mLastPeriodMoney = 0.00;
    private int mRecordId; // (传入参数)
    private String mOrderNum;//XZB指的是ordernum
    private String mUrl;
    private String orderNum;

    /**
     * Finish flags for the two requests: bg_disLoading hides loading only when both are true, and
     * onReload resends each request whose flag is false. The auto-invest flag starts true because
     * no toggle is pending at launch.
     */
    private boolean isFinishRequestXzbList = false;
    private boolean isFinishAutoInvest = true;

    @Override
    protected boolean initData() {
        ILog.m("initData");
        Intent intent = getIntent();
        if (intent != null) {
            // The screen is valid only when record id and period number are both positive; a
            // missing extra leaves 0 or -1, so initData returns false. PERIOD_ITEM may stay -1 and
            // is passed as is to the plan request.
            mRecordId = intent.getIntExtra("PRODUCT_ID", 0);
            mPeriodNum = intent.getIntExtra("PERIOD_NUMBER", -1);
            mPeriodItem = intent.getIntExtra("PERIOD_ITEM", -1);
            if (mRecordId > 0 && mPeriodNum > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initUI() {
        ILog.m("initUI");

        View view = LayoutInflater.from(this).inflate(R.layout.activity_salaryinvestrecorddetail, null);
        setContentView(view);
        // Views must be injected before the listeners below are set, since the annotated fields
        // are empty until then.
        ViewInjectUtils.injectViews(SalaryInvestRecordDetailActivity.class, this, view);

        mProductManage = new ProductManage(this);

        initLoadingTookit();

        mTvSubscribe.setOnClickListener(this);
        mTvAutoInvestMoney.setOnClickListener(this);

        mCbUse.setOnCheckedChangeListener(this);
        mIvHelp.setOnClickListener(this);
        mTvContract.setOnClickListener(this);

        mSalaryBaoAutoInvestDialog = new SalaryBaoAutoInvestDialog(this, false);
        mSalaryBaoAutoInvestDialog.setOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSalaryBaoAutoInvestDialog.dimissDialog();
            }
        });

        mSalaryBaoAutoInvestDialog.setOnOkListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rule values for the amount: at least 500, in steps of 100, at most three times
                // the first-period amount; with a first period of 1000 that allows 500, 600, up to
                // 3000.
                double beginMoney = 500.00;
                double addtionMoney = 100.00;
                double autoInvestMoney = mSalaryBaoAutoInvestDialog.getInputMoney();
                double subMoneyLimit = mFirstPeriodMoney;
                // On success the flag is set before dismissing, so the dismiss listener keeps the
                // box checked and shows the amount; on failure a toast explains and the dialog
                // stays open.
                if (confirmAutoInvestMoney(subMoneyLimit, autoInvestMoney, beginMoney, addtionMoney)) {
                    isAutoInvest = true;
                    mAutoInvestMoney = autoInvestMoney;
                    mSalaryBaoAutoInvestDialog.dimissDialog();
                    requestAutoInvest();
                }
            }
        });

        mSalaryBaoAutoInvestDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EditText et = mSalaryBaoAutoInvestDialog.getInputMoneyEditText();
                if (et != null) {
                    double beginMoney = 500.00;
                    String tmp = null;
                    // The prefill prefers the last-period amount, else the current auto-invest
                    // amount, cut to whole units, so 1234.5 shows as 1234.
                    if (mLastPeriodMoney > 0.0) {
                        et.setText(mLastPeriodMoney > 0 ? "" + (int) mLastPeriodMoney : "");
                    } else {
                        et.setText(mAutoInvestMoney > 0 ? "" + (int) mAutoInvestMoney : "");
                    }
                    et.setSelection(et.getText().length());
                    // With no first-period amount the hint stays null; otherwise, for a first
                    // period of 1000, the string gets "500" and "3000".
                    if (mFirstPeriodMoney > 0.0) {
                        tmp = getString(R.string.salary_auto_invest_region, "" + (int) beginMoney, ""
                                + (int) (mFirstPeriodMoney * 3.0));
                    }
                    et.setHint(tmp);
                    // Cleared on show, so any close without a valid OK leaves the flag false and
                    // the dismiss listener unchecks the box.
                    isAutoInvest = false;
                }
            }
        });

        mSalaryBaoAutoInvestDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unchecking here finds the flag already false, so onCheckedChanged does nothing
                // in turn.
                if (!isAutoInvest) {
                    mCbUse.setChecked(false);
                    mTvAutoInvestMoney.setVisibility(View.GONE);
                } else {
                    mTvAutoInvestMoney.setVisibility(View.VISIBLE);
                    mTvAutoInvestMoney.setText("" + (int) mAutoInvestMoney);
                }
                // Hides the soft keyboard opened for the amount field, whatever the outcome.
                AndroidUtils.hideKeyboard(getApplicationContext(), mSalaryBaoAutoInvestDialog.getInputMoneyEditText().getWindowToken());
            }
        });

        setSalaryBaoAlterInvestDialog();

        // Confirmation dialog shown when the user unchecks the box while automatic investing is
        // on.
        mSalaryBaoAutoOpenCloseTipDialog = new SalaryBaoAutoOpenCloseTipDialog(this, false);
        mSalaryBaoAutoOpenCloseTipDialog.setCloseListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning off: the flag drops to false first because requestAutoInvest sends it as
                // 0, together with the amount still held.
                if (isAutoInvest) {
                    isAutoInvest = false;
                    requestAutoInvest();
                }
                mSalaryBaoAutoOpenCloseTipDialog.dimissDialog();
            }
        });
        mSalaryBaoAutoOpenCloseTipDialog.setOpenListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSalaryBaoAutoOpenCloseTipDialog.dimissDialog();
                // Keeping it on: re-checking with the flag still true opens no dialog.
                mCbUse.setChecked(true);
            }
        });

        mSalaryBaoAutoOpenCloseTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Brings the box and amount text back in line with the flag when this dialog
                // closes.
                if (isAutoInvest) {
                    mCbUse.setChecked(true);
                    mTvAutoInvestMoney.setVisibility(View.VISIBLE);
                } else {
                    mTvAutoInvestMoney.setVisibility(View.GONE);
                }
            }
        });

        // The title shows the period number, then the record load starts.
        setCommonTitle(getString(R.string.salarybao_salary_the_x_period_num, "" + mPeriodNum));
        requestXzbList();
    }

    /**
     * Builds the dialog for changing an active amount, opened from the amount text; its OK applies
     * the same rules as the enable dialog and resends the toggle with the flag true.
     */
    private void setSalaryBaoAlterInvestDialog() {
        mSalaryBaoAlterInvestDialog = new SalaryBaoAlterInvestDialog(this, false);
        mSalaryBaoAlterInvestDialog.setOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSalaryBaoAlterInvestDialog.dimissDialog();
            }
        });

        mSalaryBaoAlterInvestDialog.setOnOkListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                double beginMoney = 500.00;
                double addtionMoney = 100.00;
                double autoInvestMoney = mSalaryBaoAlterInvestDialog.getInputMoney();
                double subMoneyLimit = mFirstPeriodMoney;
                if (confirmAutoInvestMoney(subMoneyLimit, autoInvestMoney, beginMoney, addtionMoney)) {
                    isAutoInvest = true;
                    mAutoInvestMoney = autoInvestMoney;
                    mSalaryBaoAlterInvestDialog.dimissDialog();
                    requestAutoInvest();
                }
            }
        });

        mSalaryBaoAlterInvestDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                EditText et = mSalaryBaoAlterInvestDialog.getInputMoneyEditText();

                // Prefilled with the amount now shown on screen.
                et.setText(mTvAutoInvestMoney.getText());
                et.setSelection(et.getText().length());
                if (et != null) {
                    double beginMoney = 500.00;
                    // Unlike the enable dialog, the hint is always set here; with no first-period
                    // amount the range reads from "500" to "0".
                    String tmp = getString(R.string.salary_auto_invest_region, "" + (int) beginMoney, ""
                            + (int) (mFirstPeriodMoney * 3.0));
                    et.setHint(tmp);
                }
            }
        });
        mSalaryBaoAlterInvestDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Whether changed or cancelled, shows mAutoInvestMoney, which only a valid OK
                // updates.
                mTvAutoInvestMoney.setVisibility(View.VISIBLE);
                mTvAutoInvestMoney.setText("" + (int) mAutoInvestMoney);
                AndroidUtils.hideKeyboard(getApplicationContext(), mSalaryBaoAlterInvestDialog.getInputMoneyEditText().getWindowToken());
            }
        });
    }
    
    

    @Override
    protected void endOnCreate() {

    }

    /**
     * Runs the server call matching the request code and returns its Result for doProcessData; any
     * other code returns null.
     */
    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        Result dataResult = null;
        switch (result.getType()) {
        case GET_SALARY_LIST: {
            dataResult = mProductManage.getSalaryBaoProductPlan(mPeriodNum, mPeriodItem);
        }
            break;
        case OPEN_CLOSE_AUTOINVEST: {
            ILog.m("OPEN_CLOSE_AUTOINVEST");
            // The amount goes as whole units and the flag as 1 for on, 0 for off.
            dataResult = mProductManage.setSalaryBaoProductPlanAutoInvest(mPeriodNum, (int) mAutoInvestMoney, isAutoInvest ? 1 : 0);
        }
            break;
        default:
            break;
        }
        return dataResult;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
        case GET_SALARY_LIST: {
            SalaryBaoSubscribRecord record = (SalaryBaoSubscribRecord) result.getData();
            // The order number is kept here as well as in mOrderNum, which updateXzbList sets.
            orderNum = record.getOrdernum();
            updateXzbList(record);
            break;
        }
        case OPEN_CLOSE_AUTOINVEST: {
            ILog.m("OPEN_CLOSE_AUTOINVEST");
            // Syncs the checkbox to the flag that was just sent.
            updateAutoInvest(isAutoInvest);
            break;
        }
        default:
            break;
        }
        // Runs after either update; it hides loading only when both finish flags are true.
        bg_disLoading();
        super.doProcessData(obj);
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        // A failed list request clears its flag and has no break, so it falls into default and
        // shows the touch-to-reload screen; the auto-invest case sits after default with its own
        // break.
        switch (result.getType()) {
        case GET_SALARY_LIST: {
            isFinishRequestXzbList = false;
        }
        default:
            bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
            super.doErrorData(obj);
            break;
        case OPEN_CLOSE_AUTOINVEST: {
            ILog.m("OPEN_CLOSE_AUTOINVEST");
            // A failed auto-invest toggle shows the touch-to-reload screen, and onReload resends
            // it. The false flag still keeps bg_disLoading from hiding the loading state until a
            // later reload succeeds.
            isFinishAutoInvest = false;
            bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
            super.doErrorData(obj);
        }
            break;
        }
    }

    @Override
    protected void onReload() {
        // Resends every unfinished request; if both failed, both go out, each with its own loading
        // message.
        if (isFinishRequestXzbList == false) {
            request(GET_SALARY_LIST);
            bg_showLoading(getString(R.string.loading_data));
        }

        if (isFinishAutoInvest == false) {
            request(OPEN_CLOSE_AUTOINVEST);
            bg_showLoading(getString(R.string.loading_data));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_look_contract:
            int mProId = Integer.valueOf(mRecordId);
            // The contract address is built from mOrderNum, which stays null until the record
            // loads.
            String mUrl = Commom.getProductContrat("xzb", mOrderNum);
            ILog.x("url = " + mUrl);
            // The title passed here reads "view contract".
            ActivitySwitcher.getInstance().gotoWebActivity(this, "查看合同", mUrl, false, "", null);

            break;
        case R.id.iv_auto_invest_icon:
            ActivitySwitcher.getInstance().gotoWebActivity(this, getString(R.string.salary_auto_invest), "http://m.app-host.example/new/index.html#market_autoinvest-help", false, null, null);

            break;
        case R.id.tv_auto_invest_money:
            // Tapping the shown amount opens the change dialog.
            mSalaryBaoAlterInvestDialog.showDialog();
            break;
        case R.id.tv_subscribe:
            ILog.m(" onClick tv_subscribe");
            // Subscribing needs the product id from the loaded record; before that, a server-error
            // toast is shown.
            if (mPdid > 0) {
                ActivitySwitcher.getInstance().gotoSalarySubseribOldPlanActivity(this, mPdid, mPeriodNum, null);
            } else {
                Commom.pubUpToastTip(R.string.common_server_error, this);
            }
            break;
        }
    }

    /**
     * Acts only when box and flag disagree: checked while off opens the enable dialog, unchecked
     * while on opens the close confirmation. Programmatic changes that match the flag do nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ILog.m("onCheckedChanged isChecked=" + isChecked + " isAutoInvest=" + isAutoInvest);
        if (isChecked) {
            if (!isAutoInvest) {
                mSalaryBaoAutoInvestDialog.showDialog();
            }
        } else {
            if (isAutoInvest) {
                mSalaryBaoAutoOpenCloseTipDialog.showDialog();
            }
        }
    }

    /**
     * Keeps loading visible while either request is unfinished, so a single success cannot hide it
     * while the other request is still out.
     */
    @Override
    protected void bg_disLoading() {
        if (isFinishRequestXzbList && isFinishAutoInvest) {
            super.bg_disLoading();
        }
    }

    private void requestXzbList() {
        ILog.m("requestXzbList");
        // Cleared before sending so that an error or a reload treats the list as outstanding.
        isFinishRequestXzbList = false;
        request(GET_SALARY_LIST);
    }

    private void requestAutoInvest() {
        ILog.m("requestAutoInvest");
        // isFinishAutoInvest is left as it is here; only an error sets it false.
        showLoading();
        request(OPEN_CLOSE_AUTOINVEST);
    }

    private void updateAutoInvest(boolean isAutoInvest) {
        // The flag already matches, so onCheckedChanged opens nothing; the toggle is then marked
        // finished so loading can clear.
        mCbUse.setChecked(isAutoInvest);
        isFinishAutoInvest = true;
    }

    private void updateXzbList(SalaryBaoSubscribRecord record) {
        if (record != null) {
            mPdid = record.getPdid();
            mOrderNum = record.getOrdernum();
            // The header shows the number label followed by the order number.
            mTvHeaderTitle.setText(getString(R.string.number) + record.getOrdernum());
            mTvOneLeft.setText("￥" + CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(), record.getMoneyBj()));
            mTvOneRight.setText(record.getInDate());

            mTvTwoLeft.setText("￥" + CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(), record.getMoneyLx()));
            mTvTwoRight.setText(record.getYll());

            mTvThreeLeft.setText(record.getPlan_status());
            mTvThreeRight.setText(record.getStatus());

            double invmoney = record.getInvmoney();
            int invState = record.getInvstatus();
            // The server amount is held, but zeroed when auto-invest is off, so a later enable
            // dialog prefills from the last-period amount or stays empty.
            mAutoInvestMoney = invmoney;
            // Status 1 means on; the flag is set before setChecked so onCheckedChanged sees
            // matching state.
            if (1 == invState) {
                isAutoInvest = true;
                mCbUse.setChecked(true);
                mTvAutoInvestMoney.setVisibility(View.VISIBLE);
                mTvAutoInvestMoney.setText("" + (int) mAutoInvestMoney);
            } else {
                isAutoInvest = false;
                mCbUse.setChecked(false);
                mAutoInvestMoney = 0;
            }
            int isOrder = record.getIsorder();
            // The subscribe button shows only when the record reports 1.
            if (1 == isOrder) {
                mTvSubscribe.setVisibility(View.VISIBLE);
            } else {
                mTvSubscribe.setVisibility(View.GONE);
            }

            updateProgress(record.getData());
            // Marked finished before the period rows are built; doProcessData calls bg_disLoading
            // afterwards.
            isFinishRequestXzbList = true;
            updateItemRecord(record);
        }
    }

    /**
     * Builds one row per displayed period into mLlContainer and records the first- and last-period
     * amounts the dialogs use. With a null or empty list nothing changes, so those amounts keep
     * their earlier values, 0 on a first load.
     */
    private void updateItemRecord(SalaryBaoSubscribRecord record) {
        final List<SalaryBaoPlanItem> list = record.getData();
        if (list != null && list.size() > 0 && mLlContainer != null) {
            mFirstPeriodMoney = record.getProgressFirstPeriodMoney();
            ILog.x("投资总期数:" + list.size());
            mLastPeriodMoney = record.getProgresslastPeriodMoney();
            // The row count comes from getDisplayPeriodItemSize, not list.size(); getItem and
            // getView index the list directly, so that count must not exceed the list size.
            final int size = record.getDisplayPeriodItemSize(getApplicationContext());

            mItemAdapter = new SimpleLinearLayoutAdapter(mLlContainer) {

                @Override
                public int getCount() {
                    ILog.x("期数：" + size);
                    return size;
                }

                @Override
                public Object getItem(int position) {
                    return list.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ILog.x("次数：" + position);
                    // A passed-in row is reused; a new one is inflated only when none is given.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_salarybaorecordetail, null);
                    }
                    final SalaryBaoPlanItem item = list.get(position);
                    TextView mTvPeriodItem;// 第几期
                    TextView mTvLeftOne;// 预期月利率
                    TextView mTvLeftTwo;// 累计利息
                    TextView mTvLeftThree;// 定投日期
                    TextView mTvRightOne;// 投资金额
                    TextView mTvRightTwo;// 状态

                    mTvPeriodItem = (TextView) convertView.findViewById(R.id.tv_stage_x_num);
                    mTvLeftOne = (TextView) convertView.findViewById(R.id.tv_left_one);
                    mTvLeftTwo = (TextView) convertView.findViewById(R.id.tv_left_two);
                    mTvLeftThree = (TextView) convertView.findViewById(R.id.tv_left_three);
                    mTvRightOne = (TextView) convertView.findViewById(R.id.tv_right_one);
                    mTvRightTwo = (TextView) convertView.findViewById(R.id.tv_right_two);

                    mTvPeriodItem.setText(getString(R.string.di_N_qi, item.getPeriod_item()));
                    mTvLeftOne.setText(item.getYly());
                    mTvLeftTwo.setText(CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(), item.getTotallx()));

                    // An empty investment date shows as "--".
                    if (AndroidUtils.isTextEmpty(item.getInDate())) {
                        mTvLeftThree.setText("--");
                    } else {
                        mTvLeftThree.setText(item.getInDate());
                    }
                    mTvRightOne.setText(CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(), item.getMoney()));
                    mTvRightTwo.setText(item.getStatus());
                    return convertView;
                }
            };
            // Rows appear in the container only once the adapter is notified.
            mItemAdapter.notifyDataSetChanged();
        }
    }

    private void updateProgress(List<SalaryBaoPlanItem> list) {
        mNPVprogress.setNodeList(list);
    }

    /**
     * Stops at the first failure with a toast: limit positive and at least the minimum, input
     * positive and at least the minimum, input at most three times the limit, then whole steps.
     * With limit 1000, minimum 500 and step 100, 2500 passes, 400 fails the minimum, 3100 exceeds
     * 3000, and 750 leaves 750 % 100 = 50 and fails. A limit of 0, as when no period loaded, fails
     * at once.
     */
    private boolean confirmAutoInvestMoney(double investMoney, double autoInvestMoney, double beginMoney, double addtionalMoney) {
        ILog.m("confirmAutoInvestMoney investMoney=" + investMoney + " autoInvestMoney=" + autoInvestMoney + " beginMoney=" + beginMoney + " addtionalMoney=" + addtionalMoney);
        // Non-positive rule values return false with no toast; both callers pass 500 and 100.
        if (beginMoney <= 0) {
            return false;
        }
        if (addtionalMoney <= 0) {
            return false;
        }
        if (investMoney <= 0) {
            Commom.pubUpToastTip(this.getResources().getString(R.string.sub_money_is_not_null), this);
            return false;
        } else if (investMoney < beginMoney) {
            Commom.pubUpToastTip(getString(R.string.sub_money_less) + "（￥" + (int) beginMoney + "）", this);
            return false;
        } else if (autoInvestMoney <= 0) {
            Commom.pubUpToastTip(this.getResources().getString(R.string.sub_money_is_not_null), this);
            return false;
        } else if (autoInvestMoney < beginMoney) {
            Commom.pubUpToastTip(getString(R.string.sub_money_less) + "（￥" + (int) beginMoney + "）", this);
            return false;
        } else if (autoInvestMoney > investMoney * 3) {
            ILog.m("autoInvestMoney=" + autoInvestMoney + " investMoney*3=" + (investMoney * 3));
            Commom.pubUpToastTip(R.string.salary_dialog_info_two, this);
            return false;
        } else if (0 != autoInvestMoney % addtionalMoney) {
            Commom.pubUpToastTip(R.string.sub_money_error, this);
            return false;
        }
        return true;
    }

}
