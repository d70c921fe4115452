/*
 * Sends blocking HTTP GET or POST requests to the server address in R.string.server_url and turns
 * the JSON answer into a Result. Subclasses call httpGet or httpPost, or the *NeedSession
 * variants, which first add the cached session to a copy of the parameters, and then pass the
 * returned body to getResult. request returns null for any I/O failure or non-200 status;
 * getResult maps that null to RESULT_NET_ERROR and an unparseable body to RESULT_PARSE_ERROR. The
 * static PHPSessionId is shared by every instance. Each call waits until the answer arrives or
 * times out, so it cannot run on the UI thread, where Android rejects network access.
 */
package com.mivevio.android.wealth88.api;

import android.content.Context;
import android.text.TextUtils;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有接口类的基类：以同步方式请求服务器（地址见 R.string.server_url），并把应答的 JSON 转成 Result。
 * 应答格式：{"succ": 结果码, "msg": 提示, "data": ..., "totalpage": 总页数}，结果码 1 表示成功。
 * 网络不通或应答无法解析时，Result 的结果码为 RESULT_NET_ERROR 或 RESULT_PARSE_ERROR（都不大于 -101）。
 */
public class Base {
	/**
	 * Set by getResult when request returned null, meaning no connection, a timeout or a non-200
	 * status.
	 */
	public static final int RESULT_NET_ERROR = -101;
	/**
	 * Set by getResult when the body arrived but is not a JSON object, for example an HTML error
	 * page or an empty string.
	 */
	public static final int RESULT_PARSE_ERROR = -102;
	private static final String CHARSET = "UTF-8";
	/**
	 * Timeouts are in milliseconds: 15 s to connect and 30 s between reads, so one call can wait
	 * well over 45 s on a slow answer.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** 登录后服务器给的会话，随 *NeedSession 请求以参数 session 送回 */
	public static String PHPSessionId;

	/**
	 * request reads the server address through this context, so it must be non-null when a request
	 * is made; getResult works without it but then leaves the message null.
	 */
	protected Context context;

	public Base(Context context) {
		this.context = context;
	}

	protected String getString(int resId) {
		return context.getString(resId);
	}

	protected String httpGet(String path, Map<String, String> params) {
		return request("GET", path, params);
	}

	protected String httpPost(String path, Map<String, String> params) {
		return request("POST", path, params);
	}

	/**
	 * The caller's map is not changed; withSession builds a new map that also carries the session.
	 */
	protected String httpGetNeedSession(String path, Map<String, String> params, Context ctx) {
		return request("GET", path, withSession(params, ctx));
	}

	protected String httpPostNeedSession(String path, Map<String, String> params, Context ctx) {
		return request("POST", path, withSession(params, ctx));
	}

	protected Result getResult(String json) {
		return getResult(json, false);
	}

	/**
	 * 解析应答。JSON 对象总是保留在 getJsonObject() 里，因为有的单参数调用也要读它。
	 */
	protected Result getResult(String json, boolean flag) {
		// Starts with default fields, so every failure path only needs to set the code and the
		// message.
		Result result = new Result();
		// A null body comes only from request, on network failure or a non-200 status.
		if (json == null) {
			result.setResultCode(RESULT_NET_ERROR);
			result.setMsg(message(R.string.base_net_error));
			return result;
		}
		try {
			JSONObject jo = new JSONObject(json);
			// optInt yields 0 when "succ" is missing or not numeric, so such an answer counts as a
			// failure with code 0. Example: {"succ":1,"msg":"ok"} gives code 1, succ true, msg
			// "ok" and totalPage 0.
			result.setResultCode(jo.optInt("succ"));
			result.setSucc(result.getResultCode() == 1);
			result.setMsg(jo.optString("msg"));
			result.setTotalPage(jo.optInt("totalpage"));
			result.setJsonObject(jo);
		} catch (JSONException e) {
			ILog.e("Base", "bad answer: " + json);
			result.setResultCode(RESULT_PARSE_ERROR);
			result.setMsg(message(R.string.common_server_error));
		}
		return result;
	}

	/**
	 * Returns null instead of throwing when there is no context, so a Result can still be built.
	 */
	private String message(int resId) {
		return context == null ? null : context.getString(resId);
	}

	/** 会话为空时，取回登录时存下的会话 */
	private Map<String, String> withSession(Map<String, String> params, Context ctx) {
		// Copies the parameters so that adding the session never changes the caller's map; null
		// parameters become an empty map.
		Map<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
		// Loads the session from shared preferences only while the static field is empty; after
		// that the cached value is used by every instance until something overwrites it.
		if (TextUtils.isEmpty(PHPSessionId) && ctx != null) {
			PHPSessionId = AndroidUtils.getSharedPreferencesString(ctx, "session");
		}
		// If no session is cached or stored, the request goes out without a session parameter.
		if (!TextUtils.isEmpty(PHPSessionId)) {
			all.put("session", PHPSessionId);
		}
		return all;
	}

	/**
	 * @return 应答正文；网络不通或 HTTP 状态不是 200 时为 null
	 */
	private String request(String method, String path, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			// Encoded once: GET puts the query into the URL and POST sends it as the body.
			String query = encode(params);
			String url = context.getString(R.string.server_url) + path;
			if ("GET".equals(method) && query.length() > 0) {
				// Appends with "&" when the path already has a query part. Example: path
				// "list?type=2" with params {page=1} gives "list?type=2&page=1".
				url += (url.contains("?") ? "&" : "?") + query;
			}
			ILog.x(method + " " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				byte[] body = query.getBytes(CHARSET);
				conn.setDoOutput(true);
				// Declares the body as a UTF-8 form, matching the encoding used by encode.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				// The body has to be written and closed before getResponseCode, which sends the
				// request and waits for the answer.
				out.close();
			}
			// Any status other than 200, including redirects that were not followed, is treated
			// like a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// Collects the body in 4 KB chunks until end of stream.
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// Decodes only after every byte has been collected, so a multi-byte UTF-8 character
			// split across two chunks still decodes correctly.
			return buf.toString(CHARSET);
		} catch (IOException e) {
			ILog.e("Base", method + " " + path + " failed: " + e);
			return null;
		} finally {
			// Runs on success, on failure and on the early return for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Builds "k1=v1&k2=v2" in the map's iteration order, which a HashMap does not fix. A null
	 * value is sent as an empty string. Example: {kw="a b"} gives "kw=a+b", because URLEncoder
	 * writes a space as "+".
	 */
	private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=').append(URLEncoder.encode(value, CHARSET));
			}
		}
		return sb.toString();
	}
}
