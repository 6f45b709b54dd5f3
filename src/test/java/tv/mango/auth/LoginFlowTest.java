/*
 * Drives the app's login screens under Robolectric against BackendStub, which is started once per
 * class. It covers phone login with SMS codes, the area picker, the code screen, nickname editing,
 * the login dialog and the Facebook button. Screens are built through open, so teardown can take
 * each one down before logging out and clearing events. Some work completes off the main thread,
 * so waitFor polls a condition while draining the main looper. SMS codes are read back from the
 * newest YYServiceCore log line. The binder at the end copies AccountChangedEvent objects into the
 * static events list.
 */
package tv.mango.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.ViewModelStore;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.tv.mango.backend.BackendStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import tv.athena.auth.api.AccountInfo;
import tv.athena.auth.api.AuthModel;
import tv.athena.auth.api.AuthService;
import tv.athena.core.service.ServiceManager;
import tv.athena.core.sly.MessageDispatcher;
import tv.athena.core.sly.Sly;
import tv.athena.platform.components.AeFragmentActivity;
import tv.mango.auth.account.ModifyAccountActivity;
import tv.mango.auth.api.ILoginService;
import tv.mango.auth.dialog.LoginDialogFragment;
import tv.mango.auth.persnalcenter.AccountRepository;
import tv.mango.auth.view.PhoneLoginActivity;
import tv.mango.auth.view.VerifySmsCodeFragment;
import tv.mango.auth.viewmodels.LoginViewModel;

