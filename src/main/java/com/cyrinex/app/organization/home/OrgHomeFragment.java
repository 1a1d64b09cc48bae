/*
 * Shows one level of an organization as a vertical list of department and person rows, and handles
 * taps according to a mode passed in its arguments. onCreate reads the org name, id, company flag
 * and mode from the arguments. onViewCreated builds the adapter, then asks the host to show
 * loading and the presenter to fetch that level. The presenter answers through showDepartmentinfo,
 * refreshPositionData and loadEnd. The hosting activity must implement OnHomeFragmentListener: it
 * receives drill-down requests, selections and loading state, and holds the shared selected list.
 * The fragment drops that reference when it detaches.
 */
package com.cyrinex.app.organization.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrinex.app.organization.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构Fragment
 */
public class OrgHomeFragment extends BaseViewImplFragment<OrgHomeContract.Presenter> implements OrgHomeContract.View {
    /**
     * Values of type: HOME_TYPE opens a tapped person's detail page, SIGN_TYPE hands one person to
     * the host, and MULT_TYPE toggles people in the host's multi-selection.
     */
    public static final int HOME_TYPE = 0;
    public static final int SIGN_TYPE = 1;
    public static final int MULT_TYPE = 2;

    private String orgName;
    private Long orgId;
    private boolean isCompany;
    private int type;

    private OnHomeFragmentListener mListener;
    private OrgHomeAdapter homeAdapter;

