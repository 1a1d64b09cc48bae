/*
 * Builds a home page showing a four-column grid of two fixed shortcuts, which target MainActivity
 * and WaiQinUpActivity. initView inflates the layout once and reuses it, and it must run before
 * initData, because it assigns the RecyclerView that initData binds. initData appends the entries,
 * then creates the adapter or refreshes it. destroyView empties the list and keeps the view and
 * adapter.
 */
package com.jalnovia.banbanapp.custom.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.MainActivity;
import com.jalnovia.banbanapp.activity.kaoqin.WaiQinUpActivity;
import com.jalnovia.banbanapp.adapter.home.ShortCutAdapter;
import com.jalnovia.banbanapp.bean.db.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class KaoqingView extends BaseHomeView {


    /**
     * Inflated at most once and returned again on later initView calls.
     */
    private View view;
    private Context context;
    /**
     * Handed to the adapter on its first creation; filled by initData and emptied by destroyView.
     */
    private List<HomeBean> datas = new ArrayList<>();
    private RecyclerView recyclerView;
    private ShortCutAdapter adapter;

    public KaoqingView(Context context) {
        this.context = context;
    }

    @Override
    public View initView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_showrtcut_layout, null, false);
        }
        // This is looked up again and given a new four-column GridLayoutManager on every call,
        // even when the view is reused.
        recyclerView = view.findViewById(R.id.home_shortcut_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        return view;
    }

    @Override
    public void initData() {
        // The list is not cleared here, so a second initData without destroyView in between shows
        // each entry twice.
        datas.add(new HomeBean(null, context.getString(R.string.kaoqing_sign), R.drawable.kaoqindaka, false, MainActivity.class.getName(), 5));
            datas.add(new HomeBean(null, context.getString(R.string.wai_qing_up), R.drawable.waiqing, false, WaiQinUpActivity.class.getName(), 6));
        // The first call creates and binds the adapter; later calls only notify the existing one.
        if (adapter == null) {
            adapter = new ShortCutAdapter(context, datas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void destroyView() {
        // This clears only the list, so the next initData starts from zero entries.
        datas.clear();
    }

}
