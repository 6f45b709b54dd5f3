package tv.mango.browser.jsbrige;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches bridge messages by function name to registered BridgeFunction objects.
 * H5JsInterface.invoke always routes its calls to the handler registered under NAME.
 */
public class DefaultBridgeHandler  implements BridgeHandler{

    public static String NAME = "DefaultBridgeHandler";

    public DefaultBridgeHandler() {
        handlers.clear();
    }

    private Map<String, BridgeFunction> handlers = new HashMap<>();
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void handleMessage(String functionName,String data) {
        // A name with no registered function is dropped silently, with no reply or error.
        if(handlers != null && handlers.containsKey(functionName)) {
            handlers.get(functionName).handleData(data);
        }
    }

    public void registerFunctions(BridgeFunction... bridgeFunctions) {
        if(bridgeFunctions!=null&&bridgeFunctions.length>0) {
            for(BridgeFunction bridgeFunction: bridgeFunctions) {
                // A later function with the same name replaces the earlier one.
                handlers.put(bridgeFunction.getName(), bridgeFunction);
            }
        }

    }
}
