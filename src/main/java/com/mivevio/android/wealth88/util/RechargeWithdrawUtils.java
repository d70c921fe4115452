/*
 * Runs a chain of server checks before opening the recharge, withdraw or financial-planner pages.
 * A public entry point records the request kind in requestType, checks login, shows a loading
 * dialog and starts with the real-name check (10008), then the trade-password check (10009). When
 * both pass, requestType picks the last request: recharge card list (10015), withdraw card list
 * (10011) or planner status (2010). CommonAsyncTask calls back doFetchData for the network step
 * and doProcessData or doErrorData with the Result, and each callback routes on the Result type.
 * If a check fails, the user is sent to the setup page with a forwardClass extra chosen by
 * requestType.
 */
package com.mivevio.android.wealth88.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.cafp.IsCafpStatus;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.account.AddTakeCashBankCardActivity;
import com.mivevio.android.wealth88.ui.account.NewAccountRechargeMoneyActivity;
import com.mivevio.android.wealth88.ui.account.NewAccountTakeCashActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialCenterActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialPlannerApplyActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialPlannerApplyFailedActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialPlannerApplySuccActivity;
import com.mivevio.android.wealth88.ui.financialplanner.FinancialPlannerCenterActivity;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;

/**
 * CommonAsyncTask calls these OnDataListener methods with a Result whose type is the code passed
 * to doConnection, so all three switches must list the same codes.
 */
public class RechargeWithdrawUtils implements OnDataListener {
    private SafetyManage mSafetyManage;
    private RechargeManage mRechargeManage;
    private BankCardManage mBankCardManage;
    private FinanceManage mFinanceManage;

    private CommonAsyncTask task;
    private Context context;
    private ProgressDialog mProgressDialog;
    /**
     * Only checkAutonym sets this, and every later step reads it. Starting a second flow before
     * the first finishes overwrites it.
     */
    private int requestType; // 1:recharge,2:withdraw,5:cafp

    /**
     * The context must be an Activity, because showLoading and hideLoading cast it to Activity.
     */
    public RechargeWithdrawUtils(Context context) {
        this.context = context;
        mSafetyManage = new SafetyManage(context);
        mRechargeManage = new RechargeManage(context);
        mBankCardManage = new BankCardManage(context);
        mFinanceManage = new FinanceManage(context);
    }

    public void recharge() {
        checkAutonym(1);
    }

    public void withdraw() {
        checkAutonym(2);
    }

