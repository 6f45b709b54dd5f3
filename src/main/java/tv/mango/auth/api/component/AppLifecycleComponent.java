package tv.mango.auth.api.component;

import tv.athena.core.sly.SlyMessage;

/**
 * Empty body; it only declares itself a SlyMessage.
 */
public class AppLifecycleComponent implements SlyMessage {
}
