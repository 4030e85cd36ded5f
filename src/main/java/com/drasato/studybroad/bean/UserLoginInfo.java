/*
 * Login response: the status fields inherited from BaseResponse plus a Data payload carrying the
 * user record, a token string and a list of role entries, each exposed through plain accessors.
 */
package com.drasato.studybroad.bean;

import java.util.List;

public class UserLoginInfo extends BaseResponse {

	private static final long serialVersionUID = 4601650676742392633L;

	/**
	 * The field has the same name as its type Data; inside this class the name in the accessors
	 * refers to the field.
	 */
	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	public class RoleId {
		private String role_id;

		public String getRole_id() {
			return role_id;
		}

		public void setRole_id(String role_id) {
			this.role_id = role_id;
		}
	}

	/**
	 * Data and RoleId are inner, not static, classes, so each instance belongs to an enclosing
	 * UserLoginInfo and cannot be created without one.
	 */
	public class Data {

		private UserInfo UserInfo;
		private String Token;
		private List<RoleId> roleList;

		public UserInfo getUserInfo() {
			return UserInfo;
		}

		public void setUserInfo(UserInfo userInfo) {
			UserInfo = userInfo;
		}

		public String getToken() {
			return Token;
		}

		public void setToken(String token) {
			Token = token;
		}

		public List<RoleId> getRoleList() {
			return roleList;
		}

		public void setRoleList(List<RoleId> roleList) {
			this.roleList = roleList;
		}

	}

}
