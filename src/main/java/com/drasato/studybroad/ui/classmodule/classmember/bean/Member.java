/*
 * Holds one class member's profile and roster state as plain fields with getters and setters. It
 * is Serializable, so it can be stored in a Bundle or an Intent extra. The getters for bValid,
 * nInType and nOutType return "0" in place of null, so callers can compare them with equals
 * directly; every other getter returns the raw field. nSchoolId has two accessor pairs that read
 * and write the same field.
 */
package com.drasato.studybroad.ui.classmodule.classmember.bean;

import java.io.Serializable;

public class Member implements Serializable {
    private String sName;//姓名
    private String IconUrl;//头像url
    private String roleID;// 5：机构--》家长， 6：家长--》机构
    private String id;
    private String account;//账号
    private int isbind;//5:机构（班级待分配家长）  4:家长（班级待分配家长）；0绑定
    private String nSchoolId;//学校
    private String sCode;
    private String UID;//家长用户ID
    /**
     * Selection flag kept on the record itself; it starts false.
     */
    private boolean isSelect;//是否选中
    private String phone;//手机号码
    private String bValid;//在册状态  1:在册   0：注销
    private String nInType;//0:未知  1:新生   2:转转  3:插班  4:转入
    private String nOutType;//0:未知  1:毕业   2:转校  3:休学  4:延期  5:劝退

    /**
     * Defaults to 0 when never set, which the comment beside it reads as female.
     */
    private int nGender;//1:男 0:女

    /**
     * Null reads as "0", unknown, which the adapter treats as no badge.
     */
    public String getnOutType() {
        return nOutType==null ? "0" : nOutType;
    }

    public void setnOutType(String nOutType) {
        this.nOutType = nOutType;
    }

    public String getnInType() {
        return nInType==null ? "0" : nInType;
    }

    public void setnInType(String nInType) {
        this.nInType = nInType;
    }

    /**
     * Null reads as "0", so a member with no flag counts as deregistered.
     */
    public String getbValid() {
        return bValid==null ? "0" : bValid;
    }

    public void setbValid(String bValid) {
        this.bValid = bValid;
    }

    public int getIsbind() {
        return isbind;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public int getnGender() {
        return nGender;
    }

    public void setnGender(int nGender) {
        this.nGender = nGender;
    }

    public String getId() {
        return id;
    }

    public String getnSchoolId() {
        return nSchoolId;
    }

    public void setnSchoolId(String nSchoolId) {
        this.nSchoolId = nSchoolId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String IconUrl) {
        this.IconUrl = IconUrl;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Same field as getnSchoolId, so either spelling sees the other's writes.
     */
    public String getNSchoolId() {
        return nSchoolId;
    }

    public void setNSchoolId(String NSchoolId) {
        this.nSchoolId = NSchoolId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
