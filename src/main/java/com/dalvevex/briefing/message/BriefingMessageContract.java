/*
 * Pairs a paged view of MessageSection rows with a presenter that loads a page for a type and
 * reports one message read.
 */
package com.dalvevex.briefing.message;

import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.briefing.bean.MessageSection;

public interface BriefingMessageContract {
    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        void loadMessages(int page, int type);

        void markRead(int id, int type, int operateType, long briefId);
    }

    interface View2 extends PagedView<MessageSection, Presenter> {
    }
}
