/*
 * Holds per-user session data as plain fields with getters and setters. The constructor stamps
 * both the login time and the last operation time with the moment of creation.
 */
package jvc.web.module;

import java.util.Date;

public class User {
	private String ID;
	private String UserName;
	private String UserID;
	private String GroupID;
	private String IP;

	public String getSessionKey() {
		return SessionKey;
	}

	public void setSessionKey(String sessionKey) {
		SessionKey = sessionKey;
	}

	private String SessionKey;
	/**
	 * Defaults to false because the constructor does not set it.
	 */
	private boolean Login;
	private Date LoginTime;

	public String getLastVisitPage() {
		return LastVisitPage;
	}

	public void setLastVisitPage(String lastVisitPage) {
		LastVisitPage = lastVisitPage;
	}

	private String LastVisitPage;
	private Date LastOperateTime;

	/**
	 * ID, GroupID, IP, SessionKey and LastVisitPage stay null until set.
	 */
	public User(String userId, String userName) {
		this.UserID = userId;
		this.UserName = userName;
		this.LoginTime = new Date();
		this.LastOperateTime = new Date();
	}

	public Date getLoginTime() {
		return LoginTime;
	}

	public void setLoginTime(Date loginTime) {
		LoginTime = loginTime;
	}

	public Date getLastOperateTime() {
		return LastOperateTime;
	}

	public void setLastOperateTime(Date lastOperateTime) {
		LastOperateTime = lastOperateTime;
	}

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userId) {
		UserID = userId;
	}

	public String getIP() {
		return IP == null ? "0.0.0.0" : IP;
	}

	public void setIP(String ip) {
		IP = ip;
	}

	public boolean isLogin() {
		return Login;
	}

	public void setLogin(boolean login) {
		Login = login;
	}

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupId) {
		GroupID = groupId;
	}

	public static void main(String args[]) {
	}
}
