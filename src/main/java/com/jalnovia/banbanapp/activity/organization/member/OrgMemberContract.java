/*
 * Declares what the organization member screen and its presenter exchange. The presenter loads
 * top-level or child organizations and runs member searches by text. The view receives either a
 * list of matching members or a mixed list of organizations and members, together with an isAppend
 * flag.
 */
package com.jalnovia.banbanapp.activity.organization.member;

import android.support.annotation.NonNull;

import com.jalnovia.banbanapp.bean.examine.FuzzyBean;
import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public class OrgMemberContract {


    interface OrgMemberPresenterContract extends Presenter {
        /**
         * The org id is passed as a String, and the loadSubOrgs implementation parses it as a
         * long, so it must be numeric.
         */
        void loadRootOrgs(String orgId);

        void loadSubOrgs(String orgId);

        /**
         * The presenter calls showSearchResult only when a search returns a non-empty list.
         */
        void searchMembers(String text);
    }

    interface OrgMemberView extends MvpView<OrgMemberPresenterContract> {

        /**
         * 展示模糊查询的结果
         *
         * @param infosBeans 查询到的人员
         */
        void showSearchResult(@NonNull List<FuzzyBean.InfosBean> infosBeans);

        /**
         * 展示组织和人员列表
         */
        void setData(@NonNull List<CompanyBean.ListBean> list, boolean isAppend);
    }

}
