// Stand-in for the maker's login events, posted on the bus (Sly) by AuthService.
package tv.athena.auth.api.event

import tv.athena.core.sly.SlyMessage

class LoginSuccessEvent : SlyMessage

class LogoutEvent : SlyMessage
