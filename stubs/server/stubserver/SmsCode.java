/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one SMS verification code the
 * stand-in server has "sent".
 */
package stubserver;

/**
 * 已下发的短信验证码
 */
final class SmsCode {
    /** 收件手机号，原样保存 app 发来的密文（不解密） */
    final String mobile;
    final String code;
    final long sentAt;
    boolean used;

    SmsCode(String mobile, String code, long sentAt) {
        this.mobile = mobile;
        this.code = code;
        this.sentAt = sentAt;
    }
}
