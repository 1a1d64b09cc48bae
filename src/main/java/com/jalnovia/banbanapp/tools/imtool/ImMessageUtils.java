/*
 * Builds outgoing chat messages and sends them through the ECDevice chat manager; each method
 * returns at once and the passed listener reports the outcome. Every message carries user data
 * alongside its body. For plain text this is a literal prefix plus the sender's number, and for
 * the other two it is the stored photo and user name joined by "<>".
 */
package com.jalnovia.banbanapp.tools.imtool;

import android.content.Context;

import com.jalnovia.banbanapp.store.SharedManager;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * 描述: 即时通讯消息处理工具类
 * <p/>
 */
public class ImMessageUtils {
    private static ImMessageUtils utils;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ImMessageUtils getImMessageUtils() {
        if (utils == null) {
            utils = new ImMessageUtils();
        }
        return utils;
    }

    /***
     * 发送消息
     * @param number   发送方号码
     * @param msg      文本消息
     * @param userID   消息对方
     * @param listener 消息监听
     */
    public void sendMsg(String number, String msg, String userID, ECDeskManager.OnSendDeskMessageListener listener) {
        ECMessage msgsend = ECMessage.createECMessage(ECMessage.Type.TXT);
        msgsend.setTo(userID);
        // The user data is the fixed prefix followed directly by number, with no separator.
        msgsend.setUserData("<***>" + number);
        ECTextMessageBody msgBody = new ECTextMessageBody(msg);
        msgsend.setBody(msgBody);
        ECDevice.getECChatManager().sendMessage(msgsend, listener);
    }

    /***
     * 发送图文消息
     * @param msg      文本消息
     * @param userID   消息对方
     * @param listener 消息监听
     */
    public void sendImMsg(String msg, String userID, ECDeskManager.OnSendDeskMessageListener listener) {
        ECMessage msgsend = ECMessage.createECMessage(ECMessage.Type.TXT);
        msgsend.setTo(userID);
        // Each stored value is followed by "<>", so a photo "photo" and a name "name" give
        // "photo<>name<>".
        msgsend.setUserData(SharedManager.getUserPhoto() + "<>" + SharedManager.getUserName() + "<>");  //发送头像地址和姓名
        ECTextMessageBody msgBody = new ECTextMessageBody(msg);
        msgsend.setBody(msgBody);
        ECDevice.getECChatManager().sendMessage(msgsend, listener);

    }

    /***
     * 发送图片消息
     * @param path     图片路径
     * @param userID   消息用户
     * @param listener 监听
     */
    public void sendPicMsg(Context context, String path, String userID, ECChatManager.OnSendMessageListener listener) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        msg.setTo(userID);
        msg.setUserData(SharedManager.getUserPhoto() + "<>" + SharedManager.getUserName() + "<>");
        ECImageMessageBody msgBody = new ECImageMessageBody();
        // The file name is the text after the last slash, so "/sdcard/a/b.png" gives "b.png"; a
        // path with no slash is kept whole because lastIndexOf returns -1 and substring(0) returns
        // everything.
        int i = path.lastIndexOf("/");
        String name = path.substring(i + 1);
        msgBody.setFileName(name);
        msgBody.setFileExt(ImUtils.getExtensionName(name));
        // The full path becomes the local URL, while only the trailing name is used for the file
        // name and extension.
        msgBody.setLocalUrl(path);
        msg.setBody(msgBody);
        ECDevice.getECChatManager().sendMessage(msg, listener);
    }

}
