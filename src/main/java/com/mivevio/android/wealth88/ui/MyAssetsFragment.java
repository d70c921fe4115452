/*
 * Shows the signed-in user's money summary and routes taps on its rows to account, bank card,
 * coin, score and voucher screens, calling goToLoginActivity instead when nobody is logged in.
 * doConnection hands a request type to a CommonAsyncTask built with this fragment as its listener.
 * doFetchData maps that type to an AccountManage or SafetyManage call, and doProcessData or
 * doErrorData handle the returned Result. A user-info result is formatted into the amount views
 * and kept in mUser, which several row taps need before they open anything. The bank card and coin
 * rows set requestType, then run a real-name check followed by a trade-password check. The chain
 * ends either at the target screen or at a setup screen that carries the target as forwardClass.
 */
package com.mivevio.android.wealth88.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.account.AccountMoneyDetailActivity;
import com.mivevio.android.wealth88.ui.account.MyAccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.ui.bank.MyBankCardActivity;
import com.mivevio.android.wealth88.ui.eightcurrency.EightCurrencyActivity;
import com.mivevio.android.wealth88.ui.financialplanner.MyCommissionActivity;
import com.mivevio.android.wealth88.ui.member.AccountAssetsActivity;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.ui.member.UsePresentActivity;
import com.mivevio.android.wealth88.ui.score.MyScoreActivity;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.RechargeWithdrawUtils;

import java.text.DecimalFormat;

/**
 * 我的资金资产页面
 */
