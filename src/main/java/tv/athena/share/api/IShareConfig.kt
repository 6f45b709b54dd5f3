/*
 * Empty interface that serves as the type for share configuration objects.
 */
package tv.athena.share.api

interface IShareConfig {
}
