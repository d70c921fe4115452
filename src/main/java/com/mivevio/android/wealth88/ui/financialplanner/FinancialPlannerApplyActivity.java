/*
 * Collects a financial-planner application: it loads the user's name and phone for display, lets
 * the user pick a province and then a city from resource arrays, takes an email and address, and
 * submits them once every check passes. Clicks go through onClick. Requests start with
 * doConnection and are handled in two steps: doFetchData gets a Result and doProcessData applies
 * it to the views. The province choice sets mProvinceId, which the city picker needs before it
 * will open. A successful submission opens the success screen and closes this one.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.cafp.CafpManager;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 申请成为理财师
 */
public class FinancialPlannerApplyActivity extends BaseActivity implements OnDataListener {
    
    private static final String TAG = "FinancialPlannerApplyActivity";
    
    private EditText mEtEmail;
    private EditText mEtAddress;
    private CheckBox mCbCafpProtocol;
    private Button mBtnApply;
    private TextView mTvProvince;
    private TextView mTvCity;
    
    /**
     * Built on the first province tap and reused afterwards, so its item list and listener are set
     * only once.
     */
    private AlertDialog.Builder mProvinceDialog;
    /**
     * Built once, but its items and listener are replaced on every show so the list matches the
     * province chosen last.
     */
    private AlertDialog.Builder mCityDialog;
    
    /**
     * Written both by the picker listeners and by checkInput, which re-reads the displayed text
     * before submitting.
     */
    private String provinceStr;
    private String cityStr;
    /**
     * Array resource id of the chosen province's cities. -1 means no province is picked yet, and
     * showCityDialog then refuses to open.
     */
    private int mProvinceId = -1;
    
    private TextView mTvProtocolOne;
    private TextView mTvProtocolTwo;
    
    private TextView mTvName;
    private TextView mTvPhone;
    
    private AccountManage mAccountManage;
    private FinanceManage mFinanceManage;
    
