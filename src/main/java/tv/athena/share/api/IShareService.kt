/*
 * Empty interface naming the share service type; it declares no members.
 */
package tv.athena.share.api

interface IShareService {
}
