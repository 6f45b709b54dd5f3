// Stand-in for the maker's start-up framework: a part that the app's start runs once.
package tv.athena.core.init;

public interface Initializer {
    void onCreate();
}
