/*
 * Shows a list of users as a single line of text: a praise icon followed by comma-separated names,
 * each name a clickable colored span. setDatas stores the list and rebuilds the text, and a tap on
 * a name reports that user's index in the list through ItemClickListener. Name and pressed colors
 * come from view attributes, with color resources as defaults.
 */
package com.dalvevex.briefing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevex.app.common.text.ColorClickableSpan;
import com.dalvevex.app.common.text.ClickableSpanMovement;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.BriefingBean;

import java.util.List;

public class PraiseListView extends AppCompatTextView {
    /**
     * Users shown; null entries are skipped when building the text but still count toward the
     * reported indexes.
     */
    private List<BriefingBean.User> datas;
    private int itemColor;//item颜色
    private int selectorColor;//item点击的背景色


    public interface ItemClickListener {
        void onItemClick(int position);

    }

    private ItemClickListener onItemClickListener;

    public ItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PraiseListView(Context context) {
        super(context);
        initAttributes(null);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // The TypedArray is recycled in finally, so it is released even if reading a color throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            itemColor = typedArray.getColor(R.styleable.PraiseListView_item_color, getResources().getColor(R.color.praise_item_default));
            selectorColor = typedArray.getColor(R.styleable.PraiseListView_item_selector_color, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            typedArray.recycle();
        }
    }

    public List<BriefingBean.User> getDatas() {
        return datas;
    }

    public void setDatas(List<BriefingBean.User> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole text from datas; a null or empty list sets empty text with no icon.
     */
    public void notifyDataSetChanged() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (datas != null && datas.size() > 0) {
            SpannableString temp = createPraiseIcon();
            builder.append(temp);
            for (int i = 0; i < datas.size(); i++) {
                BriefingBean.User user = datas.get(i);
                if (user != null) {
                    String name = user.getUserName();
                    final int position = i;
                    SpannableString userSpanStr = createUserSpan(name, position);
                    builder.append(userSpanStr);
                    // No separator is added after the final index of the list.
                    if (i != datas.size() - 1) {
                        builder.append(", ");
                    }
                }
            }
        }
        setText(builder);
        // Spans only receive taps when a movement method is set; this one gets the pressed
        // background color.
        setMovementMethod(new ClickableSpanMovement(selectorColor));
    }

    private SpannableString createPraiseIcon() {
        // Two spaces: the image replaces the first, and the second leaves a gap before the first
        // name.
        SpannableString temp = new SpannableString("  ");
        ImageSpan piSp = new ImageSpan(getContext(), R.drawable.bf_icon_praise, ImageSpan.ALIGN_BASELINE);
        temp.setSpan(piSp, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return temp;
    }

    @NonNull
    private SpannableString createUserSpan(String name, final int position) {
        SpannableString userSpanStr = new SpannableString(name);
        //添加clickspan，实现特殊点击效果
        ColorClickableSpan click = new ColorClickableSpan(itemColor) {
            @Override
            public void onClick(View widget) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        };
        userSpanStr.setSpan(click, 0, userSpanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return userSpanStr;
    }
}
