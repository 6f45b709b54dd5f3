/*
 * Binds the IForceUpdate interface to ForceUpdateImpl: buildAxisPoint ignores its class argument
 * and returns a new ForceUpdateImpl on every call.
 */
package com.tv.mango.upgrade.api;

import tv.athena.core.axis.AxisBinder;

public final class IForceUpdate$$AxisBinder implements AxisBinder<com.tv.mango.upgrade.api.IForceUpdate> {
  @Override
  public com.tv.mango.upgrade.api.IForceUpdate buildAxisPoint(Class<com.tv.mango.upgrade.api.IForceUpdate> axisAPIInf) {
    return new com.tv.mango.upgrade.ForceUpdateImpl();
  }
}