    public void cafp() {
        checkAutonym(5);
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        // The incoming Result only carries the request type. It is replaced by the manager's
        // response, and an unknown type is returned unchanged.
        Result result = (Result) obj;
        switch (result.getType()) {
            case 10008:
                result = mSafetyManage.getAuthentication(null);
                break;
            case 10009:
                result = mSafetyManage.getPayPasswordExist(null);
                break;
            case 10015:
                result = mRechargeManage.getBankCardListNew();
                break;
            case 10011:
                result = mBankCardManage.getAllBankList(0);
                break;
            case 2010:
                // 是否是理财师
                result = mFinanceManage.IsCAFP();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 10008:
                // 校验是否实名认证
                User user = (User) result.getData();
                boolean bAuth = user.isAuthentication();
                // If the user is authenticated, handleAutonym starts the next request while the
                // loading dialog stays up.
                handleAutonym(bAuth);
                break;
            case 10009:
                // 校验是否设置交易密码
                User passwordUser = (User) result.getData();
                boolean bPwd = passwordUser.isPayPasswordExist();
                handleTranscPassword(bPwd);
                break;

            case 10015:
                // Each final step hides the dialog before navigating. The empty message means the
                // next page shows no real-name or password prompt.
                hideLoading();
                // 充值
                BankCard[] listBankCard = (BankCard[]) result.getData();
                Commom.GetBanckCardsListLength(listBankCard, context, "");
                break;

            case 10011:
                hideLoading();
                // 获取银行卡列表
                BankCard[] bankCards = (BankCard[]) result.getData();
                openTakeCash(bankCards, context, "");
                break;
            case 2010:
                hideLoading();
                IsCafpStatus cafpStatus = (IsCafpStatus) result.getData();
                // A null status only hides the dialog, and no page is opened.
                if (cafpStatus != null) {
                    handleNextStepFromCafpInfo(cafpStatus);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        // The dialog is hidden first for every error type, so the chain always ends with no
        // spinner left showing.
        hideLoading();
        Result result = (Result) obj;
        switch (result.getType()) {
            case 10008:
                handleRealNameAndPwdError(result, 10008);
                break;
            case 10009:
                handleRealNameAndPwdError(result, 10009);
                break;
            case 2010:

                // If the planner-status request fails, the user is sent to the planner application
                // page.
                ActivitySwitcher.getInstance().gotoActivity(
                        FinancialPlannerApplyActivity.class, context, null);
                break;
            default:
                // For other request types, the server message is shown as a toast only when it is
                // non-empty.
                if (!AndroidUtils.isTextEmpty(result.getMsg())) {
                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * 拿到提现银行卡列表后去提现：有卡进提现页（默认易联卡），没有卡进添加提现银行卡页。
     * msg 为实名/交易密码设置后的提示，非空时提现页弹框显示。
     */
    public static void openTakeCash(BankCard[] bankCards, Context context, String msg) {
        // bankCards must not be null, since its length is read. An empty array leads to the
        // add-card page instead.
        if (bankCards.length > 0) {
            // Stays 0 when no card has isYiLian "0". For example, flags "1","0","0" give position
            // 1, the first match.
            int nCount = 0;
            for (int i = 0; i < bankCards.length; i++) {
                if ("0".equals(bankCards[i].getIsYiLian())) {
                    nCount = i;
                    break;
                }
            }
            Intent intentTakeCash = new Intent(context,
                    NewAccountTakeCashActivity.class);
            intentTakeCash.putExtra("position", nCount);
            intentTakeCash.putExtra("listBankCard", bankCards);
            intentTakeCash.putExtra("realNamePwdMsg", msg);
            context.startActivity(intentTakeCash);
        } else {
            Intent intentTake = new Intent(context,
                    AddTakeCashBankCardActivity.class);
            // forwardClass tells the add-card page which screen to open once a card has been
            // added.
            intentTake.putExtra("forwardClass",
                    NewAccountTakeCashActivity.class);
            context.startActivity(intentTake);
        }
    }

    /**
     * A new task is created for each step and stored in the field, so the dialog's cancel listener
     * always disconnects the step now running.
     */
    private void doConnection(int type) {
        task = new CommonAsyncTask(this);
        task.doConnection(type);
    }

    private void showLoading() {
        // Does nothing if the activity is finishing. The dialog is created once with a cancel hook
        // that stops the current task, and later calls only re-show it.
        if (!((Activity) context).isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = AndroidUtils.showDialog(context,
                        context.getString(R.string.common_loading));
                mProgressDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (task != null) {
                                    task.disConnection();
                                }
                            }
                        });
            } else {
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
}
            }
        }
    }

