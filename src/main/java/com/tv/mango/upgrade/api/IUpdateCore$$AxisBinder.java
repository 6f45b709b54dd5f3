/*
 * Binds the IUpdateCore interface to UpdateCoreImpl: buildAxisPoint ignores its class argument and
 * returns a new UpdateCoreImpl on every call.
 */
package com.tv.mango.upgrade.api;

import tv.athena.core.axis.AxisBinder;

public final class IUpdateCore$$AxisBinder implements AxisBinder<com.tv.mango.upgrade.api.IUpdateCore> {
  @Override
  public com.tv.mango.upgrade.api.IUpdateCore buildAxisPoint(Class<com.tv.mango.upgrade.api.IUpdateCore> axisAPIInf) {
    return new com.tv.mango.upgrade.UpdateCoreImpl();
  }
}
