/*
 * Public class with no fields or methods declared.
 */
package com.tv.mango.networkmonitor.api;

public class NetWorkMonitorConfig {
}
