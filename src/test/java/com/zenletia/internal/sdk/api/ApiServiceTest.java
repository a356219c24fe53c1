package com.zenletia.internal.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.api.AdProvider;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.login.bean.UserInfo;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import gameserver.ApiFuncs;
import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;

/** The open-platform API from MainApp's start, against the game-server stand-in. */
@RunWith(SdkTestRunner.class)
public class ApiServiceTest {
    private AdProvider api;

    /** How a call ended. */
    private static final class Result implements HttpCallback {
        HttpSuccess success;
        HttpFailure failure;

        @Override
        public void onSuccess(HttpRequest request, HttpSuccess success) {
            this.success = success;
        }

        @Override
        public void onFailure(HttpRequest request, HttpFailure failure) {
            this.failure = failure;
        }
    }

    private static Result call(Consumer<HttpCallback> call) {
        Result result = new Result();
        call.accept(result);
        TestServer.await(() -> result.success != null || result.failure != null);
        return result;
    }

    private static int rewardCount(Result result) {
        assertNotNull(result.success);
        return result.success.jsonData.getChild("rewards").size();
    }

    @Before
    public void setUp() {
        api = AdProvider.getInstance();
    }

    @After
    public void serverUp() throws Exception {
        TestServer.get().down = false;
    }

    @Test
    public void rewardListComesFromTheServer() throws Exception {
        Result result = call(api::loadAd);
        assertNull(result.success.failure);
        assertEquals("1", result.success.jsonData.getChild("version").asString());
        assertEquals(2, rewardCount(result));
    }

    @Test
    public void rewardListFallsBackToTheCacheElseTheAsset() throws Exception {
        GameServer server = TestServer.get();
        server.down = true;
        Result fromAsset = call(api::loadAd);
        assertEquals(Integer.valueOf(500), fromAsset.success.failure.code);
        assertEquals(1, rewardCount(fromAsset));
        server.down = false;
        assertEquals(2, rewardCount(call(api::loadAd)));
        server.down = true;
        Result fromCache = call(api::loadAd);
        assertNotNull(fromCache.success.failure);
        assertEquals(2, rewardCount(fromCache));
    }

    @Test
    public void uploadRewardReportsTheRow() {
        Result result = call(callback -> api.loadAdWithId("2", callback));
        assertEquals("2", result.success.jsonData.getChild("reward_row_id").asString());
        assertEquals("2", ApiFuncs.rewardRows.get(ApiFuncs.rewardRows.size() - 1));
    }

    @Test
    public void gameEventWaitsForThePublicIpAndSendsThePlayer() {
        TestServer.await(() -> LoginManager.getInstance().isLoggedIn());
        UserInfo user = LoginManager.getInstance().getUserInfo();
        assertNotNull(call(callback -> api.loadAdWithParams("level_up", "5", "1", callback)).success);
        Map<String, String> event = ApiFuncs.events.get(ApiFuncs.events.size() - 1);
        assertEquals("level_up", event.get("event_name"));
        assertEquals(user.getPid(), event.get("pid"));
        assertEquals(String.valueOf(user.getPlat()), event.get("plat_type"));
        assertEquals("127.0.0.1", event.get("gaid"));
    }

    @Test
    public void serverTimeAndDeviceTime() throws Exception {
        GameServer server = TestServer.get();
        server.addPage("/time.php", request -> "{\"time\": 1000000000}");
        int before = server.received.size();
        try {
            JsonNode time = call(api::onEvent).success.jsonData;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            assertEquals(sdf.format(new Date(1000000000000L)), time.getChild("serverTime").asString());
            long client = sdf.parse(time.getChild("clientTime").asString()).getTime();
            assertTrue(Math.abs(client - System.currentTimeMillis()) < 5000);
            assertEquals(TimeZone.getDefault().getID(), time.getChild("id").asString());
            assertNotNull(time.getChild("displayName").asString());
            List<GameServer.Request> sent = new ArrayList<>(server.received);
            assertTrue(sent.subList(before, sent.size()).stream().anyMatch(r -> r.path.equals("/time.php")));
        } finally {
            server.addPage("/time.php", request -> "{\"time\": " + System.currentTimeMillis() / 1000 + "}");
        }
    }

    @Test
    public void failingRequestsReachOnFailure() throws Exception {
        TestServer.await(() -> ApiVersion.getInstance().getPublicIp() != null);
        TestServer.get().down = true;
        assertEquals(Integer.valueOf(500), call(callback -> api.loadAdWithId("2", callback)).failure.code);
        assertNotNull(call(callback -> api.loadAdWithParams("e", "1", "1", callback)).failure);
        assertNotNull(call(api::onEvent).failure);
    }
}
