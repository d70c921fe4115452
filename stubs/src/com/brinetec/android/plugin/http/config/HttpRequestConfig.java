/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: the HTTP settings of one plug-in request (service urls, method, timeout). prepare()
 * upper-cases the method and picks the url at ConfigStore's domain index.
 */
package com.brinetec.android.plugin.http.config;

import com.brinetec.android.plugin.config.ConfigStore;

import java.util.Locale;

public class HttpRequestConfig {

	/** 默认超时（秒） */
	private static final int DEFAULT_TIMEOUT = 60;

	private String[] serviceUrls = new String[0];
	private String method = "GET";
	private int timeout = DEFAULT_TIMEOUT;
	private String url;

	public HttpRequestConfig() {
	}

	public void setServiceUrls(String[] serviceUrls) {
		this.serviceUrls = serviceUrls;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/** 超时（秒） */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** 确定请求方法和地址；没有服务地址时地址为 null */
	public void prepare() {
		method = method.toUpperCase(Locale.US);
		if (serviceUrls.length > 0) {
			url = serviceUrls[ConfigStore.getDomainIndex() % serviceUrls.length];
		} else {
			url = null;
		}
	}

	public String getMethod() {
		return method;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getUrl() {
		return url;
	}
}
