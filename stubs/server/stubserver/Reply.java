/*
 * Stand-in for the app's back-end (wealth88), which can't be had: the answer envelope
 * {"succ": code, "msg": text, "data": ..., extra top-level keys}. succ 1 = success, -1..-100 =
 * business refusal, 0 = not logged in. Paged lists add top-level "page" and "totalpage".
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答
 */
final class Reply {
    final JSONObject json = new JSONObject();

    private Reply(int succ, String msg, Object data) {
        put("succ", succ);
        put("msg", msg);
        put("data", data == null ? "" : data);
    }

    static Reply ok(String msg) {
        return new Reply(1, msg, null);
    }

    static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    /** 业务拒绝（-1..-100）或未登录（0） */
    static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /** 顶层附加字段（如 login 的 session） */
    Reply put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    /** 由键值对组成 JSON 对象：obj("a", 1, "b", "x") */
    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** 金额保留两位小数 */
    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
