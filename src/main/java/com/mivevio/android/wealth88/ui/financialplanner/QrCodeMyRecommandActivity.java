/*
 * Shows the user's invitation QR code and recommend code, the counts of applied and approved
 * client recommendations, and lets the user submit a new client or share the invitation link.
 * onCreate requests the counts and reads the User from the intent extras, closing the screen when
 * none is present. Requests start through doConnection with GET_RECOMMAND_NUM or APPLY_RECOMMAND.
 * doFetchData runs the matching AccountManage call, and doProcessData or doErrorData then updates
 * the counts and dialogs. A successful application sets applyState to 1 and requests the counts
 * again, and the result dialog's image follows applyState.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.model.ClientRecommandBean;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;

/**
 * 我的推荐码
 * 
 */
public class QrCodeMyRecommandActivity extends BaseActivity {
	private static final String TAG = "QrCodeMyRecommandActivity";
	
	private ImageView imageView;

	private TextView mTvQrcode;
	private ImageView mIvShared;
	
	private Dialog mShareDialog;
	private DialogManage mDialogManager;
	private View mShareView;
	
	private TextView tv_apply_total;//已申请数量
	private TextView tv_apply_pass_total;//申请通过数量
	private EditText ed_client_name;//客户名称
	private EditText ed_client_phone;//客户手机号
	
	private RelativeLayout rl_add_recommand;//添加推荐数
	
	private Dialog applyDialog;//申请对话框
	
	private Dialog mDialog;
	private ImageView iv_state;
	/**
	 * Picks the image in the result dialog; both of that dialog's buttons reset it to 0, and
	 * doErrorData leaves it unchanged.
	 */
	private int applyState;//申请状态, 1-成功,0-失败
	
	/**
	 * These two values are passed to doConnection and matched against Result.getType in
	 * doFetchData, doProcessData and doErrorData.
	 */
	private static final int GET_RECOMMAND_NUM = 0;//获取推荐数信息
	private static final int APPLY_RECOMMAND = 1;//申请推荐数
	
	private User user;
	
	private ClientRecommandBean clientRecommandBean;
	
