/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the meeting-room module's projects (centers): each company's projects, kept beside a
 * Store, and the project picker's list of them grouped by province, city and area, or, asked with
 * the phone's position, the projects nearest first. A test adds projects with addProject(store,
 * ...). Field names follow the beans the app parses the answer into (meetingroom ProjectInfosBean,
 * ProjectInfoBean).
 *
 * Codes: 0000 success; 8001 token missing or expired.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MeetingRoomEndpoints implements EndpointModule {

    /** A project (center) of a company, where it lies and its address. */
    public static final class Project {
        public final long id;
        public final String companyId;
        public String province;
        public String city;
        public String area;
        public String name;
        public String address;
        /** Where it lies; 0, 0 when unknown. */
        public double lat;
        public double lng;

        Project(long id, String companyId) {
            this.id = id;
            this.companyId = companyId;
        }
    }

    private static final Map<Store, List<Project>> PROJECTS = new WeakHashMap<>();

    private Store store;

    /** Adds a project to the company's list kept beside this store. */
    public static Project addProject(Store store, String companyId, String province, String city, String area,
                                     String name, String address) {
        synchronized (store) {
            // Projects are never removed, so the count gives each a fresh id.
            Project p = new Project(40001 + projects(store).size(), companyId);
            p.province = province;
            p.city = city;
            p.area = area;
            p.name = name;
            p.address = address;
            projects(store).add(p);
            return p;
        }
    }

    /** The company's projects in the order they were added. */
    public static List<Project> projects(Store store, String companyId) {
        synchronized (store) {
            List<Project> list = new ArrayList<>();
            for (Project p : projects(store)) {
                if (p.companyId.equals(companyId)) {
                    list.add(p);
                }
            }
            return list;
        }
    }

    private static List<Project> projects(Store store) {
        synchronized (PROJECTS) {
            List<Project> list = PROJECTS.get(store);
            if (list == null) {
                list = new ArrayList<>();
                PROJECTS.put(store, list);
            }
            return list;
        }
    }

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        routes.api("project/findProjectAndAreaInfo", this::findProjectAndAreaInfo);
    }

    /**
     * {} -> ProjectInfosBean {resultMap:[{province, citys:[{areas:[{projectInfos:[{projectId,
     * projectName, addressDetail}]}]}]}]}: the projects of the company the caller works in.
     */
    private Reply findProjectAndAreaInfo(ApiCall call) {
        call.requireUser();
        Store.Session s = call.session();
        if (call.obj().has("lat")) {
            return nearestProjects(call, s);
        }
        Map<String, Map<String, Map<String, List<Object>>>> tree = new LinkedHashMap<>();
        for (Project p : s.companyId == null ? new ArrayList<Project>() : projects(store, s.companyId)) {
            tree.computeIfAbsent(p.province, k -> new LinkedHashMap<>())
                    .computeIfAbsent(p.city, k -> new LinkedHashMap<>())
                    .computeIfAbsent(p.area, k -> new ArrayList<>())
                    .add(Json.obj("projectId", p.id, "projectName", p.name, "addressDetail", p.address));
        }
        List<Object> resultMap = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, List<Object>>>> province : tree.entrySet()) {
            List<Object> citys = new ArrayList<>();
            for (Map<String, List<Object>> city : province.getValue().values()) {
                List<Object> areas = new ArrayList<>();
                for (List<Object> projectInfos : city.values()) {
                    areas.add(Json.obj("projectInfos", projectInfos));
                }
                citys.add(Json.obj("areas", areas));
            }
            resultMap.add(Json.obj("province", province.getKey(), "citys", citys));
        }
        return Reply.ok(Json.obj("resultMap", resultMap));
    }

    /**
     * {lat, lng} ("" when unknown) -> ProjectInfoBean {resultMap:[{projectId, projectName,
     * addressDetail}]}: the company's projects, the nearest first when the position and theirs are
     * known.
     */
    private Reply nearestProjects(ApiCall call, Store.Session s) {
        List<Project> list = s.companyId == null ? new ArrayList<Project>() : projects(store, s.companyId);
        double lat = coordinate(call.str("lat"));
        double lng = coordinate(call.str("lng"));
        if (lat != 0 || lng != 0) {
            list.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        }
        List<Object> resultMap = new ArrayList<>();
        for (Project p : list) {
            resultMap.add(Json.obj("projectId", p.id, "projectName", p.name, "addressDetail", p.address));
        }
        return Reply.ok(Json.obj("resultMap", resultMap));
    }

    private static double coordinate(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Projects whose place is unknown come last. */
    private static double distance(Project p, double lat, double lng) {
        if (p.lat == 0 && p.lng == 0) {
            return Double.MAX_VALUE;
        }
        return Math.hypot(p.lat - lat, (p.lng - lng) * Math.cos(Math.toRadians(lat)));
    }
}
