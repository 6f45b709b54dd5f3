/*
 * Declares an empty singleton object with no constants or members.
 */
package tv.athena.share.impl

object ShareConsts
