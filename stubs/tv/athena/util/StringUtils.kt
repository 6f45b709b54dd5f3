// Stand-in for the maker's string utilities.
package tv.athena.util

object StringUtils {
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
