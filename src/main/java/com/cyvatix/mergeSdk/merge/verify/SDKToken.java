/*
 * Result of a login check, built through one of three constructors with no setters. The
 * no-argument and error constructors leave suc false; only the six-value constructor sets it true.
 * Every string starts empty rather than null, so a getter returns null only if null was passed in.
 */
package com.cyvatix.mergeSdk.merge.verify;

/**
 * The merge server's answer to a login check: the user's ids and token, or why it failed.
 */
public class SDKToken {
    private boolean suc = false;
    private String userID = "";
    private String sdkUserID = "";
    private String username = "";
    private String sdkUsername = "";
    private String token = "";
    /**
     * sdkUsername and extension are stored, but no getter here returns them.
     */
    private String extension = "";
    private String errorMsg = "";

    public SDKToken() {
    }

    public SDKToken(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public SDKToken(String userID, String sdkUserID, String username, String sdkUsername, String token,
                    String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String get6kToken() {
        return token;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
