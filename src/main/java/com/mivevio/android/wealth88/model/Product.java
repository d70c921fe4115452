/*
 * Holds one investment product record as a serializable bean, with fields for identity, rates,
 * amounts, terms, status flags and several HTML text blocks, each read and written through its own
 * plain getter and setter. A few methods derive values from these fields. getDisplayRate builds a
 * rate label from the two hope rates and pType. getANewBill and getANewTransferBill start a Bill
 * that carries this product's id, and getTrustee substitutes built-in HTML when no trustee text
 * was set. getANewBill reads interestRateArray, so that array must be filled before it is called.
 */
package com.mivevio.android.wealth88.model;

import android.content.Context;
import android.text.TextUtils;

import com.mivevio.android.wealth88.R;

import java.io.Serializable;

public class Product implements Serializable{
	/**
	 * Fixes the stream version used by Java serialization; changing it makes instances written
	 * under the old value fail to deserialize with an InvalidClassException, so it should only
	 * change when the stored form is meant to break.
	 */
	private static final long serialVersionUID = 4275760761989581050L;
	/**
	 * Copied into every Bill made by getANewBill and getANewTransferBill.
	 */
	private String id;//标的id
	private String name;//标的名称
	private String coId;//标的合同模版编号
	/**
	 * Together with hopeRate2, feeds getDisplayRate, which shows hopeRate2 only when it is above
	 * zero.
	 */
	private double hopeRate1;//投资利率1
	private double hopeRate2;//投资利率2
	private int tag;//标签
	private int number;//标的期数
	/**
	 * The month and day arrays are stored and returned as the same references, with no copying or
	 * length check, so a caller that edits a returned array changes this product's state.
	 */
	private int[]investMonth;
	private int[]investDay;
	private int beginMoney;//起投金额
	private int category;//标的分类
	/**
	 * Read by getDisplayRate, where the values 20 and 2 select extra label text, and copied as is
	 * into bills made by getANewBill.
	 */
	private int pType;//类型
	private int status;//状态
	private String returnType;//还款方式
	
	/**
	 * Indexed by getANewBill, which copies the chosen entry's invest time and invest type into a
	 * new Bill; because Product is Serializable, any elements here, like those in repayments, must
	 * be serializable too for writing a Product to succeed.
	 */
	private InterestRate[]interestRateArray;
	
	private double yield;//当前预期年化收益
	private String issue;
	private String schedule;
	private String expectedReturn;
	private String progessNum;
	private String payMoney;//回款的时候回款钱数
	private String myMoney;
	private int purchaseNum;
	private double totalAmount;
	private double totalMoney;
	private double Bl;
	private String cedeMoney;
	private int point;
	private String pId;
	private String productValue;
	private String remainingTerm;
	private String investTime;
	private String hopeRate;
	private int coinsNum;
	private String investUnit;
	private String investType;
	private String topYield;
	private int count;
	private int cat;
	
	private String nowMoneyNew;
	private String interestBearingTimeNew;
	
	/**
	 * An int flag held apart from the boolean transfer field further down; nothing in this class
	 * keeps the two in step, so code reading one does not see changes made through the other.
	 */
	private int istransfer;
	
	private int usercount;
	
	public int getUsercount() {
		return usercount;
	}
	public void setUsercount(int usercount) {
		this.usercount = usercount;
	}

	public int getIstransfer() {
		return istransfer;
	}

	public void setIstransfer(int istransfer) {
		this.istransfer = istransfer;
	}

	private String syts;
	
	
	/**
	 * Written by both setIsUseCoins and setUseCoins and read by isUseCoins.
	 */
	private boolean isUseCoins;

	public String getSyts() {
		return syts;
	}

	public void setSyts(String syts) {
		this.syts = syts;
	}

	private double investMoneyD;
	
	private String[] quanYi;//权益文本
	
	private int investTimeDay;
	private double startMoney;
	private String orderAmount;
	private String orderMoney;
	private boolean isDjj;
	private String ac;

	public String[] getQuanYi() {
		return quanYi;
	}

