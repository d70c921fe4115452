/*
 * Holds one account's profile, balances, status flags and invitation data as plain fields behind
 * getters and setters, and lets Android pass it between components as a Parcelable. writeToParcel
 * writes every field in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order into a fresh User, so the two sequences must always change together. Booleans travel as
 * ints, and the one boxed Double travels as a nullable value. getRecommentCode is the only member
 * that computes anything: it derives a code from userId instead of returning a stored field.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * There is no declared constructor, so createFromParcel uses the implicit no-argument one and then
 * fills the fields directly.
 */
public class User implements Parcelable {
    /**
     * password and payPassword are held as given and go into the parcel like any other String
     * field.
     */
    private String username;
    private String password;
    private String payPassword;
    private String phone;
    private String encryptPhone;
    private String code;
    /**
     * Both setRecommendedCode and setRecommendCode write this field, and getRecommendCode returns
     * it; getRecommentCode never reads it.
     */
    private String recommendCode;//推荐码
    private String idCardNumber;
    private double freezeMoney;
    private String preLoginDate;
    private String realName;
    private double syTotal;
    private String terminal;//设备唯一标记
    private double tzTotal;
    private String userId;
    private double yjTotal;
    private String role;
    private double myMoney;
    private boolean isAuthentication;//是否已经认证
    private boolean isBindBank;//是否已经绑卡
    private boolean isPayPasswordExist;//是否已经设置了支付密码
    private int voucherAmount;//卡券总张数
    private int bankCardSheets;//已绑卡的总张数
    private String registrationTime;//注册的时间
    /**
     * yyjTotal and dyjTotal are counts kept as text, so any arithmetic on them needs parsing
     * first.
     */
    private String yyjTotal;//已被人邀请并购买的好友数量
    private String dyjTotal;//已被人邀请却未购买的好友数量
    private String invUrl;//会员好友邀请url
    private int point;
    private int freezePoint;
    private int coinsNum;//可用金币数量
    private boolean isCoins;
    private double dsytotal;
    /**
     * This is the only boxed number, so unlike the double totals around it, it stays null until
     * set; unboxing a null into a double throws NullPointerException, so check before using it.
     */
    private Double ysytotal;
    private double ljtotal;
    private double todayEarnings;
    private String phoneNew;//新手机分享的链接

    public Double getYsytotal() {
        return ysytotal;
    }

    public void setYsytotal(Double ysytotal) {
        this.ysytotal = ysytotal;
    }

    public int getCoinsNum() {
        return coinsNum;
    }

