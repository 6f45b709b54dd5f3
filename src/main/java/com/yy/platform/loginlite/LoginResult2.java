/*
 * Plain data of a successful login, handed to CreditLoginCallback.onSuccess.
 */
package com.yy.platform.loginlite;

/**
 * A successful login: the account, its login token and the server time in seconds.
 */
public class LoginResult2 {
    public long uid;
    public String token;
    public String channel;
    public long serverTime;
    public boolean newUser;
    public String extra;
}
