/*
 * Implements IBrowserService by passing goBrowser's context, URL and referrer straight to
 * BrowserActivity.start; @ServiceRegister marks it for service registration.
 */
package tv.mango.browser;

import android.content.Context;

import tv.athena.annotation.ServiceRegister;
import tv.mango.browser.api.IBrowserService;
import tv.mango.browser.ui.BrowserActivity;

@ServiceRegister
public class BrowserServiceImpl implements IBrowserService {

    @Override
    public void goBrowser(Context context, String url, String refer) {
        BrowserActivity.start(context,url,refer);
    }
}
