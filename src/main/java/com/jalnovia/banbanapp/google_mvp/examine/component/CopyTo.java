/*
 * Builds the "copy to" section of an approval form: a six-column grid of recipient tiles ending in
 * an add tile of type 1. Tapping the add tile opens the organization picker with REQUEST_CODE, and
 * tapping a type-2 tile removes it. After every change the grid's height is set to fit its rows.
 * setCopyUsers (or bindData) must run before addCopyUser, because addCopyUser inserts in front of
 * the last item, which is expected to be the add tile. getData returns the user ids of all tiles
 * except the add tile.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.SubmitFormBean;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class CopyTo extends BaseComponent {
    private Fragment fragment;

    public CopyTo(ViewGroup parent, Fragment fragment) {
        super(parent);
        this.fragment=fragment;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_rv, parent, false);
        TextView tvTitle=v.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.copy_to);
        rightText=v.findViewById(R.id.tv_right);
        recyclerView=v.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), SPAN_COUNT));
        adapter = new Adapter(new ArrayList<SubmitFormBean.CopyUserInfoBean>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll) {
                    // The type is read from this component's own adapter, not from the adapter
                    // argument of the callback. Type 1 is the add tile and type 2 a removable
                    // user; other types do nothing on tap.
                    int type = CopyTo.this.adapter.getData().get(position).getType();
                    if (type == 1) {
                        RouteNavigator.OrgRouter.openOrgHome(CopyTo.this.fragment.getActivity(), CopyTo.this.fragment.getString(R.string.selectTheReader),1,true,null, REQUEST_CODE);
                    } else if (type == 2) {
                        CopyTo.this.adapter.remove(position);
                        updateListHeight(CopyTo.this.adapter.getData());
                    }
                }
            }
        });
        return v;
    }

    public void setCopyUsers(List<SubmitFormBean.CopyUserInfoBean> copyUsers) {
        // The right-hand text is shown only when initial users exist. The add tile is appended in
        // both cases, so an empty list still leaves one tile.
        if (copyUsers != null && copyUsers.size() > 0) {
            rightText.setVisibility(View.VISIBLE);
            adapter.addData(copyUsers);
        }else {
            rightText.setVisibility(View.GONE);
        }
        SubmitFormBean.CopyUserInfoBean add = new SubmitFormBean.CopyUserInfoBean();
        add.setUserName(fragment.getString(R.string.add));
        add.setType(1);
        adapter.addData(add);
        updateListHeight(adapter.getData());
    }

    public void addCopyUser(SubmitFormBean.CopyUserInfoBean copyUser) {
        // Inserts at size - 1 so the new user lands just before the trailing add tile.
        adapter.addData(adapter.getData().size() - 1, copyUser);
        updateListHeight(adapter.getData());
    }
    @Override
    public void bindData(Object o) {
        setCopyUsers((List<SubmitFormBean.CopyUserInfoBean>)o);
    }

    /**
     * Every tile except the add tile is collected, and each user id is widened to long.
     */
    public List<Long> getData() {
        List<Long> longs=new ArrayList<>();
        List<SubmitFormBean.CopyUserInfoBean> datum = adapter.getData();
        for (SubmitFormBean.CopyUserInfoBean copyUserInfoBean : datum) {
            if(copyUserInfoBean.getType()!=1){
                longs.add((long)copyUserInfoBean.getUserId());
            }
        }
        return longs;
    }

    @Override
    public boolean validate() {
        // Always passes; choosing recipients is optional.
        return true;
    }

    private TextView rightText;
    private RecyclerView recyclerView;
    private Adapter adapter;

    public static final int REQUEST_CODE = 123, SPAN_COUNT = 6;
    /**
     * Height is 70dp per grid row, with rows = ceil(size / SPAN_COUNT). For example, 7 tiles make
     * 2 rows and a height of 140dp, while 6 tiles make 1 row.
     */
    private void updateListHeight(List<SubmitFormBean.CopyUserInfoBean> data) {
        int sizeCopy = data.size();
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        int margin = sizeCopy / SPAN_COUNT + (sizeCopy % SPAN_COUNT > 0 ? 1 : 0);
        layoutParams.height = AppUtils.dpToPx(recyclerView.getContext(), 70) * margin;
        recyclerView.setLayoutParams(layoutParams);
    }

    public static class Adapter extends BaseQuickAdapter<SubmitFormBean.CopyUserInfoBean, BaseViewHolder>{

        public Adapter(List<SubmitFormBean.CopyUserInfoBean> data) {
            super(R.layout.item_examine_persion_per, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SubmitFormBean.CopyUserInfoBean item) {
            bindUser(helper, item);
        }

        protected void bindUser(BaseViewHolder holder, SubmitFormBean.CopyUserInfoBean userInfoBean) {
            holder.setText(R.id.tv_name, userInfoBean.getUserName());
            BaseHead head = holder.getView(R.id.head);
            String userIcon = userInfoBean.getUserIcon();
            // Regular users get their avatar drawn from icon and name, while the add tile shows a
            // plus image.
            if (userInfoBean.getType() != 1) {//类型1为添加按钮
                head.setHead(userIcon, userInfoBean.getUserName(), 3);
            } else {
                head.setImgHead(R.drawable.jiahao);
            }
            holder.setVisible(R.id.iv_arrow, false);
            holder.addOnClickListener(R.id.ll);
        }
    }
}
