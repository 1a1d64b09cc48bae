/*
 * Renders comments as a vertical stack of text rows that is rebuilt from scratch on each data
 * change. setData stores the list and calls notifyDataSetChanged, which removes every child and
 * inflates one row per comment. Each row reads "name: text" or "name 回复 other: text". Every name
 * is a colored clickable span, and the body is passed through TextLinkifier. Name taps, row taps
 * and long presses go to three optional listeners, and colors come from XML attributes read once
 * in the constructors.
 */
package com.dalvevex.briefing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.text.ClickableSpanMovement;
import com.dalvevex.app.common.text.ColorClickableSpan;
import com.dalvevex.app.common.text.TextLinkifier;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.BriefingBean;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends LinearLayout {

    /**
     * Never null after setData, which swaps a null list for an empty one; before setData it is
     * null and notifyDataSetChanged shows nothing.
     */
    private List<BriefingBean.CommentItem> comments;
    private LayoutInflater inflater;
    /**
     * Color of the name spans; itemSelectorColor is handed to ClickableSpanMovement for both of
     * its color arguments.
     */
    private int itemColor;
    private int itemSelectorColor;
    private OnItemClickListener2 itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnUserNameClickListener userNameClickListener;

    public OnItemClickListener2 getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnUserNameClickListener(OnUserNameClickListener userNameClickListener) {
        this.userNameClickListener = userNameClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return itemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * The list is kept by reference, so later edits to it appear only after notifyDataSetChanged
     * is called again.
     */
    public void setData(List<BriefingBean.CommentItem> comments) {
        this.comments = comments;
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public List<BriefingBean.CommentItem> getDatas() {
        return comments;
    }

    public CommentListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        readAttributes(null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        readAttributes(attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        readAttributes(attrs);
    }

    /**
     * Reads item_color and item_selector_color from the PraiseListView styleable, falling back to
     * the praise_item default colors. The finally block recycles the TypedArray even if a lookup
     * throws.
     */
    protected void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            itemColor = a.getColor(R.styleable.PraiseListView_item_color, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = a.getColor(R.styleable.PraiseListView_item_selector_color, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            a.recycle();
        }
    }

    /**
     * Rows are never reused: every call discards all of them and inflates new ones, so the cost
     * grows with the list length.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        if (comments == null || comments.size() == 0) return;
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        View view;
        for (int i = 0; i < comments.size(); i++) {
            view = getView(i);
            if (view != null)
                addView(view, layoutParams);
        }
    }

    /**
     * Each row captures its position, and the callbacks look the comment up again in the current
     * list at click time.
     */
    private View getView(final int position) {
        final BriefingBean.CommentItem item = comments.get(position);
        if (null == inflater) inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the row root's own layout params are dropped;
        // notifyDataSetChanged supplies match-parent width and wrap-content height instead.
        View commentItemView = inflater.inflate(R.layout.bf_item_comment, null, false);
        TextView commentTv = commentItemView.findViewById(R.id.commentTv);
        final ClickableSpanMovement movement = new ClickableSpanMovement(itemSelectorColor, itemSelectorColor);
        String fromName = item.getUser().getUserName();
        final long fromId = item.getId();
        // A missing reply target, or one with an empty name, gives an empty string, which drops
        // the " 回复 " part below.
        String toName = item.getToReplyUser() == null ? "" : item.getToReplyUser().getUserName();

        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(createUserNameSpan(fromName, item.getUser().getUserId()));
        if (!TextUtils.isEmpty(toName)) {
            content.append(" 回复 ");
            content.append(createUserNameSpan(toName, item.getToReplyUser().getUserId()));
        }
        content.append(": ");
        content.append(TextLinkifier.linkify(item.getContent()));

        commentTv.setText(content);
        commentTv.setMovementMethod(movement);
        commentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks reach the listener only while the movement reports selection enabled.
                if (movement.isSelectionEnabled())
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(position, comments.get(position));
                    }
            }
        });

        commentTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When selection is enabled the long press is consumed even with no listener set;
                // returning false otherwise lets it fall through.
                if (movement.isSelectionEnabled()) {
                    if (null != itemLongClickListener)
                        itemLongClickListener.onItemLongClick(position, comments.get(position));
                    return true;
                }
                return false;
            }
        });

        return commentItemView;
    }

    @NonNull
    private SpannableString createUserNameSpan(final String userName, final int userId) {
        SpannableString spannable = new SpannableString(userName);
        spannable.setSpan(new ColorClickableSpan(itemColor) {
            @Override
            public void onClick(View widget) {
                if (null != userNameClickListener) {
                    userNameClickListener.onUserNameClick(userName, userId);
                }
            }
        }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public interface OnUserNameClickListener {
        void onUserNameClick(String userName, int userId);
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, BriefingBean.CommentItem item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, BriefingBean.CommentItem item);
    }

}
