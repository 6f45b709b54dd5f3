/*
 * Plain mutable holder whose fields stay zero, false or null until they are set.
 */
package com.yy.platform.loginlite;

/**
 * A successful third-party login, read from the server's JSON data.
 */
public class ThirdLoginResult {
    public long uid;
    public boolean newUser;
    public String loginToken;
    public String channel;
    public int serverTime;
    public String thirdUser;
}
