/*
 * Stand-in for the app's back-end (wealth88), which can't be had: device activation report
 * (caller: api.member.DeviceManage.sendActiveDeviceInfo).
 */
package stubserver;

/**
 * 设备激活
 */
final class DeviceApi {

    static void install(StubServer s) {
        s.open("device", DeviceApi::device);
    }

    /** 记下设备信息（同一 deviceToken 以最新一次为准） */
    static Reply device(Request req, Store store) {
        Device d = new Device();
        d.deviceToken = req.get("deviceToken", "");
        d.deviceType = req.getInt("deviceType", 0);
        d.deviceModel = req.get("deviceModel", "");
        d.deviceVersion = req.get("deviceVersion", "");
        d.appVersion = req.get("appVersion", "");
        d.activateTime = req.getLong("activateTime", 0);
        d.mac = req.get("mac", "");
        d.receivedAt = System.currentTimeMillis();
        store.devices.put(d.deviceToken, d);
        return Reply.ok("设备信息已记录");
    }
}
