/*
 * Describes one breadcrumb entry in the organization browser: a string id that doubles as the
 * fragment tag, the department label, and the parent and org ids.
 */
package com.cyrinex.app.organization.bean;

import android.text.TextUtils;

public class FragmentBean {
    public String id;
    public Long orgId;
    public String department;
    public Long parentId;

    public FragmentBean() {
    }

    public FragmentBean(String id, String department, Long parentId, Long orgId) {
        this.department = department;
        this.id = id;
        this.parentId = parentId;
        this.orgId = orgId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        if (o instanceof FragmentBean) {
            FragmentBean comparisonData = (FragmentBean) o;
            // Equality compares department, id and parentId only; orgId is ignored, so two crumbs
            // that differ only in orgId count as equal.
            return TextUtils.equals(comparisonData.department, department) && TextUtils.equals(comparisonData.id, id) && (comparisonData.parentId.longValue() == parentId.longValue());
        }
        return false;
    }

}
