/*
 * Reads, writes and deletes ChatMessage rows per chat group through greenDAO.
 * getChatMessageDaoUtils must run first, because it caches the session's ChatMessageDao in a
 * static field that every query and the delete use; addChatMsg instead looks the DAO up again on
 * each call. The queries filter by GroupId, some also by the signed-in user's id from
 * SharedManager, and return the newest messages first. When an SQLException is caught, it is
 * printed and the query returns null instead of a list.
 */
package com.jalnovia.banbanapp.greendao;

import android.database.SQLException;

import com.jalnovia.banbanapp.bean.db.ChatMessage;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChatMessageDaoUtils {
    private static ChatMessageDaoUtils chatMessageDaoUtils;
    /**
     * Set once, together with the instance, and shared by all callers afterwards.
     */
    private static ChatMessageDao chatMessageDao;

    public static synchronized ChatMessageDaoUtils getChatMessageDaoUtils() {
        if (chatMessageDaoUtils == null) {
            synchronized (MyApplication.class) {
                chatMessageDao = MyApplication.getInstance().getDaoSession().getChatMessageDao();
                chatMessageDaoUtils = new ChatMessageDaoUtils();
            }
        }
        return chatMessageDaoUtils;
    }

    public void addChatMsg(ChatMessage chatMessage) {
        MyApplication.getInstance().getDaoSession().getChatMessageDao().insertOrReplace(chatMessage);
    }

    /**
     * Matches every message of the group whatever its CurrentId, sorts by Time descending and
     * keeps the first offsize rows, so offsize 10 gives the ten newest.
     */
    public List<ChatMessage> queryChatMsg(String groupId, int offsize) {
        List<ChatMessage> list = null;
        try {
            QueryBuilder<ChatMessage> chatMessageQueryBuilder = chatMessageDao.queryBuilder();
            chatMessageQueryBuilder.where(ChatMessageDao.Properties.GroupId.eq(groupId));
            chatMessageQueryBuilder.orderDesc(ChatMessageDao.Properties.Time).limit(offsize);
            list = chatMessageQueryBuilder.list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ChatMessage> queryCurrentChatMsg(String groupId, int offsize) {
        List<ChatMessage> list = null;
        try {
            QueryBuilder<ChatMessage> chatMessageQueryBuilder = chatMessageDao.queryBuilder();
            // Both conditions are ANDed, so only the group's messages stored for the current user
            // id are returned.
            chatMessageQueryBuilder.where(ChatMessageDao.Properties.GroupId.eq(groupId), ChatMessageDao.Properties.CurrentId.eq(SharedManager.getuesrID())).limit(offsize);
            chatMessageQueryBuilder.orderDesc(ChatMessageDao.Properties.Time);
            list = chatMessageQueryBuilder.list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通过时间查询，小于该时间的20条数据
     *
     * @param groupId
     * @param time
     * @return
     */
    public List<ChatMessage> queryChatMsgByTime(String groupId, long time) {
        List<ChatMessage> list = null;
        try {
            LogUtil.yuE("查询时间" + time);
            QueryBuilder<ChatMessage> chatMessageQueryBuilder = chatMessageDao.queryBuilder();
            // The three conditions are ANDed. With time 1000 and messages at 990, 995 and 1000,
            // only 990 and 995 qualify and come back as 995 then 990; at most 20 rows are
            // returned, which pages back through older history.
            chatMessageQueryBuilder.where(ChatMessageDao.Properties.GroupId.eq(groupId), ChatMessageDao.Properties.CurrentId.eq(SharedManager.getuesrID()),
                    ChatMessageDao.Properties.Time.lt(time)).limit(20).orderDesc(ChatMessageDao.Properties.Time);
            list = chatMessageQueryBuilder.build().list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes every stored message of the group; when nothing matches, nothing
     * is deleted.
     */
    public void deleteChatMsg(String groupId) {
        try {
            QueryBuilder<ChatMessage> chatMessageQueryBuilder = chatMessageDao.queryBuilder();
            chatMessageQueryBuilder.where(ChatMessageDao.Properties.GroupId.eq(groupId));
            List<ChatMessage> chatMessages = chatMessageQueryBuilder.build().list();
            if (chatMessages != null && !chatMessages.isEmpty()) {
                // Removes the matched rows in a single transaction. Unlike the time queries, no
                // CurrentId filter is applied, so every user's copies in the group are deleted.
                chatMessageDao.deleteInTx(chatMessages);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
