/*
 * getTraceId turns a random UUID into 32 hex digits with the dashes removed, so every call gives a
 * new id; getServerEnv returns the name of the EnvSetting from loadEnvSetting in debug builds and
 * Product's name otherwise.
 */
package tv.mango.basesdk.yyframework.trace

import java.util.UUID
import tv.athena.util.RuntimeInfo
import tv.mango.basesdk.kpi.envsetting.EnvSetting

/**
 * Values of the trace headers: a new id for each request, and the server environment that the
 * app talks to (always the product one in a release build).
 */
object TraceHeaders {

    fun getTraceId(runtimeInfo: RuntimeInfo): String = UUID.randomUUID().toString().replace("-", "")

    fun getServerEnv(runtimeInfo: RuntimeInfo): String =
            (if (runtimeInfo.isDebug) EnvSetting.loadEnvSetting() else EnvSetting.Product).name
}
