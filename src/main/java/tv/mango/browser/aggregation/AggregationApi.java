/*
 * Retrofit interface with one GET call. It sends its urls string as a single query parameter and
 * emits the parsed FreshVideoMetaModel as an RxJava Observable.
 */
package tv.mango.browser.aggregation;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.mango.browser.entity.FreshVideoMetaModel;

public interface AggregationApi {
    @GET("mango-aggregation/transformAudio/parseAudios")
    Observable<FreshVideoMetaModel> parseAudios(@Query("urls") String urls);
}
