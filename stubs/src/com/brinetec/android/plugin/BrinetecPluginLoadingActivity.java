/*
 * Stand-in for the entry Activity of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves. Payment through YiLian is not available in this build, so it takes the request
 * ("upPay.Req", "Broadcast", "Environment"), answers on the "Broadcast" action with "upPay.Rsp" =
 * {"respCode": "9999", "respDesc": <not available>} and finishes. Only a test may set
 * paidForTest to get respCode "0000" instead.
 */
package com.brinetec.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BrinetecPluginLoadingActivity extends Activity {
	private static final String TAG = "brinetec";

	/** 成功 */
	public static final String RESP_CODE_SUCCESS = "0000";
	/** 本版本不支持易联支付 */
	public static final String RESP_CODE_UNAVAILABLE = "9999";

	/** 仅供测试：为 true 时回答支付成功 */
	public static boolean paidForTest = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String req = request.getStringExtra("upPay.Req");
		String broadcast = request.getStringExtra("Broadcast");
		String environment = request.getStringExtra("Environment");
		Log.i(TAG, "upPay.Req=" + req + ", Environment=" + environment);

		// Answers at once, without the YiLian plug-in's payment screen: 9999, or 0000 when
		// paidForTest is set.
		JSONObject rsp = new JSONObject();
		try {
			if (paidForTest) {
				rsp.put("respCode", RESP_CODE_SUCCESS);
				rsp.put("respDesc", "支付成功");
			} else {
				rsp.put("respCode", RESP_CODE_UNAVAILABLE);
				rsp.put("respDesc", "当前版本暂不支持易联支付，本次未付款");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Intent result = new Intent(broadcast);
		result.setPackage(getPackageName());
		result.putExtra("upPay.Rsp", rsp.toString());
		sendBroadcast(result);
		finish();
	}
}
