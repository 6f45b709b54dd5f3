/*
 * Contract for setting up the global OkHttpClient from a Context and fetching clients by integer
 * type.
 */
package tv.mango.basesdk.kpi

import android.content.Context
import okhttp3.OkHttpClient

interface IOkHttpClientMgrService {
    /**
     * 初始化全局OkHttpClient
     *
     * @param context
     */
    fun okHttpClientMgrInit(context: Context)

    /**
     * 获取OkHttpClient
     */
    fun getOkHttpClient(type: Int): OkHttpClient
}
