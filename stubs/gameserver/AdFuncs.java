// Plain stand-in for the game server's ad statistics func (AdLogUpload): each shown ad's report is kept.
package gameserver;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdFuncs {
    /** The AdLogUpload reports received, in order (each a map of what it was sent). */
    public static final List<Map<String, String>> impressions = new CopyOnWriteArrayList<>();

    private AdFuncs() {
    }

    static void install(GameServer server) {
        server.addFunc("AdLogUpload", request -> {
            impressions.add(Collections.unmodifiableMap(request.params));
            return new JsonObject();
        });
    }
}
