/*
 * Measures the download speed of each address and orders a host's addresses fastest first. For
 * every address, sortAddressesBySpeed finds or creates a speed record, posts a remeasurement to
 * one background HandlerThread when the record is flagged needRefresh, and sorts by the speeds
 * known at that moment, so new results only affect later calls. A measurement needs a URL stored
 * earlier by cacheHost for that host. Results are saved to a private file and loaded back lazily,
 * and a network-change message flags every record for remeasurement.
 */
package tv.mango.basesdk.yyframework.http

import android.os.Handler
import android.os.HandlerThread
import android.os.Parcel
import android.support.v4.util.ArrayMap
import io.reactivex.Observable
import java.io.EOFException
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.Sly
import tv.athena.klog.api.KLog
import tv.mango.basesdk.api.BasicConfig
import tv.mango.basesdk.api.receiver.NetworkChangeReceiver
import tv.mango.basesdk.api.util.StreamCloser
import tv.mango.basesdk.http.HttpClientHolder

/**
 * 智能测速选择下载源
 */
class SmartDownloadSource{
    private val TAG: String = "SmartDownloadSource"

    /**
     * Maps a host name to the URL that is downloaded when measuring that host's addresses, and
     * refreshSpeed skips any address whose host has no entry here.
     */
    private val hostCache = ArrayMap<String, HttpUrl>()
    /**
     * Stays null until getSpeedBeans fills it from the file. After that it holds every address
     * seen so far, searched one by one.
     */
    private var addressSpeeds: ArrayList<AddressDownloadSpeedBean>? = null;

    /**
     * 将计算下载速度的操作放在一个子线程执行
     */
    private var calcThread: HandlerThread? = null
    /**
     * Created once by ensureCalcThread, and measurement tasks run in order on its looper, so only
     * one download test runs at a time.
     */
    private var calcHandler: Handler? = null
    private var currentCall: Call? = null;

    init {
        // Registers this instance so that onNetworkConnected is called on network changes.
        Sly.subscribe(this)
    }

    /**
     * 是否缓存了该主机的测速地址
     */
    fun isCachedHost(hostname: String) = hostCache[hostname] != null

    /**
     * Keeps url as the address that its host's speed is measured with.
     */
    fun cacheHost(url: HttpUrl) {
        synchronized(this) { hostCache[url.host()] = url }
    }

    /**
     * 地址按照下载速度从快到慢排序
     */
    fun sortAddressesBySpeed(list: List<InetAddress>): List<InetAddress> {
        // Refresh is only posted to another thread, so the sort uses speedKb as it stands now and
        // does not wait for any measurement. Example: with cached speeds of 120 and 40, the 120
        // address comes first even if both are queued for remeasurement.
        return Observable.fromIterable(list)
                .map { getSpeedBean(it) }
                .doOnNext { if (it.needRefresh) refreshSpeed(it) }
                .sorted(SpeedComparator)
                .map(AddressMapper)
                .toList()
                .blockingGet() // 这里会阻塞线程
    }

    /**
     * 网络切换时使缓存的下载速度失效
     */
    @MessageBinding
    fun onNetworkConnected(event: NetworkChangeReceiver.NetworkAvailableTask) {
        // Flags every record, loading from the file first if needed. Each address is remeasured
        // the next time a sortAddressesBySpeed call reaches it.
        synchronized(this) {
            getSpeedBeans()
                .forEach{ it.needRefresh = true }
        }

        KLog.info(TAG, "Network Changed, needrefresh = true")
    }

    /**
     * 获取一个地址的下载速度
     */
    private fun getSpeedBean(address: InetAddress): AddressDownloadSpeedBean = synchronized(this) {
        var result: AddressDownloadSpeedBean? = null
        // InetAddress equality compares the IP address, so records match by address whatever their
        // host name.
        for (bean in getSpeedBeans()) {
            if (address == bean.address) {
                result = bean
                break
            }
        }

        if (result == null) {
            // An unknown address gets a new record, which is added to the shared list so later
            // calls and saveCache can see it.
            result = AddressDownloadSpeedBean(address)
            getSpeedBeans().add(result!!)
        }

        return result!!
    }

    /**
     * 从缓存中获取各个地址的下载速度
     */
    private fun getSpeedBeans(): ArrayList<AddressDownloadSpeedBean> {
        synchronized(this) {
            if (addressSpeeds != null) {
                return addressSpeeds!!;
            }

            // loadCache returns an empty list instead of throwing when the file is missing or
            // unreadable, so after this addressSpeeds is never null again.
            addressSpeeds = loadCache()
            KLog.debug(TAG, "Load Cached Data Success " + addressSpeeds!!.size)
            // 加载缓存后标记所有地址需要刷新下载速度
            addressSpeeds!!.forEach{ it.needRefresh = true }

            return addressSpeeds!!;
        }
    }

    /**
     * 保存本地的下载速度
     */
    private fun saveCache() {
        // Only records changed within the last 7 days are written, so old addresses drop out of
        // the file. The copy is taken under the lock, and the file write happens outside it.
        val toSave = ArrayList<AddressDownloadSpeedBean>()
        synchronized(this) {
            addressSpeeds!!.forEach {
                if (System.currentTimeMillis() - it.lastModifyTime < TimeUnit.DAYS.toMillis(7L)) {
                    toSave.add(it)
                }
            }
        }

        val parcel = Parcel.obtain()
        parcel.writeList(toSave)
        val bytes = parcel.marshall()
        parcel.recycle()

        BasicConfig.getInstance().run {
            // Uses the same file name as loadCache, and each save overwrites the whole file.
            val file = getAppContext().getFileStreamPath("smart_download_speed.bat")

            var sink: BufferedSink? = null
            try {
                sink = Okio.buffer(Okio.sink(file))
                sink.apply {
                    write(bytes)
                    flush()
                }
                KLog.debug(TAG, "Save Cached Data Success")
            }catch (e: Throwable) {
                KLog.debug(TAG, "Save Cached Data Failed $e")
            }finally {
                StreamCloser.closeQuietly(sink)
            }
        }
    }

