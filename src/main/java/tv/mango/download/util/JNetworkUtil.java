/*
 * Holds an enum with an unknown value and three named IMSI categories, plus an empty generic
 * holder class.
 */
package tv.mango.download.util;

public class JNetworkUtil {

    public static enum MobileIMSI {
        MobileIMSI_Unknown,
        MobileIMSI_Mobile,
        MobileIMSI_UniCom,
        MobileIMSI_TelCom
    }

    static public class GenericHolder<T> {
    }
}
