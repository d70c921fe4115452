/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one in-site message (站内信) of
 * a member as the stand-in server keeps it in memory.
 */
package stubserver;

/**
 * 站内信
 */
final class Message {
    /** 全站递增，app 以收到的最大 id 增量拉取 */
    int id;
    /** 收件人 userid */
    int userid;
    /** 标题（消息类别名） */
    String typeName;
    String msgtext;
    /** 发送时间 yyyy-MM-dd HH:mm:ss */
    String sendTime;
    /** 关联的推荐申请 id，0 表示普通消息 */
    int applyId;
}
