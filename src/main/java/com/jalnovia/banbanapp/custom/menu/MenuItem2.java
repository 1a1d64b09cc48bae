/*
 * Holds one menu entry in one of two modes: text mode with an array of strings, or icon mode with
 * a drawable and a text size. Each entry also has a background color and a selected flag. Items
 * are made through ofTexts or ofIcon, since the constructor is private, and clone gives a copy.
 */
package com.jalnovia.banbanapp.custom.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuItem2 implements Cloneable{

    /**
     * Marks a background color that was never set; backgroundColor starts with it.
     */
    private final static int NO_COLOR = -1;

    private boolean iconMode;
    private String[] texts;
    private Drawable icon;
    private float textSize;
    private int backgroundColor = NO_COLOR;
    private boolean selected = false;

    private MenuItem2(boolean iconMode) {
       this.iconMode = iconMode;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, and the setters reassign the same values. So the
        // copy shares the texts array and the Drawable with the original.
        MenuItem2 menuItem = (MenuItem2) super.clone();
        menuItem.setIconMode(iconMode);
        menuItem.setBackgroundColor(backgroundColor);
        menuItem.setSelected(selected);
        menuItem.setIcon(icon);
        menuItem.setTextSize(textSize);
        menuItem.setTexts(texts);
        return menuItem;
    }

    /**
     * The varargs are copied into a new array, so later changes to the caller's array do not reach
     * the item. A call with no arguments gives an empty array.
     */
    public static MenuItem2 ofTexts(String ... texts){
        MenuItem2 item = new MenuItem2(false);
        item.iconMode = false;
        item.copyTexts(texts);
        return item;
    }

    public static MenuItem2 ofIcon(Context context,int resId,float textSize){
        MenuItem2 item = new MenuItem2(true);
        item.iconMode = true;
        item.textSize = textSize;
        item.loadIcon(context,resId);
        return item;
    }

    public void setSelected(boolean selected) {
         this.selected = selected;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setIconMode(boolean iconMode) {
        this.iconMode = iconMode;
    }

    public String[] getTexts() {
        return texts;
    }

    /**
     * Keeps the reference as given, unlike copyTexts.
     */
    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public void copyTexts(String ... texts){
        this.texts = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            this.texts[i] = texts[i];
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void loadIcon(Context context,int res) {
        this.icon = context.getResources().getDrawable(res);
    }

    public boolean isIconMode(){
        return this.iconMode;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void loadBackgroundColor(Context context,int colorRes) {
        this.backgroundColor = context.getResources().getColor(colorRes);
    }
}
