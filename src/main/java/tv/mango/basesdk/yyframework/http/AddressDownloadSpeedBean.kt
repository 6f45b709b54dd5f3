/*
 * Pairs an address with its speed and its time of change, and parcels these three values so they
 * can be written out and read back.
 */
package tv.mango.basesdk.yyframework.http

import android.os.Parcel
import android.os.Parcelable
import java.net.InetAddress

/**
 * The measured download speed of one address (-1 when the measurement failed), kept in the
 * speed cache file.
 */
class AddressDownloadSpeedBean(val address: InetAddress) : Parcelable {
    /**
     * needRefresh is not parceled, so a bean read back from a parcel starts with true.
     */
    var needRefresh = true
    var speedKb = -1L
    var lastModifyTime = 0L

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads the same three values in this order; changing one side means
        // changing the other.
        dest.writeSerializable(address)
        dest.writeLong(speedKb)
        dest.writeLong(lastModifyTime)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressDownloadSpeedBean> {
            override fun createFromParcel(source: Parcel) =
                    AddressDownloadSpeedBean(source.readSerializable() as InetAddress).apply {
                        speedKb = source.readLong()
                        lastModifyTime = source.readLong()
                    }

            override fun newArray(size: Int) = arrayOfNulls<AddressDownloadSpeedBean>(size)
        }
    }
}
