/*
 * Shows a screen with a hotline row, a software-update row and an about row, and tracks whether a
 * newer app version is known. The new-version string and APK URL come first from the launching
 * intent's extras and, when those are blank, from a server check run through doConnection with
 * TASK_CHECK_UPDATE. doFetchData performs that check, and doProcessData or doErrorData updates the
 * update label from the result. Tapping the update row while a version is known starts
 * VersionUpdateService with the stored APK URL.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.VersionManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.VersionUpdateService;
import com.mivevio.android.wealth88.ui.BaseActivity;

public class MoreActivity extends BaseActivity {
	/**
	 * Task id handed to doConnection and matched against Result.getType() in doFetchData,
	 * doProcessData and doErrorData.
	 */
	private static final int TASK_CHECK_UPDATE = 0;
	private RelativeLayout mRlHotLine;
	private TextView mTvHotLine;
	private RelativeLayout mRlSoftwareUpdate;
	private TextView mTvSoftwareupdate;
	private RelativeLayout mRlAbout;
	private TextView mTvVersion;
	/**
	 * Null, empty or whitespace-only means no newer version is known; any other value means one is
	 * available.
	 */
	private String mNewVersion;
	private String mApkUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// initData must run before initUI, because initUI reads mNewVersion to decide whether to
		// query the server.
		initData();
		initUI();
	}

	@Override
	protected void initUI() {
		mTvVersion = (TextView) findViewById(R.id.tv_version_num);
		mTvHotLine = (TextView) findViewById(R.id.tv_hot_line);
		mTvSoftwareupdate = (TextView) findViewById(R.id.tv_software_update);
		mRlHotLine = (RelativeLayout) findViewById(R.id.rl_hot_line);
		mRlSoftwareUpdate = (RelativeLayout) findViewById(R.id.rl_software_update);
		mRlAbout = (RelativeLayout) findViewById(R.id.rl_about_us);
		mRlHotLine.setOnClickListener(this);
		mRlSoftwareUpdate.setOnClickListener(this);
		mRlAbout.setOnClickListener(this);
		mTvHotLine.setText("400-000-0000");
		mTvVersion.setText(getResources().getString(R.string.current_version)
				+ getAppVersionName());
		// A non-blank version passed in by the caller skips the network check entirely; null or
		// blank values fall through to a check.
		if (mNewVersion != null && !"".equals(mNewVersion.trim())) {
			mTvSoftwareupdate.setText(getResources().getString(
					R.string.have_new_version));
		} else {
			doConnection(TASK_CHECK_UPDATE);
		}
		setCommonTitle(R.string.more);
	}

	/**
	 * A missing intent or bundle leaves both fields null, which initUI treats as no known update.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mNewVersion = bundle.getString("INTENT_NEW_VERSION_NUM");
				mApkUrl = bundle.getString("INTENT_APK_URL");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_hot_line:
			Intent dialIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:400-000-0000"));
			startActivity(dialIntent);
			break;
		case R.id.rl_software_update:
			// The tap does nothing unless a newer version is known; after the download service
			// starts, the row is made unclickable so further taps cannot start it again.
			if (mNewVersion != null && !"".equals(mNewVersion.trim())) {
				mTvSoftwareupdate.setText(getResources().getString(
						R.string.have_new_version));
				updateVersion();
				mRlSoftwareUpdate.setClickable(false);
			}
			break;
		case R.id.rl_about_us:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the screen re-enables the row and checks again, but only while no update is
		// known.
		if (mNewVersion == null || "".equals(mNewVersion.trim())) {
			mRlSoftwareUpdate.setClickable(true);
			doConnection(TASK_CHECK_UPDATE);
		}

	}

	@Override
	public Result doFetchData(Object params) throws Exception {
		Result clientResult = (Result) params;
		switch (clientResult.getType()) {
		case TASK_CHECK_UPDATE:
			int vcode = getAppVersionCode();
			VersionManage versionManage = new VersionManage(this);
			// The installed version code is sent as a string, e.g. code 12 becomes "12"; the
			// returned Result replaces the incoming one.
			clientResult = versionManage.checkVersion(vcode + "");
			break;
		default:
			break;
		}
		return clientResult;
	}

	@Override
	public void doProcessData(Object data) throws Exception {
		Result clientResult = (Result) data;
		switch (clientResult.getType()) {
		case TASK_CHECK_UPDATE:
			// The data is read as a string array: index 0 is the new version, index 2 is the APK
			// URL.
			String[] ver = (String[]) clientResult.getData();
			mNewVersion = ver[0];
			String mVersionNum = ver[1];
			mApkUrl = ver[2];
			if (mNewVersion != null && !"".equals(mNewVersion.trim())) {
				mTvSoftwareupdate.setText(getResources().getString(
						R.string.have_new_version));
			} else {
				mTvSoftwareupdate.setText(getResources().getString(
						R.string.is_lastest_version));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object data) throws Exception {
		Result clientResult = (Result) data;
		switch (clientResult.getType()) {
		case TASK_CHECK_UPDATE:
			// A failed check shows the same text as the already-latest case.
			mTvSoftwareupdate.setText(getResources().getString(
					R.string.is_lastest_version));
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the manifest versionName, or "" if looking up this package fails.
	 */
	private String getAppVersionName() {
		String versionName = "";
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private int getAppVersionCode() {
		// Stays 0 if the lookup throws, so the update check would then send "0".
		int versionCode = 0;
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void updateVersion() {
		VersionUpdateService.startService(this, mApkUrl);
	}
}
