/*
 * Builds each row of the recent-chat list from a shared list of RecentChatBean entries, in a
 * layout whose root holds a SwipeLayout that reveals a delete button. fillValues picks the title
 * and avatar from the group id, a preview text from the message type, an unread badge from the
 * message count, and a today, yesterday or full time label from the stored timestamp. Tapping
 * delete removes the entry from the list, plays a slide animation, and deletes the stored chat
 * messages and person record for that group id. The list is the caller's own object, so the caller
 * sees every removal.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.office.RecentChatBean;
import com.jalnovia.banbanapp.custom.RoundHead;
import com.jalnovia.banbanapp.greendao.ChatMessageDaoUtils;
import com.jalnovia.banbanapp.greendao.ImPersonDaoUtils;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

/**
 * 消息列表适配器
 */

public class MessageAdapter extends BaseSwipeAdapter {

    /**
     * Used both to inflate rows and to load the delete animation.
     */
    private Context context;

    private List<RecentChatBean> beans;


    /**
     * Stores the caller's list reference, so removals made by the delete button change that same
     * list.
     */
    public MessageAdapter(List list, Context context) {
        this.beans = list;
        this.context = context;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // BaseSwipeAdapter looks up the SwipeLayout in each generated row by this id.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_message_listview_item, null);
        SwipeLayout swipe = inflate.findViewById(getSwipeLayoutResourceId(position));
        return inflate;
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        TextView tv_title = convertView.findViewById(R.id.fragment_message_item_notify);
        RoundHead headView = convertView.findViewById(R.id.fragment_message_item_pic);
        TextView tv_item_time = convertView.findViewById(R.id.fragment_message_item_time);
        TextView tv_data = convertView.findViewById(R.id.text_data);
        TextView tv_number = convertView.findViewById(R.id.fragment_message_item_number);
        View view_wd = convertView.findViewById(R.id.fragment_message_item_wd);

        // Position indexes beans directly, which matches getCount returning beans.size().
        final RecentChatBean recentChatBean = beans.get(position);
        String url = recentChatBean.getUrl();
        String groupId = recentChatBean.getGroupId();

        // Three title cases: an 18-character id not starting with "g" shows the raw title, any id
        // other than "0" to "3" trims the title at "<>", and ids "0" to "3" show the raw title
        // with no avatar set here.
        if (!groupId.startsWith("g") && groupId.length() == 18) {
            headView.setHeadInListView(recentChatBean.getUrl(), recentChatBean.getTitle());
            tv_title.setText(recentChatBean.getTitle());
        } else if (!groupId.equals("0") && !groupId.equals("1") && !groupId.equals("2") && !groupId.equals("3")) {
            headView.setHeadInListView(url, recentChatBean.getTitle());
            String title = recentChatBean.getTitle();
            if (title != null) {
                String[] split = title.split("<>");
                // For example "Name<>a<>b" splits into three parts and shows "Name"; "Name<>a" has
                // two parts and shows the whole string.
                if (split.length == 3) {
                    tv_title.setText(split[0]);
                } else {
                    tv_title.setText(title);
                }
            }
        } else {
            tv_title.setText(recentChatBean.getTitle());
        }

        /**
         * 显示消息文本
         */

        if (recentChatBean.getMsgType() == 0) {
            // Types 1 to 3 show fixed labels for voice, picture and location; type 0 and every
            // other type show the info text.
            tv_data.setText(recentChatBean.getInfo());
        } else if (recentChatBean.getMsgType() == 1) {
            tv_data.setText("[语音]");
        } else if (recentChatBean.getMsgType() == 2) {
            tv_data.setText("[图片]");
        } else if (recentChatBean.getMsgType() == 3) {
            tv_data.setText("[位置]");
        } else {
            tv_data.setText(recentChatBean.getInfo());
            int iconRes = 0;
            if (groupId.equals("0")) {
                iconRes = R.drawable.con_icon;
            } else if (groupId.equals("1")) {
                iconRes = R.drawable.task_icon;
            } else if (groupId.equals("2")) {
                iconRes = R.drawable.approve_icon;
            } else if (groupId.equals("3")) {
                iconRes = R.drawable.system_icon;
            }
            headView.setHeadInListView("drawable://" + iconRes, recentChatBean.getTitle());
        }

        /**
         * 判断是否有新消息
         * 是否显示数字
         */
        if (recentChatBean.getMsgNumber() == 0) {
            tv_number.setVisibility(View.GONE);
            view_wd.setVisibility(View.GONE);
        } else {
            // The wd marker needs a non-zero count, an owner containing "><" and a title
            // containing 通知; owner and title must be non-null here.
            if (recentChatBean.getMsgNumber() != 0 && recentChatBean.getOwner().contains("><") && recentChatBean
                    .getTitle().contains("通知")) {
                view_wd.setVisibility(View.VISIBLE);
            } else {
                view_wd.setVisibility(View.GONE);
            }
            tv_number.setVisibility(View.VISIBLE);
            // The count is turned into a String because setText(int) would treat the number as a
            // resource id.
            tv_number.setText(recentChatBean.getMsgNumber() + "");
        }

        /**
         * 设置时间
         */
        if (recentChatBean.getDate().equals("0")) {

            tv_item_time.setVisibility(View.GONE);

        } else {

            tv_item_time.setVisibility(View.VISIBLE);

            try {

                // The date part before the first space of TimeUtils.getTime is compared with
                // today's date and then with yesterday's date, to choose a 今天 or 昨天 prefix before
                // the short time; other days get the full getTime_copy text.
                if (TimeUtils.getTime(Long.parseLong(recentChatBean.getDate())).split(" ")[0].equals(TimeUtils
                        .getTodayDate())) {

                    tv_item_time.setText("今天 " + TimeUtils.getStringTime(Long.parseLong(recentChatBean.getDate())));
                } else if (TimeUtils.getTime(Long.parseLong(recentChatBean.getDate())).split(" ")[0]
                        .equals(TimeUtils.getYestoryDate())) {

                    tv_item_time.setText("昨天 " + TimeUtils.getStringTime(Long.parseLong(recentChatBean.getDate())));

                } else {

                    tv_item_time.setText(TimeUtils.getTime_copy(Long.parseLong(recentChatBean.getDate())));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The listener is set again on each fill, so it always holds the position and bean of the
        // current binding.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is removed and the list refreshed before the animation, then both
                // database records keyed by the group id are deleted.
                beans.remove(position);
                notifyDataSetChanged();
                initAnimation(convertView);
                recentChatBean.getGroupId();
                // 删除会话
                ChatMessageDaoUtils.getChatMessageDaoUtils().deleteChatMsg(recentChatBean.getGroupId());
                // 删除好友
                ImPersonDaoUtils.getDaoUtils().deleteImPerson(recentChatBean.getGroupId());
            }
        });
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers read entries from their own list and not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift after a delete.
        return position;
    }

    /**
     * Open swipe items are closed when the animation starts. The list is refreshed again when it
     * ends.
     */
    private void initAnimation(final View convertView) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.translate);
        convertView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                closeAllItems();

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
