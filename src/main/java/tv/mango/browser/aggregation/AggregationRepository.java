/*
 * Eager singleton repository for the aggregation API. It gives BaseRepository the same host for
 * the developer and product environments and AggregationApi as the interface type. createApi then
 * calls the inherited api field and subscribes the request on the RxJava io scheduler, so callers
 * only choose where results are observed.
 */
package tv.mango.browser.aggregation;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import tv.mango.basesdk.kpi.basedatarepository.BaseRepository;
import tv.mango.basesdk.kpi.basedatarepository.EnvHost;
import tv.mango.browser.entity.FreshVideoMetaModel;

public class AggregationRepository extends BaseRepository<AggregationApi> {

    /**
     * The constructor is private, so INSTANCE, created when the class loads, is the only instance.
     */
    private AggregationRepository() {

    }

    private static AggregationRepository INSTANCE = new AggregationRepository();

    public static AggregationRepository getInstance() {
        return INSTANCE;
    }

    @Override
    protected
    @NotNull
    EnvHost getEnvHost() {
        return new EnvHost() {
            @Override
            public
            @NotNull
            String developerHost() {
                return "https://api.service.example";
            }

            @Override
            public
            @NotNull
            String productHost() {
                return "https://api.service.example";
            }
        };
    }

    @Override
    protected
    @NotNull
    Class<AggregationApi> getApiType() {
        return AggregationApi.class;
    }

    public Observable<FreshVideoMetaModel> createApi(String url) {
        return api.parseAudios(url).subscribeOn(Schedulers.io());
    }

}
