package tv.mango.browser.jsbrige;

/**
 * Receiver that H5WebView.callHandler picks by getName, passing it a function name and data.
 */
public interface BridgeHandler {

    String getName();
    void handleMessage(String functionName,String data);
}
