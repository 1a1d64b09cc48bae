/*
 * Shows a two-column grid bound by ClientServerPresenter and one entry that opens
 * HelpAndFanKuiActivity. The isSuccess flag is raised by a code-10001 event or by setEditable,
 * cleared when that entry is tapped, and read on resume. If it is set, the host ComplainActivity
 * switches to tab 1, once per raise.
 */
package com.jalnovia.banbanapp.fragment.menu;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.ComplainActivity;
import com.jalnovia.banbanapp.activity.menu.HelpAndFanKuiActivity;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectEditView;
import com.jalnovia.banbanapp.mvp.presenter.help.ClientServerPresenter;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.bean.MessageEvent;

public class ClientServerFragment extends BaseFragment<ProjectEditView, ClientServerPresenter> implements ProjectEditView {

    private RecyclerView mRv;

    /**
     * Set by onMessageEvent or setEditable and used up by onResume, so the tab switch happens on
     * the next resume, not at once.
     */
    private boolean isSuccess;

    @Override
    public ClientServerPresenter createPresenter() {
        return new ClientServerPresenter(getActivity());
    }

    @Override
    public void initView2(View v) {

        mRv = v.findViewById(R.id.clientserver_fragment_rv);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new GridLayoutManager(mContext,2));
        v.findViewById(R.id.clientserver_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any earlier result, so only a success reported after this visit moves to
                // tab 1.
                isSuccess = false;
                Intent intent = new Intent(mContext, HelpAndFanKuiActivity.class);
                intent.putExtra("title",getString(R.string.title100));
                // The int 5 goes under the key date, next to the title string.
                intent.putExtra("date",5);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Hands mRv, already set up in initView2, to the presenter that fills it.
        presenter.bindRecyclerView(mRv);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if(event != null){
            // Only code 10001 raises the flag; other codes leave it unchanged after the base
            // handling.
            if(10001 == event.getCode()){
                isSuccess = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isSuccess){
            // Cleared before switching, so one success gives one tab change; the host must be a
            // ComplainActivity or the cast throws ClassCastException.
            isSuccess = false;
            ((ComplainActivity)getActivity()).selectTab(1);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.clientserver_fragment_layout;
    }

    @Override
    public void setEditable(boolean b) {
        // Sets the same flag that a 10001 event sets; true means switch to tab 1 on the next
        // resume, and false cancels a pending switch.
        isSuccess = b;
    }
}
