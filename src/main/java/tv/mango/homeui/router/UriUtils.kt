/*
 * Extension helpers that give scheme-less URIs a default scheme and pull out path text for ARouter
 * postcards and UriMatcher registration.
 */
package tv.mango.homeui.router

import android.net.Uri

//拼接schema http:vedio, mangotv://vedio. 检测为真正的uri
fun Uri.withDefaultScheme(defaultScheme: String): Uri {
    return applyScheme(this, defaultScheme)
}

fun Uri.getFullPath(): String {
    return if (this.authority != null) {
        "/${this.authority}${path}"
    } else if (path != null) {
        path!!
    } else {
        ""
    }
}

// Raw text between the authority and the query, so a '#' part stays in it
fun Uri.getPathAfterAuthority(): String {
    val uriStr = this.toString()
    val authority = authority
    val index = uriStr.indexOf(authority)
    return if (index != -1) {
        val end = uriStr.indexOf("?")
        if (end != -1) {
            uriStr.substring(index + authority.length, end)
        } else {
            uriStr.substring(index + authority.length, uriStr.length)
        }
    } else {
        path
    }
}

private fun applyScheme(oldUri: Uri, scheme: String?): Uri {

    return if (oldUri.scheme == null) {
        Uri.parse("$scheme:/${oldUri.path}")
    } else {
        oldUri
    }
}
