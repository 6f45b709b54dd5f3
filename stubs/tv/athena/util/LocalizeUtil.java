// Stand-in for the maker's locale utilities: the device model, OS version and locale.
package tv.athena.util;

import android.os.Build;

import java.util.Locale;

public final class LocalizeUtil {
    private LocalizeUtil() {
    }

    public static String getMachine() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The locale as language_COUNTRY, e.g. en_US. */
    public static String getLocalize() {
        return Locale.getDefault().toString();
    }
}
