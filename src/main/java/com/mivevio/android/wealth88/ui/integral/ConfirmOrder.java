/*
 * Shows the order confirmation for a points-exchange product: the product, its unit points and the
 * total for the chosen count, plus a shipping address. The product, count and the user's points
 * arrive as intent extras, and the total is derived once in initUI. onResume requests the address
 * list (type 3), which doFetchData fetches and doProcessData shows, choosing the default address.
 * An address picked in SelectShippingAddressActivity comes back through onActivityResult and sets
 * ADDRESS_FLAG, so the next onResume does not reload and overwrite it. The bottom-right button
 * checks the address and points, then opens SecurityValidate with a ScoreRecord.
 */
package com.mivevio.android.wealth88.ui.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.member.AddressManage;
import com.mivevio.android.wealth88.model.Address;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.ScoreProduct;
import com.mivevio.android.wealth88.model.ScoreRecord;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;

public class ConfirmOrder extends BaseActivity {

	private static final String TAG = "ConfirmOrder";
	private AddressManage mAddressManage;
	private IImageLoader mImageLoader;
	private ScoreProduct mScoreProduct;
	private ImageView mIvDescPic;
	private Button mBtnAddAddress;
	private TextView mTvGoodsName;
	private TextView mTvExchangeScore;
	private TextView mTvPersonName;
	private TextView mTvPersonPhone;
	private TextView mTvPersonAddr;
	private LinearLayout mLinearDesc;
	private Button mLeftBottomButton;

	/**
	 * Total points for the order, kept as a string and parsed again when the exchange is
	 * confirmed.
	 */
	private String mTotalScore;
	private String mMyTotalScore;
	private String mGoodsNum;
	/**
	 * Last fetched address list; null or empty means the exchange button only shows a tip.
	 */
	private Address[] mListAddress;

	/**
	 * Address currently shown; it is handed to the picker and put into the ScoreRecord on
	 * exchange.
	 */
	private Address address = null;

