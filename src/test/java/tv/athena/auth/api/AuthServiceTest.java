/*
 * Exercises the AuthService singleton's SMS login, login interceptor, credit login and logout
 * under Robolectric. Every listener callback and bus event is written into one ordered list. The
 * test class is both the IAuthListener and a Sly subscriber, and its binder adds LoginSuccessEvent
 * and LogoutEvent to the same list by class name. Each test begins by configuring the auth module
 * as an app start does and draining the main looper. Teardown logs out and unregisters, so the
 * shared singleton begins the next test logged out.
 */
package tv.athena.auth.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.yy.platform.loginlite.proto.Errcode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import tv.athena.auth.api.event.LoginSuccessEvent;
import tv.athena.auth.api.event.LogoutEvent;
import tv.athena.core.service.ServiceManager;
import tv.athena.core.sly.MessageDispatcher;
import tv.athena.core.sly.Sly;
import tv.athena.util.RuntimeInfo;

// the login service with the sign-in stand-in behind the SDK; the app's start is not needed
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthServiceTest implements IAuthListener {
    /**
     * One singleton shared by all tests; only stop() resets what a test leaves in it.
     */
    private static final AuthService auth = AuthService.INSTANCE;

    /** What the listener and the bus heard, in order. */
    final List<String> heard = new ArrayList<>();

    public void onLoginSuccess(AccountInfo info) {
        // With an empty nickname the entry ends in a space, e.g. "success 42 " for uid 42, as
        // creditLoginAfterTheAppStartsAgain expects.
        heard.add("success " + info.getUid() + " " + info.getNickName());
    }

    public void onLoginFailed(AuthFailResult result) {
        heard.add("failed " + result.getCode());
    }

    public void onLoginInterceptor(AccountInfo account) {
        heard.add("interceptor " + account.getUid());
    }

    public void onSmsCodeResult(AuthFailResult result) {
        heard.add("sms " + result.getCode());
    }

    @Before
    public void start() {
        RuntimeInfo.INSTANCE.setSAppContext(RuntimeEnvironment.getApplication());
        Sly.subscribe(this);
        appStart();
    }

    @After
    public void stop() {
        auth.logout();
        auth.removeListener(this);
        Sly.unSubscribe(this);
    }

    // what the auth module does at each start of the app
    private static void appStart() {
        // Committing this config is what makes a stored account log in again, as
        // creditLoginAfterTheAppStartsAgain shows; idle then runs the looper work that reports it.
        ServiceManager.getService(IAuthService.class).config().setAppId("1111111111").setAppType("4").commit();
        idle();
    }

    private static void idle() {
        // Runs every task posted to the main looper, so callbacks posted there are in heard before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // asks for a code, reads it from the SMS that the server logs and logs in with it (and suffix)
    private static void smsLogin(String phone, String suffix) {
        auth.requestSmsCode(86, phone);
        idle();
        // The code is the text after the last space of the newest YYServiceCore log line; a line
        // with no space would yield the whole message.
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("YYServiceCore");
        String text = sms.get(sms.size() - 1).msg;
        // A suffix such as "0" makes the code wrong on purpose.
        auth.loginBySmsCode(86, phone, text.substring(text.lastIndexOf(' ') + 1) + suffix);
        idle();
    }

    private static long currentUid() {
        return AuthModel.INSTANCE.getCurrentAccount().getUid();
    }

    @Test
    public void smsLoginWaitsInTheInterceptorUntilPassed() {
        // Passing true makes login stop at onLoginInterceptor; the tests that pass false expect no
        // interceptor entry.
        auth.addListener(this, true);
        smsLogin("13800000011", "");
        long uid = currentUid();
        // The SMS request reports code 0. Login then stops at the interceptor: the account already
        // has a uid but is not logged in.
        assertEquals(Arrays.asList("sms 0", "interceptor " + uid), heard);
        assertFalse(AuthModel.INSTANCE.isLoggedIn());

        auth.interceptPassed(uid, "Ann", "http://img.example/ann.png", null);
        // Passing the interceptor gives the listener's success first, then the bus event.
        assertEquals(Arrays.asList("sms 0", "interceptor " + uid, "success " + uid + " Ann", "LoginSuccessEvent"), heard);
        assertTrue(AuthModel.INSTANCE.isLoggedIn());
    }

    @Test
    public void wrongCodeAndFailedInterceptorAreRefused() {
        auth.addListener(this, true);
        smsLogin("13800000012", "0");
        // A wrong code ends in onLoginFailed with SMS_CODE_ERROR_VALUE and never reaches the
        // interceptor.
        assertEquals(Arrays.asList("sms 0", "failed " + Errcode.SMS_CODE_ERROR_VALUE), heard);

        heard.clear();
        smsLogin("13800000012", "");
        long uid = currentUid();
        // The code 7 given to interceptFailed is the code the listener receives, and the account
        // stays logged out.
        auth.interceptFailed(uid, 7, "no profile");
        assertEquals(Arrays.asList("sms 0", "interceptor " + uid, "failed 7"), heard);
        assertFalse(AuthModel.INSTANCE.isLoggedIn());
    }

    @Test
    public void creditLoginAfterTheAppStartsAgain() {
        auth.addListener(this, false);
        smsLogin("13800000013", "");
        AccountInfo account = AuthModel.INSTANCE.getCurrentAccount();
        heard.clear();

        // Starting again with the account kept logs it back in. The nickname is empty and the
        // token is unchanged.
        appStart();
        assertEquals(Arrays.asList("success " + account.getUid() + " ", "LoginSuccessEvent"), heard);
        assertEquals(account.getToken(), AuthModel.INSTANCE.getCurrentAccount().getToken());
    }

    @Test
    public void logoutPostsItsEventAndForgetsTheAccount() {
        auth.addListener(this, false);
        smsLogin("13800000014", "");
        heard.clear();

        auth.logout();
        // After logout, a new app start logs nothing in; only the LogoutEvent is heard.
        appStart();
        assertEquals(Arrays.asList("LogoutEvent"), heard);
        assertFalse(AuthModel.INSTANCE.isLoggedIn());
    }
}

/**
 * Binder the Sly dispatcher uses for AuthServiceTest. messages declares the two event classes, and
 * handlerMessage adds the simple class name of each posted object to the target's heard list.
 */
class AuthServiceTest$$SlyBinder implements MessageDispatcher.SlyBinder {
    private final AuthServiceTest target;

    AuthServiceTest$$SlyBinder(AuthServiceTest target, MessageDispatcher dispatcher) {
        this.target = target;
    }

    public ArrayList<MessageDispatcher.MessageEntry> messages() {
        return new ArrayList<>(Arrays.asList(new MessageDispatcher.MessageEntry(LoginSuccessEvent.class, true, false, 0),
                new MessageDispatcher.MessageEntry(LogoutEvent.class, true, false, 0)));
    }

    public void handlerMessage(Message message) {
        target.heard.add(message.obj.getClass().getSimpleName());
    }
}
