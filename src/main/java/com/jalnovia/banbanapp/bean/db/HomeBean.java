package com.jalnovia.banbanapp.bean.db;

/**
 * A shortcut of the home screen (table HOME_BEAN): its title, icon, the activity it opens and its
 * place; home marks the ones shown on the home screen.
 */
public class HomeBean {
    private Long id;
    private String name;
    private int icon;
    private boolean home;
    private String className;
    private int position;

    public HomeBean(Long id, String name, int icon, boolean home, String className, int position) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.home = home;
        this.className = className;
        this.position = position;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isHome() {
        return home;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public String getClassName() {
        return className;
    }

    public int getPosition() {
        return position;
    }
}
