/*
 * Implements the empty IRequestManager interface and adds nothing of its own.
 */
package tv.athena.imageloader

import tv.athena.imageloader.api.IRequestManager

class EmptyRequestManager : IRequestManager
