/*
 * Empty interface in the hidden share API package; it declares no members.
 */
package tv.athena.share.api.hide

interface IShare {
}
