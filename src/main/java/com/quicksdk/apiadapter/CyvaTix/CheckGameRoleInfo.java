/*
 * Static store of the last GameRoleInfo given, shared by the whole process. Every getter guards
 * against both a missing role and a null field, so callers never receive null.
 */
package com.quicksdk.apiadapter.CyvaTix;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Holds the role the adapter was last given and answers its fields: "" where there is no role or
 * the role has no value.
 */
public class CheckGameRoleInfo {

	/**
	 * Stays null until setGameRoleInfo is called; setting null again makes every getter answer "".
	 */
	private static GameRoleInfo gameRoleInfo = null;

	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		gameRoleInfo = roleInfo;
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	public static String getServerName() {
		return gameRoleInfo == null ? "" : orEmpty(gameRoleInfo.getServerName());
	}

	public static String getServerID() {
		return gameRoleInfo == null ? "" : orEmpty(gameRoleInfo.getServerID());
	}

	public static String getGameRoleID() {
		return gameRoleInfo == null ? "" : orEmpty(gameRoleInfo.getGameRoleID());
	}

	public static String getGameRoleName() {
		return gameRoleInfo == null ? "" : orEmpty(gameRoleInfo.getGameRoleName());
	}

	/**
	 * The level comes from the role's getGameUserLevel.
	 */
	public static String getGameRoleLevel() {
		return gameRoleInfo == null ? "" : orEmpty(gameRoleInfo.getGameUserLevel());
	}

	public static String getVipLevel() {
		return gameRoleInfo == null ? "" : orEmpty(gameRoleInfo.getVipLevel());
	}
}
