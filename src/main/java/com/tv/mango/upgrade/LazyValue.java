/*
 * Creates the value through create() on the first get() and caches it. A null result is not
 * cached, so create() runs again next time.
 */
package com.tv.mango.upgrade;

public abstract class LazyValue<T> {

    private T value;

    public final synchronized T get() {
        if (value == null) {
            synchronized (LazyValue.class) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }

    protected abstract T create();
}
