/*
 * Binds HomeItemBean rows for the home list through a drag-enabled quick adapter. The adapter
 * holds the list that the fragment reorders and saves. The title color and dot image show whether
 * the row's number is positive. The description is chosen by row id: ids 1 to 4 show a formatted
 * hint with a highlighted number, id 5 shows a not-sent notice, and id 6 shows a draft count.
 * Other ids leave the description untouched.
 */
package com.dalvevex.briefing.home;

import com.dalvevex.briefing.R;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.briefing.bean.HomeItemBean;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Locale;

public class DraggableItemAdapter extends BaseItemDraggableAdapter {
    public DraggableItemAdapter(List items) {
        super(R.layout.bf_item_daily_home, items);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The quick adapter is raw-typed, so each item is cast here. Every element must be a
        // HomeItemBean.
        HomeItemBean item = (HomeItemBean) o;
        bindItem(helper, item);
    }
    
    
    protected void bindItem(BaseViewHolder holder, HomeItemBean item) {
        holder.setText(R.id.tv_title, item.getTitle());
        TextView descView = holder.getView(R.id.tv_desc);
        TextView titleView = holder.getView(R.id.tv_title);
        ImageView hintView = holder.getView(R.id.iv_hint);
        int number = item.getNumber();
        // A positive number means something is pending: a darker title and a colored dot. Zero or
        // less gets a lighter title and a grey dot.
        if (number > 0) {
            titleView.setTextColor(mContext.getResources().getColor(R.color.v2_black_6));
            hintView.setImageResource(R.drawable.shape_point_0890e6);
        } else {
            titleView.setTextColor(mContext.getResources().getColor(R.color.v2_black_9));
            hintView.setImageResource(R.drawable.shape_point_grey);
        }
        String  lastName = item.getLastName();
        switch (item.getId()) {
            case 1:
                // With nothing pending, all_read is shown only if count is positive. Otherwise the
                // text is cleared, so a recycled view does not keep old text.
                if(number > 0) {
                    String hint = String.format(Locale.getDefault(),
                        mContext.getString(R.string.daily_hint), lastName, number);
                    // The highlight starts one character past the name length and covers the
                    // number's digits. For example, a 3-character name and number 12 give start 4
                    // and length 2; a null name gives start 1.
                    descView.setText(buildHighlightSpan(hint, lastName != null ? 1 + lastName.length() : 1,
                        String.valueOf(number).length()));
                } else {
                    if (item.getCount() > 0) {
                        descView.setText(R.string.all_read);
                    } else {
                        descView.setText("");
                    }
                }
                break;
            // Ids 2 and 3 share a branch and use the same hint string as id 1.
            case 2:
            case 3:
                if(number > 0) {
                    String hint = String.format(Locale.getDefault(),
                        mContext.getString(R.string.daily_hint), lastName, number);
                    descView.setText(buildHighlightSpan(hint, lastName != null ? 1 + lastName.length() : 1,
                        String.valueOf(number).length()));
                } else {
                    if (item.getCount() > 0) {
                        descView.setText(R.string.all_read);
                    } else {
                        descView.setText("");
                    }
                }
                break;
            //评论我的
            case 4:
                if (number > 0) {
                    String hint = String.format(Locale.getDefault(),
                        mContext.getString(R.string.daily_comment_hint), lastName, number);
                    descView.setText(buildHighlightSpan(hint, lastName != null ? 1 + lastName.length() : 1,
                        String.valueOf(number).length()));
                } else {
                    if (item.getCount() > 0) {
                        descView.setText(R.string.all_read);
                    } else {
                        descView.setText("");
                    }
                }
                break;
            case 5:
                boolean hasSend = item.isHasSend();
                // A row that has been sent shows nothing; a row that has not shows the not-sent
                // notice.
                descView.setText(hasSend ? "" : mContext.getString(R.string.today_not_send));
                break;
            case 6:
                if (number > 0) {
                    String hint = String.format(Locale.getDefault(),
                        mContext.getString(R.string.daily_drat_hint), number);
                    // The draft hint has no name, so the highlight starts at a fixed offset of 2.
                    // For example, number 5 highlights one character at index 2.
                    descView.setText(buildHighlightSpan(hint, 2,String.valueOf(number).length()));
                } else {
                    descView.setText("");
                }
                break;
            default:
                break;
        }
    }
    
    @NonNull
    public static SpannableString buildHighlightSpan(String text, int startPos, int endPos) {
        SpannableString span = new SpannableString(text);
        RelativeSizeSpan size = new RelativeSizeSpan(1.3f);
        span.setSpan(size, startPos, startPos + endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.parseColor
            ("#4676bf"));
        span.setSpan(spanColor, startPos, startPos + endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
}
