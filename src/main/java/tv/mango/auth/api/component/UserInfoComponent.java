package tv.mango.auth.api.component;

import tv.athena.core.sly.IComponent;

/**
 * Empty body; it only declares itself an IComponent.
 */
public class UserInfoComponent implements IComponent {
}
