/*
 * Shows the amount just recharged, read as a double from the "rechargeMoney" extra and formatted
 * by CharSequenceFormatUtils, and offers two ways out. One button opens AccountMoneyDetailActivity
 * on its recharge list, the other returns to MainActivity with a "scoreId" extra. Both paths
 * finish this screen, so Back from the next screen does not land here again.
 */
package com.mivevio.android.wealth88.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;

/**
 * 充值成功界面
 */
public class AccountRechargeSuccActivity extends BaseActivity {
    private static final String TAG = "AccountRechargeSuccActivity";
    private Button mBtnLookRechargeRecord;
    private Button mBtnBack;
    private TextView mTvMoneyValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.account_recharge_succ);
        initUI();
    }

    @Override
    protected void initUI() {
        // The shared title set here stands in for the window title hidden in onCreate.
        setCommonTitle(R.string.bank_recharge_succ_one);
        mBtnLookRechargeRecord = (Button) this.findViewById(R.id.btn_account_recharge_record);
        // Both buttons use this activity as listener, so their taps arrive in onClick and are told
        // apart by view id.
        mBtnLookRechargeRecord.setOnClickListener(this);

        mBtnBack = (Button) this.findViewById(R.id.btn_succ_back);
        mBtnBack.setOnClickListener(this);
        mTvMoneyValue = (TextView) this.findViewById(R.id.tv_money_value);
        Intent intent = getIntent();
        if (intent != null) {
            if (String.valueOf(intent.getExtras().getDouble("rechargeMoney")) != null) {
                // Bundle.getDouble yields 0.0 when the key is absent, so a missing amount is shown
                // as a formatted zero rather than left blank.
                double money = intent.getExtras().getDouble("rechargeMoney");
                mTvMoneyValue.setText(CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(), money));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_account_recharge_record:
                // 转入资金明细界面
                Intent intentRecharge = new Intent(AccountRechargeSuccActivity.this, AccountMoneyDetailActivity.class);
                // SWITCH_POSITION picks which list the money detail screen opens on. 2 is the
                // recharge list; the take-cash success screen passes 1.
                intentRecharge.putExtra("SWITCH_POSITION", 2);
                startActivity(intentRecharge);
                // Finishing here drops this screen from the back stack once the detail list opens.
                finish();
                break;
            case R.id.btn_succ_back:
                // 返回账户首页
                Intent intentAsset = new Intent(AccountRechargeSuccActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("scoreId", "1103");
                intentAsset.putExtras(bundle);
                startActivity(intentAsset);
                // Same as the other branch: this screen is closed once MainActivity is started.
                finish();
                break;
        }
    }

    @Override
    public Result doFetchData(Object type) throws Exception {
        // No data is loaded for this screen, so every request type gets null.
        return null;
    }

}
