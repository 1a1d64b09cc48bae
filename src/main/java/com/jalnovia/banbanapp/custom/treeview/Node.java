package com.jalnovia.banbanapp.custom.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * A person or department in an organisation tree: node id, parent id, organisation name and the
 * person's name, user id, phone and photo, with its place in the tree (parent, children, level)
 * and its row state (expanded, selected, clicked, icon).
 */
public class Node implements java.io.Serializable {
    private int id;
    private int pId;
    private String name;
    private String userName;
    private int userId;
    private String phone;
    private String photoUrl;
    private String jobName;
    private String companyId;
    private int orgId;
    private boolean select;
    private boolean expand;
    private boolean click;
    private int icon = -1;
    private Node parent;
    private List<Node> children = new ArrayList<>();
    /** A party's call state in a meeting ("phone" for a phone-book entry). */
    private String state;
    /** Whether the party is muted in a meeting. */
    private boolean JY;
    /** The row kind a member list shows it as. */
    private int itemType;
    /** Whether every member under this department is picked. */
    private boolean allSelect;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isJY() {
        return JY;
    }

    public void setJY(boolean JY) {
        this.JY = JY;
    }

    public int getItemType() {
        return itemType;
    }

    public void setType(int type) {
        this.itemType = type;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    /** A node filled by its setters. */
    public Node() {
    }

    public Node(int id, int pId, String name, String userName) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.userName = userName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /** Shown when its parent is expanded; a collapsed parent hides its whole subtree. */
    public boolean isParentExpand() {
        return parent != null && parent.isExpand();
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    /** Collapsing a node collapses its children too, so reopening it shows one level only. */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    /** Depth in the tree: 0 for a root. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
