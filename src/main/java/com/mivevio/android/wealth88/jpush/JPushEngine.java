/*
 * Wraps the JPush SDK behind one lazily created instance that the rest of the app shares. init
 * sets the SDK debug flag and starts the SDK; the style methods register notification builders
 * under ids 1–3; most other methods forward straight to JPushInterface. setTags and setAlias pass
 * the SDK a callback that fans the result out to listeners added through attachIStateObserver,
 * kept in separate alias and tag lists. The registration id is cached in memory and, when
 * non-blank, also written to shared preferences under "registration_id" so getRegistionId can fall
 * back to it.
 */
package com.mivevio.android.wealth88.jpush;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.engine.BaseEngine;
import com.mivevio.android.wealth88.api.engine.IStateObserver;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 极光SDK管理引擎程序
 */
public class JPushEngine implements BaseEngine{
	/**
	 * Created on the first getInstance call; the cached id and both listener lists live on this
	 * single object.
	 */
	private static JPushEngine instance;

	/**
	 * Builder ids passed to setPushNotificationBuilder. customNotificationLayout also registers
	 * under id 1, so it and customDefaultNotificationStyle write to the same id.
	 */
	public static final int DEFAULT_NOTIFICATION_STYLE = 1;	
	public static final int VIBRATE_NOTIFICATION_STYLE = 2;
	public static final int SILENCE_NOTIFICATION_STYLE = 3;
	
	/**
	 * Starts as "" and is never set to null, because getRegistionId calls trim() on it without a
	 * null check.
	 */
	private String mRegistionId = "";

	/**
	 * Listeners are notified in the order they were attached; attachIStateObserver uses contains
	 * (equals) to keep each observer in a list at most once.
	 */
	private List<AliasSetListener> mAliasListeners = new LinkedList<AliasSetListener>();
	private List<TagsSetListener> mTagsListeners = new LinkedList<TagsSetListener>();
	
	private JPushEngine(){}
	
	/**
	 * Builds the engine on the first call and returns that same object on every later call.
	 */
	public static JPushEngine getInstance(){
		if (instance == null) {
			instance = new JPushEngine();
		}
		return instance;
	}

	/**
	 * 设置极光SDK默认参数
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// The debug flag from Commom.JPUSH_DEBUG is applied before the SDK is started.
		JPushInterface.setDebugMode(Commom.JPUSH_DEBUG);
		JPushInterface.init(context);
	}

	/**
	 * 保存设备的Registion Id，非空时同时写入本地
	 * 
	 * @param registionId
	 */
	public void setRegistionId(String registionId, Context context) {
		// Only a non-blank id is persisted, so null or whitespace never overwrites a stored id.
		// The in-memory field still takes the given value: "  " is cached as "  ", and
		// getRegistionId then treats it as blank and looks the id up again.
		if (registionId != null && !registionId.trim().equals("")) {
			AndroidUtils.writeSharedPreferencesString(context,
					"registration_id", registionId);
		}
		
		// A null id is stored as "" so getRegistionId can still call trim().
		mRegistionId = registionId == null ? "" : registionId;
	}

	/**
	 * 返回设备注册后返回的Registion Id
	 * 
	 * @return
	 */
	public String getRegistionId(Context context) {
		// Lookup order is memory cache, then the SDK, then shared preferences; each step runs only
		// if the one before left the id blank. For example, if the SDK has not registered yet and
		// returns "", the id saved by an earlier run is used. An id fetched from the SDK here is
		// not written to preferences, and the result can still be "".
		if (mRegistionId.trim().equals("")) {
			String sdkId = JPushInterface.getRegistrationID(context);
			mRegistionId = sdkId == null ? "" : sdkId;
		}

		if (mRegistionId.trim().equals("")) {
			String storedId = AndroidUtils.getSharedPreferencesString(context,
					"registration_id");
			mRegistionId = storedId == null ? "" : storedId;
		}

		return mRegistionId;
	}

