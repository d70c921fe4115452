/*
 * Shows the app version and a QR code that points to the app download page. initUI sets the
 * version label from the package manager. onStart draws the QR image each time the screen becomes
 * visible, and onDestroy recycles the last bitmap. The screen makes no network requests, so the
 * data callbacks do nothing of their own.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 关于我们
 * 
 */
public class AboutActivity extends BaseActivity {
	private TextView mTvVersion;

	private ImageView mIvQc;

	private RelativeLayout mRlCustomer;
	/**
	 * APK下载地址
	 */
	private static final String DEFAULT_APK_URL = "http://m.finance-portal.example/app_download.html";

	/**
	 * QR image currently on screen; kept so onDestroy can recycle it.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initUI();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initUI() {
		mTvVersion = (TextView) findViewById(R.id.tv_version_num);
		mIvQc = (ImageView) findViewById(R.id.iv_qc);
		mTvVersion.setText(getResources().getString(R.string.current_version) + getAppVersionName());
		setCommonTitle(R.string.about_us);
	}

	@Override
	protected void onStart() {
		// 生成APK二维码并显示到iv_qc
		super.onStart();
		// 250 dp converted to pixels gives a square code of the same physical size on every screen
		// density.
		int w = AndroidUtils.dip2px(this.getApplicationContext(), 250);
		try {
			mBitmap = Commom.createQrCode(DEFAULT_APK_URL, w, w);
			mIvQc.setImageBitmap(mBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This screen has no request types, so nothing is fetched.
	 */
	@Override
	public Result doFetchData(Object obj) throws Exception {
		return null;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixel memory at once; the isRecycled check avoids recycling the same
		// bitmap twice.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();

		}
	}

	/**
	 * 获取版本号
	 */
	private String getAppVersionName() {
		// Falls back to this starting value when the package lookup fails, so the label then shows
		// only its prefix.
		String versionName = "";
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
