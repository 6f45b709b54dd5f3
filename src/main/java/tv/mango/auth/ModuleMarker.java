/*
 * An empty final class with no fields or methods, only a name and package.
 */
package tv.mango.auth;

public final class ModuleMarker {
}
