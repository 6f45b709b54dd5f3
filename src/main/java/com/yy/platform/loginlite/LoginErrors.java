/*
 * Maps the SDK's own error codes to message text.
 */
package com.yy.platform.loginlite;

/**
 * Texts of the errors that the SDK raises itself, before any request is sent.
 */
public class LoginErrors {

    public static class Messages {
        /**
         * Example: 1 gives the missing-credential text and 7 gives "login error 7".
         */
        public static String describe(int code) {
            switch (code) {
                case 1:
                    return "no saved credential for this uid";
                default:
                    return "login error " + code;
            }
        }
    }
}
