/*
 * Displays the time, amount, remaining balance and remark of a Currency88 record received as the
 * extra "currency", under a common title whose back icon finishes the activity. onCreate must call
 * init before initUI, because init copies the record's fields into the string fields that initUI
 * writes into the text views. No data is fetched: doFetchData returns null.
 */
package com.mivevio.android.wealth88.ui.eightcurrency;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Currency88;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.ILog;

public class EightCurrencyItemDetailActivity extends BaseActivity {
    private ImageView mIvLeft;

    private TextView mTvTime,mTvNum,mTvRemain,mTvRemark;

    private Currency88 currency;

    /**
     * Text copied from the record in init and written to the views in initUI.
     */
    private String time,nums,remainNum,remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eight_currency_item_detail);
        init();
        initUI();
    }

    private void init(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, init returns at once and leaves the record and all four text fields
        // unset.
        if(bundle == null || bundle.isEmpty()){
            return;
        }
        currency = (Currency88) bundle.getParcelable("currency");
        time = currency.getDateHour();
        ILog.m("time="+time);
        nums = currency.getPriceString();
        remainNum = currency.getBalance();
        remark = currency.getDirections();
    }

    @Override
    protected void initUI() {
        setCommonTitle(getResources().getString(R.string.eight_coins_detail));
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        // The activity itself handles the click; onClick finishes on iv_left and ignores every
        // other id.
        mIvLeft.setOnClickListener(this);

        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvNum = (TextView) findViewById(R.id.tv_nums);
        mTvRemain = (TextView) findViewById(R.id.tv_remain);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);

        mTvTime.setText(time);
        mTvNum.setText(nums);
        mTvRemain.setText(remainNum);
        mTvRemark.setText(remark);
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
