/*
 * Stand-in for the app's back-end (wealth88), which can't be had. It speaks the wire protocol of
 * api.Base: GET <base><name>?k=v or POST <base><name> with a form body (UTF-8), session in the
 * parameter "session" or the cookie PHPSESSID, and always HTTP 200 with one JSON object
 * {"succ", "msg", "data", ...}. State lives in memory (Store), seeded from stubs/server/seed.json.
 * Endpoints are dispatched on the name, plus the "ac" parameter where one is registered; each
 * area installs its handlers (UserApi, AccountApi, DeviceApi, ...).
 *
 * Run: java -cp <classes>:<android-all jar> stubserver.StubServer [port] [seed.json]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身服务
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18088;
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** 已注册的接口 */
    private static final class Route {
        final boolean member;
        final Handler handler;

        Route(boolean member, Handler handler) {
            this.member = member;
            this.handler = handler;
        }
    }

    private final Store store;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer http;

    private StubServer(Store store) {
        this.store = store;
        DeviceApi.install(this);
        UserApi.install(this);
        AccountApi.install(this);
        HomeApi.install(this);
        MoneyApi.install(this);
        ProductsApi.install(this);
        MiscApi.install(this);
        AuthApi.install(this);
        SecurityApi.install(this);
        CouponsApi.install(this);
        SeniorApi.install(this);
        PlannerApi.install(this);
        SubscribeApi.install(this);
    }

    /** 在 127.0.0.1:port 启动，种子数据取自工作目录下的 stubs/server/seed.json */
    public static StubServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    public static StubServer start(int port, String seedPath) throws IOException {
        Store store;
        try {
            store = Store.load(seedPath);
        } catch (JSONException e) {
            throw new IOException("bad seed " + seedPath, e);
        }
        final StubServer server = new StubServer(store);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", exchange -> server.serve(exchange));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** 最近下发的短信验证码（如手机上读到的），没有则为 null */
    public String lastSmsCode() {
        synchronized (store) {
            int n = store.smsCodes.size();
            return n == 0 ? null : store.smsCodes.get(n - 1).code;
        }
    }

    /** 按下发顺序的全部短信验证码 */
    public List<String> smsCodes() {
        synchronized (store) {
            List<String> codes = new ArrayList<String>();
            for (SmsCode sms : store.smsCodes) {
                codes.add(sms.code);
            }
            return codes;
        }
    }

    /**
     * 支付通道（连连、易联）的通知：把等通知的银行卡支付全部结清，paid 为付款成功与否
     * （充值入账、订单付清，或记充值失败）。返回结清的笔数。
     */
    public int notifyCardPayments(boolean paid) {
        synchronized (store) {
            return MoneyApi.settle(store, paid);
        }
    }

    /** 登记无需登录的接口 */
    void open(String name, Handler handler) {
        routes.put(name, new Route(false, handler));
    }

    /** 登记无需登录、按 ac 区分的接口 */
    void open(String name, String ac, Handler handler) {
        routes.put(name + "?ac=" + ac, new Route(false, handler));
    }

    /** 登记会员接口：没有有效会话时答 succ 0 */
    void member(String name, Handler handler) {
        routes.put(name, new Route(true, handler));
    }

    void member(String name, String ac, Handler handler) {
        routes.put(name + "?ac=" + ac, new Route(true, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(readRequest(exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(-100, "服务器繁忙，请稍后再试");
        }
        byte[] body = reply.json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Reply dispatch(Request req) throws Exception {
        String ac = req.get("ac");
        Route route = ac == null ? null : routes.get(req.name + "?ac=" + ac);
        if (route == null) {
            route = routes.get(req.name);
        }
        if (route == null) {
            System.err.println("stubserver: no endpoint " + req.name + (ac == null ? "" : " ac=" + ac));
            return Reply.fail(-100, "接口不存在");
        }
        synchronized (store) {
            if (route.member) {
                req.user = store.userBySession(req.session());
                if (req.user == null) {
                    return Reply.fail(0, "请先登录");
                }
            }
            return route.handler.handle(req, store);
        }
    }

    private static Request readRequest(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        String cookieSession = null;
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
                        cookieSession = kv[1];
                    }
                }
            }
        }
        return new Request(name, params, cookieSession);
    }

    /** 解析 k=v&k=v（UTF-8 URL 编码） */
    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** 启动在 18088（或 args[0]）端口，种子文件可由 args[1] 指定，一直运行 */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        start(port, seed);
        System.out.println("stub server on http://127.0.0.1:" + port + "/ (seed " + seed + ")");
        Thread.currentThread().join();
    }
}
