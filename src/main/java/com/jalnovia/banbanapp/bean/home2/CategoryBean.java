package com.jalnovia.banbanapp.bean.home2;

/**
 * A category of the older function list (HomeFunctionUtils.getCategories): its id, Chinese and
 * English names, and its icon plain and selected.
 */
public class CategoryBean {
    private final int id;
    private final String name;
    private final String enName;
    private final int icon;
    private final int selectedIcon;
    private boolean selected;

    public CategoryBean(int id, String name, String enName, int icon, int selectedIcon) {
        this.id = id;
        this.name = name;
        this.enName = enName;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    public int getId() {
        return id;
    }

    public CategoryBean setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
