/*
 * Builds a home page of six fixed shortcut entries in a four-column grid. The entries target
 * ClickopenActivity, ScanQrActivity, BaiBanShowActivity (twice), ChooseVideoActivity and
 * CallNumberActivity. initView inflates the layout once and prepares the RecyclerView, so it must
 * precede initData. initData appends the entries and either creates the adapter or notifies it.
 * destroyView empties the list so that the next fill starts fresh.
 */
package com.jalnovia.banbanapp.custom.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ClickopenActivity;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.activity.imchat.CallNumberActivity;
import com.jalnovia.banbanapp.activity.imchat.ChooseVideoActivity;
import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.jalnovia.banbanapp.adapter.home.ShortCutAdapter;
import com.jalnovia.banbanapp.bean.db.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class SmartView extends BaseHomeView {


    /**
     * Kept across calls so the layout is inflated only on the first initView.
     */
    private View view;
    private Context context;
    private List<HomeBean> datas = new ArrayList<>();
    private RecyclerView recyclerView;
    private ShortCutAdapter adapter;

    public SmartView(Context context) {
        this.context = context;
    }

    @Override
    public View initView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_showrtcut_layout, null, false);
        }
        // This is fetched and given a new four-column GridLayoutManager on every call, even for a
        // reused view.
        recyclerView = view.findViewById(R.id.home_shortcut_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        return view;
    }

    @Override
    public void initData() {

        // With six entries and four columns, the grid lays out as one full row plus a row of two.
        datas.add(new HomeBean(null, context.getString(R.string.menjin), R.drawable.menjing, false, ClickopenActivity.class.getName(), 1));
            datas.add(new HomeBean(null, context.getString(R.string.open_chuwugui), R.drawable.chuwugui, false, ScanQrActivity.class.getName(), 0));
            // This entry and the next both target BaiBanShowActivity and differ in their other
            // constructor arguments, such as the trailing 2 versus 3.
            datas.add(new HomeBean(null, context.getString(R.string.smart_baiban), R.drawable.gonggongbaiban, false, BaiBanShowActivity.class.getName(), 2));


            datas.add(new HomeBean(null, context.getString(R.string.baiban_tuya), R.drawable.tuya, false, BaiBanShowActivity.class.getName(), 3));
            datas.add(new HomeBean(null, context.getString(R.string.video_huiyi), R.drawable.shiping, false, ChooseVideoActivity.class.getName(), 4));
            datas.add(new HomeBean(null, context.getString(R.string.call_number), R.drawable.bohaoruhui, false, CallNumberActivity.class.getName(), 21));

        // Creation happens once; later calls only notify the adapter, which was built over the
        // same datas list.
        if (adapter == null) {
            adapter = new ShortCutAdapter(context, datas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void destroyView() {
        // If this is skipped between two initData calls, all six entries appear twice.
        datas.clear();
    }

}
