/*
 * Carries one request outcome in its fields: type and params describe the request; succ,
 * resultCode, msg and jsonObject describe the reply; and data holds anything built from it. Every
 * field starts at its Java default, so unset ints read 0, succ reads false and references read
 * null.
 */
package com.mivevio.android.wealth88.model;

import org.json.JSONObject;

/**
 * 一次请求的结果：请求类型与参数（由 CommonAsyncTask 设置），以及服务器应答的结果码、提示、JSON 与解析后的数据。
 */
public class Result {
	private int type;
	private boolean succ;
	private int resultCode;
	private String msg;
	private JSONObject jsonObject;
	/**
	 * Typed as Object, so readers cast it to the type their request expects; a wrong cast throws
	 * ClassCastException.
	 */
	private Object data;
	private Object[] params;
	private int totalPage;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSucc() {
		return succ;
	}

	public void setSucc(boolean succ) {
		this.succ = succ;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object[] getParams() {
		return params;
	}

	public void setParams(Object[] params) {
		this.params = params;
	}

	/** 分页列表的总页数 */
	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
