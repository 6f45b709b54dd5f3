/*
 * Implements the login service: init loads native libraries and sets up the session, logger and
 * main-thread handler, once per process. The credit, third-party and SMS login methods and the
 * SMS-code sender each build a protobuf request and send it through the shared service core's
 * rpcCall. Each then turns the asynchronous outcome into callback calls. Every completed outcome
 * except a parse failure also fills a report entry with elapsed time, action, result type and
 * code, then reports and caches it. Successful logins store uid, token and server time through the
 * session before the callback fires. init must run first, because the request methods read the
 * session info, the static logger and the handler it sets.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorTable;
import com.yy.platform.baseservice.RpcClient;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.nativelibs.Loader;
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

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCore implements LoginService {

	/**
	 * Tag passed with every message that this class and the package's RPC callbacks write through
	 * the logger.
	 */
	public static String logTag = "YYSDK_" + "NETAuth";

    /**
     * Implemented in native code, so it can only resolve once init has loaded the native
     * libraries; it takes the app id, a uid and several byte arrays and returns a byte array.
     */
    protected static native byte[] GetOtp (long appId, long uid, byte[] l, byte[] aid, byte[] didT, byte[] did, byte[] cid);

	/**
	 * Synchronized, so concurrent first calls cannot both build an instance. Only the first call
	 * uses its arguments; every later call returns the existing instance and ignores the context,
	 * app key, channel and log listener it is given.
	 */
	public static synchronized LoginService init(Context context, String appKey, String channel, LogListener logListener) {

		if (instance == null) {
			// Static report fields are set before anything else, so every report entry made
			// afterwards carries this app key, version string and platform number.
			LoginReporter.ReportEntry.appId = appKey;
			LoginReporter.ReportEntry.version = "2.1.3";
			LoginReporter.ReportEntry.platform = 2;

			// On API level 19 and below this shared library is loaded before the two below, which
			// may link against it; newer releases skip it.
			if (Build.VERSION.SDK_INT <= 19) {
				Loader.load(context, "gnustl_shared");
			}

			Loader.load(context, "yyauthlite");
			Loader.load(context, "DeviceIdentifier");

			// The logger must exist before any request method runs, because every RPC callback in
			// the package logs through it.
			logger = new Logger(logListener);
			// The session keeps the context, app key and channel; the request builders later read
			// their app info, credentials and device fields from it.
			LoginSession.init(context, appKey, channel);
			instance = new AuthCore();
			// Bound to the main looper, so errors posted through it reach callbacks on the main
			// thread; creditLogin's missing-credential path depends on it.
			handler = new Handler(context.getMainLooper());
		}

		return instance;
	}

	/**
	 * Single instance created by init; stays null until init runs.
	 */
	private static AuthCore instance;
	/**
	 * Shared with the package's RPC callback classes, which log through AuthCore.logger.
	 */
	protected static Logger logger;
	private static Handler handler;

	/**
	 * One scheduler thread, created when the class loads and shared across the package; it is
	 * independent of init.
	 */
	protected static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	@Override
	public int creditLogin(final long uid, final CreditLoginCallback callback) {
		final String credential = LoginSession.getCredential(uid);

		if (credential.isEmpty()) {
			// no stored credential: report the error asynchronously on the main thread
			handler.post(new Runnable() {
				@Override
				public void run() {
					// No RPC is sent on this path, so a fresh id comes from increaseId for the
					// callback, while the caller of creditLogin receives -1 instead. The error
					// uses category 3 and code 1, described by the login error table.
					callback.onError((int) YYServiceCore.increaseId(), 3, 1, LoginErrors.Messages.describe(1));
				}
			});
			return -1;
		}

		// The uid goes over the wire as its decimal string, for example 12345 becomes "12345",
		// along with the whole app info object from the session.
		CreditLoginRequest creditLoginRequest = CreditLoginRequest.newBuilder()
								.setUid(String.valueOf(uid))
								.setCredential(credential)
								.setAppInfo(LoginSession.getInfo())
								.build();
		RpcRequest rpcRequest = new RpcRequest("UdbApp.LoginServer.LoginObj", "LoginByCredit", creditLoginRequest.toByteArray());
		Bundle param = new Bundle();
		// Same flag and retry list as the other login calls in this class; both are handed to the
		// RPC layer inside the Bundle.
		param.putBoolean("neverbind", true);
		// Five entries of 5000 under the key retrystrategy; sendSmsCode passes three entries of
		// 10000 instead.
		ArrayList<Integer> delays = new ArrayList<Integer>();
		delays.add(5000);
		delays.add(5000);
		delays.add(5000);
		delays.add(5000);
		delays.add(5000);
		param.putIntegerArrayList("retrystrategy", delays);
		// costMs in both callbacks is wall-clock time from this point until the callback runs.
		final long startTime = System.currentTimeMillis();
		return YYServiceCore.getInstance().rpcCall(rpcRequest, param, new RpcClient.RpcCallback<RpcResponse>() {

			@Override
			public void onFailure(int reqId, int errcode, int status, Exception ex) {
				long costMs = System.currentTimeMillis() - startTime;
				LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
				reportEntry.costMs = costMs;
				reportEntry.action = "creditLogin";
				// Status 2 marks a failed attempt in the report; success and next-version outcomes
				// record 0.
				reportEntry.status = 2;

				logger.log(logTag, "login by credit for service fail," + "uid=" + uid + ",reqId=" + reqId + "," + "svcSdkCode:" + errcode
					 + "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());

				// An errcode of exactly 1 means the service carried a server status, which is
				// described from the server error table and sent with category 1. Any other
				// errcode is an SDK-side error, described from the SDK table and sent with
				// category 0.
				if (errcode != 1) {
					reportEntry.resultType = 1;
					reportEntry.code = errcode;
					reportEntry.message = ErrorTable.sdkErrors.describe(errcode);
					callback.onError(reqId, 0, errcode, ErrorTable.sdkErrors.describe(errcode));
				} else {
					reportEntry.resultType = 2;
					reportEntry.code = status;
					reportEntry.message = ErrorTable.srvErrors.describe(status);
					callback.onError(reqId, 1, status, ErrorTable.srvErrors.describe(status));
				}

				// Each entry is both reported and cached, in that order.
				LoginReporter.getInstance().report(reportEntry);
				LoginReporter.getInstance().cache(reportEntry);
			}

			@Override
			public void onResponse(int reqId, RpcResponse response) {
				try {
					long costMs = System.currentTimeMillis() - startTime;
					LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
					reportEntry.costMs = costMs;
					reportEntry.action = "creditLogin";
					// Corrupt response bytes throw InvalidProtocolBufferException here, before any
					// report field beyond time and action is set.
					CreditLoginResponse creditLoginResponse = CreditLoginResponse.newBuilder().mergeFrom(response.data).build();

					logger.log(logTag, "login by credit call success," + "uid=" + uid + ",reqId=" + reqId + "," + "authSrvCode:" + creditLoginResponse.getCode() + ", authSrvDesc:" + creditLoginResponse.getDesc());

					if (creditLoginResponse.getCode() == Errcode.SUCCESS) {
						reportEntry.code = 0;
						reportEntry.resultType = 0;
						reportEntry.status = 0;

						LoginResult2 ret = new LoginResult2();
						ret.uid = creditLoginResponse.getUserInfo().getUid();
						ret.token = creditLoginResponse.getUserInfo().getToken();
						ret.channel = creditLoginResponse.getUserInfo().getChannel();
						ret.serverTime = creditLoginResponse.getServerTime();
						// Credit login always reports newUser as false; only smsLogin reads a
						// new-user flag.
						ret.newUser = false;
						ret.extra = creditLoginResponse.getExtra();

						// server time is in seconds, the session expects milliseconds
						LoginSession.saveSession(ret.uid, ret.token, ret.serverTime * 1000L);
						callback.onSuccess(reqId, ret);
					} else if (creditLoginResponse.getCode() == Errcode.NEXT_VER) {
						reportEntry.code = 0;
						reportEntry.resultType = 0;
						reportEntry.status = 0;
						NextVersionInfo nextVerInfo = new NextVersionInfo();
						nextVerInfo.url = creditLoginResponse.getNextVersionUrl();
						nextVerInfo.message = creditLoginResponse.getNextVersionDesc();
						callback.onNextVersion(reqId, nextVerInfo);
					} else {
						// Any other server code is passed through with category 4 and its numeric
						// enum value, with result type 5 in the report.
						reportEntry.resultType = 5;
						reportEntry.code = creditLoginResponse.getCode().getNumber();
						reportEntry.status = 2;
						reportEntry.message = creditLoginResponse.getDesc();
						callback.onError(reqId, 4, creditLoginResponse.getCode().getNumber(), creditLoginResponse.getDesc());
					}

					LoginReporter.getInstance().report(reportEntry);
					LoginReporter.getInstance().cache(reportEntry);
				} catch (InvalidProtocolBufferException ex) {
					logger.log(logTag, "login by credit call fail," + "uid=" + uid + ",reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
					callback.onError(reqId, 3, 0, ex.getMessage());
				}
			}
		});
	}

	@Override
	public int thirdLogin(final String channel, String accessToken, int thirdType, final String oid, String nickname, String avatarUrl, final ThirdLoginCallback callback) {
        ThirdLoginRequest thirdLoginRequest = ThirdLoginRequest.newBuilder()
			.setPlatform(1)
			.setAppKey(LoginSession.getInfo().getAppKey())
			.setChannel(channel)
			.setAccessToken(accessToken)
			.setThirdType(thirdType)
			.setOid(oid)
			.setNickName(nickname)
			.setClientType(LoginSession.getInfo().getClientType())
			.setClientVersion(LoginSession.getInfo().getClientVersion())
			.setAvatarUrl(avatarUrl)
			.setDeviceId(LoginSession.getInfo().getDeviceId())
			.build();
		RpcRequest rpcRequest = new RpcRequest("UdbApp.ThirdloginServer.ThirdloginObj", "Thirdlogin", thirdLoginRequest.toByteArray());
		Bundle param = new Bundle();
		param.putBoolean("neverbind", true);
		ArrayList<Integer> delays = new ArrayList<Integer>();
		delays.add(5000);
		delays.add(5000);
		delays.add(5000);
		delays.add(5000);
		delays.add(5000);
		param.putIntegerArrayList("retrystrategy", delays);
		// Start time for costMs, measured the same way as in creditLogin.
		final long startT = System.currentTimeMillis();
		return YYServiceCore.getInstance().rpcCall(rpcRequest, param, new RpcClient.RpcCallback<RpcResponse>() {

			@Override
			public void onFailure(int reqId, int errcode, int status, Exception ex) {
				long costMs = System.currentTimeMillis() - startT;
				LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
				reportEntry.costMs = costMs;
				reportEntry.action = "thirdLogin";
				reportEntry.status = 2;

				logger.log(logTag, "login by third for service fail," + "reqId= " + reqId  + "," + "svcSdkCode:" + errcode
					 + "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());

				if (errcode != 1) {
					reportEntry.resultType = 1;
					reportEntry.code = errcode;
					reportEntry.message = ErrorTable.sdkErrors.describe(errcode);
					callback.onError(reqId, 0, errcode, ErrorTable.sdkErrors.describe(errcode));
				} else {
					reportEntry.resultType = 2;
					reportEntry.code = status;
					reportEntry.message = ErrorTable.srvErrors.describe(status);
					callback.onError(reqId, 1, status, ErrorTable.srvErrors.describe(status));
				}

				LoginReporter.getInstance().report(reportEntry);
				LoginReporter.getInstance().cache(reportEntry);
			}

			@Override
			public void onResponse(int reqId, RpcResponse response) {
				try {
					long costMs = System.currentTimeMillis() - startT;
					LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
					reportEntry.costMs = costMs;
					reportEntry.action = "thirdLogin";
					ThirdLoginResponse thirdLoginResponse = ThirdLoginResponse.newBuilder().mergeFrom(response.data).build();

					// This response carries its code as a string; only the exact string "0" is
					// success, and "00" or " 0" fall into the error branch.
					if (thirdLoginResponse.getCode().equals("0")) {
						reportEntry.code = 0;
						reportEntry.resultType = 0;
						reportEntry.status = 0;

						// The payload is a JSON string; a missing key or wrong type throws
						// JSONException, which is caught below and sent as category 3 with code 0.
						JSONObject dataObj = new JSONObject(thirdLoginResponse.getData());
						ThirdLoginResult ret = new ThirdLoginResult();
						// uid arrives as a string and is parsed to long; a non-numeric value
						// throws NumberFormatException, which is also caught below.
						ret.uid = Long.parseLong(dataObj.getString("uid"));
						ret.newUser = dataObj.getBoolean("newUser");
						ret.loginToken = dataObj.getString("loginToken");
						ret.channel = dataObj.getString("channel");
						// getInt reads the server time in seconds.
						ret.serverTime = dataObj.getInt("serverTime");
						ret.thirdUser = dataObj.getString("thirdUser");

						logger.log(logTag, "login by third success," + "chanel=" + channel + "," + "oid=" + oid + "," + "reqId=" + reqId + ","
						+ "thirdAuthSrvCode:" + thirdLoginResponse.getCode() + "," + "thirdAuthSrvDesc:" + thirdLoginResponse.getDesc() + ",ts=" + ret.serverTime);
						// The 1000L literal makes the product a long. For example, 1,700,000,000
						// seconds becomes 1,700,000,000,000 ms, far above the int limit of
						// 2,147,483,647, so int arithmetic would wrap.
						LoginSession.saveSession(ret.uid, ret.loginToken, ret.serverTime * 1000L);
						callback.onSuccess(reqId, ret);
					} else {
						reportEntry.resultType = 5;
						// parseInt runs on the string code. For a non-numeric code such as "E1" it
						// throws, skips onError and the report below, and lands in the
						// NumberFormatException handler with category 3 and code 0.
						reportEntry.code = Integer.parseInt(thirdLoginResponse.getCode());
						reportEntry.status = 2;
						reportEntry.message = thirdLoginResponse.getDesc();

						logger.log(logTag, "login by third fail," + "chanel=" + channel + "," + "oid=" + oid + "," + "reqId=" + reqId + "," + "thidAuthSrvCode:" + thirdLoginResponse.getCode() + ", thirdAuthSrvDesc:" + thirdLoginResponse.getDesc());
						callback.onError(reqId, 4, Integer.parseInt(thirdLoginResponse.getCode()), thirdLoginResponse.getDesc());
					}
					LoginReporter.getInstance().report(reportEntry);
					LoginReporter.getInstance().cache(reportEntry);
				} catch(InvalidProtocolBufferException ex) {
					logger.log(logTag, "login by third call fail," + "chanel=" + channel + "," + "oid=" + oid + "," + "reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
					callback.onError(reqId, 3, 0, ex.getMessage());
				} catch(JSONException ex) {
					logger.log(logTag, "login by third call fail," + "chanel=" + channel + "," + "oid=" + oid + "," + "reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
					callback.onError(reqId, 3, 0, ex.getMessage());
				} catch(NumberFormatException ex) {
					logger.log(logTag, "login by third call fail," + "chanel=" + channel + "," + "oid=" + oid + "," + "reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
					callback.onError(reqId, 3, 0, ex.getMessage());
				}
			}
		});
	}

	@Override
	public int smsLogin(final String phoneNo, String code, final SmsLoginCallback callback) {
		SmsLoginRequest smsLoginRequest = SmsLoginRequest.newBuilder()
								.setPhone(phoneNo)
								.setCode(code)
								.setAppInfo(LoginSession.getInfo())
								.build();
		// Same service and object as creditLogin, with the method name LoginBySms.
		RpcRequest rpcRequest = new RpcRequest("UdbApp.LoginServer.LoginObj", "LoginBySms", smsLoginRequest.toByteArray());
		Bundle param = new Bundle();
		param.putBoolean("neverbind", true);
		ArrayList<Integer> delays = new ArrayList<Integer>();
		delays.add(5000);
		delays.add(5000);
		delays.add(5000);
		delays.add(5000);
		delays.add(5000);
		param.putIntegerArrayList("retrystrategy", delays);
		// Start time for the costMs of both callbacks.
		final long startT = System.currentTimeMillis();
		return YYServiceCore.getInstance().rpcCall(rpcRequest, param, new RpcClient.RpcCallback<RpcResponse>() {

			@Override
			public void onFailure(int reqId, int errcode, int status, Exception ex) {
				long costMs = System.currentTimeMillis() - startT;
				LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
				reportEntry.costMs = costMs;
				reportEntry.action = "smsLogin";
				reportEntry.status = 2;

				logger.log(logTag, "login by sms for service fail," + "phoNo=" + phoneNo + ",reqId=" + reqId + "," + "svcSdkCode:" + errcode
					 + "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());

				if (errcode != 1) {
					reportEntry.resultType = 1;
					reportEntry.code = errcode;
					reportEntry.message = ErrorTable.sdkErrors.describe(errcode);
					callback.onError(reqId, 0, errcode, ErrorTable.sdkErrors.describe(errcode));
				} else {
					reportEntry.resultType = 2;
					reportEntry.code = status;
					reportEntry.message = ErrorTable.srvErrors.describe(status);
					callback.onError(reqId, 1, status, ErrorTable.srvErrors.describe(status));
				}

				LoginReporter.getInstance().report(reportEntry);
				LoginReporter.getInstance().cache(reportEntry);
			}

			@Override
			public void onResponse(int reqId, RpcResponse response) {
				try {
					long costMs = System.currentTimeMillis() - startT;
					LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
					reportEntry.costMs = costMs;
					reportEntry.action = "smsLogin";
					SmsLoginResponse smsLoginResponse = SmsLoginResponse.newBuilder().mergeFrom(response.data).build();

					logger.log(logTag, "login by sms call success," + "phoNo=" + phoneNo + ",reqId=" + reqId + "," + "authSrvCode:" + smsLoginResponse.getCode() + ", authSrvDesc:" + smsLoginResponse.getDesc());

					if (smsLoginResponse.getCode() == Errcode.SUCCESS) {
						reportEntry.code = 0;
						reportEntry.resultType = 0;
						reportEntry.status = 0;

						LoginResult2 ret = new LoginResult2();
						ret.uid = smsLoginResponse.getUserInfo().getUid();
						ret.token = smsLoginResponse.getUserInfo().getToken();
						ret.channel = smsLoginResponse.getUserInfo().getChannel();
						ret.serverTime = smsLoginResponse.getServerTime();
						// Only a flag value of exactly 1 marks a new user; 0 or any other number
						// yields false.
						ret.newUser = smsLoginResponse.getNewUserFlag() == 1;
						ret.extra = smsLoginResponse.getExtra();

						// Stores the session before onSuccess, so the callback already sees the
						// new uid and token.
						LoginSession.saveSession(ret.uid, ret.token, ret.serverTime * 1000L);
						callback.onSuccess(reqId, ret);
					} else if (smsLoginResponse.getCode() == Errcode.NEXT_VER) {
						reportEntry.code = 0;
						reportEntry.resultType = 0;
						reportEntry.status = 0;
						NextVersionInfo nextVerInfo = new NextVersionInfo();
						nextVerInfo.url = smsLoginResponse.getNextVersionUrl();
						nextVerInfo.message = smsLoginResponse.getNextVersionDesc();
						callback.onNextVersion(reqId, nextVerInfo);
					} else {
						reportEntry.resultType = 5;
						reportEntry.code = smsLoginResponse.getCode().getNumber();
						reportEntry.status = 2;
						reportEntry.message = smsLoginResponse.getDesc();
						callback.onError(reqId, 4, smsLoginResponse.getCode().getNumber(), smsLoginResponse.getDesc());
					}
					LoginReporter.getInstance().report(reportEntry);
					LoginReporter.getInstance().cache(reportEntry);
				} catch (InvalidProtocolBufferException e) {
					logger.log(logTag, "login by sms call fail," + "phoNo=" + phoneNo + ",reqId=" + reqId + "," + "exceptionDesc:" + e.getMessage());
					callback.onError(reqId, 3, 0, e.getMessage());
				}

			}
		});
	}

	@Override
	public int sendSmsCode(final String phoneNo, String type, String codeLength, final SendSmsCallback callback) {
		// Reassigning the parameters is local to this call. For example, null or "" scene becomes
		// "0", and null or "" code length becomes "6", before the request is built.
		if (type == null || type.isEmpty())
			type = "0";

		if (codeLength == null || codeLength.length() == 0)
            codeLength = "6";

		SendSmsRequest request = SendSmsRequest.newBuilder()
								.setPhone(phoneNo)
								.setScene(type)
								.setAppInfo(LoginSession.getInfo())
								.setCodeLength(codeLength)
								.build();
		RpcRequest rpcRequest = new RpcRequest("UdbApp.LoginServer.LoginObj", "LoginSendSms", request.toByteArray());
		Bundle param = new Bundle();
		param.putBoolean("neverbind", true);
		// Three entries of 10000, compared with five entries of 5000 in the login calls.
		ArrayList<Integer> delays = new ArrayList<Integer>();
		delays.add(10000);
		delays.add(10000);
		delays.add(10000);
		param.putIntegerArrayList("retrystrategy", delays);
		final long startT = System.currentTimeMillis();
		return YYServiceCore.getInstance().rpcCall(rpcRequest, param, new RpcClient.RpcCallback<RpcResponse>() {

			@Override
			public void onFailure(int reqId, int errcode, int status, Exception ex) {
				long costMs = System.currentTimeMillis() - startT;
				LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
				reportEntry.costMs = costMs;
				// Both callbacks report under the action name "SendSmsReq".
				reportEntry.action = "SendSmsReq";
				reportEntry.status = 2;

				logger.log(logTag, "get sms for service fail," + "phoNo=" + phoneNo + ",reqId=" + reqId + "," + "svcSdkCode:" + errcode
					 + "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());

				if (errcode != 1) {
					reportEntry.resultType = 1;
					reportEntry.code = errcode;
					reportEntry.message = ErrorTable.sdkErrors.describe(errcode);
					callback.onError(reqId, 0, errcode, ErrorTable.sdkErrors.describe(errcode));
				} else {
					reportEntry.resultType = 2;
					reportEntry.code = status;
					reportEntry.message = ErrorTable.srvErrors.describe(status);
					callback.onError(reqId, 1, status, ErrorTable.srvErrors.describe(status));
				}

				LoginReporter.getInstance().report(reportEntry);
				LoginReporter.getInstance().cache(reportEntry);
			}

			@Override
			public void onResponse(int reqId, RpcResponse response) {
				try {
					long costMs = System.currentTimeMillis() - startT;
					LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
					reportEntry.costMs = costMs;
					reportEntry.action = "SendSmsReq";
					SendSmsResponse sendSmsResponse = SendSmsResponse.newBuilder().mergeFrom(response.data).build();

					logger.log(logTag, "get sms call success," + "phoNo=" + phoneNo + ",reqId=" + reqId + "," + "authSrvCode:" + sendSmsResponse.getCode() + ", authSrvDesc:" + sendSmsResponse.getDesc());

					// Only SUCCESS counts; there is no next-version branch here, so NEXT_VER falls
					// into the error path with category 4.
					if (sendSmsResponse.getCode() == Errcode.SUCCESS) {
						reportEntry.code = 0;
						reportEntry.resultType = 0;
						reportEntry.status = 0;
						callback.onSuccess(reqId);
					} else {
						reportEntry.resultType = 5;
						reportEntry.code = sendSmsResponse.getCode().getNumber();
						reportEntry.status = 2;
						reportEntry.message = sendSmsResponse.getDesc();
						callback.onError(reqId, 4, sendSmsResponse.getCode().getNumber(), sendSmsResponse.getDesc());
					}

					LoginReporter.getInstance().report(reportEntry);
					LoginReporter.getInstance().cache(reportEntry);
				} catch (InvalidProtocolBufferException e) {
					logger.log(logTag, "get sms call fail," + "phoNo=" + phoneNo + ",reqId=" + reqId + "," + "exceptionDesc:" + e.getMessage());
					callback.onError(reqId, 3, 0, e.getMessage());
				}
			}
		});
	}

	@Override
	public void addListener(LoginEvent.EventListener listener) {
		// Listeners are registered on the shared reporter, so they see the entries that all the
		// login calls report.
		LoginReporter.getInstance().addListener(listener);
	}

	@Override
	public byte[] loadBytes(String key) {
		// Reads stored bytes for the key straight from the session store.
		return LoginSession.loadBytes(key);
	}

	/**
	 * Routes log lines to the app's listener when one was supplied and to logcat otherwise. The
	 * listener is static, so all callers share it.
	 */
	protected static class Logger {
		private static LogListener listener = null;

		/**
		 * Constructing a Logger overwrites the shared static listener, so the latest construction
		 * wins; init constructs one only on its first call.
		 */
		Logger(LogListener logListener) {
			listener = logListener;
		}

		// forwards to the registered listener, falls back to logcat
		public synchronized static void log(String tag, String msg) {
			if (listener != null) {
				listener.onLog(tag, msg);
			} else {
				Log.i(tag, msg);
			}
		}
	}
}
