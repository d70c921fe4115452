/*
 * Displays the reset-password screen with no window title bar. initUI finds the back image, the
 * header text and the end button, and registers this activity as the click listener for the image
 * and the button. onClick finishes the activity only for the back image; any other id, the end
 * button's included, reaches the default branch and does nothing.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.YMActivity;

public class ResetPwdActivity extends YMActivity implements View.OnClickListener{
	
	private static final String TAG = "ResetPwdActivity";
	private ImageView mIvLeft;
	private TextView mTvCenter;
	private Button mBtnResetPwdEnd;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Android requires requestWindowFeature to be called before setContentView; calling it
	    // afterwards throws an exception.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.reset_pwd);
	    initUI();
    }
	
	private void initUI(){
		mIvLeft = (ImageView)findViewById(R.id.iv_left);//返回
		mIvLeft.setImageResource(R.drawable.click_img_back_selector);
		mIvLeft.setOnClickListener(this);
		
		mTvCenter = (TextView)findViewById(R.id.tv_center);//标题
		mTvCenter.setText(getString(R.string.login_reset_pwd));
    	
		mBtnResetPwdEnd = (Button)findViewById(R.id.btn_reset_pwd_end);
		mBtnResetPwdEnd.setOnClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }
	
	private void redirectResetPwdPage() {
	    Intent intentCode = new Intent(this, ResetPwdActivity.class);
        startActivity(intentCode);
    }
}
