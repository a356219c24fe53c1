// Plain stand-in for the game server's account funcs (Login, FastReg, FastLogin, PlayerInfo,
// EmailChangePwd): accounts kept in memory; an account whose pid is in `removed` answers 510, and
// one that paid for ad removal (PayFuncs) answers is_ad 1.
package gameserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginFuncs {
    /** Pids of removed accounts: their Login, FastLogin and PlayerInfo answer status 510. */
    public static final Set<String> removed = ConcurrentHashMap.newKeySet();
    /** Accounts by username (guests) or "plat:id" (outside sign-ins). */
    static final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    private static int nextPid = 10000;

    private LoginFuncs() {
    }

    static void install(GameServer server) {
        server.addFunc("FastReg", request -> {
            String password = UUID.randomUUID().toString().substring(0, 8);
            Map<String, Object> account = create(request.param("plat_type"), null, null);
            account.put("password", password);
            accounts.put((String) account.get("username"), account);
            Map<String, Object> data = new HashMap<>();
            data.put("username", account.get("username"));
            data.put("password", password);
            return data;
        });
        server.addFunc("Login", request -> {
            Map<String, Object> account = accounts.get(request.param("username"));
            if (account == null || !account.get("password").equals(request.param("password"))) {
                throw new GameServer.Failure(401, "Wrong username or password.");
            }
            return user(account);
        });
        server.addFunc("FastLogin", request -> {
            String key = request.param("plat_type") + ":" + request.param("g_id");
            Map<String, Object> account = accounts.get(key);
            if (account == null) {
                account = create(request.param("plat_type"), request.param("g_id"), request.param("g_token"));
                accounts.put(key, account);
            }
            return user(account);
        });
        server.addFunc("PlayerInfo", request -> {
            Map<String, Object> account = byPid(request.param("pid"));
            if (account == null) {
                throw new GameServer.Failure(404, "No such player.");
            }
            return user(account);
        });
        server.addFunc("EmailChangePwd", request -> "{\"status\":200,\"msg\":\"A mail to reset the password was sent to "
                + request.param("email") + ".\",\"data\":{}}");
    }

    private static synchronized Map<String, Object> create(String plat, String uid, String token) {
        String pid = String.valueOf(++nextPid);
        Map<String, Object> account = new HashMap<>();
        account.put("pid", pid);
        account.put("username", "guest" + pid);
        account.put("nickname", "guest" + pid);
        account.put("uid", uid == null ? pid : uid);
        account.put("plat", Integer.parseInt(plat));
        account.put("token", token == null ? UUID.randomUUID().toString() : token);
        account.put("is_ad", 0);
        return account;
    }

    /** The account of that pid, or null. */
    static Map<String, Object> byPid(String pid) {
        for (Map<String, Object> account : accounts.values()) {
            if (account.get("pid").equals(pid)) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, Object> user(Map<String, Object> account) {
        if (removed.contains(account.get("pid"))) {
            throw new GameServer.Failure(510, "The account was removed.");
        }
        Map<String, Object> data = new HashMap<>(account);
        data.remove("password");
        return data;
    }
}