	/**
	 * 装载设置标签/别名动作的监听器
	 * 
	 * @param observer
	 * @return
	 */
	@Override
	public boolean attachIStateObserver(IStateObserver observer) {
		// Returns true for any non-null alias or tags listener, even one already attached. Returns
		// false for null or for another IStateObserver type. An object implementing both listener
		// interfaces goes only into the alias list, because that branch is checked first.
		if (observer != null) {
			if (observer instanceof AliasSetListener) {
				if (!mAliasListeners.contains(observer)) {
					mAliasListeners.add((AliasSetListener) observer);
				}
				
				return true;
			} else if (observer instanceof TagsSetListener) {
				if (!mTagsListeners.contains(observer)) {
					mTagsListeners.add((TagsSetListener) observer);
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 卸载设置标签/别名动作的监听器
	 * 
	 * @param observer
	 * @return
	 */
	@Override
	public boolean detachIStateObserver(IStateObserver observer) {
		// Uses the same type dispatch as attach, and returns true even if the observer was never
		// attached.
		if (observer != null) {
			if (observer instanceof AliasSetListener) {
				mAliasListeners.remove(observer);
				
				return true;
			} else if (observer instanceof TagsSetListener) {
				mTagsListeners.remove(observer);
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Each style method builds a fresh builder with the app logo and auto-cancel. They differ only
	 * in notificationDefaults: all defaults, vibrate plus lights, or lights only.
	 */
	public void customDefaultNotificationStyle(Context context) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.statusBarDrawable = R.drawable.logo_ico;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_ALL;  //设置为铃声、震动与呼吸灯同时生效
		JPushInterface.setPushNotificationBuilder(DEFAULT_NOTIFICATION_STYLE, builder);
	}
	
	public void customVibrateNotificationStyle(Context context) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.statusBarDrawable = R.drawable.logo_ico;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为震动与呼吸灯同时生效
		JPushInterface.setPushNotificationBuilder(VIBRATE_NOTIFICATION_STYLE, builder);
	}
	
	public void customSilenceNotificationStyle(Context context) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.statusBarDrawable = R.drawable.logo_ico;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_LIGHTS;  //设置为呼吸灯生效
		JPushInterface.setPushNotificationBuilder(SILENCE_NOTIFICATION_STYLE, builder);
	}
	
	/**
	 * The layout's icon, title and text view ids are handed to the builder, which fills them in
	 * for each notification.
	 */
	public void customNotificationLayout(Context context) {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context,
				R.layout.customer_notitfication_layout_one, R.id.m_icon,
				R.id.m_title, R.id.m_text);
		builder.statusBarDrawable = R.drawable.logo_ico;
		builder.layoutIconDrawable = R.drawable.coins_88;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为点击后Remove消息
		builder.notificationDefaults = Notification.DEFAULT_ALL; // 设置为铃声、震动与呼吸灯同时生效
		JPushInterface.setPushNotificationBuilder(
				DEFAULT_NOTIFICATION_STYLE, builder);
		
	}
	
	/**
	 * 设置标签
	 * 
	 * @param tags
	 */
	public void setTags(Context context, Set<String> tags) {
		// filterValidTags runs before sending. The result is reported asynchronously through
		// mTagCallback to the attached TagsSetListeners.
		JPushInterface.setTags(context, JPushInterface.filterValidTags(tags), mTagCallback);
	}

	/**
	 * 设置极光的别名
	 * 
	 * @param alias
	 */
	public void setAlias(Context context, String alias) {
		// The outcome arrives later through mAliasCallback, not as a return value.
		JPushInterface.setAlias(context, alias, mAliasCallback);
	}

	/**
	 * 设置tag/alias的回调处理，将结果通知给已装载的监听器。
	 */
	private TagAliasCallback mTagCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int responseCode, String alias, Set<String> tags) {
			// Code 0 counts as success. Every other code goes to each listener's onTagsSetFails,
			// together with the tags and that code.
			switch (responseCode) {
			case 0:
				for (TagsSetListener ls : mTagsListeners) {
					ls.onTagsSetSuccess(tags);
				}
				break;
			default:
				for (TagsSetListener ls : mTagsListeners) {
					ls.onTagsSetFails(tags, responseCode);
				}
				break;
			}
		}
	};

	private TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int responseCode, String alias, Set<String> tags) {
			// Mirrors the tag callback: 0 calls onAliasSetSuccess, and any other code calls
			// onAliasSetFails with the alias and the code.
			switch (responseCode) {
			case 0:
				for (AliasSetListener ls : mAliasListeners) {
					ls.onAliasSetSuccess(alias);
				}
				break;
			default:
				for (AliasSetListener ls : mAliasListeners) {
					ls.onAliasSetFails(alias, responseCode);
				}
				break;

			}
		}
	};
	
	/**
	 * 上报通知被打开的状态
	 * 
	 * @param context
	 * @param msgId
	 */
	public void reportNotificationOpened(Context context, String msgId) {
		JPushInterface.reportNotificationOpened(context, msgId);
	}
	
	/**
	 * 清除所有的通知
	 * 
	 * @param context
	 */
	public void clearAllNotifications(Context context) {
		JPushInterface.clearAllNotifications(context);
	}
	
	/**
	 * 清除指定的通知
	 * 
	 * @param notificationId 通知的id
	 */
	public void clearNotificationById(Context context, int notificationId) {
		JPushInterface.clearNotificationById(context, notificationId);
	}
	
	/**
	 * 设置推送时间
	 * 
	 * @param weekDays
	 * @param startHour
	 * @param endHour
	 */
	public void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
		JPushInterface.setPushTime(context, weekDays, startHour, endHour);
	}
	
	/**
	 * 不推送
	 * 
	 * @param context
	 */
	public void closePushTime(Context context) {
		// An empty weekday set allows no day, so pushes stop entirely, matching the 不推送 intent;
		// hours 0–23 then have no effect.
		Set<Integer> weekDays = new HashSet<Integer>();
		setPushTime(context, weekDays, 0, 23);
	}
	
	/**
	 * 全天可推
	 * 
	 * @param context
	 */
	public void openPushTime(Context context) {
		// null weekdays with hours 0 to 23 means every day, every hour.
		setPushTime(context, null, 0, 23);
	}
	
	/**
	 * 设置静默推送的时间
	 * 
	 * @param startHour
	 * @param startMinute
	 * @param endHour
	 * @param endMinute
	 */
	public void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		JPushInterface.setSilenceTime(context, startHour, startMinute, endHour, endMinute);
	}
	
	/**
	 * 设置通知栏允许显示的最大条数
	 * 
	 * @param context
	 * @param maxNum
	 */
	public void setLatestNotifactionNumber(Context context, int maxNum) {
		// maxNum is passed through unchecked; any range rules are left to the SDK.
		JPushInterface.setLatestNotifactionNumber(context, maxNum);
	}
	
	/**
	 * 返回连接状态
	 * 
	 * @param context
	 * @return
	 */
	public boolean getConnectionState(Context context) {
		return JPushInterface.getConnectionState(context);
	}
	
	/**
	 * 添加本地通知
	 * 
	 * @param context
	 * @param notification
	 */
	public void addLocalNotification(Context context, JPushLocalNotification notification) {
		// The notification is usually built with createLocalNotification below.
		JPushInterface.addLocalNotification(context, notification);
	}

	/**
	 * 移除指定的本地通知
	 * 
	 * @param context
	 * @param notificationId
	 */
	public void removeLocalNotification(Context context, long notificationId) {
		JPushInterface.removeLocalNotification(context, notificationId);
	}
	
	/**
	 * 清除所有的本地通知
	 * @param context
	 */
	public void clearLocalNOtifications(Context context) {
		JPushInterface.clearLocalNotifications(context);
	}
	
	/**
	 * 创建本地推送
	 * 
	 * @param notificationId
	 * @param builderId
	 * @param title
	 * @param content
	 * @param extras
	 * @param broadCastTime
	 * @return
	 */
	public JPushLocalNotification createLocalNotification(long notificationId, long builderId, String title,
			String content, String extras, long broadCastTime) {
		// Builds the object but does not schedule it; pass it to addLocalNotification. builderId
		// picks a builder registered by the style methods, e.g. 2 for VIBRATE_NOTIFICATION_STYLE,
		// and broadCastTime is stored unchanged.
		JPushLocalNotification ln = new JPushLocalNotification();
		ln.setNotificationId(notificationId);
		ln.setBuilderId(builderId);
		ln.setTitle(title);
		ln.setContent(content);
		ln.setExtras(extras);
		ln.setBroadcastTime(broadCastTime);
		
		return ln;
	}
}
