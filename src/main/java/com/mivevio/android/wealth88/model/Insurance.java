/*
 * Describes one insurance product as mutable fields with getters and setters: its terms,
 * subscription state, display switches, introductory text and the assigned manager's details. It
 * implements Parcelable so it can be written into an Android Parcel and rebuilt from one.
 * writeToParcel and CREATOR must keep the same field order. Booleans travel as the ints 1 and 0.
 * product_type is declared first but is written and read last.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the default constructor exists, and createFromParcel uses it. Booleans start false, ints
 * start at 0 and strings start null.
 */
public class Insurance implements Parcelable {
	/**
	 * Only stored and parcelled; nothing in this class checks it against the values noted beside
	 * it.
	 */
	private String product_type; //" guoneibaoxian", "haiwaibaoxian", "licaibaoxian"

	private int id; // 保险ID
	private String name; // 保险名称
	private String limit; // 保险期限
	private String property; // 保险性质
	private String age; // 投资年龄限制
	private String highlight; // 保险亮点
	/**
	 * The getter is isSubscribe() and the setter is setIsSubscribe(), so under JavaBeans naming
	 * they map to different property names, subscribe and isSubscribe.
	 */
	private boolean isSubscribe; // 是否预约
	private String quitTime; // 截止预约时间
	private int subscribeCount; // 已预约的投资人数
	/**
	 * Read together with unit for display; the int itself carries no unit.
	 */
	private int startMoney; // 起投金额
	private String hesitatePeriod; // 犹豫期
	private String unit; // 起投金额的单位,比如万元
	private String payType; // 缴费方式
	/**
	 * Like every boolean here, this is parcelled as an int: 1 for true and 0 for false.
	 */
	private boolean displayNotice;
	private boolean displayQuestion;
    private boolean displaySecurity;
    private String byAge;
    private String payPeriod;
    private String simpleName; // 保险的简称
    private String introduce; // 详细切入
    private String mini_profit;

    /**
     * All manager fields, including the id, are strings and are parcelled as strings.
     */
    private String manager_id ; // 经理人id
    private String manager_phone;
    private String manager_realname ;
    private String manager_pic ;

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getManager_phone() {
		return manager_phone;
	}

	public void setManager_phone(String manager_phone) {
		this.manager_phone = manager_phone;
	}

	public String getManager_id() {
		return manager_id;
	}

	public void setManager_id(String manager_id) {
		this.manager_id = manager_id;
	}

	public String getManager_realname() {
		return manager_realname;
	}

	public void setManager_realname(String manager_realname) {
		this.manager_realname = manager_realname;
	}

	public String getManager_pic() {
		return manager_pic;
	}

	public void setManager_pic(String manager_pic) {
		this.manager_pic = manager_pic;
	}

	public String getMini_profit() {
		return mini_profit;
	}

	public void setMini_profit(String mini_profit) {
		this.mini_profit = mini_profit;
	}

	public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHighlight() {
		return highlight;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}

	public boolean isSubscribe() {
		return isSubscribe;
	}

	public void setIsSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public String getQuitTime() {
		return quitTime;
	}

	public void setQuitTime(String qiutTime) {
		this.quitTime = qiutTime;
	}

	public int getSubscribeCount() {
		return subscribeCount;
	}

	public void setSubscribeCount(int subscribeCount) {
		this.subscribeCount = subscribeCount;
	}

	public int getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(int startMoney) {
		this.startMoney = startMoney;
	}

	public String getHesitatePeriod() {
		return hesitatePeriod;
	}

	public void setHesitatePeriod(String hesitatePeriod) {
		this.hesitatePeriod = hesitatePeriod;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

    public boolean isDisplayNotice() {
        return displayNotice;
    }

    public void setDisplayNotice(boolean displayNotice) {
        this.displayNotice = displayNotice;
    }

    public boolean isDisplayQuestion() {
        return displayQuestion;
    }

    public void setDisplayQuestion(boolean displayQuestion) {
        this.displayQuestion = displayQuestion;
    }

    public boolean isDisplaySecurity() {
        return displaySecurity;
    }

    public void setDisplaySecurity(boolean displaySecurity) {
        this.displaySecurity = displaySecurity;
    }

    public String getByAge() {
        return byAge;
    }

    public void setByAge(String byAge) {
        this.byAge = byAge;
    }

    public String getPayPeriod() {
        return payPeriod;
    }

    public void setPayPeriod(String payPeriod) {
        this.payPeriod = payPeriod;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }
    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 26 fields once each. The order starts with id, then runs from name to highlight,
	 * then isSubscribe, and continues to the manager fields, with product_type last. The flags
	 * argument is unused. Any new field must be written and read at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.limit);
		dest.writeString(this.property);
		dest.writeString(this.age);
		dest.writeString(this.highlight);
		// Booleans are written with writeInt as 1 or 0; createFromParcel turns only 1 back into
		// true.
		dest.writeInt(this.isSubscribe ? 1 : 0);
		dest.writeString(this.quitTime);
		dest.writeInt(this.subscribeCount);
		dest.writeInt(this.startMoney);
		dest.writeString(this.hesitatePeriod);
		dest.writeString(this.unit);
		dest.writeString(this.payType);
		dest.writeInt(this.displayNotice ? 1 : 0);
		dest.writeInt(this.displayQuestion ? 1 : 0);
        dest.writeInt(this.displaySecurity ? 1 : 0);
        dest.writeString(this.byAge);
        dest.writeString(this.payPeriod);
		dest.writeString(this.simpleName);
        dest.writeString(this.introduce);
        dest.writeString(this.mini_profit);
        dest.writeString(this.manager_id);
        dest.writeString(this.manager_phone);
        dest.writeString(this.manager_realname);
        dest.writeString(this.manager_pic);
		// product_type comes after the manager fields, not in declaration order, and
		// createFromParcel reads it last to match.
		dest.writeString(this.product_type);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances, so its name
	 * and modifiers must not change.
	 */
	public static final Creator<Insurance> CREATOR = new Creator<Insurance>() {
		@Override
		public Insurance createFromParcel(Parcel source) {
			Insurance insurance = new Insurance();
			insurance.id = source.readInt();
			insurance.name = source.readString();
			insurance.limit = source.readString();
			insurance.property = source.readString();
			insurance.age = source.readString();
			insurance.highlight = source.readString();
			// Any int other than 1, such as 0 or 2, becomes false.
			insurance.isSubscribe = source.readInt() == 1 ? true : false;
			insurance.quitTime = source.readString();
			insurance.subscribeCount = source.readInt();
			insurance.startMoney = source.readInt();
			insurance.hesitatePeriod = source.readString();
			insurance.unit = source.readString();
			insurance.payType = source.readString();
			insurance.setDisplayNotice(source.readInt() == 1 ? true : false);
			insurance.setDisplayQuestion(source.readInt() == 1 ? true : false);
            insurance.setDisplaySecurity(source.readInt() == 1 ? true : false);
            insurance.byAge = source.readString();
            insurance.payPeriod = source.readString();
            insurance.simpleName = source.readString();
			insurance.introduce = source.readString();
			insurance.mini_profit = source.readString();

			insurance.manager_id = source.readString();
			insurance.manager_phone = source.readString();
			insurance.manager_realname = source.readString();
			insurance.manager_pic = source.readString();


			insurance.product_type = source.readString();

			return insurance;
		}

		// Returns an array of nulls of the given size, which the framework fills when it unparcels
		// an array of this type.
		@Override
		public Insurance[] newArray(int size) {
			return new Insurance[size];
		}
	};

}
