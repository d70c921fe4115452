/*
 * Holds one investment order or bill as a serializable value: product, amounts, rates, payment,
 * voucher choice, repayment schedule, transfer and auto-invest data, each behind a plain getter
 * and setter. The only derived value is getDisplayRate, which turns pType and annualInterestRate
 * into display text. Several fields start at -1 instead of Java's default 0: selectedVType,
 * selectedVID, minOrderPrice, invstatus, invmoney, totalLx, period_item and period_number. A
 * freshly created Bill reports -1 for these until a setter runs, so code reading them must treat
 * -1 and 0 differently.
 */
package com.mivevio.android.wealth88.model;

import android.content.Context;

import com.mivevio.android.wealth88.R;

import java.io.Serializable;

public class Bill implements Serializable {
	/**
	 * A fixed id keeps serialized Bills readable after recompiling; changing it makes earlier
	 * serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6221527304519871078L;
	private long id;

	private int oid;
	private int exp_order_type; // 订单类型
	private String productId; // 标 ID
	private double productValue; // 标 金额
	private String name; // 标名称
	/**
	 * Kept apart from pType below; getDisplayRate reads pType, never productType.
	 */
	private int productType; // 产品类型
	private double price; // 订单金额
	private String investType; // 投资类型
	private int investTime; // 投资时效
	private double myMoney; // 我的资金
	private long originator; // 创始人id
	private String signmsg; // 签字信息
	private String totalInterest; // 总利息
	private double annualInterestRate; // 年化利率
	/**
	 * An explicit 0, the same as the default; stored as a long while price and myMoney are
	 * doubles.
	 */
	private long voucherAmount = 0; // 抵用券金额
	private int payStatus; // 支付状态
	private String orderNumber; // 订单号
	private String password; // 密码
	/**
	 * Accessed through getpType/setpType, and the field getDisplayRate switches on.
	 */
	private int pType; // 产品类型
	private long payTime; // 支付时间

	/**
	 * Stored and returned by reference with no copy, so changes to the array by the caller show up
	 * in this Bill.
	 */
	private Voucher[] useVoucher; // 可使用抵用券
	/**
	 * -1 here and in selectedVID until a voucher is chosen through the setters.
	 */
	private int selectedVType = -1; // 选择抵用券的类型
	private int selectedVID = -1; // 选择的抵值券ID

	private String interestTime; // 起息时间
	private String billStatus; // 投资状态
	private int transferStatus; // 转让状态

	private int coinsNum; // 赠送币
	private int conuntCoins; // 可用赠送币
	private long compoundTime;// 到期时间

	private Repayment[] repayments;
	/**
	 * Two separate flags, read by isOver() and isOver1() and written by setOver and setIsOver1.
	 */
	private boolean isOver, isOver1; // 是否到期
	private int nextOverTime; // 距离下个为期时间
	private int maxPeriod; // 最大期限
	private int count; // 数量

	private int couponPrice; // 转让红包价值
	private String customerName; // 客户名字

	private String annualInterestRateStr;
	/**
	 * -1 until set, so an unset minimum can be told apart from a real 0.
	 */
	private int minOrderPrice = -1;
	private int redeem;
	private int alldaotime;
	private int daotime;

	private int isAmount;
	/**
	 * invstatus and invmoney both start at -1, invmoney as the double -1.0.
	 */
	private int invstatus = -1;
	private double invmoney = -1;
	/**
	 * An explicit null, the same as the default for a String field.
	 */
	private String salary_yly = null;

	/**
	 * Exposed through getMoneyJYB/setMoneyJYB and getMoneyZDY/setMoneyZDY, whose names differ from
	 * the fields.
	 */
	private String money_jyb, money_zdy;

	private String flpayTime; // 购买活期理财时的购买时间
	private String lottery;
	private String holdingDay; // 持有天数
	private double currentInterestReceivable;
	private String interestReceived; // 已收利息
	private String redMoney;
	private String investTimeStr;
	// jixi_yly
	private double jixiYly;
	/**
	 * totalLx, period_item and, below, period_number start at -1 until set.
	 */
	private double totalLx = -1;
	private int period_item = -1;
	// 投资日期
	private String investDate;
	private String title; // 活期描述
	private String url; // 活期url
	private String endDate; // 结束时间
	private String ordernum;// 账单ID
	private String interestReceivable;// 剩余应收利息
	private String remainingTerm;//期限单位

	// 智投宝字段
	private int period_number = -1;
	private String hopeRate;// 希望投资利率
	private int autoInvestMoney;// 实际转投金额
	private double accountMoney;//账户余额

	public String getSalary_yly() {
		return salary_yly;
	}

