/*
 * Orders speed records fastest first for sortAddressesBySpeed by subtracting o1's speedKb from
 * o2's and reducing the result to -1, 0 or 1.
 */
package tv.mango.basesdk.yyframework.http

internal object SpeedComparator : Comparator<AddressDownloadSpeedBean> {
    override fun compare(o1: AddressDownloadSpeedBean, o2: AddressDownloadSpeedBean): Int {
        // Example: o1 at 500 and o2 at 200 give -300, so -1 puts o1 first.
        return (o2.speedKb - o1.speedKb).run {
            when {
                this < 0 -> -1;
                this == 0L -> 0;
                else -> 1
            }
        }
    }
}
