// Stand-in for YY's RPC transport and the sign-in server behind it: answers the login calls in-process.
package com.yy.platform.baseservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.task.rpc.RpcRequest;
import com.yy.platform.baseservice.task.rpc.RpcResponse;
import com.yy.platform.loginlite.proto.CreditLoginRequest;
import com.yy.platform.loginlite.proto.CreditLoginResponse;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.SendSmsRequest;
import com.yy.platform.loginlite.proto.SendSmsResponse;
import com.yy.platform.loginlite.proto.SmsLoginRequest;
import com.yy.platform.loginlite.proto.SmsLoginResponse;
import com.yy.platform.loginlite.proto.ThirdLoginRequest;
import com.yy.platform.loginlite.proto.ThirdLoginResponse;
import com.yy.platform.loginlite.proto.UserInfo;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each call is answered later on the main thread, as a network reply would be. The server keeps
 * the SMS code it sent for each phone (and logs it under tag "YYServiceCore"), the accounts and
 * the credential it issued to each uid.
 */
public class YYServiceCore {
    private static final String TAG = "YYServiceCore";
    private static final YYServiceCore instance = new YYServiceCore();
    private static final AtomicLong ids = new AtomicLong();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Long> accounts = new HashMap<String, Long>();
    private final Map<String, String> credentials = new HashMap<String, String>();
    private long lastUid = 100000;

    public static YYServiceCore getInstance() {
        return instance;
    }

    public static long increaseId() {
        return ids.incrementAndGet();
    }

    public int rpcCall(final RpcRequest request, Bundle options, final RpcClient.RpcCallback<RpcResponse> callback) {
        final int reqId = (int) increaseId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                byte[] reply;
                try {
                    reply = answer(request.service + "/" + request.function, request.data);
                } catch (InvalidProtocolBufferException e) {
                    callback.onFailure(reqId, 1, 400, e);
                    return;
                } catch (Exception e) {
                    callback.onFailure(reqId, 1, 500, e);
                    return;
                }
                if (reply == null) {
                    callback.onFailure(reqId, 1, 404, new Exception("no method " + request.service + "/" + request.function));
                } else {
                    callback.onResponse(reqId, new RpcResponse(reply));
                }
            }
        });
        return reqId;
    }

    private byte[] answer(String method, byte[] data) throws Exception {
        switch (method) {
            case "UdbApp.LoginServer.LoginObj/LoginSendSms":
                return sendSms(SendSmsRequest.parseFrom(data)).toByteArray();
            case "UdbApp.LoginServer.LoginObj/LoginBySms":
                return smsLogin(SmsLoginRequest.parseFrom(data)).toByteArray();
            case "UdbApp.LoginServer.LoginObj/LoginByCredit":
                return creditLogin(CreditLoginRequest.parseFrom(data)).toByteArray();
            case "UdbApp.ThirdloginServer.ThirdloginObj/Thirdlogin":
                return thirdLogin(ThirdLoginRequest.parseFrom(data)).toByteArray();
            default:
                return null;
        }
    }

    private SendSmsResponse sendSms(SendSmsRequest request) {
        if (request.getPhone().isEmpty() || !request.getCodeLength().matches("[1-9]")) {
            return SendSmsResponse.newBuilder().setCode(Errcode.PARAM_ERROR).setDesc("bad phone number or code length").build();
        }
        StringBuilder code = new StringBuilder();
        for (int i = Integer.parseInt(request.getCodeLength()); i > 0; i--) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(request.getPhone(), code.toString());
        Log.i(TAG, "SMS code for " + request.getPhone() + ": " + code);
        return SendSmsResponse.newBuilder().setCode(Errcode.SUCCESS).setDesc("sent").build();
    }

    private SmsLoginResponse smsLogin(SmsLoginRequest request) {
        String sent = smsCodes.get(request.getPhone());
        if (sent == null || !sent.equals(request.getCode())) {
            return SmsLoginResponse.newBuilder().setCode(Errcode.SMS_CODE_ERROR).setDesc("wrong SMS code").build();
        }
        smsCodes.remove(request.getPhone());
        boolean newUser = !accounts.containsKey("phone:" + request.getPhone());
        long uid = account("phone:" + request.getPhone());
        return SmsLoginResponse.newBuilder().setCode(Errcode.SUCCESS).setDesc("ok")
                .setUserInfo(issue(uid, request.getAppInfo().getChannel()))
                .setServerTime(System.currentTimeMillis() / 1000).setNewUserFlag(newUser ? 1 : 0).build();
    }

    private CreditLoginResponse creditLogin(CreditLoginRequest request) {
        String issued = credentials.get(request.getUid());
        if (issued == null || !issued.equals(request.getCredential())) {
            return CreditLoginResponse.newBuilder().setCode(Errcode.CREDENTIAL_ERROR).setDesc("credential not valid").build();
        }
        UserInfo user = UserInfo.newBuilder().setUid(Long.parseLong(request.getUid())).setToken(issued)
                .setChannel(request.getAppInfo().getChannel()).build();
        return CreditLoginResponse.newBuilder().setCode(Errcode.SUCCESS).setDesc("ok").setUserInfo(user)
                .setServerTime(System.currentTimeMillis() / 1000).build();
    }

    private ThirdLoginResponse thirdLogin(ThirdLoginRequest request) throws Exception {
        if (request.getAccessToken().isEmpty()) {
            return ThirdLoginResponse.newBuilder().setCode(String.valueOf(Errcode.PARAM_ERROR_VALUE)).setDesc("no access token").build();
        }
        String thirdUser = request.getOid().isEmpty() ? request.getAccessToken() : request.getOid();
        String key = "third:" + request.getThirdType() + ":" + thirdUser;
        boolean newUser = !accounts.containsKey(key);
        UserInfo user = issue(account(key), request.getChannel());
        JSONObject data = new JSONObject()
                .put("uid", String.valueOf(user.getUid()))
                .put("newUser", newUser)
                .put("loginToken", user.getToken())
                .put("channel", user.getChannel())
                .put("serverTime", (int) (System.currentTimeMillis() / 1000))
                .put("thirdUser", thirdUser);
        return ThirdLoginResponse.newBuilder().setCode("0").setDesc("ok").setData(data.toString()).build();
    }

    private long account(String key) {
        Long uid = accounts.get(key);
        if (uid == null) {
            uid = ++lastUid;
            accounts.put(key, uid);
        }
        return uid;
    }

    // a new credential for uid, replacing the one issued before
    private UserInfo issue(long uid, String channel) {
        String credential = UUID.randomUUID().toString();
        credentials.put(String.valueOf(uid), credential);
        return UserInfo.newBuilder().setUid(uid).setToken(credential).setChannel(channel).build();
    }
}