	public void setQuanYi(String[] quanYi) {
		this.quanYi = quanYi;
	}

	public int getInvestTimeDay() {
		return investTimeDay;
	}

	public void setInvestTimeDay(int investTimeDay) {
		this.investTimeDay = investTimeDay;
	}

	/**
	 * Returns the same constant as getSerialversionuid further down.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Same effect as setUseCoins; both assign isUseCoins.
	 */
	public void setIsUseCoins(boolean isUseCoins) {
		this.isUseCoins = isUseCoins;
	}

	public String getInvestUnit() {
		return investUnit;
	}

	public void setInvestUnit(String investUnit) {
		this.investUnit = investUnit;
	}

	public String getInvestType() {
		return investType;
	}

	public void setInvestType(String investType) {
		this.investType = investType;
	}

	public InterestRate[] getInterestRateArray() {
		return interestRateArray;
	}

	public void setInterestRateArray(InterestRate[] interestRateArray) {
		this.interestRateArray = interestRateArray;
	}

	public double getYield() {
		return yield;
	}

	public void setYield(double yield) {
		this.yield = yield;
	}

	public String getTopYield() {
		return topYield;
	}

	public void setTopYield(String topYield) {
		this.topYield = topYield;
	}

	public double getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(double startMoney) {
		this.startMoney = startMoney;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * Stored and returned as the same array reference; nothing here checks it for null.
	 */
	private Repayment[] repayments;

	public double getBl() {
		return Bl;
	}

	public void setBl(double bl) {
		this.Bl = bl;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getCedeMoney() {
		return cedeMoney;
	}

	public void setCedeMoney(String cedeMoney) {
		this.cedeMoney = cedeMoney;
	}

	public Repayment[] getRepayments() {
		return repayments;
	}

	public void setRepayments(Repayment[] repayments) {
		this.repayments = repayments;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getProductValue() {
		return productValue;
	}

	public void setProductValue(String productValue) {
		this.productValue = productValue;
	}

	public String getExpectedReturn() {
		return expectedReturn;
	}

	public void setExpectedReturn(String expectedReturn) {
		this.expectedReturn = expectedReturn;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getRemainingTerm() {
		return remainingTerm;
	}

	public void setRemainingTerm(String remainingTerm) {
		this.remainingTerm = remainingTerm;
	}

	public boolean isUseCoins() {
		return isUseCoins;
	}

	public void setUseCoins(boolean isUseCoins) {
		this.isUseCoins = isUseCoins;
	}

	public double getInvestMoneyD() {
		return investMoneyD;
	}

	public void setInvestMoneyD(double investMoneyD) {
		this.investMoneyD = investMoneyD;
	}

	public String getNowMoneyNew() {
		return nowMoneyNew;
	}

	public void setNowMoneyNew(String nowMoneyNew) {
		this.nowMoneyNew = nowMoneyNew;
	}

	public String getInterestBearingTimeNew() {
		return interestBearingTimeNew;
	}

	public void setInterestBearingTimeNew(String interestBearingTimeNew) {
		this.interestBearingTimeNew = interestBearingTimeNew;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getHopeRate1() {
		return hopeRate1;
	}

	public void setHopeRate1(double hopeRate1) {
		this.hopeRate1 = hopeRate1;
	}

	public double getHopeRate2() {
		return hopeRate2;
	}

	public void setHopeRate2(double hopeRate2) {
		this.hopeRate2 = hopeRate2;
	}

	public int[] getInvestMonth() {
		return investMonth;
	}

	public void setInvestMonth(int[] investMonth) {
		this.investMonth = investMonth;
	}

	public int[] getInvestDay() {
		return investDay;
	}

	public void setInvestDay(int[] investDay) {
		this.investDay = investDay;
	}

	/**
	 * Backs two accessor pairs, ishot/sethot and isIshot/setIshot, which read and write this same
	 * field.
	 */
	private boolean ishot;

	private boolean activity;
	private boolean isSubscribe;
	private String advantage;
	private String advanHtml;
	private String riskHtml;
	private String prospectusHtml;
	private String guarantee;
	private long releaseTime;//放款时间(项目起息时间)


	private String guaranteeTitle;
	private String dealStructureHtml;
	private long interestBearingTime;//结息时间(收益产生时间)
	
	
	/**
	 * Same result as isIshot.
	 */
	public boolean ishot() {
		return ishot;
	}

	public void sethot(boolean ishot) {
		this.ishot = ishot;
	}
	private int type;
	
	
	
	public String getReturnType() {
	    return returnType;
	}
	
	public void setReturnType(String returnType) {
	    this.returnType = returnType;
	}

	public int getCategory() {
	    return category;
	}
	
	public void setCategory(int category) {
	    this.category = category;
	}
	/**
	 * Same result as ishot().
	 */
	public boolean isIshot() {
		return ishot;
	}
	
	public void setIshot(boolean ishot) {
		this.ishot = ishot;
	}
	
	public String getAdvantage() {
		return advantage;
	}
	
	public void setAdvantage(String advantage) {
		this.advantage = advantage;
	}
	
	public String getSchedule() {
		return schedule;
	}
	
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
	
	public String getAdvanHtml() {
		return advanHtml;
	}
	
	public void setAdvanHtml(String advanHtml) {
		this.advanHtml = advanHtml;
	}
	
	public String getKeyElementHtml() {
		return keyElementHtml;
	}
	
	public void setKeyElementHtml(String keyElementHtml) {
		this.keyElementHtml = keyElementHtml;
	}
	
	public String getVonchHtml() {
		return vonchHtml;
	}
	
	public void setVonchHtml(String vonchHtml) {
		this.vonchHtml = vonchHtml;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getRiskHtml() {
		return riskHtml;
	}
	
	public void setRiskHtml(String riskHtml) {
		this.riskHtml = riskHtml;
	}
	
	public String getGuarantee() {
		return guarantee;
	}
	
	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}
	
	public String getGuaranteeTitle() {
		return guaranteeTitle;
	}
	
	public void setGuaranteeTitle(String guaranteeTitle) {
		this.guaranteeTitle = guaranteeTitle;
	}
	
	public String getDealStructureHtml() {
		return dealStructureHtml;
	}
	
	public void setDealStructureHtml(String dealStructureHtml) {
		this.dealStructureHtml = dealStructureHtml;
	}
	
	public long getInterestBearingTime() {
		return interestBearingTime;
	}
	
	public void setInterestBearingTime(long interestBearingTime) {
		this.interestBearingTime = interestBearingTime;
	}
	
	public String getProspectusHtml() {
		return prospectusHtml;
	}
	
	public void setProspectusHtml(String prospectusHtml) {
		this.prospectusHtml = prospectusHtml;
	}

	private int additionalMoney;
	private int purchasenType;
	private String purpose;
	private long surplusMoney;//剩余可投金额
	private String description;
	
	private String keyElementHtml;
	private String vonchHtml;
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * getTrustee treats null and the empty string alike and returns built-in HTML for both;
	 * setting any non-empty text overrides it.
	 */
	private String trustee;
	
	/**
	 * TextUtils.isEmpty is true for null or zero length, and in that case this returns a fixed
	 * HTML document made of styled paragraphs, headings, an image tag and a list of milestones.
	 * Any non-empty value, even a single space, is returned unchanged. Callers therefore cannot
	 * get null here and should expect HTML markup rather than plain text.
	 */
	public String getTrustee() {
		return TextUtils.isEmpty(trustee)?"<p style=\"white-space: normal; line-height: 2em;\"><strong><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\"></span></strong></p><p class=\"text-indent\" style=\"padding-bottom:10px ; text-indent: 28px; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal; \">示例甲企业，成立于2012年10月，总部位于深圳前海金融合作区，注册资金2亿元，致力于做领先的一站式互联网综合金融服务商。目前持有上海新黄浦置业股份有限公司（股票代码600638）股份5.99％，与示例乙企业（持有股份14.01%）共为上市公司第一大股东,占总股本的20.00%。</p><p class=\"text-indent\" style=\"padding-bottom:10px ; text-indent: 28px; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal;\">示例理财网经营团队由多年从事金融管理和电子商务的业界一流的专业人士组成，拥有多年综合金融管理经验，结合母公司示例集团强大的平台优势，以及行业领先的风险管控能力，倾力打造示例理财网络投融资平台(www.platform.example)。2014年6月，示例理财网与中国平安保险达成合作，为每个投资用户购买价值200万元的支付安全保险，保障用户充值资金安全。</p><p class=\"text-indent\" style=\"padding-bottom:10px ; text-indent: 28px; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal;\">示例理财网全面考虑客户的财富管理及生活服务需求，打造从产品类型、产品期限、赎回机制、可转让债权等方面更多元化、个性化、定制化的互联网金融2.0时代的全球资产配置门户网站。同时，不断创新金融产品，满足不同人群的投资需求。首创B2C+O2O的互联网金融模式（企业机构对客户，线上线下互动），以“固定+浮动”+“纯浮动”收益类产品方式进入资本投资领域，该产品的问世，让中小投资者也能有机会享受潜在股权投资收益。</p><p style=\"white-space: normal; line-height: 2em;\"><strong><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">平台商业模式两大核心定位</span></strong></p><p class=\"text-indent\" style=\"padding-bottom:10px ; text-indent: 28px; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal;\">第一，作为示例集团倾力打造的网络投融资平台，示例理财网结合全球资产配置与互联网技术革新，在健全的风险管控体系基础上，为中小企业及个人客户提供进行金融资产交易的、具有大数据上下游资源的网络投融资平台，实现财富增值。</p><p class=\"text-indent\" style=\"padding-bottom:10px ; text-indent: 28px; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal;\">第二，通过专业的服务及不断的创新，不断提升交易效率，优化平台模式，丰富金融产品，为企业及个人提供信息发布、在线交易、全球资产配置等一揽子综合金融服务，以及有针对性地设计、投放创新型金融产品。</p><p style=\"white-space: normal; line-height: 2em;\"><strong><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">6大区域线下布局(O2O)</span></strong></p><p class=\"text-indent\" style=\"padding-bottom:10px ; text-indent: 28px; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal;\">示例理财网目前在深圳、北京、上海、广州、成都、江苏共6大区域线下布局，通过线上线下O2O整合服务，为会员提供一揽子综合金融解决方案。</p><p style=\"white-space: normal; line-height: 2em;\"><strong><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">打造良好的投融资环境</span></strong></p><p class=\"text-indent\" style=\"padding-bottom:10px ; text-indent: 28px; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal;\">示例理财网整合行业优质资源，在健全的风险管控体系基础上，专注为企业及个人提供专业、可信赖的创新型投融资服务。专业的服务团队、健全的风险控制体系、创新的金融产品为投资者创建诚信、安全、便捷、透明的投融资环境。</p><p style=\"white-space: normal; line-height: 2em;\"><strong><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">提供另类投资,资产定制服务</span></strong></p><p class=\"text-indent\" style=\"padding-bottom:10px ; text-indent: 28px; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal;\">在传统的投资品类基础上，示例理财网受中国财富俱乐部委托，独家推出法国空客A318、红木家具、字画、红酒、腕表及钻石六大类另类投资产品商城，更有独具特色的家族办公室，专注于为中国高端财富拥有者配套提供中国财富艺术馆、中国财富俱乐部等附加值，全面考虑会员的全球资产配置定制服务。</p><p class=\"text-indent\" style=\"text-align: center; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal;\"><img src=\"http://www.platform.example/public/v2/images/about/about_pt.png\"></p><p style=\"white-space: normal; line-height: 2em;\"><strong><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">服务对象</span></strong></p><p class=\"text-indent\" style=\"padding-bottom:10px ; text-indent: 28px; line-height: 2em; color: rgb(130, 130, 130); font-family: 'microsoft yahei', Microsoft YaHei, simhei; font-size: 14px; white-space: normal;\">对于有融资服务需求的企业及个人等合作对象，通过创新规划、项目设计，提供有竞争力的融资成本及高效、便捷的融资服务；通过设计多元化、低风险的投资新模式，来满足不同人群的投资需求。走在理财时代前沿的金融网络投融资平台，示例理财让您实现财富稳健增值。</p><p style=\"white-space: normal; line-height: 2em;\"><strong><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">平台大事记</span></strong></p><p style=\"white-space: normal; line-height: 2em;\"><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">2014年6月，成交金额突破6亿元。</span></p><p style=\"white-space: normal; line-height: 2em;\"><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">2014年6月，成为中国互联网金融行业协会会员。</span></p><p style=\"white-space: normal; line-height: 2em;\"><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">2014年6月，与平安保险达成合作，为每个投资用户购买价值200万元的支付安全保险。</span></p><p style=\"white-space: normal; line-height: 2em;\"><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">2014年5月，获得中国电子商务协会颁发的可信网站认证。</span></p><p style=\"white-space: normal; line-height: 2em;\"><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">2014年5月，合作担保公司提取担保额度的10%开设融资担保保证金账户，作为风险准备金。</span></p><p style=\"white-space: normal; line-height: 2em;\"><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">2014年4月，成为博鳌亚洲论坛银牌合作伙伴，独家举办“定制夜话”论坛。</span></p><p style=\"white-space: normal; line-height: 2em;\"><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">2013年11月，参加第七届中国（深圳）国际博览会。</span></p><p style=\"white-space: normal; line-height: 2em;\"><span style=\"font-size: 14px; font-family: Microsoft YaHei, 'Microsoft YaHei'; color: rgb(89, 89, 89);\">2013年10月，示例理财网正式上线运营。</span></p>":trustee;
	}
	
	public void setTrustee(String trustee) {
		this.trustee = trustee;
	}
	public long getSurplusMoney() {
		return surplusMoney;
	}
	
	public void setSurplusMoney(long surplusMoney) {
		this.surplusMoney = surplusMoney;
	}
	
	/**
	 * amount and nowMoney are declared below their accessors and are long, while startMoney is
	 * double, beginMoney is int, and beginMoneyNew and investMoney are String; each money value
	 * has its own field and type, and setting one does not update another.
	 */
	public long getAmount() {
		return amount;
	}
	
	public void setAmount(long amount) {
		this.amount = amount;
	}
	
	public long getNowMoney() {
		return nowMoney;
	}
	
	public void setNowMoney(long nowMoney) {
		this.nowMoney = nowMoney;
	}
	private long amount;//产品总额
	private long nowMoney;//当前金额
	
	
	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	/**
	 * Returns the same constant as getSerialVersionUID; only the casing of the name differs.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getHopeRate() {
		return hopeRate;
	}

	public void setHopeRate(String hopeRate) {
		this.hopeRate = hopeRate;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	/**
	 * Kept separately from the int beginMoney; no conversion between the two happens in this
	 * class.
	 */
	public String getBeginMoneyNew() {
		return beginMoneyNew;
	}

	public void setBeginMoneyNew(String beginMoneyNew) {
		this.beginMoneyNew = beginMoneyNew;
	}

	public String getInvestMoney() {
		return investMoney;
	}

	public void setInvestMoney(String investMoney) {
		this.investMoney = investMoney;
	}

	private String beginMoneyNew;
	private String investMoney;
	private int times;
	
	public boolean isActivity() {
		return activity;
	}
	
	public void setActivity(boolean activity) {
		this.activity = activity;
	}
	
	/**
	 * Reads only this boolean, not the int istransfer flag.
	 */
	public boolean isTransfer() {
		return transfer;
	}
	
	public void setTransfer(boolean transfer) {
		this.transfer = transfer;
	}
	
	private boolean transfer;
	
	/**
	 * Starts an order to buy this product. The bill gets this product's id, the given price
	 * unchanged, pType, and the invest time and type of the interest-rate entry picked by
	 * chooseInterestRateIndex. For example, with two rate entries, index 1 copies the second
	 * entry's term into the bill. An index outside interestRateArray throws
	 * ArrayIndexOutOfBoundsException, a null array throws NullPointerException, and a null entry
	 * throws when its getters run. The price is not checked here against beginMoney, surplusMoney
	 * or any other limit.
	 */
	public Bill getANewBill(long price,int chooseInterestRateIndex){

		Bill bill=new Bill();
		bill.setProductId(this.id);
		bill.setPrice(price);
		// The lookup runs after productId and price are set, but the Bill is still local, so a
		// failure here leaves no half-built bill with the caller.
		InterestRate ir = interestRateArray[chooseInterestRateIndex];
		bill.setInvestTime(ir.getInvestTime());
		bill.setInvestType(ir.getInvestType());
		bill.setpType(this.pType);
		return bill;
	}
	
	/**
	 * Builds a bill that only has the product id and a pType of -1; price, invest time and invest
	 * type keep whatever values Bill's constructor gives them, since nothing here assigns them.
	 */
	public Bill getANewTransferBill(){
		Bill bill=new Bill();
		
		bill.setProductId(this.id);
		bill.setpType(-1);//转让类型订单
		return bill;
	}
	
	
	public int getAdditionalMoney() {
		return additionalMoney;
	}
	public void setAdditionalMoney(int additional_money) {
		this.additionalMoney = additional_money;
	}
	public int getPurchasenType() {
		return purchasenType;
	}
	
	public void setPurchasenType(int purchasenType) {
		this.purchasenType = purchasenType;
	}
	
	public String getPurpose() {
		return purpose;
	}
	
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	
	public long getReleaseTime() {
		return releaseTime;
	}
	
	public void setReleaseTime(long releaseTime) {
		this.releaseTime = releaseTime;
	}

	public int getpType() {
	    return pType;
	}

	public void setpType(int pType) {
	    this.pType = pType;
	}
	
	public int getBeginMoney() {
		return beginMoney;
	}
	
	public void setBeginMoney(int beginMoney) {
		this.beginMoney = beginMoney;
	}

	public int getCoinsNum() {
		return coinsNum;
	}

	public void setCoinsNum(int coinsNum) {
		this.coinsNum = coinsNum;
	}

	public String getCoId() {
		return coId;
	}

	public void setCoId(String coId) {
		this.coId = coId;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
	
    /**
     * Builds the rate label from hopeRate1 and hopeRate2 using Java's default double-to-string
     * form. With pType 0, hopeRate1 8.5 and hopeRate2 10.0 the result is "8.5%~10.0%". With
     * hopeRate2 at 0 or below it is just "8.5%", and a whole rate such as 8 shows as "8.0%". pType
     * 20 replaces the numbers with the product_display_chao_e string, and pType 2 appends the
     * product_display_fu_dong string after the numbers. Since both checks test one pType, no
     * product gets both strings. The Context is used only when pType is 20 or 2.
     */
    public String getDisplayRate(Context c) {
        return (pType == 20 ? c.getString(R.string.product_display_chao_e)
                : (hopeRate1 + "%" + (hopeRate2 > 0 ? ("~" + hopeRate2 + "%")
                        : "")))
                + (pType == 2 ? c.getString(R.string.product_display_fu_dong) : "");
    }

	/**
	 * Reads product_id, an int separate from the String id and the String pId; getANewBill and
	 * getANewTransferBill use id, not this value.
	 */
	public int getProductId() {
		return product_id;
	}

	public void setProductId(int product_id) {
		this.product_id = product_id;
	}
	
	private int product_id;

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public int getPurchaseNum() {
		return purchaseNum;
	}

	public void setPurchaseNum(int purchaseNum) {
		this.purchaseNum = purchaseNum;
	}

	public String getProgessNum() {
		return progessNum;
	}

	public void setProgessNum(String progessNum) {
		this.progessNum = progessNum;
	}

	public String getMyMoney() {
		return myMoney;
	}

	public void setMyMoney(String myMoney) {
		this.myMoney = myMoney;
	}

	public boolean isSubscribe() {
		return isSubscribe;
	}

	/**
	 * Writes isSubscribe, which isSubscribe() reads.
	 */
	public void setIsSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

}
