/*
 * Supplies one white 12sp title view per label to the ViewPager, reading titles from the caller's
 * list by reference so renames show when pages are rebuilt. getItemPosition returns POSITION_NONE,
 * so existing pages are always treated as gone and recreated when the pager rechecks them.
 */
package com.dalvevex.briefing.list;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelBean;

import java.util.List;

public class TitlePagerAdapter extends PagerAdapter {

    private List<LabelBean> labels;

    public TitlePagerAdapter(List<LabelBean> labels) {
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.view_text_view, container, false);
        TextView textView = layout.findViewById(R.id.tv);
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
        textView.setTextSize(12);
        textView.setText(labels.get(position).getTitle());
        // The tv view itself is added and returned as the page key, which isViewFromObject matches
        // by identity.
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
