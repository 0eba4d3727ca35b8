/*
 * Tests the ad call through ApiInterface, built from ApiClient.getClient, against a MockWebServer
 * on a free local port. pointAtLocalServer points the static ApiClient.BaseUrl at that server
 * before any test runs. call queues one canned body and makes a blocking getGridAd request. The
 * tests check the form-encoded POST that is sent and how the JSON is mapped onto GridAdModel,
 * including fields the JSON leaves out.
 */
package com.garberia.zombiephoto.api;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The grid-ad server is an ad service and is not rebuilt: a local MockWebServer stands in for it.
 */
public class ApiClientTest {
    private static final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void pointAtLocalServer() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The path ends in a slash, so the relative endpoint name is appended to it.
        ApiClient.BaseUrl = server.url("/api/ApiFile/").toString();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    private GridAdModel call(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        // execute blocks until the answer arrives, and body gives the parsed model. Each call uses
        // up one queued response.
        return ApiClient.getClient().create(ApiInterface.class).getGridAd("tok en", "app-7").execute().body();
    }

    @Test
    public void postsTokenAndAppIdAndParsesEntries() throws Exception {
        // The body uses unquoted keys and single quotes, so it only parses with lenient JSON
        // reading. The second entry has no Image or AppUrl.
        GridAdModel model = call("{success: 1, categoryData: [{grid_Id: '4', Image: 'a.png', Name: 'A', AppUrl: 'market://a'},"
                + " {grid_Id: '5', Name: 'B'}]}");
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api/ApiFile/getGridBannderAddApi", request.getPath());
        // Form encoding turns the token's space into %20, and the fields come in the order token,
        // then app_Id.
        assertEquals("token=tok%20en&app_Id=app-7", request.getBody().readUtf8());

        assertEquals(1, model.getSuccess());
        List<GridAdModel.CategoryData> entries = model.getCategorydata();
        assertEquals(2, entries.size());
        assertEquals("4", entries.get(0).getGrid_Id());
        assertEquals("a.png", entries.get(0).getImage());
        assertEquals("A", entries.get(0).getName());
        assertEquals("market://a", entries.get(0).getAppUrl());
        assertNull(entries.get(1).getImage());
    }

    @Test
    public void answerWithoutCategoryDataGivesNullList() throws Exception {
        GridAdModel model = call("{\"success\": 0}");
        // The server is shared by all the tests, so the request is taken off its queue here.
        // Otherwise a later takeRequest would receive it.
        server.takeRequest();
        assertEquals(0, model.getSuccess());
        assertNull(model.getCategorydata());
    }
}
