/*
 * Sly message that carries an account's new nickname and avatar URL.
 */
package tv.mango.auth

import tv.athena.core.sly.SlyMessage

data class AccountChangedEvent(val nick: String, val avatarUrl: String) : SlyMessage {
}
