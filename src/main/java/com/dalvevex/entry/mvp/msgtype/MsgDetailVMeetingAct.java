/*
 * Shows a meeting notice by splitting one text extra into a tip line, a meeting id and a link.
 * onCreate must inject the extras before calling parseContent, because content and createTime are
 * filled only by that injection. showDetail fills the four text views and makes the id view open
 * the join-meeting screen with that id.
 */
package com.dalvevex.entry.mvp.msgtype;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.entry.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/entry/MsgDetailVMeetingAct")
public class MsgDetailVMeetingAct extends BaseToolbarActivity {

    @Autowired(name = "time")
    String createTime = "";
    private TextView tipsView;
    private TextView icloudIdView;
    private TextView icloudUrlView;
    private TextView createTimeView;

    @Autowired(name = "data")
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before parseContent, since it is what replaces the "" defaults with the intent
        // extras.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.e_act_msg_detail_vmeeting);
        initView();
        parseContent(content);
    }

    private void initView() {
        setTitle(R.string.hyi_tongzhi);
        tipsView = findViewById(R.id.tv_tips);
        icloudIdView = findViewById(R.id.tv_icloud_id);
        icloudUrlView = findViewById(R.id.tv_icloud_url);
        createTimeView = findViewById(R.id.tv_create_time);
    }

    /**
     * Example: "Join now, id=12345" gives the tips "Join now" (the text before the first comma)
     * and the id "12345" (the text after the last "="). With no comma or no "=" the whole text is
     * used for that field, and "" gives "" for both.
     */
    private void parseContent(String content) {
        if (content == null) {
            content = "";
        }
        String[] tipsArght = content.split(",");
        String tips = tipsArght.length > 0 ? tipsArght[0] : "";
        String[] idArgth = content.split("=");
        String icloudId = idArgth.length > 0 ? idArgth[idArgth.length - 1] : "";
        String pattern = "(http://)[a-zA-Z0-9.:/\\-]+(com|cn|net|org|biz|info|cc|tv|html)";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);
        String icloudUrl = "";
        if (m.find()) {
            icloudUrl = m.group();
        }
        showDetail(tips, icloudId, icloudUrl, createTime);
    }

    private void showDetail(String tips, final String icloudId, String icloudUrl, String createTime) {
        tipsView.setText(tips);
        icloudIdView.setText(icloudId);
        icloudUrlView.setText(icloudUrl);
        createTimeView.setText(createTime);
        // The final parameter icloudId is captured by the listener, so a click uses the id parsed
        // when the activity was created.
        icloudIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openJoinMeeting(MsgDetailVMeetingAct.this, icloudId, null);
            }
        });
    }
}
