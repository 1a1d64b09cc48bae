package com.jalnovia.banbanapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.imchat.ImChatActivity;
import com.jalnovia.banbanapp.activity.information.ApprovalNoticeActivity;
import com.jalnovia.banbanapp.activity.information.SystemNotifiActivity;
import com.jalnovia.banbanapp.activity.office.OfficeMessageActivity;
import com.jalnovia.banbanapp.activity.task.TaskMessageActivity;
import com.jalnovia.banbanapp.adapter.MessageAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.NotifiBean;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.db.ChatMessage;
import com.jalnovia.banbanapp.bean.db.ImPersonBean;
import com.jalnovia.banbanapp.bean.im.EmsObject;
import com.jalnovia.banbanapp.bean.office.RecentChatBean;
import com.jalnovia.banbanapp.custom.MySwipeRefreshLayout;
import com.jalnovia.banbanapp.greendao.ChatMessageDaoUtils;
import com.jalnovia.banbanapp.greendao.ImPersonDaoUtils;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.ThreadPoolManager;
import com.jalnovia.banbanapp.tools.imtool.GroupChatHelper;
import com.jalnovia.banbanapp.tools.imtool.ReceiveMsg;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupListCallback;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MessageFragment extends BaseFragment implements View.OnClickListener, ReceiveMsg.NotifiUi, GroupListCallback {

    private String absolutePath;
    private ListView listView;
    private MessageAdapter adapter;
    /**
     * Shared with the adapter and read by position in the click handler, so only ever mutate it in
     * place.
     */
    private List<RecentChatBean> beans = new ArrayList<>();
    private int chatType;
    private Context ctx;
    private long lastTime = 0;
    private List<ImPersonBean> imPersonList = new ArrayList<>();
    private MySwipeRefreshLayout refreshLayout;
    private ThreadPoolManager.ManagedExecutor shortThreadPool;
    /**
     * Loop indices for the four notification rows in the switch below.
     */
    private final int HUIYI = 0, RENWU = 1, SHENHE = 2, SYSTEM = 3;
    /**
     * Group ids given to the notification rows; the click handler maps them back to MEET, TASK,
     * CHECK or the system screen.
     */
    private final String MEET = "0", TASK = "1", CHECK = "2", SYSTEM_ = "3";

    @Override
    public void initData() {
        // Cleared before the adapter is created or notified so no stale rows are shown.
        beans.clear();
        if (adapter == null) {
            adapter = new MessageAdapter(beans, ctx);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Registers this fragment as the receiver's UI callback so incoming messages reach
        // notifiUi.
        ReceiveMsg.getRecMsg().setNotifiUi(MessageFragment.this);
        downRefresh();
    }

    private NotifiBean notifiBean;

    private void questNewNotifi() {
        PublicObject object = new PublicObject();
        object.setCompanyId(SharedManager.getCompanyId());
        object.setUserId(SharedManager.getuesrID());
        HttpUtils.getInstance().request("emsNotice/findOneNotice", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", object);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                // On failure the list is not rebuilt here; group listing is requested instead.
                GroupChatHelper.getHelper().listOwnGroups();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("通知:" + response);
                notifiBean = GsonUtils.getGsonHelper().fromJson(response, NotifiBean.class);
                // Requests the group listing, which rebuilds the list with groups now that
                // notifiBean holds the latest notices.
                GroupChatHelper.getHelper().listOwnGroups();
            }
        });

    }

    @Override
    public void registerListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                RecentChatBean recentChatBean = beans.get(position);

                String groupId = recentChatBean.getGroupId();
                String fullName = recentChatBean.getTitle();
                String text = recentChatBean.getInfo();
                String adminId = recentChatBean.getOwner();
                String tmpMeetName = recentChatBean.getUrl();

                //判断是否是通知
                if (recentChatBean.getOwner().contains("><")) {
                    String emsId = recentChatBean.getOwner().replace("><", "");
                    if (recentChatBean.getGroupId().equals(MEET)) {
                        startActivity(new Intent(ctx, OfficeMessageActivity.class));
                    }else if (recentChatBean.getGroupId().equals(TASK)) {
                        startActivity(new Intent(ctx, TaskMessageActivity.class));
                    }else if (recentChatBean.getGroupId().equals(CHECK)) {
                        startActivity(new Intent(ctx, ApprovalNoticeActivity.class));
                    } else {
                        startActivity(new Intent(ctx, SystemNotifiActivity.class));
                    }
                    // With no notice loaded, stripping "><" leaves "", so the target screen still
                    // opens but the read request is skipped.
                    if (emsId.equals("")) {
                        return;
                    }
                    // The id must be a decimal integer here, or parseInt throws
                    // NumberFormatException.
                    isread(Integer.parseInt(emsId));
                    recentChatBean.setMsgNumber(0);

                } else {
                    int msgNum = recentChatBean.getMsgNumber();
                    // Removes this row's unread count from the running total before the row is
                    // cleared.
                    count -= msgNum;
                    recentChatBean.setMsgNumber(0);
                    Intent intent = new Intent(ctx, ImChatActivity.class);
                    // Titles in the form "name<>picture<>topic" split into three parts; the third
                    // goes to the chat as "yiti". A title without "<>" gives one part, so index 0
                    // always exists.
                    String thirdData[] = fullName.split("<>");
                    if (thirdData.length == 3) {
                        intent.putExtra("yiti", thirdData[2]);
                    }

                    // An 18-character id not starting with "g" opens a one-to-one chat; any other
                    // id opens a group chat with a host-prefixed photo url.
                    if (groupId.length() == 18 && !groupId.startsWith("g")) {
                        intent.putExtra("isIm", true);
                        intent.putExtra("chat_name", recentChatBean.getTitle());
                        intent.putExtra("photourl", tmpMeetName);
                    } else {
                        intent.putExtra("isIm", false);
                        intent.putExtra("meetName", thirdData[0]);
                        intent.putExtra("photourl", "http://picture-storage.example/" + tmpMeetName);
                    }

                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                }
                LogUtil.yu(groupId + "==" + fullName + "==" + text + "==" + adminId + "==" + tmpMeetName);
            }
        });
    }

    private void isread(int emsId) {
        EmsObject object = new EmsObject();
        object.setEmsId(emsId);

        HttpUtils.getInstance().request("emsNotice/readEms", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", object);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu(response);
            }
        });
    }



    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLagoutResId() {
        return R.layout.fragment_message_layout;
    }

    @Override
    public void initViews(View view) {
        ctx = getContext();
        listView = view.findViewById(R.id.frame_message_listview);
        refreshLayout = view.findViewById(R.id.uiswipe_rflayout);
    }

    /**
     * Only installs the pull listener; a pull runs the same notice request as onResume.
     */
    private void downRefresh() {
        refreshLayout.setColorSchemeResources(R.color.blue, R.color.yellow, R.color.green);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                imPersonList.clear();
                questNewNotifi();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refresh order: the notice request runs asynchronously, so queryAllPerson first rebuilds
        // the list with the previous notifiBean, and the group listing rebuilds it again once the
        // new notice data arrives.
        imPersonList.clear();
        // The helper keeps one list callback, so this screen takes it back on each resume.
        GroupChatHelper.getHelper().setGroupListCallback(this);
        questNewNotifi();
        // Set false while this screen is visible and back to true in onPause.
        ReceiveMsg.getRecMsg().setIsNotifiy(false);
        try {
            queryAllPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int msgNumber = 0;

    /**
     * Rebuilds the list from stored persons plus the four notification rows; stored groups are not
     * included here.
     */
    private void queryAllPerson() {
        List<RecentChatBean> chatList = new ArrayList();
        try {
            imPersonList = ImPersonDaoUtils.getDaoUtils().queryAll();
        } catch (SQLException e) {
            // A database error leaves imPersonList as it was, so the rows below come from the
            // previous contents.
            e.printStackTrace();
        }

        if (imPersonList != null && imPersonList.size() > 0) {
            for (ImPersonBean imPerson : imPersonList) {
                String incodeGroupId = imPerson.getGroupId();

                // Carries the unread count of an existing row with the same group id into the
                // rebuilt row. msgNumber is a field, so it is reset after each row.
                for (int i = 0; i < beans.size(); i++) {
                    RecentChatBean recentChatBean = beans.get(i);
                    if (incodeGroupId.equals(recentChatBean.getGroupId())) {
                        msgNumber = recentChatBean.getMsgNumber();
                        break;
                    }
                }


                // The first stored message, if any, supplies the row's preview, time and type.
                List<ChatMessage> tmp = ChatMessageDaoUtils.getChatMessageDaoUtils().queryChatMsg(incodeGroupId, 1);
                String msg = null;
                String date = null;
                if (tmp != null && tmp.size() > 0) {
                    ChatMessage chatMsg = tmp.get(0);
                    if (chatMsg != null) {
                        msg = chatMsg.getMsg();
                        date = chatMsg.getTime() + "";
                        int msgType = chatMsg.getMsgType();
                        // A type outside 0 to 3 leaves chatType unchanged, so the row keeps the
                        // type of the previous row or of an earlier call.
                        if (msgType == 0) {
                            chatType = 0;
                        } else if (msgType == 1) {
                            chatType = 1;
                        } else if (msgType == 2) {
                            chatType = 2;
                        } else if (msgType == 3) {
                            chatType = 3;
                        }
                    }
                } else {
                    date = imPerson.getTime() + "";
                    msg = null;
                    // A person with no stored messages gets an unread count of 0 even if a count
                    // was carried over above.
                    msgNumber = 0;
                    chatType = 0;
                }
                // Person rows use "" as owner, which marks them as chat rows in the click handler.
                RecentChatBean bean = new RecentChatBean(imPerson.getUserName(), msg, date, incodeGroupId, "", imPerson.getPhotoUrl(), chatType);
                bean.setMsgNumber(msgNumber);
                msgNumber = 0;
                chatList.add(bean);
            }
        }

        // The four notification rows are always appended, even when notifiBean is null or a
        // section is missing; such a row keeps empty content, time "0" and owner "><".
        for (int i = 0; i < 4; i++) {
            String name = "";
            boolean isRead = false;
            String content = "";
            String time = "0";
            String groupId = "";
            String emsId = "><";
            RecentChatBean chatBean = null;
            switch (i) {
                case HUIYI:
                    name = "会议通知";
                    if (notifiBean!=null&&notifiBean.getData()!=null&&notifiBean.getData().getMeetSecBssEmsInfo()!=null){
                        NotifiBean.DataBean.MeetSecBssEmsInfoBean meetSecBssEmsInfo = notifiBean.getData().getMeetSecBssEmsInfo();
                        content = meetSecBssEmsInfo.getMsgContent();
                        time = meetSecBssEmsInfo.getCreateTime();
                        emsId = "><"+meetSecBssEmsInfo.getEmsId();
                        // isRead is true when the server's isRead field is 0, and that case shows
                        // a badge count of 1.
                        isRead = meetSecBssEmsInfo.getIsRead()==0?true:false;
                    }
                    groupId = MEET;
                    // Notification rows use message type 100 and a fixed picture key in place of a
                    // photo url.
                    chatBean = new RecentChatBean(name, content, time, groupId, emsId, "conference_notify", 100);
                    chatBean.setMsgNumber(isRead?1:0);
                    chatList.add(chatBean);
                    break;
                case RENWU:
                    name = "任务通知";
                    if (notifiBean!=null&&notifiBean.getData()!=null&&notifiBean.getData().getTaskSecBssEmsInfo()!=null){
                        NotifiBean.DataBean.TaskSecBssEmsInfoBean taskSecBssEmsInfo = notifiBean.getData().getTaskSecBssEmsInfo();
                        content = taskSecBssEmsInfo.getMsgContent();
                        time = taskSecBssEmsInfo.getCreateTime();
                        emsId = "><"+taskSecBssEmsInfo.getEmsId();
                        isRead = taskSecBssEmsInfo.getIsRead()==0?true:false;
                    }
                    groupId = TASK;
                    chatBean = new RecentChatBean(name, content, time + "", groupId, emsId, "task_notify", 100);
                    chatBean.setMsgNumber(isRead?1:0);
                    chatList.add(chatBean);
                    break;
                case SHENHE:
                    name = "审批通知";
                    if (notifiBean!=null&&notifiBean.getData()!=null&&notifiBean.getData().getCheckSecBssEmsInfo()!=null){
                            NotifiBean.DataBean.CheckSecBssEmsInfoBean checkSecBssEmsInfo = notifiBean.getData().getCheckSecBssEmsInfo();
                            content = checkSecBssEmsInfo.getMsgContent();
                            time = checkSecBssEmsInfo.getCreateTime();
                            emsId = "><"+checkSecBssEmsInfo.getEmsId();
                            isRead = checkSecBssEmsInfo.getIsRead()==0?true:false;
                        }
                    groupId = CHECK;
                    chatBean = new RecentChatBean(name, content, time, groupId, emsId, "approve_notify", 100);
                    chatBean.setMsgNumber(isRead?1:0);
                    chatList.add(chatBean);
                    break;
                case SYSTEM:
                    name = "系统通知";
                    if (notifiBean!=null&&notifiBean.getData()!=null&&notifiBean.getData().getSysSecBssEmsInfo()!=null){
                        NotifiBean.DataBean.SysSecBssEmsInfoBean sysSecBssEmsInfo = notifiBean.getData().getSysSecBssEmsInfo();
                        content = sysSecBssEmsInfo.getMsgContent();
                        time = sysSecBssEmsInfo.getCreateTime();
                        emsId = "><"+sysSecBssEmsInfo.getEmsId();
                        isRead = sysSecBssEmsInfo.getIsRead()==0?true:false;
                    }
                    groupId = SYSTEM_;
                    chatBean = new RecentChatBean(name, content, time, groupId, emsId, "system_notify", 100);
                    chatBean.setMsgNumber(isRead?1:0);
                    chatList.add(chatBean);
                    break;
            }
        }

        // Stops the pull-to-refresh spinner whichever path rebuilt the list.
        refreshLayout.setRefreshing(false);
        notifyDataChange(chatList);
    }


    /**
     * Builds group rows from the given groups, then person rows, then the four notification rows,
     * and replaces the list with the result.
     */
    @Override
    public void listOwnGroupSuccess(List<ECGroup> list) {
        try {
            imPersonList = ImPersonDaoUtils.getDaoUtils().queryAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<RecentChatBean> chatList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            String url = null;
            ECGroup ecGroup = list.get(i);
            for (int j = 0; j < beans.size(); j++) {
                RecentChatBean recentChatBean = beans.get(j);
                if (ecGroup.getGroupId().equals(recentChatBean.getGroupId())) {
                    msgNumber = recentChatBean.getMsgNumber();
                    break;
                }
            }
            List<ChatMessage> tmp = ChatMessageDaoUtils.getChatMessageDaoUtils().queryChatMsg(ecGroup.getGroupId(), 1);
            String msg = null;
            String date = null;
            int msgType = 0;
            String name = ecGroup.getName();
            LogUtil.yu("name：" + name);
            // The group name must be non-null; a three-part name supplies the picture url from its
            // middle part.
            String[] split = name.split("<>");
            if (tmp != null && tmp.size() > 0) {
                ChatMessage chatMsg = tmp.get(0);
                msg = chatMsg.getMsg();
                date = chatMsg.getTime() + "";
                if (split.length == 3) {
                    url = split[1];
                } else {
                    url = chatMsg.getUrl();
                }
                int storedType = chatMsg.getMsgType();
                if (storedType == 0) {
                    msgType = 0;
                } else if (storedType == 1) {
                    msgType = 1;
                } else if (storedType == 2) {
                    msgType = 2;
                } else if (storedType == 3) {
                    msgType = 3;
                }
                LogUtil.yu("=======" + chatMsg.getId());
            } else {
                msgType = 0;
                if (split.length == 3) {
                    url = split[1];
                } else {
                    url = null;
                }
                // A group with no stored messages is dated by its creation date, which must be
                // non-null for sorting.
                date = ecGroup.getDateCreated();
            }

            RecentChatBean bean = new RecentChatBean(name, msg, date, ecGroup.getGroupId(), ecGroup.getOwner(), url, msgType);
            bean.setMsgNumber(msgNumber);
            msgNumber = 0;
            chatList.add(bean);
        }

        addPerson(chatList);

        for (int i = 0; i < 4; i++) {
            String name = "";
            boolean isRead = false;
            String content = "";
            String time = "0";
            String groupId = "";
            String emsId = "><";
            RecentChatBean bean = null;
            switch (i) {
                case HUIYI:
                    name = "会议通知";
                    if (notifiBean!=null&&notifiBean.getData()!=null&&notifiBean.getData().getMeetSecBssEmsInfo()!=null){
                        NotifiBean.DataBean.MeetSecBssEmsInfoBean meetSecBssEmsInfo = notifiBean.getData().getMeetSecBssEmsInfo();
                        content = meetSecBssEmsInfo.getMsgContent();
                        time = meetSecBssEmsInfo.getCreateTime();
                        emsId = "><"+meetSecBssEmsInfo.getEmsId();
                        isRead = meetSecBssEmsInfo.getIsRead()==0?true:false;
                    }
                    groupId = MEET;
                    bean = new RecentChatBean(name, content, time, groupId, emsId, "conference_notify", 100);
                    bean.setMsgNumber(isRead?1:0);
                    chatList.add(bean);
                    break;
                case RENWU:
                    name = "任务通知";
                    if (notifiBean!=null&&notifiBean.getData()!=null&&notifiBean.getData().getTaskSecBssEmsInfo()!=null){
                        NotifiBean.DataBean.TaskSecBssEmsInfoBean taskSecBssEmsInfo = notifiBean.getData().getTaskSecBssEmsInfo();
                        content = taskSecBssEmsInfo.getMsgContent();
                        time = taskSecBssEmsInfo.getCreateTime();
                        emsId = "><"+taskSecBssEmsInfo.getEmsId();
                        isRead = taskSecBssEmsInfo.getIsRead()==0?true:false;
                    }
                    groupId = TASK;
                    bean = new RecentChatBean(name, content, time + "", groupId, emsId, "task_notify", 100);
                    bean.setMsgNumber(isRead?1:0);
                    chatList.add(bean);
                    break;
                case SHENHE:
                    name = "审批通知";
                    if (notifiBean!=null&&notifiBean.getData()!=null&&notifiBean.getData().getCheckSecBssEmsInfo()!=null){
                        NotifiBean.DataBean.CheckSecBssEmsInfoBean checkSecBssEmsInfo = notifiBean.getData().getCheckSecBssEmsInfo();
                        content = checkSecBssEmsInfo.getMsgContent();
                        time = checkSecBssEmsInfo.getCreateTime();
                        emsId = "><"+checkSecBssEmsInfo.getEmsId();
                        isRead = checkSecBssEmsInfo.getIsRead()==0?true:false;
                    }
                    groupId = CHECK;
                    bean = new RecentChatBean(name, content, time, groupId, emsId, "approve_notify", 100);
                    bean.setMsgNumber(isRead?1:0);
                    chatList.add(bean);
                    break;
                case SYSTEM:
                    name = "系统通知";
                    if (notifiBean!=null&&notifiBean.getData()!=null&&notifiBean.getData().getSysSecBssEmsInfo()!=null){
                        NotifiBean.DataBean.SysSecBssEmsInfoBean sysSecBssEmsInfo = notifiBean.getData().getSysSecBssEmsInfo();
                        content = sysSecBssEmsInfo.getMsgContent();
                        time = sysSecBssEmsInfo.getCreateTime();
                        emsId = "><"+sysSecBssEmsInfo.getEmsId();
                        isRead = sysSecBssEmsInfo.getIsRead()==0?true:false;
                    }
                    groupId = SYSTEM_;
                    bean = new RecentChatBean(name, content, time, groupId, emsId, "system_notify", 100);
                    bean.setMsgNumber(isRead?1:0);
                    chatList.add(bean);
                    break;
            }

        }

        refreshLayout.setRefreshing(false);
        notifyDataChange(chatList);
    }

    /**
     * With no group listing, the list is rebuilt without groups.
     */
    @Override
    public void listOwnGroupFaild() {
        queryAllPerson();
    }


    /**
     * Appends one row per stored person, keeping any unread count already shown for the same group
     * id.
     */
    private void addPerson(List<RecentChatBean> chatList) {
        if (imPersonList != null && imPersonList.size() > 0) {
            for (int i = 0; i < imPersonList.size(); i++) {
                ImPersonBean imPerson = imPersonList.get(i);
                for (int j = 0; j < beans.size(); j++) {
                    RecentChatBean recentChatBean = beans.get(j);
                    if (imPerson.getGroupId().equals(recentChatBean.getGroupId())) {
                        msgNumber = recentChatBean.getMsgNumber();
                        break;
                    }
                }
                List<ChatMessage> tmp = null;
                String msg = null;
                String date = null;
                int msgType = 0;
                if (tmp != null && tmp.size() > 0) {
                    ChatMessage chatMsg = tmp.get(0);
                    msg = chatMsg.getMsg();
                    date = "" + chatMsg.getTime();
                    int storedType = chatMsg.getMsgType();
                    if (storedType == 0) {
                        msgType = 0;
                    } else if (storedType == 1) {
                        msgType = 1;
                    } else if (storedType == 2) {
                        msgType = 2;
                    } else if (storedType == 3) {
                        msgType = 3;
                    }
                } else {
                    // Person rows added here are always dated with the current time, so they sort
                    // above older rows.
                    date = "" + System.currentTimeMillis();
                }
                RecentChatBean bean = new RecentChatBean(imPerson.getUserName(), msg, date, imPerson.getGroupId(), "", imPerson.getPhotoUrl(), msgType);
                bean.setMsgNumber(msgNumber);
                chatList.add(bean);
                msgNumber = 0;
            }
        }
    }

    /**
     * Sorts newest first by comparing date strings, not numbers. Equal-length millisecond strings
     * order by time, but "9" sorts above "10", and a notification left at "0" sorts below any
     * millisecond stamp. Both dates must be non-null or compareTo throws.
     */
    Comparator<RecentChatBean> compareTo = new Comparator<RecentChatBean>() {
        @Override
        public int compare(RecentChatBean lhs, RecentChatBean rhs) {
            return rhs.getDate().compareTo(lhs.getDate());
        }
    };

    /**
     * Refills beans in place instead of replacing it, because the adapter holds this same list
     * object; a new list would never reach the screen.
     */
    private void notifyDataChange(List<RecentChatBean> chatList) {
        beans.clear();
        beans.addAll(chatList);
        Collections.sort(beans, compareTo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * A message for a listed group updates that row in place: preview, type, one more unread and
     * the current time, then a re-sort moves it to the top. An unknown group triggers a full
     * rebuild from the database.
     */
    @Override
    public void notifiUi(String text, String groupId, int msgtype) {
        boolean isHave = false;
        for (RecentChatBean chatBean : beans) {
            if (chatBean.getGroupId().equals(groupId)) {
                chatBean.setInfo(text);
                int msgNumber = chatBean.getMsgNumber();
                msgNumber++;
                chatBean.setMsgNumber(msgNumber);
                chatBean.setMsgType(msgtype);
                chatBean.setDate(System.currentTimeMillis() + "");
                Collections.sort(beans, compareTo);
                adapter.notifyDataSetChanged();
                isHave = true;
                // Adds the row's new total unread count, not just the one new message.
                count += msgNumber;
                break;
            }
        }
        if (!isHave) {
            queryAllPerson();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set back to true when this screen leaves the foreground.
        ReceiveMsg.getRecMsg().setIsNotifiy(true);
    }

    private int count = 0;
}
