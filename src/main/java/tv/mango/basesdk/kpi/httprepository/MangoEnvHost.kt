/*
 * Supplies the two base hosts, one for the product environment and one for the developer
 * environment.
 */
package tv.mango.basesdk.kpi.httprepository

import tv.mango.basesdk.kpi.basedatarepository.EnvHost

class MangoEnvHost: EnvHost {
    override fun productHost(): String = "https://prod-api.example"

    override fun developerHost(): String = "http://test-api.example"


}
