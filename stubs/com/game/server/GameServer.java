// Stand-in for the game's server: the settings and goods of stubs/server.json, orders and their
// status (1 paid, 4 delivered), answered as {"code":200,"data":<AES>}, or code 404.
package com.game.server;

import com.sun.net.httpserver.HttpServer;
import com.xy.utils.AES;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

    public static final Map<String, Integer> orders = new ConcurrentHashMap<>();
    private static JSONObject data;
    private static HttpServer server;

    // Loads the data anew and forgets the orders.
    public static void start(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server.json")), "UTF-8"));
        orders.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.createContext("/", exchange -> {
                byte[] body = answer(exchange.getRequestURI().getPath().split("/")).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
    }

    // /platform, /goods/<id>, /order/<id>, /status/<orderSn>/<status>
    private static String answer(String[] path) {
        try {
            if (path[1].equals("platform")) {
                return ok(data.getJSONObject("platform"));
            }
            JSONObject goods = data.getJSONObject("goods").optJSONObject(path[2]);
            if (path[1].equals("goods") && goods != null) {
                return ok(goods);
            } else if (path[1].equals("order") && goods != null) {
                String orderSn = "SN" + (orders.size() + 1);
                orders.put(orderSn, 0);
                return ok(new JSONObject().put("orderSn", orderSn));
            } else if (path[1].equals("status") && orders.containsKey(path[2])) {
                orders.put(path[2], Integer.parseInt(path[3]));
                return "{\"code\":200}";
            }
        } catch (Exception e) {
            // an unknown or short path
        }
        return "{\"code\":404}";
    }

    private static String ok(JSONObject object) throws Exception {
        return new JSONObject().put("code", 200).put("data", AES.encode(object.toString())).toString();
    }
}
