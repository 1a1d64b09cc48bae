/*
 * Hosts one OrgSearchFragment for searching company members and returns the users picked to the
 * caller. onCreate reads the mode, the self-selection flag, the selection limit and any
 * preselected users from the launching Intent, then attaches the fragment with a new
 * OrgSearchPresenter. The fragment calls back through OnFragmentInteractionListener. Each single
 * or multi pick updates members, sets RESULT_OK with the whole list under "data", and finishes.
 */
package com.cyrinex.app.organization.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.cyrinex.app.organization.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
* <p>Title: OrgSearchActivity</p>
* <p>Description:模糊搜索</p>
*/

@Route(path = "/org/OrgSearchActivity")
public class OrgSearchActivity extends BaseToolbarActivity implements OrgSearchFragment.OnFragmentInteractionListener{

    private int type;  //0->联系人列表  1->单选  2->多选
    /**
     * Chosen users, seeded from the Intent's "data" extra and sent back whole with every result;
     * the presenter reads this list to mark matching search hits as selected.
     */
    private ArrayList<UserBean> members = new ArrayList<>();
    /**
     * Stays 0 when there is no Intent; -1, the extra's default, means no cap.
     */
    private int limit;

    /**
     * Only forwards to startActivityForResult, so the caller must build the Intent, extras
     * included.
     */
    public static void startA(Activity activity, Bundle options, Intent intent, int requestCode){
        activity.startActivityForResult(intent,requestCode,options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarVisible(false);

        boolean isRemoveSelf = true; //是否可以选择自己 true可以
        Intent intent = getIntent();
        if (intent != null){
            type = intent.getIntExtra("type",0);
            // The default of true lets users select themselves unless the caller passes false.
            isRemoveSelf = intent.getBooleanExtra("true_or_false",true);
            limit = intent.getIntExtra("limit",-1);

            Serializable data =  intent.getSerializableExtra("data");
            if (data != null && data instanceof ArrayList) {
                ArrayList<UserBean> presetMembers = (ArrayList<UserBean>) data;
                members.addAll(presetMembers);
            }
        }

        // A fragment the manager restored under the same tag is reused instead of stacking a
        // second one. A restored fragment needs a presenter as well.
        OrgSearchFragment orgSearchFragment   = (OrgSearchFragment) getSupportFragmentManager().findFragmentByTag("orgSearch");
        if (orgSearchFragment == null) {
             orgSearchFragment = OrgSearchFragment.newInstance(type,isRemoveSelf);
        }
        orgSearchFragment.setPresenter(new OrgSearchPresenter(orgSearchFragment));

        FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(),orgSearchFragment, R.id.fl_container,"orgSearch");
    }

    @Override
    public void setSignSelectData(UserBean userBean) {
        // A single pick is added after any preselected users, and the whole list is returned at
        // once.
        members.add(userBean);
        confirmSelect();
    }

    @Override
    public void setMultSelectData(UserBean userBean, boolean isSelect) {
        if (!isSelect){
            members.remove(userBean);
        }else {
            members.add(userBean);
        }

        confirmSelect();
    }

    @Override
    public boolean isRange() {
        // -1 means unlimited; otherwise there is room while the count is below the cap, so with
        // limit 3, two picks give true and three give false.
        if (limit == -1){
            return true;
        }else {
            return members.size() < limit;
        }
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public ArrayList<UserBean> getSelectAllData() {
        return members;
    }

    /**
     * 回传选择的数据
     */
    private void confirmSelect() {
        Intent intent = new Intent();
        intent.putExtra("data",members);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void back() {
        onBackPressed();
    }
}
