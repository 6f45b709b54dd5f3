/*
 * Holds one dropdown choice: an int value plus string and drawable resource ids, with the label
 * resolved from the app context whenever it is shown.
 */
package tv.mango.basesdk.kpi.dropdown

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import tv.athena.util.RuntimeInfo

class DropdownItem(val value: Int, @StringRes private val textResId: Int, @DrawableRes val iconResId: Int){

    override fun toString(): String {
        // The label is looked up on every call, and ArrayAdapter uses this text for the row.
        return RuntimeInfo.sAppContext.getString(textResId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DropdownItem) return false

        // Two items are equal only when all three ids match.
        return this.value==other.value && this.textResId==other.textResId && this.iconResId==other.iconResId
    }

    override fun hashCode(): Int {
        // Example: value 1, text 2 and icon 3 give 31 * (1 * 31 + 2) + 3 = 1026.
        return  31 * (value * 31 + textResId) + iconResId
    }
}
