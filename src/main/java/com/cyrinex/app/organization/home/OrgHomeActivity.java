/*
 * Hosts a drill-down browser of the company's departments and members that also serves as a member
 * picker. Each department level is an OrgHomeFragment in R.id.content, tagged "Org" plus its org
 * id. The breadcrumb row mirrors that stack with one FragmentBean per level, so every fragment
 * push or pop is paired with an add or remove in departmentAdapter. Fragments call back through
 * OnHomeFragmentListener to open sub-departments and change selectList, which the activity owns
 * and returns as "data". Results from search, selected-list and department-setting screens come
 * back through onActivityResult and refresh the top fragment.
 */
package com.cyrinex.app.organization.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserCache;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.TransitionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrinex.app.organization.R;
import com.cyrinex.app.organization.bean.FragmentBean;
import com.cyrinex.app.organization.search.OrgSearchActivity;
import com.cyrinex.app.organization.selected.SelectedActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/org/OrgHomeActivity", extras = 1234)
public class OrgHomeActivity extends BaseToolbarActivity implements View.OnClickListener, OrgHomeFragment.OnHomeFragmentListener {

    private RecyclerView mRv;
    private View view;
    private DepartmentAdapter departmentAdapter;
    private TextView tvDepartmentSet, tvSelect;
    private LinearLayout llSet, llSelect;
    /**
     * Mode from the "type" extra: 0 browses, 1 picks one member and returns at once, and 2 picks
     * several and shows the selection bar.
     */
    private int currentType;
    /**
     * The selection, shared by reference with fragments through getSelectList; it is seeded from
     * the "data" extra and returned as the "data" result.
     */
    private ArrayList<UserBean> selectList = new ArrayList<>();
    /**
     * When false, the current user's row shows the fixed enabled icon instead of a select state;
     * the flag is also forwarded to the search and selected screens.
     */
    private boolean isRemoveSelf = true;
    private CardView cardView;
    /**
     * Maximum selection size; -1 means no limit, as checked in isRange.
     */
    private int limit = -1;
    /**
     * Scratch list of crumb ids removed by skipFragment, popped as back stack names and cleared
     * afterwards.
     */
    private List<String> dels = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_org_home);
        initView();
        // doIntent must follow initView because it writes to tvSelect, llSet and llSelect.
        // initFragment needs currentType from doIntent and the adapter from initDepartment.
        doIntent();
        initFragment(UserCache.getCompanyName(), UserCache.getCompanyId());

    }

    private void initView() {
        cardView = findViewById(R.id.searchCd);
        cardView.setOnClickListener(this);
        mRv = findViewById(R.id.recycler_view);
        view = findViewById(R.id.content);
        findViewById(R.id.tv_invite).setOnClickListener(this);
        findViewById(R.id.tv_department).setOnClickListener(this);
        tvDepartmentSet = findViewById(R.id.tv_department_set);
        llSet = findViewById(R.id.ll_set);
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tvDepartmentSet.setOnClickListener(this);
        initDepartment();

    }

    private void initDepartment() {
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRv.setHasFixedSize(true);
        // Starts empty; initFragment appends the root crumb and addFragment appends one crumb per
        // deeper level.
        departmentAdapter = new DepartmentAdapter(null);
        departmentAdapter.bindToRecyclerView(mRv);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last crumb is the level already on screen, so tapping it does nothing;
                // tapping any earlier crumb goes back to that level.
                if (position != departmentAdapter.getData().size() - 1) {
                    skipFragment(position);
                }
            }
        });

    }

    private void doIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            currentType = intent.getIntExtra("type", 0);
            String title = intent.getStringExtra("title");
            // "true_or_false" defaults to true, so the current user's row behaves like any other
            // unless the caller passes false.
            isRemoveSelf = intent.getBooleanExtra("true_or_false", true);
            Serializable serializableExtra = intent.getSerializableExtra("data");
            boolean config = intent.getBooleanExtra("config", false);
            limit = intent.getIntExtra("limit", -1);
            // Only an ArrayList extra is taken as the preselected members, and the count label is
            // updated to match.
            if (serializableExtra != null && serializableExtra instanceof ArrayList) {
                ArrayList<UserBean> list = (ArrayList) serializableExtra;
                selectList.addAll(list);
                tvSelect.setText(String.format(getString(R.string.selected2), selectList.size()));
            }
            setTitle(TextUtils.isEmpty(title) ? UserCache.getCompanyName() : title);
            // In either picking mode the settings bar stays hidden; only multi-select (2) shows
            // the selection bar with its confirm button.
            if (currentType != 0) {//1,单选 2,多选
                llSet.setVisibility(View.GONE);
                if (currentType == 1) {//单选
                    llSelect.setVisibility(View.GONE);
                } else {
                    llSelect.setVisibility(View.VISIBLE);
                }
            } else {
                llSelect.setVisibility(View.GONE);
                llSet.setVisibility(View.GONE);
                tvDepartmentSet.setVisibility(View.GONE);
                // In browse mode the settings bar appears only when config is passed and the
                // cached status parses to 4 or more. For example, "3" hides it, "5" shows it, and
                // a non-numeric status hides it.
                if (config) {//显示部门设置
                    try {
                        int i = Integer.parseInt(UserCache.getStatus());
                        if (i <= 3) {
                            llSet.setVisibility(View.GONE);
                        } else {
                            llSet.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        llSet.setVisibility(View.GONE);
                    }


                }
            }
        }
    }

    private void initFragment(String title, String id) {
        // The tag and the breadcrumb id are both "Org" + id. This lets a fragment that survived
        // recreation be reused instead of created twice. A fragment restored with the process
        // needs a presenter as well.
        String tag = "Org" + id;
        OrgHomeFragment fragment = (OrgHomeFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = OrgHomeFragment.newInstance(title, 0L, true, currentType);
        }
        fragment.setPresenter(new OrgHomePresenter(fragment));
        FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), fragment, R.id.content, tag);
        departmentAdapter.addData(new FragmentBean(tag, title, 0L, 0L));

    }

    @Override
    public void addFragment(String department, Long orgId, Long parentId, boolean config, int type) {
        // A fragment already in the manager under this tag is reused with its existing presenter;
        // only a newly created one gets a presenter here.
        String tag = "Org" + orgId;
        OrgHomeFragment fragment = (OrgHomeFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = OrgHomeFragment.newInstance(department, orgId, config, type);
            fragment.setPresenter(new OrgHomePresenter(fragment));
        }
        // Each level goes onto the back stack. Its crumb records parentId and orgId so that
        // skipDepartment and the refreshes can read them from the last crumb.
        FragmentUtils.addFragmentToBackStack(getSupportFragmentManager(), fragment, R.id.content, tag);
        departmentAdapter.addData(new FragmentBean(tag, department, parentId, orgId));
        showSetting();
    }

    private void showSetting() {
        // The department-settings button is hidden while only the root crumb exists. Deeper, it
        // shows only for a cached status of 4 or more, and a status that fails to parse leaves the
        // visibility unchanged.
        if (departmentAdapter == null || departmentAdapter.getData().size() == 1) {
            tvDepartmentSet.setVisibility(View.GONE);
        } else {
            try {
                int status = Integer.parseInt(UserCache.getStatus());
                if (status >= 4) {
                    tvDepartmentSet.setVisibility(View.VISIBLE);
                } else {
                    tvDepartmentSet.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }
        }
    }

    private void skipFragment(int position) {
        // Edits the adapter's own list: every crumb after the first one equal to the tapped crumb
        // is removed and its id collected. For example, crumbs [Org0, Org5, Org9, Org12] and a tap
        // on index 1 leave [Org0, Org5] with dels [Org9, Org12].
        List<FragmentBean> data = departmentAdapter.getData();
        FragmentBean fragmentBean = data.get(position);
        Iterator<FragmentBean> batch = data.iterator();
        boolean isNext = false;

        while (batch.hasNext()) {
            FragmentBean fb = batch.next();
            if (isNext) {
                dels.add(fb.id);
                batch.remove();
            } else if (fragmentBean.equals(fb)) {
                isNext = true;
            }
        }
        // Passing the same, now trimmed, list makes the adapter redraw the row.
        departmentAdapter.setNewData(data);
        // Pops run only when the back stack holds at least as many entries as crumbs removed.
        // POP_BACK_STACK_INCLUSIVE removes the named entry and every entry above it, so popping
        // the lowest name also clears the deeper levels.
        if (getSupportFragmentManager().getBackStackEntryCount() >= dels.size()) {
            for (String name : dels) {
                getSupportFragmentManager().popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        // dels is a field, so it must be emptied before the next tap.
        dels.clear();
        showSetting();
    }

    @Override
    public void onBackPressed() {
        // The last crumb is removed before the fragment pop so that both stay in step. The root
        // crumb is never removed; with only the root left, just the default back handling runs.
        if (departmentAdapter != null && departmentAdapter.getData().size() > 1) {
            departmentAdapter.remove(departmentAdapter.getData().size() - 1);
        }
        super.onBackPressed();
        showSetting();
        // In multi-select mode the fragment now on top re-reads selectList, which may have changed
        // on the deeper level.
        getFragmentRefresh(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_invite) {//邀请
            RouteNavigator.LoginRouter.openInvitation(OrgHomeActivity.this);
        } else if (i == R.id.tv_department) {//新建部门
            skipDepartment(0);
        } else if (i == R.id.tv_department_set) {//部门设置
            skipDepartment(1);
        } else if (i == R.id.tv_confirm) {//确认
            confirmSelect();
        } else if (i == R.id.searchCd) {//搜索
            // On Lollipop and later, the search card and the content view are shared elements of
            // the transition; otherwise an empty options bundle is passed. Both paths forward the
            // mode, the self flag, the current selection and the limit, and expect the result
            // under request code 10003.
            if (AppUtils.isLollipopOrLater()) {
                Bundle b = ActivityOptionsCompat.makeSceneTransitionAnimation(this, TransitionUtils.makeTransitionPairs(this, false,
                        new Pair<>(cardView, getString(R.string.lg_sharedElement)),
                        new Pair<>(view, getString(R.string.lg_sharedElement1)))).toBundle();
                Intent intent = new Intent(this, OrgSearchActivity.class);
                intent.putExtra("type", currentType).putExtra("true_or_false", isRemoveSelf)
                        .putExtra("data", selectList).putExtra("limit", limit);
                OrgSearchActivity.startA(OrgHomeActivity.this, b, intent, 10003);
            } else {
                Bundle b = new Bundle();
                Intent intent = new Intent(this, OrgSearchActivity.class);
                intent.putExtra("type", currentType).putExtra("true_or_false", isRemoveSelf)
                        .putExtra("data", selectList).putExtra("limit", limit);
                OrgSearchActivity.startA(OrgHomeActivity.this, b, intent, 10003);

            }
        } else if (i == R.id.tv_select) {
            // The selected-members screen returns under 10004 and is handled the same way as
            // search.
            SelectedActivity.startA(OrgHomeActivity.this, selectList, isRemoveSelf, 10004);
        }
    }

    @Override
    public void setMultSelectData(UserBean data, boolean isSelect) {
        // Removal relies on UserBean equality; if no element matches, the list is unchanged. The
        // count label is refreshed either way.
        if (isSelect) {
            selectList.add(data);
        } else {
            selectList.remove(data);
        }
        tvSelect.setText(String.format(getString(R.string.selected2), selectList.size()));

    }

    @Override
    public void setSignSelectData(UserBean data) {
        // Single-select: the pick is appended to any preselected members, and the activity
        // finishes at once with the whole list.
        selectList.add(data);
        confirmSelect();
    }

    @Override
    public boolean isRange() {
        // True while another member may be added. With limit 3, two selected gives true and three
        // gives false; -1 always gives true.
        if (limit == -1) {
            return true;
        } else {
            return selectList.size() < limit;
        }
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public void loadData() {
        startAnimate();
    }

    @Override
    public void loadEnd() {
        stopAnimate();
    }

    @Override
    public ArrayList<UserBean> getSelectList() {
        // Returns the live list rather than a copy, so a fragment that changes it changes the
        // activity's selection.
        return selectList;
    }

    @Override
    public boolean isRemoveSelf() {
        return isRemoveSelf;
    }

    private void confirmSelect() {
        // The whole list is returned in both picking modes; the caller reads it from the "data"
        // extra with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("data", selectList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void skipDepartment(int type) {//0，添加部门 1,部门设置
        // The last crumb is the department on screen; its parentId, orgId and name go to the
        // settings screen, whose result arrives under 10002. Type 0 creates a child department,
        // and 1 edits this one.
        FragmentBean fragmentBean = departmentAdapter.getData().get(departmentAdapter.getData().size() - 1);
        RouteNavigator.OrgRouter.openDepartmentSetting(this, type, fragmentBean.parentId, fragmentBean.orgId, fragmentBean.department, 10002);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From department settings: "type" tells what happened (1 deleted, 2 renamed, otherwise
        // refresh), "id" is the affected department, and "position" carries its parent id.
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK && data != null) {
            LogUtils.logDebug("onActivityResult");
            int type = data.getIntExtra("type", 0);
            long id = data.getLongExtra("id", 0L);
            long parentId = data.getLongExtra("position", 0);
            String name = data.getStringExtra("user_name");
            processSettingResult(id, parentId, name, type);
        } else if (data != null && requestCode == 10003 && resultCode == RESULT_OK) {
            searchAndSelectedresult(data);
        } else if (data != null && requestCode == 10004 && resultCode == RESULT_OK) {
            searchAndSelectedresult(data);
        } else if (requestCode == 10005 && resultCode == RESULT_OK) {
            getFragmentRefresh(true);
        }
    }

    private void searchAndSelectedresult(Intent data) {
        // The returned list replaces the whole selection rather than merging into it. In
        // single-select the activity then finishes with it; otherwise the count and the top
        // fragment's selection marks are refreshed.
        Serializable serializableExtra = data.getSerializableExtra("data");
        if (serializableExtra != null && serializableExtra instanceof ArrayList) {
            ArrayList<UserBean> list = (ArrayList) serializableExtra;
            selectList.clear();
            selectList.addAll(list);
            if (currentType == 1) {
                confirmSelect();
            } else {
                tvSelect.setText(String.format(getString(R.string.selected2), selectList.size()));
                getFragmentRefresh(false);
            }

        }
    }

    private void getFragmentRefresh(boolean isRole) {
        // Acts only for a data reload (isRole) or in multi-select mode; browse and single-select
        // modes skip selection refreshes.
        if (isRole || currentType == 2) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null || fragments.size() == 0) {
                return;
            }
            // Scans from the end of the fragment list and acts only on the first OrgHomeFragment
            // found, taken as the level on screen.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof OrgHomeFragment) {
                    OrgHomeFragment f = (OrgHomeFragment) fragment;
                    if (isRole) {//刷新最新数据
                        // Passes whether only the root crumb remains and the orgId of the last
                        // crumb, so the fragment reloads the level it shows.
                        f.refreshData(departmentAdapter.getData().size() == 1, departmentAdapter.getData().get(departmentAdapter.getData().size() - 1).orgId);
                    } else {//刷新选中数据
                        f.refreshSelectData();
                    }
                    break;
                }
            }
        }
    }

    private void processSettingResult(long id, long parentId, String name, int type) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // With no fragments in the manager there is nothing to refresh, so the result is dropped.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        if (type == 1) {//删除
            // Deletion: the deleted level is the last crumb, so jumping to the crumb before it
            // pops that level. The method then recurses with type 0 to reload the parent, using
            // parentId as the id. For example, crumbs [root, A, B] with B deleted leave [root, A]
            // and reload with A's id.
            skipFragment(departmentAdapter.getData().size() - 2);
            processSettingResult(parentId, parentId, name, 0);
        } else {
            if (type == 2) {//重命名
                List<FragmentBean> data = departmentAdapter.getData();
                int position = -1;
                for (int i = 0; i < data.size(); i++) {
                    FragmentBean bean = data.get(i);
                    // orgId is a Long compared with a long, so it is unboxed and compared by
                    // value; only the first matching crumb is renamed and redrawn.
                    if (bean.orgId == id) {
                        bean.department = name;
                        position = i;
                        break;
                    }

                }
                if (position != -1) {
                    departmentAdapter.notifyItemChanged(position);
                }
            }
            // For every type except 1, the top OrgHomeFragment then reloads with the given id; the
            // first argument tells it whether only the root crumb remains.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof OrgHomeFragment) {
                    OrgHomeFragment homeFragment = (OrgHomeFragment) fragment;
                    homeFragment.refreshData(departmentAdapter == null || departmentAdapter.getData().size() == 1, id);
                    break;
                }

            }
        }
    }
}
