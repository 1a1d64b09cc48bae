/*
 * Shows message entries in a RecyclerView, each row a swipe-menu layout with a read/unread toggle
 * and a delete button. The adapter keeps its own list of entries, and it sends read-state changes
 * and deletions to the presenter while updating rows locally straight away. A tap on a row marks
 * the entry read and then routes it by skip type, either to the OnItemSkipListener or to
 * MessageNotifyHelper. Deleting takes two steps: the delete button opens a bottom confirmation
 * popup, and only its delete button removes the row. Row titles are replaced by a fixed string
 * whenever typeId matches a known value.
 */
package com.dalvevex.entry.mvp.msgtype;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevex.app.common.utils.DateDisplayUtils;
import com.dalvevex.app.common.widget.PopupWindow.CommonPopupWindow;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.msg.MsgTypeBean;
import com.dalvevex.entry.mvp.message.MessageNotifyHelper;
import com.dalvevex.entry.widget.QQPoint.E_SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class MsgTypeAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Filled by the constructor with the entries of the caller's list, so later changes to that
     * list do not reach this adapter; a null list leaves it empty.
     */
    private List<MsgTypeBean.ResultBean> items = new ArrayList<>();
    /**
     * The last confirmation popup built; showPopup returns early while it is still showing, so at
     * most one is open at a time.
     */
    private CommonPopupWindow popupWindow;
    private boolean enabled = true;
    private OnItemSkipListener itemSkipListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created.
        bindViewHolder((MsgTypeAdapter.ViewHolder) holder, position);
    }

    /**
     * typeId sets the title for every row, and the presenter receives the read, delete and tag
     * calls made from row listeners.
     */
    public MsgTypeAdapter(Activity activity, List<MsgTypeBean.ResultBean> list, int typeId,
                          int sendType, MsgTypeContract.MsgTypePresenter presenter, OnItemSkipListener itemSkipListener) {
        this.activity = activity;
        this.typeId = typeId;
        this.sendType = sendType;
        this.presenter = presenter;
        this.itemSkipListener = itemSkipListener;
        if (list != null) {
            items.addAll(list);
        }
    }

    public List<MsgTypeBean.ResultBean> getItems() {
        return items;
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    public MsgTypeAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.e_item_msgtype_layout, parent, false);
        return new MsgTypeAdapter.ViewHolder(v);
    }

    /**
     * The listeners capture this item and holder, and they read the position through
     * getAdapterPosition at click time, because the bound position goes stale once earlier rows
     * are removed. An isRead of 0 shows the unread icon and offers "mark read"; any other value
     * hides the icon and offers "mark unread".
     */
    public void bindViewHolder(final MsgTypeAdapter.ViewHolder holder, final int position) {
        final MsgTypeBean.ResultBean item = items.get(position);
        if (item.getIsRead() == 0) {//未读
            holder.icon.setVisibility(View.VISIBLE);
        } else { //已读
            holder.icon.setVisibility(View.INVISIBLE);
        }
        if (item.getIsRead() == 0) {//未读
            holder.topButton.setText(R.string.mark_read);
        } else { //已读
            holder.topButton.setText(R.string.mark_unread);
        }
        holder.titleView.setText(item.getTitle());
        // Overwrites the title just set when typeId is a known value; for any other value the
        // item's own title stays.
        setTitleByType(typeId, holder);
        holder.contentView.setText(item.getContent());
        holder.timeView.setText(DateDisplayUtils.formatTimestamp(item.getTime()));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除
                // The button acts only while the swipe menu is open, and it closes the menu first
                // so the row is not left swiped.
                if (holder.swipeMenu.isOpened()) {
                    holder.swipeMenu.closeMenu();
                    // This position is captured now and used later by the popup's delete button
                    // for notifyItemRemoved.
                    showPopup(v, item, holder, holder.getAdapterPosition());
                }
            }
        });

        holder.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//切换已读/未读
                if (holder.swipeMenu.isOpened()) {
                    holder.swipeMenu.closeMenu();
                    // When marking read, a tag of 0 from the presenter drops the entry from the
                    // list, while any other tag only redraws the row. getAdapterPosition still
                    // returns the old index at this point, because the adapter has not yet been
                    // notified of the removal.
                    if (item.getIsRead() == 0) {
                        int type = presenter.getTag();
                        item.setIsRead(1);
                        if (type == 0) {
                            items.remove(item);
                            notifyItemRemoved(holder.getAdapterPosition());
                        } else {
                            notifyItemChanged(holder.getAdapterPosition());
                        }
                    } else {
                        item.setIsRead(0);
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                    // Sends the state after the toggle: unread to read sends 1, and read to unread
                    // sends 0.
                    presenter.markRead(item.getNewsId(), item.getIsRead());
                }
            }
        });

        holder.swipeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击
                // A tap marks an unread entry read and redraws it, and it does so without checking
                // the tag, so the row is never removed here.
                if (item.getIsRead() == 0) {
                    item.setIsRead(1);
                    presenter.markRead(item.getNewsId(), 1);
                    notifyItemChanged(holder.getAdapterPosition());
                }
                String content = item.getContent();
                long reId = item.getRelId();
                int skipType = item.getSkipType();
                String companyId = item.getCompanyId();
                String remarks = item.getRemarks();
                int messageType = item.getTypeId();
                String title = item.getTitle();
                String newsUrl = item.getUrl();
                // Skip types 3401 and 3402 go to the listener; every other value is passed to
                // MessageNotifyHelper together with the entry's fields.
                if (skipType == 3401 || skipType == 3402) {
                    itemSkipListener.onItemSkip(item);
                } else {
                    MessageNotifyHelper.handleNotification(activity, skipType, messageType, reId, item.getNewsId(), title, content, remarks, newsUrl, companyId, item.getTime());
                }
            }
        });
    }

    /**
     * The popup's delete button calls the presenter and then removes the entry locally without
     * waiting for the server's reply. The cancel button only dismisses the popup.
     */
    public void showPopup(View v, MsgTypeBean.ResultBean item, ViewHolder holder, int position) {
        if (popupWindow != null && popupWindow.isShowing()) return;
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setContentLayoutId(R.layout.e_popup_bottomlayout)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.anim.activity_bottom_in_out)
                .setOnPopupCreatedListener(new CommonPopupWindow.OnPopupCreatedListener() {
                    @Override
                    public void onPopupCreated(PopupWindow window, View contentView, int layoutResId) {
                        contentView.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissing makes isShowing false, so a second quick tap on the
                                // popup's delete button removes nothing further.
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                    deleteNews(item.getNewsId(), holder);
                                    items.remove(item);
                                    notifyItemRemoved(position);
                                }
                            }
                        });
                        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .build();

        /**
         * 兼容Android7.0
         */
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        }
    }

    /**
     * Passes the id to the presenter, which sends the delete request and lowers the badge by one
     * when it succeeds.
     */
    private void deleteNews(long newsId, ViewHolder holder) {
        presenter.deleteMessage(newsId);
    }

    /**
     * Types 3 and 21 share one string, as do types 20 and 28; any type not listed leaves the title
     * unchanged.
     */
    private void setTitleByType(int type, ViewHolder holder) {
        if (type == 3) {
            holder.titleView.setText(R.string.sp_tongzhi);
        } else if (type == 4) {
            holder.titleView.setText(R.string.kq_tongzhi);
        } else if (type == 5) {
            holder.titleView.setText(R.string.dz_tongzhi);
        } else if (type == 10) {
            holder.titleView.setText(R.string.xt_tongzhi);
        } else if (type == 20) {
            holder.titleView.setText(R.string.yhq_tongzhi);
        } else if (type == 21) {
            holder.titleView.setText(R.string.sp_tongzhi);
        } else if (type == 22) {
            holder.titleView.setText(R.string.team_tongzhi);
        } else if (type == 23) {
            holder.titleView.setText(R.string.hd_tongzhi);
        } else if (type == 24) {
            holder.titleView.setText(R.string.jb_tongzhi);
        } else if (type == 25) {
            holder.titleView.setText(R.string.yy_tongzhi);
        } else if (type == 26) {
            holder.titleView.setText(R.string.dd_tongzhi);
        } else if (type == 27) {
            holder.titleView.setText(R.string.hy_tongzhi);
        } else if (type == 28) {
            holder.titleView.setText(R.string.yhq_tongzhi);
        } else if (type == 29) {
            holder.titleView.setText(R.string.bst_tongzhi);
        } else if (type == 31) {
            holder.titleView.setText(R.string.bill_tongzhi);
        } else if (type == 33) {
            holder.titleView.setText(R.string.hyi_tongzhi);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces every entry and redraws the whole list; addAll below appends instead, for example
     * when the next page arrives.
     */
    public void setItems(List<MsgTypeBean.ResultBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(List<MsgTypeBean.ResultBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private E_SwipeMenuLayout swipeMenu;
        private ImageView icon;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private TextView topButton;
        private TextView deleteButton;

        private ViewHolder(View view) {
            super(view);
            swipeMenu = view.findViewById(R.id.swipe_menu);
            icon = view.findViewById(R.id.iv);
            titleView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
            timeView = view.findViewById(R.id.tv_time);
            topButton = view.findViewById(R.id.tv_to_top);
            deleteButton = view.findViewById(R.id.tv_to_delete);
        }
    }

    /**
     * Fixed at construction, so every row in one adapter gets the same type-based title.
     */
    private int typeId;
    private int sendType;
    private MsgTypeContract.MsgTypePresenter presenter;

    /**
     * Receives only the entries whose skip type is 3401 or 3402.
     */
    public interface OnItemSkipListener {
        void onItemSkip(MsgTypeBean.ResultBean msg);
    }
}
