/*
 * Holds one distribution account entry, with platform name and icon, account name and icon, a
 * status code, a creation date and a member phone, behind plain getters and setters.
 */
package com.valsano.yny.beans;

import java.util.Date;

public class DistributeItem {
    /**
     id
     accountStatu 状态
     platformName 平台名称
     platformIcon 平台图标
     accountName  账号名称
     accountIcon  账号图标
     createDate TIME
     memberPhone //账号
     */
    private String id;
    /**
     * accountStatu is an int whose values are not mapped here; an entry never given a status reads
     * 0.
     */
    private int accountStatu;
    private String platformName;
    private String platformIcon;
    private String accountName;
    private String accountIcon;
    /**
     * createDate keeps the Date reference passed in, so changing that Date object afterwards also
     * changes this entry.
     */
    private Date createDate;
    private String memberPhone;

    public String getAccountIcon() {
        return accountIcon;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getAccountStatu() {
        return accountStatu;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * id is a String here, unlike the int ids elsewhere in this package, so compare it with
     * equals.
     */
    public String getId() {
        return id;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public String getPlatformIcon() {
        return platformIcon;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setAccountIcon(String accountIcon) {
        this.accountIcon = accountIcon;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountStatu(int accountStatu) {
        this.accountStatu = accountStatu;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public void setPlatformIcon(String platformIcon) {
        this.platformIcon = platformIcon;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }
}
