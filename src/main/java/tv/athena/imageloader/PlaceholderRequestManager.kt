/*
 * Implements IRequestManager without adding any members or behaviour.
 */
package tv.athena.imageloader

import tv.athena.imageloader.api.IRequestManager

class PlaceholderRequestManager : IRequestManager
