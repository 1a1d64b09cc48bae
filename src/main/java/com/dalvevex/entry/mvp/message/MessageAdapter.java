package com.dalvevex.entry.mvp.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.utils.DateDisplayUtils;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.msg.Message;
import com.dalvevex.entry.widget.QQPoint.E_SwipeMenuLayout;
import com.dalvevex.entry.widget.QQPoint.QQBezierView;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice types of the messages tab, one row each with its icon, title, newest notice and
 * unread badge. Dragging the badge away, or the swipe menu's read button, marks the type read;
 * the menu's top button pins or unpins it.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private final List<Message.ResultBean> items = new ArrayList<>();
    private final OnMessageActionListener listener;

    public MessageAdapter(OnMessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Icon and title string of a notice type, as {drawable, string}. Types 3 and 21, and 20 and
     * 28, share one title; unknown types get the generic one.
     */
    public static int[] getTypeIconAndTitle(int typeId) {
        switch (typeId) {
            case 3:
            case 21:
                return new int[]{R.drawable.e_icon_func_examine, R.string.sp_tongzhi};
            case 4:
                return new int[]{R.drawable.e_icon_func_attence, R.string.kq_tongzhi};
            case 5:
                return new int[]{R.drawable.e_icon_mgxt, R.string.dz_tongzhi};
            case 10:
                return new int[]{R.drawable.e_icon_mgxt, R.string.xt_tongzhi};
            case 20:
            case 28:
                return new int[]{R.drawable.e_icon_mgxt, R.string.yhq_tongzhi};
            case 22:
                return new int[]{R.drawable.e_icon_mgxt, R.string.team_tongzhi};
            case 23:
                return new int[]{R.drawable.e_icon_mgxt, R.string.hd_tongzhi};
            case 24:
                return new int[]{R.drawable.e_icon_func_briefing, R.string.jb_tongzhi};
            case 25:
                return new int[]{R.drawable.e_icon_mgxt, R.string.yy_tongzhi};
            case 26:
                return new int[]{R.drawable.e_icon_func_meetingroom, R.string.dd_tongzhi};
            case 27:
                return new int[]{R.drawable.e_icon_mgxt, R.string.hy_tongzhi};
            case 29:
                return new int[]{R.drawable.e_icon_mgxt, R.string.bst_tongzhi};
            case 31:
                return new int[]{R.drawable.e_icon_mgxt, R.string.bill_tongzhi};
            case 33:
                return new int[]{R.drawable.e_icon_func_video_meeting, R.string.hyi_tongzhi};
            default:
                return new int[]{R.drawable.e_icon_mgxt, R.string.qt_tongzhi};
        }
    }

    public List<Message.ResultBean> getItems() {
        return items;
    }

    public void setItems(List<Message.ResultBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.e_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Message.ResultBean item = items.get(position);
        int[] iconAndTitle = getTypeIconAndTitle(item.getTypeId());
        holder.icon.setImageResource(iconAndTitle[0]);
        holder.titleView.setText(iconAndTitle[1]);
        holder.contentView.setText(item.getContent());
        holder.timeView.setText(DateDisplayUtils.formatTimestamp(item.getTime()));
        if (item.getUnReadNum() > 0) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setMyText(item.getUnReadNum() > 99 ? "99+" : String.valueOf(item.getUnReadNum()));
        } else {
            holder.badge.setVisibility(View.INVISIBLE);
        }
        holder.badge.setOnDragListener(new QQBezierView.DragListener() {
            @Override
            public void onDismiss() {
                listener.onMarkRead(item);
            }

            @Override
            public void onRebound() {
            }

            @Override
            public void onDragOut() {
            }

            @Override
            public void onRestore() {
            }
        });
        if (item.getIsTop() == 1) {
            holder.topButton.setText(R.string.e_cancel_top);
        } else {
            holder.topButton.setText(R.string.e_set_top);
        }
        holder.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeMenu.closeMenu();
                listener.onSetTop(item);
            }
        });
        holder.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeMenu.closeMenu();
                if (item.getUnReadNum() > 0) {
                    listener.onMarkRead(item);
                }
            }
        });
        holder.swipeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open menu is only closed; a closed row opens the type's list.
                if (!holder.swipeMenu.isClosed()) {
                    holder.swipeMenu.closeMenu();
                } else {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnMessageActionListener {
        void onItemClick(Message.ResultBean item);

        void onMarkRead(Message.ResultBean item);

        void onSetTop(Message.ResultBean item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private E_SwipeMenuLayout swipeMenu;
        private ImageView icon;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private QQBezierView badge;
        private TextView topButton;
        private TextView readButton;

        ViewHolder(View view) {
            super(view);
            swipeMenu = view.findViewById(R.id.swipe_menu);
            icon = view.findViewById(R.id.iv);
            titleView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
            timeView = view.findViewById(R.id.tv_time);
            badge = view.findViewById(R.id.tv_unread);
            topButton = view.findViewById(R.id.tv_to_top);
            readButton = view.findViewById(R.id.tv_to_read);
        }
    }
}
