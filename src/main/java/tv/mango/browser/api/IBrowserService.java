/*
 * Contract for opening a URL with a referrer from a given Context.
 */
package tv.mango.browser.api;

import android.content.Context;

public interface IBrowserService {

    public void goBrowser(Context context,String url,String refer);
}
