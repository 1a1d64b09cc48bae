// Stand-in for com.huawei.common.PersonalContactColumns (a Huawei SDK class no registry serves): only the member the
// app calls, the static address the older attendance map presenter keeps its last located address in.
package com.huawei.common;

public final class PersonalContactColumns {
    public static String address;

    private PersonalContactColumns() {
    }
}
