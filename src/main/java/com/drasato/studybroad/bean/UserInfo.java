/*
 * Serializable account record for one user, holding login credentials, role and state codes,
 * profile details and the linked teacher's contact fields. Every field is read and written only
 * through its own plain getter and setter, with no checks or defaults beyond Java's, and toString
 * joins most of them into one line for display or logging.
 */
package com.drasato.studybroad.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * Fixed serialization id, so a stored or transmitted instance can still be read after the
	 * class is rebuilt, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -3466265471448480195L;
	/**
	 * Several fields start with a capital letter, so their setters can assign them without this,
	 * because the parameter differs in case; for example, setEmail(email) writes Email.
	 */
	private String Account;
	private String Password;
	/**
	 * RoleID and State are primitive ints, so they read as 0 until set, while every String field
	 * reads as null.
	 */
	private int RoleID;
	private String UID;
	private String NickName;
	private String IconUrl;
	private String sTeacherID;
	private String Signature;
	private String chatToken;
	private String Email;
	private String teacherEmail;
	private String Phone;
	private int State;
	private String teacherIconUrl;
	private String teacherCode;
	private String contact_number;

	public String getContact_number() {
		return contact_number;
	}

	public void setContact_number(String contact_number) {
		this.contact_number = contact_number;
	}

	public String getTeacherCode() {
		return teacherCode;
	}

	public void setTeacherCode(String teacherCode) {
		this.teacherCode = teacherCode;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getTeacherIconUrl() {
		return teacherIconUrl;
	}

	public void setTeacherIconUrl(String teacherIconUrl) {
		this.teacherIconUrl = teacherIconUrl;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public int getRoleID() {
		return RoleID;
	}

	public void setRoleID(int roleID) {
		RoleID = roleID;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}

	/**
	 * The accessor names getsTeacherID and setsTeacherID come from the field sTeacherID as it
	 * stands; renaming them changes the property name that any reflection-based mapper derives.
	 */
	public String getsTeacherID() {
		return sTeacherID;
	}

	public void setsTeacherID(String sTeacherID) {
		this.sTeacherID = sTeacherID;
	}

	public String getChatToken() {
		return chatToken;
	}

	public void setChatToken(String chatToken) {
		this.chatToken = chatToken;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getTeacherEmail() {
		return teacherEmail;
	}

	public void setTeacherEmail(String teacherEmail) {
		this.teacherEmail = teacherEmail;
	}

	public String getPhone() {
		return Phone;
	}

	/**
	 * The parameter has the same name as the field, so this.Phone is required; without it the
	 * parameter would be assigned to itself and the field would stay null.
	 */
	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	@Override
	public String toString() {
		// Joins name=value pairs in a fixed order, printing "null" for unset Strings and 0 for
		// unset ints, e.g. "State=0".
		return "UserInfo [teacherCode=" + teacherCode + ", State=" + State + ", Email=" + Email + ", teacherIconUrl="
				+ teacherIconUrl + ", NickName=" + NickName + ", UID=" + UID + ", Password=" + Password + ", Account="
				+ Account + ", RoleID=" + RoleID + ", IconUrl=" + IconUrl + ", sTeacherID=" + sTeacherID
				+ ", chatToken=" + chatToken + ", Signature=" + Signature + ", teacherEmail=" + teacherEmail + "]";
	}

}
