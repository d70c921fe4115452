/*
 * Asks the user for a six-character payment password and uses it to submit the score-product
 * exchange passed in the launching intent's "scoreRecord" extra. Tapping confirm checks the input,
 * stores it in mPayPwd and starts request type 4. doFetchData answers that type by calling
 * ScoreManage.exchange with the record and password. doProcessData then opens IntegralSucc with
 * the points used, reports an "exchange_score_succ" event with product name, points and quantity,
 * and closes this screen. The forget-password row opens the trade-password recovery screen
 * instead.
 */
package com.mivevio.android.wealth88.ui.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ScoreManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.ScoreProduct;
import com.mivevio.android.wealth88.model.ScoreRecord;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.util.Commom;

import java.util.HashMap;

public class SecurityValidate extends BaseActivity {

    private static final String TAG = "SecurityValidate";

    private RelativeLayout mRlForgetPwd;
    private EditText mEtScorePwd;
    private Button mBtnConfirmExchange;

    private ScoreManage mScoreManage;
    /**
     * Exchange target read from the intent; both the exchange call and the statistics event read
     * it.
     */
    private ScoreRecord mScoreRecord;

    /**
     * Captured when confirm is tapped, so the request sends the text the user had at that moment
     * rather than later edits.
     */
    private String mPayPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_security_validate);

        initUI();
    }

    @Override
    protected void initUI() {
        setCommonTitle(R.string.integral_security_validate);
        mScoreManage = new ScoreManage(this);

        // forget
        mRlForgetPwd = (RelativeLayout) findViewById(R.id.rl_integral_forget_pwd);
        mRlForgetPwd.setOnClickListener(this);
        mEtScorePwd = (EditText) findViewById(R.id.et_integral_pwd);
        // exchange
        mBtnConfirmExchange = (Button) findViewById(R.id.btn_confirm_exchange);
        mBtnConfirmExchange.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            mScoreRecord = intent.getExtras().getParcelable("scoreRecord");
        }
    }

    @Override
    public Result doFetchData(Object object) throws Exception {
        Result result = (Result) object;
        switch (result.getType()) {
        case 4:
            result = mScoreManage.exchange(mScoreRecord, mPayPwd);
            break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object object) throws Exception {
        Result result = (Result) object;
        switch (result.getType()) {
        case 4:
            // The returned record supplies the points shown on the success screen; when it is null
            // the "useScore" extra is simply left off.
            ScoreRecord sr = (ScoreRecord) result.getData();
            Intent intent = new Intent(this, IntegralSucc.class);
            if (sr != null) {
                intent.putExtra("useScore", sr.getPoint() + "");
            }
            startActivity(intent);

            // UM statistics
            HashMap<String, String> map = new HashMap<String, String>();
            // The statistics use the record passed into this screen, not the one returned by the
            // server.
            ScoreProduct sp = mScoreRecord.getScoreProduct();
            map.put("product_name", sp.getName());
            map.put("score", sp.getPoint() + "");
            map.put("num", mScoreRecord.getNum());
            onEvent("exchange_score_succ", map);
            
            // Finishing after startActivity removes this form from the back stack, so going back
            // from the success screen skips it.
            finish();
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /* 忘记密码 */
        case R.id.rl_integral_forget_pwd:
            forgetPwd();
            break;
        /* 确认兑换 */
        case R.id.btn_confirm_exchange:
            confirmPayMoney();
            break;
        }
    }
    
    /** 忘记密码 */
    private void forgetPwd() {
        Intent intent = new Intent(this, FindTradePassword2Activity.class);
        startActivity(intent);
    }

    /** 确认兑换 */
    private void confirmPayMoney() {
        mPayPwd = mEtScorePwd.getText().toString();
        // Empty and wrong-length input each get their own toast and stop before any request; for
        // example "12345" fails the length check while "123456" reaches doConnection(4).
        if (TextUtils.isEmpty(mPayPwd)) {
            Commom.pubUpToastTip(R.string.recharge_pwd_is_not_null, this);
            return;
        }
        if (6 != mPayPwd.length()) {
            Commom.pubUpToastTip(R.string.recharge_pwd_is_six_num, this);
            return;
        }
        doConnection(4);
    }
}
