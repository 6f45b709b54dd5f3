// Stand-in for the maker's module framework: a part that a module starts.
package tv.athena.core.module;

public interface ModuleInitializer {
    void init();
}
