/*
 * Runs a meeting room's control screen: it reads the room number and the people passed in, turns
 * each person with a usable id into a tree Node, and shows the presenter's control items in a
 * three-column grid. The nodes list is shared with the presenter through getNodes. A click on the
 * invite item asks the presenter to invite those nodes to this room number. The grid is filled by
 * polling the presenter on the main thread after initData.
 */
package com.jalnovia.banbanapp.activity.phonemeet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.ToastUtils;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.meet.VideoMoreConAdapter;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.presenter.videomeet.VideoMeetPresenter;
import com.jalnovia.banbanapp.mvp.tree.TreeNodeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video meeting of a meeting room number (RouteNavigator.AppRouter.openVideoMeet): the number,
 * and the meeting's controls (picture, mute, invite people, call a phone, camera, rotate). Inviting
 * pushes the invitation to the picked people.
 */
@Route(path = "/app/VideoMeetActivity")
public class VideoMeetActivity extends MvpActivity<TreeNodeView, VideoMeetPresenter> implements TreeNodeView {
    /** The controls' positions in the presenter's list. */
    private static final int INVITE = 2;

    /**
     * Room number from the "code" extra, shown after its label and sent with invitations.
     */
    private String code;
    private final List<Node> nodes = new ArrayList<>();
    private final Map<Integer, BaseFragment> pages = new LinkedHashMap<>();
    private VideoMoreConAdapter controls;

    @Override
    public VideoMeetPresenter createPresenter() {
        return new VideoMeetPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_meet);
        setTitle(getString(R.string.video_huiyi));
        code = getIntent().getStringExtra("code");
        Serializable data = getIntent().getSerializableExtra("data");
        if (data instanceof ArrayList) {
            for (Object o : (ArrayList<?>) data) {
                UserBean user = (UserBean) o;
                // Entries whose id is missing or -1 are left out of the invite list.
                if (user.userId == null || user.userId == -1) {
                    continue;
                }
                // The user name fills both label arguments of the node.
                Node node = new Node(0, 0, user.userName, user.userName);
                node.setUserId(user.userId.intValue());
                node.setPhone(user.userPhone);
                nodes.add(node);
            }
        }
        ((TextView) findViewById(R.id.video_meet_tv_code)).setText(getString(R.string.my_video_code) + code);

        RecyclerView grid = findViewById(R.id.video_meet_controls);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        // initData runs before polling starts, so the presenter begins filling its items first.
        presenter.initData();
        controls = new VideoMoreConAdapter(R.layout.item_video_con, new ArrayList<>());
        controls.bindToRecyclerView(grid);
        controls.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == INVITE) {
                    presenter.inviteMembers(nodes, code);
                }
            }
        });
        showControls(new Handler(Looper.getMainLooper()));
    }

    /** The presenter hands the controls over on this thread; they are shown once all are there. */
    private void showControls(final Handler handler) {
        // Six items, one per control in the grid, mark the list as complete, and the copy keeps
        // the adapter apart from the presenter's list. Below six, the check is posted again to the
        // main looper; e.g. at four items it keeps reposting until two more arrive. Polling stops
        // once the activity is finishing.
        if (presenter.getVideoItems().size() >= 6) {
            controls.setNewData(new ArrayList<>(presenter.getVideoItems()));
        } else if (!isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showControls(handler);
                }
            });
        }
    }

    @Override
    public void showLoadError(boolean isRel, String s) {
        // A phone-book entry has no account to push to: tell its number.
        if (isRel) {
            ToastUtils.showInfoToast(s);
        }
    }

    @Override
    public List<Node> getNodes() {
        return nodes;
    }

    @Override
    public Map<Integer, BaseFragment> getFragmentMap() {
        return pages;
    }
}
