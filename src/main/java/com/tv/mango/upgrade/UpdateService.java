/*
 * Retrofit interface whose GET endpoints return RxJava Observables. The version-check endpoint
 * maps to UpdateInfo, the force-version list stays an untyped Object, and the XML fetch at a
 * caller-supplied URL maps to UpdateXmlInfo.
 */
package com.tv.mango.upgrade;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Update retrofit service
 */
public interface UpdateService {

    @GET("/check4update")
    Observable<UpdateInfo> checkForUpdate(
            @Query("pid") String pid,
            @Query("sv") String sv,
            @Query("t") String t,
            @Query("uinfo_mc") String uinfo_mc,
            @Query("uinfo_sp") String uinfo_sp,
            @Query("uinfo_ns") String uinfo_ns,
            @Query("uinfo_ov") String uinfo_ov,
            @Query("f") String f,
            @Query("uid") String uid,
            @Query("yid") String yid,
            @Query("n") String n,
            @Query("mcode") String mcode,
            @Query("uinfo_mb") String uinfo_mb,
            @Query("uinfo_mm") String uinfo_mm
    );

    /**
     * The sign argument is sent under the query key "nounce", and timestamp is sent under "time".
     */
    @GET(value = "/api/1/forceversion/getAll")
    Observable<Object> getVersionList(
            @Query("time") String timestamp,
            @Query("nounce") String sign,
            @Query("productId") String productId,
            @Query("user") String user
    );

    /**
     * 使用 Url 修饰完整的路径
     */
    @GET
    Observable<UpdateXmlInfo> getUpdateXml(
            @Url String url
    );

}
