package com.jalnovia.banbanapp.custom.treeview;

/**
 * A person in an organisation tree: node id, parent id, organisation name and the person's name,
 * user id, phone and photo.
 */
public class Node {
    private int id;
    private int pId;
    private String name;
    private String userName;
    private int userId;
    private String phone;
    private String photoUrl;

    public Node(int id, int pId, String name, String userName) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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
}
