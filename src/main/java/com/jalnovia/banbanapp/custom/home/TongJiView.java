/*
 * Builds a home page with one shortcut entry targeting WapActivity, shown in a four-column grid.
 * initView inflates once and sets up the RecyclerView that initData needs. initData appends the
 * entry and creates or refreshes the adapter. destroyView clears the list so the entry is not
 * doubled on the next fill.
 */
package com.jalnovia.banbanapp.custom.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.adapter.home.ShortCutAdapter;
import com.jalnovia.banbanapp.bean.db.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class TongJiView extends BaseHomeView {


    private View view;
    private Context context;
    private List<HomeBean> datas = new ArrayList<>();
    private RecyclerView recyclerView;
    private ShortCutAdapter adapter;

    public TongJiView(Context context) {
        this.context = context;
    }

    @Override
    public View initView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_showrtcut_layout, null, false);
        }
        // Runs on every call, even when the inflated view is reused, giving a fresh four-column
        // layout manager.
        recyclerView = view.findViewById(R.id.home_shortcut_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        return view;
    }

    @Override
    public void initData() {
        // Appends without clearing, so a second initData before destroyView would show this entry
        // twice.
        datas.add(new HomeBean(null, context.getString(R.string.jiashichang), R.drawable.guanlijiashicang, false, WapActivity.class.getName(), 19));
        // The adapter is created once over datas; later calls only notify it.
        if (adapter == null) {
            adapter = new ShortCutAdapter(context, datas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void destroyView() {
        // Leaves the view and the adapter intact; only the entries are removed.
        datas.clear();
    }

}