	private AccountManage mAccountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_myrecommend);
		
		mAccountManager = new AccountManage(this);
		
		showLoading();
		// The count request is started before initData checks for a user.
		doConnection(GET_RECOMMAND_NUM);
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		if ( intent != null ) {
			Bundle bundle = intent.getExtras();
			if ( bundle != null ) {
				// The User parcelable under key "user" supplies the invitation URL and recommend
				// code; without it initUI is skipped and the activity finishes.
				user = bundle.getParcelable("user");
			}
		}
		
		if ( user != null ) {
			initUI();
		} else {
			finish();
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.my_qr_code);
		
		mIvShared = (ImageView) findViewById(R.id.iv_right);
		mIvShared.setOnClickListener(this);
		
		mTvQrcode = (TextView) findViewById(R.id.tv_recommend_qrcode);
		imageView = (ImageView) findViewById(R.id.iv_qrcode);
		
		//等待imageView初始化完成之后，再执行setupQrCode()来实现
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs after layout, so imageView already has the measured width and height
                // that setupQrCode uses as the bitmap size.
                setupQrCode(user.getInvUrl());
                mTvQrcode.setText(user.getRecommentCode());
                //只需要执行一次初始化就可以删除监听
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // removeOnGlobalLayoutListener exists from API 16; older versions only offer
                    // removeGlobalOnLayoutListener.
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
		
		rl_add_recommand = (RelativeLayout) findViewById(R.id.rl_add_recommand);
		tv_apply_total = (TextView) findViewById(R.id.tv_apply_total);
		tv_apply_pass_total = (TextView) findViewById(R.id.tv_apply_pass_total);
		
		rl_add_recommand.setOnClickListener(this);
	}
	
	private void setupQrCode(String url) {
		// The QR bitmap takes the view's current pixel size, which is why this is called from the
		// layout listener; before layout both values are 0.
		final int imageWidth = imageView.getWidth();
		final int imageHeight = imageView.getHeight();
		try {
			Bitmap bitmap = Commom.createQrCode(url, imageWidth, imageHeight);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Result doFetchData(Object args) throws Exception {
		
		ILog.i(TAG, "doFetchData");
		
		Result response = (Result)args;
		Result result = null;
		
		// The incoming Result is used only for its type; the returned Result comes from the
		// AccountManage call, or is null for any other type.
		switch ( response.getType() ) {
		
			case GET_RECOMMAND_NUM: // 获得推荐数信息
				result = mAccountManager.getClientRecommandInfo();
				break;
				
			case APPLY_RECOMMAND: // 提交推荐申请
				// The edit fields belong to the apply dialog and are assigned in applyRecommand.
				// Spaces anywhere in the phone number are removed before sending, e.g. "123 4567
				// 8901" becomes "12345678901".
				result = mAccountManager.sendApply(ed_client_name.getText().toString().trim(), 
						ed_client_phone.getText().toString().trim().replaceAll(" ", ""));
				break;
				
			default:
				break;
		}
		
		return result;
	}

	@Override
	public void doProcessData(Object result) throws Exception {
		// 错误
		if (null == result) {
			super.doProcessData(result);
			return;
		}

		// A null result is handled by the super call and returns before this cast.
		Result response = (Result) result;

		switch (response.getType()) {
		
			case GET_RECOMMAND_NUM:
				hideLoading();
				clientRecommandBean = (ClientRecommandBean) response.getData();
				UpdataUI(clientRecommandBean);
				break;
			case APPLY_RECOMMAND:
				hideLoading();
				// On success the counts are requested again so the totals include the new
				// application, and the loading indicator returns while that runs.
				if ( response.isSucc() ) {
					applyState = 1;
					doConnection(GET_RECOMMAND_NUM);
					showLoading();
				} else {
					applyState = 0;
				}
				// The result dialog is shown in both cases with the server message; applyState was
				// set just above, so the matching image is picked.
				applyRecommandStateInfo(response.getMsg());
				break;
			default:
				break;
		}

	}
	
	@Override
	public void doErrorData(Object args) throws Exception {
		Result mResult = (Result) args;
		// Each failure hides the loading indicator. Only an application failure shows its message,
		// and the dialog image then follows whatever value applyState last had.
		switch ( mResult.getType() ) {
			case GET_RECOMMAND_NUM:
				hideLoading();
				break;
			case APPLY_RECOMMAND:
				hideLoading();
				applyRecommandStateInfo(mResult.getMsg());
				break;
			default:
				break;
		}
	}

	/**
	 * @功能：更新数据
	 */
	private void UpdataUI(ClientRecommandBean bean) {
		tv_apply_total.setText(bean.getApply_total());//申请数量
		tv_apply_pass_total.setText(bean.getApply_pass_total());//申请通过数量
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
			case R.id.iv_right:
				showShareDialog(true);
				break;
			case R.id.rl_add_recommand:
				applyRecommand();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 功能: 申请推荐数反馈框
	 * @param msg 反馈结果
	 */
	private void applyRecommandStateInfo(String msg) {
		// Each call inflates and builds a new dialog and stores it in mDialog, which the two
		// button listeners dismiss.
		View mContentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_apply_state, null);// 得到view
		new DialogManage();
		mDialog = DialogManage.createCustomDialog(this, mContentView); //初始化对话框
		
		RelativeLayout rl_close = (RelativeLayout) mContentView
				.findViewById(R.id.rl_close);//关闭按钮
		iv_state = (ImageView) mContentView
				.findViewById(R.id.iv_state);//成功、失败图片
		// With applyState neither 1 nor 0 no image would be set, but the code only ever assigns
		// those two values.
		if ( applyState == 1 ) {
			iv_state.setBackgroundResource(R.drawable.add_apply_success);
		} else if ( applyState == 0 ) {
			iv_state.setBackgroundResource(R.drawable.add_apply_failure);
		}
		TextView tv_msg = (TextView) mContentView
				.findViewById(R.id.tv_msg);//提示语言
		Button bt_sure = (Button) mContentView
				.findViewById(R.id.bt_sure);//确定按钮
		
		/**关闭按钮点击事件*/
		rl_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				//恢复申请状态
				applyState = 0;
			}
		});
		
		/**确定按钮点击事件*/
		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				//恢复申请状态
				applyState = 0;
			}
		});
		
		tv_msg.setText(msg);
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		//复制一份这个Dialog的布局参数原始数据
		lp.copyFrom(mDialog.getWindow().getAttributes());
		// The dialog's current window attributes are copied first so only the size changes: the
		// dialog spans the full screen width and is as tall as its content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		//重新设置Dialog的布局参数
		mDialog.getWindow().setAttributes(lp);
		// Touches outside do not close the dialog, which leaves the close and confirm buttons to
		// dismiss it and reset applyState.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	
	/**
	 * 功能: 申请推荐数对话框
	 */
	private void applyRecommand() {
		// Each call builds a fresh dialog and rebinds ed_client_name and ed_client_phone, which
		// doFetchData reads when APPLY_RECOMMAND runs.
		View mContentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_apply_recommand, null);// 得到view
		new DialogManage();
		applyDialog = DialogManage.createCustomDialog(this, mContentView); //初始化对话框
		
		RelativeLayout rv_close = (RelativeLayout) mContentView
				.findViewById(R.id.rv_close);//关闭按钮
		ed_client_name = (EditText) mContentView
				.findViewById(R.id.ed_client_name);//客户姓名
		ed_client_phone = (EditText) mContentView
				.findViewById(R.id.ed_client_phone);//客户电话号码
		Button bt_apply = (Button) mContentView
				.findViewById(R.id.bt_apply);//申请按钮
		
		/**关闭按钮点击事件*/
		rv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				applyDialog.dismiss();
			}
		});
		
		/**申请按钮点击事件*/
		bt_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Checks run in order and stop at the first failure: empty name, empty phone,
				// trimmed phone not 11 characters, then Commom.checkPhoneNumber. A 10-digit number
				// gets the length message, which the format check also uses.
				if ( TextUtils.isEmpty(ed_client_name.getText().toString().trim()) ) {
					Commom.pubUpToastTip(getString(R.string.input_client_name),
							QrCodeMyRecommandActivity.this); // 客户姓名为空
				} else if ( TextUtils.isEmpty(ed_client_phone.getText().toString().trim()) ) {
					Commom.pubUpToastTip(getString(R.string.input_client_phone),
							QrCodeMyRecommandActivity.this); // 客户电话为空
				} else if ( ed_client_phone.getText().toString().trim().length() != 11 ) {
					Commom.pubUpToastTip(getString(R.string.phone_number_changdu),
							QrCodeMyRecommandActivity.this); // 电话号码长度不符合要求
				} else if ( !Commom.checkPhoneNumber(ed_client_phone.getText().toString().trim()) ) {
					Commom.pubUpToastTip(getString(R.string.phone_number_changdu),
							QrCodeMyRecommandActivity.this); // 电话号码不符合要求
				} else {
					// The dialog closes only once a request has started, so invalid input keeps it
					// open with the typed values. The fields stay referenced after dismissal, so
					// doFetchData can still read them.
					doConnection(APPLY_RECOMMAND);
					showLoading();
					applyDialog.dismiss();
				}
			}
		});
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		//复制一份这个Dialog的布局参数原始数据
		lp.copyFrom(applyDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		//重新设置Dialog的布局参数
		applyDialog.getWindow().setAttributes(lp);
		applyDialog.setCanceledOnTouchOutside(false);
		applyDialog.show();
	}
	
	/**
	 * 分享
	 */
	private void showShareDialog(boolean isRecommandCode) {
		//有用户信息，才可以分享
		if (user != null) {
			// 取出分享对话框
			if (mShareDialog == null) {
				// The share dialog is built on the first tap and reused after that; the Dialog
				// itself is taken from the tag of the view that getShareDialog returns.
				mDialogManager = new DialogManage();
				mShareView = mDialogManager.getShareDialog(QrCodeMyRecommandActivity.this);
				mShareDialog = (Dialog) mShareView.getTag();
			}
			
			String shareText = getResources().getString(R.string.my_recommand_share_text_1);
			
			String invUrl = user.getInvUrl();//推荐链接
			String title = getResources().getString(R.string.my_recommand_url_share_title);
			// The link, title and description are handed to showShareUrlDlg under the keys title,
			// webUrl and description.
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("title", title);
			hash.put("webUrl", invUrl);
			hash.put("description", shareText);
			
			mDialogManager.showShareUrlDlg(QrCodeMyRecommandActivity.this, 
					mShareDialog, mShareView, hash);
		}
	}
	
}
