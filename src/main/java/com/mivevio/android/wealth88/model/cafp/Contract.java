/*
 * Stores a contract record: its type, amount and number, and a first and a second mailing, each
 * described by courier company, tracking number and time. It also holds remarks, status text and
 * number, and product links given as ids plus a CtProduct object. Most values, including the
 * amount and id, are Strings, while productId, productTypeId and statusNum are ints. No field is
 * derived from another, and each getter returns what its setter last stored.
 */
package com.mivevio.android.wealth88.model.cafp;

public class Contract {
    /**
     * 合同类型（问题类型）
     */
    private String sType;

    /**
     * 投资金额
     */
    private String money;

    /**
     * 合同编号
     */
    private String contractNum;

    /**
     * 快递公司
     */
    private String exprCompany;

    /**
     * 快递单号
     */
    private String exprNum;

    /**
     * 邮寄时间
     */
    private String postTime;

    /**
     * 再次邮寄快递公司
     */
    private String reExprCompany;

    /**
     * 再次邮寄快递单号
     */
    private String reExpreNum;

    /**
     * 再次邮寄时间
     */
    private String rePostTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * 状态文字
     */
    private String statusText;

    /**
     * 状态备注
     */
    private String statusRemark;

    /**
     * 产品id
     */
    private int productId;

    /**
     * Kept as a String, although productId and productTypeId are ints; null until setId is called.
     */
    private String id;

    private String sName;

    private String sPro;

    /**
     * Ints such as this one and statusNum have no initializer and read 0 until set, so a stored 0
     * cannot be told apart from a value that was never assigned.
     */
    private int productTypeId;

    private int statusNum;

    /**
     * Held as a separate CtProduct object next to the numeric productId; this class does not keep
     * the two in step, so setting one leaves the other unchanged.
     */
    private CtProduct productInfo;

    /**
     * <合约种类>.
     */
    public String getsName() {
        return sName;
    }

    /**
     * <设置合约种类>.
     */
    public void setsName(String sName) {
        this.sName = sName;
    }

    /**
     * <合约所对应的公司>.
     */
    public String getsPro() {
        return sPro;
    }

    /**
     * <设置合约所对应的公司>.
     */
    public void setsPro(String sPro) {
        this.sPro = sPro;
    }

    /**
     * Accessors keep the field's lowercase s prefix, giving getsType and setsType rather than
     * getSType, so callers must use these exact names.
     */
    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getContractNum() {
        return contractNum;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public String getExprCompany() {
        return exprCompany;
    }

    public void setExprCompany(String exprCompany) {
        this.exprCompany = exprCompany;
    }

    public String getExprNum() {
        return exprNum;
    }

    public void setExprNum(String exprNum) {
        this.exprNum = exprNum;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getReExprCompany() {
        return reExprCompany;
    }

    public void setReExprCompany(String reExprCompany) {
        this.reExprCompany = reExprCompany;
    }

    /**
     * Second-mailing counterpart of getExprNum; it is set independently, so the first mailing's
     * values are never copied here.
     */
    public String getReExpreNum() {
        return reExpreNum;
    }

    public void setReExpreNum(String reExpreNum) {
        this.reExpreNum = reExpreNum;
    }

    public String getRePostTime() {
        return rePostTime;
    }

    public void setRePostTime(String rePostTime) {
        this.rePostTime = rePostTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getStatusRemark() {
        return statusRemark;
    }

    public void setStatusRemark(String statusRemark) {
        this.statusRemark = statusRemark;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(int productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatusNum() {
        return statusNum;
    }

    public void setStatusNum(int statusNum) {
        this.statusNum = statusNum;
    }

    public CtProduct getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(CtProduct productInfo) {
        this.productInfo = productInfo;
    }
}
