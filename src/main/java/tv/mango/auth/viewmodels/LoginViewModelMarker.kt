/*
 * Parameterless marker annotation, visible only in source, never readable at runtime.
 */
package tv.mango.auth.viewmodels

@Retention(AnnotationRetention.SOURCE)
annotation class LoginViewModelMarker
