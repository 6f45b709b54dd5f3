/*
 * String constants for lowercase two-letter language codes, uppercase two-letter country codes and
 * two default keys. The fields are static but not final, so any code can reassign them at run
 * time, and every later reader then sees the new value.
 */
package tv.mango.basesdk.api.util;

public class LanguageCodes {
    public static String POLISH_LANGUAGE_KEY = "pl";
    public static String CROATIAN_LANGUAGE_KEY = "hr";
    public static String CZECH_LANGUAGE_KEY = "cs";
    public static String HINDI_LANGUAGE_KEY = "hi";
    public static String MALAY_LANGUAGE_KEY = "ms";
    public static String SERBIAN_LANGUAGE_KEY = "sr";
    public static String BULGARIAN_LANGUAGE_KEY = "bg";
    public static String DANISH_LANGUAGE_KEY = "da";

    /**
     * Country values are uppercase while language keys are lowercase, so compare each one against
     * the matching part of a locale.
     */
    public static String COUNTRY_CHINA = "CN";
    public static String COUNTRY_TAIWAN = "TW";
    public static String COUNTRY_US = "US";
    public static String COUNTRY_BRAZIL = "BR";

    public static String ENGLISH_LANGUAGE_KEY = "en";
    public static String GERMAN_LANGUAGE_KEY = "de";
    public static String SPANISH_LANGUAGE_KEY = "es";
    public static String FRENCH_LANGUGAE_KEY = "fr";
    public static String HUNGARIAN_LANGUAGE_KEY = "hu";
    public static String ITALIAN_LANGUAGE_KEY = "it";
    public static String KOREAN_LANGUAGE_KEY = "ko";
    public static String PORTUGUESE_LANGUAGE_KEY = "pt";
    public static String RUMANIA_LANGUAGE_KEY = "ro";
    public static String RUSSIA_LANGUAGE_KEY = "ru";
    public static String TURKISH_LANGUAGE_KEY = "tr";
    public static String VIETNAMESE_LANGUAGE_KEY = "vi";
    public static String SIMPLIFIED_CHINESE_LANGUAGE_KEY = "zh";
    public static String GREEK_LANGUAGE_KEY = "el";
    /**
     * Both Hebrew codes are kept because older Java locales report the legacy iw in place of he.
     */
    public static String HEBREW_LEGACY_LANGUAGE_KEY = "iw";
    public static String HEBREW_LANGUAGE_KEY = "he";
    /**
     * Indonesian likewise keeps the legacy in alongside id.
     */
    public static String INDONESIAN_LEGACY_LANGUAGE_KEY = "in";
    public static String INDONESIAN_LANGUAGE_KEY = "id";
    public static String JAPANESE_LANGUAGE_KEY = "ja";
    public static String THAI_LANGUAGE_KEY = "th";
    public static String UKRAIN_LANGUAGE_KEY = "uk";
    public static String SLOVAK_LANGUAGE_KEY = "sk";
    public static String ARABIC_LANGUAGE_KEY = "ar";
    public static String NETHERLANDS_LANGUAGE_KEY = "nl";
    public static String NORWEGIAN_LANGUAGE_KEY = "nb";
    /**
     * These two are key names, not codes, and differ from every language or country value above.
     */
    public static String COUNTRY_DEFAULT_KEY = "country_default";
    public static String LANGUAGE_DEFAULT_KEY = "language_default";

}
