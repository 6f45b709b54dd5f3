/*
 * Runs the login SDK in one process: sendCode asks for an SMS code and reads it back from the log,
 * smsLogin uses it, and the first test then logs in by credit after a fresh init. Result records
 * whichever callback fires: the user on success, category and code on error; onNextVersion fails
 * the test. Each request is made in an anonymous Result's initializer so the object passes itself
 * as callback, and run idles the main looper so the reply lands before the asserts.
 */
package com.yy.platform.loginlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yy.platform.loginlite.proto.Errcode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// the SDK needs only a Context, not the app's start-up
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthCoreTest {

    static class Result implements SendSmsCallback, SmsLoginCallback, CreditLoginCallback {
        LoginResult2 user;
        /**
         * -1 means no onError call has arrived.
         */
        int category = -1;
        int errorCode;

        public void onSuccess(int reqId) {
        }

        public void onSuccess(int reqId, LoginResult2 result) {
            user = result;
        }

        public void onNextVersion(int reqId, NextVersionInfo info) {
            fail("next version");
        }

        public void onError(int reqId, int category, int code, String msg) {
            this.category = category;
            errorCode = code;
        }
    }

    private static LoginService init() {
        return AuthCore.init(RuntimeEnvironment.getApplication(), "mango-android", "official", null);
    }

    // the replies come on the main thread
    private static Result run(Result result) {
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    // asks for a code and reads it from the SMS that the server logs
    private static String sendCode(LoginService login, String phone) {
        // A category still at -1 shows the code request met no error.
        assertEquals(-1, run(new Result() {{ login.sendSmsCode(phone, null, null, this); }}).category);
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("YYServiceCore");
        String text = sms.get(sms.size() - 1).msg;
        // The code is the text after the last space of the newest YYServiceCore line; a line
        // ending in ' 123456' gives 123456.
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    @Test
    public void smsLoginThenCreditLoginAfterInitAgain() {
        LoginService login = init();
        String code = sendCode(login, "13800000001");
        Result sms = run(new Result() {{ login.smsLogin("13800000001", code, this); }});
        assertTrue(sms.user.newUser);

        // A second init, then credit login with the SMS login's uid, must give back the same uid
        // and token.
        Result credit = run(new Result() {{ init().creditLogin(sms.user.uid, this); }});
        assertEquals(sms.user.uid, credit.user.uid);
        assertEquals(sms.user.token, credit.user.token);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginService login = init();
        String code = sendCode(login, "13800000002");
        // Appending a digit makes the code wrong; the refusal comes with no user.
        Result sms = run(new Result() {{ login.smsLogin("13800000002", code + "0", this); }});
        assertNull(sms.user);
        assertEquals(4, sms.category);
        assertEquals(Errcode.SMS_CODE_ERROR_VALUE, sms.errorCode);
    }
}