    /**
     * Arguments go under the keys "data", "id", "true_or_false" and "type", which onCreate reads
     * back. putLong takes a primitive, so param2 is auto-unboxed here and a null id throws a
     * NullPointerException.
     */
    public static OrgHomeFragment newInstance(String param1, Long param2, boolean param3, int type) {
        OrgHomeFragment fragment = new OrgHomeFragment();
        Bundle args = new Bundle();
        args.putString("data", param1);
        args.putLong("id", param2);
        args.putBoolean("true_or_false", param3);
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setRetainInstance(true) keeps this instance and its fields when the activity is recreated,
     * for example on rotation.
     */
    public OrgHomeFragment() {
        // Required empty public constructor
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their Java defaults: null name and id, false, and
        // HOME_TYPE (0).
        if (args != null) {
            orgName = args.getString("data");
            orgId = args.getLong("id");
            isCompany = args.getBoolean("true_or_false");
            type = args.getInt("type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.org_fragment_org_home;
    }

    /**
     * The host context must implement OnHomeFragmentListener, otherwise attaching fails with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHomeFragmentListener) {
            mListener = (OnHomeFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Adds a 0.5 dp divider, converted to pixels, between rows.
        RecyclerView.ItemDecoration divider = new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 0.5f), getResources().getColor(R.color.item_top));
        recyclerView.addItemDecoration(divider);

        // The adapter starts with no data, so the empty view shows until showDepartmentinfo
        // supplies rows. The host's isRemoveSelf flag is also given to the adapter.
        homeAdapter = new OrgHomeAdapter(null, type,mListener.isRemoveSelf());
        homeAdapter.bindToRecyclerView(recyclerView);
        homeAdapter.setEmptyView(R.layout.empty_view);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Rows come from the adapter's current data, so position indexes the list last set
                // by showDepartmentinfo.
                UserBean musterBean = (UserBean) homeAdapter.getData().get(position);
                if (musterBean == null) {
                    return;
                }
                // Item type 0 is a department row; the presenter sets type 1 on person rows.
                // Tapping a department asks the host to open that sub-organization in the same
                // mode, with removeTop false.
                if (musterBean.getItemType() == 0) {
                    //点击部门条目
                    if (mListener != null) {
                        mListener.addFragment(musterBean.orgName, musterBean.orgId, musterBean.parentId,false,type);
                    }
                } else {
                    //点击人员条目
                    if (!mListener.isRemoveSelf() && (UserPrefs.getUserId() == musterBean.getUserId().longValue() || TextUtils.equals(UserPrefs.getUserPhone(), musterBean.getUserPhone()))) {
                        //如果点击自己，拦截触摸事件
                        return;
                    }
                    //进入人员详情
                    if (type == HOME_TYPE) {
                        // Request code 10005 identifies the result returned to the activity from
                        // the detail page.
                        RouteNavigator.openPersonalDetailForResult(getActivity(), musterBean.userId.intValue(), 10005);
                    } else if (type == SIGN_TYPE) {
                        //签呈选择人员
                        if (mListener != null) {
                            mListener.setSignSelectData(musterBean);
                        }
                    } else if (type == MULT_TYPE) {
                        if (mListener != null) {
                            // In multi mode, while isRange returns false, a person who is already
                            // selected can still be deselected, but selecting a new one only shows
                            // a toast with getLimit and stops.
                            if (!mListener.isRange() && !musterBean.isSelect()) {
                                ToastUtils.showSuccessToast(String.format(getString(R.string.maxSelect), mListener.getLimit()));
                                return;
                            }
                            // Flips the row's flag, reports the new state to the host, then
                            // redraws only that row.
                            musterBean.setSelect(!musterBean.isSelect());
                            mListener.setMultSelectData(musterBean, musterBean.isSelect());
                            homeAdapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        });
        initData();
    }

    /**
     * The host's loading state is started before the request. Both steps are skipped when there is
     * no presenter.
     */
    private void initData() {
        if (mPresenter != null) {
            if (mListener != null) {
                mListener.loadData();
            }
            mPresenter.getOrgInfo(isCompany, orgId);
        }
    }

    /**
     * 刷新对应选中状态的部门或个人
     */
    public void refreshSelectData() {
        // Passes the host's selected list and the rows on screen to the presenter. The presenter
        // fixes each row's flag and calls refreshPositionData for every row it changes.
        if (mPresenter != null) {
            if (mListener != null) {
                //选中的数据
                ArrayList<UserBean> selectList = mListener.getSelectList();
                //这个是要展示给用户勾选的数据
                mPresenter.refreshSelectData(selectList, homeAdapter.getData());
            }
        }
    }

    @Override
    public void refreshPositionData(final int position) {
        homeAdapter.notifyItemChanged(position);
    }

    /**
     * 关闭刷新加载动画
     */
    @Override
    public void loadEnd() {
        if (mListener != null) {
            mListener.loadEnd();
        }
    }

    @Override
    public void showDepartmentinfo(List<UserBean> list) {
        homeAdapter.setNewData(list);
    }

    @Override
    public ArrayList<UserBean> getSelectList() {
        // Returns null once detached. getOrgInfo in the presenter checks for null before using the
        // list.
        if (mListener != null) {
            return mListener.getSelectList();
        }
        return null;
    }

    /**
     * 该部分由Activity实现
     * 主要做数据传递，加载状态管理
     */
    public interface OnHomeFragmentListener {
        /**
         * Called with removeTop false when a department row is tapped.
         */
        void addFragment(String orgName, Long orgId, Long parentId,boolean removeTop,int type);

        //签呈人员单选
        void setSignSelectData(UserBean data);

        //多选人员
        void setMultSelectData(UserBean musterBean, boolean isSelect);

        ArrayList<UserBean> getSelectList();

        int getLimit();

        //是否还能继续选择
        boolean isRange();

        boolean isRemoveSelf();

        void loadData();

        void loadEnd();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 按指定的组织重新加载数据
     */
    public void refreshData(boolean isCompany, long orgId) {
        // Points this fragment at another organization and reloads. Unlike initData, it does not
        // check mPresenter for null.
        LogUtils.logDebug("刷新数据：" + isCompany + "-------:" + orgId);
        this.isCompany = isCompany;
        this.orgId = orgId;
        if (mListener != null) {
            mListener.loadData();
        }
        mPresenter.getOrgInfo(isCompany, orgId);
    }
}
