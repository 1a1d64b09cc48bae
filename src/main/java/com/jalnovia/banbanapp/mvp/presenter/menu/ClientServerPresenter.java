/*
 * Builds a fixed four-entry menu of service categories in a RecyclerView and opens
 * HelpAndFanKuiActivity for the tapped entry. initData first fills the item list. It then creates
 * the ClientServerQuick adapter on the first call or refreshes it on later ones. Last, it attaches
 * a click listener that turns the row position into a title and a numeric type, which it passes as
 * intent extras.
 */
package com.jalnovia.banbanapp.mvp.presenter.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.HelpAndFanKuiActivity;
import com.jalnovia.banbanapp.adapter.menu.ClientServerQuick;
import com.jalnovia.banbanapp.bean.menu.ClientServerBean;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.menu.ClientServerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClientServerPresenter extends BasePresenter<ClientServerView>{

    /**
     * The same list object is handed to the adapter when it is created, and addData fills this
     * list before that happens.
     */
    private List<ClientServerBean> items=new ArrayList<>();
    private Activity activity;
    private RecyclerView mRv;
    private ClientServerQuick quick;

    public ClientServerPresenter(Activity activity,ClientServerView clientServerView) {
        this.activity=activity;
        addachView(clientServerView);
    }
    public void initData(RecyclerView mRv){
        this.mRv=mRv;
        addData();
        if(quick==null){
        quick=new ClientServerQuick(activity,R.layout.clientserver_layout_item,items);
        mRv.setAdapter(quick);
    }else{
        quick.notifyDataSetChanged();
    }

        this.mRv.addOnItemTouchListener(new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            Intent intent = new Intent(activity,HelpAndFanKuiActivity.class);
            String title="投诉与建议";
            int type=0;
        // Positions 0 to 3 follow the order in which addData adds its entries, giving types 1 to
        // 4, so position 2 sends type 3. Any other position keeps the default title and type 0.
        switch (i) {
            case 0:
                title = "IT故障";
                type = 1;
                break;
            case 1:
                title = "运营服务";
                type = 2;
                break;
            case 2:
                title = "物业报修";
                type = 3;
                break;
            case 3:
                title = "其他反馈";
                type = 4;
                break;
        }
        // The view gets setSuccess(false) before the new screen starts. The numeric type is sent
        // under the key "date", not "type".
        mView.setSuccess(false);
        intent.putExtra("title",title);
        intent.putExtra("date",type);
        activity.startActivity(intent);
        }
    });
    }


    /**
     * Appends the four entries in the order the click switch expects. It adds to the existing list
     * rather than replacing it.
     */
    private void addData(){
        items.add(new ClientServerBean("IT故障",activity.getResources().getDrawable(R.drawable.it_gz_bean)));
        items.add(new ClientServerBean("运营服务",activity.getResources().getDrawable(R.drawable.yunying_fz_bean)));
        items.add(new ClientServerBean("物业报修",activity.getResources().getDrawable(R.drawable.wuye_bean)));
        items.add(new ClientServerBean("其他反馈",activity.getResources().getDrawable(R.drawable.qita_bean)));
    }


}
