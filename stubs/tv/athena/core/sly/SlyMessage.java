// Stand-in for the maker's message bus: marks an object that is posted on it.
package tv.athena.core.sly;

public interface SlyMessage {
}
