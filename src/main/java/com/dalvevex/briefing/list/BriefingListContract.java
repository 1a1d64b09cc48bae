/*
 * Declares the presenter and view pair for briefing lists. The presenter takes list, label,
 * detail, like, comment, read and revoke requests. The view receives pages of BriefingSection
 * rows, plus per-row results addressed by the position the presenter was given.
 */
package com.dalvevex.briefing.list;

import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.briefing.bean.BriefingSection;
import com.dalvevex.briefing.bean.CommentConfig;
import com.dalvevex.briefing.bean.DailyListParams;

public interface BriefingListContract {

    interface BriefingListPresenter extends Presenter {
        /**
         * lastId is only read for type 7, on pages after 0; other types page by number alone.
         */
        void loadList(int page, int type, DailyListParams params, Long lastId);

        void loadLabelBriefings(int page, long labelId);

        void loadDetail(long briefId, int emsId);

        void toggleLike(int position, long briefId, boolean isFollow);

        void sendComment(CommentConfig config, String content, String scoreNumber);

        void updateReadType(int type, long briefId);

        void markRead(long briefId);

        void cancelSend(long briefId, int position);
    }

    interface BriefingListView extends PagedView<BriefingSection, BriefingListPresenter> {

        void showLikeState(int position, boolean isLike);

        void showRevokeTime(int position, String time);

        void showCommentResult(String comment, Long reviewId, String score);

        void showMarkedRead();

        void applyFilter();

        void showRevoked();
    }


}
