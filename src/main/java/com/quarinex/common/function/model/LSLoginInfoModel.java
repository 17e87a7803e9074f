/*
 * Holds the logged-in employee's data, which LoginManager saves and restores as Gson JSON. The
 * accessors are plain get/set pairs with no checks. Strings stay null and booleans false until
 * they are set or read from the stored JSON. The nested Platform class pairs a platform number
 * with a name and is Parcelable, written and read field by field in a fixed order.
 */
package com.quarinex.common.function.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.common.authapp.AuthAppModel;

import model.PosModel;

/**
 * The logged-in employee: who (ids, name, mobile, picture), the platform and department
 * (store) the login is for, and the login token.
 */
public class LSLoginInfoModel implements PosModel {

    /**
     * Gson uses these field names as the keys of the stored login JSON. Renaming a field makes a
     * login saved earlier lose that value when it is read back.
     */
    private String mobile;
    private String code;
    /**
     * Read and written through getMUid and setMUid.
     */
    private String mUid;
    private String token;
    private String picUrl;
    private String name;
    private String companyName;
    private String userId;
    private String empId;
    private String deptCode;
    private String deptName;
    private String belongingDeptCode;
    /**
     * Falls back to false when the stored JSON has no such key.
     */
    private boolean deptListContainBelongDeptCode;
    private boolean onlineTabType;
    /**
     * The underscore name is also the stored JSON key, so it has to stay as it is.
     */
    private String sso_user_id;
    private String platformNum;
    /**
     * Gson stores and restores this as a nested object; it is null when never set.
     */
    private AuthAppModel.Data miniProgressModel;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMUid() {
        return mUid;
    }

    public void setMUid(String mUid) {
        this.mUid = mUid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getBelongingDeptCode() {
        return belongingDeptCode;
    }

    public void setBelongingDeptCode(String belongingDeptCode) {
        this.belongingDeptCode = belongingDeptCode;
    }

    /** Whether the departments of this login include the employee's own (belonging) one. */
    public boolean isDeptListContainBelongDeptCode() {
        // Returns the stored flag as it is; nothing here compares department codes.
        return deptListContainBelongDeptCode;
    }

    public void setDeptListContainBelongDeptCode(boolean contains) {
        this.deptListContainBelongDeptCode = contains;
    }

    /** Whether the login is for the online-mall tab rather than a store. */
    public boolean isOnlineTabType() {
        return onlineTabType;
    }

    public void setOnlineTabType(boolean onlineTabType) {
        this.onlineTabType = onlineTabType;
    }

    public String getSso_user_id() {
        return sso_user_id;
    }

    public void setSso_user_id(String sso_user_id) {
        this.sso_user_id = sso_user_id;
    }

    /**
     * LoginManager.getPlatformNum turns a null value here into "".
     */
    public String getPlatformNum() {
        return platformNum;
    }

    public void setPlatformNum(String platformNum) {
        this.platformNum = platformNum;
    }

    public AuthAppModel.Data getMiniProgressModel() {
        return miniProgressModel;
    }

    public void setMiniProgressModel(AuthAppModel.Data miniProgressModel) {
        this.miniProgressModel = miniProgressModel;
    }

    /** One platform an account may log in to (offered when it has several). */
    public static class Platform implements PosModel, Parcelable {
        private String platformNum;
        private String platformName;

        /**
         * Leaves both fields null until the setters fill them in.
         */
        public Platform() {
        }

        public Platform(String platformNum, String platformName) {
            this.platformNum = platformNum;
            this.platformName = platformName;
        }

        /**
         * Must read the fields in the order writeToParcel writes them, number then name; swapping
         * the order in one place swaps the two values.
         */
        protected Platform(Parcel in) {
            platformNum = in.readString();
            platformName = in.readString();
        }

        public String getPlatformNum() {
            return platformNum;
        }

        public void setPlatformNum(String platformNum) {
            this.platformNum = platformNum;
        }

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(platformNum);
            dest.writeString(platformName);
        }

        @Override
        public int describeContents() {
            // Returns 0 because only strings are written and no file descriptors.
            return 0;
        }

        /**
         * Android looks up this public static field by its name to rebuild instances from a
         * Parcel; newArray creates the arrays of a parcelled list.
         */
        public static final Creator<Platform> CREATOR = new Creator<Platform>() {
            @Override
            public Platform createFromParcel(Parcel in) {
                return new Platform(in);
            }

            @Override
            public Platform[] newArray(int size) {
                return new Platform[size];
            }
        };
    }
}
