/*
 * Data holder for a bank card, with its bank, holder details, limits and payment channels, passed
 * between screens as a Serializable. Most fields are plain strings or numbers filled by a parser;
 * flags such as isDefault and isYiLian are strings compared against "1" or "0" elsewhere, while
 * llpay and ylpay are ints. The copy constructor makes a shallow duplicate so that a caller can
 * change a card's channel fields without touching the original card. Serializing a card also
 * serializes its Bank and PayInfo objects.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

/**
 * 银行卡，随 Intent 以 Serializable 传递（单张或数组），所以 Bank、PayInfo 也必须可序列化。
 * ll* 为连连支付、yl* 为易联支付的银行编码、限额与开关。
 */
public class BankCard implements Serializable {
	/**
	 * Fixes the stream id, so adding fields does not change it and older serialized data keeps
	 * reading, with the new fields at their defaults.
	 */
	private static final long serialVersionUID = 3169612564624430238L;

	private int id;
	private Bank bank; // 所属银行
	private String cardNumber; // 卡号（掩码）
	private String allCardNumber; // 完整卡号
	private String userName; // 持卡人
	private String idCard; // 身份证号
	private String mobile; // 预留手机号
	private String province; // 开户省份
	private String city; // 开户城市
	private String code; // 银行编码
	private String config; // 支付通道
	/**
	 * A string, not a boolean: only the exact text "1" means default, so null or "0" do not.
	 */
	private String isDefault; // "1" 为默认卡
	private String isYiLian; // "1" 走易联支付，"0" 走连连支付
	private String showType; // 显示的支付方式
	private String typeDesc; // 卡类型说明
	/**
	 * Amounts are doubles, so sums like 0.1 + 0.2 show binary rounding; the limit fields below
	 * stay as the strings the server sent.
	 */
	private double money; // 金额
	private double takeCashRestMoney; // 可提现金额
	private String maxTrade; // 单笔限额
	private String maxDay; // 单日限额
	private long retimes;
	private String llbankcode;
	private String llsingle; // 连连单笔限额
	private String llday; // 连连单日限额
	private int llpay; // 1 支持连连支付
	private String ylbankcode;
	private String ylsingle; // 易联单笔限额
	private String ylday; // 易联单日限额
	private int ylpay; // 1 支持易联支付
	private int ylband;
	private PayInfo payInfo; // 当前选中的支付通道
	private PayInfo[] payInfos; // 卡支持的全部支付通道
	/**
	 * Not transient, so the selection state is serialized with the card and copied by the copy
	 * constructor.
	 */
	public boolean isChecked; // 列表中是否选中，由界面直接读写

	/**
	 * Needed because declaring the copy constructor removes the implicit no-argument one, and new
	 * BankCard() must still compile.
	 */
	public BankCard() {
	}

	/**
	 * 复制 other 的全部字段；bank、payInfo、payInfos 与原卡共用同一对象，
	 * 调用方随后只替换 payInfo、code、showType 这些字段本身。
	 */
	public BankCard(BankCard other) {
		// other must be non-null. Any field added to the class has to be copied here too, or
		// copies will silently hold its default value.
		this.id = other.id;
		this.bank = other.bank;
		this.cardNumber = other.cardNumber;
		this.allCardNumber = other.allCardNumber;
		this.userName = other.userName;
		this.idCard = other.idCard;
		this.mobile = other.mobile;
		this.province = other.province;
		this.city = other.city;
		this.code = other.code;
		this.config = other.config;
		this.isDefault = other.isDefault;
		this.isYiLian = other.isYiLian;
		this.showType = other.showType;
		this.typeDesc = other.typeDesc;
		this.money = other.money;
		this.takeCashRestMoney = other.takeCashRestMoney;
		this.maxTrade = other.maxTrade;
		this.maxDay = other.maxDay;
		this.retimes = other.retimes;
		this.llbankcode = other.llbankcode;
		this.llsingle = other.llsingle;
		this.llday = other.llday;
		this.llpay = other.llpay;
		this.ylbankcode = other.ylbankcode;
		this.ylsingle = other.ylsingle;
		this.ylday = other.ylday;
		this.ylpay = other.ylpay;
		this.ylband = other.ylband;
		this.payInfo = other.payInfo;
		// The array itself is shared, so setting one element through either card changes what both
		// cards see; only assigning a new array keeps them apart.
		this.payInfos = other.payInfos;
		this.isChecked = other.isChecked;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Bank getBank() {
		return bank;
	}

	public void setBank(Bank bank) {
		this.bank = bank;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getAllCardNumber() {
		return allCardNumber;
	}

	public void setAllCardNumber(String allCardNumber) {
		this.allCardNumber = allCardNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Named getIDCard and setIDCard rather than following the field name, so bean-style tools
	 * would see a property "IDCard".
	 */
	public String getIDCard() {
		return idCard;
	}

	public void setIDCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getIsYiLian() {
		return isYiLian;
	}

	public void setIsYiLian(String isYiLian) {
		this.isYiLian = isYiLian;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getTakeCashRestMoney() {
		return takeCashRestMoney;
	}

	public void setTakeCashRestMoney(double takeCashRestMoney) {
		this.takeCashRestMoney = takeCashRestMoney;
	}

	public String getMaxTrade() {
		return maxTrade;
	}

	public void setMaxTrade(String maxTrade) {
		this.maxTrade = maxTrade;
	}

	public String getMaxDay() {
		return maxDay;
	}

	public void setMaxDay(String maxDay) {
		this.maxDay = maxDay;
	}

	public long getRetimes() {
		return retimes;
	}

	public void setRetimes(long retimes) {
		this.retimes = retimes;
	}

	/**
	 * The ll* and yl* limits are kept as raw strings; parsing and comparing them is left to the
	 * caller.
	 */
	public String getLlbankcode() {
		return llbankcode;
	}

	public void setLlbankcode(String llbankcode) {
		this.llbankcode = llbankcode;
	}

	public String getLlsingle() {
		return llsingle;
	}

	public void setLlsingle(String llsingle) {
		this.llsingle = llsingle;
	}

	public String getLlday() {
		return llday;
	}

	public void setLlday(String llday) {
		this.llday = llday;
	}

	public int getLlpay() {
		return llpay;
	}

	public void setLlpay(int llpay) {
		this.llpay = llpay;
	}

	public String getYlbankcode() {
		return ylbankcode;
	}

	public void setYlbankcode(String ylbankcode) {
		this.ylbankcode = ylbankcode;
	}

	public String getYlsingle() {
		return ylsingle;
	}

	public void setYlsingle(String ylsingle) {
		this.ylsingle = ylsingle;
	}

	public String getYlday() {
		return ylday;
	}

	public void setYlday(String ylday) {
		this.ylday = ylday;
	}

	public int getYlpay() {
		return ylpay;
	}

	public void setYlpay(int ylpay) {
		this.ylpay = ylpay;
	}

	public int getYlband() {
		return ylband;
	}

	public void setYlband(int ylband) {
		this.ylband = ylband;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	/**
	 * Replacing payInfo on a copy leaves the original card's channel unchanged, because only the
	 * reference is swapped.
	 */
	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public PayInfo[] getPayInfos() {
		return payInfos;
	}

	/**
	 * Stores the caller's array itself, not a copy.
	 */
	public void setPayInfos(PayInfo[] payInfos) {
		this.payInfos = payInfos;
	}
}
