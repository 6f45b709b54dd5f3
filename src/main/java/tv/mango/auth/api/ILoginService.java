/*
 * Declares the four login operations that callers reach through the Axis-bound LoginServiceImpl.
 */
package tv.mango.auth.api;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface ILoginService {
    void startLoginActivity(Activity context, String fromTitle);

    void onLogin();

    void toModifyUserInfo(Activity context);

    Fragment getLoginFragment(String title, boolean showSkip, String positionId);
}
