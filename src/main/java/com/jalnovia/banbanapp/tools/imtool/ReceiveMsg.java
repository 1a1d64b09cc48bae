/*
 * Receives chat messages pushed by the ECSDK, both live and offline, and either passes them to a
 * registered listener or stores them in the local chat database and raises notifications. One
 * lazily created shared instance holds four optional callbacks: InvitedMessage for meeting
 * invitations, ReceiveMessage which takes over live messages when set, NotifyMessage for
 * notifications and NotifiUi for refreshing the screen. Text and location messages are stored at
 * once. Voice and image messages first get a local file path and are downloaded, and they are
 * stored only when onDownloadMessageComplete reports success. Sender data travels in the message
 * user data as fields joined by "<>", and the first two fields are saved with each stored message.
 */
package com.jalnovia.banbanapp.tools.imtool;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnovia.banbanapp.activity.office.DialogActivity;
import com.jalnovia.banbanapp.bean.db.ChatMessage;
import com.jalnovia.banbanapp.bean.db.ImPersonBean;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.greendao.ChatMessageDaoUtils;
import com.jalnovia.banbanapp.greendao.ImPersonDaoUtils;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.AppManager;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;

import java.io.File;
import java.util.List;

/**
 * Des：接收到服务器推送的消息---收到消息，存入数据库
 */
public class ReceiveMsg implements OnChatReceiveListener, ECChatManager.OnDownloadMessageListener {

    /**
     * Single shared instance, created on the first getRecMsg call and reused afterwards.
     */
    private static ReceiveMsg recMsg;
    private InvitedMessage invitedMessage;
    private ReceiveMessage receiveMessage;
    private NotifyMessage notifyMessage;
    /**
     * Local path picked for the latest voice download. Each new voice message overwrites it, and a
     * completed download resets it to "". The stored path is read back from the message body, not
     * from this field.
     */
    private String absolutePath;
    /**
     * Local path picked for the latest image download, with the same lifecycle as absolutePath.
     */
    private String imagepath;
    private NotifiUi notifiUi;

    /**
     * The null check is repeated inside the class lock, so concurrent first callers end up sharing
     * one instance.
     */
    public static ReceiveMsg getRecMsg() {
        if (recMsg == null) {
            synchronized (ReceiveMsg.class) {
                if (recMsg == null) {
                    recMsg = new ReceiveMsg();
                }
            }
        }
        return recMsg;
    }

