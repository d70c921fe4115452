/*
 * Carries one message's text and status fields and flattens them into an Android Parcel so the
 * object can cross component boundaries. writeToParcel writes nine strings and then one int, and
 * CREATOR.createFromParcel reads them back in the same sequence into a new instance. If a field
 * were written but not read, every later read would shift one slot and pick up the wrong value.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 站内消息（推送/收件箱），也由 DBUtils 存入本地数据库；通过 Intent 以 Parcelable 传递，
 * writeToParcel 与 CREATOR 的字段顺序必须一致。
 */
public class IMessage implements Parcelable {
	private String id;
	private String title;
	private String content;
	private String dateStr; // 发送时间
	private String noticebyid;
	private String msgtype; // 消息类型："0" 普通消息，"1" 推荐申请
	private String apply_id; // 申请 id
	private String message_id;
	private String recommand_state; // 推荐申请状态："0" 待处理，"1" 已同意，"2" 已拒绝，"3" 已过期，"4" 无
	/**
	 * An int flag rather than a boolean, so it is written with writeInt; values other than 0 and 1
	 * are stored as given.
	 */
	private int isRead; // 1 已读，0 未读

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getNoticebyid() {
		return noticebyid;
	}

	public void setNoticebyid(String noticebyid) {
		this.noticebyid = noticebyid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getApply_id() {
		return apply_id;
	}

	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getRecommand_state() {
		return recommand_state;
	}

	public void setRecommand_state(String recommand_state) {
		this.recommand_state = recommand_state;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor, the only special content Parcelable
		// flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.dateStr);
		dest.writeString(this.noticebyid);
		dest.writeString(this.msgtype);
		dest.writeString(this.apply_id);
		dest.writeString(this.message_id);
		dest.writeString(this.recommand_state);
		// isRead goes last as an int, so the reader must call readInt only after the ninth
		// readString.
		dest.writeInt(this.isRead);
	}

	public static final Parcelable.Creator<IMessage> CREATOR = new Creator<IMessage>() {

		@Override
		public IMessage[] newArray(int size) {
			return new IMessage[size];
		}

		@Override
		public IMessage createFromParcel(Parcel source) {
			// The nested creator assigns the private fields directly after the no-argument
			// constructor, so no setter runs while rebuilding the object.
			IMessage message = new IMessage();
			message.id = source.readString();
			message.title = source.readString();
			message.content = source.readString();
			message.dateStr = source.readString();
			message.noticebyid = source.readString();
			message.msgtype = source.readString();
			message.apply_id = source.readString();
			message.message_id = source.readString();
			message.recommand_state = source.readString();
			message.isRead = source.readInt();
			return message;
		}
	};
}
