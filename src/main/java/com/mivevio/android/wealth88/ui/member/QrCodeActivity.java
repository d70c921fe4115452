/*
 * Shows a QR code and a recommend code for the signed-in user. A code for a default URL is drawn
 * in onCreate, then task TASK_GET_RECOMMEND_URL fetches the user's info through AccountManage.
 * When that user is non-null, the code is redrawn from the user's invitation URL and the recommend
 * code text is filled in. A failed fetch leaves the default code on screen.
 */
package com.mivevio.android.wealth88.ui.member;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;

public class QrCodeActivity extends BaseActivity {
    private static final int TASK_GET_RECOMMEND_URL = 0;
    private static final String DEFAULT_RECOMMEND_URL = "http://m.shop.example";
    
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_qr_code);
		
		initUI();
		
		requestData();
	}
	
    private void requestData() {
        doConnection(TASK_GET_RECOMMEND_URL);
    }
	
	@Override
	protected void initUI() {
		setCommonTitle(R.string.qr_code);
		// Runs from onCreate before the first layout pass, when the ImageView's width and height
		// are still 0.
		setupQrCode(DEFAULT_RECOMMEND_URL);
	}

	private void setupQrCode(String url) {
	      ImageView imageView = (ImageView) findViewById(R.id.iv_qrcode);
	        // The bitmap size is taken from the view's current dimensions at call time.
	        int width = imageView.getWidth();
	        int height = imageView.getHeight();
	        try {
	            Bitmap bitmap = Commom.createQrCode(url, width, height);
	            imageView.setImageBitmap(bitmap);
	        } catch (WriterException e) {
	            e.printStackTrace();
	        }
	}
	
    @Override
    public Result doFetchData(Object object) throws Exception {
        // The task type is not checked, so every connection on this screen fetches the user info.
        AccountManage am = new AccountManage(this);
        return am.getUserInfo(null);
    }

    @Override
    public void doProcessData(Object data) throws Exception {
        Result result = (Result) data;
        mUser = (User) result.getData();
        
        updateUI();
    }

	private void updateUI() {
		// A null user leaves the default code and an empty recommend code label.
		if(mUser != null){
			setupQrCode(mUser.getInvUrl());
			showRecommendCode(mUser.getRecommentCode());
		}
	}

	private void showRecommendCode(String code) {
		TextView codeText = (TextView) findViewById(R.id.tv_recommend_code);
		// Prefixes the code with the localized label text.
		codeText.setText(getResources().getString(R.string.qr_code_recommend_code) + code);
	}

    /**
     * Errors are ignored, so the default QR code stays visible.
     */
    @Override
    public void doErrorData(Object data) throws Exception {
        
    }
    
	@Override
	public void onClick(View arg0) {
		
	}
}
