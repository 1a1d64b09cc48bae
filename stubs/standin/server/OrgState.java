/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the organisation state kept beside a Store: each company's departments (a tree under
 * the company root, parent id 0) and the company members placed in each. OrgEndpoints answers from
 * it; a test may build a tree with addDepartment and department.memberIds.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class OrgState {

    private static final Map<Store, OrgState> STATES = new WeakHashMap<>();

    /** The organisation state kept beside this store (made on first use). */
    public static OrgState of(Store store) {
        synchronized (STATES) {
            OrgState s = STATES.get(store);
            if (s == null) {
                s = new OrgState();
                STATES.put(store, s);
            }
            return s;
        }
    }

    public static final class Department {
        public final long id;
        public final String companyId;
        public String name;
        /** 0 for a department at the top of the company. */
        public final long parentId;
        public final int creatorId;
        /** The users placed in it, in the order they were placed. */
        public final Set<Integer> memberIds = new LinkedHashSet<>();

        Department(long id, String companyId, String name, long parentId, int creatorId) {
            this.id = id;
            this.companyId = companyId;
            this.name = name;
            this.parentId = parentId;
            this.creatorId = creatorId;
        }
    }

    private final List<Department> departments = new ArrayList<>();
    private long nextDepartmentId = 30001;

    private OrgState() {
    }

    public synchronized Department addDepartment(String companyId, String name, long parentId, int creatorId) {
        Department d = new Department(nextDepartmentId++, companyId, name, parentId, creatorId);
        departments.add(d);
        return d;
    }

    public synchronized Department department(long id) {
        for (Department d : departments) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** The company's departments in the order they were made. */
    public synchronized List<Department> departments(String companyId) {
        List<Department> list = new ArrayList<>();
        for (Department d : departments) {
            if (d.companyId.equals(companyId)) {
                list.add(d);
            }
        }
        return list;
    }

    /** The company's departments directly under parentId (0: the top level). */
    public synchronized List<Department> children(String companyId, long parentId) {
        List<Department> list = new ArrayList<>();
        for (Department d : departments(companyId)) {
            if (d.parentId == parentId) {
                list.add(d);
            }
        }
        return list;
    }

    /** The departments of the company the user is placed in. */
    public synchronized List<Department> departmentsOf(String companyId, int userId) {
        List<Department> list = new ArrayList<>();
        for (Department d : departments(companyId)) {
            if (d.memberIds.contains(userId)) {
                list.add(d);
            }
        }
        return list;
    }

    /** Removes the department and every department under it. */
    public synchronized void removeDepartment(Department d) {
        for (Department child : children(d.companyId, d.id)) {
            removeDepartment(child);
        }
        departments.remove(d);
    }
}