    /**
     * 读取本地缓存的下载速度
     */
    private fun loadCache(): ArrayList<AddressDownloadSpeedBean> {
        val addresses: ArrayList<AddressDownloadSpeedBean>
        BasicConfig.getInstance().run {
            val file = getAppContext().getFileStreamPath("smart_download_speed.bat")
            // When no file exists yet, for example on first run, the result is an empty list.
            if (!file.exists()) {
                return ArrayList(0)
            }

            var source: BufferedSource? = null
            addresses = try {
                source = Okio.buffer(Okio.source(file))
                val bytes = source.readByteArray()

                val parcel = Parcel.obtain()
                try {
                    parcel.unmarshall(bytes, 0, bytes.size)
                    // unmarshall leaves the read position at the end, so it has to be reset before
                    // reading.
                    parcel.setDataPosition(0)
                    parcel.readArrayList(AddressDownloadSpeedBean::class.java.classLoader)
                            as ArrayList<AddressDownloadSpeedBean>
                } finally {
                    parcel.recycle()
                }
            }catch (e: Throwable) {
                KLog.debug(TAG, "Load Cached Data Failed $e")
                // Any read or decode error gives an empty list, so a damaged file only costs the
                // cached speeds.
                ArrayList(0)
            }finally {
                StreamCloser.closeQuietly(source)
            }
        }

        return addresses;
    }

    /**
     * 重新计算下载速度
     */
    private fun refreshSpeed(bean: AddressDownloadSpeedBean) {
        ensureCalcThread()

        val calcHandler = this.calcHandler ?: return
        calcHandler.post {
            // The URL is looked up when the task runs, so a cacheHost call made after posting
            // still counts. If no URL is found, needRefresh stays set and a later sort tries
            // again.
            val cachedUrl = hostCache[bean.address.hostName];
            if (cachedUrl == null) {
                return@post
            }

            // Repeated sorts can post the same record several times before its first task runs.
            // The first task clears the flag, so the later copies stop here.
            if (!bean.needRefresh) {
                return@post
            }

            val speed = measureSpeed(bean.address, cachedUrl)
            // A failed measurement stores -1, which SpeedComparator places after every
            // non-negative speed, and the flag and time are still updated.
            bean.speedKb = speed
            bean.needRefresh = false
            bean.lastModifyTime = System.currentTimeMillis()
            saveCache()
        }
    }

    /**
     * 用于计算下载速度的线程
     */
    private fun ensureCalcThread() {
        // The worker thread is started on the first refresh and reused by later calls.
        if (calcHandler != null) {
            return
        }

        calcThread = HandlerThread("CalcDownloadSpeed").apply {
            start()
        }

        calcHandler = Handler(calcThread!!.looper)
    }

    /**
     * 计算下载速度 KB/s
     */
    private fun measureSpeed(address: InetAddress, url: HttpUrl)
            : Long {
        KLog.info(TAG, "Start Calc Address ${address.hostName}(${address.hostAddress}) Speed")

        var body: ResponseBody? = null
        return try {
            // Starts from the shared download client and replaces only its DNS, so the request
            // connects to this address while the URL keeps its host name.
            val httpClient = HttpClientHolder.getIns().getOkHttpClient(HttpClientHolder.TYPE_DOWNLOAD).newBuilder()

            val okHttpClient = httpClient.dns(SingleAddressDns(address)).build()
            val call = okHttpClient.newCall(Request.Builder().url(url).build());
            currentCall = call;
            val response = call.execute()

            if (!response.isSuccessful) {
                KLog.info(TAG, "Response Error! ${response.code()}")
                response.close()
                return -1
            }

            // Timing starts once execute has returned with the response headers, so setting up the
            // connection is not counted.
            val now = System.currentTimeMillis()

            body = response.body() ?: return -1;
            val buffer = Buffer()
            try {
                // Reads at most 8 KB (8192 bytes) of the body into memory.
                Okio.buffer(body.source()).readFully(buffer, 8 * 1024L);
            } catch (ignored: EOFException) {
                // 数据不足8KB时会抛出EOFException，按已读取的数据计算
            }
            val downloadSize = buffer.size().toDouble() / 1024.0
            val endTime = System.currentTimeMillis();
            buffer.clear();
            // Cancelling the call stops the rest of the body from being downloaded.
            call.cancel();

            // A read that finishes within the same millisecond would mean dividing by zero, so it
            // is reported as -1.
            if (endTime - now == 0L) {
                return -1;
            }

            val timeSec = (endTime - now).toDouble() / 1000.0
            // Example: 8 KB read in 250 ms gives 8 / 0.25 = 32 KB/s, and since toLong truncates, 8
            // KB in 300 ms gives 26.
            val speed = downloadSize / timeSec

            KLog.info(TAG, "Address ${address.hostName}(${address.hostAddress}) During:$timeSec Speed: $speed")
            speed.toLong()
        } catch (error: Throwable) {
            // Network errors, timeouts and cancellation all give -1.
            KLog.info(TAG, "Response Error! $error")
            -1
        } finally {
           currentCall = null;
           StreamCloser.closeQuietly(body);
        }
    }
}
