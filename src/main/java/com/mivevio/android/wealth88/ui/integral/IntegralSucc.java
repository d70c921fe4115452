/*
 * Shows the confirmation after a points exchange. The points used arrive in the useScore extra and
 * are formatted into an HTML resource string, and two buttons lead either to the exchange record
 * list or back to the points store. It makes no data requests, and doFetchData returns null.
 */
package com.mivevio.android.wealth88.ui.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.score.ScoreListActivity;
import com.mivevio.android.wealth88.util.ILog;

/**
 * 兑换成功界面
 * 
 */
public class IntegralSucc extends BaseActivity {
	
	private static final String TAG = "IntegralSucc";
	private TextView mTvUseScore;
	private Button mBtnLookupExchangeRecord;    //查看兑换记录
	private Button mBtnContinueShopping;        //继续购物

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_integral_succ);
		initUI();
	}
	
	@Override
	protected void initUI() {
		setCommonTitle(R.string.transaction_success);
		mBtnLookupExchangeRecord = (Button)findViewById(R.id.btn_lookup_exchange_record);
		mBtnLookupExchangeRecord.setOnClickListener(this);
		mBtnContinueShopping = (Button)findViewById(R.id.btn_confinue_shopping);
		mBtnContinueShopping.setOnClickListener(this);
		
		mTvUseScore = (TextView)findViewById(R.id.tv_integral_succ_one);  
		Intent intent = getIntent();
		// If the extra is absent, getStringExtra returns null and the formatted text shows "null"
		// in its place.
		if (intent != null) {
			String strUserScore = intent.getStringExtra("useScore");
			ILog.i(TAG, "strUserScore=" + strUserScore);
			String strValue = getResources().getString(R.string.integral_submit_succ_one, strUserScore);
			mTvUseScore.setText(Html.fromHtml(strValue));
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lookup_exchange_record:
			lookupExchange_record();
			break;
		case R.id.btn_confinue_shopping:
			continueShopping();
			break;
		default:
			break;
		}
	}
	
	private void lookupExchange_record() {
		Intent intent = new Intent(IntegralSucc.this, ScoreListActivity.class);
		Bundle bundle1 = new Bundle();
		bundle1.putInt("activityType", 2); //2:兑换记录
		intent.putExtras(bundle1);
		startActivity(intent);
		
	}
	
	private void continueShopping() {
		Intent intent = new Intent(IntegralSucc.this, IntegralActivity.class);
		// CLEAR_TOP removes any activities above an existing IntegralActivity in the task instead
		// of stacking a new store on top. This screen then finishes itself as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		finish();
	}
	
}
