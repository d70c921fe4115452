/*
 * Shows a swipeable guide of three full-screen images and reveals a start button only on the last
 * page. The button hands off to the next screen and closes this one. Before that, the distribution
 * channel reported by the analytics library is saved once to shared preferences. The decoded
 * bitmaps are kept so onDestroy can recycle them.
 */
package com.mivevio.android.wealth88.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.AnalyticsConfig;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.adapter.WelcomePagerAdapter;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private static final String TAG = "WelcomeActivity";

	private ViewPager mWelcomePager;
	private TextView mInfoText;
	private Button mStartButton;

	private static final int[] WELCOME_IMAGES = { R.drawable.welcome_jiang1,
			R.drawable.welcome_2, R.drawable.welcome_3, };

	/**
	 * Holds one decoded bitmap for each WELCOME_IMAGES entry, in the same order.
	 */
	private Bitmap[] mBitmaps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		AndroidUtils.setImmersion(getWindow());
		checkChannel();
		initUI();
	}
	
	/**
	 * A channel that is already saved is kept; the analytics value is read and stored only when
	 * nothing is saved yet.
	 */
	private void checkChannel() {
		String channel = AndroidUtils.getSharedPreferencesString(this, "channel");
		if (TextUtils.isEmpty(channel)) {
			channel = AnalyticsConfig.getChannel(this);
			AndroidUtils.writeSharedPreferencesString(this, "channel", channel);
		}
	}

	private void initUI() {
		mWelcomePager = (ViewPager) findViewById(R.id.vp_welcome);
		mWelcomePager.setOnPageChangeListener(this);
		mInfoText = (TextView) findViewById(R.id.tv_info);
		mStartButton = (Button) findViewById(R.id.btn_start);
		mStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtils.checkStartActivity(WelcomeActivity.this);
				finish();
			}
		});

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		List<View> views = new ArrayList<View>();

		mBitmaps = new Bitmap[WELCOME_IMAGES.length];
		for (int i = 0; i < WELCOME_IMAGES.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mBitmaps[i] = BitmapFactory
					.decodeResource(getResources(), WELCOME_IMAGES[i]);
			iv.setImageBitmap(mBitmaps[i]);
			views.add(iv);
		}
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(views);
		mWelcomePager.setAdapter(adapter);
	}

	/**
	 * Back is ignored, so the guide can only be left through the start button.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		ILog.i(TAG, "-----------onPageSelected:" + arg0);
		// With three images, only page index 2 shows the button; swiping back from it hides the
		// button again.
		if (arg0 == WELCOME_IMAGES.length - 1) {
			mStartButton.setVisibility(View.VISIBLE);
		} else {
			mStartButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Each bitmap was decoded in initUI, so each one is recycled unless that has already
		// happened.
		for (Bitmap b : mBitmaps) {
			if (!b.isRecycled()) {
				b.recycle();
			}
		}
		mBitmaps = null;
		System.gc();
		super.onDestroy();
	}
}
