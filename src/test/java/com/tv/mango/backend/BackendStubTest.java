package com.tv.mango.backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The home list reaches the app's fixed hosts, http and https, through the proxy settings alone. */
public class BackendStubTest {

    @Test
    public void servesHomeWebsitesOnTheAppHosts() throws Exception {
        BackendStub.start();
        OkHttpClient client = new OkHttpClient();
        for (String host : new String[]{"http://test-api.example", "https://prod-api.example"}) {
            Request request = new Request.Builder().url(host + "/mango-aggregation/website/listHomePageWebsites").build();
            try (Response response = client.newCall(request).execute()) {
                JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                assertEquals(0, body.get("code").getAsInt());
                assertEquals("Video", body.getAsJsonArray("data").get(0).getAsJsonObject()
                        .getAsJsonObject("category").get("name").getAsString());
            }
        }
    }
}
