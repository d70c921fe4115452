/*
 * Receives JPush broadcasts: it logs each intent's extras, passes a new registration ID to
 * JPushEngine, and when a notification is opened, reports the open and then sends the user to a
 * screen. Routing turns the notification's JSON extra into a flat string map, reads its "type" and
 * calls one handler per kind. Each handler either builds an intent itself or passes
 * ActivitySwitcher a callback that sets flags on the intent. Since the receiver's context is not
 * an activity, every intent built or initialized here sets FLAG_ACTIVITY_NEW_TASK.
 */
package com.mivevio.android.wealth88.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.ui.WebActivity;
import com.mivevio.android.wealth88.ui.account.AccountMoneyDetailActivity;
import com.mivevio.android.wealth88.ui.account.MyAccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.util.Commom;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JPMReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWinLayoutParams;
	private View mTextWindowView = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		// Every branch reads from the bundle, so an intent without extras is only logged.
		if (bundle != null) {
			JPushEngine pe = JPushEngine.getInstance();
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle
						.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				JPushEngine jpe = JPushEngine.getInstance();
				// The ID only arrives in this broadcast, so it is handed to the shared JPushEngine
				// together with the context.
				jpe.setRegistionId(regId, context);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
					.getAction())) {
				Log.d(TAG,
						"[MyReceiver] 接收到推送下来的自定义消息: "
								+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processCustomMessage(context, bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
					.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
					.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知的ID: " + notifactionId);
				// The open is reported before routing, so it is counted even when routing finds no
				// usable type.
				pe.reportNotificationOpened(context, notifactionId+"");
				
				processUserClickMessage(context, bundle);

			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
					.getAction())) {
				Log.d(TAG,
						"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
								+ bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// Read from the intent itself with a default of false; the state is only logged.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		if (bundle == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Copies every extra through String.valueOf, so ints and booleans become their text and a null
	 * value becomes "null".
	 */
	private static HashMap<String, String> getExtra(Bundle bundle) {
		HashMap<String, String> h = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			h.put(key, String.valueOf(bundle.get(key)));
		}
		return h;
	}
	
	/**
	 * Parses the JSON text under EXTRA_EXTRA with Commom.parseJsonString and copies each top-level
	 * key through optString, so numbers become text. A missing, blank or unparsable extra gives an
	 * empty map, and callers treat that as having no type. Example: {"type":1,"pid":25} gives
	 * type→"1" and pid→"25".
	 */
	private static HashMap<String, String> getKeyValue(HashMap<String, String> extra) {
		HashMap<String, String> h = new HashMap<String, String>();
		if (extra != null && extra.containsKey(JPushInterface.EXTRA_EXTRA)) {
			String jsonStr = extra.get(JPushInterface.EXTRA_EXTRA);
			if (jsonStr != null && ! jsonStr.trim().equals("")) {
				try {
					JSONObject jsb = Commom.parseJsonString(jsonStr);
					Iterator<String> it = jsb.keys();
					while (it.hasNext()) {
						String key = it.next();
						h.put(key, jsb.optString(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return h;
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}
	
	
	/**
	 * Picks a handler by the number in "type". 0 opens account screens, 1 opens product or
	 * debt-transfer detail, 2 and 3 open a web page, 4 opens the main screen with a dialog, and 5
	 * opens product lists. Any other number, or a missing or blank type, opens nothing.
	 */
	private void processUserClickMessage(Context context, Bundle bundle) {
		HashMap<String, String> extra = getExtra(bundle);
		HashMap<String, String> params = getKeyValue(extra);
		int type = -1;
		// "type" selects the kind of push message that was opened
		if (params.containsKey("type") && ! params.get("type").trim().equals("")) {
			type = Integer.valueOf(params.get("type"));
			switch (type) {
				case 0:
					processPushSysMsg(context, extra, params);
					break;
				case 1:
					processPushProtMsg(context, extra, params);
					break;
				case 2:
					processPushAtyMsg(context, extra, params);
					break;
				case 3:
					processPushNewsMsg(context, extra, params);
					break;
				case 4:
					processPushTxtMsg(context, extra, params);
					break;
				case 5:
					processPushSubjectMsg(context, extra, params);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 1, 2 and 4–8 open the money detail screen; 3, 9 and 10 open the investment manager. Only the
	 * second group sends a logged-out user to login with the target screen as the forward target.
	 * The first group does nothing when logged out. CLEAR_TOP brings an existing copy of the
	 * screen forward by closing the activities above it.
	 */
	private void processPushSysMsg(Context context, Map<String, String> extra, Map<String, String> params) {
		if (params != null && params.containsKey("ftype") && ! params.get("ftype").trim().equals("")) {
			int ftype = Integer.valueOf(params.get("ftype"));
			switch (ftype) {
				case 1:
				case 2:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					if (UserManage.isLogin()) {
						Intent i = new Intent(context, AccountMoneyDetailActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(i);
					}
					break;
				case 3:
				case 9:
				case 10:
					if (UserManage.isLogin()) {
						Intent i = new Intent(context, MyAccountInvestmentManagerActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(i);
					} else {
						goToLoginActivity(context, MyAccountInvestmentManagerActivity.class);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Missing keys stay -1, so without point nothing opens, and a missing pid is still passed as
	 * -1. For point 1, ptypes 1, 3, 4 and 10 call gotoProductDetail with a second argument of 2,
	 * 1, 5 and 2. Other ptypes are ignored. Point 3 takes only pid from the message, with fixed 4
	 * and 99. Example: point=1, ptype=3, pid=25 calls gotoProductDetail(context, 1, 3, 25, ...).
	 */
	private void processPushProtMsg(Context context, Map<String, String> extra, Map<String, String> params) {
		int pid = -1;
		int ptype = -1;
		int point = -1;
		
		if (params.containsKey("point")) {
			point = Integer.valueOf(params.get("point"));
		}
		if (params.containsKey("pid")) {
			pid = Integer.valueOf(params.get("pid"));
		}
		if (params.containsKey("ptype")) {
			ptype = Integer.valueOf(params.get("ptype"));
		}
		
		ActivitySwitcher as = ActivitySwitcher.getInstance();
		// point 1: product, point 3: debt transfer
		if (1 == point) {
			switch (ptype) {
				case 1:
					as.gotoProductDetail(context, 2, ptype, pid, new ActivitySwitcher.OnInitIntent() {
						@Override
						public void onInitIntent(Intent intent) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
					});
					break;
				case 3:
					as.gotoProductDetail(context, 1, ptype, pid, new ActivitySwitcher.OnInitIntent() {
						@Override
						public void onInitIntent(Intent intent) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
					});
					break;
				case 4:
					as.gotoProductDetail(context, 5, ptype, pid, new ActivitySwitcher.OnInitIntent() {
						@Override
						public void onInitIntent(Intent intent) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
					});
					break;	
				case 10:
					as.gotoProductDetail(context, 2, ptype, pid, new ActivitySwitcher.OnInitIntent() {
						@Override
						public void onInitIntent(Intent intent) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
					});
					break;
				default:
					break;
			}
		} else if (3 == point) {
			as.gotoDebTransferDetail(context, 4, 99, pid, new ActivitySwitcher.OnInitIntent() {
				@Override
				public void onInitIntent(Intent intent) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			});
		}
	}
	
	/**
	 * Opens the message's url in WebActivity with a title from a string resource, sharing turned
	 * on and an empty share title.
	 */
	private void processPushAtyMsg(Context context, Map<String, String> extra, Map<String, String> params) {
		Intent i = new Intent(context, WebActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Normalizes the address first, so a bare host still loads and a missing url falls back to
		// the home page.
		String url = appendHttpString(params.get("url"));
		i.putExtra("URL", url);
		i.putExtra("TITLE", context.getResources().getString(R.string.jingcaihuodong));
		i.putExtra("SHARE", true);
		i.putExtra("SHARE_TITLE", "");
		context.startActivity(i);
	}
	
	/**
	 * Same as the activity-page handler above, differing only in the title resource.
	 */
	private void processPushNewsMsg(Context context, Map<String, String> extra, Map<String, String> params) {
		Intent i = new Intent(context, WebActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		String url = appendHttpString(params.get("url"));
		i.putExtra("URL", url);
		i.putExtra("TITLE", context.getResources().getString(R.string.xinwenzixun));
		i.putExtra("SHARE", true);
		i.putExtra("SHARE_TITLE", "");
		context.startActivity(i);
	}
	
	/**
	 * ztype defaults to 0, which matches no case, so a message without it opens nothing. 1–5 open
	 * product or debt-transfer lists with fixed arguments and a fixed title. 6–10 open dedicated
	 * screens through ActivitySwitcher.
	 */
	private void processPushSubjectMsg(Context context, Map<String, String> extra, Map<String, String> params) {
		int ztype = 0;
		if (params.containsKey("ztype")) {
			ztype = Integer.parseInt(params.get("ztype"));
		}
		ActivitySwitcher as = ActivitySwitcher.getInstance();
		switch (ztype) {
			case 1:
				as.gotoProductList(context, 2, 1, 1, "定投系列", new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			case 2:
				as.gotoProductList(context, 1, 3, 1, "复利系列", new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			case 3:
				as.gotoProductList(context, 2, 10, 1, "安享系列", new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			case 4:
				as.gotoDebTransferList(context, 4, 99, 3, "债权转让", new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			case 5:
				as.gotoProductList(context, 2, 10, 15, "理财计划", new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			case 6:
				as.gotoSeniorXinTuo(context, new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			case 7:
				as.gotoSeniorZiGuan(context, new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			case 8:
				as.gotoSeniorShiMu(context, 1, new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			case 9:
				as.gotoIntegralActivity(context, new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			case 10:
				as.gotoSeniorBaoXian(context, new ActivitySwitcher.OnInitIntent() {
					@Override
					public void onInitIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Shows the notification's own title and alert text on the main screen. These come from the
	 * raw extras, not the JSON, and are passed through the IS_SHOW_PUSH_TXT_DIALOG flag and the
	 * two text keys.
	 */
	private void processPushTxtMsg(Context context, Map<String, String> extra, Map<String, String> params) {
		final ActivitySwitcher as = ActivitySwitcher.getInstance();
		final String content = extra.get(JPushInterface.EXTRA_ALERT);
		final String title = extra.get(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		as.gotoMain(context, new ActivitySwitcher.OnInitIntent() {
			@Override
			public void onInitIntent(Intent intent) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Starts from the intent's current extras so keys the switcher already set are
				// kept; an intent with none gets a fresh bundle.
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putBoolean("IS_SHOW_PUSH_TXT_DIALOG", true);
				bundle.putString("PUSH_TXT_DIALOG_TITLE", title);
				bundle.putString("PUSH_TXT_DIALOG_CONTENT", content);
				intent.putExtras(bundle);
			}
		});
	}
	
	
	/**
	 * Class is Serializable, so the target can travel as the forwardActivity extra for
	 * LoginActivity to read.
	 */
	private void goToLoginActivity(Context context, Class<?> targetActivity) {
		Intent i = new Intent(context, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("forwardActivity", targetActivity);
		context.startActivity(i);
	}

	private String appendHttpString(String url) {
		if (url == null || url.trim().equals("")) {
			return "https://www.88.com.cn";
		}

		url = url.trim();
		Pattern p = Pattern.compile("^(http|https)://");
		Matcher m = p.matcher(url);
		if (m.find()) {
			return url;
		} else {
			return "http://" + url;
		}
	}
}
