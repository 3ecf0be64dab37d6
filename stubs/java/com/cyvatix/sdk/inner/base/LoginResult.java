package com.cyvatix.sdk.inner.base;

/**
 * Stand-in for the channel SDK's sign-in result: the account and the extension (JSON object
 * text) the merge server checks.
 */
public class LoginResult {
    private final String uuid;
    private final String username;
    private final String extension;

    public LoginResult(String uuid, String username, String extension) {
        this.uuid = uuid;
        this.username = username;
        this.extension = extension;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getExtension() {
        return extension;
    }
}
