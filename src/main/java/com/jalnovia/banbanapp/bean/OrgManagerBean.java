/*
 * Models a tree row that the tree builder reads through field annotations and that screens pass on
 * as a Parcelable. The constructor fixes the row's identity (oId, pId) and labels (orgName,
 * userName), and the remaining values come through setters. writeToParcel and the Parcel
 * constructor copy all twelve fields in one fixed order, and CREATOR rebuilds rows from that
 * stream, so the two must stay in step.
 */
package com.jalnovia.banbanapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnovia.banbanapp.custom.treeview.NodeCompanyId;
import com.jalnovia.banbanapp.custom.treeview.NodeId;
import com.jalnovia.banbanapp.custom.treeview.NodeJobName;
import com.jalnovia.banbanapp.custom.treeview.NodeName;
import com.jalnovia.banbanapp.custom.treeview.NodeOrgId;
import com.jalnovia.banbanapp.custom.treeview.NodeParentId;
import com.jalnovia.banbanapp.custom.treeview.NodePhone;
import com.jalnovia.banbanapp.custom.treeview.NodePhotoUrl;
import com.jalnovia.banbanapp.custom.treeview.NodeSelect;
import com.jalnovia.banbanapp.custom.treeview.NodeUserId;
import com.jalnovia.banbanapp.custom.treeview.NodeUserName;

/**
 * One row of the organisation tree: a department (oId, under pId, named orgName) or a person in
 * one (userName set). TreeBuilder reads the annotated fields into tree nodes. Parcelable, as the
 * department screens hand the whole list on.
 */
public class OrgManagerBean implements Parcelable {
    /**
     * Each tag names the node value its field supplies; name carries no tag and so isn't among the
     * fields read that way.
     */
    @NodeId
    private int oId;
    @NodeParentId
    private int pId;
    @NodeName
    private String orgName;
    @NodeUserName
    private String userName;
    @NodePhone
    private String userPhone;
    @NodePhotoUrl
    private String photoUrl;
    @NodeSelect
    private boolean select;
    @NodeJobName
    private String jobName;
    @NodeUserId
    private int userId;
    @NodeCompanyId
    private String companyId;
    @NodeOrgId
    private int orgId;
    /**
     * Has no getter; name is only set and carried through the parcel.
     */
    private String name;

    /**
     * oId and pId are set only here and have no setters, so a row's place in the tree can't change
     * after creation.
     */
    public OrgManagerBean(int oId, int pId, String orgName, String userName) {
        this.oId = oId;
        this.pId = pId;
        this.orgName = orgName;
        this.userName = userName;
    }

    /**
     * Accessor names keep their casing as written (getoId, getpId, getorgName, setOrgname), and
     * any caller must match them exactly.
     */
    public int getoId() {
        return oId;
    }

    public int getpId() {
        return pId;
    }

    public String getorgName() {
        return orgName;
    }

    public void setOrgname(String orgName) {
        this.orgName = orgName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * select has no getter; its value leaves the object only through the tag reading and the
     * parcel.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Parcel data carries no names, so
     * reordering either side shifts every later value; swapping oId and pId here, for example,
     * would give each row its parent's id.
     */
    protected OrgManagerBean(Parcel in) {
        oId = in.readInt();
        pId = in.readInt();
        orgName = in.readString();
        userName = in.readString();
        userPhone = in.readString();
        photoUrl = in.readString();
        // A boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        select = in.readByte() != 0;
        jobName = in.readString();
        userId = in.readInt();
        companyId = in.readString();
        orgId = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(oId);
        dest.writeInt(pId);
        dest.writeString(orgName);
        dest.writeString(userName);
        dest.writeString(userPhone);
        dest.writeString(photoUrl);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeString(jobName);
        dest.writeInt(userId);
        dest.writeString(companyId);
        dest.writeInt(orgId);
        dest.writeString(name);
    }

    /**
     * 0 means the parcel holds no file descriptors, which fits since every field is an int, a
     * String or a boolean.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static CREATOR to rebuild a Parcelable. createFromParcel hands off
     * to the Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<OrgManagerBean> CREATOR = new Creator<OrgManagerBean>() {
        @Override
        public OrgManagerBean createFromParcel(Parcel in) {
            return new OrgManagerBean(in);
        }

        @Override
        public OrgManagerBean[] newArray(int size) {
            return new OrgManagerBean[size];
        }
    };
}
