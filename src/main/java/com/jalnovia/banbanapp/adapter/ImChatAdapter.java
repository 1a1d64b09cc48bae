/*
 * Renders a chat conversation in a RecyclerView, one row per ChatBean, where each row's layout
 * holds a left (received) and a right (sent) version of every message kind, and bindView shows one
 * by toggling visibility. Message type 0 is plain text, or a meeting/task card when the text
 * splits on "<>" into exactly two parts; 1 is voice, 2 is an image loaded from a local path, and 3
 * is a location. The adapter fields viewanim and type are shared by all rows and track the voice
 * bubble currently animating, so tapping another bubble or finishing playback puts it back to its
 * still image. Taps on images, location maps and cards open the photo, map or office detail
 * screens.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.imchat.BigPhotoActivity;
import com.jalnovia.banbanapp.activity.imchat.ShowMapViewActivity;
import com.jalnovia.banbanapp.activity.office.OfficeDetailedActivity;
import com.jalnovia.banbanapp.bean.ChatBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.custom.RoundHead;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.jalnovia.banbanapp.tools.imtool.ImUtils;
import com.jalnovia.banbanapp.tools.imtool.MediaManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Keeps the caller's list object itself rather than a copy, so rows added to it appear only after
 * the caller notifies the adapter; every row also reads this list to find its predecessor's
 * timestamp.
 */
public class ImChatAdapter extends RecyclerView.Adapter<ImChatAdapter.ViewHolder> {
    private final int TYPE_me;
    private final int TYPE_friends;
    private List<ChatBean> list;
    private Context mContext;
    /**
     * Passed unchanged as the "HourseNumber" extra when either card is tapped, so every card in
     * this conversation opens the same detail screen whatever its text says.
     */
    private String meetId;

    /**
     * mContext is used to inflate every row, to start each screen a tap opens, and to anchor the
     * long-press popup.
     */
    public ImChatAdapter(Context mContext, List<ChatBean> list, String meetId) {
        TYPE_me = 0;
        TYPE_friends = 1;
        this.mContext = mContext;
        this.list = list;
        this.meetId = meetId;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, which already contains all the message
        // variants; attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_imchat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The adapter position indexes the list directly, so list order is display order.
        ChatBean bean = list.get(position);
        holder.bindView(bean);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, so a holder taken from the recycle pool
        // is only ever rebound at the position it was created for.
        return position;
    }

