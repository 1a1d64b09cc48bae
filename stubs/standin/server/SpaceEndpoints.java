/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the co-working spaces service the app reads with "Domain-Name: space_api" (no domain
 * is registered for it, so its GETs reach the app's own server): GET areas (the cities that have
 * spaces, by province), GET city/spaces?cityId= (a city's spaces) and GET spaces/detail?spaceId=
 * (a space, its prices and how to get there). The answer is {"data": ...} (SpaceBase); field names
 * follow SpaceCityBean, SpacesBean and SpacesDetailBean. A test or the start adds spaces with
 * addSpace(...).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SpaceEndpoints implements EndpointModule {

    /** A co-working space in a city of a province, with its prices and the metro lines near it. */
    public static final class Space {
        public final String id;
        public final String province;
        public final String city;
        public final String cnName;
        public final String enName;
        public String cnAddress;
        public String enAddress;
        public String desc;
        public String picture;
        public String spacePrice;
        public String stationPrice;
        public String fullViewLink;
        /** Metro lines near it: {line number, station, exit, the line's colour "#RRGGBB"}. */
        public final List<String[]> metro = new ArrayList<>();

        Space(String id, String province, String city, String cnName, String enName) {
            this.id = id;
            this.province = province;
            this.city = city;
            this.cnName = cnName;
            this.enName = enName;
        }
    }

    private static final Map<Store, List<Space>> SPACES = new WeakHashMap<>();

    public static Space addSpace(Store store, String province, String city, String cnName, String enName) {
        synchronized (store) {
            List<Space> spaces = spaces(store);
            Space s = new Space("sp" + (spaces.size() + 1), province, city, cnName, enName);
            spaces.add(s);
            return s;
        }
    }

    private static List<Space> spaces(Store store) {
        synchronized (SPACES) {
            return SPACES.computeIfAbsent(store, k -> new ArrayList<>());
        }
    }

    private Store store;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        routes.raw("/areas", this::areas);
        routes.raw("/city/spaces", this::citySpaces);
        routes.raw("/spaces/detail", this::detail);
    }

    /** -> [{areaSimpleDtoList: [{id, cnName, enName}]}]: one entry a province, its cities with spaces in the order added. */
    private void areas(HttpExchange exchange) throws IOException {
        Map<String, Map<String, Object>> provinces = new LinkedHashMap<>();
        synchronized (store) {
            for (Space s : spaces(store)) {
                Map<String, Object> cities = provinces.computeIfAbsent(s.province, k -> new LinkedHashMap<>());
                cities.putIfAbsent(s.city, Json.obj("id", s.city, "cnName", s.city, "enName", s.city));
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> cities : provinces.values()) {
            data.add(Json.obj("areaSimpleDtoList", new ArrayList<>(cities.values())));
        }
        send(exchange, data);
    }

    /** ?cityId= -> [{id, cnName, enName, cnAddress, enAddress, descPicture}]. */
    private void citySpaces(HttpExchange exchange) throws IOException {
        String city = ServicesEndpoints.query(exchange.getRequestURI().getRawQuery()).get("cityId");
        List<Object> data = new ArrayList<>();
        synchronized (store) {
            for (Space s : spaces(store)) {
                if (s.city.equals(city)) {
                    data.add(Json.obj("id", s.id, "cnName", s.cnName, "enName", s.enName,
                            "cnAddress", s.cnAddress, "enAddress", s.enAddress, "descPicture", s.picture));
                }
            }
        }
        send(exchange, data);
    }

    /** ?spaceId= -> {space, spaceTrafficList}; data is null for an unknown space. */
    private void detail(HttpExchange exchange) throws IOException {
        String id = ServicesEndpoints.query(exchange.getRequestURI().getRawQuery()).get("spaceId");
        Object data = null;
        synchronized (store) {
            for (Space s : spaces(store)) {
                if (s.id.equals(id)) {
                    List<Object> traffic = new ArrayList<>();
                    for (String[] m : s.metro) {
                        traffic.add(Json.obj("trafficType", 1, "lineNumber", m[0], "cnMetroStation", m[1],
                                "enMetroStation", m[1], "cnMetroExit", m[2], "metroExit", m[2], "lineRgbValue", m[3]));
                    }
                    data = Json.obj("space", Json.obj("cnName", s.cnName, "enName", s.enName,
                            "cnAddress", s.cnAddress, "enAddress", s.enAddress, "cnDesc", s.desc, "enDesc", s.desc,
                            "descPicture", s.picture, "spacePrice", s.spacePrice, "openStationPrice", s.stationPrice,
                            "supportFullView", s.fullViewLink == null ? 0 : 1, "fullViewLink", s.fullViewLink),
                            "spaceTrafficList", traffic);
                }
            }
        }
        send(exchange, data);
    }

    private static void send(HttpExchange exchange, Object data) throws IOException {
        ApiServer.log("space_api GET " + exchange.getRequestURI().getPath() + " -> " + (data == null ? "none" : "ok"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", data);
        ApiServer.sendBytes(exchange, 200, "application/json; charset=utf-8",
                ApiServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }
}
