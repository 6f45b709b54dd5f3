/*
 * Extension helpers that map an AccountInfo's third-party product to a login code and build a
 * fallback nickname.
 */
package tv.mango.auth.persnalcenter

import tv.athena.auth.api.AccountInfo
import tv.athena.thirdparty.api.ThirdPartyProduct

internal fun AccountInfo.toLoginTypeCode(): Int {
    return when (this.thirdPartyProduct) {
        ThirdPartyProduct.FACEBOOK -> 1
        ThirdPartyProduct.GOOGLE -> 2
        else -> 0
    }
}

internal fun AccountInfo.buildVideoBusName(): String {
    // Only the last five digits of the uid are kept, so uid 1234567 gives "VideoBus34567".
    return "VideoBus${uid.rem(100000)}"
}
