/*
 * One attachment cell: either a picture URL or a file's name, size and URL, tagged PICTURE or FILE
 * through chaining setters that return this.
 */
package com.jalnovia.banbanapp.bean.examine;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExtraBean implements MultiItemEntity {

    /**
     * Item types read through getItemType; itemType starts at 0, which is neither of them.
     */
    public static final int PICTURE = 790;
    public static final int FILE = 32;

    private int itemType;

    private String pic;

    public String getPic() {
        return pic;
    }

    /**
     * Returns this, so calls chain: new ExtraBean().setItemType(PICTURE).setPic(url).
     */
    public ExtraBean setPic(String pic) {
        this.pic = pic;
        return this;
    }

    public ExtraBean setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }


    private String attachmentName;

    private String attachmentSize;

    private String attachmentUrl;

    public String getAttachmentName() {
        return attachmentName;
    }

    public ExtraBean setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
        return this;
    }

    public String getAttachmentSize() {
        return attachmentSize;
    }

    public ExtraBean setAttachmentSize(String attachmentSize) {
        this.attachmentSize = attachmentSize;
        return this;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public ExtraBean setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
        return this;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * A FILE item (32) returns 5, and every other value, PICTURE (790) or an unset 0, returns 1.
     */
    public int getSpanSize() {
        return itemType == FILE ? 5 : 1;
    }
}
