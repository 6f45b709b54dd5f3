/*
 * Binds IBrowserService to BrowserServiceImpl. Each buildAxisPoint call returns a new instance and
 * ignores its class argument.
 */
package tv.mango.browser.api;

import tv.athena.core.axis.AxisBinder;
import tv.mango.browser.BrowserServiceImpl;

public final class IBrowserService$$AxisBinder implements AxisBinder<IBrowserService> {
  @Override
  public IBrowserService buildAxisPoint(Class<IBrowserService> axisPointClass) {
    return new BrowserServiceImpl();
  }
}
