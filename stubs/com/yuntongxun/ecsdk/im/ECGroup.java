// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk.im;

/** A group or discussion of the IM service. */
public class ECGroup {
    public enum Scope {TEMP, NORMAL}

    public enum Permission {NONE, NEED_AUTH, PRIVATE}

    private String groupId;
    private String name;
    private String owner;
    private String city;
    private Scope scope;
    private Permission permission;
    private boolean discuss;
    private String dateCreated;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCity() {
        return city;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public void setIsDiscuss(boolean discuss) {
        this.discuss = discuss;
    }

    public boolean isDiscuss() {
        return discuss;
    }

    /** When the service made the group, in milliseconds as text. */
    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}
