/*
 * Base type of login notifications, with the listener interface that receives them.
 */
package com.yy.platform.loginlite;

/**
 * Something the login SDK tells its listeners about; each reported outcome is one
 * (LoginReporter.ReportEntry).
 */
public class LoginEvent {

    public interface EventListener {
        void onEvent(LoginEvent event);
    }
}
