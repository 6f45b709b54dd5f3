/*
 * Marks a download stopped by disposal. DownloadTask logs it instead of reporting an error.
 */
package tv.mango.videojs.download;

import java.io.IOException;

class CancelDownloadException extends IOException {

}
