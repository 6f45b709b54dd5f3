/*
 * Final class with no members; it declares nothing beyond its name.
 */
package com.tv.mango.networkmonitor;

public final class NetworkMonitorConstants {
}
