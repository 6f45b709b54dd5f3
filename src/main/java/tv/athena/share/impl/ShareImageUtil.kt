/*
 * Turns an image URI into a Bitmap and can save it as a PNG on external storage. loadBitmap reads
 * http and https URIs through openUrlStream at full size. It reads other URIs through the app
 * ContentResolver twice: once for bounds, then to decode with a power-of-two factor from
 * calculateSampleSize. saveToLocal writes under imageDir only after isStorageMounted passes, and
 * the two blocking wrappers chain these steps.
 */
package tv.athena.share.impl

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.runBlocking
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo

object ShareImageUtil {
    private var logTag = "ShareCommonUtil"
    private val rootDir: String = Environment.getExternalStorageDirectory().path + "/" + RuntimeInfo.appDirName + "/"
    private val imageDir: String = rootDir + "SampleAthenaShare/"
    private const val imageTag = "AthenaShareImage"

    /**
     * Returns null when the remote status is not 200 or local bounds cannot be read. width only
     * applies to local URIs and must be positive, since zero with a nonzero image side divides by
     * zero.
     */
    @Throws(Exception::class)
    fun loadBitmap(uri: Uri, width: Int): Bitmap? {
        var bmp: Bitmap? = null
        if (uri.scheme == "https" || uri.scheme == "http") {
            bmp = openUrlStream(URL(uri.toString()))?.use { BitmapFactory.decodeStream(it) }
        } else {
            var stream = RuntimeInfo.sAppContext.contentResolver.openInputStream(uri)
            val options = BitmapFactory.Options()
            // Bounds-only pass allocates no pixels but consumes the stream, hence the reopen
            // before the real decode.
            options.inJustDecodeBounds = true
            options.inDither = true
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            BitmapFactory.decodeStream(stream, null, options)
            stream!!.close()

            var sampleSize = 1.0

            if (options.outWidth != -1 && options.outHeight != -1) {
                val source: Int
                if (options.outHeight > options.outWidth) {
                    source = options.outHeight
                } else {
                    source = options.outWidth
                }
                // Example: longer side 3500, width 700 gives 3500/700 = 5, rounded down to 4 by
                // calculateSampleSize; a side at or below width keeps factor 1.
                if (source > width) {
                    sampleSize = ((source / width).toDouble())
                }
                val decodeOptions = BitmapFactory.Options()
                decodeOptions.inSampleSize = calculateSampleSize(sampleSize)
                decodeOptions.inDither = true
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
                stream = RuntimeInfo.sAppContext.contentResolver.openInputStream(uri)
                bmp = BitmapFactory.decodeStream(stream, null, decodeOptions)
                stream!!.close()
            }
        }
        return bmp
    }

    /**
     * Only status 200 yields a stream, which the caller must close; other statuses close it and
     * return null. Error statuses for which HttpURLConnection throws on inputStream surface as
     * exceptions instead.
     */
    @Throws(Exception::class)
    fun openUrlStream(url: URL): InputStream? {
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.requestMethod = "GET"
        val inputStream = conn.inputStream
        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
            return inputStream
        }
        inputStream.close()
        return null
    }

    /**
     * 计算SampleSize，只能为2的n次方
     *
     * @return SampleSize
     */
    private fun calculateSampleSize(rawSize: Double): Int {
        // Floors, then keeps only the highest set bit: 5.0 gives 4, 1.0 gives 1, and values below
        // 1 floor to 0, which is mapped to 1.
        val sampleSize = Integer.highestOneBit(Math.floor(rawSize).toInt())
        return if (sampleSize == 0) 1 else sampleSize
    }


    /**
     * Returns the written File, or null when storage is unusable or creating or writing the file
     * throws. An existing file with the same name is deleted and recreated, so reusing a name
     * overwrites it.
     */
    private fun saveToLocal(bmp: Bitmap, fileName: String): File? {
        KLog.d(logTag, "saveToLocal bitmap");
        if (!isStorageMounted()) {
            return null
        }
        var file = File("$imageDir$fileName.png")
        try {
            // Directories are made only when the file is absent; mkdir creates one level, so
            // rootDir comes before imageDir. Errors are logged and the write still proceeds.
            if (file.exists()) {
                file.delete()
            } else {
                val dir = File(rootDir)
                if (!dir.exists()) {
                    dir.mkdir()
                }
                val imageDirFile = File(imageDir)
                if (!imageDirFile.exists()) {
                    imageDirFile.mkdir()
                }
            }
        } catch (e: Exception) {
            KLog.e(logTag, "create image dir fail", e)
        }

        var outputStream: FileOutputStream? = null
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            KLog.d(logTag, "saveToLocal bitmap begin");
            outputStream = FileOutputStream(file)
            if (bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                outputStream.flush()
                outputStream.close()

            }
        } catch (ex: Exception) {
            KLog.e(logTag, "save image fail: $fileName", ex)
            return null
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: Exception) {
                    KLog.d(logTag, "close File error!")
                }
            }
        }

        return file
    }


    /**
     * An exception from the state query counts as not mounted.
     */
    private fun isStorageMounted(): Boolean {
        val state: String
        try {
            state = Environment.getExternalStorageState()
        } catch (e: Exception) {
            KLog.e(logTag, "getExternalStorageState error.", e)
            return false
        }

        return Environment.MEDIA_MOUNTED == state && hasWritePermission()
    }


    private fun hasWritePermission(): Boolean {
        return PackageManager.PERMISSION_GRANTED == RuntimeInfo.sAppContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // Loads the bitmap on a background coroutine and waits for the result.
    fun loadBitmapAsync(uri: Uri, size: Int): Bitmap? {
        var bitmap: Bitmap? = null
        // runBlocking holds the calling thread until await returns; exceptions thrown by
        // loadBitmap are rethrown here.
        runBlocking {
            bitmap = async {
                loadBitmap(uri, size)
            }.await()
        }
        return bitmap
    }

    // Loads the bitmap and saves it to local storage on a background coroutine, waiting for the file.
    fun saveBitmapAsync(uri: Uri, size: Int, fileName: String): File? {
        var file: File? = null
        runBlocking {
            file = async {
                loadBitmap(uri, size)?.let { saveToLocal(it, fileName) }
            }.await()
        }
        return file
    }

}
