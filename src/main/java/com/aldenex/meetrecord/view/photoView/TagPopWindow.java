/*
 * Popup showing a horizontal list of Integer tags, drawn by a PopupIndexAdapter registered in a
 * MultiTypeAdapter. setTags copies the list, refreshes the adapter and caches the measured size.
 * toggle uses that size to centre the popup above a target view, so setTags should come first;
 * otherwise the size is 0, and the popup's corner sits at the target's top centre. Picking a tag
 * refreshes the list and calls scrollToPosition on the context, which must be a MeetSignActivity
 * or the cast throws.
 */
package com.aldenex.meetrecord.view.photoView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.channeltype.PopupIndexAdapter;
import com.aldenex.meetrecord.meetsign.MeetSignActivity;
import com.aldenex.meetrecord.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择box
 */

public class TagPopWindow extends PopupWindow implements PopupIndexAdapter.OnIndexSelectedListener{
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    private List tags = new ArrayList();
    private LinearLayout backLayout;
    private PopupIndexAdapter tagDelegate;
    private Context mContext;
    private View view;
    private int popupHeight;
    private int popupWidth;

    public TagPopWindow(Context context) {
        this.mContext = context;
        // initView must come first because initData binds the RecyclerView it finds.
        initView();
        initPopWindow();
        initData();

    }

    private void initData() {
        adapter = new MultiTypeAdapter(tags);
        tagDelegate = new PopupIndexAdapter(mContext, this);
        // Only Integer items are routed to the tag delegate, matching what setTags puts in the
        // list.
        adapter.register(Integer.class, tagDelegate);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.mt_tag_window, null);

        recyclerView = view.findViewById(R.id.recycler_view);
        backLayout = view.findViewById(R.id.lin_back);

        setContentView(view);
    }

    private void initPopWindow() {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.mt_popwindowAnim);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }


    public void toggle(View target) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            //获取控件在屏幕的位置
            target.getLocationOnScreen(location);
            Log.d("popupHeight", "showPopupWindow: " + popupHeight);
            // Same centring as the menu popup: the target's horizontal centre minus half the
            // cached width, and the target's top minus the cached height.
            this.showAtLocation(target, Gravity.NO_GRAVITY, (location[0] + target.getWidth() / 2) - popupWidth / 2, location[1] - popupHeight);
        } else {
            this.dismiss();
        }
    }


    public void setTags(List<Integer> taglist) {
        tags.clear();
        tags.addAll(taglist);
        adapter.updateData(tags);

        // Measured here rather than in toggle, so positioning uses the size taken when the tags
        // were last set.
        this.view.measure(0, 0);
        popupHeight = this.view.getMeasuredHeight();
        popupWidth = this.view.getMeasuredWidth();
    }

    public void setTagColor(String color) {
        // The RecyclerView's background must be a GradientDrawable, or this cast throws.
        GradientDrawable drawable = (GradientDrawable) recyclerView.getBackground();
        // The colour is passed without its leading "#", as six or eight hex digits. Input
        // parseColor cannot read throws IllegalArgumentException.
        drawable.setColor(Color.parseColor("#" + color));
        tagDelegate.setColor(color);
        tagDelegate.setPosition(-1);
    }

    @Override
    public void onIndexSelected(int position) {
        // Refreshes all tag items from the same list, then asks the hosting activity to scroll to
        // the chosen position.
        adapter.updateData(tags);
        ((MeetSignActivity)mContext).scrollToPosition(position);
    }


}
