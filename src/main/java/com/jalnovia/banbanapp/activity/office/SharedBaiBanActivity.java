/*
 * Lets the user send an image, whose path arrives as an intent extra, to one of their own chat
 * groups. On creation it reads the path, prepares the list, registers itself as the group-list
 * callback and asks GroupChatHelper for the user's groups. When the groups arrive they fill the
 * list through a LightAdapter, with this activity as the click listener. Tapping a group opens a
 * confirm dialog, and OK sends the image as a picture message to that group. A successful send is
 * saved to the local chat history and closes the screen.
 */
package com.jalnovia.banbanapp.activity.office;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.custom.LightAdapter;
import com.jalnovia.banbanapp.adapter.custom.OnDataClickListener;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.db.ChatMessage;
import com.jalnovia.banbanapp.bean.office.SharedBean;
import com.jalnovia.banbanapp.greendao.ChatMessageDaoUtils;
import com.jalnovia.banbanapp.model.EcGroupViewHolderProvider;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.imtool.GroupChatHelper;
import com.jalnovia.banbanapp.tools.imtool.ImMessageUtils;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupListCallback;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharedBaiBanActivity extends TitleActivity implements GroupListCallback, OnDataClickListener {
    private RecyclerView shared_recyclerView;
    private List<SharedBean> data = new ArrayList<>();
    /**
     * Image path taken from the intent; it is read again later as the payload of the picture
     * message and of the saved chat record.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_bai_ban);
        setTitle(getString(R.string.title_shared));
        doIntent();
        initView();
        // This must come after initView, because the success callback puts an adapter on
        // shared_recyclerView and would fail on a null view.
        GroupChatHelper.getHelper().setGroupListCallback(this);
        GroupChatHelper.getHelper().listOwnGroups();
    }

    /**
     * 初始化传递的图片
     */
    private void doIntent() {
        // The key is spelled "shraed_path" here, so the sender must use that same spelling; if the
        // extra is missing, path stays null.
        path = getIntent().getStringExtra("shraed_path");
    }

    /**
     * 初始化View
     */
    private void initView() {
        shared_recyclerView = findViewById(R.id.shared_recyclerView);
        shared_recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void listOwnGroupSuccess(List<ECGroup> groups) {
        LogUtil.yu("对对对" + groups.size());
        LightAdapter adapter = new LightAdapter();
        // Each successful result builds a fresh adapter, which replaces any earlier one instead of
        // adding to it.
        shared_recyclerView.setAdapter(adapter);
        adapter.register(ECGroup.class, new EcGroupViewHolderProvider());
        adapter.addData(groups);
        adapter.setOnDataClickListener(this);
    }

    @Override
    public void listOwnGroupFaild() {

    }

    @Override
    public void onDataClick(int position, Object data) {
        // Skips clicks whose data is not an ECGroup, null included.
        if (data == null || !(data instanceof ECGroup)) {
            return;
        }
        final ECGroup ecGroup = (ECGroup) data;
        LogUtil.yu("单击" + ecGroup.getGroupId());

        //提示弹框
        View layout = LayoutInflater.from(this).inflate(R.layout.shared_baiban_dl, null, false);
        // The buttons are looked up in this same inflated layout, so their listeners attach to the
        // views the dialog shows.
        final AlertDialog alertDialog = DialogUtils.showCustomDialog(this,layout, null);
         layout.findViewById(R.id.shared_baiban_ok).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 ImMessageUtils.getImMessageUtils().
                         sendPicMsg(SharedBaiBanActivity.this, path, ecGroup.getGroupId(), new ECChatManager.OnSendMessageListener() {
                     @Override
                     public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
                         //发送完成
                         if(ecError.errorCode==200){ LogUtil.yu("转发成功");
                             // Error code 200 means the send succeeded; the image is then saved
                             // locally under the group id, with the current user's name, photo and
                             // id from SharedManager and the current time.
                             ChatMessageDaoUtils.getChatMessageDaoUtils().addChatMsg(new ChatMessage(null, path, ecGroup.getGroupId(), SharedManager.getUserName(), SharedManager.getUserPhoto(), new Date().getTime(), 2, SharedManager.getuesrID()));
                             showToast(getString(R.string.shared_success));
                             alertDialog.dismiss();
                             // The screen only closes after a successful send.
                             finish();
                         }else {
                             // On failure only the dialog closes, so the user can pick a group
                             // again.
                             showToast(getString(R.string.shared_fail));
                             alertDialog.dismiss();
                         }
                     }

                     @Override
                     public void onProgress(String s, int i, int i1) {
                         // Send progress is only logged.
                         LogUtil.yu("转发中"+s+"=="+i1);
                     }
                 });

             }
         });


        layout.findViewById(R.id.shared_baiban_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }


}
