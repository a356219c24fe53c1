package com.zenletia.sdk.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.base.util.EncodeUtils;
import com.zenletia.sdk.base.util.IoUtils;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

@RunWith(SdkTestRunner.class)
public class HttpApiManagerTest {

    private static HttpRequest request(String func) {
        return HttpApiManager.getInstance().newRequest().setUrl(SdkConstants.TIT_API_URL).post()
                .addQueryParam("func", func).addKeyPart(func);
    }

    @Test
    public void signedRequestAndEnvelope() throws Exception {
        GameServer server = TestServer.get();
        server.addFunc("Echo", r -> Collections.singletonMap("a", r.param("a")));
        server.addFunc("Refuse", r -> {
            throw new GameServer.Failure(403, "refused");
        });

        HttpSuccess success = (HttpSuccess) request("Echo").addQueryParam("a", "x").execute();
        assertEquals(200, success.status);
        assertEquals("x", success.jsonData.getChild("a").asString());

        Map<String, String> sent = null;
        for (GameServer.Request r : server.received) {
            sent = "x".equals(r.param("a")) ? new TreeMap<>(r.params) : sent;
        }
        String token = sent.remove("access_token");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sent.entrySet()) {
            sb.append(e.getKey()).append("=>").append(e.getValue()).append('&');
        }
        assertEquals(EncodeUtils.md5(sb.append(ApiVersion.getInstance().getSecret()).toString()), token);
        assertEquals("android", sent.get("os"));
        assertNotNull(sent.get("device_id"));

        HttpFailure failure = (HttpFailure) request("Refuse").execute();
        assertEquals(403, (int) failure.code);
        assertEquals("refused", failure.message);
    }

    @Test
    public void failureAnswersFromCacheElseAsset() throws Exception {
        GameServer server = TestServer.get();
        server.addFunc("Echo", r -> Collections.singletonMap("a", r.param("a")));
        HttpSuccess fresh = (HttpSuccess) request("Echo").addQueryParam("a", "y").setCacheEnabled(true).execute();
        server.down = true;
        try {
            HttpSuccess cached = (HttpSuccess) request("Echo").setCacheEnabled(true).execute();
            assertEquals(500, (int) cached.failure.code);
            assertEquals(fresh.rawText, cached.rawText);

            HttpSuccess asset = (HttpSuccess) request("Other").setCacheEnabled(true)
                    .setAssetName("zenletia/sdk.json").execute();
            String text = new IoUtils().readStream(RuntimeEnvironment.getApplication().getAssets().open("zenletia/sdk.json"));
            assertEquals(text, asset.rawText);
            assertTrue(request("None").setCacheEnabled(true).execute() instanceof HttpFailure);
        } finally {
            server.down = false;
        }
    }
}
