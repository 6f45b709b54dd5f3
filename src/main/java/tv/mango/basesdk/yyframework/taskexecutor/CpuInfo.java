/*
 * Static helper, never instantiated, that returns the JVM's available processor count, read afresh
 * on each call.
 */
package tv.mango.basesdk.yyframework.taskexecutor;

/**
 * The processor count that the executors size their work by.
 */
public final class CpuInfo {
    private CpuInfo() {
    }

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
