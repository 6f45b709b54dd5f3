// Stand-in for the maker's service registry: a service that is told when it is built.
package tv.athena.core.service;

public interface ServiceLifecycle {
    void onInit();
}
