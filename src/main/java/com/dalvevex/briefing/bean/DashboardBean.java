/*
 * Holds one dashboard statistic: a type plus send and total counts for a current period and a
 * previous one, each period with a time string. It can pass between Android components as a
 * Parcelable through CREATOR and writeToParcel, and it can be serialized as part of DailyHomeBean.
 */
package com.dalvevex.briefing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcelable (and Serializable, as DailyHomeBean holds a list of it); fields must be read back in
 * exactly the order writeToParcel writes them.
 */
public class DashboardBean implements Parcelable, Serializable {

    private int type;
    private int preSend;
    private int preTotal;
    private String preTime;
    private int send;
    private int total;
    private String time;

    /**
     * Leaves the ints at 0 and the strings null, so the values can then be filled in through the
     * setters.
     */
    public DashboardBean() {
    }

    /**
     * Protected, so outside the package and subclasses only CREATOR rebuilds an instance.
     * readString returns null where null was written, so a null preTime or time comes back as
     * null.
     */
    protected DashboardBean(Parcel in) {
        type = in.readInt();
        preSend = in.readInt();
        preTotal = in.readInt();
        preTime = in.readString();
        send = in.readInt();
        total = in.readInt();
        time = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPreSend() {
        return preSend;
    }

    public void setPreSend(int preSend) {
        this.preSend = preSend;
    }

    public int getPreTotal() {
        return preTotal;
    }

    public void setPreTotal(int preTotal) {
        this.preTotal = preTotal;
    }

    public String getPreTime() {
        return preTime;
    }

    public void setPreTime(String preTime) {
        this.preTime = preTime;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Must be public static final and named exactly CREATOR, because the Android framework looks
     * it up by that name when unparcelling.
     */
    public static final Creator<DashboardBean> CREATOR = new Creator<DashboardBean>() {
        @Override
        public DashboardBean createFromParcel(Parcel in) {
            return new DashboardBean(in);
        }

        @Override
        public DashboardBean[] newArray(int size) {
            return new DashboardBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(preSend);
        dest.writeInt(preTotal);
        dest.writeString(preTime);
        dest.writeInt(send);
        dest.writeInt(total);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
