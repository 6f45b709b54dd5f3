/*
 * Tests the base SDK's network, image and broadcast services under Robolectric with native
 * graphics. TestRepository gives BaseRepository the hosts in the static hosts field, so a test can
 * point it at MockWebServer instances; EnvSetting then decides between developer and product host.
 * Other tests cover the download OkHttpClient and IImageService taken from ServiceManager, and a
 * Java serialization round trip of GroupUrlInfo. The last test checks that connectivity broadcasts
 * reach a Sly subscriber as NetworkAvailableTask, then NetworkUnavailableTask.
 */
package tv.mango.basesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import tv.athena.core.service.ServiceManager;
import tv.athena.core.sly.MessageDispatcher;
import tv.athena.core.sly.Sly;
import tv.mango.basesdk.api.model.GroupUrlInfo;
import tv.mango.basesdk.api.model.HomePageUrlsModel;
import tv.mango.basesdk.api.receiver.NetworkChangeReceiver;
import tv.mango.basesdk.kpi.IImageService;
import tv.mango.basesdk.kpi.IOkHttpClientMgrService;
import tv.mango.basesdk.kpi.basedatarepository.BaseRepository;
import tv.mango.basesdk.kpi.basedatarepository.EnvHost;
import tv.mango.basesdk.kpi.envsetting.EnvSetting;
import tv.mango.basesdk.kpi.httprepository.NormalApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseSdkTest {
    /**
     * Read through getEnvHost, so it must be set before a TestRepository makes calls.
     */
    static EnvHost hosts;

    static class TestRepository extends BaseRepository<NormalApi> {
        @Override
        protected EnvHost getEnvHost() {
            return hosts;
        }

        @Override
        protected Class<NormalApi> getApiType() {
            return NormalApi.class;
        }

        HomePageUrlsModel homeWebsites() {
            // blockingFirst makes the call synchronous and returns the first emitted model.
            return api.getHomeWebsitesList().blockingFirst();
        }
    }

    @Test
    public void repositorySwitchesHostAndClientsServeByType() throws Exception {
        MockWebServer dev = new MockWebServer();
        MockWebServer prod = new MockWebServer();
        hosts = new EnvHost() {
            public String developerHost() {
                return dev.url("/").toString();
            }

            public String productHost() {
                return prod.url("/").toString();
            }
        };
        // Both hosts get the same JSON body; the third response, plain text, is for the download
        // client.
        String body = "{\"code\":0,\"message\":\"ok\",\"data\":[]}";
        prod.enqueue(new MockResponse().setBody(body));
        dev.enqueue(new MockResponse().setBody(body));
        dev.enqueue(new MockResponse().setBody("file"));

        // A release build talks to the product host, which is not blocked.
        assertFalse(EnvSetting.Companion.isProductBlocked());
        TestRepository repository = new TestRepository();
        // Only the product host has been given this response so far, so "ok" shows that host was
        // used; takeRequest on prod then returns that call.
        assertEquals("ok", repository.homeWebsites().message);
        RecordedRequest apiRequest = prod.takeRequest();
        // API requests carry a compAppid header and a non-empty hdid header.
        assertEquals("mango-android", apiRequest.getHeader("compAppid"));
        assertTrue(!apiRequest.getHeader("hdid").isEmpty());

        // Saving Developer sends the same repository's next call to the dev server, with no new
        // repository.
        EnvSetting.Companion.saveEnvSetting(EnvSetting.Developer);
        repository.homeWebsites();
        assertEquals("/mango-aggregation/website/listHomePageWebsites", dev.takeRequest().getPath());

        // The download client carries no API headers.
        OkHttpClient downloads = ServiceManager.getService(IOkHttpClientMgrService.class).getOkHttpClient(5);
        assertEquals("file", downloads.newCall(new Request.Builder().url(dev.url("/f")).build()).execute().body().string());
        assertNull(dev.takeRequest().getHeader("compAppid"));
    }

    @Test
    public void downloadClientMeasuresTheHostsItFetchedFrom() throws Exception {
        MockWebServer server = new MockWebServer();
        // Three responses are queued: two for the calls below and one for the request the client's
        // background measuring makes to the same path.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("file"));
        }
        OkHttpClient downloads = ServiceManager.getService(IOkHttpClientMgrService.class).getOkHttpClient(5);
        Request request = new Request.Builder().url(server.url("/f")).build();
        downloads.newCall(request).execute().close();
        // A new connection looks the host up again, and its address is measured in the background.
        downloads.connectionPool().evictAll();
        downloads.newCall(request).execute().close();
        // Waits up to ten seconds for each of the three requests, the background one included.
        for (int i = 0; i < 3; i++) {
            assertEquals("/f", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        }
    }

    @Test
    public void aGroupWithItsCategorySerializes() throws Exception {
        GroupUrlInfo group = new GroupUrlInfo();
        group.category = new GroupUrlInfo.CategoryBean();
        group.category.name = "Video";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Throws NotSerializableException if GroupUrlInfo or its CategoryBean is not Serializable.
        new ObjectOutputStream(bytes).writeObject(group);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Video", ((GroupUrlInfo) copy).category.name);
    }

    @Test
    public void imageServiceLoadsIntoImageView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 4 by 4 bitmap encoded as PNG, which needs native graphics mode, becomes the
        // server's response.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        IImageService images = ServiceManager.getService(IImageService.class);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Laying the view out gives the loader a 4 by 4 target size.
        view.layout(0, 0, 4, 4);

        assertNotNull(images.loadUrl(server.url("/a.png").toString(), view, 0));
        // Polls up to 100 times, draining the looper and sleeping 50 ms each time, about five
        // seconds.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);

        // No url: the placeholder shows and no request starts.
        ImageView placeholder = new ImageView(RuntimeEnvironment.getApplication());
        // A null url returns null and shows the placeholder resource at once.
        assertNull(images.loadUrl(null, placeholder, android.R.drawable.ic_delete));
        assertNotNull(placeholder.getDrawable());
    }

    @Test
    public void networkChangeReceiverPostsToSubscribers() {
        Application context = RuntimeEnvironment.getApplication();
        NetworkEvents events = new NetworkEvents();
        Sly.subscribe(events);
        // Sent with Robolectric's default active network, so the receiver posts
        // NetworkAvailableTask.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // With no active network, the second broadcast must post NetworkUnavailableTask.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Sly.unSubscribe(events);

        assertEquals(2, events.received.size());
        assertTrue(events.received.get(0) instanceof NetworkChangeReceiver.NetworkAvailableTask);
        assertTrue(events.received.get(1) instanceof NetworkChangeReceiver.NetworkUnavailableTask);
    }
}

/**
 * Subscriber whose received list the binder below fills.
 */
class NetworkEvents {
    final List<Object> received = new ArrayList<>();
}

/**
 * Binder that registers the two network task classes and adds each posted object to received in
 * the order it is delivered.
 */
class NetworkEvents$$SlyBinder implements MessageDispatcher.SlyBinder {
    private final NetworkEvents target;

    NetworkEvents$$SlyBinder(NetworkEvents target, MessageDispatcher dispatcher) {
        this.target = target;
    }

    @Override
    public ArrayList<MessageDispatcher.MessageEntry> messages() {
        return new ArrayList<>(Arrays.asList(
                new MessageDispatcher.MessageEntry(NetworkChangeReceiver.NetworkAvailableTask.class, true, false, 0L),
                new MessageDispatcher.MessageEntry(NetworkChangeReceiver.NetworkUnavailableTask.class, true, false, 0L)));
    }

    @Override
    public void handlerMessage(Message message) {
        target.received.add(message.obj);
    }
}
