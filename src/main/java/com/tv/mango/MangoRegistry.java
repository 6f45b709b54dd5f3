/*
 * Final class whose only member is an empty nested static class.
 */
package com.tv.mango;

public final class MangoRegistry {

    public static final class MangoRegistryEntry {
    }
}
