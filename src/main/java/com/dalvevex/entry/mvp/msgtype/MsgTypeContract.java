/*
 * Defines the two sides of the message-type screen. The presenter loads pages of messages, marks
 * them read or unread, deletes them, and logs in to fetch meeting details. The view receives
 * lists, load failures and meeting details, and supplies the last news id and message type the
 * presenter asks for.
 */
package com.dalvevex.entry.mvp.msgtype;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.entry.bean.LoginParam;
import com.dalvevex.entry.bean.MeetRecordDetailBean;
import com.dalvevex.entry.bean.msg.MsgTypeBean;

import java.util.List;

public interface MsgTypeContract {
    interface MsgTypeView extends MvpView<MsgTypePresenter> {
        void onLoadFailed(boolean isPullDown);

        void showMessages(List<MsgTypeBean.ResultBean> result, boolean isPullDown);

        /**
         * The presenter uses this as the last-id cursor when it loads the next page.
         */
        long getNewsId();

        int getMsgType();

        void showMeetDetail(MeetRecordDetailBean data);
    }

    interface MsgTypePresenter extends Presenter {
        /**
         * 加载消息
         */
        void loadMessages(int condition, int typeId, int sendType, boolean isPullDow);

        void deleteMessage(long newsId);

        void login(LoginParam loginParam);

        void setMeetId(String meetId);

        int getTag();

        void markRead(long newsId,int isRead);
    }
}
