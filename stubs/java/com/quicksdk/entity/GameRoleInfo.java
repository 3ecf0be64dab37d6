// Stand-in for the QuickSDK host: the game role the game reports.
package com.quicksdk.entity;

public class GameRoleInfo {
	private String serverID;
	private String serverName;
	private String gameRoleID;
	private String gameRoleName;
	private String gameUserLevel;
	private String vipLevel;
	private String gameBalance;
	private String partyName;
	private String roleCreateTime;

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getGameRoleID() {
		return gameRoleID;
	}

	public void setGameRoleID(String gameRoleID) {
		this.gameRoleID = gameRoleID;
	}

	public String getGameRoleName() {
		return gameRoleName;
	}

	public void setGameRoleName(String gameRoleName) {
		this.gameRoleName = gameRoleName;
	}

	public String getGameUserLevel() {
		return gameUserLevel;
	}

	public void setGameUserLevel(String gameUserLevel) {
		this.gameUserLevel = gameUserLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getGameBalance() {
		return gameBalance;
	}

	public void setGameBalance(String gameBalance) {
		this.gameBalance = gameBalance;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
}
