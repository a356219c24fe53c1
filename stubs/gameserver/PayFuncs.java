// Plain stand-in for the game server's pay funcs: PlaceOrderNew places an order, Pay records its
// purchase, Props its delivery (either keeps an ad removal, is_ad 1, on the player's account), and
// QueryOrder (the restore look-up) finds the order of a purchase by its token, or else the player's
// latest order not yet paid, with the store's state of the purchase.
package gameserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PayFuncs {
    /** Orders by order_id. */
    static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();

    private PayFuncs() {
    }

    static void install(GameServer server) {
        server.addFunc("PlaceOrderNew", request -> {
            synchronized (orders) {
                Map<String, Object> order = order(request, "ZO" + (orders.size() + 1));
                order.put("product_id", request.param("goods_id"));
                return order;
            }
        });
        server.addFunc("Pay", request -> {
            synchronized (orders) {
                Map<String, Object> order = order(request, request.param("order_id"));
                order.put("purchase_token", request.param("purchase_token"));
                order.put("pay_type", request.param("pay_type"));
                order.put("paid", true);
                keepAdRemoval(request);
                return order;
            }
        });
        server.addFunc("Props", request -> {
            synchronized (orders) {
                Map<String, Object> order = order(request, request.param("order_id"));
                order.put("delivered", true);
                keepAdRemoval(request);
                return order;
            }
        });
        server.addFunc("QueryOrder", request -> {
            synchronized (orders) {
                Map<String, Object> found = null;
                for (Map<String, Object> order : orders.values()) {
                    if (request.param("purchase_token").equals(order.get("purchase_token"))) {
                        found = order;
                        break;
                    } else if (request.param("pid").equals(order.get("pid")) && !order.containsKey("purchase_token")) {
                        found = order;
                    }
                }
                if (found == null) {
                    throw new GameServer.Failure(404, "No order for the purchase.");
                }
                found.put("purchase_token", request.param("purchase_token"));
                Map<String, Object> data = new HashMap<>(found);
                data.put("pay_plat", request.param("pay_plat"));
                data.put("purchaseState", 0);
                data.put("consumptionState", found.containsKey("paid") ? 1 : 0);
                data.put("is_goods", found.containsKey("delivered") ? 1 : 0);
                return data;
            }
        });
    }

    /** An ad removal (is_ad 1) stays with the paying player's account. */
    private static void keepAdRemoval(GameServer.Request request) {
        if (!"1".equals(request.param("is_ad"))) {
            return;
        }
        Map<String, Object> account = LoginFuncs.byPid(request.param("pid"));
        if (account != null) {
            account.put("is_ad", 1);
        }
    }

    /** The stored order of that id, made from what the request says when the server has none. */
    private static Map<String, Object> order(GameServer.Request request, String id) {
        return orders.computeIfAbsent(id, key -> {
            Map<String, Object> order = new HashMap<>();
            order.put("order_id", key);
            order.put("product_id", request.param("product_id"));
            order.put("pid", request.param("pid"));
            order.put("plat_type", request.param("plat_type"));
            return order;
        });
    }
}
