/*
 * Carries seven String values through plain getters and setters with no checks or conversion. Each
 * setter stores its argument as given and the matching getter returns it, so null or empty text
 * passes straight through. Implementing Serializable lets instances go through Java object
 * serialization, which works here because every field is a String.
 */
package com.drasato.studybroad.bean;

import java.io.Serializable;

public class SelectDatumData implements Serializable {
    /**
     * Field names keep their own capitalisation (Mate_ID, FileType, nickName), separate from the
     * accessor names, so anything that reads fields directly sees these spellings.
     */
    private String Mate_ID;
    private String FileType;
    private String nickName;
    private String CreateTime;
    private String RoleID;
    private String Name;
    private String StorePoint;

    public String getStorePoint() {
        return StorePoint;
    }

    public void setStorePoint(String storePoint) {
        StorePoint = storePoint;
    }

    public String getMate_ID() {
        return Mate_ID;
    }

    public void setMate_ID(String mate_ID) {
        Mate_ID = mate_ID;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getRoleID() {
        return RoleID;
    }

    public void setRoleID(String roleID) {
        RoleID = roleID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