	/**
	 * 1 after a picker result with code 1, 0 after any other result; onResume reloads the list
	 * only while it is 0.
	 */
	private int ADDRESS_FLAG = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_confirm_order);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.integral_confirm_order);
		setBottomBarRight(R.string.integral_confirm_exchange);

		mAddressManage = new AddressManage(this);
		mImageLoader = ImageBase.getInstance(getApplicationContext())
				.createImageLoader(R.drawable.banner1, R.drawable.banner1,
						R.drawable.banner1, null);
		mIvDescPic = (ImageView) findViewById(R.id.iv_desc_pic);
		mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		mTvExchangeScore = (TextView) findViewById(R.id.tv_exchange_score);
		mBtnAddAddress = (Button) findViewById(R.id.btn_add_address);
		mBtnAddAddress.setOnClickListener(this);
		mTvPersonName = (TextView) findViewById(R.id.tv_person_name);
		mTvPersonPhone = (TextView) findViewById(R.id.tv_person_phone);
		mTvPersonAddr = (TextView) findViewById(R.id.tv_person_addr);
		mLinearDesc = (LinearLayout) findViewById(R.id.layout_address);
		mLinearDesc.setOnClickListener(this);
		mLeftBottomButton = (Button) findViewById(R.id.btn_bottom_bar_left);
		mLeftBottomButton.setTextColor(getResources().getColor(R.color.my_account_balance_text));

		Intent intent = getIntent();
		if (intent != null) {
			mScoreProduct = (ScoreProduct) intent.getExtras().getParcelable(
					"scoreProduct");
			mTvGoodsName.setText(mScoreProduct.getName());
			String strGoodsScore = getResources().getString(
					R.string.integral_exchange_total_mount,
					"" + mScoreProduct.getPoint());
			mImageLoader.showImageView(mScoreProduct.getPicUrl(), mIvDescPic,
					false);
			mTvExchangeScore.setText(Html.fromHtml(strGoodsScore));
			mGoodsNum = intent.getExtras().getString("goodsNum");
			mMyTotalScore=intent.getExtras().getString("myPoint");
			// The count arrives as a string and is multiplied by the unit points, e.g. "3" and 200
			// points give "600".
			mTotalScore = String.valueOf(Integer.parseInt(mGoodsNum)
					* mScoreProduct.getPoint());
			String strTotalScore = getString(R.string.integral_goods_total_score,mGoodsNum,mTotalScore);
			SpannableStringBuilder scoreStyle = new SpannableStringBuilder(strTotalScore);
			// With goodsNum "12" this is 3, so the first span colors characters 1 to 2; the spans
			// match the count and total only if the formatted string places them at these offsets.
			int nTextColoLength = mGoodsNum.length()+1;
			scoreStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.integral_text_color)), 1, nTextColoLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Second span starts four characters after the count and stops two short of the end,
			// so the trailing two characters keep the default color.
			scoreStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.integral_text_color)), nTextColoLength+4, scoreStyle.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mLeftBottomButton.setText(scoreStyle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ILog.i(TAG, "onResume--ADDRESS_FLAG=" + ADDRESS_FLAG);
		// Onresume runs after onActivityResult, so a freshly picked address is not overwritten by
		// the default from a reload.
		if (ADDRESS_FLAG == 0) {
			doConnection(3);
		}

	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 3:
			result = mAddressManage.list();
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 3:
			mListAddress = (Address[]) result.getData();
			if (mListAddress != null && mListAddress.length > 0) {
				mLinearDesc.setVisibility(View.VISIBLE);
				int i;
				for (i = 0; i < mListAddress.length; i++) {
					address = mListAddress[i];
					// The loop stops at the first address marked default; the field keeps each
					// visited entry.
					if (true == address.isDefault()) {
						updateAddressInfo(address);
						break;
					}
				}
				// No default found: the field holds the last entry, so with three non-default
				// addresses the third is shown.
				if(i==mListAddress.length){
					updateAddressInfo(address);
				}

			} else {
				mLinearDesc.setVisibility(View.GONE);
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_address:
			Intent intentAddr = new Intent(ConfirmOrder.this,
					SelectShippingAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("Address", address);
			intentAddr.putExtras(bundle);
			// Request code 1 is sent; onActivityResult checks only the result code.
			startActivityForResult(intentAddr, 1);
			break;
		case R.id.btn_add_address:
			Intent intentAdd = new Intent(ConfirmOrder.this,
					ShippingAddressDetailActivity.class);
			// Started without a result; a newly added address shows up through the onResume
			// reload, which only happens while ADDRESS_FLAG is 0.
			startActivity(intentAdd);
			break;
		case R.id.btn_bottom_bar_right:
			if (mListAddress == null || mListAddress.length == 0) {
				Commom.pubUpToastTip("请添加收货地址", ConfirmOrder.this);
			} else {
				int nTotalScore=Integer.parseInt(mTotalScore);
				int nMyScore=Integer.parseInt(mMyTotalScore);
				// Recheck against the points passed from the product page, e.g. 600 needed against
				// 500 held shows a tip and stops.
				if(nTotalScore>nMyScore){
					Commom.pubUpToastTip("所需积分不够", ConfirmOrder.this);
					return;
				}
				Intent intent = new Intent(ConfirmOrder.this,
						SecurityValidate.class);
				// The record carries the displayed address, the count string and the product from
				// the intent.
				ScoreRecord mScoreRecord = new ScoreRecord();
				mScoreRecord.setAddress(address);
				mScoreRecord.setNum(mGoodsNum);
				mScoreRecord.setScoreProduct(mScoreProduct);
				intent.putExtra("scoreRecord", mScoreRecord);
				startActivity(intent);

				// 统计积分商品兑换
				HashMap<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("product_name", mScoreProduct.getName());
				eventParams.put("score", mScoreProduct.getPoint() + "");
				eventParams.put("num", mGoodsNum);
				// Analytics event sent after starting the next screen, with the unit points as a
				// string.
				onEvent("exchange_score_product", eventParams);
			}
			
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ILog.i(TAG, "requestCode=" + requestCode + "resultCode=" + resultCode);
		// Only result code 1 carries an address; any other code clears the flag so the list is
		// reloaded on resume.
		if (1 == resultCode) {
			ADDRESS_FLAG = 1;
			Address address = data.getExtras().getParcelable("Address");
			if (address != null) {
				updateAddressInfo(address);
			}
		} else {
			ADDRESS_FLAG = 0;
		}

	}

	private void updateAddressInfo(Address address) {
		mLinearDesc.setVisibility(View.VISIBLE);
		this.address = address;
		String strPersonName = getString(R.string.integral_person_name,
				address.getName());
		mTvPersonName.setText(strPersonName);
		mTvPersonPhone.setText(address.getMobile());
		// Province, city and street are joined with no separator.
		String strAddress = address.getProv() + address.getCity()
				+ address.getAddress();
		mTvPersonAddr.setText(strAddress);
	}

}