    public void setCoinsNum(int coinsNum) {
        this.coinsNum = coinsNum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEncryptPhone() {
        return encryptPhone;
    }

    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    /**
     * Has the same effect as setRecommendCode; either name stores into recommendCode.
     */
    public void setRecommendedCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public double getFreezeMoney() {
        return freezeMoney;
    }

    public void setFreezeMoney(double freezeMoney) {
        this.freezeMoney = freezeMoney;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Pairs with setIsCoins, not setCoins.
     */
    public boolean isCoins() {
        return isCoins;
    }

    public void setIsCoins(boolean isCoins) {
        this.isCoins = isCoins;
    }


    public double getSyTotal() {
        return syTotal;
    }

    public void setSyTotal(double syTotal) {
        this.syTotal = syTotal;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public double getTzTotal() {
        return tzTotal;
    }

    public void setTzTotal(double tzTotal) {
        this.tzTotal = tzTotal;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getYjTotal() {
        return yjTotal;
    }

    public void setYjTotal(double yjTotal) {
        this.yjTotal = yjTotal;
    }

    /**
     * This is the second setter for recommendCode, and its name matches getRecommendCode.
     */
    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public double getMyMoney() {
        return myMoney;
    }

    public void setMyMoney(double myMoney) {
        this.myMoney = myMoney;
    }

    public String getPreLoginDate() {
        return preLoginDate;
    }

    public void setPreLoginDate(String preLoginDate) {
        this.preLoginDate = preLoginDate;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isAuthentication() {
        return isAuthentication;
    }

    public void setAuthentication(boolean isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public boolean isBindBank() {
        return isBindBank;
    }

    public void setBindBank(boolean isBindBank) {
        this.isBindBank = isBindBank;
    }

    public boolean isPayPasswordExist() {
        return isPayPasswordExist;
    }

    public void setPayPasswordExist(boolean isPayPasswordExist) {
        this.isPayPasswordExist = isPayPasswordExist;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public int getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(int voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public int getBankCardSheets() {
        return bankCardSheets;
    }

    public void setBankCardSheets(int bankCardSheets) {
        this.bankCardSheets = bankCardSheets;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public String getYyjTotal() {
        return yyjTotal;
    }

    public void setYyjTotal(String yyjTotal) {
        this.yyjTotal = yyjTotal;
    }

    public String getDyjTotal() {
        return dyjTotal;
    }

    public void setDyjTotal(String dyjTotal) {
        this.dyjTotal = dyjTotal;
    }

    public String getInvUrl() {
        return invUrl;
    }

    public void setInvUrl(String invUrl) {
        this.invUrl = invUrl;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getFreezePoint() {
        return freezePoint;
    }

    public void setFreezePoint(int freezePoint) {
        this.freezePoint = freezePoint;
    }

    public double getTodayEarnings() {
        return todayEarnings;
    }

    public void setTodayEarnings(double todayEarnings) {
        this.todayEarnings = todayEarnings;
    }

    public double getDsytotal() {
        return dsytotal;
    }


    public void setDsytotal(double dsytotal) {
        this.dsytotal = dsytotal;
    }

    public double getLjtotal() {
        return ljtotal;
    }

    public void setLjtotal(double ljtotal) {
        this.ljtotal = ljtotal;
    }

    public String getPhoneNew() {
        return phoneNew;
    }

    public void setPhoneNew(String phoneNew) {
        this.phoneNew = phoneNew;
    }

    /**
     * Parses userId as an int and doubles it, so userId "1234" gives "2468". Integer.parseInt
     * throws NumberFormatException when userId is null, empty or not a decimal int. Above
     * 1073741823 the product wraps past Integer.MAX_VALUE, so "1073741824" yields "-2147483648".
     * The stored recommendCode plays no part here.
     */
    public String getRecommentCode(){
        int  userIdNum = Integer.parseInt(userId);
        return Integer.toString(userIdNum*2);
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Fields are written one after another with no names or tags, so the reader in CREATOR must
     * consume the same types in the same order. A single mismatch shifts every later read onto the
     * wrong bytes, so a new field needs a matching read at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isCoins, dsytotal, ysytotal and ljtotal go last. ysytotal may be null, so it is written
        // with writeValue.
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(payPassword);
        dest.writeString(phone);
        dest.writeString(encryptPhone);
        dest.writeString(code);
        dest.writeString(recommendCode);
        dest.writeString(idCardNumber);
        dest.writeDouble(freezeMoney);
        dest.writeString(preLoginDate);
        dest.writeString(realName);
        dest.writeDouble(syTotal);
        dest.writeString(terminal);
        dest.writeDouble(tzTotal);
        dest.writeString(userId);
        dest.writeDouble(yjTotal);
        dest.writeString(role);
        dest.writeDouble(myMoney);
        dest.writeInt(isAuthentication ? 1 : 0);
        dest.writeInt(isBindBank ? 1 : 0);
        dest.writeInt(isPayPasswordExist ? 1 : 0);
        dest.writeInt(voucherAmount);
        dest.writeInt(bankCardSheets);
        dest.writeString(registrationTime);
        dest.writeString(yyjTotal);
        dest.writeString(dyjTotal);
        dest.writeString(invUrl);
        dest.writeInt(point);
        dest.writeInt(freezePoint);
        dest.writeInt(coinsNum);
        dest.writeDouble(todayEarnings);
        dest.writeString(phoneNew);
        dest.writeInt(isCoins ? 1 : 0);
        dest.writeDouble(dsytotal);
        dest.writeValue(ysytotal);
        dest.writeDouble(ljtotal);
    }

    /**
     * Android finds this public static field by its name to rebuild User objects, so the name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // The fields are assigned straight onto a fresh instance, and each read below mirrors
            // the write at the same position in writeToParcel.
            User user = new User();
            user.username = source.readString();
            user.password = source.readString();
            user.payPassword = source.readString();
            user.phone = source.readString();
            user.encryptPhone = source.readString();
            user.code = source.readString();
            user.recommendCode = source.readString();
            user.idCardNumber = source.readString();
            user.freezeMoney = source.readDouble();
            user.preLoginDate = source.readString();
            user.realName = source.readString();
            user.syTotal = source.readDouble();
            user.terminal = source.readString();
            user.tzTotal = source.readDouble();
            user.userId = source.readString();
            user.yjTotal = source.readDouble();
            user.role = source.readString();
            user.myMoney = source.readDouble();
            // A flag reads back as true only for 1, which matches the 1 or 0 written for each
            // boolean.
            user.isAuthentication = source.readInt() == 1;
            user.isBindBank = source.readInt() == 1;
            user.isPayPasswordExist = source.readInt() == 1;
            user.voucherAmount = source.readInt();
            user.bankCardSheets = source.readInt();
            user.registrationTime = source.readString();
            user.yyjTotal = source.readString();
            user.dyjTotal = source.readString();
            user.invUrl = source.readString();
            user.point = source.readInt();
            user.freezePoint = source.readInt();
            user.coinsNum = source.readInt();
            user.todayEarnings = source.readDouble();
            user.phoneNew = source.readString();
            user.isCoins = source.readInt() == 1;
            user.dsytotal = source.readDouble();
            // readValue returns the Double or the null that writeValue stored. If the stream is
            // out of step and another type sits here, the cast throws ClassCastException.
            user.ysytotal = (Double) source.readValue(Double.class.getClassLoader());
            user.ljtotal = source.readDouble();
            return user;
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of size null slots, which Android uses when it unparcels an array
            // of User.
            return new User[size];
        }
    };
}
