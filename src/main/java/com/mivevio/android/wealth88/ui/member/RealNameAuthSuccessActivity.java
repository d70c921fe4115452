/*
 * Shows the outcome of a real-name check, with the person's name and a masked ID number, and
 * decides where the user goes when OK is pressed. Its inputs come from the launching intent's
 * extras, which initData reads before initUI uses them. If a message was passed in, redirect
 * broadcasts it on one of two actions, chosen by the forward class, and finishes. Otherwise
 * redirect asks the server whether a pay password exists. Both doProcessData and doErrorData pass
 * that answer to handlePayPassword, which either opens the set-password page or routes by forward
 * class, in two cases through a further card-list request.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.account.NewAccountTakeCashActivity;
import com.mivevio.android.wealth88.save.SubscribeMoneyActivity;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.account.NewAccountRechargeMoneyActivity;
import com.mivevio.android.wealth88.ui.bank.MyBankCardActivity;
import com.mivevio.android.wealth88.ui.eightcurrency.EightCurrencyActivity;
import com.mivevio.android.wealth88.ui.product.OrderMoneyActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeDescActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;
import com.mivevio.android.wealth88.util.RechargeWithdrawUtils;

/**
 * 实名验证
 */
public class RealNameAuthSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both managers are built in onCreate and used only inside doFetchData, each for the request
     * types it serves.
     */
    private SafetyManage mSafetyManage;
    private RechargeManage mRechargeManage;
    /**
     * Request type passed to doConnection and matched in doFetchData, doProcessData and
     * doErrorData. 10015 and 10011 load the recharge and withdraw card lists.
     */
    private static final int CHECK_PAY_PASSWORD_EXISTS = 1;// 判断是否设置了交易密码
    /**
     * Read from the "user" extra; initUI dereferences it for the name and ID, so the launcher must
     * supply it.
     */
    private User user;
    /**
     * When true, redirect never makes a network request: it broadcasts any message and then
     * finishes.
     */
    private boolean isFromAccountInfo;
    /**
     * A non-empty message skips the pay-password check entirely and is only rebroadcast.
     */
    private String message;
    /**
     * Bundle.getInt returns 0 when "coinsNum" is absent; the value is passed on to the
     * set-password page and to EightCurrencyActivity.
     */
    private int coinsNum;
    /**
     * Compared by reference with == against activity classes; null or any class not listed in
     * handlePayPassword ends in a plain finish.
     */
    private Class mClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_success);
        mSafetyManage = new SafetyManage(this);
        mRechargeManage = new RechargeManage(this);
        initData();
        initUI();
    }

    /**
     * With no extras at all, every field keeps its default: null, false or 0.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user = bundle.getParcelable("user");
            isFromAccountInfo = bundle.getBoolean("FromAccountInfo");
            message = bundle.getString("message");
            mClass = (Class) bundle.getSerializable("forwardClass");
            coinsNum = bundle.getInt("coinsNum");
        }
    }

    @Override
    protected void initUI() {
        ImageView mBackImageView = (ImageView) findViewById(R.id.iv_left);
        mBackImageView.setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.tv_center);
        mTitle.setText(R.string.account_real_name);
        TextView mUserNameTextView = (TextView) findViewById(R.id.userNameTextView);
        TextView mIdCardTextView = (TextView) findViewById(R.id.idCardTextView);
        // The name is read from the passed User and appended to the prefix resource without
        // masking.
        mUserNameTextView.setText(getString(R.string.username_prefix) + user.getRealName());
        String idcard = user.getIdCardNumber();
        StringBuilder sb = new StringBuilder();
        // Keeps the first four and last four characters and stars the rest. For 18 characters,
        // indexes 0-3 and 14-17 stay and 4-13 become ten stars. For 6 characters nothing is
        // starred, because i < 2 never holds. For four or fewer, sb stays empty and only the
        // prefix is shown.
        if (idcard.length() > 4) {
            for (int i = 0; i < idcard.length(); i++) {
                if (i >= 4 && i < idcard.length() - 4) {
                    sb.append("*");
                } else {
                    sb.append(idcard.charAt(i));
                }
            }
        }
        mIdCardTextView.setText(getString(R.string.idcard_prefix) + sb.toString());

        Button mOkButton = (Button) findViewById(R.id.okButton);
        mOkButton.setOnClickListener(this);
    }

    /**
     * Four cases: from account info with or without a message, and otherwise with a message
     * (broadcast) or without one (server check).
     */
    private void redirect() {

        if (isFromAccountInfo) {
            if (!AndroidUtils.isTextEmpty(message)) {

                if (mClass == SubscribeMoneyActivity.class) {
                    sendSubMessage(message);
                } else {
                    sendMessage(message);
                }

            }
            finish();
        } else {
            if (!AndroidUtils.isTextEmpty(message)) {
                // finish only marks the activity to close, so the broadcasts below still go out in
                // this same call.
                finish();

                if (mClass == SubscribeMoneyActivity.class) {
                    sendSubMessage(message);
                } else {
                    sendMessage(message);
                }

            } else {
                // The loading view is hidden in the CHECK_PAY_PASSWORD_EXISTS branch of
                // doProcessData.
                showLoading();

                doConnection(CHECK_PAY_PASSWORD_EXISTS);
            }
        }
    }

    /**
     * Carries forwardClass and coinsNum to the next screen; putExtras merges the bundle with the
     * extra already set.
     */
    private void redirectSetPwdPage() { // 跳到设置交易密码的页面
        Intent intent = new Intent(RealNameAuthSuccessActivity.this, AuthenticationConfirmTradePwdActivity.class);
        intent.putExtra("forwardClass", mClass);
        Bundle bundle = new Bundle();
        bundle.putInt("coinsNum", coinsNum);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 普通发送数据
     */
    private void sendMessage(String strMessage) {
        // Receivers of this action read the text under "realNamePwdMsg"; sendSubMessage differs
        // only in action and extra key.
        Intent intentMsg = new Intent();
        intentMsg.setAction("com.mivevio.android.wealth88.ACTION_COINS_CALLBACK");
        intentMsg.putExtra("realNamePwdMsg", strMessage);
        sendBroadcast(intentMsg);
    }

    /**
     * Chosen by redirect only when mClass is SubscribeMoneyActivity; other forward classes go
     * through sendMessage.
     */
    private void sendSubMessage(String strMessage) {
        Intent intentMsg = new Intent();
        intentMsg.setAction("com.mivevio.android.wealth88.SUB_ACTION_COINS_CALLBACK");
        intentMsg.putExtra("SubRealNamePwdMsg", strMessage);
        sendBroadcast(intentMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okButton:
                // The OK button is the only path into redirect and hence into any network request.
                redirect();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        // The type field carries the request code given to doConnection. A type with no case
        // returns the incoming Result unchanged.
        Result result = (Result) obj;

        switch (result.getType()) {
            case CHECK_PAY_PASSWORD_EXISTS:
                // Passes null as the argument; the answer is read back as a User in doProcessData
                // and doErrorData.
                result = mSafetyManage.getPayPasswordExist(null);
                break;
            case 10015:
                result = mRechargeManage.getBankCardList();
                break;
            // Withdraw card list, requested only from handlePayPassword for the withdraw screen.
            case 10011:
                // Created here rather than kept as a field, because only this request needs
                // BankCardManage.
                result = new BankCardManage(this).getAllBankList(0);
                break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;

        switch (result.getType()) {
            case CHECK_PAY_PASSWORD_EXISTS:
                hideLoading();
                // The response data is a User, and only its pay-password flag is used here.
                User user = (User) result.getData();
                boolean isPayPasswordExists = user.isPayPasswordExist();
                handlePayPassword(isPayPasswordExists);
                break;

            case 10015:
                BankCard[] cards3 = (BankCard[]) result.getData();
                // The activity closes right after the card array is handed to the helper, whatever
                // screen the helper opens.
                Commom.GetBanckCardsListLength(cards3, this, "");
                finish();
                break;

            case 10011:
                RechargeWithdrawUtils.openTakeCash((BankCard[]) result.getData(), this, "");
                finish();
                break;
        }

    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        super.doErrorData(obj);
        Result result = (Result) obj;

        switch (result.getType()) {
            // Routes the error response exactly like a success, so its data is also read as a User
            // with the pay-password flag.
            case CHECK_PAY_PASSWORD_EXISTS:
                User user = (User) result.getData();
                boolean isPayPasswordExists = user.isPayPasswordExist();
                handlePayPassword(isPayPasswordExists);
                break;
        }
    }

    /**
     * Without a pay password the user always goes to the set-password page. With one, the branch
     * follows mClass: withdraw and recharge fetch card lists first, and the other known classes
     * open or notify a screen directly and finish.
     */
    private void handlePayPassword(boolean isPayPasswordExists) {
        if (!isPayPasswordExists) {
            redirectSetPwdPage();
        } else {
            if (mClass == NewAccountTakeCashActivity.class) {
                doConnection(10011);
            } else if (mClass == NewAccountRechargeMoneyActivity.class) {
                ILog.x("进入渠道1");
                doConnection(10015);
            } else if (mClass == MyBankCardActivity.class) {
                Intent intentBankCard = new Intent(RealNameAuthSuccessActivity.this, MyBankCardActivity.class);
                startActivity(intentBankCard);
                finish();
            } else if (mClass == SubscribeMoneyActivity.class || mClass == SubscribeDescActivity.class) {
                // This broadcast uses the subscribe action but carries no extra, unlike
                // sendSubMessage.
                Intent intentSer = new Intent();
                intentSer.setAction("com.mivevio.android.wealth88.SUB_ACTION_COINS_CALLBACK");
                sendBroadcast(intentSer);
                finish();
            } else if (mClass == EightCurrencyActivity.class) {
                Intent intent88 = new Intent(RealNameAuthSuccessActivity.this, EightCurrencyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("coinsNum", coinsNum);
                intent88.putExtras(bundle);

                startActivity(intent88);
                finish();
            } else if (mClass == SecuritySettingsActivity.class) {
                Intent intentSecurity = new Intent(RealNameAuthSuccessActivity.this, SecuritySettingsActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward
                // and the activities above it are closed.
                intentSecurity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSecurity);
                finish();
            } else if (mClass == OrderMoneyActivity.class) {
                Intent intentOrder = new Intent(RealNameAuthSuccessActivity.this, OrderMoneyActivity.class);
                intentOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentOrder);
                finish();
            } else {
                finish();
            }
        }
    }

}
