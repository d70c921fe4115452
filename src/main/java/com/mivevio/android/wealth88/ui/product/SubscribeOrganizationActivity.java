/*
 * Books a private fund Product taken from the intent's Serializable "product" extra. initUI shows
 * the product name in the title and its minimum amount in the money field, and fills in the phone
 * for a logged-in user. Once checkInput passes, the button starts a request, and doFetchData sends
 * subscription kind 2 with the product id, amount, name and contact. Success opens
 * OrganizationSuccActivity with the product and closes this screen; an error toasts the server's
 * message.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.MyApplication;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 预约私募基金
 */
public class SubscribeOrganizationActivity extends BaseActivity {

	private ProductManage mProductManage;
	private EditText mNameEditText;
	private EditText mContactEditText;
	private EditText mMoneyEditText;
	/***认购的产品 */
	private Product mProduct;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_organization);
		mProductManage = new ProductManage(this);
		initData();
		// initData must run first, because initUI reads mProduct's name and minimum.
		initUI();
	}
	@Override
	public Result doFetchData(Object obj) throws Exception {
		// The task type is ignored and a subscription is always sent. checkInput has already
		// parsed this text as an int no smaller than the product's minimum.
		int money = Integer.parseInt(mMoneyEditText.getText().toString());
		String name = mNameEditText.getText().toString();
		String contact = mContactEditText.getText().toString();
		
		// Sends kind 2 with an empty manager id and blank product name, rate, deadline and unit.
		return mProductManage.subscribeProduct(2, mProduct.getId(),"", money, name, contact,"","","","");
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Intent intent = new Intent(this,OrganizationSuccActivity.class);
		intent.putExtra("product", mProduct);
		startActivity(intent);
		finish();
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		Result r = (Result) obj;
		Toast.makeText(this, r.getMsg(), Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.subscribeButton:
			if (checkInput()) {
				showLoading();
				doConnection(1);
			}
			break;
		}
	}
	
	private void initData(){
		mProduct = (Product) getIntent().getSerializableExtra("product");
	}
	
	/**
	 * Validates in this order: name, contact present, phone format, amount present, amount parses
	 * as an int, amount at least the minimum. Example: with a minimum of 50000, input 10000 shows
	 * the minimum message, and "1e5" fails to parse and shows the format error.
	 */
	private boolean checkInput() {
		boolean isPass = false;
		if (TextUtils.isEmpty(mNameEditText.getText())) {
			Toast.makeText(this, R.string.please_input_your_name,Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mContactEditText.getText())) {
			Toast.makeText(this, R.string.please_input_your_contact,Toast.LENGTH_SHORT).show();
		} else {
			String contact = mContactEditText.getText().toString();
			if (!Commom.checkPhoneNumber(contact)) {
				Toast.makeText(this, R.string.reg_phone_malformed,Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(mMoneyEditText.getText())) {
					Toast.makeText(this, R.string.please_input_subscribe_money,Toast.LENGTH_SHORT).show();
				} else {
					try {
						int money = Integer.parseInt(mMoneyEditText.getText().toString());
						if (mProduct.getBeginMoney() > money) {
							Toast.makeText(this, getString(R.string.input_money_greater,mProduct.getBeginMoney()),Toast.LENGTH_SHORT).show();
							// isPass is still false here, so this returns false.
							return isPass;
						}
						isPass = true;
					} catch (NumberFormatException e) {
						Toast.makeText(this, R.string.input_money_format_error,Toast.LENGTH_SHORT).show();
					}
					  
				}
			}

		}
		return isPass;
	}
	@Override
	protected void initUI() {
		setCommonTitle(mProduct.getName()
				+ getString(R.string.subscribe));
		mNameEditText = (EditText) findViewById(R.id.nameEditText);
		mContactEditText = (EditText) findViewById(R.id.contactEditText);
		mMoneyEditText = (EditText) findViewById(R.id.moneyEditText);
		// The minimum is pre-filled. Focusing this field does not clear it.
		mMoneyEditText.setText(String.valueOf(mProduct.getBeginMoney()));

		Button mSubscribeButton = (Button) findViewById(R.id.subscribeButton);
		mSubscribeButton.setOnClickListener(this);

		onLoginAutoFill();
	}

	/**
	 * 登录后，自动填写手机号
	 */
	private void onLoginAutoFill() {
		if (UserManage.isLogin()) {

			MyApplication mApp = (MyApplication) getApplication();
			User u = mApp.getUser_2();
			if (u != null) {
				// Only the phone is filled; the name field is left for the user to type.
				mContactEditText.setText(u.getPhoneNew());
			}
		}
	}
}
