/*
 * Holds one public, mutable static path string for the SD card root.
 */
package tv.mango.videojs;

public class StoragePaths {

    public static String sdcardPath = "/sdcard";

}
