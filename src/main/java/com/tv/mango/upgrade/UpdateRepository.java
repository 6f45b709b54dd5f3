/*
 * Provides the updater's network calls as Observables. The JSON API from BaseRepository's getApi
 * serves the version check and the version list. A second Retrofit instance with a SimpleXML
 * converter and the API-type OkHttpClient serves the update XML.
 */
package com.tv.mango.upgrade;

import android.os.Build;

import java.util.UUID;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import tv.athena.platform.BaseApplication;
import tv.mango.basesdk.api.BasicConfig;
import tv.mango.basesdk.api.util.json.JsonParser;
import tv.mango.basesdk.http.HttpClientHolder;
import tv.mango.basesdk.kpi.basedatarepository.BaseRepository;
import tv.mango.basesdk.kpi.basedatarepository.EnvHost;
import tv.mango.basesdk.kpi.httprepository.MangoEnvHost;

/**
 * UpdateService on the app's API host (JSON); the update XML, a full URL on the CDN, goes through
 * a SimpleXML converter of its own.
 */
public class UpdateRepository extends BaseRepository<UpdateService> {

  /**
   * Built on the first getInstance, through LazyValue's create.
   */
  private static final LazyValue<UpdateRepository> INSTANCE = new LazyValue<UpdateRepository>() {
    @Override
    protected UpdateRepository create() {
      return new UpdateRepository();
    }
  };

  private final UpdateService xmlApi;

  public static UpdateRepository getInstance() {
    return INSTANCE.get();
  }

  private UpdateRepository() {
    // Retrofit.Builder needs a base URL, so the product host is set here even though
    // fetchUpdateXml is handed its own URL.
    xmlApi = new Retrofit.Builder()
        .baseUrl(getEnvHost().productHost())
        .client(HttpClientHolder.getIns().getOkHttpClient(HttpClientHolder.TYPE_API))
        .addConverterFactory(SimpleXmlConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(UpdateService.class);
  }

  @Override
  protected EnvHost getEnvHost() {
    return new MangoEnvHost();
  }

  @Override
  protected Class<UpdateService> getApiType() {
    return UpdateService.class;
  }

  /**
   * The newest version for this app and version; null parameters are left out.
   */
  public Observable<UpdateInfo> checkForUpdate(String version) {
    // Sends a fresh millisecond timestamp on each call, plus the OS release, brand and model from
    // Build.
    return getApi().checkForUpdate(productId(), version, String.valueOf(System.currentTimeMillis()),
        null, null, null, Build.VERSION.RELEASE, null, null, null, null, null, Build.BRAND, Build.MODEL);
  }

  public Observable<UpdateXmlInfo> fetchUpdateXml(String url) {
    return xmlApi.getUpdateXml(url);
  }

  /**
   * The force-update version list, as the JSON text that ForceUpdateImpl reads; "nounce" is a
   * one-time value.
   */
  public Observable<String> fetchSessionToken() {
    // A new timestamp and a random UUID go out on every call. JsonParser.toJson turns the reply
    // object back into JSON text.
    return getApi().getVersionList(String.valueOf(System.currentTimeMillis()), UUID.randomUUID().toString(), productId(), null)
        .map(JsonParser::toJson);
  }

  private static String productId() {
    // The application must be a BaseApplication, since it is cast without a check.
    return ((BaseApplication) BasicConfig.getInstance().getApplication()).getAppId();
  }
}
