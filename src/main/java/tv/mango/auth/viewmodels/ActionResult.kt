/*
 * Bundles an integer state and an integer tips value, compared by value.
 */
package tv.mango.auth.viewmodels

data class ActionResult(
        val state: Int,
        val tips: Int
)
