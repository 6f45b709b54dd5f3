/*
 * Share service registered via ServiceRegister. Its onInit lifecycle hook does no work.
 */
package tv.athena.share.impl

import tv.athena.annotation.ServiceRegister
import tv.athena.core.service.ServiceLifecycle
import tv.athena.share.api.IShareService

@ServiceRegister
class ShareServiceImpl : ServiceLifecycle, IShareService {

    override fun onInit() {
    }
}
