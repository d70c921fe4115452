/*
 * Shows a confirmation screen after a subscription, built from a serialized Bill passed in the
 * launching intent under the key "bill". When the bill is present, a refresh broadcast is sent and
 * the text views are filled with the name, the count, two split amounts, the price, the total
 * interest and the interest time. Clicks close the screen, open MainActivity or open
 * MyAccountInvestmentManagerActivity. No data is fetched: doFetchData returns null.
 */
package com.mivevio.android.wealth88.ui.product.shengxinbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.account.MyAccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.ILog;

public class SxbSubscribeSuccActivity extends BaseActivity{

    private ImageView mIvLeft;
    private TextView mTvRight;
    private TextView mTvProductName;//产品名称
    private TextView mTvSuccess;
    private TextView mTvJiner1;
    private TextView mTvChanpin4;
    private FrameLayout mFlCiecle;
    private TextView mTvProduct3;
    private TextView mTvProduct4;
    private TextView mTvMoney;
    private TextView mTvBenefit;
    private TextView mTvDate;
    private Button mBtnLook;
    private TextView mTvCenter;
    /**
     * Null when the intent carries no "bill" extra; in that case every view keeps its layout
     * default text.
     */
    private Bill mBill;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because the findViewById lookups in initUI only
        // find views after setContentView.
        setContentView(R.layout.sxb_subscribe_succ);
        initUI();

    }

    @Override
    protected void initUI(){
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvProductName = (TextView) findViewById(R.id.sxb_sub_product_name);
        mTvSuccess = (TextView) findViewById(R.id.sxb_tv_success);
        mTvJiner1 = (TextView) findViewById(R.id.tv_jiner1);
        mTvChanpin4 = (TextView) findViewById(R.id.tv_jiner2);
        mFlCiecle = (FrameLayout) findViewById(R.id.fl_ciecle);
        mTvProduct3 = (TextView) findViewById(R.id.tv_product3);
        mTvProduct4 = (TextView) findViewById(R.id.tv_product4);
        mTvMoney = (TextView) findViewById(R.id.sxb_sub_tv_money);
        mTvBenefit = (TextView) findViewById(R.id.sxb_sub_benefit);
        mTvDate = (TextView) findViewById(R.id.sxb_sub_date);
        mBtnLook = (Button) findViewById(R.id.sxb_btn_look);

        // The activity listens to all three clickable views, and onClick tells them apart by view
        // id.
        mIvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mBtnLook.setOnClickListener(this);
        setCommonTitle(getResources().getString(R.string.sub_succ_share_one));
        mTvRight.setText(getResources().getString(R.string.clsa_finish));

        // getSerializableExtra returns null if the key is absent, which the check below handles.
        mBill =  (Bill)getIntent().getSerializableExtra("bill");
        if(mBill != null) {
            // The broadcast is sent only when a bill arrived, and again on every pass through
            // initUI with a bill.
            sendRequestImessageBroadcast();
            mTvProductName.setText(mBill.getName());
            String s = getResources().getString(R.string.sxb_sub_success);
            // String.format fills the placeholder in the sxb_sub_success resource with the count.
            // Extra arguments are ignored if the resource has no placeholder.
            String s2 = String.format(s, mBill.getCount());
            mTvSuccess.setText(s2);
            // pType 2 and 1 swap the circle drawable and the order of the two amount rows. With 2,
            // the first row shows the sxb_zdy label and the getMoneyZDY amount; with 1, it shows
            // sxb_jyb and getMoneyJYB. Any other value leaves these four views and the circle
            // unchanged.
            if(mBill.getpType() == 2){
                ILog.m("productType==2");
                mFlCiecle.setBackgroundResource(R.drawable.sxb_w_circle);
                mTvProduct3.setText(getResources().getString(R.string.sxb_zdy));
                mTvProduct4.setText(getResources().getString(R.string.sxb_jyb));
                // The amounts arrive as strings and are parsed with Double.valueOf. A non-numeric
                // string throws NumberFormatException, which nothing here catches.
                mTvJiner1.setText("￥"+CharSequenceFormatUtils.formatWithTwoDicimal(Double.valueOf(mBill.getMoneyZDY())));
                mTvChanpin4.setText("￥"+CharSequenceFormatUtils.formatWithTwoDicimal(Double.valueOf(mBill.getMoneyJYB())));
            }else if(mBill.getpType() == 1){
                ILog.m("productType==1");
                mFlCiecle.setBackgroundResource(R.drawable.sxb_j_circle);
                mTvProduct3.setText(getResources().getString(R.string.sxb_jyb));
                mTvProduct4.setText(getResources().getString(R.string.sxb_zdy));
                mTvJiner1.setText("￥"+CharSequenceFormatUtils.formatWithTwoDicimal(Double.valueOf(mBill.getMoneyJYB())));
                mTvChanpin4.setText("￥"+CharSequenceFormatUtils.formatWithTwoDicimal(Double.valueOf(mBill.getMoneyZDY())));
            }
            // Price is already a double, so it is formatted without parsing.
            double mValue = mBill.getPrice();
            mTvMoney.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(mValue));
            String totalInterest = mBill.getTotalInterest();
            // Total interest is a string, parsed the same way as the split amounts before
            // formatting.
            mTvBenefit.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(Double.valueOf(totalInterest)));
            mTvDate.setText(mBill.getInterestTime());
        }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception{
        // Null means this screen performs no background fetch.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Returns to whatever screen is below this one in the back stack.
                finish();
                break;
            case R.id.tv_right:
                // Opens the main screen and then finishes, so this confirmation is not left in the
                // back stack.
                Intent intentRight = new Intent(this, MainActivity.class);
                startActivity(intentRight);
                this.finish();
                break;
            case R.id.sxb_btn_look:
                // Opens the investment manager and finishes this screen, as the right button does.
                Intent intentDetail = new Intent(this, MyAccountInvestmentManagerActivity.class);
                startActivity(intentDetail);
                this.finish();
                break;
            default:
                break;
        }
    }

    private void sendRequestImessageBroadcast() {
        // An implicit broadcast with no target package; only receivers registered for this exact
        // action string get it.
        Intent intent = new Intent("com.mivevio.android.wealth88.ACTION_IMESSAGE_NOW_REFRESH");
        sendBroadcast(intent);
    }
}
