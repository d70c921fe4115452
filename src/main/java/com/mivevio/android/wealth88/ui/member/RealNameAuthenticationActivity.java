/*
 * Collects a real name and ID number on the first of two pager pages, checks them locally and
 * submits them as request 10021; the second page shows highlighted text and a dial button. On
 * success it starts RealNameAuthSuccessActivity. That launch carries the server message, the User
 * just built, and the FromAccountInfo, forwardClass and coinsNum extras copied from this
 * activity's own intent, then this activity finishes. On failure it shows a toast when the
 * response has no message, or a dialog with a service-call link when it has one. The radio
 * buttons, the pager and onPageSelected keep the tab state and the indicator lines in step.
 */
package com.mivevio.android.wealth88.ui.member;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.widget.WhiteBackgroundDialog;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 实名验证
 * 
 * 
 */
public class RealNameAuthenticationActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private SafetyManage mSafetyManage;
    private RadioButton mInlandButton;
    private RadioButton mOtherButton;
    private View mLeftLineView;
    private View mRightLineView;
    private ViewPager mViewPager;
    /**
     * Both fields are set in initInlandView, so they exist only once the first page has been built
     * in initUI.
     */
    private EditText mUserNameEditText;
    private EditText mIdCardEditText;
    /**
     * Created on the first submit and reused afterwards; dismissed in both doProcessData and
     * doErrorData.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Index 0 is the inland page and index 1 the special page, matching setCurrentItem in onClick
     * and the cases in onPageSelected.
     */
    private List<View> viewList;
    /**
     * Built in enterTradePwdPage just before the request, then read by doFetchData and placed in
     * the success bundle.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        mSafetyManage = new SafetyManage(this);
        initUI();
    }

    @Override
    protected void initUI() {
        setCommonTitle(R.string.account_real_name);
        mInlandButton = (RadioButton) findViewById(R.id.inlandButton);
        mInlandButton.setOnClickListener(this);
        mOtherButton = (RadioButton) findViewById(R.id.otherButton);
        mOtherButton.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(this);
        viewList = new ArrayList<View>();
        // The insertion order fixes the page indexes used everywhere else.
        viewList.add(initInlandView());
        viewList.add(initSpecialView());
        // viewList is already filled here, so getCount reports both pages from the first layout
        // pass.
        mViewPager.setAdapter(mAdapter);
        mLeftLineView = findViewById(R.id.leftLineView);
        mRightLineView = findViewById(R.id.rightLineView);

    }

    private View initInlandView() {
        View mInlandView = LayoutInflater.from(this).inflate(R.layout.layout_inland, null);
        mUserNameEditText = (EditText) mInlandView.findViewById(R.id.userNameEditText);
        mIdCardEditText = (EditText) mInlandView.findViewById(R.id.idcardEditText);

        // Prefills the form only when both "autonym" and "idCard" are non-empty; otherwise both
        // fields stay blank.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String autonym = bundle.getString("autonym");
            String idCard = bundle.getString("idCard");

            if (!AndroidUtils.isTextEmpty(autonym) && !AndroidUtils.isTextEmpty(idCard)) {
                mUserNameEditText.setText(autonym);
                mIdCardEditText.setText(idCard);
            }
        }

        Button mNextButton = (Button) mInlandView.findViewById(R.id.nextButton);
        mNextButton.setOnClickListener(this);
        return mInlandView;
    }

    private View initSpecialView() {
        View mSpecialView = LayoutInflater.from(this).inflate(R.layout.layout_special_area, null);
        TextView mSpecialContentTextView = (TextView) mSpecialView.findViewById(R.id.specialContentTextView);
        SpannableString mSpannableString = new SpannableString(getString(R.string.special_content));
        // The character ranges [3,27) and [31,35) of the resource string get the color. The
        // offsets are fixed, so the string must be at least 35 characters long or setSpan throws
        // IndexOutOfBoundsException.
        mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.center_user_name)), 3, 27,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.center_user_name)), 31, 35,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpecialContentTextView.setText(mSpannableString);

        Button mPhoneButton = (Button) mSpecialView.findViewById(R.id.phoneButton);
        mPhoneButton.setOnClickListener(this);
        return mSpecialView;
    }

    /**
     * Checks run in order: empty name, empty ID, name characters, ID format. The first failure
     * shows a toast and stops. Both inputs are trimmed, and the ID is upper-cased before storing,
     * so a trailing x becomes X.
     */
    private void enterTradePwdPage() {
        String mUserName = mUserNameEditText.getText().toString().trim();
        String mCardNum = mIdCardEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mUserName)) {
            Commom.pubUpToastTip("真实姓名不能为空", this);

        } else if (TextUtils.isEmpty(mCardNum)) {
            Commom.pubUpToastTip("身份证号不能为空", this);
        } else {

            boolean bUsername = Commom.verifyRealName(mUserName);
            if (!bUsername) {
                Commom.pubUpToastTip("不允许输入特殊字符", this);
            } else {

                boolean bCardNum = Commom.validId18(mCardNum);
                if (!bCardNum) {
                    Commom.pubUpToastTip("身份证号格式错误", this);
                    return;
                } else {
                    String strCardNum = mCardNum.toUpperCase();
                    mUser = new User();
                    mUser.setRealName(mUserName);
                    mUser.setIdCardNumber(strCardNum);

                    // The progress dialog is skipped while finishing, but the request below is
                    // still sent.
                    if (!isFinishing()) {
                        if (mProgressDialog == null) {
                            mProgressDialog = AndroidUtils.showDialog(this, getString(R.string.common_loading));
                        } else {
                            mProgressDialog.show();
                        }

                    }

                    doConnection(10021);

                }

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                enterTradePwdPage();

                break;
            case R.id.inlandButton:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.otherButton:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.phoneButton:

                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getString(R.string.member_custom_line_num)));
                startActivity(intent);

                break;

        }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {

            case 10021:
                // Sends the mUser built in enterTradePwdPage, so this type is only valid after a
                // successful local check.
                result = mSafetyManage.authentication(mUser);
                break;
        }

        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {

            case 10021:

                if (!isFinishing()) {
                    mProgressDialog.dismiss();
                }
                String strMessage = result.getMsg();

                Intent intent = new Intent(this, RealNameAuthSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("message", strMessage);
                // Defaults to false when the caller did not set it, which sends the success screen
                // down its non-account-info branch.
                boolean mFromAccountInfo = getIntent().getBooleanExtra("FromAccountInfo", false);
                bundle.putBoolean("FromAccountInfo", mFromAccountInfo);
                bundle.putParcelable("user", mUser);
                // Copied only when present; if absent, the success screen's mClass stays null and
                // its routing ends in finish.
                Serializable classObj = getIntent().getSerializableExtra("forwardClass");

                if (classObj != null) {
                    bundle.putSerializable("forwardClass", (Class) classObj);

                }
                // Defaults to 0 when missing and is always written, so the next screen always
                // finds the key.
                int coinsNum = getIntent().getIntExtra("coinsNum", 0);
                bundle.putInt("coinsNum", coinsNum);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();

                break;

        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        // Any failed request closes the dialog. The message text itself is never shown; only
        // whether it is empty picks the toast or the dialog.
        if (!isFinishing()) {
            mProgressDialog.dismiss();
        }

        Result result = (Result) obj;
        if (TextUtils.isEmpty(result.getMsg())) {
            Toast.makeText(this, R.string.request_data_fail, Toast.LENGTH_SHORT).show();
        } else {
            AuthenticationDialog();
        }

    }

    /****************************** viewpager setting ***********************************************************************************************/

    private PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));

            return viewList.get(position);
        }

    };

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:

                mInlandButton.setChecked(true);
                mLeftLineView.setVisibility(View.VISIBLE);
                mRightLineView.setVisibility(View.INVISIBLE);

                break;
            case 1:

                // Leaving the input page hides the soft keyboard, which may still be open from the
                // name or ID field.
                InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(mViewPager.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                mOtherButton.setChecked(true);
                mLeftLineView.setVisibility(View.INVISIBLE);
                mRightLineView.setVisibility(View.VISIBLE);

                break;

        }

    }

    /**
     * Builds the failure dialog from a layout. The service line opens the dialer, and the whole
     * content view acts as a close area.
     */
    public void AuthenticationDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_authentication, null);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        TextView tvServiceTe = (TextView) view.findViewById(R.id.tv_service_tel);
        tvServiceTe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
            }
        });
        final WhiteBackgroundDialog builder = new WhiteBackgroundDialog(this, view);
        builder.show();

        // touching anywhere in the dialog content closes it
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                builder.cancel();

                // Returning true consumes the touch, so no further handling runs after cancel.
                return true;
            }
        });

    }

}
