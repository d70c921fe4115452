/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one request as the handlers
 * see it (endpoint name, query and form parameters merged, session).
 */
package stubserver;

import java.util.Map;

/**
 * 请求：接口名 + 参数（URL 参数与表单参数合并，表单优先）
 */
final class Request {
    final String name;
    final Map<String, String> params;
    /** Cookie PHPSESSID，没有则为 null */
    final String cookieSession;
    /** 会员接口的当前用户（由分发填入） */
    User user;

    Request(String name, Map<String, String> params, String cookieSession) {
        this.name = name;
        this.params = params;
        this.cookieSession = cookieSession;
    }

    /** 参数值，没有则为 null */
    String get(String key) {
        return params.get(key);
    }

    String get(String key, String def) {
        String v = params.get(key);
        return v == null ? def : v;
    }

    int getInt(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    long getLong(String key, long def) {
        try {
            return Long.parseLong(params.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** 会话：参数 session，其次 Cookie PHPSESSID */
    String session() {
        String s = params.get("session");
        if (s != null && !s.isEmpty()) {
            return s;
        }
        return cookieSession;
    }
}