// The login screens with the app started (AuthInitializer), the sign-in stand-in and the backend stand-in.
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginFlowTest {
    /**
     * Static because the binder, which keeps no reference to the test, adds to it; logout clears
     * it after each test.
     */
    static final List<Object> events = new ArrayList<>();
    /**
     * Every controller open made, so logout can take each screen down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        BackendStub.start();
    }

    @After
    public void logout() {
        for (ActivityController<?> screen : screens) {
            // Takes each screen through pause, stop and destroy, the reverse of setup.
            screen.pause().stop().destroy();
        }
        AuthService.INSTANCE.logout();
        Sly.unSubscribe(this);
        events.clear();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 200 rounds of 25 ms, about five seconds, so the caller's assert
        // reports the failure. Each round sleeps first for background threads, then runs what they
        // posted to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String lastSmsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("YYServiceCore");
        // Returns the text after the last space of the newest line. If nothing was logged under
        // the tag, get(-1) throws IndexOutOfBoundsException.
        String text = sms.get(sms.size() - 1).msg;
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    public <T extends Activity> T open(Class<T> type) {
        // setup takes the activity through create, start and resume before it is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The phone login with its default area code: the phone, then a code is asked for. */
    PhoneLoginActivity requestCode(String phone) throws InterruptedException {
        return requestCode(open(PhoneLoginActivity.class), phone);
    }

    PhoneLoginActivity requestCode(PhoneLoginActivity activity, String phone) throws InterruptedException {
        View request = activity.findViewById(R.id.btn_request_sms);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        // The request button is disabled until the phone number is accepted, so the click waits
        // for it.
        waitFor(request::isEnabled);
        request.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button must be disabled once the request has been made.
        assertFalse(request.isEnabled());
        return activity;
    }

    /** The phone login: the code from the stand-in's SMS, login. */
    public PhoneLoginActivity loginByPhone(String phone) throws InterruptedException {
        PhoneLoginActivity activity = requestCode(phone);
        ((EditText) activity.findViewById(R.id.et_sms)).setText(lastSmsCode());
        activity.findViewById(R.id.btn_login).performClick();
        // Returns after about five seconds even if login never completes, so callers check the
        // state themselves.
        waitFor(AuthModel.INSTANCE::isLoggedIn);
        return activity;
    }

    @Test
    public void phoneLoginRegistersANewUserWithTheDefaultName() throws InterruptedException {
        PhoneLoginActivity activity = loginByPhone("9800000021");

        AccountInfo account = AuthModel.INSTANCE.getCurrentAccount();
        assertTrue(AuthModel.INSTANCE.isLoggedIn());
        // The default nickname is the fixed prefix followed by uid % 100000; e.g. uid 1234567
        // gives the prefix followed by 34567.
        assertEquals("VideoBus" + account.getUid() % 100000, account.getNickName());
        // The screen finishes with result code 1001.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void areaPickerListsTheConfiguredCountriesAndTheCodeGoesToTheChosenOne() throws InterruptedException {
        PhoneLoginActivity activity = open(PhoneLoginActivity.class);
        activity.findViewById(R.id.tv_regioncode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView areas = activity.findViewById(R.id.region_recycleview);
        // The country list fills asynchronously; more than one child means it has arrived.
        waitFor(() -> areas.getChildCount() > 1);
        for (int i = 0; i < areas.getChildCount(); i++) {
            TextView name = areas.getChildAt(i).findViewById(R.id.tv_area);
            // Clicks every row named Indonesia; the region code must then read +62.
            if ("Indonesia".contentEquals(name.getText())) {
                areas.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+62", ((TextView) activity.findViewById(R.id.tv_regioncode)).getText().toString());

        requestCode(activity, "8120000025");
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("YYServiceCore");
        // The newest SMS log line must carry the chosen code joined to the number, with no
        // separator.
        assertTrue(sms.get(sms.size() - 1).msg.startsWith("SMS code for +628120000025:"));
    }

    @Test
    public void codeScreenShowsAWrongCodeThenLogsIn() throws InterruptedException {
        PhoneLoginActivity activity = requestCode("9800000022");
        // commitNow swaps the fragment in synchronously, so its views exist for the lines below.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new VerifySmsCodeFragment()).commitNow();
        String code = lastSmsCode();

        ((EditText) activity.findViewById(R.id.verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> activity.findViewById(R.id.verify_code_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.verify_code_error).getVisibility());
        assertFalse(AuthModel.INSTANCE.isLoggedIn());

        ((EditText) activity.findViewById(R.id.verify_code)).setText(code);
        waitFor(AuthModel.INSTANCE::isLoggedIn);
        assertTrue(AuthModel.INSTANCE.isLoggedIn());
    }

    @Test
    public void codeScreenLeftByBackNoLongerRunsOnLayouts() {
        PhoneLoginActivity activity = open(PhoneLoginActivity.class);
        // On the back stack, so the back button pops the fragment instead of finishing the
        // activity.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, new VerifySmsCodeFragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // After the pop, a layout pass must log nothing under VerifySms, so the fragment no longer
        // reacts to layouts.
        assertTrue(ShadowLog.getLogsForTag("VerifySms").isEmpty());
    }

    @Test
    public void clearedLoginStateStopsItsSubmitUnlockTimer() {
        ViewModelStore store = new ViewModelStore();
        // A NewInstanceFactory over a private ViewModelStore lets the test clear the store, which
        // calls the model's onCleared.
        LoginViewModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(LoginViewModel.class);
        model.setResendState(true);
        store.clear();
        // Six seconds of main-looper time pass after clearing; submit must stay off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(model.getSubmitEnabled().getValue());
    }

    @Test
    public void nicknameEditReachesTheAccountTheBusAndTheBackend() throws InterruptedException {
        loginByPhone("9800000023");
        long uid = AuthModel.INSTANCE.getCurrentAccount().getUid();
        String token = AuthModel.INSTANCE.getCurrentAccount().getToken();
        // Subscribes only after login, so events holds just what the nickname edit posts.
        Sly.subscribe(this);

        ModifyAccountActivity activity = open(ModifyAccountActivity.class);
        TextView submit = activity.findViewById(R.id.submitBtn);
        // Submit stays disabled until a nickname is typed.
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.nickEt)).setText("Mia");
        submit.performClick();
        waitFor(activity::isFinishing);

        assertEquals("Mia", AuthModel.INSTANCE.getCurrentAccount().getNickName());
        assertNotNull(token);
        assertEquals(token, AuthModel.INSTANCE.getCurrentAccount().getToken());
        // Exactly one AccountChangedEvent, carrying the new nickname and an empty second value.
        assertEquals(Collections.singletonList(new AccountChangedEvent("Mia", "")), events);
        // blockingFirst waits for the repository's first emission, which must already carry the
        // new nickname.
        assertEquals("Mia", AccountRepository.INSTANCE.getAccountByUid(uid).blockingFirst().getNickName());
    }

    @Test
    public void dialogOpensThePhoneLoginAndClosesOnLogin() throws InterruptedException {
        AeFragmentActivity home = open(AeFragmentActivity.class);
        // The dialog is added under the tag LoginService, which the next lines use to find it.
        ServiceManager.getService(ILoginService.class).startLoginActivity(home, "home");
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogFragment dialog = (LoginDialogFragment) home.getSupportFragmentManager().findFragmentByTag("LoginService");
        assertTrue(dialog.isDialogShowing());

        dialog.getDialog().findViewById(R.id.login_mobile).performClick();
        // The mobile button only starts PhoneLoginActivity. A separate phone login then completes,
        // and the dialog must close afterwards.
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        loginByPhone("9800000024");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isDialogShowing());
    }

    @Test
    public void loginScreenRecreatedHoldsOneLoginPage() {
        ActivityController<LoginMainActivity> screen = Robolectric.buildActivity(LoginMainActivity.class).setup();
        // recreate destroys and rebuilds the activity; the rebuilt one must hold a single
        // fragment.
        screens.add(screen.recreate());
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void facebookButtonHandsOffToFacebooksLoginAndItsCancelReachesTheLoginPage() {
        // Android grants the manifest's INTERNET at install; Robolectric only when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        LoginMainActivity activity = open(LoginMainActivity.class);
        activity.findViewById(R.id.tv_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // Facebook's screen, cancelled: its result goes back to the app.
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, started.intent);
        shadowOf(facebook.get()).setCallingActivity(activity.getComponentName());
        screens.add(facebook.setup());
        shadowOf(Looper.getMainLooper()).idle();
        // Cancels the newest dialog, the one the Facebook screen showed during setup.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Delivers the Facebook screen's result code and intent to the login page.
        shadowOf(activity).receiveResult(started.intent, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The page keeps a cancel quiet: no error snackbar, not signed in.
        assertEquals(400011, ViewModelProviders.of(activity).get(LoginViewModel.class).getAuthResult().getValue().getCode());
        assertNull(activity.findViewById(android.support.design.R.id.snackbar_text));
        assertFalse(AuthModel.INSTANCE.isLoggedIn());
    }
}

/**
 * Binder for LoginFlowTest; it keeps no target and adds each AccountChangedEvent to the static
 * events list.
 */
class LoginFlowTest$$SlyBinder implements MessageDispatcher.SlyBinder {
    LoginFlowTest$$SlyBinder(LoginFlowTest target, MessageDispatcher dispatcher) {
    }

    public ArrayList<MessageDispatcher.MessageEntry> messages() {
        return new ArrayList<>(Collections.singletonList(new MessageDispatcher.MessageEntry(AccountChangedEvent.class, true, false, 0)));
    }

    public void handlerMessage(Message message) {
        LoginFlowTest.events.add(message.obj);
    }
}
