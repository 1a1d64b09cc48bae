/*
 * Describes one function entry: a title and subtitle, three int icon values, an id, a selected
 * flag and a number. The title, subtitle and icon setters return this, so they chain off the
 * constructor, for example new FunctionBean(2).setTitle(t).setColorIcon(c). The id, selected and
 * number setters return void, so they end a chain and must be called on their own.
 */
package com.jalnovia.banbanapp.bean.home2;

public class FunctionBean {
    private String title;
    private String subTitle;
    private int colorIcon;
    private int whiteIcon;
    private int fastIcon;
    private int id;
    //是否被选中，首页保存点击流==>true
    private boolean selected;
    //消息的数字
    private int number;

    /**
     * Only the id is set here; title and subtitle start null, the three icons and the number start
     * at zero, and selected starts false.
     */
    public FunctionBean(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public FunctionBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public FunctionBean setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public int getColorIcon() {
        return colorIcon;
    }

    public FunctionBean setColorIcon(int colorIcon) {
        this.colorIcon = colorIcon;
        return this;
    }

    public int getWhiteIcon() {
        return whiteIcon;
    }

    public FunctionBean setWhiteIcon(int whiteIcon) {
        this.whiteIcon = whiteIcon;
        return this;
    }

    public int getFastIcon() {
        return fastIcon;
    }

    public FunctionBean setFastIcon(int fastIcon) {
        this.fastIcon = fastIcon;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
