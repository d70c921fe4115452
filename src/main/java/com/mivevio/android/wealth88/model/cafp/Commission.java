/*
 * Holds one commission record of a planner. It carries order and product identity, contract and
 * signer details, the client's real name and phone, several money amounts, status fields,
 * instalment progress, timestamps, and a list of per-instalment CState entries. accountMoney,
 * money, rgmoney, ymoney, yfmoney, domoney, hjmoney and yly are doubles. commission, profit,
 * total, yet and stay are Strings, so callers mix numeric and text handling for related values.
 * Every int field reads as 0 when the source did not set it.
 */
package com.mivevio.android.wealth88.model.cafp;

import java.util.List;

/**
 * 理财师佣金记录（与 model.Commission 不同）。
 */
public class Commission {
	/**
	 * Unlike Payment and Appointment, whose ids are Strings, the id here is an int.
	 */
	private int id;
	private String orderNum;
	private int orderType;
	private String productId;
	private String productName;
	private String productType;
	private String productTypeId;
	private String contractName;
	private String contractNumber;
	private String signatory; // 签约人
	private String realName;
	private String tel;
	/**
	 * These amounts are doubles, so sums and differences carry binary rounding. For example, 0.1 +
	 * 0.2 gives 0.30000000000000004, so format before display and avoid exact equality tests.
	 */
	private double accountMoney; // 投资金额
	private double money;
	private double rgmoney; // 认购金额
	private double ymoney; // 应返佣金
	private double yfmoney; // 已返佣金
	/**
	 * domoney and hjmoney are stored as given, like the other amounts, with no relation to them
	 * enforced here.
	 */
	private double domoney;
	private double hjmoney;
	/**
	 * Stored as received. No scaling or rounding happens in this class.
	 */
	private double yly; // 年化收益率
	/**
	 * Text, unlike the double amounts above, so it must be parsed before it can be compared with
	 * ymoney or yfmoney.
	 */
	private String commission; // 佣金
	/**
	 * An int that defaults to 0. Its values are not defined in this class.
	 */
	private int commissionStatus;
	private String profit;
	private int status;
	private String statusType;
	/**
	 * An int flag rather than a boolean, so test it with == 1. The default 0 and every other value
	 * mean no.
	 */
	private int isDetail; // 1 有分期明细
	/**
	 * Test it with == 1 as well. An unset field reads as 0, which is not 1.
	 */
	private int isDirect; // 1 直接客户
	/**
	 * Another int flag that defaults to 0 when absent.
	 */
	private int isauto;
	/**
	 * Nothing here ties currperiod to a position in list or checks it against the list size.
	 */
	private int currperiod; // 当前期数
	/**
	 * total, yet and stay are Strings. They are not checked against each other or against
	 * currperiod.
	 */
	private String total;
	private String yet;
	private String stay;
	/**
	 * start and end are unparsed strings. No ordering between them is enforced.
	 */
	private String start;
	private String end;
	/**
	 * All timestamps here are strings. Comparing them as text orders them correctly only when
	 * every value has the same fixed-width format.
	 */
	private String investTime;
	private String payTime;
	private String dealTime;
	private String createTime;
	private String updateTime;
	/**
	 * Null when not set. getList returns the stored list itself, so a caller's edits change this
	 * record.
	 */
	private List<CState> list; // 分期状态

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getContractName() {
		return contractName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public String getContractNumber() {
		return contractNumber;
	}

	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}

	public String getSignatory() {
		return signatory;
	}

	public void setSignatory(String signatory) {
		this.signatory = signatory;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public double getAccountMoney() {
		return accountMoney;
	}

	public void setAccountMoney(double accountMoney) {
		this.accountMoney = accountMoney;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getRgmoney() {
		return rgmoney;
	}

	public void setRgmoney(double rgmoney) {
		this.rgmoney = rgmoney;
	}

	public double getYmoney() {
		return ymoney;
	}

	public void setYmoney(double ymoney) {
		this.ymoney = ymoney;
	}

	public double getYfmoney() {
		return yfmoney;
	}

	public void setYfmoney(double yfmoney) {
		this.yfmoney = yfmoney;
	}

	public double getDomoney() {
		return domoney;
	}

	public void setDomoney(double domoney) {
		this.domoney = domoney;
	}

	public double getHjmoney() {
		return hjmoney;
	}

	public void setHjmoney(double hjmoney) {
		this.hjmoney = hjmoney;
	}

	public double getYly() {
		return yly;
	}

	public void setYly(double yly) {
		this.yly = yly;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public int getCommissionStatus() {
		return commissionStatus;
	}

	public void setCommissionStatus(int commissionStatus) {
		this.commissionStatus = commissionStatus;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public int getIsDetail() {
		return isDetail;
	}

	public void setIsDetail(int isDetail) {
		this.isDetail = isDetail;
	}

	public int getIsDirect() {
		return isDirect;
	}

	public void setIsDirect(int isDirect) {
		this.isDirect = isDirect;
	}

	public int getIsauto() {
		return isauto;
	}

	public void setIsauto(int isauto) {
		this.isauto = isauto;
	}

	public int getCurrperiod() {
		return currperiod;
	}

	public void setCurrperiod(int currperiod) {
		this.currperiod = currperiod;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getYet() {
		return yet;
	}

	public void setYet(String yet) {
		this.yet = yet;
	}

	public String getStay() {
		return stay;
	}

	public void setStay(String stay) {
		this.stay = stay;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getDealTime() {
		return dealTime;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<CState> getList() {
		return list;
	}

	public void setList(List<CState> list) {
		this.list = list;
	}
}