public class MyAssetsFragment extends BaseFragment implements View.OnClickListener,
        MainActivity.OnChildFragmentDataListener, MainActivity.OnDoubleClickListener, OnDataListener {

    /**
     * Request type for the user-info fetch; doFetchData maps it to AccountManage.getUserInfo and
     * doProcessData passes the resulting User to updateUserInfo.
     */
    private static final int USER_TASK_INFO = 1;

    private static final String TAG = "MyAssetsFragment";

    private View mContentView;

    /**
     * Loading dialog used only by the real-name and trade-password checks; handleAutonym hides it
     * when authentication is missing, and handleTranscPassword or doErrorData hide it otherwise.
     */
    private ProgressDialog mProgressDialog;

    private PullToRefreshView mPullToRefreshScrollView;

    private TextView mAssetsTotalTextView;

    private TextView mAccumulativeTextView;

    private TextView mBalanceTextView;

    private TextView mBalanceView;

    private Button mWithdrawButton;

    private Button mRechargeButton;

    private View mAssetTotalLayout;

    private View mFundDetailLayout;

    private View mInvestmentLayout;

    private TextView mMoreTextView;

    /**
     * Built on the first showTipPopupWindow call and reused on every later call.
     */
    private PopupWindow mPopupWindow;

    private AccountManage mAccountManage;

    /**
     * Last user loaded by the user-info request, null until one succeeds; click handlers read it
     * for the Parcelable extra, the score and the coin count.
     */
    private User mUser;

    private RechargeWithdrawUtils mRechargeWithdrawUtils;

    /**
     * Label views that sit beside the amount views; updateUserInfo shrinks each label together
     * with its amount so the pair stays the same size.
     */
    private TextView mTv2;

    private TextView mTv4;

    private TextView mTv6;

    private RelativeLayout mRlCumulateIncome;

    private RelativeLayout mRlUseRestMoney;

    private RelativeLayout mRlCommissionDesc;

    private LinearLayout llAvailableBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_my_assets, container, false);
        // The two managers and the recharge helper are built with the hosting activity as context;
        // doFetchData and the recharge taps rely on them being set before any request or click
        // arrives.
        mSafetyManage = new SafetyManage(getActivity());
        mAccountManage = new AccountManage(getActivity());
        mRechargeWithdrawUtils = new RechargeWithdrawUtils(getActivity());

        initViews();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The user-info fetch is sent on every resume, even when logged out, so the figures are
        // reloaded each time the fragment comes back to the front.
        doConnection(USER_TASK_INFO);

        // 未登录时，将金额显示重置为初始值
        if (!UserManage.isLogin()) {
            mAssetsTotalTextView.setText("0.00");
            mAccumulativeTextView.setText("0.00");
            mBalanceTextView.setText("0.00");
            mBalanceView.setText("0.00");
        }
    }

    private void initViews() {
        mPullToRefreshScrollView = (PullToRefreshView) mContentView.findViewById(R.id.new_pulltorefresh);
        // The drag distance is given in pixels, so 100 dp is converted for the screen density
        // first.
        mPullToRefreshScrollView.setTotalDragDistance(AndroidUtils.dip2px(getActivity(), 100));

        mTv2 = (TextView) mContentView.findViewById(R.id.text2);
        mAssetsTotalTextView = (TextView) mContentView.findViewById(R.id.assetsTotalTextView);

        mTv4 = (TextView) mContentView.findViewById(R.id.text4);
        mAccumulativeTextView = (TextView) mContentView.findViewById(R.id.accumulativeTextView);

        mTv6 = (TextView) mContentView.findViewById(R.id.text6);
        mBalanceTextView = (TextView) mContentView.findViewById(R.id.balanceTextView);
        mBalanceView = (TextView) mContentView.findViewById(R.id.balanceView);

        mRechargeButton = (Button) mContentView.findViewById(R.id.rechargeButton);
        mWithdrawButton = (Button) mContentView.findViewById(R.id.withdrawButton);
        mRechargeButton.setOnClickListener(this);
        mWithdrawButton.setOnClickListener(this);

        mAssetTotalLayout = mContentView.findViewById(R.id.assetTotalLayout);
        mAssetTotalLayout.setOnClickListener(this);

        mFundDetailLayout = mContentView.findViewById(R.id.fundDetailLayout);
        mFundDetailLayout.setOnClickListener(this);

        mInvestmentLayout = mContentView.findViewById(R.id.investmentLayout);
        mInvestmentLayout.setOnClickListener(this);

        // 下拉刷新事件
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When logged out no request is sent, so nothing else would stop the spinner; it
                // is stopped here at once.
                if (UserManage.isLogin()) {
                    doConnection(USER_TASK_INFO);
                } else {
                    mPullToRefreshScrollView.setRefreshing(false);
                }
            }
        });

        // These four rows are only wired for clicks, so they are kept as locals.
        View mBankcardLayout = mContentView.findViewById(R.id.bankcardLayout);
        View mEightLayout = mContentView.findViewById(R.id.eightLayout);
        View mScoreLayout = mContentView.findViewById(R.id.scoreLayout);
        View mVoucherLayout = mContentView.findViewById(R.id.voucherLayout);
        mBankcardLayout.setOnClickListener(this);
        mEightLayout.setOnClickListener(this);
        mScoreLayout.setOnClickListener(this);
        mVoucherLayout.setOnClickListener(this);

        mRlCumulateIncome = (RelativeLayout) mContentView.findViewById(R.id.rl_cumulate_income);
        mRlUseRestMoney = (RelativeLayout) mContentView.findViewById(R.id.rl_use_money);
        llAvailableBalance = (LinearLayout) mContentView.findViewById(R.id.ll_available_balance);
        llAvailableBalance.setOnClickListener(this);
        mRlCumulateIncome.setOnClickListener(this);
        mRlUseRestMoney.setOnClickListener(this);
        mRlCommissionDesc = (RelativeLayout) mContentView.findViewById(R.id.rl_commission_desc);
        mRlCommissionDesc.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Account rows need a login and usually a loaded mUser. When mUser is missing, a fetch is
        // started instead, and the user must tap again once it arrives.
        switch (v.getId()) {
        case R.id.assetTotalLayout: //资产总额
            checkStartActivity(AccountAssetsActivity.class);
            break;
        case R.id.rl_cumulate_income: // 累计收益
            if (!UserManage.isLogin()) {
                goToLoginActivity();
            } else {
                if (null != mUser) {
                    Intent intent = new Intent(getActivity(), AccountMoneyDetailActivity.class);
                    // AccountMoneyDetailActivity reads SWITCH_POSITION 5 here and 6 below; when
                    // opened from fundDetailLayout, it gets the user Parcelable instead.
                    intent.putExtra("SWITCH_POSITION", 5);
                    startActivity(intent);
                } else {
                    doConnection(USER_TASK_INFO);
                }
            }
            break;
        case R.id.rl_use_money:
            if (!UserManage.isLogin()) {
                goToLoginActivity();
            } else {
                if (null != mUser) {
                    Intent intent = new Intent(getActivity(), AccountMoneyDetailActivity.class);
                    intent.putExtra("SWITCH_POSITION", 6);
                    startActivity(intent);
                } else {
                    doConnection(USER_TASK_INFO);
                }
            }
            break;
        case R.id.rechargeButton:
            // Recharge and withdraw go straight to RechargeWithdrawUtils with no login or mUser
            // check in this fragment.
            mRechargeWithdrawUtils.recharge();
            break;
        case R.id.withdrawButton:
            mRechargeWithdrawUtils.withdraw();
            break;
        case R.id.investmentLayout:
            checkStartActivity(MyAccountInvestmentManagerActivity.class);
            break;
        case R.id.fundDetailLayout://资金明细
            checkStartActivity(AccountMoneyDetailActivity.class);
            break;

        case R.id.rl_commission_desc:
            if (UserManage.isLogin()) {
                ActivitySwitcher.getInstance().gotoActivity(MyCommissionActivity.class, getActivity(), null);
            } else {
                goToLoginActivity();
            }
            break;
        case R.id.bankcardLayout: //银行卡
            if (UserManage.isLogin()){
                // requestType must be set before the check starts. handleAutonym,
                // handleTranscPassword and handleRealNameAndPwdError read it when the result
                // returns, to pick the bank card (3) or coin (4) screen.
                requestType = 3;
                doConnectionShowDialog(USER_TASK_RE_NAME_AUTHENTICATION);
            } else {
                goToLoginActivity();
            }
            break;
        case R.id.eightLayout: // 我的八币
            if(UserManage.isLogin()){
                requestType = 4;
                doConnectionShowDialog(USER_TASK_RE_NAME_AUTHENTICATION);
            } else {
                goToLoginActivity();
            }
            break;
        case R.id.scoreLayout: // 我的积分
            if(UserManage.isLogin()){
                // Unlike checkStartActivity, a missing mUser here does nothing and sends no fetch.
                if (null != mUser) {
                    Intent scoreIntent = new Intent(getActivity(), MyScoreActivity.class);
                    Bundle bundle = new Bundle();
                    // The user's points travel to MyScoreActivity under the key score.
                    bundle.putInt("score",mUser.getPoint());
                    scoreIntent.putExtras(bundle);
                    startActivity(scoreIntent);
                }
            } else {
                goToLoginActivity();
            }
            break;
        case R.id.voucherLayout: // 卡卷
            if (UserManage.isLogin()){
                // As with the score row, a missing mUser leaves this tap without effect.
                if (null != mUser) {
                    Intent intentVocher = new Intent(getActivity(),UsePresentActivity.class);
                    startActivity(intentVocher);
                }
            } else {
                goToLoginActivity();
            }
            break;
        default:
            break;
        }

    }

    /**
     * 显示提醒提示框
     */
    private void showTipPopupWindow() {
        // Sizes are density-converted pixels: popup width 150 dp, vertical shift 5 dp and
        // horizontal inset 50 dp.
        int _200dip = AndroidUtils.dip2px(getActivity(), 150);
        int _5dip = AndroidUtils.dip2px(getActivity(), 5);
        int _20dip = AndroidUtils.dip2px(getActivity(), 50);

        if (null == mPopupWindow) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_assets_more, null);
            TextView mInvestmentRecordTextView = (TextView) view.findViewById(R.id.investmentRecordTextView);
            TextView mMoneyDetailTextView = (TextView) view.findViewById(R.id.moneyDetailTextView);
            // Both menu entries report to this fragment's onClick.
            mInvestmentRecordTextView.setOnClickListener(this);
            mMoneyDetailTextView.setOnClickListener(this);

            // 设置宽高
            mPopupWindow = new PopupWindow(view, _200dip, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set along with outside touchability so taps outside the
            // popup can close it; the fully transparent color keeps the layout's own look.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

            // 点击弹出框时关闭
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing is skipped once the activity is finishing, and the same check
                    // guards showing below.
                    if (!getActivity().isFinishing() && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });

        }

        // 显示弹出框
        if (!getActivity().isFinishing() && !mPopupWindow.isShowing()) {
            // The x offset is -150 dp + 50 dp = -100 dp, so the 150 dp wide popup starts 100 dp
            // left of the anchor's left edge and ends 50 dp right of it; y of -5 dp lifts it onto
            // the anchor's bottom edge.
            mPopupWindow.showAsDropDown(mMoreTextView, -_200dip + _20dip, -_5dip);
        }
    }

    /**
     * 关闭弹出框
     */
    private void dismissPopupWindow() {
        // Does nothing when the popup was never built, is not showing, or the activity is
        // finishing.
        if (!getActivity().isFinishing() && null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 异步加载页面数据
     */
    private void doConnection(int type) {
        // A new CommonAsyncTask is made per request, with this fragment as its listener, so
        // overlapping requests each get their own task.
        CommonAsyncTask mTask = new CommonAsyncTask(this);
        mTask.doConnection(type);
    }

    private void doConnectionShowDialog(int type){
        // If the activity is finishing no dialog is shown, but the request is still sent.
        if(!getActivity().isFinishing()){
            // A built but hidden dialog is shown again; when none exists yet, or the current one
            // is already showing, AndroidUtils.showDialog builds a new one and the reference is
            // replaced.
            if(mProgressDialog != null && !mProgressDialog.isShowing()){
                mProgressDialog.show();
            } else {
                mProgressDialog = AndroidUtils.showDialog(getActivity(),getString(R.string.common_loading));
            }
        }

        doConnection(type);
    }


    @Override
    public void onDataSuccess(Result result) {
        // Only a result of type 2 is handled here, read as a User and passed to updateUserInfo;
        // every other type is ignored.
        switch (result.getType()) {
        case 2:
            User user = (User) result.getData();
            updateUserInfo(user);
            break;
        default:
            break;
        }
    }

    @Override
    public void onDataError(Result result) {
        result.getType();
    }

    /**
     * Shared gate for rows that pass the whole user: it needs a login, then a loaded mUser sent as
     * the Parcelable extra user; with mUser still null it only starts a user-info fetch.
     */
    private void checkStartActivity(Class claxx) {
        if (UserManage.isLogin()) {
            if (null != mUser) {
                Intent intent = new Intent(getActivity(), claxx);
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", mUser);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                doConnection(USER_TASK_INFO);
            }
        } else {
            goToLoginActivity();
        }

    }

    private void goToLoginActivity() {
        AndroidUtils.checkStartMainActivity(getActivity());
    }

    private void updateUserInfo(User user) {
        // Two decimals with grouping by threes, so 1234567.891 formats as 1,234,567.89; the
        // grouping and decimal marks follow the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        String formatTotal;
        df.setGroupingUsed(true);
        df.setGroupingSize(3);
        mUser = user;
        // The user is stored and the pull spinner stopped before any formatting, so a successful
        // refresh ends here.
        mPullToRefreshScrollView.setRefreshing(false);

        //资产总额 = 账户余额 + 投资中款项 + 待收佣金 + 冻结金额 + 待收收益
        double waitCommission = Double.valueOf(user.getDyjTotal());
        double total = user.getMyMoney() + user.getTzTotal() + waitCommission + user.getFreezeMoney()+user.getDsytotal();
        formatTotal = df.format(total);
        // Length picks the font: 15 to 22 characters use textsize_step_1, 23 or more use
        // textsize_step_0, and shorter text keeps the layout size. For example, 12345678901.5
        // formats as 12,345,678,901.50, which is 17 characters, so step_1 applies.
        if (formatTotal.length() >= 15 && formatTotal.length() < 23){
            mTv2.setTextSize(getResources().getDimension(R.dimen.textsize_step_1));
            mAssetsTotalTextView.setTextSize(getResources().getDimension(R.dimen.textsize_step_1));
        } else if (formatTotal.length() >= 23){
            mTv2.setTextSize(getResources().getDimension(R.dimen.textsize_step_0));
            mAssetsTotalTextView.setTextSize(getResources().getDimension(R.dimen.textsize_step_0));
        }
        mAssetsTotalTextView.setText(formatTotal);

        // Accumulated income comes from ysytotal; beyond 21 characters both it and its label drop
        // to 12 sp.
        String formatLjtotal = df.format(user.getYsytotal());
        if(formatLjtotal.length() > 21 ){
            mTv4.setTextSize(12);
            mAccumulativeTextView.setTextSize(12);
        }
        mAccumulativeTextView.setText(formatLjtotal);

        // The balance shows myMoney alone, the same value that is one term of the total above.
        String formatMyMoney = df.format(user.getMyMoney());
        if(formatMyMoney.length() > 21){
            mTv6.setTextSize(12);
            mBalanceTextView.setTextSize(12);
        }
        mBalanceTextView.setText(formatMyMoney);

        // yyjTotal goes through Double.valueOf like dyjTotal before formatting; only the value
        // view shrinks, since no label field is paired with it.
        String formatYyital = df.format(Double.valueOf(user.getYyjTotal()));

        if(formatYyital.length() > 21){
            mBalanceView.setTextSize(12);
        }
        mBalanceView.setText(formatYyital);
    }

    /**
     * The host's double-click callback is accepted but does nothing here.
     */
    @Override
    public void onDoubleClick() {
    }




    @Override
    public String getTAG() {
        return TAG;
    }




    // --- 异步任务数据层代码
    private int requestType;
    private static final int USER_TASK_RE_NAME_AUTHENTICATION = 10008;//实名认证
    private static final int USER_TASK_UPDATAE_TRANS_PASSWORD = 10009;//是否设置交易密码
    /**
     * Created in onCreateView and used only for the real-name and trade-password requests.
     */
    private SafetyManage mSafetyManage;

    @Override
    public Result doFetchData(Object result) throws Exception {
        // The incoming Result carries the request type; known types are replaced by the matching
        // API call's Result, and any other type is returned unchanged.
        Result res = (Result)result;
        switch (res.getType()) {
            case USER_TASK_INFO:
                res = mAccountManage.getUserInfo(null);
                break;
            case USER_TASK_RE_NAME_AUTHENTICATION:
                res = mSafetyManage.getAuthentication(null);
                break;
            case USER_TASK_UPDATAE_TRANS_PASSWORD:
                res = mSafetyManage.getPayPasswordExist(null);
                break;
            default:
                break;
        }
        return res;
    }

    @Override
    public void doProcessData(Object result) throws Exception {
        // Each type's data is read as a User: full account data for the info request, and for the
        // two checks only the authentication or pay-password flag is read.
        Result res = (Result) result;
        switch (res.getType()) {
            case USER_TASK_INFO:
                User user = (User) res.getData();
                // This path leaves mProgressDialog alone, since the info request is never sent
                // through doConnectionShowDialog.
                updateUserInfo(user);
                break;
            case USER_TASK_RE_NAME_AUTHENTICATION:
                user = (User) res.getData();
                boolean bAuth = user.isAuthentication();
                handleAutonym(bAuth);
                break;
            case USER_TASK_UPDATAE_TRANS_PASSWORD:
                user = (User) res.getData();
                boolean bPwd = user.isPayPasswordExist();
                handleTranscPassword(bPwd);
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object result) throws Exception {
        // Any failure first ends the pull spinner and the loading dialog, whichever request
        // failed, then shows the server message when it is not empty.
        mPullToRefreshScrollView.setRefreshing(false);
        if(!getActivity().isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }

        Result res = (Result) result;
        if (!AndroidUtils.isTextEmpty(res.getMsg())) {
            Toast.makeText(getActivity(), res.getMsg(), Toast.LENGTH_SHORT).show();
        }

        // Only the two check requests get further handling; a failed user-info fetch leaves the
        // old figures and mUser as they were.
        switch (res.getType()) {
            case USER_TASK_RE_NAME_AUTHENTICATION:
                handleRealNameAndPwdError(res, USER_TASK_RE_NAME_AUTHENTICATION);
                break;

            case USER_TASK_UPDATAE_TRANS_PASSWORD:
                handleRealNameAndPwdError(res, USER_TASK_UPDATAE_TRANS_PASSWORD);
                break;
            default:
                break;
        }
    }

    /**
     * If the user is authenticated, this chains into the trade-password check and leaves the
     * loading dialog open until handleTranscPassword hides it. Otherwise it goes to real-name
     * authentication with the forward target from requestType. On that path the dialog is hidden first.
     */
    private void handleAutonym(boolean isAuth) {
        if (isAuth){ //已实名认证 判断是否设置交易密码
            // If this password check fails instead, doErrorData hides the dialog.
            doConnection(USER_TASK_UPDATAE_TRANS_PASSWORD);
        } else {
            Intent intent = new Intent(getActivity(),RealNameAuthenticationActivity.class);
            // A Class is Serializable, so putExtra stores it as a Serializable extra named
            // forwardClass.
            switch (requestType) {
                case 3://转到银行卡
                    intent.putExtra("forwardClass",MyBankCardActivity.class);
                    break;
                case 4://qu八币页面
                    intent.putExtra("forwardClass",EightCurrencyActivity.class);
                    Bundle bundle = new Bundle();
                    // coinsNum is only added once mUser has been loaded.
                    if (null != mUser) {
                        bundle.putInt("coinsNum",mUser.getCoinsNum());
                    }
                    // The bundle is attached even when empty, so the coin screen then gets no
                    // coinsNum key at all.
                    intent.putExtras(bundle);
                    break;
                default:
                    break;
            }

            if(!getActivity().isFinishing()){
                AndroidUtils.hideDialog(getActivity(),mProgressDialog);
            }
            startActivity(intent);

        }

    }

    private void handleRealNameAndPwdError(Result res, int checkRequest) {
        // Result codes above -101, such as -100 or 0, open the setup screen for the failed check;
        // -101 and below only show the message through Commom.pubUpToastTip.
        if (res.getResultCode() > -101){

            Intent intent = null;
            // Callers pass only the two check constants, so intent is set before the extras are
            // added.
            if (USER_TASK_RE_NAME_AUTHENTICATION == checkRequest) {
                intent = new Intent(getActivity(), RealNameAuthenticationActivity.class);
            } else if (USER_TASK_UPDATAE_TRANS_PASSWORD == checkRequest) {
                intent = new Intent(getActivity(), AuthenticationConfirmTradePwdActivity.class);
            }
            // With a requestType other than 3 or 4, the setup screen opens with no forwardClass.
            if (3 == requestType) {
                intent.putExtra("forwardClass", MyBankCardActivity.class);
            } else if (4 == requestType) {
                intent.putExtra("forwardClass", EightCurrencyActivity.class);
                Bundle bundle = new Bundle();
                if (null != mUser) {
                    bundle.putInt("coinsNum",mUser.getCoinsNum());
                }
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else {
            Commom.pubUpToastTip(res.getMsg(),getActivity());
        }
    }

    private void handleTranscPassword(boolean isTransPwd) {
        // Hidden first because this is the last step of the check chain on every branch.
        if(!getActivity().isFinishing()){
            AndroidUtils.hideDialog(getActivity(),mProgressDialog);
        }
        if (isTransPwd){
            // With the password set, the target opens directly without forwardClass; a requestType
            // other than 3 or 4 opens nothing.
            switch (requestType) {
                case 3://已认证状态跳银行卡页面
                    Intent intentBank = new Intent(getActivity(),MyBankCardActivity.class);
                    startActivity(intentBank);
                    break;
                case 4://已认证状态跳转八币页面
                    Intent intentCoins = new Intent(getActivity(),EightCurrencyActivity.class);
                    Bundle bundle = new Bundle();
                    if (null != mUser) {
                        bundle.putInt("coinsNum",mUser.getCoinsNum());
                    }
                    intentCoins.putExtras(bundle);
                    startActivity(intentCoins);
                    break;
                default:
                    break;
            }
        } else { //已经实名认证，未设置交易密码
            // Password missing: the setup screen opens with the target as forwardClass, using the
            // same extras handleAutonym gives the real-name screen.
            Intent intent = new Intent(getActivity(),AuthenticationConfirmTradePwdActivity.class);
            switch (requestType) {
                case 3://转到银行卡
                    intent.putExtra("forwardClass",MyBankCardActivity.class);
                    break;
                case 4://qu八币页面
                    intent.putExtra("forwardClass",EightCurrencyActivity.class);
                    Bundle bundle = new Bundle();
                    if (null != mUser) {
                        bundle.putInt("coinsNum",mUser.getCoinsNum());
                    }
                    intent.putExtras(bundle);
                    break;
                default:
                    break;
            }
            startActivity(intent);

        }
    }
}
