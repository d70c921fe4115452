/*
 * Shows the failed-application result with one button that reopens the application form and closes
 * this screen, so going back from the form does not land here again. It issues no requests:
 * doFetchData returns null and doProcessData only defers to the base class.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * 报名失败
 */
public class FinancialPlannerApplyFailedActivity extends BaseActivity {
    
    private static final String TAG  = "FinancialPlannerApplyFailedActivity";
    
    private Button mBtnAgainApply;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_financial_planner_apply_failed);
        initUI();
    }
    
    @Override
    protected void initUI() {
        setCommonTitle(R.string.cafp_apply_result);
        mBtnAgainApply = (Button)findViewById(R.id.btn_again_apply);
        mBtnAgainApply.setOnClickListener(this);
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        super.doProcessData(obj);
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_again_apply:
                // A new form instance is started rather than returning to an earlier one, so the
                // user begins with a fresh form.
                Intent intent = new Intent(this, FinancialPlannerApplyActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    
    
    
}
