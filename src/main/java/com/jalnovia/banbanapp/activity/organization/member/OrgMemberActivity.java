/*
 * Lets the user tick company members across department levels and by name search, then hands the
 * ticked list back. selected is the one shared record of ticks, matched by user id, and every list
 * redraws its checkmarks from it. path and names form a trail of the departments entered, extended
 * on a department click and trimmed by backTo. The presenter answers loadRootOrgs and loadSubOrgs
 * through setData, which replaces the level list, and searchMembers through showSearchResult.
 */
package com.jalnovia.banbanapp.activity.organization.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.FuzzyBean;
import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.mvp.BaseViewImplActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择企业成员: the company's departments level by level (the names walked through above the list,
 * OrgNameAdapter), its people to tick, and a search by name (SearchAdapter). "data" may carry the
 * people ticked before (ArrayList of CompanyBean.ListBean); OK returns the ticked people under "data".
 */
@Route(path = "/main/OrgMemberActivity")
public class OrgMemberActivity extends BaseViewImplActivity<OrgMemberContract.OrgMemberPresenterContract>
        implements OrgMemberContract.OrgMemberView {

    /**
     * Ticked people in order of ticking; a user id appears at most once because toggle removes an
     * existing match instead of adding another.
     */
    private final ArrayList<CompanyBean.ListBean> selected = new ArrayList<>();
    /** The departments walked into, with their names shown above the list. */
    private final List<Long> path = new ArrayList<>();
    /**
     * Parallel to path: names[i] is the title of the level whose id is path[i], with the company
     * root at index 0 holding id 0.
     */
    private final List<String> names = new ArrayList<>();
    private OrgNameAdapter nameAdapter;
    private BaseQuickAdapter<CompanyBean.ListBean, BaseViewHolder> levelAdapter;
    private SearchAdapter searchAdapter;
    private RecyclerView searchList;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_member);
        setPresenter(new OrgMemberPresenter(this));
        // Unchecked cast: the caller must send an ArrayList of ListBean; absent data leaves
        // nothing ticked.
        ArrayList<CompanyBean.ListBean> given = (ArrayList<CompanyBean.ListBean>) getIntent().getSerializableExtra("data");
        if (given != null) {
            selected.addAll(given);
        }

        // The root entry is set before any load, so backTo(0) always finds it.
        names.add(getString(R.string.org_member_company));
        path.add(0L);
        RecyclerView nameList = findViewById(R.id.org_member_rv_names);
        nameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        nameAdapter = new OrgNameAdapter(names);
        nameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                backTo(position);
            }
        });
        nameList.setAdapter(nameAdapter);

        RecyclerView levelList = findViewById(R.id.org_member_rv);
        levelList.setLayoutManager(new LinearLayoutManager(this));
        levelAdapter = new BaseQuickAdapter<CompanyBean.ListBean, BaseViewHolder>(R.layout.item_org_all_member_layout, new ArrayList<CompanyBean.ListBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CompanyBean.ListBean item) {
                helper.setText(R.id.item_org_member_tv_name, item.isOrg() ? item.getOrgName() : item.getUserName());
                helper.setVisible(R.id.iv_icon_select, !item.isOrg());
                // The tick is worked out from selected on each bind, so people ticked on another
                // level or in search show as ticked here.
                helper.setChecked(R.id.iv_icon_select, !item.isOrg() && indexOf(item.getUserId()) >= 0);
            }
        };
        levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CompanyBean.ListBean item = levelAdapter.getData().get(position);
                if (item.isOrg()) {
                    names.add(item.getOrgName());
                    // Entering a department pushes its name and id before the load; setData then
                    // replaces the shown level.
                    path.add(item.getOrgId());
                    nameAdapter.notifyDataSetChanged();
                    mPresenter.loadSubOrgs(String.valueOf(item.getOrgId()));
                } else {
                    toggle(item);
                    // Only this row is rebound to flip its tick.
                    levelAdapter.notifyItemChanged(position);
                }
            }
        });
        levelList.setAdapter(levelAdapter);

        searchList = findViewById(R.id.org_member_rv_search);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        ((EditText) findViewById(R.id.org_member_et_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and done keys are handled; an empty query hides the results
                // instead of sending a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = v.getText().toString().trim();
                    if (text.isEmpty()) {
                        searchList.setVisibility(View.GONE);
                    } else {
                        mPresenter.searchMembers(text);
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.org_member_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected is returned as a Serializable extra under "data", the same key the
                // activity reads it from.
                setResult(RESULT_OK, new Intent().putExtra("data", selected));
                finish();
            }
        });
        // The first load is the company root; its rows arrive through setData.
        mPresenter.loadRootOrgs(null);
    }

    /** Goes back up to the level shown at position of the names. */
    private void backTo(int position) {
        // Example: names [Company, Sales, East] and a click on position 1 remove East, leaving
        // [Company, Sales], then reload Sales by path[1].
        while (names.size() > position + 1) {
            names.remove(names.size() - 1);
            path.remove(path.size() - 1);
        }
        nameAdapter.notifyDataSetChanged();
        if (position == 0) {
            mPresenter.loadRootOrgs(null);
        } else {
            mPresenter.loadSubOrgs(String.valueOf(path.get(position)));
        }
    }

    /**
     * Linear scan by user id; -1 when that user is not ticked.
     */
    private int indexOf(long userId) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getUserId() == userId) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(CompanyBean.ListBean person) {
        int i = indexOf(person.getUserId());
        if (i >= 0) {
            selected.remove(i);
        } else {
            selected.add(person);
        }
    }

    @Override
    public void showSearchResult(@NonNull final List<FuzzyBean.InfosBean> infosBeans) {
        for (FuzzyBean.InfosBean info : infosBeans) {
            // Search rows start with their tick taken from selected.
            info.select = indexOf(info.getUserId()) >= 0;
        }
        searchAdapter = new SearchAdapter(infosBeans);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FuzzyBean.InfosBean info = infosBeans.get(position);
                // A new ListBean carries only id and name; matching by id lets later clicks on the
                // level list find and remove it.
                toggle(new CompanyBean.ListBean(info.getUserId(), info.getUserName()));
                info.select = !info.select;
                searchAdapter.notifyItemChanged(position);
                // The level list is redrawn so a person ticked in search shows ticked there too.
                levelAdapter.notifyDataSetChanged();
            }
        });
        searchList.setAdapter(searchAdapter);
        searchList.setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(@NonNull List<CompanyBean.ListBean> list, boolean isAppend) {
        levelAdapter.setNewData(list);
    }
}
