/*
 * Pairs the member screen's view with its presenter. Each presenter call acts on a label id, and
 * loadMembers, renameLabel and exitLabel report back through showLabelInfo, onLabelRenamed and
 * onLabelExited.
 */
package com.dalvevex.briefing.member;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.briefing.bean.LabelMemberBean;

import java.util.List;

public interface LabelMemberContract {
    interface LabelMemberView extends MvpView<LabelMemberPresenter> {
        void showLabelInfo(LabelMemberBean info);

        void onLabelRenamed(String label);

        void showError(String error);

        void onLabelExited();
    }

    interface LabelMemberPresenter extends Presenter {

        void updateMembers(long id, List<LabelMemberBean.Member> members);

        void loadMembers(long id);

        void exitLabel(long id);

        void renameLabel(long id, String label);

    }
}
