/*
 * Implements ILoginService. Login requests open one reusable LoginDialogFragment, user-info
 * editing starts ModifyAccountActivity, and getLoginFragment builds a ThirdPartyFragment with
 * title and skip arguments. The dialog field persists across calls, so the instance created on
 * first use is shown again later. init and onLogin do nothing.
 */
package tv.mango.auth.service;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.IAxisService;
import tv.mango.auth.account.ModifyAccountActivity;
import tv.mango.auth.api.ILoginService;
import tv.mango.auth.dialog.LoginDialogFragment;
import tv.mango.auth.view.ThirdPartyFragment;

@ServiceRegister
public class LoginServiceImpl implements IAxisService, ILoginService {

    /**
     * Created lazily on the first showLoginDialog and kept for the lifetime of this service
     * object.
     */
    private LoginDialogFragment loginDialog;

    @Override
    public void init() {
    }

    @Override
    public void startLoginActivity(Activity activity, String fromTitle) {
        showLoginDialog(activity);
    }

    @Override
    public void onLogin() {
    }

    @Override
    public void toModifyUserInfo(Activity context) {
        ModifyAccountActivity.Companion.start(context);
    }

    @Override
    public Fragment getLoginFragment(String title, boolean showSkip, String positionId) {
        Fragment loginFragment = new ThirdPartyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromTitle", title);
        bundle.putBoolean("showSkip", showSkip);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    private void showLoginDialog(Activity context) {
        // Any other Activity type does nothing, because show needs the support FragmentManager.
        if (context instanceof FragmentActivity) {
            if (loginDialog == null) {
                loginDialog = LoginDialogFragment.newInstance();
            }
            // Skips show while this instance is already visible. "LoginService" is the tag the
            // FragmentManager records for the dialog.
            if (!loginDialog.isDialogShowing()) {
                loginDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "LoginService");
            }
        }
    }

}
