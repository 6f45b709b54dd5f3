/*
 * Entry points of the login SDK: credit, third-party and SMS login, SMS code sending, event
 * listening, and reading stored values as bytes.
 */
package com.yy.platform.loginlite;

/**
 * The login calls that AuthCore.init hands out. Each login method returns the request id that
 * its callback later receives.
 */
public interface LoginService {

    int creditLogin(long uid, CreditLoginCallback callback);

    int thirdLogin(String channel, String accessToken, int thirdType, String oid, String nickname, String avatarUrl, ThirdLoginCallback callback);

    int smsLogin(String phoneNo, String code, SmsLoginCallback callback);

    int sendSmsCode(String phoneNo, String type, String codeLength, SendSmsCallback callback);

    void addListener(LoginEvent.EventListener listener);

    byte[] loadBytes(String key);
}
