/*
 * Holds the bill status codes (none, paid and hanging) and the normal and special bill type codes
 * as shared int constants.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill;

public final class BillConstants {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_PAID = 1;

    public static final int STATUS_HANGING = 2;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SPECIAL = 2;

    private BillConstants() {

    }
}
