/*
 * Holds no members; final keeps it from being subclassed.
 */
package tv.mango.download;

public final class DownloadConstants {

}
