// Plain stand-in for the game server's open-platform funcs (Reward, UploadReward, GameEvent) and its
// time page: rewarded rows and game events kept in memory.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenletia.internal.sdk.base.SdkConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ApiFuncs {
    /** Reward row ids reported by UploadReward, in order. */
    public static final List<String> rewardRows = Collections.synchronizedList(new ArrayList<>());
    /** Game events sent by GameEvent, each with the player's pid, platform and ip. */
    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());

    private ApiFuncs() {
    }

    static void install(GameServer server) {
        // The reward list of the version asked for, the whole envelope in the SDK's encoding.
        server.addFunc("Reward", request -> {
            JsonArray rewards = new JsonArray();
            rewards.add(reward(1, "coins", 100));
            rewards.add(reward(2, "gems", 5));
            JsonObject data = new JsonObject();
            data.addProperty("version", request.param("reward_version"));
            data.add("rewards", rewards);
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", 200);
            envelope.addProperty("msg", "ok");
            envelope.add("data", data);
            return GameServer.encode(envelope.toString(), SdkConstants.getAKey(), SdkConstants.getBKey());
        });
        server.addFunc("UploadReward", request -> {
            rewardRows.add(request.param("reward_row_id"));
            return Collections.singletonMap("reward_row_id", request.param("reward_row_id"));
        });
        server.addFunc("GameEvent", request -> {
            events.add(request.params);
            return new JsonObject();
        });
        server.addPage("/time.php", request -> "{\"time\": " + System.currentTimeMillis() / 1000 + "}");
    }

    private static JsonObject reward(int id, String name, int count) {
        JsonObject reward = new JsonObject();
        reward.addProperty("id", id);
        reward.addProperty("name", name);
        reward.addProperty("count", count);
        return reward;
    }
}
