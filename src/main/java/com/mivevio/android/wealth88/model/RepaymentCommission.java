/*
 * Carries one commission entry for a staging number, made up of two commission strings, a time
 * string and a flag, and moves it through Android Parcels. writeToParcel and
 * CREATOR.createFromParcel form a pair: the int staging goes out first, then three strings, and
 * they come back in the same order. The two methods must therefore change together.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RepaymentCommission implements Parcelable {
	private int staging;
	private String commission;
    private String receivedCommission;
	private String time;
	/**
	 * isTransaction is neither written to nor read from the parcel, so a copy rebuilt by CREATOR
	 * always has it false.
	 */
	private boolean isTransaction;

	public int getStaging() {
		return staging;
	}

	public void setStaging(int staging) {
		this.staging = staging;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

    public String getReceivedCommission() {
        return receivedCommission;
    }

    public void setReceivedCommission(String receivedCommission) {
        this.receivedCommission = receivedCommission;
    }

    public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(staging);
        dest.writeString(commission);
        dest.writeString(receivedCommission);
        dest.writeString(time);
	}

	public static final Parcelable.Creator<RepaymentCommission> CREATOR = new Creator<RepaymentCommission>() {

		@Override
		public RepaymentCommission[] newArray(int size) {
			return new RepaymentCommission[size];
		}

		@Override
		public RepaymentCommission createFromParcel(Parcel source) {
			RepaymentCommission repay = new RepaymentCommission();
            // Reads must follow the write order exactly, int first and then commission,
            // receivedCommission and time, because a Parcel carries no field names.
            repay.staging = source.readInt();
            repay.commission = source.readString();
            repay.receivedCommission = source.readString();
            repay.time = source.readString();
			return repay;
		}
	};

	public boolean isTransaction() {
		return isTransaction;
	}

	public void setTransaction(boolean isTransaction) {
		this.isTransaction = isTransaction;
	}
}