    //保存聊天对象
    private void savePerson(ECMessage ecMessage) {
        String sessionId = ecMessage.getSessionId();
        if (!sessionId.startsWith("g") || sessionId.length() == 18) {
            String[] strings = ecMessage.getUserData().split("<>");
            ImPersonDaoUtils.getDaoUtils().addChatPerson(new ImPersonBean(sessionId, strings[1], strings[0],
                    System.currentTimeMillis(), Long.parseLong(sessionId.substring(0, 7)), null,
                    SharedManager.getuesrID()));
        }
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {

    }

    /**
     * Dispatches on message type: text, voice, image and location are handled, and any other type
     * is ignored.
     */
    @Override
    public void OnReceivedMessage(ECMessage ecMessage) {
        if (ecMessage.getType() == ECMessage.Type.TXT) {//文字消息

            ECTextMessageBody body = (ECTextMessageBody) ecMessage.getBody();
            // A text body that splits into exactly five "<>" fields is a meeting invitation, not a
            // chat line. For "NOW<>a<>b<>c<>d" the call is doInvitedMsg("a", "d", "c"). A
            // five-field body whose first field is neither "NOW" nor "LATER" is dropped.
            String[] msg = body.getMessage().split("<>");
            if (msg.length == 5) {
                if (msg[0].equals("NOW")) {//会议邀请
                    if (invitedMessage != null) {
                        invitedMessage.doInvitedMsg(msg[1], msg[4], msg[3]);
                    }
                } else {//预约会议邀请
                    if (msg[0].equals("LATER")) {
                        // For "LATER<>a<>b<>c<>d" the text shown is "a邀请你参加b的预约会议". Fields 3 and 4
                        // are not used here.
                        String notiMsg = msg[1] + "邀请你参加" + msg[2] + "的预约会议";
                        if (invitedMessage != null) {
                            invitedMessage.notifyConfMsg(notiMsg);
                        }
                    }
                }
            } else {
                String message = body.getMessage();
                String userData = ecMessage.getUserData();
                LogUtil.yu("规则：" + userData);
                // User data containing "<***>" opens DialogActivity instead of being stored. The
                // marker is removed and the rest is passed on, so "123<***>" gives vrm "123".
                if (userData.contains("<***>")) {
                    String vrm = userData.replace("<***>", "");
                    skipActivity(message, vrm);
                } else {
                    // A registered ReceiveMessage gets the raw message, and this class then stores
                    // nothing and sends no notification.
                    if (receiveMessage != null) {
                        receiveMessage.receiveMsg(ecMessage);

                    } else {
                        String[] strings = userData.split("<>");
                        // Only user data with two or three fields is stored. Field 1 is passed
                        // before field 0, and 0 marks a text message. String.split drops trailing
                        // empty strings, so "a<>b<>" yields two fields.
                        if (strings.length == 2 || strings.length == 3) {
                            ChatMessageDaoUtils.getChatMessageDaoUtils().addChatMsg(new ChatMessage(null,
                                    message, ecMessage.getSessionId(), strings[1], strings[0],
                                    ecMessage.getMsgTime(),
                                    0, SharedManager.getuesrID()));
                        }
                        // Notification needs only two or more fields, so user data with four
                        // fields still notifies even though it was not stored above.
                        if (notifyMessage != null && strings.length > 1) {
                            notifyMessage.notifyChatMsg(strings[1], ecMessage.getSessionId(), message, userData);
                        }
                        if (notifiUi != null) {
                            notifiUi.notifiUi(message, ecMessage.getSessionId(), 0);
                        }
                    }
                }
            }
        } else if (ecMessage.getType() == ECMessage.Type.VOICE) {
            //语音
            LogUtil.yu("收到语音");
            // With no ReceiveMessage set, a voice message is downloaded first and stored later, in
            // onDownloadMessageComplete.
            if (receiveMessage != null) {
                receiveMessage.receiveMsg(ecMessage);
            } else {
                LogUtil.yu("收到语音,进来了");
                String str = ecMessage.getUserData();
                String[] strings = str.split("<>");
                if (strings.length == 2 || strings.length == 3) {
                    ECVoiceMessageBody voiceMsgBody = (ECVoiceMessageBody) ecMessage.getBody();
                    String remoteUrl = voiceMsgBody.getRemoteUrl();
                    // A voice message without a remote URL is neither downloaded nor stored.
                    if (!TextUtils.isEmpty(remoteUrl)) {
                        // The local file name is the MD5 of the current time in milliseconds plus
                        // ".amr". The path is kept in a field, which onDownloadMessageComplete
                        // clears.
                        absolutePath = new File(ImUtils.getVoicePathName(), ImUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr").getAbsolutePath();
                        voiceMsgBody.setLocalUrl(absolutePath);
                        ECChatManager ecChatManager = ECDevice.getECChatManager();
                        // This instance is the download listener, so the result comes back to
                        // onDownloadMessageComplete, which stores it with type 1.
                        ecChatManager.downloadMediaMessage(ecMessage, this);
                    }
                }
            }

        } else {
            if (ecMessage.getType() == ECMessage.Type.IMAGE) {
                if (receiveMessage != null) {
                    receiveMessage.receiveMsg(ecMessage);
                } else {
                    String str = ecMessage.getUserData();
                    String[] strings = str.split("<>");
                    // Same field-count rule as for text. Here it only decides whether the image is
                    // downloaded at all.
                    if (strings.length == 2 || strings.length == 3) {
                        String remoteUrl, thumbnailFileUrl;
                        ECImageMessageBody imageMsgBody = (ECImageMessageBody) ecMessage.getBody();
                        thumbnailFileUrl = imageMsgBody.getThumbnailFileUrl();
                        remoteUrl = imageMsgBody.getRemoteUrl();
                        LogUtil.yu("缩略：" + thumbnailFileUrl + "原图：" + remoteUrl);
                        if (!TextUtils.isEmpty(remoteUrl)) {
                            // The extension is taken from the remote URL so the local copy keeps
                            // the file type. The name is the MD5 of the current time in
                            // milliseconds.
                            String fileExt = ImUtils.getExtensionName(remoteUrl);
                            imagepath = new File(ImUtils.getImagePathName(), ImUtils.md5(String.valueOf(System.currentTimeMillis())) + "." + fileExt).getAbsolutePath();
                            imageMsgBody.setLocalUrl(imagepath);
                            ECChatManager ecChatManager = ECDevice.getECChatManager();
                            // On success the image is stored with type 2 in
                            // onDownloadMessageComplete.
                            ecChatManager.downloadMediaMessage(ecMessage, this);
                        }
                    }


                }
            } else if (ecMessage.getType() == ECMessage.Type.LOCATION) {
                if (receiveMessage != null) {
                    receiveMessage.receiveMsg(ecMessage);
                } else {
                    //处理地理位置
                    ECLocationMessageBody locationMessageBody = (ECLocationMessageBody) ecMessage.getBody();
                    double latitude = locationMessageBody.getLatitude();
                    double longitude = locationMessageBody.getLongitude();
                    String title = locationMessageBody.getTitle();
                    String data = ecMessage.getUserData();
                    String[] dataList = data.split("<>");
                    if (dataList.length == 2 || dataList.length == 3) {
                        // An exception thrown by storage or by either callback is printed, and the
                        // rest of the handling for this message is skipped.
                        try {
                            // The stored content joins title, latitude and longitude with "=--=".
                            // Title "Park" at 31.2, 121.5 gives "Park=--=31.2=--=121.5", and 3
                            // marks a location.
                            ChatMessageDaoUtils.getChatMessageDaoUtils().addChatMsg(new ChatMessage(null, title + "=--=" + latitude + "=--=" + longitude, ecMessage.getSessionId(),
                                    dataList[1], dataList[0], ecMessage.getMsgTime(), 3, SharedManager.getuesrID()));
                            if (notifiUi != null) {
                                notifiUi.notifiUi(title + "=--=" + latitude + "=--=" + longitude, ecMessage.getSessionId(), 3);
                            }
                            if (notifyMessage != null) {
                                // The notification shows "[位置]" instead of the coordinate text.
                                notifyMessage.notifyChatMsg(dataList[1], ecMessage.getSessionId(), "[位置]", data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

            }

        }

    }

    //跳转至对话框活动
    private void skipActivity(String intavition, String vrm) {
        // The activity currently tracked by AppManager is used both to build the intent and to
        // start it.
        Intent intent = new Intent(AppManager.getInstance().currentActivity(), DialogActivity.class);
        intent.putExtra("vrm", vrm);
        intent.putExtra("intavition", intavition);
        AppManager.getInstance().currentActivity().startActivity(intent);
    }

    public void setInvitedMessage(InvitedMessage invitedMessage) {
        this.invitedMessage = invitedMessage;
    }


    /*通知界面会议邀请*/
    public interface InvitedMessage {
        /**
         * Receives fields 1, 4 and 3 of a five-field "NOW" text, in that order.
         */
        void doInvitedMsg(String conferenceName, String roomNum, String phoneNum);

        void notifyConfMsg(String notiMsg);
    }


    /**
     * Passing null restores the default storing path for live text, voice, image and location
     * messages.
     */
    public void setReceiveMessage(ReceiveMessage receiveMessage) {
        this.receiveMessage = receiveMessage;
    }

    public void setNotifyMessage(NotifyMessage notifyMessage) {
        this.notifyMessage = notifyMessage;
    }



    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {
        // Group notices are only logged. No group state is stored, and no callback is fired.
        if (ecGroupNoticeMessage != null) {
            switch (ecGroupNoticeMessage.getType()) {
                case INVITE:
                    //收到邀请
                    ECInviterMsg inviterMsg = (ECInviterMsg) ecGroupNoticeMessage;
                    LogUtil.yu("收到邀请 " + inviterMsg.getGroupName());
                    break;
                case JOIN:
                    //有新成员加入群组
                    ECJoinGroupMsg joinGroupMsg = (ECJoinGroupMsg) ecGroupNoticeMessage;
                    LogUtil.yu(joinGroupMsg.getMember() + "加入");
                    break;
                case QUIT:
                    //有成员退群
                    ECQuitGroupMsg quitGroupMsg = (ECQuitGroupMsg) ecGroupNoticeMessage;
                    LogUtil.yu(quitGroupMsg.getMember() + "退出");
                    break;
                case DISMISS:
                    //群已经解散
                    ECDismissGroupMsg dismissGroupMsg = (ECDismissGroupMsg) ecGroupNoticeMessage;
                    LogUtil.yu(dismissGroupMsg.getAdmin() + "解散了群");
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onOfflineMessageCount(int i) {
        //有收到的离线消息数，之后的操作就是进行拉取
        LogUtil.yu("收到离线消息 " + i);

    }

    @Override
    public int onGetOfflineMessage() {
        return -1;
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> list) {
        // Offline handling differs from live handling. Text, voice and image skip the
        // ReceiveMessage check, invitations are not parsed, text does not call NotifiUi, and
        // "<***>" messages are skipped instead of opening a dialog.
        for (int i = 0; i < list.size(); i++) {
            ECMessage ecMessage = list.get(i);
            if (ecMessage.getType() == ECMessage.Type.TXT) {//这是一条文字消息
                ECTextMessageBody body = (ECTextMessageBody) ecMessage.getBody();
                String userData = ecMessage.getUserData();
                if (userData.contains("<***>")) {
                    continue;
                }
                String[] s = userData.split("<>");
                LogUtil.yu("这是离线文字消息,看看长度" + s.length);

                // Stored with the same two-or-three-field rule and the same type 0 as a live text
                // message.
                if (s.length == 3 || s.length == 2) {//处理离线未读消息
                    LogUtil.yu("长度为" + s.length);
                    ChatMessageDaoUtils.getChatMessageDaoUtils().addChatMsg(new ChatMessage(null,
                            body.getMessage(), ecMessage.getSessionId(), s[1], s[0],
                            ecMessage.getMsgTime(),
                            0, SharedManager.getuesrID()));
                    if (notifyMessage != null) {
                        notifyMessage.notifyChatMsg(s[1], ecMessage.getSessionId(), body.getMessage(), userData);
                    }

                }


            } else if (ecMessage.getType() == ECMessage.Type.VOICE) {
                //这是一条语音消息
                LogUtil.yu("这是一条语音消息");
                ECVoiceMessageBody voiceMsgBody = (ECVoiceMessageBody) ecMessage.getBody();
                String remoteUrl = voiceMsgBody.getRemoteUrl();
                // Skipping an empty URL leaves the loop index unchanged for the remaining
                // messages, so file names stay distinct.
                if (TextUtils.isEmpty(remoteUrl)) {
                    continue;
                }
                // The loop index is appended before hashing so that messages handled within the
                // same millisecond get different files. At time 1000 the first two names hash
                // "1000_0" and "1000_1".
                absolutePath = new File(ImUtils.getVoicePathName(), ImUtils.md5(String.valueOf(System.currentTimeMillis()) + "_" + i) + ".amr").getAbsolutePath();
                voiceMsgBody.setLocalUrl(absolutePath);
                ECChatManager ecChatManager = ECDevice.getECChatManager();
                // Downloads run asynchronously, and each one completes through
                // onDownloadMessageComplete with the message it was started for.
                ecChatManager.downloadMediaMessage(ecMessage, this);
            } else if (ecMessage.getType() == ECMessage.Type.IMAGE) {
                LogUtil.yu("这是一条图片消息");
                ECImageMessageBody imageMsgBody = (ECImageMessageBody) ecMessage.getBody();
                String remoteUrl = imageMsgBody.getRemoteUrl();
                if (TextUtils.isEmpty(remoteUrl)) {
                    continue;
                }
                String fileExt = ImUtils.getExtensionName(remoteUrl);


                // Uses the same index suffix as offline voice files, keeping the URL's extension.
                imagepath = new File(ImUtils.getImagePathName(), ImUtils.md5(String.valueOf(System.currentTimeMillis()) + "_" + i) + "." + fileExt).getAbsolutePath();
                LogUtil.yu("远程地址---------------》" + remoteUrl);
                imageMsgBody.setLocalUrl(imagepath);
                ECChatManager ecChatManager = ECDevice.getECChatManager();
                ecChatManager.downloadMediaMessage(ecMessage, this);
            } else if (ecMessage.getType() == ECMessage.Type.LOCATION) {
                // Unlike the other offline types, a location message still defers to a registered
                // ReceiveMessage.
                if (receiveMessage != null) {
                    receiveMessage.receiveMsg(ecMessage);
                } else {
                    //处理地理位置
                    ECLocationMessageBody locationMessageBody = (ECLocationMessageBody) ecMessage.getBody();
                    double latitude = locationMessageBody.getLatitude();
                    double longitude = locationMessageBody.getLongitude();
                    String title = locationMessageBody.getTitle();
                    String data = ecMessage.getUserData();
                    String[] dataList = data.split("<>");
                    if (dataList.length == 2 || dataList.length == 3) {
                        try {
                            ChatMessageDaoUtils.getChatMessageDaoUtils().addChatMsg(new ChatMessage(null, title + "=--=" + latitude + "=--=" + longitude, ecMessage.getSessionId(),
                                    dataList[1], dataList[0], ecMessage.getMsgTime(), 3, SharedManager.getuesrID()));
                            if (notifiUi != null) {
                                notifiUi.notifiUi(title + "=--=" + latitude + "=--=" + longitude, ecMessage.getSessionId(), 3);
                            }

                            if (notifyMessage != null) {
                                notifyMessage.notifyChatMsg(dataList[1], ecMessage.getSessionId(), "[位置]", data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

            }

        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {

    }

    /*文件类消息进度回调(上传和下载)*/
    @Override
    public void onProgress(String s, int i, int i1) {

    }

    @Override
    public void onServicePersonVersion(int i) {

    }

    @Override
    public void onReceiveDeskMessage(ECMessage ecMessage) {

    }

    /*接收到版本更新*/
    @Override
    public void onSoftVersion(String s, int i) {

    }

    /*文件消息下载回调*/
    @Override
    public void onDownloadMessageComplete(ECError ecError, ECMessage message) {

        // Only error code 200 leads to storing. Any other code drops the message and shows a
        // toast.
        if (ecError.errorCode == 200) {
            if (message != null) {
                ECMessage.Type type = message.getType();
                if (type == ECMessage.Type.IMAGE) {
                    String userData = message.getUserData();
                    String[] s = userData.split("<>");
                    // With fewer than two user-data fields the downloaded file is kept but no
                    // message is stored or announced.
                    if (s.length < 2) {
                        return;
                    }
                    //图片下载完成
                    ECImageMessageBody imageMsgBody = (ECImageMessageBody) message.getBody();
                    // The stored content is the local file path the download wrote to, with type 2
                    // for images.
                    ChatMessageDaoUtils.getChatMessageDaoUtils().addChatMsg(new ChatMessage(null, imageMsgBody.getLocalUrl(),
                            message.getSessionId(), s[1], s[0], message.getMsgTime(), 2, SharedManager.getuesrID()));
                    LogUtil.yu("离线图片下载成功" + imageMsgBody.getLocalUrl());

                    if (notifiUi != null) {
                        notifiUi.notifiUi(imageMsgBody.getLocalUrl(), message.getSessionId(), 2);
                    }
                    if (notifyMessage != null) {
                        notifyMessage.notifyChatMsg(s[1], message.getSessionId(), "[图片]", userData);
                    }
                    // Both path fields are cleared after an image or a voice download completes,
                    // whichever type finished.
                    absolutePath = "";
                    imagepath = "";
                } else if (type == ECMessage.Type.VOICE) {
                    //语音下载完成
                    String userData = message.getUserData();

                    ECVoiceMessageBody voiceMsgBody = (ECVoiceMessageBody) message.getBody();
                    String[] s = userData.split("<>");
                    if (s.length < 2) {
                        return;
                    }
                    // Voice messages are stored with their local file path and type 1.
                    ChatMessageDaoUtils.getChatMessageDaoUtils().addChatMsg(new ChatMessage(null, voiceMsgBody.getLocalUrl(),
                            message.getSessionId(), s[1], s[0], message.getMsgTime(), 1, SharedManager.getuesrID()));
                    LogUtil.yu("离线语音下载成功" + voiceMsgBody.getLocalUrl());

                    if (notifiUi != null) {
                        notifiUi.notifiUi(voiceMsgBody.getLocalUrl(), message.getSessionId(), 1);
                    }
                    if (notifyMessage != null) {
                        notifyMessage.notifyChatMsg(s[1], message.getSessionId(), "[语音]", userData);
                    }
                    absolutePath = "";
                    imagepath = "";

                }

            }
        } else {
            // The toast uses the application instance as context, not an activity.
            Toast.makeText(MyApplication.getInstance(), "网络差,无法获取离线语音或图片", Toast.LENGTH_SHORT).show();

        }

    }

    public void setIsNotifiy(boolean b) {
    }

    /*收到消息通知ui*/
    public interface NotifiUi {
        /**
         * The type is 0 for text, 1 for voice, 2 for image and 3 for location, matching the types
         * stored in the database. The data is the stored content.
         */
        void notifiUi(String data, String sessionId, int type);
    }

    public void setNotifiUi(NotifiUi notifiUi) {
        this.notifiUi = notifiUi;
    }

    /**
     * When set, it receives live text, voice, image and live or offline location messages in place
     * of the default storing.
     */
    public interface ReceiveMessage {
        void receiveMsg(ECMessage ecMessage);
    }

    public interface NotifyMessage {
        /**
         * userName receives field 1 of the user data, and message is the text or a placeholder
         * such as "[图片]".
         */
        void notifyChatMsg(String userName, String sessionId, String message, String userData);
    }


}
