/*
 * Confirms a submitted withdrawal by showing the amount and the expected arrival time taken from
 * the FeeInfo in the "feeInfo" extra. When that extra is absent the layout's own texts stay as
 * they are. The confirm button returns to MainActivity, and the record button opens
 * AccountMoneyDetailActivity on its withdrawal list. Both buttons close this screen after starting
 * the next one.
 */
package com.mivevio.android.wealth88.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.FeeInfo;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;

/**
 * <pre>
 *   提现提交成功
 */
public class AccountTakeCashSuccActivity extends BaseActivity {
    private static final String TAG = "AccountTakeCashSuccActivity";
    private Button mBtnLookTakCashRecord;
    private Button mBtnTakeCashSuccConfirm;
    private TextView mTvTakeCashMoney, mTvTakeCashFee, mTvWorkingDay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, as Android refuses feature
        // requests once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.account_take_cash_succ);
        initUI();
    }
    @Override
    protected void initUI() {
        setCommonTitle(R.string.account_take_cash_succ);
        mTvTakeCashMoney = (TextView) this.findViewById(R.id.tv_take_cash_money);
        mTvTakeCashFee = (TextView) this.findViewById(R.id.tv_take_cash_fee_info);
        mTvWorkingDay = (TextView) this.findViewById(R.id.tv_take_cash_money_time);
        mBtnLookTakCashRecord = (Button) this.findViewById(R.id.btn_take_cash_record);
        mBtnLookTakCashRecord.setOnClickListener(this);
        mBtnTakeCashSuccConfirm = (Button) this.findViewById(R.id.btn_take_cash_succ_confirm);
        // Both buttons send their taps to this activity's onClick, which tells them apart by view
        // id.
        mBtnTakeCashSuccConfirm.setOnClickListener(this);
        //获取传递过来的提现信息
        Intent intent = getIntent();
        if (intent != null) {
            //获取费率对象表示和提现额度
            FeeInfo feeInfo = (FeeInfo) intent.getSerializableExtra("feeInfo");
            if (feeInfo != null) {
                //提现资金
                String strfactMoney = feeInfo.getMoney() + getString(R.string.my_yuan);
                mTvTakeCashMoney.setText(strfactMoney);
                //预计到账时间
                String strWorkingDay = feeInfo.getWorkingDay();
                // A null or whitespace-only time leaves the layout's default text; otherwise the
                // text is parsed as HTML, so markup in it is shown styled instead of as raw tags.
                if (strWorkingDay != null && !"".equals(strWorkingDay.trim())) {
                    mTvWorkingDay.setText(Html.fromHtml(strWorkingDay));
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_cash_succ_confirm:
                //返回主界面
                Intent intentMain = new Intent(this, MainActivity.class);
                Bundle bundleMain = new Bundle();
                bundleMain.putString("accountInfo", "1101");
                startActivity(intentMain);
                // Finishing means Back from MainActivity does not reopen this confirmation.
                finish();
                break;
            case R.id.btn_take_cash_record:
                //切换到提现记录
                Intent intent = new Intent(this, AccountMoneyDetailActivity.class);
                // 1 opens the detail screen on the withdrawal record list; the recharge success
                // screen passes 2 for its list.
                intent.putExtra("SWITCH_POSITION", 1);
                startActivity(intent);
                // This screen is closed as well, so leaving the record list does not come back
                // here.
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public Result doFetchData(Object type) throws Exception {
        // This screen loads nothing, so every request type gets null.
        return null;
    }

}
