/*
 * Shows a paged list of supply or demand entries, set up by type, list type and an optional
 * company id taken from the fragment arguments. Refresh and load more both pass those values, the
 * current filter ids and the page to loadSupplyAndDemand. Every tap handled here needs a logged-in
 * user. A row opens the detail page with request code 909, the meeting button starts a one-person
 * meeting with the entry's author, and the interest button sends interest once and then disables
 * itself. An OK result from the detail page, or a new set of filter ids, restarts the list.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.SupplyAndDemandBean;
import com.jalnovia.banbanapp.google_mvp.home.CommunityDetailActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 供- 需 界面
 */
public class SupplyAndDemandFragment extends BaseRvFragment<SupplyAndDemandBean, SupplyAndDemandContract.SupplyAndDemandPresenter>
        implements IdListListener, SupplyAndDemandContract.SupplyAndDemandView {

    public static final String LIST_TYPE = "list_type";
    public static final String TYPE = "type";

    /**
     * DEMAND and SUPPLY are values for type, which the row click also sends as category in the
     * detail URL.
     */
    public static final int DEMAND = 1;
    public static final int SUPPLY = 2;

    private int type;
    private int listType;
    private String companyId;

    public static SupplyAndDemandFragment newInstance(int type, int listType) {
        // Passes a null company id, so the argument bundle still holds the company_id key.
        return newInstanceForCompany(type, listType, null);
    }

    public static SupplyAndDemandFragment newInstanceForCompany(int type, int listType, @Nullable String companyId) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putInt(LIST_TYPE, listType);
        bundle.putString("company_id", companyId);
        SupplyAndDemandFragment fragment = new SupplyAndDemandFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set before the arguments are read, and without arguments type and
        // listType stay 0 and companyId stays null.
        setPresenter(new SupplyAndDemandPresenterImpl(this));
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(TYPE);
            listType = arguments.getInt(LIST_TYPE);
            companyId = arguments.getString("company_id");
        }
    }

    @Override
    public void onRefresh(int page) {
        // Both callbacks send the same values except page, and filterTags is null until
        // onIdsChanged first runs.
        mPresenter.loadSupplyAndDemand(type, listType, filterTags, page, companyId);
    }

    @Override
    public void onLoadMore(int page) {
        mPresenter.loadSupplyAndDemand(type, listType, filterTags, page, companyId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 10.0F), 0));

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<SupplyAndDemandBean> datas = ((SupplyAndDemandAdapter) adapter).getData();
                SupplyAndDemandBean news = datas.get(position);
                switch (view.getId()) {
                    case R.id.tv_meeting:
                        // A logged-out user is sent to the login page instead, and the same check
                        // guards every tap in this fragment.
                        if (!AppUtils.isLoggedIn()) {
                            RouteNavigator.LoginRouter.openLoginPage(getContext());
                        } else {
                            // The meeting gets a one-entry list built from the row author's phone,
                            // name, id and icon.
                            ArrayList<UserBean> bean = new ArrayList<>();
                            bean.add(new UserBean(news.getUserPhone(),
                                    news.getUserName(),
                                    news.getUserId(),
                                    news.getUserIcon()));
                            RouteNavigator.AppRouter.openEntranceMeeting(
                                    getContext(),
                                    1
                                    , getContext().getString(R.string.phone_meeting)
                                    , ""
                                    , bean);
                        }
                        break;
                    case R.id.tv_interesting:
                        if (!AppUtils.isLoggedIn()) {
                            RouteNavigator.LoginRouter.openLoginPage(getContext());
                        } else {
                            // Interest is sent only while isEnable is true. The flag is set to
                            // false at once, without waiting for the request, and the full
                            // data-set notify redraws the button in its disabled colours.
                            if (news.isEnable()) {
                                //点感兴趣
                                mPresenter.interestInActivity(news.getId());
                                news.setEnable(false);

                                adapter.notifyDataSetChanged();
                            }
                            //若该活动不可感兴趣,则不可再次感兴趣

                        }
                        break;
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!AppUtils.isLoggedIn()) {
                    RouteNavigator.LoginRouter.openLoginPage(getContext());
                } else {
                    List<SupplyAndDemandBean> datas = ((SupplyAndDemandAdapter) adapter).getData();
                    SupplyAndDemandBean news = datas.get(position);
                    long id = news.getId();
                    // The WAP base URL is joined into the format string, then type and id fill it
                    // in; for type 1 and id 42 the path ends
                    // "activity/serviceDetails?category=1&Id=42".
                    String wapUrl = String.format(Locale.getDefault(), AppUrls.getWapUrl() + "activity/serviceDetails?category=%s&Id=%s",
                            type,
                            id);
                    // 909 is the request code that onActivityResult checks before it refreshes the
                    // list.
                    CommunityDetailActivity.launchFromFragment(SupplyAndDemandFragment.this, 909, wapUrl, news.getUserId(), id);
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter<SupplyAndDemandBean, BaseViewHolder> createAdapter(List<SupplyAndDemandBean> datas) {
        // The adapter gets this fragment so that its picture taps can start the photo viewer.
        return new SupplyAndDemandAdapter(datas, this);
    }

    private List<String> filterTags;

    @Override
    public void onIdsChanged(List<String> idList) {
        LogUtils.logErrorTagged("刷新筛选-需求或者服务" + idList.toString());
        // The new ids replace the old ones, and startRefresh restarts the list with them.
        this.filterTags = idList;
        startRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 909 refreshes; cancelled returns and other request codes
        // leave the list as it is.
        if (requestCode == 909 && resultCode == Activity.RESULT_OK)
            startRefresh();
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.empty_view;
    }
}
