// Stand-in for the maker's third-party login service as the registry hands it out.
package tv.athena.thirdparty.api

import android.content.Intent
import tv.athena.core.axis.AxisBinder
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.impl.ThirdPartyService

interface IThirdPartyService {
    fun config(): Config?

    /** Starts product's SDK login from activity; the outcome goes to listener. */
    fun login(activity: AeFragmentActivity, product: ThirdPartyProduct, listener: IThirdPartyListener)

    fun logout()

    /** An activity's result, for the SDK that started it; true when it took it. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    /** commit() enables the login of these products. */
    class Config(private val onCommit: (List<ThirdPartyProduct>) -> Unit) {
        private var products = emptyList<ThirdPartyProduct>()

        fun setProducts(products: List<ThirdPartyProduct>) = apply { this.products = products }

        fun commit() = onCommit(products)
    }
}

class `IThirdPartyService$$AxisBinder` : AxisBinder<IThirdPartyService> {
    override fun buildAxisPoint(clazz: Class<IThirdPartyService>): IThirdPartyService = ThirdPartyService
}
