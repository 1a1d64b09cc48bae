/*
 * Shows a search box and a result list of users, and handles taps according to the mode given to
 * newInstance: open a personal detail page, report one pick, or toggle a pick within a limit. The
 * presenter drives the queries and must be set before the view is created, because onViewCreated
 * starts searching at once. The host activity must implement OnFragmentInteractionListener, or
 * onAttach throws. The listener is cleared on detach.
 */
package com.cyrinex.app.organization.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrinex.app.organization.R;

import java.util.ArrayList;
import java.util.List;

public class OrgSearchFragment extends BaseViewImplFragment<OrgSearchContract.Presenter> implements OrgSearchContract.View{

    private EditText etSearch;
    private OrgSearchAdapter orgSearchAdapter;
    /**
     * 0->联系人列表  1->单选  2->多选
     */
    private int type;
    /**
     * 是否可以选择自己 true可以
     */
    private boolean isRemoveSelf;

    /**
     * Set in onAttach and nulled in onDetach, so the click handlers check it before each use.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Arguments survive recreation, so onCreate reads type and isRemoveSelf back from this Bundle.
     * The key "true_or_false" matches the one the activity reads from its Intent.
     */
    public static OrgSearchFragment newInstance(int type,boolean isRemoveSelf) {
        OrgSearchFragment fragment = new OrgSearchFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("true_or_false",isRemoveSelf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.org_fragment_org_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments!=null){
            type = arguments.getInt("type");
            isRemoveSelf = arguments.getBoolean("true_or_false");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etSearch = view.findViewById(R.id.search_contact);
        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.back();
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
               List<UserBean> data =  orgSearchAdapter.getData();

               // Ignores taps whose position lies outside the current data list.
               if (data.size()>position){
                   UserBean userBean = data.get(position);
                   // When users may not select themselves, a tap on the signed-in user does
                   // nothing; a match on either user id or phone number counts.
                   if (!isRemoveSelf){
                       if (UserPrefs.getUserId() == userBean.getUserId().longValue() || TextUtils.equals(UserPrefs.getUserPhone(),userBean.getUserPhone())){
                           return;
                       }
                   }

                   if (type == 0){
                       //进入个人详情
                       RouteNavigator.openPersonalDetail(getContext(),userBean.userId.intValue());

                   }else if (type == 1){
                       if (mListener!=null) {
                           // The keyboard is hidden before the pick because the host finishes the
                           // screen on this callback.
                           AppUtils.hideSoftInput(etSearch);
                           mListener.setSignSelectData(userBean);
                       }
                   } else if (type == 2){
                       if (mListener != null) {
                           // Deselecting is always allowed, while selecting needs room under the
                           // limit. With limit 2 and two picks, tapping a third unselected user
                           // shows the toast, but a selected user can still be cleared.
                           if (mListener.isRange() || userBean.isSelect()) {
                               userBean.setSelect(!userBean.isSelect());
                               // The flag is flipped on the bean before reporting, so isSelect
                               // carries the new state and the redrawn row shows it.
                               mListener.setMultSelectData(userBean, userBean.isSelect);
                               adapter.notifyItemChanged(position);
                           } else {
                               ToastUtils.showSuccessToast(String.format(getString(R.string.maxSelect),mListener.getLimit()));
                           }
                       }
                   }
               }
            }
        });

        // Starts empty; rows arrive through setAdapterData once the presenter's search emits.
        orgSearchAdapter = new OrgSearchAdapter(null);
        orgSearchAdapter.bindToRecyclerView(recyclerView);
        orgSearchAdapter.openLoadAnimation(3);

        // Runs after the adapter is bound, since results call setAdapterData on it.
        initData();
    }

    private void initData(){
        searchData();
    }

    /**
     * 搜索
     */
    private void searchData(){
        mPresenter.search(etSearch);
    }

    @Override
    public void setAdapterData(ArrayList<UserBean> data) {
        orgSearchAdapter.setNewData(data);

        // Null and empty both clear the list and show the empty layout; the presenter passes null
        // when a query fails.
        if (data == null || data.size() == 0){
            orgSearchAdapter.setEmptyView(R.layout.org_search_empty_layout);
        }
    }

    @Override
    public ArrayList<UserBean> getSelectAllData() {
        // Delegates to the host's members list, which the presenter uses to mark users already
        // picked among the results.
        return mListener.getSelectAllData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        /**
         *
         * @param userBean  选择的数据
         */
        void setSignSelectData(UserBean userBean);

        /**
         *
         * @param userBean 选择的数据
         * @param isSelect true->添加  false->取消
         */
        void setMultSelectData(UserBean userBean,boolean isSelect);

        /**
         * 是否未达到上限
         */
        boolean isRange();

        /**
         * 获取最大限制
         */
        int getLimit();

        /**
         * 所有数据
         */
        ArrayList<UserBean> getSelectAllData();

        void back();

    }
}
