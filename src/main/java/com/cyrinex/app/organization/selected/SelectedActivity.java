/*
 * Shows a list of users handed in by the caller, all ticked at the start, lets the user toggle
 * each row, and returns the rows still ticked. startA packs the list and a flag into the intent.
 * onCreate then runs initView, doIntent and initData in that order, because the adapter built in
 * initData needs the RecyclerView from initView and the list and flag read by doIntent. The click
 * handler flips the select flag on the same UserBean objects that onClick later filters. The title
 * shows a running count that each toggle updates.
 */
package com.cyrinex.app.organization.selected;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrinex.app.organization.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectedActivity extends BaseToolbarActivity implements View.OnClickListener {

    private RecyclerView mRv;
    /**
     * Number of rows now selected; it starts at the list size and moves by one per toggle to feed
     * the title.
     */
    private int count;
    private ArrayList<UserBean> list;
    private SelectedAdapter adapter;
    /**
     * When false, the signed-in user's own row is locked: clicks on it are ignored and the adapter
     * draws it with a fixed icon. Defaults to true when the intent has no flag.
     */
    private boolean isRemoveSelf=true;

    /**
     * Opens the screen for a result; the result intent carries the chosen users under the same
     * "data" key, read back with the request code passed here.
     */
    public static void startA(Activity activity, Serializable data ,boolean removeSelf,int code){
        Intent intent=new Intent(activity,SelectedActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("true_or_false",removeSelf);
        activity.startActivityForResult(intent,code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_selected);
        initView();
        doIntent();
        initData();
    }

    private void initView() {
        mRv=findViewById(R.id.recycler_view);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }


    private void doIntent() {
        Intent intent=getIntent();
        if(intent!=null){
            Serializable data = intent.getSerializableExtra("data");
            isRemoveSelf=intent.getBooleanExtra("true_or_false",true);
            // Only an ArrayList is taken; any other Serializable leaves list null, count at 0 and
            // the title unchanged.
            if(data!=null&&data instanceof ArrayList){
                list= (ArrayList<UserBean>) data;
                if(list!=null&&list.size()!=0){
                    // Every incoming user starts selected, so for example 3 users open with count
                    // 3 shown in the title.
                    for (UserBean userBean : list) {
                        userBean.setSelect(true);
                    }
                    count=list.size();
                    setTitle(String.format(getString(R.string.selected2),list.size()));
                }
            }
        }
    }

    private void initData() {
        adapter=new SelectedAdapter(list,2,isRemoveSelf);
        adapter.bindToRecyclerView(mRv);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a position past the end of the list.
                if(list!=null&&list.size()>position){
                    UserBean bean=list.get(position);
                    // The own row is matched by user id or by phone; with removal of self switched
                    // off, tapping it does nothing, so the current user can't be deselected.
                    if(!isRemoveSelf&&bean.getUserId()!=null&&
                            (
                                    bean.getUserId().intValue()==UserPrefs.getUserId()||
                                            TextUtils.equals(UserPrefs.getUserPhone(),bean.getUserPhone())
                            )
                    ){
                        return;
                    }
                    // The count moves according to the state before the flip: a ticked row going
                    // off takes 3 to 2, an unticked row going on takes 2 to 3.
                    if(bean.isSelect()){
                        setTitle(String.format(getString(R.string.selected2),--count));
                    }else{
                        setTitle(String.format(getString(R.string.selected2),++count));
                    }
                    bean.setSelect(!bean.isSelect());
                    // Redraws only this row so the adapter swaps its select or unselect icon.
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_ok){
            Intent intent=new Intent();
            // The adapter's rows carry the isSelect flags the click handler set, so filtering them
            // gives the user's final choice.
            List<UserBean> data = adapter.getData();
            // 过滤出选中的结果数据
            ArrayList<UserBean> resultData=new ArrayList<>();
            for (UserBean datum : data) {
                if(datum.isSelect()){
                    resultData.add(datum);
                }
            }
            // Only selected users are returned; if none remain, an empty list still comes back
            // with RESULT_OK.
            intent.putExtra("data",resultData);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }
}
