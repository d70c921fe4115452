/*
 * Holds one piece of feedback from a financial planner: a feedback type name and its text content,
 * both plain strings.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 理财师意见反馈。
 */
public class Advice {
	private String typeName; // 反馈类型
	private String remark; // 内容

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