    private void hideLoading() {
        // Dismisses only if the dialog exists and is showing, and skips this if the activity is
        // already finishing.
        if (!((Activity) context).isFinishing()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * If the user is not logged in, no dialog is shown, requestType keeps its old value and the
     * flow stops at the login check.
     */
    private void checkAutonym(int type) {
        if (UserManage.isLogin()) {
            showLoading();
            requestType = type;
            doConnection(10008);
        } else {
            goToLoginActivity();
        }
    }

    /**
     * If the user is not authenticated, the real-name page opens with a forwardClass for the
     * original request. In this path, planner requests forward to FinancialCenterActivity.
     */
    private void handleAutonym(boolean isAuth) {
        if (isAuth) {
            // 已经认证，往下走
            doConnection(10009);
        } else {
            // 没有实名认证，跳转到实名认证的页面
            hideLoading();
            Intent intent = new Intent(context,
                    RealNameAuthenticationActivity.class);
            switch (requestType) {
                case 1:
                    intent.putExtra("forwardClass",
                            NewAccountRechargeMoneyActivity.class);
                    break;
                case 2:
                    intent.putExtra("forwardClass",
                            NewAccountTakeCashActivity.class);
                    break;
                case 5:
                    intent.putExtra("forwardClass", FinancialCenterActivity.class);
                    break;
                default:
                    break;
            }
            context.startActivity(intent);
        }
    }

    /**
     * If a trade password exists, requestType selects the final request. If not, the password page
     * opens, and planner requests forward to FinancialPlannerCenterActivity here rather than
     * FinancialCenterActivity. Any other requestType starts nothing and leaves the dialog up.
     */
    private void handleTranscPassword(boolean isTransPwd) {
        if (isTransPwd) {
            switch (requestType) {
                case 1:
                    doConnection(10015);
                    break;
                case 2:
                    doConnection(10011);
                    break;
                case 5:
                    doConnection(2010);
                    break;
                default:
                    break;
            }
        } else {
            // 未设置交易密码，先去设置交易密码
            hideLoading();
            Intent intent = new Intent(context,
                    AuthenticationConfirmTradePwdActivity.class);
            switch (requestType) {
                case 1:
                    intent.putExtra("forwardClass",
                            NewAccountRechargeMoneyActivity.class);
                    break;
                case 2:
                    intent.putExtra("forwardClass",
                            NewAccountTakeCashActivity.class);
                    break;
                case 5:
                    intent.putExtra("forwardClass",
                            FinancialPlannerCenterActivity.class);
                    break;
                default:
                    break;
            }
            context.startActivity(intent);
        }
    }

    private void handleRealNameAndPwdError(Result result, int type) {
        // A result code above -101, such as -100 or 0, opens the setup page for the failed check.
        // A code of -101 or lower, such as -102, only shows the server message.
        if (result.getResultCode() > -101) {
            Intent intentTakeCash = null;
            // 实名认证出错或者其他错误
            if (10008 == type) {
                intentTakeCash = new Intent(context,
                        RealNameAuthenticationActivity.class);
            } else if (10009 == type) {
                intentTakeCash = new Intent(context,
                        AuthenticationConfirmTradePwdActivity.class);
            }

            if (2 == requestType) {
                intentTakeCash.putExtra("forwardClass",
                        NewAccountTakeCashActivity.class);
            } else if (1 == requestType) {
                intentTakeCash.putExtra("forwardClass",
                        NewAccountRechargeMoneyActivity.class);
            } else if (5 == requestType) {
                intentTakeCash.putExtra("forwardClass",
                        FinancialCenterActivity.class);
            }
            context.startActivity(intentTakeCash);
        } else {
            Commom.pubUpToastTip(result.getMsg(), context);
        }
    }

    /**
     * Login handling is delegated entirely to AndroidUtils.checkStartMainActivity.
     */
    private void goToLoginActivity() {
        AndroidUtils.checkStartMainActivity(context);
    }

    private void handleNextStepFromCafpInfo(IsCafpStatus cafpStatus) {
        // If isCafp is 1, status 2 opens the planner center, 1 opens the approved page and 3 opens
        // the rejected page, while any other status opens nothing. If isCafp is not 1, the
        // application page opens.
        if (1 == cafpStatus.getIsCafp()) {
            // 判断个人中心我的理财师界面
            if (2 == cafpStatus.getStatus()) {
                Intent intent = new Intent(context, FinancialCenterActivity.class);
                Bundle bundle = new Bundle();
                // The "user" extra is added with a null value.
                bundle.putParcelable("user", null);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (1 == cafpStatus.getStatus()) {
                /*
                 * 申请审核通过
				 */

                Intent intent = new Intent(context,
                        FinancialPlannerApplySuccActivity.class);
                context.startActivity(intent);

            } else if (3 == cafpStatus.getStatus()) {
				/*
				 * 申请审核失败
				 */

                Intent intent = new Intent(context,
                        FinancialPlannerApplyFailedActivity.class);
                context.startActivity(intent);
            }
        } else {
            // 申请理财师
            Intent intent = new Intent(context,
                    FinancialPlannerApplyActivity.class);
            context.startActivity(intent);
        }
    }
}
