/*
 * Stand-in for the missing part of the YiLian (易联/PayEco) payment plug-in, which no registry
 * serves: a plug-in request, i.e. its HTTP settings and its form parameters.
 */
package com.brinetec.android.plugin.http.itf;

import com.brinetec.android.plugin.http.config.HttpRequestConfig;

import java.util.List;

public interface PluginRequest {

	/** 请求的 HTTP 设置 */
	HttpRequestConfig getRequestConfig();

	/** 请求的表单参数 */
	List buildParams();
}
