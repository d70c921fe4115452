/*
 * Test screen that loads a scratch layout and handles two click targets: one opens a fixed product
 * detail page and one opens a main category page. Its fetch callback simulates a slow request of
 * type 1 by sleeping five seconds, and its process and error callbacks hide the loading dialog
 * before deferring to BaseActivity.
 */
package com.mivevio.android.wealth88.zzz;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.ILog;

public class TestLayoutActivity extends BaseActivity {
    private Button mButton;
    private LinearLayout mLlPresentInfo;
    private TextView mTvCoinsValue;
    private TextView mTvInvestTime;
    private TextView mTvYly;
    private TextView mTvCouponValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// This must come before setContentView, because Android rejects window feature requests once
// content is set.
requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_con_tmp);
        initUI();
    }

    @Override
    protected void initUI() {
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        // Type 1 blocks this call for five seconds to mimic a slow request. Returning null leaves
        // the outcome to how BaseActivity handles a null Result.
        Result result = (Result) obj;
        switch (result.getType()) {
            case 1:
                ILog.m("doFetchData 1 ");
                Thread.sleep(5000);
                break;
        }
        return null;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 1:
                ILog.m("doProcessData 1 ");
                // The dialog is hidden here and in the error callback, so it closes whether the
                // simulated request succeeds or fails.
                hideLoading();
                break;
        }
        super.doProcessData(obj);
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 1:
                ILog.m("doErrorData 1 ");
                hideLoading();
                break;
        }
        super.doErrorData(obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_product_info:
                //查看产品详情
                ActivitySwitcher.getInstance().gotoNewProductDeatilActivity(this, null,
                        722, getResources().getString(R.string.new_user_tiyanbiao),
                        10);
                break;
            case R.id.btn_perfect_info:
                //用户完善信息
                ActivitySwitcher.getInstance().gotoMainCategory(this, 1);
                break;
            default:
                break;
        }
    }
}