    /**
     * An inner class, so each holder reads the adapter's list, mContext and meetId, and shares the
     * single viewanim and type fields with every other holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        //时间戳
        private TextView text_imchat_timestamp;
        //左边的项布局
        private RelativeLayout relative_imchat_left;
        //头像
        private RoundHead img_imchat_left_head;
        private TextView text_imchat_left_name;
        private TextView text_imchat_left_msg;
        //右边的项布局
        private RelativeLayout relative_imchat_right;
        //头像
        private RoundHead img_imchat_right_head;
        private TextView text_imchat_right_name;
        private TextView text_imchat_right_msg;
        //音频
        private TextView recorder_time_from_me, recorder_time_from_friends;
        private View voice_from_me, voice_from_friends;
        private ImageView iv_friends, iv_me;
        //成员
        private RelativeLayout helper_left, helper_right;
        private TextView im_office_time_left;
        private TextView im_office_time_right, tv_location_from, tv_location_to;
        private TextView im_office_con_left;
        private TextView im_office_con_right;
        /**
         * logMsg and msgType are copied from the bean on each bind; the image click listeners read
         * these fields at tap time rather than the bean, so they follow whatever bean was bound
         * last.
         */
        private String logMsg;//日志
        private int msgType;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // A long press opens a popup from PWUtils anchored to the row, with copy and forward
            // entries that each close the popup and log; returning false reports the long press as
            // not consumed.
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View FwPwview = PWUtils.oncreateWrap_copy(mContext, R.layout.chat_copy_item, itemView);
                    FwPwview.findViewById(R.id.chat_copy_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PWUtils.closePopup();
                            LogUtil.yu("正在复制");

                        }
                    });
                    FwPwview.findViewById(R.id.chat_zhuanfa_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PWUtils.closePopup();
                            LogUtil.yu("正在转发");
                        }
                    });
                    return false;
                }
            });
            //时间戳
            text_imchat_timestamp = itemView.findViewById(R.id.text_imchat_timestamp);
            //left
            relative_imchat_left = itemView.findViewById(R.id.relative_imchat_left);
            img_imchat_left_head = itemView.findViewById(R.id.img_imchat_left_head);
            text_imchat_left_name = itemView.findViewById(R.id.text_imchat_left_name);
            text_imchat_left_msg = itemView.findViewById(R.id.text_imchat_left_msg);
            //right
            relative_imchat_right = itemView.findViewById(R.id.relative_imchat_right);
            img_imchat_right_head = itemView.findViewById(R.id.img_imchat_right_head);
            text_imchat_right_name = itemView.findViewById(R.id.text_imchat_right_name);
            text_imchat_right_msg = itemView.findViewById(R.id.text_imchat_right_msg);
            //音频布局
            recorder_time_from_me = itemView.findViewById(R.id.recorder_time_from_me);//也是来自我
            recorder_time_from_friends = (TextView) itemView.findViewById(R.id.recorder_time_from_friends);//也是来自朋友
            voice_from_me = itemView.findViewById(R.id.voice_from_me);//来自我
            voice_from_friends = itemView.findViewById(R.id.voice_from_friends);//来自朋友
            //图片布局
            iv_friends = itemView.findViewById(R.id.im_pic_from_friends);//来自朋友的图片
            iv_me = (ImageView) itemView.findViewById(R.id.im_pic_from_me);//来自我的图片
            //成员
            helper_left = itemView.findViewById(R.id.list_imchat_left_helper);
            helper_right = (RelativeLayout) itemView.findViewById(R.id.list_imchat_right_helper);
            im_office_time_left = itemView.findViewById(R.id.list_imchat_left_tv_time);
            im_office_time_right = itemView.findViewById(R.id.list_imchat_right_tv_time);
            im_office_con_left = itemView.findViewById(R.id.list_imchat_left_tv_cont);
            im_office_con_right = itemView.findViewById(R.id.list_imchat_right_tv_cont);
            //位置信息
            tv_location_from = (TextView) itemView.findViewById(R.id.chat_im_location_tv_from);
            tv_location_to = (TextView) itemView.findViewById(R.id.chat_im_location_tv_to);

        }

        /**
         * Resets and recopies the message fields, decides the time header, then branches on the
         * message type, where each branch sets the visibility of the left and right groups it
         * uses; a type outside 0 to 3 leaves the views as they were inflated or last set. The
         * listeners at the end are attached again on every bind and capture this bean, so a tap
         * always acts on the message shown in the row.
         */
        public void bindView(final ChatBean bean) {
            msgType = -1;
            logMsg = "";
            msgType = bean.getMsgType();
            logMsg = bean.getMsg();
            LogUtil.yu("*******************" + msgType + "内容:" + logMsg);

            // str2Date parses the bean's timestamp string and getTime gives milliseconds since the
            // epoch, the unit the three-minute gap below is measured in.
            long time = TimeUtils.str2Date(bean.getTimestamp()).getTime();
            // The time header is decided by the previous message in the list, so it does not
            // depend on the order rows are bound. The gap must exceed 3 * 60 * 1000 = 180000 ms
            // past the previous message. After a message at 10:00:00, one at 10:02:59 hides its
            // header, while one at 10:03:01 shows it.
            int index = list.indexOf(bean);
            // indexOf finds the first element equal to bean, so with equal duplicates the earlier
            // copy's predecessor is compared. For the first row previous is 0, so any real
            // timestamp exceeds 180000 ms and the first message always shows its header.
            long previous = index > 0 ? TimeUtils.str2Date(list.get(index - 1).getTimestamp()).getTime() : 0;
            if ((time - previous) > 3 * 60 * 1000) {
                text_imchat_timestamp.setVisibility(View.VISIBLE);
                text_imchat_timestamp.setText(bean.getTimestamp());
                // A run of messages each under three minutes apart shares the first header.
                // Constants.timeStamp still records the time of the last header shown.
                Constants.timeStamp = time;
            } else {
                text_imchat_timestamp.setVisibility(View.GONE);
            }
            LogUtil.yu("是否是文字" + bean.getMsgType() + "看看是不是我：" + bean.isFromMe() + "消息类型:" + bean.getMsgType() + "地址：" + bean.getMsg());
            //文字的控件。
            if (bean.getMsgType() == 0) {
                // Text rows never show location labels; the sender decides the side and the "<>"
                // split decides between a card and a bubble.
                tv_location_from.setVisibility(View.GONE);
                tv_location_to.setVisibility(View.GONE);
                if (bean.isFromMe()) {
                    // split takes a regex, but "<>" holds no special characters, so it splits
                    // literally. For example "09:30<>Weekly sync" gives ["09:30", "Weekly sync"],
                    // shown as the card's time and content, while "hello" gives one part, and
                    // "a<>b<>c" gives three, so both show as plain bubbles. "a<>" also gives one
                    // part, because split drops trailing empty strings.
                    String[] split = bean.getMsg().split("<>");
                    if (split.length == 2) {
                        LogUtil.yu("我发的进来了");
                        helper_left.setVisibility(View.GONE);
                        helper_right.setVisibility(View.VISIBLE);
                        im_office_time_right.setText(split[0]);
                        im_office_con_right.setText(split[1]);
                        relative_imchat_left.setVisibility(View.GONE);
                        relative_imchat_right.setVisibility(View.VISIBLE);
                        img_imchat_right_head.setHead(bean.getUrl(), bean.getName());
                        text_imchat_right_name.setText(bean.getName());
                        // The bubble is hidden while the card shows, but it still gets the raw
                        // text.
                        text_imchat_right_msg.setVisibility(View.GONE);
                        text_imchat_right_msg.setText(bean.getMsg());
                        recorder_time_from_me.setVisibility(View.GONE);
                        voice_from_me.setVisibility(View.GONE);
                        iv_me.setVisibility(View.GONE);
                    } else {
                        LogUtil.yu("我发的没");
                        helper_left.setVisibility(View.GONE);
                        helper_right.setVisibility(View.GONE);
                        relative_imchat_left.setVisibility(View.GONE);
                        relative_imchat_right.setVisibility(View.VISIBLE);
                        img_imchat_right_head.setHead(bean.getUrl(), bean.getName());
                        text_imchat_right_name.setText(bean.getName());
                        text_imchat_right_msg.setVisibility(View.VISIBLE);
                        text_imchat_right_msg.setText(bean.getMsg());
                        recorder_time_from_me.setVisibility(View.GONE);
                        voice_from_me.setVisibility(View.GONE);
                        iv_me.setVisibility(View.GONE);
                    }

                } else {
                    // Received text follows the same two-part rule, filling the left card and left
                    // bubble instead.
                    String[] split = bean.getMsg().split("<>");
                    if (split.length == 2) {
                        LogUtil.yu("我收的进来了");
                        helper_left.setVisibility(View.VISIBLE);
                        helper_right.setVisibility(View.GONE);
                        im_office_time_left.setText(split[0]);
                        im_office_con_left.setText(split[1]);
                        relative_imchat_right.setVisibility(View.GONE);
                        relative_imchat_left.setVisibility(View.VISIBLE);
                        img_imchat_left_head.setHead(bean.getUrl(), bean.getName());
                        text_imchat_left_name.setText(bean.getName());
                        text_imchat_left_msg.setVisibility(View.GONE);
                        text_imchat_left_msg.setText(bean.getMsg());
                        recorder_time_from_friends.setVisibility(View.GONE);
                        voice_from_friends.setVisibility(View.GONE);
                        iv_friends.setVisibility(View.GONE);

                    } else {
                        LogUtil.yu("我收的没");
                        helper_left.setVisibility(View.GONE);
                        helper_right.setVisibility(View.GONE);
                        relative_imchat_right.setVisibility(View.GONE);
                        relative_imchat_left.setVisibility(View.VISIBLE);
                        img_imchat_left_head.setHead(bean.getUrl(), bean.getName());
                        text_imchat_left_name.setText(bean.getName());
                        text_imchat_left_msg.setVisibility(View.VISIBLE);
                        text_imchat_left_msg.setText(bean.getMsg());
                        recorder_time_from_friends.setVisibility(View.GONE);
                        voice_from_friends.setVisibility(View.GONE);
                        iv_friends.setVisibility(View.GONE);
                    }
                }
            }
            //音频的控件
            else if (bean.getMsgType() == 1) {
                tv_location_from.setVisibility(View.GONE);
                tv_location_to.setVisibility(View.GONE);
                // ImUtils.calculateVoiceTime derives the length from the message content, and the
                // whole number is shown with a trailing double quote, so 12 appears as 12".
                int duration = ImUtils.calculateVoiceTime(bean.getMsg());//获取音频文件的时长
                // Voice rows never show a card, so both are hidden before the side is chosen.
                helper_right.setVisibility(View.GONE);
                helper_left.setVisibility(View.GONE);
                if (bean.isFromMe()) {
                    relative_imchat_left.setVisibility(View.GONE);
                    relative_imchat_right.setVisibility(View.VISIBLE);
                    img_imchat_right_head.setHead(bean.getUrl(), bean.getName());
                    text_imchat_right_name.setText(bean.getName());
                    text_imchat_right_msg.setVisibility(View.GONE);
                    recorder_time_from_me.setText(duration + "\"");
                    recorder_time_from_me.setVisibility(View.VISIBLE);
                    voice_from_me.setVisibility(View.VISIBLE);
                    iv_me.setVisibility(View.GONE);

                } else {
                    relative_imchat_right.setVisibility(View.GONE);
                    relative_imchat_left.setVisibility(View.VISIBLE);
                    img_imchat_left_head.setHead(bean.getUrl(), bean.getName());
                    text_imchat_left_name.setText(bean.getName());
                    text_imchat_left_msg.setVisibility(View.GONE);
                    recorder_time_from_friends.setVisibility(View.VISIBLE);
                    LogUtil.yu(duration + "时长");
                    recorder_time_from_friends.setText(duration + "\"");
                    voice_from_friends.setVisibility(View.VISIBLE);
                    iv_friends.setVisibility(View.GONE);
                }
            }
            //图片的控件
            else if (bean.getMsgType() == 2) {
                tv_location_from.setVisibility(View.GONE);
                tv_location_to.setVisibility(View.GONE);
                LogUtil.yu("这是图片消息");
                helper_right.setVisibility(View.GONE);
                helper_left.setVisibility(View.GONE);
                if (bean.isFromMe()) {
                    relative_imchat_left.setVisibility(View.GONE);
                    relative_imchat_right.setVisibility(View.VISIBLE);
                    img_imchat_right_head.setHead(bean.getUrl(), bean.getName());
                    text_imchat_right_name.setText(bean.getName());
                    text_imchat_right_msg.setVisibility(View.GONE);
                    recorder_time_from_me.setVisibility(View.GONE);
                    voice_from_me.setVisibility(View.GONE);
                    LogUtil.yu("我的图片：" + bean.getMsg());
                    ImageLoader.getInstance().displayImage("file://" + bean.getMsg(), iv_me);
                    iv_me.setVisibility(View.VISIBLE);

                } else {
                    relative_imchat_right.setVisibility(View.GONE);
                    relative_imchat_left.setVisibility(View.VISIBLE);
                    img_imchat_left_head.setHead(bean.getUrl(), bean.getName());
                    text_imchat_left_name.setText(bean.getName());
                    text_imchat_left_msg.setVisibility(View.GONE);
                    recorder_time_from_friends.setVisibility(View.GONE);
                    voice_from_friends.setVisibility(View.GONE);
                    LogUtil.yu("别人的图片：" + bean.getMsg());
                    ImageLoader.getInstance().displayImage("file://" + bean.getMsg(), iv_friends);
                    iv_friends.setVisibility(View.VISIBLE);
                }

            }
            //位置：地址=--=纬度=--=经度
            else if (bean.getMsgType() == 3) {
                // Both labels are made visible here, but each side below writes text into only one
                // of them.
                tv_location_from.setVisibility(View.VISIBLE);
                tv_location_to.setVisibility(View.VISIBLE);

                helper_right.setVisibility(View.GONE);
                helper_left.setVisibility(View.GONE);
                if (bean.isFromMe()) {
                    relative_imchat_left.setVisibility(View.GONE);
                    relative_imchat_right.setVisibility(View.VISIBLE);
                    img_imchat_right_head.setHead(bean.getUrl(), bean.getName());
                    text_imchat_right_name.setText(bean.getName());
                    text_imchat_right_msg.setVisibility(View.GONE);
                    recorder_time_from_me.setVisibility(View.GONE);
                    voice_from_me.setVisibility(View.GONE);
                    // A location reuses the image view with a fixed map picture; its click
                    // listener then takes the map branch because msgType is 3, not 2.
                    iv_me.setImageResource(R.mipmap.chatview_location_map);
                    iv_me.setVisibility(View.VISIBLE);
                    // The first "=--=" part is the address; a message without the separator shows
                    // whole, and any exception, such as a null message, is only printed.
                    try {
                        tv_location_to.setText(bean.getMsg().split("=--=")[0]);
                        LogUtil.yu("详细地址:" + bean.getMsg().split("=--=")[0]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    relative_imchat_right.setVisibility(View.GONE);
                    relative_imchat_left.setVisibility(View.VISIBLE);
                    img_imchat_left_head.setHead(bean.getUrl(), bean.getName());
                    text_imchat_left_name.setText(bean.getName());
                    text_imchat_left_msg.setVisibility(View.GONE);
                    recorder_time_from_friends.setVisibility(View.GONE);
                    voice_from_friends.setVisibility(View.GONE);
                    iv_friends.setImageResource(R.mipmap.chatview_location_map);
                    iv_friends.setVisibility(View.VISIBLE);
                    try {
                        // Received locations put the address in the from label, while sent ones
                        // use the to label.
                        tv_location_from.setText(bean.getMsg().split("=--=")[0]);
                        LogUtil.yu("详细地址:" + bean.getMsg().split("=--=")[0]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }


            // Plays this row's audio file and swaps the bubble to an animated background; the
            // shared fields make sure only one bubble animates at a time.
            voice_from_me.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击我的时候
                    if (viewanim != null) {
                        LogUtil.yu("进来了");
                        // The previous bubble is reset first, using the type recorded when it
                        // started, because type is overwritten just below; the still image depends
                        // on which side that bubble was on.
                        viewanim.clearAnimation();
                        if (type == 0) {
                            viewanim.setBackgroundResource(R.drawable.adj);
                        } else {
                            viewanim.setBackgroundResource(R.drawable.chatfrom_voice_playing_f3);//type==1
                        }
                        viewanim = null;
                    }
                    // type and viewanim must both be set before playback starts, because the
                    // completion listener uses them to pick the still image to restore.
                    type = 0;
                    viewanim = voice_from_me;
                    viewanim.setBackgroundResource(R.drawable.play);

                    // The cast works only if the play background is an animation-list drawable;
                    // any other drawable throws ClassCastException here.
                    AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();

                    drawable.start();
                    // mediaListener is the adapter's single listener, so on completion it resets
                    // whichever bubble viewanim holds at that moment.
                    MediaManager.playSound(bean.getMsg(), mediaListener);
                }
            });
            voice_from_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击好友的语音
                    if (viewanim != null) {
                        viewanim.clearAnimation();
                        if (type == 0) {
                            viewanim.setBackgroundResource(R.drawable.adj);
                        } else {
                            viewanim.setBackgroundResource(R.drawable.chatfrom_voice_playing_f3);//type==1
                        }
                        viewanim = null;
                    }
                    // Received voice is recorded as type 1 and uses the left-facing play_left
                    // animation, so completion restores the friend-side still image.
                    type = 1;
                    viewanim = voice_from_friends;
                    viewanim.setBackgroundResource(R.drawable.play_left);
                    AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();


                    drawable.start();
                    MediaManager.playSound(bean.getMsg(), mediaListener);
                }
            });

            iv_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //是图片
                    if (msgType == 2) {
                        // For an image, BigPhotoActivity receives the local path under
                        // Constants.CommunityURL, with "trueorfalse" set to true.
                        Intent intent = new Intent(mContext, BigPhotoActivity.class);
                        intent.putExtra("trueorfalse", true);
                        intent.putExtra(Constants.CommunityURL, bean.getMsg());
                        mContext.startActivity(intent);
                    }
                    //是位置
                    else {
                        // A location message is split into address, latitude and longitude, so
                        // "Main St=--=31.23=--=121.47" opens the map at 31.23, 121.47. Any parse
                        // or index failure is caught and only printed, so no map opens.
                        String[] split = logMsg.split("=--=");
                        try {
                            if (split.length >= 2) {
                                Intent mapIntent = new Intent(mContext, ShowMapViewActivity.class);
                                mapIntent.putExtra("is_adapter", true);
                                mapIntent.putExtra("latitude", Double.parseDouble(split[1]));
                                mapIntent.putExtra("longitude", Double.parseDouble(split[2]));
                                mContext.startActivity(mapIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            iv_me.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //是图片
                    if (msgType == 2) {
                        LogUtil.yu("我大图了了");
                        // The sent-image path gets the same extras as the received one.
                        Intent intent = new Intent(mContext, BigPhotoActivity.class);
                        intent.putExtra("trueorfalse", true);
                        intent.putExtra(Constants.CommunityURL, bean.getMsg());
                        mContext.startActivity(intent);
                    }
                    //是位置
                    else {
                        LogUtil.yu("我位置了");
                        // Parsed from logMsg, the copy of the most recently bound message, using
                        // the same three-part layout as the received side.
                        String[] split = logMsg.split("=--=");
                        try {
                            if (split.length >= 2) {
                                Intent mapIntent = new Intent(mContext, ShowMapViewActivity.class);
                                mapIntent.putExtra("is_adapter", true);
                                mapIntent.putExtra("latitude", Double.parseDouble(split[1]));
                                mapIntent.putExtra("longitude", Double.parseDouble(split[2]));
                                LogUtil.yu("****" + split[0] + "***" + split[1]);
                                mContext.startActivity(mapIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

            //处理会议或者任务部分
            helper_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both cards open OfficeDetailedActivity with the adapter's meetId, not with
                    // anything parsed from the row's text.
                    Intent intent = new Intent(mContext, OfficeDetailedActivity.class);
                    intent.putExtra("HourseNumber", meetId);
                    mContext.startActivity(intent);
                }
            });
            helper_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same target and extra as the right card, so the side does not change which
                    // meeting or task opens.
                    Intent intent = new Intent(mContext, OfficeDetailedActivity.class);
                    intent.putExtra("HourseNumber", meetId);
                    mContext.startActivity(intent);
                }
            });


        }
    }

    //正在播放动画的语音控件
    private View viewanim;


    /**
     * Written only by the two voice click listeners, and read by the next voice click and by
     * mediaListener to choose the still background for viewanim.
     */
    private int type;//0为来自我的语音，1是来自好友
    //监听语音播放的特效
    MediaPlayer.OnCompletionListener mediaListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Restores the still background of the bubble that was playing, chosen by type;
            // viewanim is not cleared, so the next voice tap resets that same view once more
            // before it starts its own.
            if (type == 0) {
                viewanim.setBackgroundResource(R.drawable.adj);
            } else {
                viewanim.setBackgroundResource(R.drawable.chatfrom_voice_playing_f3);
            }
            LogUtil.yu("播放完成");
        }
    };
}
