/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one device activation report.
 */
package stubserver;

/**
 * 设备激活信息
 */
final class Device {
    String deviceToken;
    int deviceType;
    String deviceModel;
    String deviceVersion;
    String appVersion;
    long activateTime;
    String mac;
    /** 服务端收到的时间（毫秒） */
    long receivedAt;
}
