/*
 * Supplies ILoginService to the Axis lookup, returning a new LoginServiceImpl on each call.
 */
package tv.mango.auth.api;

import tv.athena.core.axis.AxisBinder;
import tv.mango.auth.service.LoginServiceImpl;

public final class ILoginService$$AxisBinder implements AxisBinder<ILoginService> {
  @Override
  public ILoginService buildAxisPoint(Class<ILoginService> serviceType) {
    return new LoginServiceImpl();
  }
}
