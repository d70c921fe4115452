/*
 * Shows the about screen, whose three rows dial the customer line, re-run the update check or open
 * the about page. An update check starts at once when the screen opens, and each check passes
 * TASK_CHECK_UPDATE to doConnection. doFetchData, doProcessData and doErrorData each switch on
 * that type. isFirstCheckVersion keeps the check made on opening silent: it only sets the status
 * text, while later checks from the row also show a dialog or toast.
 */
package com.mivevio.android.wealth88.ui.center;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.VersionManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.member.AboutActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 关于--系统设置页面
 */
public class ActivityAboutEightWealth extends BaseActivity {
	
	/**
	 * Task type handed to doConnection and matched by the three switch methods below.
	 */
	private static final int TASK_CHECK_UPDATE = 1;
	
	private RelativeLayout mRlCompanyPhone;
	private RelativeLayout mRlCheckUpdate;
	private RelativeLayout mRlAboutUs;
	private TextView mTvUpdateText;
	/**是否第一次检查新版本*/
	private boolean isFirstCheckVersion = true;
	private VersionManage mVersionManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_eight_wealth);
		initUI();
	}

	@Override
	protected void initUI() {
		mVersionManage = new VersionManage(this);
		setCommonTitle(R.string.about_eight_wealth);
		mRlCompanyPhone = (RelativeLayout) findViewById(R.id.rl_company_phone);
		mRlCompanyPhone.setOnClickListener(this);
		mRlCheckUpdate = (RelativeLayout) findViewById(R.id.rl_check_update);
		mRlCheckUpdate.setOnClickListener(this);
		mRlAboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);
		mRlAboutUs.setOnClickListener(this);
		mTvUpdateText = (TextView) findViewById(R.id.tv_update_text);
		// 检测新版本
		doConnection(TASK_CHECK_UPDATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_company_phone:
			Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ getString(R.string.member_custom_line_num)));
			startActivity(intentPhone);
			break;
		case R.id.rl_check_update:
			// Kept disabled until a result arrives, so taps cannot start overlapping checks;
			// doProcessData and onVersionError both enable it again.
			mRlCheckUpdate.setEnabled(false);
			// 检测新版本
			doConnection(TASK_CHECK_UPDATE);
			break;
		case R.id.rl_about_us:
			ActivitySwitcher.getInstance().gotoActivity(AboutActivity.class, this, null);
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case TASK_CHECK_UPDATE:
			// Replaces the incoming Result with the one from checkVersion, sent with the installed
			// version code, or "" if that lookup failed.
			result = mVersionManage.checkVersion(getVersionCode());
			break;
		}

		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case TASK_CHECK_UPDATE:
			mRlCheckUpdate.setEnabled(true);
			// The new-version label is set for both the silent check and row-triggered checks;
			// only the latter open the dialog.
			mTvUpdateText.setText(R.string.have_new_version);
			if (!isFirstCheckVersion) {
				// Data is read as a String array with the description at index 1 and the APK
				// address at index 2; index 0 is not used here.
				String[] versionInfo = (String[]) (String[]) result.getData();
				String versionDescription = versionInfo[1];
				final String mApkUrl = versionInfo[2];
				// Skipping the dialog when the activity is closing keeps it from being shown on a
				// window that is going away.
				if (!isFinishing()) {
					AndroidUtils.showUpdateDialog(this, versionDescription, mApkUrl);
				}
			} else isFirstCheckVersion = false;
			break;
		}

	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case TASK_CHECK_UPDATE:
			onVersionError(result);
			break;
		}
	}

	private void onVersionError(Result result) {
		// With no server message, result code -2 means the installed build is current; any other
		// code gets the generic failure text. A server message, when present, is toasted as given.
		if (AndroidUtils.isTextEmpty(result.getMsg())) {
			if (result.getResultCode() == -2) {
				mTvUpdateText.setText(R.string.already_new_version);
				if (!isFirstCheckVersion) {
					Commom.pubUpToastTip(R.string.is_lastest_version, ActivityAboutEightWealth.this);
				}
			} else {
				if (!isFirstCheckVersion) {
					Commom.pubUpToastTip(R.string.request_data_fail, ActivityAboutEightWealth.this);
				}
			}
		} else {
			if (!isFirstCheckVersion) {
				Commom.pubUpToastTip(result.getMsg(), ActivityAboutEightWealth.this);
			}
		}
		// The flag is cleared after the first result, success or failure.
		if (isFirstCheckVersion) {
			isFirstCheckVersion = false;
		}
		mRlCheckUpdate.setEnabled(true);
	}

	/**
	 * 获取当前VersionCode
	 * 
	 * @return
	 */
	private String getVersionCode() {
		// Stays "" if the package lookup throws, and that empty string is what checkVersion then
		// receives.
		String versionCode = "";
		try {
			versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
}
