package com.dalvevex.entry.mvp.message;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.entry.bean.msg.Message;

import java.util.List;

/**
 * Contract between the messages tab and its presenter.
 */
public interface MessageContract {
    interface MessageView extends MvpView<MessagePresenter> {
        void showMessages(List<Message.ResultBean> result, int msgTotal);

        void showEmpty();

        /**
         * The total of unread notices after a type was marked read.
         */
        void setUnReadCount(int unReadCount);

        void scrollListToTop();
    }

    interface MessagePresenter extends Presenter {
        /**
         * Cached list first, then the server's.
         */
        void loadMessages();

        /**
         * Marks every notice of the type read; unReadCount is what the view then shows as total.
         */
        void onUnReadClicked(int msgType, int pageNum, int unReadCount);

        /**
         * isTop 1 pins the type, 0 unpins it.
         */
        void setTop(int emsType, int isTop, Message.ResultBean item);
    }
}