    /**
     * Request type for loading the user profile; the submit request uses type 2013 instead.
     */
    private static final int TASK_USER_INFO = 2;
    /**
     * Filled by checkInput only after every field passes, then read by doFetchData for the submit
     * request.
     */
    private CafpManager mCafpManager;
    private RelativeLayout mRlCity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_financial_planner_apply);
        initUI();
    }
    
    @Override
    protected void initUI() {
        mFinanceManage = new FinanceManage(this);
        mAccountManage = new AccountManage(this);
        
        setCommonTitle(R.string.cafp_name);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mRlCity = (RelativeLayout) findViewById(R.id.rl_city);
        mRlCity.setOnClickListener(this);
        mTvProvince = (TextView) findViewById(R.id.tv_province);
        mTvProvince.setOnClickListener(this);
        
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvCity.setOnClickListener(this);
        
        mTvProtocolOne = (TextView) findViewById(R.id.tv_cafp_protocol);
        mTvProtocolOne.setOnClickListener(this);
        mTvProtocolTwo = (TextView) findViewById(R.id.tv_cafp_protocol_one);
        mTvProtocolTwo.setOnClickListener(this);
        mCbCafpProtocol = (CheckBox) findViewById(R.id.cb_cafp_protocol);
        
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mBtnApply = (Button) findViewById(R.id.btn_apply);
        mBtnApply.setOnClickListener(this);
        //加载用户数据
        doConnection(TASK_USER_INFO);
        
    }
    
    @Override
    public Result doFetchData(Object obj) throws Exception {
        // Dispatches on the request type, using the same codes passed to doConnection; any other
        // type returns the incoming Result unchanged.
        Result result = (Result) obj;
        switch (result.getType()) {
            case TASK_USER_INFO:
                result = mAccountManage.getUserInfo(null);
                break;
            case 2013:
                // Sends the data gathered by checkInput; mCafpManager is set just before
                // ConfirmCafp starts this request.
                result = mFinanceManage.applyCAFP(mCafpManager);
                break;
        
        }
        
        return result;
    }
    
    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case TASK_USER_INFO:
                // When no profile comes back, the name and phone views keep their layout text.
                User user = (User) result.getData();
                if (user != null) {
                    mTvName.setText(user.getRealName());
                    mTvPhone.setText(user.getPhoneNew());
                }
                break;
            case 2013:
                // Finishing after starting the success screen keeps the filled form off the back
                // stack.
                Intent intent = new Intent(this, FinancialPlannerApplySuccActivity.class);
                startActivity(intent);
                finish();
                break;
        
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_province:
                showProvinceDialog();
                break;
            case R.id.tv_city:
                showCityDialog(mProvinceId);
                break;
            // Tapping the whole city row opens the province picker, not the city picker, so the
            // user passes through the province choice from here.
            case R.id.rl_city:
                showProvinceDialog();
                break;
            case R.id.tv_cafp_protocol:
                ActivitySwitcher.getInstance().gotoWebActivity(this,
                    getString(R.string.cafp_adviser_protocol_name),
                    "http://m.planner.example/new/adviser.html#adviser_agreement", false, "", null);
                break;
            case R.id.tv_cafp_protocol_one:
                ActivitySwitcher.getInstance().gotoWebActivity(this,
                    getString(R.string.cafp_confident_protocol_name),
                    "http://m.planner.example/new/adviser.html#adviser_confidentiality-agreement", false, "", null);
                break;
            case R.id.btn_apply:
                // checkInput shows its own toast on failure, so nothing more is needed when it
                // returns false.
                boolean bFlag = checkInput();
                if (bFlag) {
                    ConfirmCafp();
                }
                break;
        }
    }
    
    /**
     * Checks fields in a fixed order and reports only the first problem as a toast: province,
     * city, empty email, empty address, email format, address length, then the agreement box. Only
     * when all pass does it build mCafpManager and return true. For example, an address trimmed to
     * "Main" (4 characters) fails the length check even with a valid email.
     */
    private boolean checkInput() {
        boolean valid = false;
        provinceStr = mTvProvince.getText().toString().trim();
        cityStr = mTvCity.getText().toString().trim();
        String emailStr = mEtEmail.getText().toString().trim();
        String addressStr = mEtAddress.getText().toString().trim();
        String defaultProvice = getString(R.string.please_select_province);
        String defaultCity = getString(R.string.please_select_city);
        // The pickers leave the placeholder text in place until a choice is made, so matching it
        // means nothing was chosen.
        if (defaultProvice.equals(provinceStr)) {
            Commom.pubUpToastTip(R.string.please_select_province_two, this);
        } else if (defaultCity.equals(cityStr)) {
            Commom.pubUpToastTip(R.string.please_select_city_one, this);
        } else if (AndroidUtils.isTextEmpty(emailStr)) {
            Commom.pubUpToastTip(R.string.shipping_email_not_null, this);
        } else if (AndroidUtils.isTextEmpty(addressStr)) {
            Commom.pubUpToastTip(R.string.shipping_address_not_null_one, this);
        } else if (!Commom.isEmail(emailStr)) {
            Commom.pubUpToastTip(R.string.shipping_email_error, this);
        } else if (addressStr.length() < 5) {
            Commom.pubUpToastTip(R.string.shipping_address_length_error, this);
        } else if (!mCbCafpProtocol.isChecked()) {
            Commom.pubUpToastTip(R.string.must_agree, this);
        } else {
            mCafpManager = new CafpManager();
            mCafpManager.setEmail(emailStr);
            mCafpManager.setProvince(provinceStr);
            mCafpManager.setCity(cityStr);
            mCafpManager.setAddress(addressStr);
            valid = true;
        }
        return valid;
    }
    
    private void ConfirmCafp() {
        doConnection(2013);
    }
    
    /**
     * Choosing item which shows that province name and takes the city array id at the same index
     * in Commom.mCityArray2, so that table and the province array must keep the same length and
     * order.
     */
    private void showProvinceDialog() {
        if (mProvinceDialog == null) {
            mProvinceDialog = new AlertDialog.Builder(this);
            mProvinceDialog.setTitle(R.string.select_province);
            mProvinceDialog.setSingleChoiceItems(R.array.array_province_item, 0,
                new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        provinceStr = getResources().getStringArray(R.array.array_province_item)[which];
                        mTvProvince.setText(provinceStr);
                        
                        // The city is reset to its placeholder only when the province really
                        // changes; re-picking the same province keeps the chosen city. On the
                        // first pick mProvinceId is -1, so the city is always reset.
                        if (mProvinceId != Commom.mCityArray2[which]) {
                            mTvCity.setText(R.string.please_select_city);
                        }
                        mProvinceId = Commom.mCityArray2[which];
                        
                    }
                });
        }
        // Skips showing a dialog once the activity is finishing.
        if (!isFinishing()) {
            mProvinceDialog.show();
        }
    }
    
    /**
     * arrayId is the resource id stored in mProvinceId; the selected city name is read back from
     * that same array by index.
     */
    private void showCityDialog(final int arrayId) {
        
        if (-1 != arrayId) {
            if (mCityDialog == null) {
                mCityDialog = new AlertDialog.Builder(this);
                mCityDialog.setTitle(R.string.select_city);
            }
            mCityDialog.setSingleChoiceItems(arrayId, 0, new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cityStr = getResources().getStringArray(arrayId)[which];
                    mTvCity.setText(cityStr);
                }
            });
            if (!isFinishing()) {
                mCityDialog.show();
            }
        } else {
            // No province chosen yet, so the user is asked to pick one first.
            Commom.pubUpToastTip(R.string.please_select_province_one, this);
        }
    }
    
}
