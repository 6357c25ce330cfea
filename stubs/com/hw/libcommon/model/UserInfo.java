/*
 * Holds a user's uid, token and name; only uid can be reassigned after construction.
 */
package com.hw.libcommon.model;

/** Stand-in for the game platform SDK's user, which no registry serves. */
public class UserInfo {
    public String uid;
    private final String token;
    private final String userName;

    public UserInfo(String uid, String token, String userName) {
        this.uid = uid;
        this.token = token;
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }
}
