/*
 * Eagerly created singleton that supplies BaseRepository with the WebJsApi type and a pair of
 * hosts. It exposes listWebJs with the request moved onto the IO scheduler.
 */
package tv.mango.videojs.webjs;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import tv.mango.basesdk.kpi.basedatarepository.BaseRepository;
import tv.mango.basesdk.kpi.basedatarepository.EnvHost;
import tv.mango.videojs.bean.WebJsListModel;

public class WebJsRepository extends BaseRepository<WebJsApi> {
    private static WebJsRepository instance = new WebJsRepository();


    private WebJsRepository() {
    }

    public static WebJsRepository getInstance() {
        return instance;
    }

    @NotNull
    @Override
    protected EnvHost getEnvHost() {
        // Returns a new anonymous EnvHost on each call, with fixed development and production base
        // URLs.
        return new EnvHost() {
            @NotNull
            @Override
            public String developerHost() {
                return "http://staging-host.example";
            }

            @NotNull
            @Override
            public String productHost() {
                return "https://production-host.example";
            }
        };
    }

    @NotNull
    @Override
    protected Class<WebJsApi> getApiType() {
        return WebJsApi.class;
    }


    public Observable<WebJsListModel> listWebJs() {
        // subscribeOn moves the network call off the caller's thread. Results arrive on an IO
        // thread unless the caller adds observeOn.
        return api.listWebJs().subscribeOn(Schedulers.io());
    }


}
