/*
 * Activity that lists the important items in a MultiTypeAdapter, which picks a row layout by each
 * element's class: String, Boolean and Double each have their own item type. The presenter is
 * created in onCreate and asked for items at the end of initView. Its showItems callback appends
 * to the shared list and refreshes the adapter. Only the back image reacts to clicks, although
 * other views also have this listener.
 */
package com.aldenex.meetrecord.meetsign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvevex.app.common.mvp.BaseViewImplActivity;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.HomeMultiEntity;
import com.aldenex.meetrecord.channeltype.MeetSignImageIImportantItemType;
import com.aldenex.meetrecord.channeltype.MeetSignImportantItemType;
import com.aldenex.meetrecord.channeltype.MeetSignWorkImportantItemType;

import java.util.ArrayList;
import java.util.List;

public class MeetSignimportantActivity extends BaseViewImplActivity<MeetSignImportantContract.MeetSignImportantPresenter> implements View.OnClickListener, MeetSignImportantContract.MeetSignImportantView {

    private Unbinder unbinder;

    private ImageView backImage;
    private TextView allText;
    private LinearLayout rightLayout;
    private RecyclerView recyclerView;

    private MultiTypeAdapter adapter;

    /**
     * Raw list shared with the adapter; each element's runtime class must match one of the three
     * registered types.
     */
    private List items = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_sign_important);
        // ButterKnife is bound here and unbound in onDestroy.
        unbinder = ButterKnife.bind(this);
        setPresenter(new MeetSignImportantPresenterImpl(this));
        initView();
    }

    private void initView() {
        backImage = findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        allText = findViewById(R.id.txt_all);
        allText.setOnClickListener(this);
        rightLayout = findViewById(R.id.lin_right);
        rightLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setOnClickListener(this);
        // The types are registered before the adapter is attached and before loadItems runs, so
        // the first callback can render.
        adapter = new MultiTypeAdapter(items);
        adapter.register(String.class, new MeetSignImportantItemType(this));
        adapter.register(Boolean.class, new MeetSignImageIImportantItemType(this));
        adapter.register(Double.class, new MeetSignWorkImportantItemType(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mPresenter.loadItems();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_back){
            finish();
        }
    }

    @Override
    public void showItems(HomeMultiEntity data) {
        // The data argument is not read. Each call appends the same ten values (three Strings,
        // three Booleans and four Doubles), so a second call makes the list twenty entries long.
        items.add("a");
        items.add(true);
        items.add(2.1);
        items.add("a");
        items.add(true);
        items.add(2.1);
        items.add(true);
        items.add(2.1);
        items.add(2.1);
        items.add("a");
        adapter.updateData(items);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
