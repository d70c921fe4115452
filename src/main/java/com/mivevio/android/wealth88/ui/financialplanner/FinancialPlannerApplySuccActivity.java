/*
 * Shows the successful-application result; its only action is the return button, which finishes
 * this screen. The apply form has already finished itself before opening this one, so finishing
 * returns to the screen beneath the form. No data is loaded, since doFetchData returns null.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * 报名成功
 */
public class FinancialPlannerApplySuccActivity extends BaseActivity {
    
    private static final String TAG  = "FinancialPlannerApplySuccActivity";
    
    private Button mBtnReturnHomepage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_financial_planner_apply_succ);
        initUI();
    }
    
    @Override
    protected void initUI() {
        setCommonTitle(R.string.cafp_name);
        mBtnReturnHomepage = (Button) findViewById(R.id.btn_return_home_page);
        mBtnReturnHomepage.setOnClickListener(this);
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
            case R.id.btn_return_home_page:
                // Plain finish is enough because the apply form is no longer on the back stack
                // beneath this screen.
                finish();
                break;
        }
    }

}
