/*
 * Holds home-page data as two lists, one of ProductX and one of BannerX. The outer object only
 * stores the lists it is handed, without copying, filtering or checking them. Both nested classes
 * are static, so they can be created without an outer instance. Each is a flat field holder with
 * getters and setters.
 */
package com.mivevio.android.wealth88.model;

import java.util.List;

/**
 * 新版首页数据：精选产品与轮播横幅。
 */
public class HomeProductX {
	/**
	 * Both lists stay null until their setters are called, so code that iterates them needs a null
	 * check first.
	 */
	private List<ProductX> product;
	private List<BannerX> banner;

	public List<ProductX> getProduct() {
		return product;
	}

	public void setProduct(List<ProductX> product) {
		this.product = product;
	}

	public List<BannerX> getBanner() {
		return banner;
	}

	public void setBanner(List<BannerX> banner) {
		this.banner = banner;
	}

	/**
	 * 首页精选产品。
	 */
	public static class ProductX {
		private int id;
		private int pType; // 产品类型
		private int cat; // 分类
		private int tag; // 标签
		private String productName;
		private String investType; // 投资类型
		private String investTime; // 投资期限
		private String investUnit; // 期限单位
		/**
		 * yield and both hope rates are strings, so numeric comparison or arithmetic needs parsing
		 * by the caller, and a non-numeric value fails there rather than here.
		 */
		private String yield; // 年化收益率
		/**
		 * Its accessors are getHopeRatel and setHopeRatel, matching the field's spelling, while
		 * the neighbouring field uses getHopeRate2; any code naming this property must use that
		 * exact spelling.
		 */
		private String hopeRatel; // 接口字段 hopeRate1
		private String hopeRate2;
		private String beginMoney; // 起投金额
		private String times;
		private String returnType; // 收益方式
		/**
		 * Stored exactly as given as a double; the setter applies no range check or rounding.
		 */
		private double bl; // 募集进度（百分比）
		/**
		 * A plain int that starts at 0 until set, so an unset count cannot be told apart from a
		 * real zero.
		 */
		private int count; // 已投资人数

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getpType() {
			return pType;
		}

		public void setpType(int pType) {
			this.pType = pType;
		}

		public int getCat() {
			return cat;
		}

		public void setCat(int cat) {
			this.cat = cat;
		}

		public int getTag() {
			return tag;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getInvestType() {
			return investType;
		}

		public void setInvestType(String investType) {
			this.investType = investType;
		}

		public String getInvestTime() {
			return investTime;
		}

		public void setInvestTime(String investTime) {
			this.investTime = investTime;
		}

		public String getInvestUnit() {
			return investUnit;
		}

		public void setInvestUnit(String investUnit) {
			this.investUnit = investUnit;
		}

		public String getYield() {
			return yield;
		}

		public void setYield(String yield) {
			this.yield = yield;
		}

		public String getHopeRatel() {
			return hopeRatel;
		}

		public void setHopeRatel(String hopeRatel) {
			this.hopeRatel = hopeRatel;
		}

		public String getHopeRate2() {
			return hopeRate2;
		}

		public void setHopeRate2(String hopeRate2) {
			this.hopeRate2 = hopeRate2;
		}

		public String getBeginMoney() {
			return beginMoney;
		}

		public void setBeginMoney(String beginMoney) {
			this.beginMoney = beginMoney;
		}

		public String getTimes() {
			return times;
		}

		public void setTimes(String times) {
			this.times = times;
		}

		public String getReturnType() {
			return returnType;
		}

		public void setReturnType(String returnType) {
			this.returnType = returnType;
		}

		public double getBl() {
			return bl;
		}

		public void setBl(double bl) {
			this.bl = bl;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	/**
	 * 首页轮播横幅。
	 */
	public static class BannerX {
		private String name;
		private String picUrl;
		private String link;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
	}
}
