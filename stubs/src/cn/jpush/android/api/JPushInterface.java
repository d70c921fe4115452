/*
 * Stand-in for the JPush (极光推送) Android SDK, which no registry serves: the static façade that
 * jpush/JPushEngine and jpush/JPMReceiver call. There is no push server behind it, so it keeps
 * in memory what the app sets (tags, alias, builders, push and silence times, the latest
 * notification number, local notifications), answers tag/alias requests with success (0), hands
 * out a registration id made once per process and reports itself connected. Clearing
 * notifications goes to the system NotificationManager.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

	/** 广播 action 与 extra 名（JPMReceiver 读取） */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION_CHANGE";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";

	/** 标签的最大长度 */
	private static final int MAX_TAG_LENGTH = 40;

	private static boolean debugMode;
	private static String registrationId;
	private static Set<String> tags = new LinkedHashSet<String>();
	private static String alias;
	private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();
	/** null 表示每天都可推送，空集合表示不推送 */
	private static Set<Integer> pushDays;
	private static int pushStartHour = 0;
	private static int pushEndHour = 23;
	/** 静默时段：开始时、开始分、结束时、结束分 */
	private static int[] silenceTime;
	private static int latestNotificationNumber;
	private static final Map<Long, JPushLocalNotification> localNotifications = new LinkedHashMap<Long, JPushLocalNotification>();

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** 初始化：生成本进程的注册 id */
	public static void init(Context context) {
		// Unlike the JPush SDK, whose init starts the push service and registers with the server,
		// this stub only makes the local registration id.
		getRegistrationID(context);
	}

	/** 返回注册 id，每个进程只生成一次 */
	public static synchronized String getRegistrationID(Context context) {
		// The SDK returns the id the JPush server assigned; here it is 16 random hex digits made
		// afresh in each process.
		if (registrationId == null) {
			byte[] bytes = new byte[8];
			new SecureRandom().nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			registrationId = sb.toString();
		}
		return registrationId;
	}

	public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
		builders.put(builderId, builder);
	}

	/** 过滤掉空的、过长的或含标点等非法字符的标签 */
	public static Set<String> filterValidTags(Set<String> tags) {
		Set<String> valid = new LinkedHashSet<String>();
		if (tags == null) {
			return valid;
		}
		for (String tag : tags) {
			if (tag == null || tag.length() == 0 || tag.length() > MAX_TAG_LENGTH) {
				continue;
			}
			boolean ok = true;
			for (int i = 0; i < tag.length(); i++) {
				char c = tag.charAt(i);
				if (!Character.isLetterOrDigit(c) && c != '_') {
					ok = false;
					break;
				}
			}
			if (ok) {
				valid.add(tag);
			}
		}
		return valid;
	}

	/** 设置标签（null 视为清空），回调返回 0 */
	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		tags = newTags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(newTags);
		if (callback != null) {
			// The callback runs at once, inside this call, and always reports success; in the
			// JPush SDK it comes later, once the server has answered.
			callback.gotResult(0, alias, Collections.unmodifiableSet(tags));
		}
	}

	/** 设置别名，回调返回 0 */
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		if (callback != null) {
			callback.gotResult(0, alias, Collections.unmodifiableSet(tags));
		}
	}

	/** 上报通知被打开；没有推送服务器，无处上报 */
	public static void reportNotificationOpened(Context context, String msgId) {
	}

	public static void clearAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	public static void clearNotificationById(Context context, int notificationId) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationId);
	}

	/**
	 * 设置允许推送的时间
	 *
	 * @param weekDays 0（周日）到 6（周六）；null 表示每天，空集合表示不推送
	 */
	public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
		pushDays = weekDays == null ? null : new LinkedHashSet<Integer>(weekDays);
		pushStartHour = startHour;
		pushEndHour = endHour;
	}

	/** 设置静默时段 */
	public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		silenceTime = new int[] {startHour, startMinute, endHour, endMinute};
	}

	/** 设置通知栏最多保留的条数（沿用应用的拼写） */
	public static void setLatestNotifactionNumber(Context context, int maxNum) {
		latestNotificationNumber = maxNum;
	}

	public static boolean getConnectionState(Context context) {
		// This stub always answers true, while the SDK reports whether it is actually connected to
		// its server.
		return true;
	}

	/** 添加本地通知，相同 id 的替换旧的 */
	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		// The notification is only stored and is never shown at its broadcast time, unlike the
		// SDK, which schedules it.
		localNotifications.put(notification.getNotificationId(), notification);
	}

	public static void removeLocalNotification(Context context, long notificationId) {
		localNotifications.remove(notificationId);
	}

	public static void clearLocalNotifications(Context context) {
		localNotifications.clear();
	}
}
