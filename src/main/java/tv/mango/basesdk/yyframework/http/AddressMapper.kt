/*
 * RxJava function that takes the address out of a speed record, so sortAddressesBySpeed can turn
 * its sorted records back into addresses.
 */
package tv.mango.basesdk.yyframework.http

import io.reactivex.functions.Function
import java.net.InetAddress

internal object AddressMapper : Function<AddressDownloadSpeedBean, InetAddress> {
    override fun apply(t: AddressDownloadSpeedBean): InetAddress {
        return t.address
    }
}
