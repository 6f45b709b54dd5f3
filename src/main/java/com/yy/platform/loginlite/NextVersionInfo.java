/*
 * Plain holder of three public strings, all null until filled in.
 */
package com.yy.platform.loginlite;

/**
 * The server asks for a newer client: where to get it and what to tell the user.
 */
public class NextVersionInfo {
    public String url;
    public String message;
    public String extra;
}
