/*
 * Shows the user's recommendation code and link, and lets the user copy either one to the
 * clipboard or share it. The User arrives as the Parcelable extra "user" in initData, which runs
 * before initUI because initUI fills both text views from it. onClick dispatches on view id. The
 * copy entries write to the text ClipboardManager, and the share entries build formatted text for
 * the share dialog from DialogManage. doFetchData returns null, so this screen loads nothing in
 * the background.
 */
package com.mivevio.android.wealth88.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

/**
 * 我的推荐
 * 
 */
public class MyRecommandActivity extends BaseActivity {

	private final static String TAG = "MyRecommandActivity";
	private TextView mTvCopyCode, mTvCopyLink;
	private TextView mTvRecommendCode;
	private TextView mTvRecommendLink;
	private Button mBtnShareCode;
	private Button mBtnShareLink;
	/**
	 * Read from the intent extras. It stays null when there are no extras.
	 */
	private User user;
	private Dialog mShareDialog;
	private DialogManage mDialogManager;
	private View mShareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recommand);
		// The order matters: initUI reads user, which initData sets.
		initData();
		initUI();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			user = bundle.getParcelable("user");
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.my_recommend);
		//分享
		mBtnShareCode = (Button) findViewById(R.id.btn_share_code);
		mBtnShareLink = (Button) findViewById(R.id.btn_share_link);
		mBtnShareCode.setOnClickListener(this);
		mBtnShareLink.setOnClickListener(this);
		//推荐码 地址
		mTvRecommendCode = (TextView) findViewById(R.id.tv_recommend_code);
		mTvRecommendLink = (TextView) findViewById(R.id.tv_recommend_link);
		//复制
		mTvCopyCode = (TextView) findViewById(R.id.tv_copy_code);
		mTvCopyCode.setOnClickListener(this);
		mTvCopyLink = (TextView) findViewById(R.id.tv_copy_link);
		mTvCopyLink.setOnClickListener(this);
		//设置画面数据
		mTvRecommendCode.setText(user.getRecommentCode());
		mTvRecommendLink.setText(user.getInvUrl());
	}

	/**
	 * Suppressed because android.text.ClipboardManager is the deprecated clipboard API.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_code:// 分享推荐码
			showShareDialog(true);
			break;
		case R.id.tv_copy_code:// 复制推荐码
			// The toast appears before the text is placed on the clipboard.
			Commom.pubUpToastTip(R.string.recommend_copy_succ, this);
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(user.getRecommentCode());
			break;
		case R.id.btn_share_link:// 分享推荐地址
			showShareDialog(false);
			break;
		case R.id.tv_copy_link:// 复制推荐地址
			Commom.pubUpToastTip(R.string.recommend_copy_succ, this);
			ClipboardManager cmd = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmd.setText(user.getInvUrl());
			break;
		default:
			break;
		}
	}

	/**
	 * 显示分享界面
	 */
	private void showShareDialog(boolean isRecommandCode) {
		// 分享
		if (user != null) {
			// Built lazily on the first share. The Dialog lives in the share view's tag, and later
			// shares reuse the view, the dialog and the manager.
			if (mShareDialog == null) {
				mDialogManager = new DialogManage();
				mShareView = mDialogManager.getShareDialog(this);
				mShareDialog = (Dialog) mShareView.getTag();
			}
			String text;
			// The code template takes two arguments, the code then the link. The link template
			// takes only the link.
			if(isRecommandCode){
				text = getResources().getString(R.string.my_recommand_share_text);
				text = String.format(text,
									user.getRecommentCode(),user.getInvUrl());
			}else{
				text = getResources().getString(R.string.my_recommand_url_share_text);
				text = String.format(text,user.getInvUrl());
			}
			// The share dialog reads the message from the "text" key of this map.
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("text", text);
			mDialogManager.showShareDlg(this, mShareDialog, mShareView, hash);
		}
	}

	/**
	 * Always null: this screen fetches nothing.
	 */
	@Override
	public Result doFetchData(Object op) throws Exception {
		return null;
	}

}