	public void setSalary_yly(String salary_yly) {
		this.salary_yly = salary_yly;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public int getExp_order_type() {
		return exp_order_type;
	}

	public void setExp_order_type(int exp_order_type) {
		this.exp_order_type = exp_order_type;
	}

	public int getPeriod_item() {
		return period_item;
	}

	public void setPeriod_item(int period_item) {
		this.period_item = period_item;
	}

	public String getInvestDate() {
		return investDate;
	}

	public void setInvestDate(String investDate) {
		this.investDate = investDate;
	}

	public int getInvstatus() {
		return invstatus;
	}

	public void setInvstatus(int invstatus) {
		this.invstatus = invstatus;
	}

	public double getInvmoney() {
		return invmoney;
	}

	public void setInvmoney(double invmoney) {
		this.invmoney = invmoney;
	}

	public int getPeriod_number() {
		return period_number;
	}

	public void setPeriod_number(int period_number) {
		this.period_number = period_number;
	}

	public double getTotalLx() {
		return totalLx;
	}

	public void setTotalLx(double totalLx) {
		this.totalLx = totalLx;
	}

	public String getInvestTimeStr() {
		return investTimeStr;
	}

	public void setInvestTimeStr(String investTimeStr) {
		this.investTimeStr = investTimeStr;
	}

	public int getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(int transferStatus) {
		this.transferStatus = transferStatus;
	}

	public String getAnnualInterestRateStr() {
		return annualInterestRateStr;
	}

	public void setAnnualInterestRateStr(String annualInterestRateStr) {
		this.annualInterestRateStr = annualInterestRateStr;
	}

	public String getHoldingDay() {
		return holdingDay;
	}

	public void setHoldingDay(String holdingDay) {
		this.holdingDay = holdingDay;
	}

	public String getRemainingTerm() {
		return remainingTerm;
	}

	public void setRemainingTerm(String remainingTerm) {
		this.remainingTerm = remainingTerm;
	}

	public String getInterestReceived() {
		return interestReceived;
	}

	public void setInterestReceived(String interestReceived) {
		this.interestReceived = interestReceived;
	}

	public double getCurrentInterestReceivable() {
		return currentInterestReceivable;
	}

	public void setCurrentInterestReceivable(double currentInterestReceivable) {
		this.currentInterestReceivable = currentInterestReceivable;
	}

	public String getInterestReceivable() {
		return interestReceivable;
	}

	public void setInterestReceivable(String interestReceivable) {
		this.interestReceivable = interestReceivable;
	}

	public double getProductValue() {
		return productValue;
	}

	public void setProductValue(double productValue) {
		this.productValue = productValue;
	}

	public int getConuntCoins() {
		return conuntCoins;
	}

	public void setConuntCoins(int conuntCoins) {
		this.conuntCoins = conuntCoins;
	}

	public int getCoinsNum() {
		return coinsNum;
	}

	public void setCoinsNum(int coinsNum) {
		this.coinsNum = coinsNum;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getInvestType() {
		return investType;
	}

	public void setInvestType(String investType) {
		this.investType = investType;
	}

	public int getInvestTime() {
		return investTime;
	}

	public void setInvestTime(int investTime) {
		this.investTime = investTime;
	}

	public double getMyMoney() {
		return myMoney;
	}

	public void setMyMoney(double myMoney) {
		this.myMoney = myMoney;
	}

	public long getOriginator() {
		return originator;
	}

	public void setOriginator(long originator) {
		this.originator = originator;
	}

	public String getSignmsg() {
		return signmsg;
	}

	public void setSignmsg(String signmsg) {
		this.signmsg = signmsg;
	}

	public String getTotalInterest() {
		return totalInterest;
	}

	public void setTotalInterest(String totalInterest) {
		this.totalInterest = totalInterest;
	}

	public double getAnnualInterestRate() {
		return annualInterestRate;
	}

	public void setAnnualInterestRate(double annualInterestRate) {
		this.annualInterestRate = annualInterestRate;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Accessor pair for pType, the field getDisplayRate branches on; it is distinct from
	 * getProductType.
	 */
	public int getpType() {
		return pType;
	}

	public void setpType(int pType) {
		this.pType = pType;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getVoucherAmount() {
		return voucherAmount;
	}

	public void setVoucherAmount(long voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public Voucher[] getUseVoucher() {
		return useVoucher;
	}

	public void setUseVoucher(Voucher[] useVoucher) {
		this.useVoucher = useVoucher;
	}

	public String getInterestTime() {
		return interestTime;
	}

	public void setInterestTime(String interestTime) {
		this.interestTime = interestTime;
	}

	public String getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(String billStatus) {
		this.billStatus = billStatus;
	}

	/**
	 * Product type 20 returns the product_display_chao_e string and ignores the rate. Otherwise
	 * the double rate is printed through string concatenation plus "%", and type 2 also appends
	 * the product_display_fu_dong string. For example, rate 8.5 with type 2 gives "8.5%" followed
	 * by that string, and rate 8.0 with type 5 gives "8.0%", since Java prints a whole double with
	 * ".0".
	 */
	public String getDisplayRate(Context c) {
		if (pType == 20) {
			return c.getString(R.string.product_display_chao_e);
		} else {
			return annualInterestRate + "%"
					+ (pType == 2 ? c.getString(R.string.product_display_fu_dong) : "");
		}
	}

	public Repayment[] getRepayments() {
		return repayments;
	}

	public void setRepayments(Repayment[] repayments) {
		this.repayments = repayments;
	}

	/**
	 * Boolean accessor for isOver; its setter is setOver, unlike isOver1, whose setter is
	 * setIsOver1.
	 */
	public boolean isOver() {
		return isOver;
	}

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}

	public int getNextOverTime() {
		return nextOverTime;
	}

	public void setNextOverTime(int nextOverTime) {
		this.nextOverTime = nextOverTime;
	}

	public int getMaxPeriod() {
		return maxPeriod;
	}

	public void setMaxPeriod(int maxPeriod) {
		this.maxPeriod = maxPeriod;
	}

	public int getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(int couponPrice) {
		this.couponPrice = couponPrice;
	}

	public int getSelectedVID() {
		return selectedVID;
	}

	public void setSelectedVID(int selectedVID) {
		this.selectedVID = selectedVID;
	}

	public long getCompoundTime() {
		return compoundTime;
	}

	public void setCompoundTime(long compoundTime) {
		this.compoundTime = compoundTime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getRedMoney() {
		return redMoney;
	}

	public void setRedMoney(String redMoney) {
		this.redMoney = redMoney;
	}

	public String getLottery() {
		return lottery;
	}

	public void setLottery(String lottery) {
		this.lottery = lottery;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getMinOrderPrice() {
		return minOrderPrice;
	}

	public void setMinOrderPrice(int minOrderPrice) {
		this.minOrderPrice = minOrderPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns the money_jyb field; the accessor name differs from the field name.
	 */
	public String getMoneyJYB() {
		return money_jyb;
	}

	public void setMoneyJYB(String money_jyb) {
		this.money_jyb = money_jyb;
	}

	public String getMoneyZDY() {
		return money_zdy;
	}

	public void setMoneyZDY(String money_zdy) {
		this.money_zdy = money_zdy;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getFlpayTime() {
		return flpayTime;
	}

	public void setFlpayTime(String flpayTime) {
		this.flpayTime = flpayTime;
	}

	public int getSelectedVType() {
		return selectedVType;
	}

	public void setSelectedVType(int selectedVType) {
		this.selectedVType = selectedVType;
	}

	public double getJixiYly() {
		return jixiYly;
	}

	public void setJixiYly(double jixiYly) {
		this.jixiYly = jixiYly;
	}

	public boolean isOver1() {
		return isOver1;
	}

	/**
	 * Writes isOver1; it is separate from the isOver flag written by setOver.
	 */
	public void setIsOver1(boolean isOver1) {
		this.isOver1 = isOver1;
	}

	public int getRedeem() {
		return redeem;
	}

	public void setRedeem(int redeem) {
		this.redeem = redeem;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public int getAlldaotime() {
		return alldaotime;
	}

	public void setAlldaotime(int alldaotime) {
		this.alldaotime = alldaotime;
	}

	public int getDaotime() {
		return daotime;
	}

	public void setDaotime(int daotime) {
		this.daotime = daotime;
	}

	public int getIsAmount() {
		return isAmount;
	}

	public void setIsAmount(int isAmount) {
		this.isAmount = isAmount;
	}

	public String getHopeRate() {
		return hopeRate;
	}

	public void setHopeRate(String hopeRate) {
		this.hopeRate = hopeRate;
	}

	/**
	 * An int amount, unlike the double accountMoney below.
	 */
	public int getAutoInvestMoney() {
		return autoInvestMoney;
	}

	public void setAutoInvestMoney(int autoInvestMoney) {
		this.autoInvestMoney = autoInvestMoney;
	}

	/**
	 * Returns the double set by setAccountMoney, or 0.0 if it was never set.
	 */
	public double getAccountMoney() {
		return accountMoney;
	}

	public void setAccountMoney(double accountMoney) {
		this.accountMoney = accountMoney;
	}
}
