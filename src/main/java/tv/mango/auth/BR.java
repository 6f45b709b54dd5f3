/*
 * Ids of the auth module's data-binding variables; 0 stands for all of them.
 */
package tv.mango.auth;

/**
 * The auth module's binding variable ids, as the data-binding compiler writes them.
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
