/*
 * OkHttp Dns that resolves every hostname to one fixed address, letting measureSpeed force a
 * connection to a chosen address.
 */
package tv.mango.basesdk.yyframework.http

import java.net.InetAddress
import okhttp3.Dns

/**
 * 只返回一个地址的DNS
 */
internal class SingleAddressDns(private val address: InetAddress) : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        return listOf(address)
    }
}
