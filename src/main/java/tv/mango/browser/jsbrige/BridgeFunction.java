package tv.mango.browser.jsbrige;

/**
 * A named callback that DefaultBridgeHandler finds by getName and passes page data to.
 */
public interface BridgeFunction {
    String getName();
    void handleData(String data);
}
