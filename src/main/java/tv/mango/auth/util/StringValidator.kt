/*
 * Two checks of the phone login form's input.
 */
package tv.mango.auth.util

/**
 * Checks of what the user types on the phone login.
 */
object StringValidator {

    /** A phone number without its country code: 5 to 15 characters. */
    fun isValidLength(phone: String): Boolean = phone.trim().length in 5..15

    /**
     * Only ASCII digits count, and an empty text is false.
     */
    fun isNumeric(text: String): Boolean = text.isNotEmpty() && text.all { it in '0'..'9' }
}
