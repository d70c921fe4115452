/*
 * Stand-in for the JPush (极光推送) Android SDK, which no registry serves: a local notification as
 * JPushEngine.createLocalNotification fills it in. A plain value holder.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {

	private long notificationId;
	private long builderId;
	private String title;
	private String content;
	private String extras;
	private long broadcastTime;

	public JPushLocalNotification() {
	}

	public long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getBuilderId() {
		return builderId;
	}

	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	/** 触发时间（毫秒） */
	public long getBroadcastTime() {
		return broadcastTime;
	}

	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}
}
