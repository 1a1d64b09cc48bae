/*
 * Gives a custom ViewPager one inflated card page per membership entry. It also keeps each page's
 * root view and CardView by position so that CardPageProvider callers can look them up. The two
 * position lists are padded with nulls to the data size and hold views once instantiateItem has
 * run for a position. Each page shows the entry's image, a shortened name and a ViewFlipper of
 * validity texts; taps on the card go to an outside listener with the page position.
 */
package com.jalnovia.banbanapp.activity.vip.center;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.vip.MemberList;
import com.jalnovia.banbanapp.custom.viewpager.CardPageProvider;
import com.jalnovia.banbanapp.custom.viewpager.PagerAdapter;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片ViewPager适配器
 */
public class CardPagerAdapter extends PagerAdapter implements CardPageProvider {
    /**
     * A copy of the caller's list, so later changes to that list do not show here until updateData
     * or setDatas runs.
     */
    public List<MemberList.VipListBean> mData = new ArrayList<>();
    /**
     * Indexed like mData; an entry stays null until instantiateItem fills it.
     */
    private List<View> cardItemViews;
    //控制高度的CardView集合
    private List<CardView> cardViews;
    public Context mContext;

    public CardPagerAdapter(Context context, List<MemberList.VipListBean> cardList) {
        mContext = context;
        mData.addAll(cardList);
        cardViews = new ArrayList<>();
        cardItemViews = new ArrayList<>();
        //按数据条数预先填充空位
        for (int i = 0; i < cardList.size(); i++) {
            cardViews.add(null);
            cardItemViews.add(null);
        }
    }

    public void updateData(List<MemberList.VipListBean> cardList) {
        mData.clear();
        mData.addAll(cardList);
        // The view lists only grow; for example, going from 3 to 5 entries adds two null slots,
        // and going back to 3 keeps all 5.
        while (cardViews.size() < cardList.size()) {
            cardViews.add(null);
            cardItemViews.add(null);
        }
        notifyDataSetChanged();
    }

    //卡片CardView的get和set方法
    @Override
    public CardView getCardView(int position) {
        // Returns null for a page that is not instantiated yet or has been destroyed.
        return cardViews.get(position);
    }

    @Override
    public View getPageView(int position) {
        return cardItemViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        int actualPosition = position;
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_cardpager_layout, container, false);
        MemberList.VipListBean itemData = mData.get(position);
        //设置背景
        ImageLoaderFacade.getInstance().loadResource(view.findViewById(R.id.item_cardpager_iv), itemData.getRes());
        String vipName = itemData.getVipName();
        // Names shorter than four characters leave the layout's own text; longer names show only
        // their first two characters, so "Gold Card" shows "Go".
        if (!TextUtils.isEmpty(vipName) && vipName.length() >= 4) {
            TextView item_vip_name = view.findViewById(R.id.item_vip_name);
            String substring = vipName.substring(0, 2);
            item_vip_name.setText(substring);
        }
        //截止日期
        List<String> times = itemData.getTimes();
        ViewFlipper flipper = view.findViewById(R.id.vf);
        // Each expiry date adds one flipper line that starts with the valid-until text;
        // auto-flipping is on only with two or more lines.
        if (times != null && times.size() != 0) {
            for (String time : times) {
                String str = mContext.getString(R.string.Valid_until);
                addFlipperText(flipper, str + time);
            }
            flipper.setAutoStart(times.size() > 1);
        } else {
            // With no dates, level 1 with status 1 shows the permanent text and anything else
            // shows the not-yet-open text; the single line never flips.
            if (itemData.getLevel() == 1 && itemData.getStatus() == 1) {
                String forever = mContext.getString(R.string.valid_until_permanent);
                addFlipperText(flipper, forever);
            } else {
                String yet = mContext.getString(R.string.Not_yet_open);
                addFlipperText(flipper, yet);
            }
            flipper.setAutoStart(false);
        }
        container.addView(view);
        CardView cardView = view.findViewById(R.id.cardview);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // position is captured for each page, so the click reports the page this card
                    // was built for.
                    clickListener.onCardClick(position);
                }
            }
        });

        //这两个只是为了保证顺序的
        cardItemViews.set(actualPosition, view);
        cardViews.set(actualPosition, cardView);
        return view;
    }

    private void addFlipperText(ViewFlipper flipper, String time) {
        TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setTextSize(13);
        textView.setTextColor(Color.WHITE);
        textView.setText(time);
        flipper.addView(textView);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the CardView slot, so getCardView returns null for a removed page.
        cardViews.set(position, null);
    }

    OnCardClickListener clickListener;

    public void setOnCardClickListener(OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the data and refreshes; the view lists keep their current size.
     */
    public void setDatas(List<MemberList.VipListBean> vipList) {
        mData.clear();
        mData.addAll(vipList);
        notifyDataSetChanged();
    }

    public interface OnCardClickListener {
        void onCardClick(int position);
    }
}
