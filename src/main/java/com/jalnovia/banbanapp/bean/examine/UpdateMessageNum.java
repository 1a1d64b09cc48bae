/*
 * Request body naming one application and one user, both set by the constructor.
 */
package com.jalnovia.banbanapp.bean.examine;

public class UpdateMessageNum {
   public long applyId;
   public int userId;

    public UpdateMessageNum(long applyId, int userId) {
        this.applyId = applyId;
        this.userId = userId;
    }
}
