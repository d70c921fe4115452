/*
 * One question: its title, option texts and scores, chosen index.
 */
package com.mivevio.android.wealth88.model;

/**
 * 问答
 */
public class RiskTest {
	// 选项内容与分值
	public String[] content;
	public int[] score;
	public String title;
	public int selectIndex = -1; // 选择的那一项所在的下标
}
