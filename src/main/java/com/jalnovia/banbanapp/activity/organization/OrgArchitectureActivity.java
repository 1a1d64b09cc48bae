/*
 * Shows an organization tree in a list, lets the user jump to an entry by typing, and opens a
 * bottom popup for a tapped node whose buttons launch AddChildActivity with an action code.
 * onCreate reads the "info" names and the shared Constants list, inflates the layout, builds an
 * OrgManagerAdapter over userinfos and then attaches the search watcher. A node tap stores the
 * node and its position in nd and pt. The popup buttons later read those fields in goToActivity,
 * so each popup action uses the node tapped last. onDestroy drops the activity's references to the
 * lists and node.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.OrgManagerAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.OrgManagerBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.custom.treeview.TreeListViewAdapter;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;

import java.util.ArrayList;

public class OrgArchitectureActivity extends TitleActivity {
    private ArrayList<String> names;
    private EditText manager_et_search;
    private LinearLayout manager_ll_search;
    private ListView manager_listview;
    private ArrayList<OrgManagerBean> userinfos;
    private Context ctx;
    /**
     * Set only in the tree click listener, before the popup buttons receive their listeners, and
     * read by goToActivity when a popup button is pressed.
     */
    private Node nd;
    private int pt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // doIntent must run before initData. initData builds the adapter only when both names and
        // userinfos are non-null; otherwise the list stays empty.
        doIntent();
        setTitle("组织架构管理");
        setContentView(R.layout.activity_org_manager);
        initView();

        isVisibility(true);
        initData();

        register();
    }

    private void register() {
        // Only afterTextChanged does work, so the search runs once per edit, after the text has
        // settled.
        manager_et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                LogUtil.yu("afterTextChanged" + trim);
                // Index i in names is used directly as the list position. Empty search text matches
                // every entry, because contains("") is true, so the list jumps to position 0.
                if (names == null) {
                    return;
                }
                for (int i = 0; i < names.size(); i++) {
                    String name = names.get(i);
                    // The match is a case-sensitive substring test and the loop stops at the first
                    // hit, so with names ["销售部","销售一组"] typing "销售" selects position 0, never 1.
                    boolean contains = name.contains(trim);
                    if (contains) {
                        manager_listview.setSelection(i);
                        break;
                    }
                }
            }

        });
    }

    private void initData() {
        if (names != null && userinfos != null) {
            try {
                // 创建ListView适配器
                OrgManagerAdapter adapter = new OrgManagerAdapter(manager_listview, this, userinfos, 10,false);
                // 给ListView设置适配器
                manager_listview.setAdapter(adapter);
                //给ListView设置TreeView节点的展开和关闭监听
                adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // A node with this exact id and name is ignored, so tapping it opens no
                        // popup.
                        if (node.getId()==55555555&&node.getName().equals("未分配")) {
                            return;
                        }
                        // The popup opens for any non-leaf node, or for a leaf whose isClick is
                        // true; other leaves do nothing when tapped.
                        if (!node.isLeaf() || node.isClick()) {
                            View view = PWUtils.onCreatePop(ctx, R.layout.popup_org_bottom);

                            TextView tv_jobName = view.findViewById(R.id.popup_job_name);
                            TextView org_name = view.findViewById(R.id.popup_org_name);
                            TextView org_child_name = view.findViewById(R.id.popup_org_child_name);
                            TextView popup_xiugai = view.findViewById(R.id.popup_xiugai);
                            TextView popup_cancel = view.findViewById(R.id.popup_cancel);

                            nd = node;
                            pt = position;
                            // For a top-level node with pId 0 and orgId 0, the org_name and modify
                            // buttons are hidden. That leaves the child entry (code 101), the job
                            // name and cancel.
                            if (node.getpId() == 0 && node.getOrgId() == 0) {
                                org_name.setVisibility(View.GONE);
                                popup_xiugai.setVisibility(View.GONE);
                            } else {
                                org_name.setVisibility(View.VISIBLE);
                                popup_xiugai.setVisibility(View.VISIBLE);
                            }
                            tv_jobName.setText(node.getName());
                            tv_jobName.setOnClickListener(popupClick);
                            org_name.setOnClickListener(popupClick);
                            org_child_name.setOnClickListener(popupClick);
                            popup_xiugai.setOnClickListener(popupClick);
                            popup_cancel.setOnClickListener(popupClick);
                        }
                    }
                });
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three handled buttons map to action codes 100, 101 and 102, which are sent as the "add"
     * extra. The job name, cancel or any other view falls to default, and every click ends by
     * closing the popup.
     */
    View.OnClickListener popupClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.popup_org_name:

                    goToActivity(100);

                    break;
                case R.id.popup_org_child_name:
                    goToActivity(101);
                    break;
                case R.id.popup_xiugai:
                    goToActivity(102);
                    break;
                default:
                    break;
            }
            PWUtils.closePopup();
        }
    };

    private void doIntent() {
        Intent intent = getIntent();
        // userinfos is the shared list held by the Constants singleton, not something read from
        // the intent. names comes from the "info" extra.
        userinfos = Constants.getInstance().list;
        names = intent.getStringArrayListExtra("info");
    }

    private void initView() {
        manager_et_search = findViewById(R.id.manager_et_search);
        manager_ll_search = findViewById(R.id.manager_ll_search);
        manager_listview = findViewById(R.id.manager_listview);
        ctx = this;
    }

    private void submit() {
        String search = manager_et_search.getText().toString().trim();
        // Empty trimmed text shows a short toast and returns; non-empty text reaches the end of
        // the method with no further action.
        if (TextUtils.isEmpty(search)) {
            Toast.makeText(this, "搜索", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    private void goToActivity(int select) {
        // Sends the tapped node's id, parent id, name and list position, plus the whole userinfos
        // list as parcelable extras. OrgManagerBean must therefore be Parcelable for this call to
        // compile.
        Intent intent = new Intent(this, AddChildActivity.class);
        intent.putExtra("id", nd.getId());
        intent.putParcelableArrayListExtra("list", userinfos);
        intent.putExtra("pid", nd.getpId());
        intent.putExtra("add", select);
        intent.putExtra("orgname", nd.getName());
        intent.putExtra("position", pt);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null only drops this activity's reference; the list still held by
        // the Constants singleton is not changed.
        userinfos = null;
        nd = null;
        names = null;
        System.gc();
    }
}
